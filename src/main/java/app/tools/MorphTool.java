/*
 * Morphs performers between the highlighted set and the current handles, driven by a panel of
 * toggles. beginTool builds the MorphToolPanel and calls onReset, which rebuilds state, adds one
 * LinkEndHandle per handle when bridges are shown, records morphTarget from the handles and
 * applies the panel settings. Nodes can be inserted by shift-clicking a link, deleted by
 * shift-clicking a type-1 selection, thinned by the DelHalf control or removed inside a
 * rubber-band rectangle, and the arrow keys shift every node. These edits end in refreshMorph.
 * refreshBridges interpolates each run cell between the highlighted and selected positions by that
 * cell's ratio.
 */
package app.tools;

import app.core.AppWindow;
import app.core.StringResources;
import app.drill.Performer;
import app.fontchooser.WireSegment;
import app.graph.GraphEvent;
import app.graph.StageView;
import app.handles.Handle;
import app.handles.LinkEndHandle;
import app.coords.FloatSeries;
import app.coords.Vector2;
import app.sylanex.ControlEvent;
import app.track.PageTabEvent;
import py3d.MainView;
import R.MorphToolPanel;
import stage.StrideMouseEvent;
import texttemplate.BridgeTool;

import java.awt.Graphics;
import java.awt.Point;

public class MorphTool extends BridgeTool
{
   private MorphToolPanel morphSession;
   /**
    * Screen points of the rubber-band drag. Both must be non-null for the rectangle to be drawn or
    * applied, and onDragEnd and endTool set them back to null.
    */
   private Point dragStart = null, dragEnd = null;
   /**
    * Filled in onReset and laid along the path by refreshMorph while the interval lock is on.
    */
   private FloatSeries morphTarget = null;

   public MorphTool() {
   }

   public MorphTool(MainView mainView, StageView stageView, AppWindow appWindow) {
      super("MorphTool", mainView, stageView, appWindow);
   }

   @Override
   public void wireListeners(MainView mainView, StageView stageView, AppWindow appWindow) {
      super.wireListeners(mainView, stageView, appWindow);

      setIconFor("morphTool.png");
      setToolTipText(StringResources.getString("tools.MorphTool.0"));
      setEnabled(false);
   }

   /**
    * For each handle, finds the matching performer in the highlighted set and links handle index i
    * to that performer's index. The LinkEndHandle is thin, hidden and inactive when added.
    */
   private void createHandles() {
      doc.removeNodeAt(4);

      if (morphSession.isShowBridges()) {
         for (int i = 0; i < doc.getHandleCount(); i++) {
            Performer p = doc.getHandle(i);
            Performer snap = doc.getHighlighted().findSame(p);
            int index = doc.getHighlighted().indexOf(snap);

            LinkEndHandle link = new LinkEndHandle(doc, doc.getHighlighted(), index, i);
            link.setThickLines(false);
            link.setShowing(false);
            link.setActive(false);
            doc.addNode(link);
         }
      }

      doc.refreshAll();
      doc.refreshRuns();
   }

   private void applyMorphSettings() {
      doc.setAllSelected(true);
      if (morphSession.isShowBridges())
         doc.removeNodeAt(Integer.MAX_VALUE);
      else
         doc.removeNodeAt(17);

      // The two visibility flags take opposite values of the curved-path toggle, so exactly one of
      // them is on.
      doc.setHandlesVisible(!morphSession.isCurvedPath(), morphSession.isCurvedPath());
      doc.setLinksVisible(true);
      setRecordHistory(false);
   }

   /**
    * Removes every other interior node, working from n - 2 down to 1 so that no removal shifts an
    * index still to be visited; the first and last nodes are kept. With n = 6, indices 4 and 2 are
    * removed and 0, 1, 3 and 5 remain. With fewer than three nodes nothing changes and
    * refreshMorph is not called.
    */
   private void deleteAlternatePoints() {
      boolean skipFlip = true;
      int n = doc.countMatching(1);

      if (n < 3)  return;
      for (int i = n - 2; i > 0; i--) {
         if (skipFlip)
            doc.removeNode(doc.getNode(i));
         skipFlip = !skipFlip;
      }

      refreshMorph();
   }

   /**
    * Swaps coordinates in place so p1 is the top-left and p2 the bottom-right; the caller's Points
    * are modified, and onDragEnd clears them afterwards.
    */
   private void selectInRect(Point p1, Point p2) {
      // at least 3 points are required
      if (doc.countMatching(1) > 2) {
         if (p1.x > p2.x) {
            int t = p1.x;  p1.x = p2.x;  p2.x = t;
         }

         if (p1.y > p2.y) {
            int t = p1.y;  p1.y = p2.y;  p2.y = t;
         }

         Handle h;
         boolean skipFlip = true;
         int n = doc.getRowCount();

         // Scans from the last row down to index 1, so index 0 is never removed. The first type-1
         // node met (the last one) is skipped, and every later type-1 node strictly inside the
         // rectangle is removed; points on an edge stay.
         for (int i = n - 1; i > 0; i--) {
            h = doc.getNode(i);
            if (h.hasType(1)) {
               if (skipFlip)
                  skipFlip = !skipFlip;
               else {
                  Point p = h.getLocation();

                  if (p.x > p1.x && p.x < p2.x && p.y > p1.y && p.y < p2.y)
                     doc.removeNode(h);
               }
            }
         }
      }

      refreshMorph();
   }

   private void refreshMorph() {
      if (morphSession.isShowSymbols())
         doc.fireRefresh();
      else
         doc.clearSelected();

      if (morphSession.isLockInterval()) {
         doc.setLinkFlags(false, true);
         doc.placeAlongPath(morphTarget);
      } else
         doc.resetPositions();

      doc.refreshAll();
   }

   /**
    * Adds the same full delta to every handle, then pushes the path to the runs before refreshing.
    */
   private void onEdit(Vector2 delta) {
         Vector2 move = delta;
         int n = doc.getHandleCount();

         for (int i = 0; i < n; i++) {
            Handle h = doc.getNode(i);
            h.addTo(move);
         }

         doc.applyPathToRuns();
         refreshMorph();
   }

   /**
    * For each cell from nextPosition(-1) until it returns -1, every selected performer with a
    * match in the highlighted set has its handle moved to from + (to - from) * ratio. A ratio of
    * 0.25 between x 0 and x 8 gives x 2. An editable document only aligns the start cell.
    */
   @Override
   public void refreshBridges(boolean isDrag) {
      if (doc.isEditable()) {
         doc.alignHorizontal(startPos);
         return;
      }

      // A drag that has not left its start cell only adds performers to that row and skips the
      // interpolation.
      if (startPos == curPos && isDrag) {
         doc.addPerformerToRow(startPos, direction);
         return;
      }

      doc.alignHorizontal(startPos);
      int cell = nextPosition(-1);

      while (cell != -1) {
         doc.selectRunItems(cell, doc.selected);
         float ratio = getRatio(cell);

         for (int i = 0; i < doc.getHandleCount(); i++) {
            Performer src = doc.selected.get(i);
            Performer dst = doc.getHighlighted().findSame(src);
            if (dst != null) {
               Vector2 from = dst.position;
               Vector2 to = src.position;
               Vector2 wp = new Vector2(from.x + (to.x - from.x) * ratio, from.y + (to.y - from.y) * ratio);
               Point sp = doc.viewport.toScreen(wp);
               Performer h = doc.getHandles().findSame(dst);
               h.moveTo(wp, doc.viewport);
            }
         } // for

         // During a drag the start cell gets performers added in the drag direction; every other
         // cell is aligned horizontally.
         if (cell == startPos && isDrag)
            doc.addPerformerToRow(cell, direction);
         else
            doc.alignHorizontal(cell);

         cell = nextPosition(cell);
      }

      super.refreshBridges(isDrag);
   }

   @Override
   public void moveSelection(String key) {
      overlay.setStatus("EditToolArrowKeys");
      super.moveSelection(key);

      // Each arrow key moves all nodes by one unit scaled through the viewport, and refreshMorph
      // runs again after the key is handled.
      if (key == "LEFT")
         onEdit(new Vector2(- doc.viewport.scale(1.0F), 0));
      if (key == "RIGHT")
         onEdit(new Vector2(doc.viewport.scale(1.0F), 0));
      if (key == "UP")
         onEdit(new Vector2(0, - doc.viewport.scale(1.0F)));
      if (key == "DOWN")
         onEdit(new Vector2(0, doc.viewport.scale(1.0F)));

      refreshMorph();
   }

   /**
    * With the relocation toggle on, a slide handle is created; otherwise a node is removed and the
    * path is reapplied to the runs.
    */
   private void relocateHandle() {
      if (morphSession.isRelocHandle())
         createSlideHandle();
      else {
         doc.removeNodeAt(16);
         doc.applyPathToRuns();
      }
   }

   @Override
   public void onControl(ControlEvent event) {
      super.onControl(event);
      // Each control key is checked separately, and super.onControl runs first for every event.
      if (event.getKey() == "RelocHandle") {
         relocateHandle();
      }

      if (event.getKey() == "DelHalf") {
         deleteAlternatePoints();
      }

      if (event.getKey() == "Curved") {
         refreshMorph();
      }

      if (event.getKey() == "ShowBridges") {
         applyMorphSettings();
      }

      if (event.getKey() == "IntervalLock") {
         refreshMorph();
      }

      if (event.getKey() == "ShowSymbols") {
         doc.setHandlesVisible(!morphSession.isCurvedPath(), morphSession.isCurvedPath());
         refreshMorph();
      }
   }

   @Override
   public void onDragStart(StrideMouseEvent event) {
      super.onDragStart(event);
      if (event.isConsumed())
         return;

      overlay.setStatus("MorphHandle");
      if (!hasEditor()) {
         // Any press with at least one node records the rubber-band start. With shift held, it
         // also inserts a node into the row after the link under the pointer.
         if (doc.countMatching(1) > 0) {
            if (event.isShiftDown()) {
               WireSegment link = doc.getLinkAt(event.getCell());

               if (link != null) {
                  doc.findNodeInRow(link.index + 1, event.getMappedCell(), event.getMappedPoint());
                  refreshMorph();
               }
            }
            dragStart = event.getMousePoint();
         }
      } else {  // has editor...
         // With an editor active, shift-clicking a type-1 selection deletes that node and clears
         // the selection.
         if (selection != null && selection.getType() == 1) {
            if (event.isShiftDown()) {
               doc.removeNode(selection);
               selection = null;
               refreshMorph();
            }
         }
      }
   }

   @Override
   public void onDragMove(StrideMouseEvent event) {
      super.onDragMove(event);

      // Dragging a type-16 node or an editor refreshes the morph live; otherwise the move only
      // extends the rubber band and repaints.
      if (selection != null && selection.hasType(16)) {
         refreshMorph();
      } else if (hasEditor())
         refreshMorph();
      else {
         dragEnd = event.getMousePoint();
         doc.fireRefresh();
      }
   }

   @Override
   public void onDragEnd(StrideMouseEvent event) {
      super.onDragEnd(event);
      if ((dragEnd != null) && (dragStart != null)) {
         selectInRect(dragStart, dragEnd);
         dragStart = null;
         dragEnd = null;
      }
   }

   @Override
   public void onChange(GraphEvent event) {
      Graphics g = event.getGraphics();

      if ((dragEnd != null) && (dragStart != null)) {
         // drawRect needs a top-left corner and a non-negative size, so min and abs are used
         // whichever way the drag went.
         g.drawRect(Math.min(dragStart.x, dragEnd.x), Math.min(dragStart.y, dragEnd.y), Math.abs(dragEnd.x - dragStart.x),
               Math.abs(dragEnd.y - dragStart.y));
      }
   }

   @Override
   public void setLocked(PageTabEvent event) {
      super.setLocked(event);

      // Locking turns on history, removes node 4, hides handles and links and writes the bridges
      // once without a drag; unlocking reapplies the panel settings.
      if (isLocked()) {
         setRecordHistory(true);
         if (isLocked())
            doc.removeNodeAt(4);
         else
            doc.setAllSelected(false);
         doc.setHandlesVisible(false, false);
         doc.setLinksVisible(false);
         refreshBridges(false);
      } else {
         applyMorphSettings();
      }
   }

   /**
    * Highlighted state and the selection indices are set before createHandles, which reads the
    * highlighted set. morphTarget is taken from the handles before the settings are applied.
    */
   @Override
   public void onReset() {
      doc.resetState();
      doc.rebuildLinks();

      doc.applyHighlighted();
      doc.selected.setSelectedIndex(startPos);
      doc.getHighlighted().setSelectedIndex(curPos);
      doc.selected.fireChanged();

      doc.selectAllFromSelected();

      doc.rebuildHover();

      createHandles();

      if (morphSession.isRelocHandle())
         createSlideHandle();

      morphTarget = doc.getHandles().computeVectors();

      doc.clearSelected();

      applyMorphSettings();
   }

   @Override
   public boolean beginTool() {
      if (!super.beginTool())
         return false;

      morphSession = new MorphToolPanel(overlay);
      // Reset is offered only while the page is unlocked.
      morphSession.setResetEnabled(!isLocked());
      onReset();

      attachTo(morphSession, StringResources.getString("tools.MorphTool.16"));

      install(true);

      return true;
   }

   @Override
   public void endTool() {
      super.endTool();
      dragStart = null;
      dragEnd = null;
   }
}
