/*
 * Selects performers by click or by dragging a rectangle, and reports the spacing of the result. A
 * click on a visible performer replaces the selection with its overlapping group; Shift adds that
 * group, and Control toggles just that performer. A click on empty stage clears the selection
 * unless a modifier is held. A drag builds a closed outline of links from the press cell to the
 * current cell, and on release every visible performer sharing a shape with one inside it is
 * selected. Ending the tool saves and queues the selection, and a later double click applies the
 * queued selection.
 */
package app.tools;

import app.core.AppWindow;
import app.core.StringResources;
import app.coords.Vector2;
import app.drill.Annotation;
import app.drill.Performer;
import app.graph.StageView;
import app.fontchooser.WireSegment;
import app.track.PageTabEvent;
import py3d.MainView;
import stage.StrideMouseEvent;
import texttemplate.Tool;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;

public class PointerTool
          extends Tool {
     /**
      * Press cell of the current drag; onDragMove draws nothing while it is null.
      */
     private WireSegment marquee = null;
     /**
      * Scratch list for selectInRectangle that holds at most one performer per shape; it is
      * emptied before and after each use.
      */
     private Annotation pickedItems = new Annotation();

     public PointerTool() {
     }

     public PointerTool(
               MainView mainView,
               StageView stageView,
               AppWindow appWindow) {
          super("PointerTool", 2, mainView, stageView, appWindow);
          setUndoEnabled(false);
     }

     @Override
     public void wireListeners(
               MainView mainView,
               StageView stageView,
               AppWindow appWindow) {
          super.wireListeners(mainView, stageView, appWindow);
          setIconFor("pointerTool.png");
          setTitle(StringResources.getString("tools.PointerTool.2"));
          setToolTipText(StringResources.getString("tools.PointerTool.3"));
     }

     // Adds the performer unless one of the same shape was already picked.
     private void addToSelection(Performer hnd) {
          if (hnd.isHiddenOrHighlighted()) {
               return;
          }
          short s = hnd.getShape();
          int i = pickedItems.size();
          for (int j = 0; j < i; j++) {
               if (pickedItems.get(j).getShape() == s) {
                    return;
               }
          }
          pickedItems.add(hnd);
     }

     private void selectInRectangle() {
          // Links 0 and 2 are the opposite corners of the outline built in onDragMove: the press
          // cell and the current cell. The swaps order them so that a is top left and b bottom
          // right; for a = (50, 10) and b = (20, 40) they become (20, 10) and (50, 40).
          Point a = doc.getLink(0).location;
          Point b = doc.getLink(2).location;
          if (a.x > b.x) {
               int i = a.x;
               a.x = b.x;
               b.x = i;
          }
          if (a.y > b.y) {
               int i = a.y;
               a.y = b.y;
               b.y = i;
          }
          pickedItems.clear();
          int i = doc.getHandleCount();
          for (int j = 0; j < i; j++) {
               Performer hnd = doc.getHandle(j);
               Point p = hnd.getScreenPoint(doc.viewport);
               // The comparisons are strict, so a performer exactly on an edge of the rectangle is
               // not taken.
               if ((p.x > a.x) && (p.y > a.y) && (p.x < b.x) && (p.y < b.y)) {
                    if ((hnd.isHiddenOrHighlighted() == false)) {
                         addToSelection(hnd);
                    }
               }
          }
          // Second pass: each picked shape selects every visible performer of that shape, inside
          // the rectangle or not, so a shape that is only partly enclosed is selected whole.
          // Listeners are told only if something was added.
          boolean q = false;
          int n = pickedItems.size();
          for (int j = 0; j < n; j++) {
               short r = pickedItems.get(j).getShape();
               for (int k = 0; k < doc.getHandleCount(); k++) {
                    Performer m = doc.getHandle(k);
                    if ((m.getShape() == r) && !m.isHiddenOrHighlighted()) {
                         q = true;
                         doc.selected.addItem(m, true);
                    }
               }
          }
          if (q) {
               doc.selected.fireChanged();
          }
          pickedItems.clear();
     }

     /**
      * Sums the distances between performers that follow each other in selection order and divides
      * by the number of gaps. For three selected performers at x 0, 3 and 9 on a line, the total
      * is 9 over 2 gaps, giving 4.5. With fewer than two selected, both values stay 0.
      */
     private void updateAverageSpacing() {
          float prev = 0.0f;
          float avg = 0.0f;
          if (doc.selected.isEmpty() == false) {
               int n = doc.selected.size();
               int i = 0;
               Performer last = null;
               for (int j = 0; j < n; j++) {
                    Performer curr = doc.selected.get(j);
                    if (last != null) {
                         prev += curr.position.distanceTo(last.position);
                         i++;
                    }
                    last = curr;
               }
               if (i > 0) {
                    avg = prev / i;
               }
          }
          doc.fireScaleChanged(avg, prev);
     }

     @Override
     public void onDragStart(StrideMouseEvent e) {
          super.onDragStart(e);
          if (e.isConsumed()) {
               return;
          }
          // Old outline links are cleared and the press cell is kept for the marquee even when a
          // performer is hit, so a drag that starts on a performer still draws a rectangle.
          doc.clearLinks();
          marquee = new WireSegment(doc, e.getCell(), e.getMousePoint());
          if (!hasEditor()) {
               if (doc.getHandleCount() == 0) {
                    doc.selectRun(startPos);
               }
               Performer hnd = doc.getHandles().findAt(e.getCell());
               if (hnd == null) {
                    if ((e.isShiftDown() == false) &&
                              (e.isControlDown() == false)) {
                         doc.clearAll();
                    }
               } else if (hnd.isHiddenOrHighlighted() == false) {
                    if (e.isControlDown()) {
                         // Control toggles only the hit performer. Shift and a plain click both
                         // use selectOverlapping, and the plain click clears the selection first.
                         if (doc.selected.find(hnd) != null) {
                              doc.selected.remove(hnd);
                         } else {
                              doc.selected.addItem(hnd, false);
                         }
                         doc.selected.fireChanged();
                    } else if (e.isShiftDown()) {
                         doc.selectOverlapping(hnd);
                         doc.selected.fireChanged();
                    } else {
                         doc.clearAll();
                         doc.selectOverlapping(hnd);
                         doc.selected.fireChanged();
                    }
               }
          }
     }

     @Override
     public void onDragMove(StrideMouseEvent e) {
          super.onDragMove(e);
          if (marquee == null) {
               return;
          }
          // Once the pointer leaves the press cell, the outline is rebuilt on each move in this
          // order: the press cell, the corner at (press x, current y), the current cell, the
          // corner at (current x, press y), and the press cell again to close it.
          if (!marquee.isEqualTo(e.getCell())) {
               doc.clearLinks();
               doc.addLinkObject(marquee);
               doc.addLinkNear(new Vector2(marquee.x, e.getCell().y));
               doc.addLinkNear(e.getCell());
               doc.addLinkNear(new Vector2(e.getCell().x, marquee.y));
               doc.addLinkObject(marquee);
          }
     }

     @Override
     public void onDragEnd(StrideMouseEvent e) {
          super.onDragEnd(e);
          // Links exist only if the drag left the press cell, so a plain click skips the
          // rectangle. The spacing is reported after every release.
          if (doc.getLinkCount() > 0) {
               selectInRectangle();
          }
          doc.clearLinks();
          doc.selected.fireChanged();
          updateAverageSpacing();
     }

     @Override
     public void setRange(PageTabEvent e) {
          super.setRange(e);
          // While the tool is in use, a new range reselects the run at the new start position.
          if (isBusy()) {
               doc.selected.setSelectedIndex(startPos);
               doc.selectRun(startPos);
               doc.selected.fireChanged();
          }
     }

     @Override
     public void setLocked(PageTabEvent e) {
          super.setLocked(e);
          // Locking hides the selection and the outline; unlocking shows them again and fires a
          // change to redraw them.
          if (isLocked()) {
               doc.selected.setVisible(false);
               doc.setLinksVisible(false);
          } else {
               doc.selected.setVisible(true);
               doc.setLinksVisible(true);
               doc.selected.fireChanged();
          }
     }

     @Override
     public void handleMousePress(MouseEvent evt) {
          // A double click activates the tool if needed and applies the selection queued by
          // endTool at startPos. Any other press goes to the base handler.
          if (evt.getClickCount() == 2) {
               if (!isSelected()) {
                    activate();
               }
               doc.applyQueuedSelection(startPos);
          } else {
               super.handleMousePress(evt);
          }
     }

     @Override
     public boolean beginTool() {
          if (!super.beginTool()) {
               return false;
          }
          doc.applyHighlighted();
          doc.selected.setVisible(true);
          doc.setLinksVisible(true);
          doc.selected.setSelectedIndex(startPos);
          doc.selectRun(startPos);
          doc.selected.fireChanged();
          setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
          install(false);
          overlay.setStatus("PointerTool");
          return true;
     }

     @Override
     public void endTool() {
          // The selection is always saved, but queued only when at least one performer is
          // selected.
          doc.saveSelection();
          if (doc.selected.size() > 0) {
               doc.queueSelection();
          }
          super.endTool();
     }
}
