/*
 * Lays performers out on a regular polygon around a centre. The first click places the centre node
 * and holds it in center. The second click places a node that sets the radius and the direction of
 * the first corner, then builds the preview. updatePreview lays dataPoints corners as links around
 * the centre and spreads the performers along them by a step length. It takes the count and step
 * from the interval panel when they are locked, and writes the derived values back when they are
 * not. While both nodes exist and the tool is busy and unlocked, onChangeEnd draws a guide line
 * and circle.
 */
package app.tools;

import app.core.AppWindow;
import app.core.StringResources;
import app.coords.FloatSeries;
import app.coords.Vector2;
import app.graph.GraphEvent;
import app.graph.StageView;
import app.handles.Handle;
import app.handles.LinkEndHandle;
import R.PolygonToolPanel;
import app.sylanex.ControlEvent;
import app.sylanex.IntervalPanel;
import py3d.MainView;
import stage.StrideMouseEvent;
import texttemplate.DrawTool;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;

public class PolygonTool
          extends DrawTool {
     private PolygonToolPanel polygonDialog;
     /**
      * Number of corners; it is 5 until the DataPoints control sets it.
      */
     private int dataPoints = 5;
     private double twoPi = 2.0 * Math.PI;
     /**
      * Centre node from the first click; it stays locked and movable until the second click.
      */
     private Handle center = null;

     public PolygonTool() {
     }

     public PolygonTool(
               MainView mainView,
               StageView stageView,
               AppWindow appWindow) {
          super("PolygonTool", mainView, stageView, appWindow);
     }

     @Override
     public void wireListeners(
               MainView mainView,
               StageView stageView,
               AppWindow appWindow) {
          super.wireListeners(mainView, stageView, appWindow);
          setIconFor("polygonTool.png");
          setTitle(StringResources.getString("tools.PolygonTool.2"));
          setToolTipText(StringResources.getString("tools.PolygonTool.3"));
     }

     // Lays out the polygon's corner links around the first node; an interval
     // count of -1 takes the radius from the distance to the second node.
     private void buildPolygon(
               int intervals,
               float maxStride) {
          Vector2 org = doc.getNode(0);
          double yRad;
          // With a count, the radius makes the circle's circumference equal to intervals strides:
          // 8 intervals of 10 pixels give 80 / 2π, about 12.7 pixels.
          if (intervals != -1) {
               yRad = intervals * maxStride / twoPi;
          } else {
               yRad = org.distanceTo(doc.getNode(1));
          }
          double xRad = yRad;
          // orient points from the second node to the centre, so atan2(rx, ry) - π aims the first
          // corner (i = 0) from the centre toward the second node. FirstOnTop instead puts that
          // corner one radius from the centre on its negative y side, since sin π = 0 and cos π =
          // -1.
          Vector2 orient = org.subtract(doc.getNode(1));
          double rx = new Float(orient.x).doubleValue();
          double ry = new Float(orient.y).doubleValue();
          double offset;
          if (polygonDialog.isFirstOnTop()) {
               offset = Math.PI;
          } else {
               offset = Math.atan2(rx, ry) - Math.PI;
          }
          doc.clearLinks();
          // The loop runs dataPoints + 1 times and the last link lands on the first, closing the
          // outline: 5 corners give 6 links, 72 degrees apart.
          for (int i = 0; i <= dataPoints; i++) {
               float dx = new Float(Math.sin(twoPi * i / dataPoints + offset) *
                         yRad).floatValue();
               float dy = new Float(Math.cos(twoPi * i / dataPoints + offset) *
                         xRad).floatValue();
               doc.addLinkNear(new Vector2(org.x + dx, org.y + dy));
          }
     }

     private void buildDefaultPolygon() {
          buildPolygon(-1, 0.0f);
     }

     @Override
     public void updatePreview() {
          // Builds only when exactly the centre and the radius node are placed.
          if (doc.countMatching(1) == 2) {
               IntervalPanel vertexEditor = polygonDialog.intervalPanel;
               int edgeInterval;
               float distance;
               // When both are locked, the polygon size follows positions times interval.
               // Otherwise the default polygon from the second node is used and the missing value
               // is derived. Locked positions take the step from getSegmentLength(positions + 1).
               // A locked interval, or none locked, takes the count from countSegments, using the
               // stride limit as the step when nothing is locked.
               if (vertexEditor.isPositionsLocked() &
                         vertexEditor.isIntervalLocked()) {
                    edgeInterval = vertexEditor.getPositions();
                    distance = doc.viewport.toPixels(vertexEditor.
                              getInterval());
                    buildPolygon(edgeInterval, distance);
               } else if (vertexEditor.isPositionsLocked() &
                         !vertexEditor.isIntervalLocked()) {
                    buildDefaultPolygon();
                    edgeInterval = vertexEditor.getPositions();
                    distance = doc.getSegmentLength(edgeInterval + 1);
               } else if (!vertexEditor.isPositionsLocked() &
                         vertexEditor.isIntervalLocked()) {
                    buildDefaultPolygon();
                    distance = doc.viewport.toPixels(vertexEditor.
                              getInterval());
                    edgeInterval = doc.countSegments(distance) - 1;
               } else {
                    buildDefaultPolygon();
                    distance = doc.getStrideLimit();
                    edgeInterval = doc.countSegments(distance) - 1;
               }
               // With the offset checked, performers are spread by a pattern whose base value is
               // half the step; otherwise every step is the same length.
               if (polygonDialog.isOffsetChecked()) {
                    FloatSeries speedSeries = new FloatSeries(distance);
                    speedSeries.baseValue = distance / 2;
                    doc.distributeWithPattern(edgeInterval, speedSeries);
               } else {
                    doc.distributeWithStep(edgeInterval, distance);
               }
               // Unlocked fields show the result: positions from the selection count, and the
               // interval from the last stride converted from screen units.
               if (vertexEditor.isPositionsLocked() == false) {
                    vertexEditor.setPositions(doc.getSelectionCount());
               }
               if (vertexEditor.isIntervalLocked() == false) {
                    vertexEditor.setInterval(doc.viewport.
                              fromScreen(doc.getLastStride()));
               }
               super.updatePreview();
          }
     }

     private void drawCircleOutline(
               Graphics g,
               Vector2 a) {
          g.setColor(Color.lightGray);
          float r = center.distanceTo(a);
          // 100 segments join 101 points, and point 100 equals point 0, which closes the circle;
          // its radius is the distance from the centre to a.
          int k = 100;
          Point last = new Point(0, 0);
          for (int i = 0; i <= k; i++) {
               Point point = doc.viewport.toScreenPoint(new Vector2(
                         center.x + Math.sin(twoPi * i / k) * r,
                         center.getOriginal().y + Math.cos(twoPi * i / k) * r));
               if (i > 0) {
                    g.drawLine(point.x, point.y, last.x, last.y);
               }
               last = point;
          }
     }

     @Override
     public void onChangeEnd(GraphEvent evt) {
          super.onChangeEnd(evt);
          // The guide is drawn only while placing; a locked page gets none.
          if (doc.countMatching(1) == 2 && isBusy() && !isLocked()) {
               Graphics g = evt.getGraphics();
               g.setColor(Color.lightGray);
               Point a = doc.getNode(0).getLocation();
               Point b = doc.getNode(1).getLocation();
               g.drawLine(a.x, a.y, b.x, b.y);
               drawCircleOutline(g, doc.getNode(1));
          }
     }

     @Override
     public void onDragStart(StrideMouseEvent e) {
          super.onDragStart(e);
          if (e.isConsumed()) {
               return;
          }
          if (hasEditor()) {
               return;
          } else if (doc.countMatching(1) == 0) {
               center = doc.findNodeAt(e.getMappedCell(), e.getMappedPoint());
               center.setLocked(true);
               center.setMovable(true);
          } else if (doc.countMatching(1) == 1) {
               center.setLocked(false);
               center.setMovable(false);
               doc.findNodeAt(e.getMappedCell(), e.getMappedPoint());
               updatePreview();
               revert();
               createSlideHandle();
          } else if (selection != null) {
               if (selection.getType() == 4) {
                    onBridgeClicked((LinkEndHandle) selection);
               }
          }
     }

     @Override
     public void onControl(ControlEvent e) {
          // These three keys only rebuild the preview and are not passed to the base; every other
          // key is.
          if (e.getKey() == "DataPoints") {
               dataPoints = e.getIntValue();
               updatePreview();
          } else if (e.getKey() == "OffsetInterval") {
               updatePreview();
          } else if (e.getKey() == "FirstOnTop") {
               updatePreview();
          } else {
               super.onControl(e);
          }
     }

     @Override
     public boolean beginTool() {
          if (!super.beginTool()) {
               return false;
          }
          polygonDialog = new PolygonToolPanel(overlay);
          doc.setAllSelected(true);
          doc.setHandlesVisible(true, false);
          // Manual mode shows the input panel. Otherwise the positions field starts at the current
          // selection size with its lock reset, so updatePreview keeps setting it until the user
          // locks it.
          if (isManualMode()) {
               polygonDialog.showInput();
          } else {
               polygonDialog.intervalPanel.setPositions(doc.selected.size());
               polygonDialog.intervalPanel.resetPositionsLock();
               polygonDialog.showSidePanel();
          }
          attachTo(polygonDialog, StringResources.getString("tools.PolygonTool.8"));
          polygonDialog.editVertices();
          install(true);
          return true;
     }

     @Override
     public void finishDrag() {
          if (!isBusy()) {
               return;
          }
          // In manual mode the panel's symbol and colour are added as a label before the base
          // commit.
          if (isManualMode()) {
               doc.addLabel(polygonDialog.symbolColorPanel.getSymbol(), polygonDialog.symbolColorPanel.getColor());
          }
          super.finishDrag();
     }
}
