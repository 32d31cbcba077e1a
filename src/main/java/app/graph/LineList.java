/*
 * Holds the stage view's line elements, draws them in black while visible, and sends
 * fireLabelReset to the owner after clear, add, remove, a visibility change or a visitor pass.
 */
package app.graph;

import app.drill.Element;
import app.drill.RecordList;
import app.view.EventBus;

import java.awt.Color;
import java.awt.Graphics;

public class LineList extends RecordList {
	private StageView	owner;
	private boolean	visible	= false;

	public LineList(StageView owner) {
		this.owner = owner;
	}

	/**
	 * Leaves owner null; every notifying method here calls owner directly.
	 */
	public LineList() {
	}

	@Override
	public void clear() {
		if (size() > 0) {
			super.clear();
			owner.fireLabelReset();
		}
	}

	public void reset() {
		clear();
		setVisible(false);
	}

	public void setVisible(boolean flag) {
		if (this.visible != flag) {
			this.visible = flag;
			if (size() > 0) owner.fireLabelReset();
		}
	}

	@Override
	public Element addItem(Element theItem) {
		super.addItem(theItem);
		owner.fireLabelReset();
		return theItem;
	}

	@Override
	public void removeItem(Element theItem) {
		super.removeItem(theItem);
		owner.fireLabelReset();
	}

	public void draw(Graphics g, EventBus theBus) {
		if (this.visible) {
			g.setColor(Color.black);
			for (int i = 0; i < size(); i++) {
				Element a = getAt(i);
				a.draw(g, theBus);
			}
		}
	}

	@Override
	public void applyVisitor(EventBus theBus) {
		// Each element applies the bus in turn, then one reset notice covers the whole pass, with
		// none for an empty list.
		for (int i = 0; i < size(); i++) {
			Element a = getAt(i);
			a.apply(theBus);
		}
		if (size() > 0) owner.fireLabelReset();
	}

}
