/*
 * Applies one pace value, stored as a performer's parameter bits, to every matching handle in the
 * run cells after curPos. beginTool resets the document, shows the selection at startPos and seeds
 * the PaceToolPanel with the result of findCommonPace. refreshBridges writes the panel's pace into
 * each matching handle, cell by cell, and aligns each cell. setRange and onSelection enable the
 * tool only when the selected flag is set and startPos differs from curPos, and setLocked switches
 * history recording and handle visibility.
 */
package app.tools;

import app.core.AppWindow;
import app.core.StringResources;
import app.drill.Performer;
import app.graph.GraphEvent;
import app.graph.StageView;
import app.sylanex.ControlEvent;
import app.track.PageTabEvent;
import py3d.MainView;
import R.PaceToolPanel;
import texttemplate.BridgeTool;

import java.awt.Cursor;

public class PaceTool extends BridgeTool
{
   private PaceToolPanel paceSession;

   public PaceTool() {
   }

   public PaceTool(MainView mainView, StageView stageView, AppWindow appWindow) {
      super("PaceTool", mainView, stageView, appWindow);
   }

   @Override
   public void wireListeners(MainView mainView, StageView stageView, AppWindow appWindow) {
      super.wireListeners(mainView, stageView, appWindow);

      setIconFor("paceTool.png");
      setTitle(StringResources.getString("tools.PaceTool.2"));
      setToolTipText(StringResources.getString("tools.PaceTool.3"));
      setEnabled(false);
   }

   /**
    * Walks the cells after curPos and returns the parameter bits shared by every handle that
    * matches a selected performer. It returns -1 when they differ, when no match is found or when
    * curPos is -1. With bits 2, 2 and 4, the third value breaks the match and -1 is returned at
    * once.
    */
   private int findCommonPace() {
      int next = 0, pace = -1;

      int cell = curPos;
      if (cell != -1)
         cell = nextPosition(cell);

      while (cell != -1) {
         doc.selectRunItems(cell, doc.selected);
         for (int i = 0; i < doc.getHandleCount(); i++) {
            Performer src = doc.selected.get(i);
            Performer dst = doc.getHandles().findSame(src);
            if (dst != null) {
               next = dst.getParamBits();
               if (pace != -1 && next != pace) {
                  pace = -1;
                  return pace;
               } else
                  pace = next;
            }
         } // for
         cell = nextPosition(cell);
      } // while

      return pace;
   }

   @Override
   public void refreshBridges(boolean isDrag) {
      if (doc.isEditable()) {
         doc.alignHorizontal(startPos);
         return;
      }

      if (startPos == curPos && isDrag) {
         doc.addPerformerToRow(startPos, direction);
         return;
      }

      int pace = paceSession.getPace();
      if (pace == -1)  // mixed run not allowed
         return;

      int cell = curPos;
      if (cell != -1)
         cell = nextPosition(cell);

      while (cell != -1) {
         doc.selectRunItems(cell, doc.selected);

         for (int i = 0; i < doc.getHandleCount(); i++) {
            Performer src = doc.selected.get(i);
            Performer dst = doc.getHandles().findSame(src);
            if (dst != null) {
               // A pace of 4 is written as 2 on the start cell; every other cell takes the panel
               // value unchanged.
               if (cell == startPos && pace == 4)
                  dst.setParamBits(2);
               else
                  dst.setParamBits(pace);
            }
         } // for

         doc.alignHorizontal(cell);
         cell = nextPosition(cell);
      }

      super.refreshBridges(isDrag);
   }

   @Override
   public void onControl(ControlEvent event) {
      super.onControl(event);
      if (event.getKey() == "Pace") {
         doc.normalizeRange(startPos, curPos);
      }
   }

   @Override
   public void setRange(PageTabEvent event) {
      super.setRange(event);
      // A range of one cell disables the tool, and any drag in progress is cancelled.
      setEnabled(isSelectedFlag() & startPos != curPos);
      cancelDrag();
   }

   @Override
   public void onSelection(GraphEvent event) {
      super.onSelection(event);
      setEnabled(isSelectedFlag() & startPos != curPos);
   }

   @Override
   public void setLocked(PageTabEvent event) {
      super.setLocked(event);

      // Locking turns on history and writes the pace into the bridges once; unlocking turns
      // history off and shows the handles again.
      if (isLocked()) {
         setRecordHistory(true);
         doc.removeNodeAt(4);
         doc.setHandlesVisible(false, false);
         refreshBridges(false);
      } else {
         setRecordHistory(false);
         doc.removeNodeAt(Integer.MAX_VALUE);
         doc.setHandlesVisible(true, false);
      }
   }

   @Override
   public boolean beginTool() {
      if (!super.beginTool())
         return false;

      paceSession = new PaceToolPanel(overlay);
      attachTo(paceSession, StringResources.getString("tools.PaceTool.5"));

      setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));

      doc.resetState();
      doc.applyHighlighted();
      doc.selected.setSelectedIndex(startPos);
      doc.selected.setVisible(true);

      install(false);
      // Runs after the selection is set at startPos, so the panel opens at the pace the run
      // already shares, or -1 when it is mixed.
      paceSession.setPace(findCommonPace());
      overlay.setStatus("PaceTool");
      paceSession.onShown();

      return true;
   }
}
