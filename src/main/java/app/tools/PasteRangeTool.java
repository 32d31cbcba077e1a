/*
 * Pastes the range held by the application's RangeWorker over startPos to curPos, using the
 * options chosen in a PasteToolPanel. The worker is taken from the AppWindow at construction.
 * beginTool builds the panel and fills its labels, and applyPaste passes the panel's rebuild flags
 * and insert and invert choices to the worker. The paste runs when the page becomes locked or when
 * finishDrag completes, and finishDrag then ends the tool and refreshes the toolbar.
 */
package app.tools;

import app.core.AppWindow;
import app.core.StringResources;
import app.graph.StageView;
import app.model.RangeWorker;
import app.track.PageTabEvent;
import app.sylanex.ControlEvent;
import py3d.MainView;
import R.PasteToolPanel;
import texttemplate.Tool;

import java.awt.Cursor;

public class PasteRangeTool extends Tool
{
   private PasteToolPanel pasteSession;
   /**
    * Obtained once in the constructor and reused for every paste.
    */
   private RangeWorker clipboard;

   public PasteRangeTool(MainView mainView, StageView stageView, AppWindow appWindow) {
      super("PasteRangeTool", 1, mainView, stageView, appWindow);

      setVisible(false);
      setUndoEnabled(false);
      clipboard = appWindow.getRangeWorker();
   }

   @Override
   public void wireListeners(MainView mainView, StageView stageView, AppWindow appWindow) {
      super.wireListeners(mainView, stageView, appWindow);
   }

   /**
    * The adjust flags are set first, so the commit runs with this panel's rebuild choices.
    */
   private void applyPaste() {
      clipboard.setAdjustFlags(pasteSession.isRebuildBefore(), pasteSession.isRebuildAfter());
      clipboard.commitRange(startPos, curPos, pasteSession.isInsert(), pasteSession.isInvert());
   }

   @Override
   public void setLocked(PageTabEvent event) {
      super.setLocked(event);

      if (isLocked())
         applyPaste();
      else
         overlay.setTitle("");
   }

   @Override
   public void onControl(ControlEvent event) {
      super.onControl(event);
      if (event.getKey() == "Cancel") {
         cancelDrag();
      }
   }

   @Override
   public boolean beginTool() {
      if (!super.beginTool())
         return false;

      pasteSession = new PasteToolPanel(overlay);
      setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
      attachTo(pasteSession, StringResources.getString("tools.PasteRangeTool.1"));

      pasteSession.updateLabels(startPos, curPos, app.getRangeWorker());
      pasteSession.onShown();

      overlay.setStatus(StringResources.getString("tools.PasteRangeTool.2"));
      install(false);

      return true;
   }

   @Override
   public void endTool() {
      detach();
      super.endTool();
   }

   @Override
   public void cancelDrag() {
      // Ignored when no drag is in progress; otherwise the title is cleared after the base cancel.
      if (!isBusy())
         return;
      super.cancelDrag();

      overlay.setTitle("");
   }

   @Override
   public void finishDrag() {
      if (!isBusy())
         return;
      // The wait cursor is set before the paste so the stage shows it while the work runs; endTool
      // puts the default cursor back.
      setToolCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

      applyPaste();
      // endTool detaches the panel before the base endTool runs, and the toolbar is refreshed only
      // after the tool has ended.
      endTool();
      toolbar.refresh();
   }
}
