/*
 * Sets the heading of the selected performers over a range of positions. The heading is either one
 * fixed rotation from the RotatorPanel or, in relative mode, the direction each performer moves
 * from the previous position. beginTool builds the panel and seeds it with the heading the
 * performers already share, found by findCommonFacing. refreshBridges then walks every position
 * from nextPosition(-1) on, comparing each one with the position before it, while the Compass
 * control and the arrow keys change the panel's rotation.
 */
package app.tools;

import R.RotatorPanel;

import app.core.AppWindow;
import app.core.StringResources;
import app.drill.Performer;
import app.graph.GraphEvent;
import app.graph.StageView;
import app.sylanex.ControlEvent;
import app.track.PageTabEvent;
import py3d.MainView;
import texttemplate.BridgeTool;

import java.awt.Cursor;

public class FacingTool extends BridgeTool {
	
	/**
	 * Created in beginTool; refreshBridges, refreshFacings and moveSelection read it, so they
	 * depend on beginTool having run.
	 */
	private RotatorPanel rotator;
	
	public FacingTool() {
	}

	public FacingTool(MainView mainView, StageView stageView, AppWindow appWindow) {
		super("FacingTool", mainView, stageView, appWindow);
	}
	
	@Override
	public void wireListeners(MainView mainView, StageView stageView, AppWindow appWindow) {
		super.wireListeners(mainView, stageView, appWindow);
		setIconFor("facingTool.png");
		setTitle(StringResources.getString("tools.FacingTool.2"));
		setToolTipText(StringResources.getString("tools.FacingTool.3"));
		setEnabled(false);
	}
	
	/**
	 * Finds the heading shared by all partners in the selected positions.
	 * @return the shared heading, 0 if the headings differ, or -1 if there are none
	 */
	private int findCommonFacing() {
		Performer marker;
		Performer partner;
		
		int i;
		int current = -1;
		int pos = curPos;
		
		// for each row
		pos = nextPosition(-1);
		// Each position's items are loaded and matched to the handles. Headings of 90 and 90 give
		// 90, while 90 followed by 180 returns 0 at the second one.
		while (pos != -1) {
			doc.selectRunItems(pos, doc.selected);
			
			for (i = 0;i<doc.getHandleCount();i++) {
				marker = doc.selected.get(i);
				partner = doc.getHandles().findSame(marker);
				if (partner != null) {
					marker = partner;
					int f = marker.getHeading();
					if ((current != -1) && (f != current)) return 0;
					current = f;
				}
			}
			
			pos = nextPosition(pos);
		}
		return current;
	}
	
	@Override
	public void refreshBridges(boolean moving) {
		if (doc.isEditable()) {
			doc.alignHorizontal(startPos);
			return;
		}
		
		Performer marker;
		Performer hotSpot;
		Performer partner;
		double angle;
		
		int i;
		int pos = curPos;
		int prev = pos;
		double local = rotator.getRotation();
		
		// for each row
		pos = nextPosition(-1);
		// With no next position, the loop still runs once, starting at startPos.
		if (pos == -1) pos = startPos;
		while (pos != -1) {
			doc.selectRunItems(pos, doc.selected);
			doc.selected.setSelectedIndex(pos);
			doc.rebuildHover();
			// hovered holds the performers at the previous position; prev starts as curPos, so the
			// first position is compared with curPos.
			doc.hovered.setSelectedIndex(prev);
			
			// rotate each
			for (i = 0;i<doc.getHandleCount();i++) {
				marker = doc.selected.get(i);
				partner = doc.getHandles().findSame(marker);
				if (partner != null) {
					hotSpot = doc.hovered.findSame(partner);
					angle = 0;
					// The relative heading comes from the direction between the previous spot and
					// the current one: an angleTo of π/2 gives 2π - π/2 + π/2 = 2π. Equal spots,
					// or the same x with the earlier spot at a smaller y, give 0.
					if (!hotSpot.position.isEqualTo(partner.position)) {
						angle = 2 * Math.PI - hotSpot.position.angleTo(partner.position) + Math.PI / 2;
					}
					if (hotSpot.position.x == partner.position.x) {
						if (hotSpot.position.y < partner.position.y) {
							angle = 0;
						}
					}
					// Relative mode uses that angle; otherwise every performer gets the panel's
					// single rotation.
					if (rotator.isRelative()) {
						partner.setHeadingFromRadians(angle, doc.viewport);
					} else {
						partner.setHeadingFromRadians(local, doc.viewport);
					}
				}
			}
			
			doc.alignHorizontal(pos);
			prev = pos;
			pos = nextPosition(pos);
		}
		super.refreshBridges(moving);
	}
	
	/**
	 * Gives every handle the panel's rotation directly, without the per-position walk, and then
	 * reports the change.
	 */
	private void refreshFacings() {
		int i;
		double local = rotator.getRotation();
		
		for (i = 0;i<doc.getHandleCount();i++) {
			doc.getHandle(i).setHeadingFromRadians(local, doc.viewport);
		}
		doc.fireCountChanged();
	}
	
	@Override
	public void onControl(ControlEvent evt) {
		super.onControl(evt);
		if (evt.getKey() == "Compass") {
			refreshFacings();
		}
	}
	
	@Override
	public void moveSelection(String dir) {
		super.moveSelection(dir);
		if (dir == "LEFT") rotator.rotateLeft();
		if (dir == "RIGHT") rotator.rotateRight();
		if (dir == "UP") rotator.rotateUp();
		if (dir == "DOWN") rotator.rotateDown();
	}
	
	@Override
	public void setRange(PageTabEvent evt) {
		super.setRange(evt);
		// The tool is enabled only while isSelectedFlag holds, and a range change also cancels any
		// drag.
		setEnabled(isSelectedFlag());
		cancelDrag();
	}
	
	@Override
	public void onSelection(GraphEvent evt) {
		super.onSelection(evt);
		setEnabled(isSelectedFlag());
	}
	
	@Override
	public void setLocked(PageTabEvent evt) {
		super.setLocked(evt);
		// Locking removes the node at 4, hides the handles and applies the headings to every
		// position. Unlocking passes Integer.MAX_VALUE to removeNodeAt and restores the display.
		if (isLocked()) {
			doc.setAllSelectedFlag(true);
			doc.removeNodeAt(4);
			doc.setHandlesVisible(false, false);
			refreshBridges(false);
		} else {
			doc.setAllSelectedFlag(false);
			doc.removeNodeAt(Integer.MAX_VALUE);
			doc.setDisplay(true, true, true);
		}
	}

	@Override
	public boolean beginTool() {
		if (!super.beginTool()) return false;
			
		// The rotator has to exist before findCommonFacing's result is passed to it. The saved
		// selection is tied to startPos first so the scan starts there.
		rotator = new RotatorPanel(overlay, startPos, curPos);
		attachTo(rotator, StringResources.getString("tools.FacingTool.9"));
		setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));

		doc.applyHighlighted();
		doc.selected.setSelectedIndex(startPos);
		rotator.setFacing(findCommonFacing());
		
		doc.selectAllFromSelected();
		doc.setAllSelectedFlag(false);
		doc.selected.setVisible(false);
		install(true);
		overlay.setStatus("FacingTool");
		
		// Multi-select is on when the range spans more than one position.
		rotator.setMultiSelect(startPos != curPos);
		doc.setDisplay(true, true, true);
		rotator.showRotator();
		return true;
	}

}
