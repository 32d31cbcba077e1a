/*
 * Lets the user drag a freehand lasso and adds the performers it encloses to the selection. A drag
 * start clears the link list and seeds it with one WireSegment at the pointer. Each move appends a
 * link when the pointer reaches a new cell. On release the links become an outline polygon, the
 * enclosed performers are selected, the links are cleared and the average spacing of the selection
 * is published. beginTool and setRange point the selection at startPos, and setLocked hides or
 * shows the selection and links together.
 */
package app.tools;

import app.core.AppWindow;
import app.core.StringResources;
import app.drill.Performer;
import app.fontchooser.WireSegment;
import app.graph.StageView;
import app.track.PageTabEvent;
import py3d.MainView;
import stage.StrideMouseEvent;
import texttemplate.Tool;

import java.awt.Cursor;
import java.awt.Polygon;

public class LassoSelTool extends Tool
{
   public LassoSelTool() {
   }

   public LassoSelTool(MainView mainView, StageView stageView, AppWindow appWindow) {
      super("LassoSelTool", 2, mainView, stageView, appWindow);

      setUndoEnabled(false);
   }

   @Override
   public void wireListeners(MainView mainView, StageView stageView, AppWindow appWindow) {
      super.wireListeners(mainView, stageView, appWindow);

      setIconFor("lassoSelTool.png");
      setTitle(StringResources.getString("tools.LassoSelTool.2"));
      setToolTipText(StringResources.getString("tools.LassoSelTool.3"));
   }

   /**
    * Tests each handle against the polygon built from the current links and skips hidden or
    * highlighted performers and those already selected. A lasso therefore only adds to the
    * selection and never removes from it.
    */
   private void selectLassoItems() {
      boolean changed = false;
      Polygon poly = doc.getOutlinePolygon();

      for (int i = 0; i < doc.getHandleCount(); i++) {
         Performer p = doc.getHandle(i);
         if (p.containedIn(poly, doc.viewport) && !p.isHiddenOrHighlighted())
            if (!doc.selected.contains(p)) {
               doc.selected.addItem(p, true);
               changed = true;
            }
      } // for

      if (changed)
         doc.selected.fireChanged();
      doc.selected.fireChanged();
   }

   /**
    * Averages the straight-line distance between consecutive selected performers in selection
    * order. For positions (0,0), (3,0) and (3,4) the distances are 3 and 4, so total is 7 and
    * spacing is 3.5. An empty or single-item selection reports a spacing of 0 and a total of 0.
    */
   private void updateSpacing() {
      float spacing = 0;
      float total = 0;

      if (!doc.selected.isEmpty()) {
         int n = doc.selected.size();  int nSegments = 0;
         Performer prev = null;

         for (int i = 0; i < n; i++) {
            Performer cur = doc.selected.get(i);
            if (prev != null) {
               total += cur.position.distanceTo(prev.position);
               nSegments++;
            }
            prev = cur;
         }

         if (nSegments > 0)
            spacing = total / nSegments;
      }

      doc.fireScaleChanged(spacing, total);
   }

   @Override
   public void onDragStart(StrideMouseEvent event) {
      super.onDragStart(event);
      if (event.isConsumed())
         return;

      doc.clearLinks();

      WireSegment link = new WireSegment(doc, event.getCell(), event.getMousePoint());
      doc.addLinkObject(link);
   }

   @Override
   public void onDragMove(StrideMouseEvent event) {
      super.onDragMove(event);

      // only extend the lasso when the pointer has left its last point
      if (!doc.getLink(doc.getLinkCount() - 1).isEqualTo(event.getCell()))
         doc.addLinkNear(event.getCell());
   }

   @Override
   public void onDragEnd(StrideMouseEvent event) {
      super.onDragEnd(event);

      // At least three links are needed to enclose an area, so shorter traces skip the polygon
      // test; the links are cleared either way.
      if (doc.getLinkCount() > 2)
         selectLassoItems();

      doc.clearLinks();
      // Spacing is published on every release, even when the lasso added nothing.
      updateSpacing();
   }

   @Override
   public void setRange(PageTabEvent event) {
      super.setRange(event);

      if (isBusy()) {
         doc.selected.setSelectedIndex(startPos);
         doc.selectRun(startPos);

         doc.selected.fireChanged();
      }
   }

   @Override
   public void setLocked(PageTabEvent event) {
      super.setLocked(event);

      if (isLocked()) {
         doc.selected.setVisible(false);
         doc.setLinksVisible(false);
      }
      else {
         doc.selected.setVisible(true);
         doc.selected.fireChanged();
         doc.setLinksVisible(true);
      }
   }

   @Override
   public boolean beginTool() {
      if (!super.beginTool())
         return false;

      doc.selected.setSelectedIndex(startPos);
      doc.setLinksVisible(true);

      doc.selected.setVisible(true);
      doc.selectRun(startPos);

      setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
      install(false);

      return true;
   }

   @Override
   public void endTool() {
      // The selection is saved in every case but queued only when it holds at least one performer.
      doc.saveSelection();
      if (doc.selected.size() > 0)
         doc.queueSelection();

      super.endTool();
   }
}
