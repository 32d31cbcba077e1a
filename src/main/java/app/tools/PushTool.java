/*
 * Shifts the selected performers away from their matching performers in the hovered run and
 * spreads the shift over the positions between startPos and curPos. A drag on a push handle, an
 * arrow key or the panel's compass controls give an offset; pushBy applies it to the push handles,
 * mirroring at selection breaks, and onReset(GraphEvent) moves each performer to its handle before
 * refreshBridges fills in the positions between. pushSettings is created in beginTool and must
 * exist before onReset, refreshBridges or the panel handlers run, since they read it. pushAnchor
 * and pushOffset are set at drag start and read while dragging with the lock on.
 */
package app.tools;

import R.PushToolPanel;

import app.core.AppWindow;
import app.core.StringResources;
import app.coords.Vector2;
import app.drill.Performer;
import app.graph.GraphEvent;
import app.graph.StageView;
import app.handles.Handle;
import app.handles.Polyline;
import app.sylanex.ControlEvent;
import app.track.PageTabEvent;
import py3d.MainView;
import stage.StrideMouseEvent;
import texttemplate.BridgeTool;

/**
* Moves the selected performers in a pushing motion.
<br>A BridgeTool which shifts the selected performers relative to their
<br> matching performers of a reference run. The offset can be mirrored
<br> and is interpolated across the bridged positions.
*/
public class PushTool extends BridgeTool
{
	private PushToolPanel pushSettings;
	private Vector2 pushAnchor = null;
	private Vector2 pushOffset = null;

	public PushTool(MainView mainView, StageView stageView, AppWindow appWindow)
	{
		super("PushTool", mainView, stageView,appWindow);
	}

	@Override
	public void wireListeners(MainView mainView, StageView stageView,AppWindow appWindow)
	{
		super.wireListeners(mainView, stageView,appWindow);
		
		setIconFor("pushTool.png");
		setTitle(StringResources.getString("tools.PushTool.2"));
		setToolTipText(StringResources.getString("tools.PushTool.3"));
		
		// The tool starts disabled.
		setEnabled(false);
	}

	private void enablePushMode()
	{
		doc.setAllSelected(true);
		doc.removeNodeAt(Integer.MAX_VALUE);
		doc.setHandlesVisible(!pushSettings.isShowSymbols(), pushSettings.isShowSymbols());
		doc.selected.setVisible(false);
		doc.setAllSelectedFlag(false);
		setMirrorDirections(pushSettings.getMirrorMode() == 0);
		
	}

	private void computePushVector()
	{
		Performer p = doc.getHandle(0);
		Performer followed = doc.hovered.getMatching(p);
		if (followed == null)
		{
			return;
		}
		
		pushSettings.setVectors(p.position, followed.position);
		// The panel lengths come from the distance between the first handle and its match: max
		// length is move distance divided by that distance times 5, so 20 and 4 give 25, and a
		// zero distance sets 0 instead of dividing by zero.
		float minDist = p.position.distanceTo(followed.position);
		pushSettings.setMinLength(minDist);
		if (minDist != 0)
		{
			pushSettings.setMaxLength(
				getMoveDistance() / minDist * 5);
		}
		else
		{
			pushSettings.setMaxLength(0);
		}
		// Plain moves are offered only without breaks in the selection, compound moves only with
		// them.
		pushSettings.setMoveEnabled(!doc.selected.hasBreaks());
		pushSettings.setCompoundEnabled(!!doc.selected.hasBreaks());
	}

	private void addPushHandles()
	{
		// Old push handles are removed first so repeated calls do not stack one Polyline per
		// handle on top of another.
		doc.removeMatching(32);
		for (int i = 0; i < doc.getHandleCount(); i++)
		{
			Polyline handle = new Polyline(doc,
				startPos, curPos, i);
			handle.setMovable(false);
			handle.setSelected(false);
			doc.addNode(handle);
		}
		doc.refreshAll();
	}

	private void setMirrorDirections(boolean isActive)
	{
		// From the second break to the last node, type 1 handles are drawn only when the mirror
		// mode is 0; with fewer than two breaks nothing changes.
		int mirrorAtLabel = doc.selected.nthBreak(2);
		if (mirrorAtLabel != -1)
		{
			for (int i = doc.getNodeCount() - 1; i >= mirrorAtLabel; i--)
			{
				Handle target = doc.getNode(i);
				if (target.hasType(1))
				{
					target.setDrawn(isActive);
				}
			}
		}
	}

	
	// Mirrors the offset according to the panel's mirror direction
	private Vector2 onEdit(Vector2 sel)
	{
		
		// Mode 1 flips x, 2 flips y and 3 both, so (3, 4) becomes (-3, 4), (3, -4) or (-3, -4);
		// any other mode returns an unchanged copy.
		int dir = pushSettings.getMirrorMode();
		if(dir==1)
		{
			return new Vector2(-sel.x,sel.y);
		}
		else if(dir==2)
		{
			return new Vector2(sel.x,-sel.y);
		}
		else if(dir==3)
		{
			return new Vector2(-sel.x,-sel.y);
		}
		else
			return new Vector2(sel);
	}	
	
	private void pushBy(Vector2 offset)
	{
		Vector2 alt = offset;
		Vector2 mirrored = onEdit(alt);
		Vector2 pos = mirrored;
				
		// toggles between the mirrored and the plain offset at each mirror start
		for (int i = 0; i < doc.getHandleCount(); i++)
		{
			// pos is compared by reference, which works because onEdit returns a new object, so
			// mirrored and alt stay distinct even when mode 0 makes their values equal.
			if (doc.selected.isBreakAt(i))
			{
				if (pos == mirrored)
				{
					pos = alt;
				}
				else
				{
					pos = mirrored;
				}
			}
			// selected nodes are not moved
			Handle p = doc.getNode(i);
			if (!p.isSelected())
			{
				p.transformCopy(pos);
			}
		}
		// One change event is fired after all handles are moved.
		doc.fireSetChanged();
	}

	/**
	 * rounds to nearest 45 degrees.
	*/
	private void pushRounded()
	{
		if (pushAnchor == null)
		{
			return;
		}
		// The angle is treated in radians, as Math.cos and the π/4 step show, and snapped to a
		// multiple of π/4: 0.5 gives (0.5 + 0.393) / 0.785 ≈ 1.14, truncated to 1, so π/4.
		double toDegrees = pushAnchor.angleTo(selection);
		double distanceFrom = pushAnchor.distanceTo(selection);
		double eighth = Math.PI / 4;
		double near = new Double(
			(toDegrees + eighth / 2) / eighth).intValue() * eighth;
		double x = Math.cos(near) * distanceFrom;
		double y = Math.sin(near) * distanceFrom;
		Vector2 nearest = new Vector2(x, y);
		// After prepareMove rebuilds the handles, the push is the change from the last stored
		// offset, and the snapped vector becomes the new stored offset.
		prepareMove();
		pushBy(nearest.subtract(pushOffset));
		pushOffset = new Vector2(nearest);
	}

	private void prepareMove()
	{
		// Positions are reset and bridges refreshed before the push handles are rebuilt from them
		// and the slide handle is added.
		doc.selectAllFromSelected();
		doc.resetPositions();
		refreshBridges(false);
		addPushHandles();
		createSlideHandle();
	}

	private void compoundMove()
	{
		app.getUndoManager().recallSnapshot(false);
		doc.applyHighlighted();
		doc.selected.setSelectedIndex(startPos);
		doc.hovered.setSelectedIndex(curPos);
		doc.rebuildHover();
		doc.selected.fireChanged();
		doc.hovered.fireChanged();
	}

	/**
	 * Singular move based on the compass box settings
	*/
	private void updateCompassPush(ControlEvent e)
	{
		if (pushSettings.isCompoundMove())
		{
			// A compound move only prints a message here; the push below still runs.
			System.out.println(StringResources.getString("tools.PushTool.4"));
		}
		// Undo removes the previous compass push so each change starts from the same positions.
		doc.undo();

		doc.alignHorizontal(startPos);
		float dist = pushSettings.getMinLength();
		if (e.getKey() == "Stride")
		{
			if (pushSettings.getMaxLength() == 0)
			{
				dist = 0;
			}
			else
			{
				// Stride inverts computePushVector's formula: move distance 20 and max length 25
				// give 5 / 25 × 20 = 4; a result over 100 resets both to 0.
				dist = 5 / pushSettings.getMaxLength()
					* getMoveDistance();
			}
			if (dist > 100)
			{
				pushSettings.setMaxLength(0);
				dist = 0;
			}
			pushSettings.setMinLength(dist);
		}
		else if (dist > 100)
		{
			pushSettings.setMaxLength(0);
			pushSettings.setMinLength(0);
			dist = 0;
		}
		double deg = pushSettings.getSpacing();
		prepareMove();
		// The angle is measured from the y axis in radians, so 0 pushes by (0, dist) and π/2 by
		// (dist, 0).
		double dX = Math.sin(deg) * dist;
		double dY = Math.cos(deg) * dist;
		pushBy(new Vector2(dX, dY));
		// As after a drag, the pushed handles are carried over to the performers.
		onReset((GraphEvent) null);

		// Except after Stride, the panel is reset once the push is applied.
		if (!e.getKey().equalsIgnoreCase("Stride"))
		{
			pushSettings.reset();
		}
	}

	@Override
	public void refreshBridges(boolean finishRun)
	{
		// An editable document only gets the start run aligned.
		if (doc.isEditable())
		{
			doc.alignHorizontal(startPos);
			return;
		}
		// With no span between start and current position, finishing just adds the performers to
		// the row at startPos.
		if (startPos == curPos && finishRun)
		{
			doc.addPerformerToRow(startPos, direction);
			return;
		}
		if (!pushSettings.isCompoundMove())
		{
			doc.alignHorizontal(startPos);
		}
		int cur = nextPosition(-1);
		while (cur != -1)
		{
			doc.selectRunItems(cur, doc.selected);
			// Each position between uses its ratio: 0 puts a performer at its match, 1 at the
			// selected performer, and 0.25 between (0, 0) and (8, 4) gives (2, 1).
			float percent = getRatio(cur);
			if (!pushSettings.isCompoundMove())
			{
				for (int i = 0; i < doc.getHandleCount(); i++)
				{
					Performer move = doc.selected.getPerformer(i);
					Performer target = doc.hovered.getMatching(move);
					if (target == null)
					{
						continue;
					}
					Vector2 start = target.position;
					Vector2 end = move.position;
					Vector2 interpolate = new Vector2(
						start.x + (end.x - start.x) * percent,
						start.y + (end.y - start.y) * percent);
					doc.getHandles().findSame(target).moveTo(interpolate, doc.viewport);
				}
			}
			else
			{
				for (int i = 0; i < doc.getHandleCount(); i++)
				{
					Performer move = doc.selected.getPerformer(i);
					Performer target = doc.getHandles().getMatching(move);
					if (target == null)
					{
						continue;
					}
					Handle handleEnd = doc.getNode(i);
					// In compound mode each match moves by its handle's offset from the selected
					// performer, scaled by the ratio.
					Vector2 delta = handleEnd.subtract(move.position);
					Vector2 finalMove = new Vector2(delta.x * percent, delta.y
						* percent);
					Vector2 newPos = new Vector2(target.position.x
						+ finalMove.x, target.position.y + finalMove.y);
					target.moveTo(newPos, doc.viewport);
				}
			}
			// When finishing, only the start position is added to the row; every other position is
			// aligned.
			if (cur == startPos && finishRun)
			{
				doc.addPerformerToRow(cur, direction);
			}
			else
			{
				doc.alignHorizontal(cur);
			}
			cur = nextPosition(cur);
		}
		super.refreshBridges(finishRun);
	}

	public void onReset()
	{
		// Spacing controls are enabled only when checkValid passes and reset only when it fails; a
		// valid state also turns compound moves off.
		boolean active = checkValid();
		pushSettings.setSpacingEnabled(active);
		pushSettings.setResetEnabled(!active);
		if (active)
		{
			pushSettings.setCompoundMove(false);
			pushSettings.setCompoundEnabled(false);
		}
		doc.applyHighlighted();
		doc.selected.setSelectedIndex(startPos);
		doc.hovered.setSelectedIndex(curPos);
		doc.rebuildHover();
		doc.selected.fireChanged();
		doc.hovered.fireChanged();

		prepareMove();
		enablePushMode();
	}

	@Override
	public void moveSelection(String dir)
	{
		overlay.setStatus("EditToolArrowKeys");
		super.moveSelection(dir);
		// Each arrow key pushes by one unit scaled through the viewport, negative for left and up.
		if (dir == "LEFT")
		{
			pushBy(new Vector2(-doc.viewport.scale(1.0f), 0.0f));
		}
		if (dir == "RIGHT")
		{
			pushBy(new Vector2(doc.viewport.scale(1.0f), 0.0f));
		}
		if (dir == "UP")
		{
			pushBy(new Vector2(0.0f, -doc.viewport.scale(1.0f)));
		}
		if (dir == "DOWN")
		{
			pushBy(new Vector2(0.0f, doc.viewport.scale(1.0f)));
		}
	}

	@Override
	public void onNodeAdded(ControlEvent e)
	{
		// Revert restores compound availability and the saved CompoundMove setting, false when
		// none is saved, before the superclass handles the event.
		if (e.getKey() == "Revert")
		{
			pushSettings.setCompoundEnabled(!!doc.selected.hasBreaks());
			pushSettings.setCompoundMove(
				app.getAppSettings().getControlPanelBool("AllTools",
					"CompoundMove", false));
		}
		super.onNodeAdded(e);
		if (e.getKey() == "ShowSymbols")
		{
			doc.setHandlesVisible(!pushSettings.isShowSymbols(), pushSettings.isShowSymbols());
			// Running pushBy again with a new vector redraws the handles under the new symbol
			// setting.
			pushBy(new Vector2());
		}
		if (e.getKey() == "Mirror")
		{
			setMirrorDirections(pushSettings.getMirrorMode() == 0);
		}
		if (e.getKey() == "CompoundMove")
		{
			compoundMove();
		}
		if (e.getKey() == "Compass")
		{
			updateCompassPush(e);
		}
		if (e.getKey() == "Stride")
		{
			updateCompassPush(e);
		}
		if (e.getKey() == "Distance")
		{
			updateCompassPush(e);
		}
	}

	@Override
	public void onDragMove(StrideMouseEvent e)
	{
		super.onDragMove(e);
		if (!hasEditor())
		{
			return;
		}
		// Only type 1 handles drive the push.
		if (!selection.hasType(1))
		{
			return;
		}
		// With the lock on, the drag is snapped to 45-degree steps around the anchor.
		if (pushSettings.isHVLocked())
		{
			pushRounded();
		}
		else {
			pushBy(selection.getOffsetFromOriginal());
		}
		// The pushed handles are carried over to the performers and the runs between.
		onReset((GraphEvent) null);
	}

	@Override
	public void onDragStart(StrideMouseEvent e)
	{
		super.onDragStart(e);
		if (e.isConsumed())
		{
			return;
		}
		if (selection == null)
		{
			return;
		}
		if (selection.hasType(1))
		{
			// The dragged handle's node index picks its performer; its hovered match becomes the
			// anchor and the performer's offset from it the first pushOffset. No match clears the
			// anchor, so pushRounded then does nothing.
			Performer handle = doc.selected.getPerformer(doc.indexOfNode(selection));
			Performer end = doc.hovered.getMatching(handle);
			if (end == null)
			{
				pushAnchor = null;
				return;
			}
			pushAnchor = end.position;
			pushOffset = handle.position.subtract(end.position);
		}
	}

	@Override
	public void setLocked(PageTabEvent e)
	{
		super.setLocked(e);
		// Locking hides the handles and redraws the bridges; unlocking re-enters push mode and
		// resets the panel.
		if (isLocked())
		{
			doc.setAllSelectedFlag(true);
			if (isPreviewBridges())
			{
				doc.removeNodeAt(36);
			}
			else
			{
				doc.setAllSelected(false);
			}
			doc.setHandlesVisible(false, false);
			refreshBridges(false);
		}
		else
		{
			enablePushMode();
			pushSettings.reset();
		}
	}

	@Override
	public void onRefresh(GraphEvent e)
	{
		super.onRefresh(e);
		// Events in slot 0 do not recompute the push vector.
		if (isBusy() && e.getSlot() > 0)
		{
			computePushVector();
		}
	}

	@Override
	public void onReset(GraphEvent e)
	{
		super.onReset(e);
		// Node i and performer i are paired by index; null nodes are skipped.
		for (int i = 0; i < doc.getHandleCount(); i++)
		{
			Handle p = doc.getNode(i);
			if (p == null)
			{
				continue;
			}
			Performer target = doc.getHandle(i);
			target.moveTo(p, doc.viewport);

		}
		refreshBridges(false);
		addPushHandles();
		doc.refreshAll();
		doc.refresh();
		
	}

	@Override
	public boolean beginTool()
	{
		if (!super.beginTool())
		{
			return false;
		}
		// The panel is created before onReset and computePushVector, which both read it.
		pushSettings = new PushToolPanel(overlay);

		onReset();
		computePushVector();

		attachTo(pushSettings, StringResources.getString("tools.PushTool.22"));
		install(true);
		pushSettings.reset();
		return true;
	}

}
