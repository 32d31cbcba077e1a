/*
 * Builds a straight line of performers from two placed end nodes. The first drag start places the
 * start node and the second places the end node, then runs updatePreview. With exactly two end
 * nodes present, updatePreview may snap the end to a 45-degree step, rebuilds links and spreads
 * performers along the line using the counts and intervals from the panel's IntervalPanel. Values
 * the user has not locked are then written back into the panel. While busy and unlocked, each
 * change repaint outlines the two nodes' bounding box, and in manual mode finishDrag adds a label
 * from the symbol panel.
 */
package app.tools;

import app.core.AppWindow;
import app.core.StringResources;
import app.graph.GraphEvent;
import app.graph.StageView;
import app.handles.Handle;
import app.handles.LinkEndHandle;
import app.coords.FloatSeries;
import app.coords.Vector2;
import app.sylanex.IntervalPanel;
import py3d.MainView;
import R.CombinedToolPanel;
import stage.StrideMouseEvent;
import texttemplate.DrawTool;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;

public class LineTool extends DrawTool
{
   /**
    * Created in beginTool; updatePreview and finishDrag read it, so both rely on beginTool having
    * run.
    */
   private CombinedToolPanel lineSession;

   public LineTool() {
   }

   public LineTool(MainView mainView, StageView stageView, AppWindow appWindow) {
      super("LineTool", mainView, stageView, appWindow);
   }

   @Override
   public void wireListeners(MainView mainView, StageView stageView, AppWindow appWindow) {
      super.wireListeners(mainView, stageView, appWindow);

      setIconFor("lineTool.png");
      setTitle(StringResources.getString("tools.LineTool.2"));
      setToolTipText(StringResources.getString("tools.LineTool.3"));
   }

   // snaps the end point to the nearest multiple of 45 degrees
   private void snapEndAngle() {
      Handle h1 = doc.getNode(0), h2 = doc.getNode(1);
      float d = h1.distanceTo(h2);
      // Rounds the angle to a multiple of pi/4 by adding half a step and truncating, while keeping
      // the length d. For an angle of 0.5 rad, (0.5 + 0.393) / 0.785 is about 1.14, which
      // truncates to 1, so the end lands at pi/4.
      double a = h1.angleTo(h2), quantum = Math.PI / 4;

      a = quantum * new Double((a + quantum / 2) / quantum).intValue();

      float x = new Double(h1.x + Math.cos(a) * d).floatValue();
      float y = new Double(h1.y + Math.sin(a) * d).floatValue();
      h2.moveToPosition(new Vector2(x, y));
   }

   /**
    * Draws the four sides of the axis-aligned rectangle spanned by the two nodes' screen
    * locations, in light gray.
    */
   private void drawBoundingBox(Graphics g, Handle h1, Handle h2) {
      g.setColor(Color.lightGray);
      Point p1 = h1.getLocation(), p2  = h2.getLocation();

      g.drawLine(p1.x, p1.y, p1.x, p2.y);
      g.drawLine(p1.x, p1.y, p2.x, p1.y);
      g.drawLine(p2.x, p2.y, p1.x, p2.y);
      g.drawLine(p2.x, p2.y, p2.x, p1.y);
   }

   @Override
   public void updatePreview() {
      FloatSeries steps = null;
      int maxStride;

      // Nothing is laid out until both end nodes exist.
      if (doc.countMatching(1) != 2)
         return;

      IntervalPanel ctl = lineSession.intervalPanel;
      if (lineSession.isPathSelected())
         snapEndAngle();
      // The links follow the end nodes the clicks placed (and the snap moved), as in FilledShapeTool.
      doc.rebuildLinks();
      doc.clearSelected();

      // Picks the step series and performer count from the two locks. With both locked, both
      // values are used as given. With only the count locked, the steps come from the segment
      // length for that count. With only the interval locked, the count is derived from the steps.
      // With neither locked, the stride limit sets the steps and the count follows from them.
      if (ctl.isPositionsLocked() & ctl.isIntervalLocked()) {
         steps = doc.viewport.get(ctl.getIntervals());
         maxStride = ctl.getPositions();
      } else if (ctl.isPositionsLocked() & !ctl.isIntervalLocked()) {
         maxStride = ctl.getPositions();
         steps = new FloatSeries(doc.getSegmentLength(maxStride));
      } else if (!ctl.isPositionsLocked() & ctl.isIntervalLocked()) {
         steps = doc.viewport.get(ctl.getIntervals());
         maxStride = doc.countStrides(steps);
      } else {
         steps = new FloatSeries(doc.getStrideLimit());
         maxStride = doc.countStrides(steps);
      }

      doc.distributeWithPattern(maxStride, steps);

      // Unlocked fields are refreshed from the layout just made, so the panel shows the node count
      // and last stride actually used.
      if (!ctl.isPositionsLocked())
         ctl.setPositions(doc.getNodeCount());

      if (!ctl.isIntervalLocked())
         ctl.setInterval(doc.viewport.unscale(doc.getLastStride()));

      super.updatePreview();
   }

   @Override
   public void onChangeEnd(GraphEvent event) {
      super.onChangeEnd(event);

      if (doc.countMatching(1) == 2 && isBusy() && !isLocked())
         drawBoundingBox(event.getGraphics(), doc.getNode(0), doc.getNode(1));
   }

   @Override
   public void onDragStart(StrideMouseEvent event) {
      super.onDragStart(event);
      if (event.isConsumed())
         return;

      if (!hasEditor() && !isEditing()) {
         if (doc.countMatching(1) == 0) { // must be start point
            doc.findNodeAt(event.getMappedCell(), event.getMappedPoint());
         } else if (doc.countMatching(1) == 1) { // must be end point
            doc.findNodeAt(event.getMappedCell(), event.getMappedPoint());
            // The preview runs as soon as the second node is placed, before revert and the slide
            // handle are set up.
            updatePreview();
            revert();
            createSlideHandle();
         } else if (selection != null && selection.getType() == 4) {
            onBridgeClicked((LinkEndHandle) selection);
         }
      }
   }

   @Override
   public boolean beginTool() {
      if (!super.beginTool())
         return false;

      lineSession = new CombinedToolPanel(overlay);

      doc.setAllSelected(true);
      doc.setHandlesVisible(true, false);

      // In automatic mode the position count starts at the current selection size, and its lock is
      // reset before the primary panel is shown.
      if (isManualMode()) {
         lineSession.showSecondary();
      } else {
         lineSession.intervalPanel.setPositions(doc.selected.size());
         lineSession.intervalPanel.resetPositionsLock();
         lineSession.showPrimary();
      }

      attachTo(lineSession, StringResources.getString("tools.LineTool.5"));
      lineSession.commitAdjust();

      install(true);

      return true;
   }

   @Override
   public void finishDrag() {
      if (!isBusy())
         return;

      if (isManualMode())
         doc.addLabel(lineSession.symbolColorPanel.getSymbol(), lineSession.symbolColorPanel.getColor());

      super.finishDrag();
   }
}
