/*
 * Reshapes a group of performers by fitting a four-corner box of nodes around them and moving each
 * performer to keep its relative place inside the box. onReset builds the box with
 * setupBoundingBox, then records one Bridge per performer. Every later change to the corners,
 * whether from a drag, an arrow key or the scale and interval fields, ends in refreshBridges,
 * which moves performer i to the crossing of bridge i. The corner snapshots, diagonal and initial
 * interval are taken at reset and act as the fixed base for later scale and interval edits, so
 * onReset has to run before any of them.
 */
package app.tools;

import R.ResizeToolPanel;

import app.coords.Vector2;
import app.core.AppWindow;
import app.core.StringResources;
import app.drill.Performer;
import app.graph.GraphEvent;
import app.graph.StageView;
import app.handles.Handle;
import app.handles.LinkEndHandle;
import app.sylanex.ControlEvent;
import app.track.PageTabEvent;
import py3d.MainView;
import stage.StrideMouseEvent;
import texttemplate.BridgeTool;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.util.Vector;

public class ResizeTool extends BridgeTool {
   private ResizeToolPanel settings;
   /**
    * Length from corner 0 to corner 2 at reset; the 100% reference for the width percentage.
    */
   private double diagonalLength;
   private Vector2 diagonal;
   /**
    * Rise over run of the reset diagonal, used while dragging in MODE_BOTH to keep the dragged
    * corner on that line.
    */
   private float slope;
   /**
    * Bridge i belongs to doc.getHandle(i); refreshBridges relies on that index pairing.
    */
   private Vector bridges = new Vector();
   /**
    * Corner positions copied at reset; scale and interval edits grow from these, so repeated edits
    * replace one another instead of compounding.
    */
   private Vector2 corner0;
   private Vector2 corner1;
   private Vector2 corner2;
   private Vector2 corner3;
   /**
    * Average gap between consecutive performers times the viewport scale.
    */
   private float intervalSpacing = 0.0F;
   /**
    * Spacing captured at reset; applyInterval divides the requested height by it.
    */
   private float initialInterval;

   public ResizeTool() {
   }

   public ResizeTool(MainView mainView, StageView stageView, AppWindow appWindow) {
      super("ResizeTool", mainView, stageView, appWindow);
   }

   @Override
   public void wireListeners(MainView mainView, StageView stageView, AppWindow appWindow) {
      super.wireListeners(mainView, stageView, appWindow);
      this.setIconFor("resizeTool.png");
      this.setToolTipText(StringResources.getString("tools.ResizeTool.2"));
      // Starts disabled.
      this.setEnabled(false);
   }

   /**
    * Replaces the link handles with one LinkEndHandle per performer, tying it to the same
    * performer in the hovered set, but only while the panel asks for bridges to be shown.
    */
   private void addBridges() {
      this.doc.removeMatching(4);
      if (this.settings.isShowBridges()) {
         for(int i = 0; i < this.doc.getHandleCount(); ++i) {
            Performer performer = this.doc.getHandle(i);
            Performer counterpart = this.doc.hovered.findSame(performer);
            int counterpartIndex = this.doc.hovered.indexOf(counterpart);
            LinkEndHandle link = new LinkEndHandle(this.doc, this.doc.hovered, counterpartIndex, i);
            link.setActive(false);
            link.setThickLines(false);
            link.setShowing(false);
            this.doc.addNode(link);
         }
      }

      this.doc.refreshAll();
      this.doc.fireSetChanged();
   }

   /**
    * Example: a reset diagonal of 100 that now measures 150 shows 150.
    */
   private void updateScalePercent() {
      Handle first = this.doc.getNode(0);
      Handle opposite = this.doc.getNode(2);
      double distance = opposite.distanceTo(first);
      double percent = distance / this.diagonalLength * 100.0;
      this.settings.setWidthText(percent);
   }

   /**
    * Walks the first count handles and sums the distance from each to the one before it. The first
    * step compares handle 0 with itself and adds nothing, so the total covers count−1 gaps. For x
    * = 0, 10 and 30 that gives 0+10+20 = 30, averaged to 15. With exactly one selected, the old
    * spacing is left as it was.
    */
   private void updateInterval() {
      if (this.doc.selected.isEmpty()) {
         this.intervalSpacing = 0.0F;
      } else {
         int count = this.doc.getSelectionCount();
         if (count >= 2) {
            Performer previous = this.doc.getHandle(0);
            float total = 0.0F;

            for(int i = 0; i < count; ++i) {
               Performer current = this.doc.getHandle(i);
               total += current.position.distanceTo(previous.position);
               previous = current;
            }

            float average = total / (count - 1);
            this.intervalSpacing = average * this.doc.viewport.scale;
            this.doc.fireScaleChanged(average, 0.0F);
         }
      }

   }

   /**
    * A zero run becomes 1e-6, so a vertical line gives a very large finite slope instead of an
    * infinite one.
    */
   private float slope(Vector2 from, Vector2 to) {
      float rise = to.y - from.y;
      float run = to.x - from.x;
      if (run == 0.0F) {
         run = 1.0E-6F;
      }

      return rise / run;
   }

   /**
    * Solves slopeA·(x−startA.x)+startA.y = slopeB·(x−startB.x)+startB.y for x. Equal slopes divide
    * by zero and give an infinite or NaN result. Example: slope 1 through (0,0) and slope −1
    * through (0,2) give (0−0+0+2)/2 = 1.
    */
   private float intersectX(float slopeA, float slopeB, Vector2 startA, Vector2 endA, Vector2 startB, Vector2 endB) {
      return (slopeA * startA.x - startA.y - slopeB * startB.x + startB.y) / (slopeA - slopeB);
   }

   /**
    * Puts the crossing x back into line A; for the example above this is 1·(1−0)+0 = 1.
    */
   private float intersectY(float slopeA, float slopeB, Vector2 startA, Vector2 endA, Vector2 startB, Vector2 endB) {
      float x = this.intersectX(slopeA, slopeB, startA, endA, startB, endB);
      return slopeA * (x - startA.x) + startA.y;
   }

   // Crossing point of the line through startA and endA with the line through startB and endB
   final Vector2 intersect(Vector2 startA, Vector2 endA, Vector2 startB, Vector2 endB) {
      // Each line's slope comes from its own two points, and the ends serve only to fix that
      // slope.
      float slopeA = this.slope(startA, endA);
      float slopeB = this.slope(startB, endB);
      float x = this.intersectX(slopeA, slopeB, startA, endA, startB, endB);
      float y = this.intersectY(slopeA, slopeB, startA, endA, startB, endB);
      return new Vector2(x, y);
   }

   /**
    * Needs nodes 0–3 to exist already, so it has to follow setupBoundingBox. Each bridge measures
    * the performer's current position against the current corners.
    */
   private void rebuildBridges() {
      this.bridges.removeAllElements();

      for(int i = 0; i < this.doc.getHandleCount(); ++i) {
         Bridge bridge = new Bridge(this, this.doc.getNode(0), this.doc.getNode(1), this.doc.getNode(2), this.doc.getNode(3), this.doc.getHandle(i).position);
         this.bridges.addElement(bridge);
      }

   }

   /**
    * Scales the reset box so the spacing reaches the typed height. Example: initial spacing 10 and
    * height 15 give ratio 1.5 and growth 0.5. For a box 200 wide, dx = 50, so corners 0 and 3 move
    * left 50 and corners 1 and 2 move right 50. An initial spacing of zero would make the ratio
    * infinite, which is why onReset enables the height field only for two or more selected.
    */
   private void applyInterval() {
      float height = this.settings.getHeight();
      this.updateInterval();
      float ratio = height / this.initialInterval;
      float growth = ratio - 1.0F;
      float dx = (this.corner1.x - this.corner0.x) * growth / 2.0F;
      float dy = (this.corner3.y - this.corner0.y) * growth / 2.0F;
      Vector2 newCorner0 = new Vector2(this.corner0.x - dx, this.corner0.y - dy);
      Vector2 newCorner1 = new Vector2(this.corner1.x + dx, this.corner1.y - dy);
      Vector2 newCorner2 = new Vector2(this.corner2.x + dx, this.corner2.y + dy);
      Vector2 newCorner3 = new Vector2(this.corner3.x - dx, this.corner3.y + dy);
      this.doc.getNode(0).moveToPosition(newCorner0);
      this.doc.getNode(1).moveToPosition(newCorner1);
      this.doc.getNode(2).moveToPosition(newCorner2);
      this.doc.getNode(3).moveToPosition(newCorner3);
      this.doc.rebuildLinks();
      this.doc.addLinkNear(this.doc.getNode(0));
      this.refreshBridges();
      this.updateScalePercent();
   }

   /**
    * The field holds a percentage, so 150 becomes a growth of 0.5. The box then grows by half of
    * that on each side of the reset corners, as in applyInterval.
    */
   private void applyScale() {
      float growth = this.settings.getScale();
      growth -= 100.0F;
      growth /= 100.0F;
      float dx = (this.corner1.x - this.corner0.x) * growth / 2.0F;
      float dy = (this.corner3.y - this.corner0.y) * growth / 2.0F;
      Vector2 newCorner0 = new Vector2(this.corner0.x - dx, this.corner0.y - dy);
      Vector2 newCorner1 = new Vector2(this.corner1.x + dx, this.corner1.y - dy);
      Vector2 newCorner2 = new Vector2(this.corner2.x + dx, this.corner2.y + dy);
      Vector2 newCorner3 = new Vector2(this.corner3.x - dx, this.corner3.y + dy);
      this.doc.getNode(0).moveToPosition(newCorner0);
      this.doc.getNode(1).moveToPosition(newCorner1);
      this.doc.getNode(2).moveToPosition(newCorner2);
      this.doc.getNode(3).moveToPosition(newCorner3);
      this.doc.rebuildLinks();
      this.doc.addLinkNear(this.doc.getNode(0));
      this.refreshBridges();
      // The spacing shown here was just recomputed inside refreshBridges.
      this.settings.setHeightText(this.intervalSpacing);
   }

   /**
    * Moves each performer to its bridge crossing. The bridges read the live corner handles, so
    * this reflects wherever the corners now stand. The spacing is recomputed last, from the new
    * positions.
    */
   private void refreshBridges() {
      this.doc.rebuildLinks();
      this.doc.addLinkNear(this.doc.getNode(0));

      for(int i = 0; i < this.bridges.size(); ++i) {
         Bridge bridge = (Bridge)this.bridges.elementAt(i);
         Performer performer = this.doc.getHandle(i);
         performer.moveTo(bridge.crossing(), this.doc.viewport);
      }

      this.doc.commitChanges();
      this.doc.refreshAll();
      this.updateInterval();
   }

   /**
    * Builds the box from the performers' extreme coordinates and records the reset snapshots used
    * by the scale, interval and diagonal-drag logic.
    */
   private void setupBoundingBox() {
      int count = this.doc.getHandleCount();
      float minX = 32000.0F;
      float maxX = -32000.0F;
      float minY = 32000.0F;
      float maxY = -32000.0F;

      for(int i = 0; i < count; ++i) {
         Performer performer = this.doc.getHandle(i);
         Vector2 position = performer.position;
         if (position.x < minX) {
            minX = position.x;
         }

         if (position.x > maxX) {
            maxX = position.x;
         }

         if (position.y < minY) {
            minY = position.y;
         }

         if (position.y > maxY) {
            maxY = position.y;
         }
      }

      // Keep the box from collapsing when all performers share a coordinate
      if (minX == maxX) {
         // Example: every performer at x = 40 gives a box from 35 to 45.
         minX -= 5.0F;
         maxX += 5.0F;
      }

      if (minY == maxY) {
         minY -= 5.0F;
         maxY += 5.0F;
      }

      // Corners are requested in the order (minX,minY), (maxX,minY), (maxX,maxY), (minX,maxY).
      // Nodes 0 and 2 are therefore opposite, and every index-based corner rule in this class
      // depends on that order.
      this.doc.clearNodes();
      this.doc.findNodeNear(new Vector2(minX, minY));
      this.doc.findNodeNear(new Vector2(maxX, minY));
      this.doc.findNodeNear(new Vector2(maxX, maxY));
      this.doc.findNodeNear(new Vector2(minX, maxY));
      this.doc.rebuildLinks();
      this.doc.addLinkNear(this.doc.getNode(0));
      this.corner0 = this.doc.getNode(0).copyPosition();
      this.corner1 = this.doc.getNode(1).copyPosition();
      this.corner2 = this.doc.getNode(2).copyPosition();
      this.corner3 = this.doc.getNode(3).copyPosition();
      this.diagonal = this.corner2.subtract(this.corner0);
      this.diagonalLength = this.corner2.distanceTo(this.corner0);
      // The widening above keeps the requested corners apart on x.
      this.slope = this.diagonal.y / this.diagonal.x;
   }

   /**
    * Shifts the whole box by the offset; the performers follow through refreshBridges.
    */
   private void onEdit(Vector2 offset) {
      for(int i = 0; i < 4; ++i) {
         this.doc.getNode(i).addTo(offset);
      }

      this.refreshBridges();
      this.settings.setHeightText(this.intervalSpacing);
   }

   @Override
   public void refreshBridges(boolean finish) {
      if (this.doc.isEditable()) {
         this.doc.alignHorizontal(this.startPos);
      } else if (this.startPos == this.curPos && finish) {
         this.doc.addPerformerToRow(this.startPos, this.direction);
      } else {
         this.doc.alignHorizontal(this.startPos);

         for(int position = this.nextPosition(-1); position != -1; position = this.nextPosition(position)) {
            float ratio = this.getRatio(position);

            for(int i = 0; i < this.doc.getHandleCount(); ++i) {
               Performer performer = this.doc.selected.get(i);
               Performer counterpart = this.doc.hovered.findSame(performer);
               if (counterpart != null) {
                  Vector2 from = counterpart.position;
                  Vector2 to = performer.position;
                  float x = from.x + (to.x - from.x) * ratio;
                  float y = from.y + (to.y - from.y) * ratio;
                  Vector2 target = new Vector2(x, y);
                  Handle handle = this.doc.findNodeNear(counterpart.position);
                  Point screenPoint = this.doc.viewport.toScreenPoint(target);
                  handle.beginMove(target, screenPoint);
               }
            }

            // On finishing, the start position gets a row added; every other step is only aligned.
            if (position == this.startPos && finish) {
               this.doc.addPerformerToRow(position, this.direction);
            } else {
               this.doc.alignHorizontal(position);
            }
         }

         super.refreshBridges(finish);
      }

   }

   @Override
   public void onReset() {
      // Order matters: the box must exist before the bridges read its corners, and initialInterval
      // is copied only after updateInterval has set the spacing.
      this.doc.applyHighlighted();
      this.doc.selected.setSelectedIndex(this.startPos);
      this.doc.hovered.setSelectedIndex(this.curPos);
      this.doc.rebuildHover();
      this.doc.syncRunsFromSelected();
      this.doc.selectAllFromSelected();
      this.setupBoundingBox();
      this.addBridges();
      this.rebuildBridges();
      this.createSlideHandle();
      this.doc.setAllSelected(true);
      boolean showPaths = !this.settings.isShowSymbols();
      boolean showSymbols = this.settings.isShowSymbols();
      this.doc.setHandlesVisible(showPaths, showSymbols);
      this.doc.setLinksVisible(true);
      this.doc.setAllSelectedFlag(false);
      this.updateInterval();
      this.initialInterval = this.intervalSpacing;
      this.settings.setHeightText(this.intervalSpacing);
      // At least two selected performers are needed for a spacing, and applyInterval divides by
      // it.
      this.settings.setHeightEnabled(this.doc.getSelectionCount() >= 2);
   }

   @Override
   public void moveSelection(String key) {
      this.overlay.setStatus("EditToolArrowKeys");
      super.moveSelection(key);
      // One screen unit, converted with toWorldLength so the box moves by the world length of one
      // on-screen unit at the current zoom.
      float step = 1.0F;
      if (key == "LEFT") {
         this.onEdit(new Vector2(-this.doc.viewport.toWorldLength(step), 0.0F));
      }

      if (key == "RIGHT") {
         this.onEdit(new Vector2(this.doc.viewport.toWorldLength(step), 0.0F));
      }

      if (key == "UP") {
         this.onEdit(new Vector2(0.0F, -this.doc.viewport.toWorldLength(step)));
      }

      if (key == "DOWN") {
         this.onEdit(new Vector2(0.0F, this.doc.viewport.toWorldLength(step)));
      }

      this.refreshBridges();
   }

   /**
    * Each recognised key triggers its own update. Scale and interval edits rebuild the box from
    * the reset corners, while display and shape keys only reposition performers against the
    * current corners.
    */
   @Override
   public void onControl(ControlEvent event) {
      super.onControl(event);
      if (event.getKey() == "ShowBridges") {
         this.addBridges();
      }

      if (event.getKey() == "ShowMap") {
         this.refreshBridges();
      }

      if (event.getKey() == "ScaleChanged") {
         this.applyScale();
      }

      if (event.getKey() == "IntervalChanged") {
         this.applyInterval();
      }

      if (event.getKey() == "Scale") {
         this.refreshBridges();
      }

      if (event.getKey() == "Stretch") {
         this.refreshBridges();
      }

      if (event.getKey() == "Slant") {
         this.refreshBridges();
      }

      if (event.getKey() == "Distort") {
         this.refreshBridges();
      }

      if (event.getKey() == "ShowSymbols") {
         boolean showPaths = !this.settings.isShowSymbols();
         boolean showSymbols = this.settings.isShowSymbols();
         this.doc.setHandlesVisible(showPaths, showSymbols);
         this.refreshBridges();
      }

   }

   @Override
   public void onDragMove(StrideMouseEvent event) {
      super.onDragMove(event);
      // A selection of type 16 moves nothing else here; the performers are simply repositioned.
      if (this.selection != null && this.selection.hasType(16)) {
         this.refreshBridges();
      } else if (this.hasEditor()) {
         // Gives the index of the dragged node, 0–3 in setupBoundingBox order.
         int corner = this.doc.indexOfNode(this.selection);
         Handle node0 = this.doc.getNode(0);
         Handle node1 = this.doc.getNode(1);
         Handle node2 = this.doc.getNode(2);
         Handle node3 = this.doc.getNode(3);
         // Keeps the box rectangular: the neighbours take the dragged corner's y or x. Example:
         // dragging corner 0 to (5,8) sets node 1's y to 8 and node 3's x to 5.
         if (this.settings.getMode() == ResizeToolPanel.MODE_WIDTH) {
            if (corner == 0) {
               node1.moveToPosition(new Vector2(node1.x, this.selection.y));
               node3.moveToPosition(new Vector2(this.selection.x, node3.y));
            } else if (corner == 1) {
               node0.moveToPosition(new Vector2(node0.x, this.selection.y));
               node2.moveToPosition(new Vector2(this.selection.x, node2.y));
            } else if (corner == 2) {
               node3.moveToPosition(new Vector2(node3.x, this.selection.y));
               node1.moveToPosition(new Vector2(this.selection.x, node1.y));
            } else if (corner == 3) {
               node2.moveToPosition(new Vector2(node2.x, this.selection.y));
               node0.moveToPosition(new Vector2(this.selection.x, node0.y));
            }
         } else if (this.settings.getMode() == ResizeToolPanel.MODE_BOTH) {
            Vector2 original = this.selection.getOriginal();
            Vector2 offset = this.selection.getOffsetFromOriginal();
            // The dragged corner stays on the diagonal; the other corners follow symmetrically
            if (corner == 0) {
               offset.y = this.slope * offset.x;
               node0.moveToPosition(new Vector2(original.x + offset.x, original.y + offset.y));
               node1.moveToPosition(new Vector2(node1.x - offset.x, node1.y + offset.y));
               node2.moveToPosition(new Vector2(node2.x - offset.x, node2.y - offset.y));
               node3.moveToPosition(new Vector2(node3.x + offset.x, node3.y - offset.y));
            }

            if (corner == 1) {
               offset.y = -this.slope * offset.x;
               node0.moveToPosition(new Vector2(node0.x - offset.x, node0.y + offset.y));
               node1.moveToPosition(new Vector2(original.x + offset.x, original.y + offset.y));
               node2.moveToPosition(new Vector2(node2.x + offset.x, node2.y - offset.y));
               node3.moveToPosition(new Vector2(node3.x - offset.x, node3.y - offset.y));
            }

            if (corner == 2) {
               offset.y = this.slope * offset.x;
               node0.moveToPosition(new Vector2(node0.x - offset.x, node0.y - offset.y));
               node1.moveToPosition(new Vector2(node1.x + offset.x, node1.y - offset.y));
               node2.moveToPosition(new Vector2(original.x + offset.x, original.y + offset.y));
               node3.moveToPosition(new Vector2(node3.x - offset.x, node3.y + offset.y));
            }

            if (corner == 3) {
               offset.y = -this.slope * offset.x;
               node0.moveToPosition(new Vector2(node0.x + offset.x, node0.y - offset.y));
               node1.moveToPosition(new Vector2(node1.x - offset.x, node1.y - offset.y));
               node2.moveToPosition(new Vector2(node2.x - offset.x, node2.y + offset.y));
               node3.moveToPosition(new Vector2(original.x + offset.x, original.y + offset.y));
            }

            double percent = node2.distanceTo(node0) / this.diagonalLength * 100.0;
            this.settings.setWidthText(percent);
            this.settings.setHeightText(this.intervalSpacing);
         } else if (this.settings.getMode() == ResizeToolPanel.MODE_HEIGHT) {
            // Only the next corner in order takes the same offset, which tilts the shared edge.
            Vector2 offset = this.selection.getOffsetFromOriginal();
            if (corner == 0) {
               node1.moveToPosition(new Vector2(node1.x + offset.x, node1.y + offset.y));
            } else if (corner == 1) {
               node2.moveToPosition(new Vector2(node2.x + offset.x, node2.y + offset.y));
            } else if (corner == 2) {
               node3.moveToPosition(new Vector2(node3.x + offset.x, node3.y + offset.y));
            } else if (corner == 3) {
               node0.moveToPosition(new Vector2(node0.x + offset.x, node0.y + offset.y));
            }
         }

         this.refreshBridges();
      }

   }

   @Override
   public void setLocked(PageTabEvent event) {
      super.setLocked(event);
      // While locked, the handles and links are hidden and the performers are laid out once
      // without finishing.
      if (this.isLocked()) {
         this.doc.setAllSelectedFlag(true);
         if (this.isPreviewBridges()) {
            this.doc.removeNodeAt(4);
         } else {
            this.doc.setAllSelected(false);
         }

         this.doc.setHandlesVisible(false, false);
         this.doc.setLinksVisible(false);
         this.refreshBridges(false);
      } else {
         this.doc.setAllSelectedFlag(false);
         this.doc.setAllSelected(true);
         this.doc.removeNodeAt(Integer.MAX_VALUE);
         this.doc.setLinksVisible(true);
         // On unlock, paths and symbols are shown as alternatives, following the panel's symbol
         // setting, as in onReset.
         boolean showPaths = !this.settings.isShowSymbols();
         boolean showSymbols = this.settings.isShowSymbols();
         this.doc.setHandlesVisible(showPaths, showSymbols);
      }

   }

   @Override
   public void onChangeEnd(GraphEvent event) {
      // Draws each bridge's two construction lines in light grey, so the map shows why each
      // performer lands where it does.
      if (this.settings.isShowMap()) {
         Graphics graphics = event.getGraphics();
         graphics.setColor(Color.lightGray);

         for(int i = 0; i < this.bridges.size(); ++i) {
            Bridge bridge = (Bridge)this.bridges.elementAt(i);
            bridge.draw(graphics);
         }

      }
   }

   @Override
   public boolean beginTool() {
      if (!super.beginTool()) {
         return false;
      } else {
         // The panel is created before onReset because onReset reads it; if the base tool refuses
         // to start, no panel is created.
         this.settings = new ResizeToolPanel(this.overlay);
         this.settings.setScaleEnabled(!this.checkValid());
         this.onReset();
         this.attachTo(this.settings, StringResources.getString("tools.ResizeTool.17"));
         this.install(true);
         return true;
      }
   }
}
