/*
 * Holds the cast labels shown on a stage view and draws each one next to the handle with the same
 * id. Clearing a non-empty list, adding a label and changing visibility all send fireLabelChanged
 * to the owner, with no quiet switch.
 */
package app.graph;

import app.drill.CastMemberList;
import app.drill.Label;
import app.drill.Performer;

import java.awt.Graphics;

public class LayerList extends CastMemberList {
	private StageView	parent;
	private boolean visible = false;
	
	public LayerList(StageView parent) {
		this.parent = parent;
	}

	@Override
	public void clear() {
		if (size() > 0){
			super.clear();
			parent.fireLabelChanged();
		}
	}
	
	@Override
	public void reset() {
		clear();
		setVisible(false);
	}
	
	public void setVisible(boolean flag) {
		if (this.visible != flag) {
			this.visible = flag;
			parent.fireLabelChanged();
		}
	}


	@Override
	public void addItem(Label theItem) {
		super.addItem(theItem);
		parent.fireLabelChanged();
	}
	
	public void draw(Graphics g) {
		if (this.visible) {
			for (int i = 0; i < size(); i++) {
				Label label = get(i);
				// The lookup may find no handle for the label's id, and its result goes to
				// drawLabelAt as it is.
				Performer a = parent.getHandles().findById(label.getId());
				label.drawLabelAt(g, parent.viewport, a, 0, parent.isModified());
			}
		}
	}

}
