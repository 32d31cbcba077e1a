/*
 * Pastes a chosen visuals preset onto the performers of a range of runs, and keeps the result
 * reversible through the logger's snapshot. beginTool selects the highlighted performers, loads
 * the panel with the range and the shared PresetManager, and takes a snapshot. Locking the page
 * applies the preset as a preview, and unlocking recalls the snapshot. finishDrag applies the
 * preset for good, saves the snapshot and ends the tool. cancelDrag, a range change or the Cancel
 * control recall the snapshot instead. applyVisuals walks each run, maps each performer to one
 * visual of the preset by an offset, and writes the run back.
 */
package app.tools;

import app.core.AppWindow;
import app.core.StringResources;
import app.drill.Annotation;
import app.drill.Performer;
import app.drill.PerformerVisuals;
import app.graph.StageView;
import R.PasteVisualsToolPanel;
import app.sylanex.ControlEvent;
import app.visuals.Preset;
import app.visuals.PresetManager;
import app.track.PageTabEvent;
import py3d.MainView;
import texttemplate.Tool;

import java.awt.Cursor;

public class PasteVisualsTool
          extends Tool {
     private PasteVisualsToolPanel visualsDialog;
     /**
      * Created once in the constructor and passed to the panel on every beginTool, so presets are
      * kept from one use of the tool to the next.
      */
     private PresetManager visualsSettings;

     public PasteVisualsTool(
               MainView mainView,
               StageView stageView,
               AppWindow appWindow) {
          super("PasteVisualsTool", 1, mainView, stageView, appWindow);
          setVisible(false);
          setUndoEnabled(false);
          visualsSettings = new PresetManager(appWindow);
     }

     @Override
     public void wireListeners(
               MainView mainView,
               StageView stageView,
               AppWindow appWindow) {
          super.wireListeners(mainView, stageView, appWindow);
     }

     /**
      * Returns false when the panel yields no preset; otherwise returns true after every run in
      * the range is written.
      */
     public boolean applyVisuals() {
          Preset v = visualsDialog.copySelectedPaste();
          if (v == null) {
               return false;
          }
          // j is the last run and k the first, so k skips the lower end of the range unless both
          // ends meet. With startPos 2 and curPos 5 the loop covers runs 3 to 5; with both at 4, k
          // is min(5, 4) = 4 and only run 4 is done.
          int j = Math.max(startPos, curPos);
          int k = Math.min(Math.min(startPos, curPos) + 1, j);
          int l = 0;
          boolean q = true;
          for (int m = k; (m <= j) && q; m++) {
               doc.selectFromRun(m, doc.selected);
               Annotation sel = doc.getDragState();
               // Each run starts its offset at its own index l and lowers it by v.sequence per
               // performer, so run l, performer r asks for visual l - r * sequence. With sequence
               // 1, run 1 gets offsets 1, 0, -1 and so on.
               int offset = l;
               for (int r = 0; r < sel.size(); r++) {
                    Performer hnd;
                    if (v.invertSequence) {
                         hnd = sel.get(sel.size() - r - 1);
                    } else {
                         hnd = sel.get(r);
                    }
                    PerformerVisuals vis = v.getFilteredVisual(offset);
                    PerformerVisuals hidden = hnd.getExpression();
                    // With no visual for this offset, an existing expression is reduced by
                    // stripEnabled, and a performer without one is left as it is. Otherwise a new
                    // expression is taken whole, while an existing one is merged and stored only
                    // when mergeFrom returns true.
                    if (vis == null) {
                         if (hidden != null) {
                              vis = v.stripEnabled(hidden);
                              hnd.replaceExpression(vis);
                         }
                    } else {
                         vis.setDirty(true);
                         if (hidden == null) {
                              hnd.replaceExpression(vis);
                         } else {
                              boolean del = hidden.mergeFrom(vis, true);
                              if (del) {
                                   hnd.replaceExpression(hidden);
                              }
                         }
                    }
                    hnd.setOverlayExpression((PerformerVisuals) null);
                    offset -= v.sequence;
               }
               // Each run is written back as soon as its performers are done, before the next run
               // is selected into doc.selected.
               doc.writeRun(m);
               l++;
          }
          doc.fireReset();
          doc.clearModelHistory();
          return true;
     }

     @Override
     public void setLocked(PageTabEvent e) {
          super.setLocked(e);
          doc.setAllSelected(!isLocked());
          doc.setHandlesVisible(!isLocked(), false);
          // Locking applies the preset so the page shows the result; unlocking recalls the
          // snapshot taken in beginTool and drops that result. Selection and handles are shown
          // only while unlocked.
          if (isLocked()) {
               applyVisuals();
          } else {
               logger.recallSnapshot(false);
          }
     }

     @Override
     public void setRange(PageTabEvent e) {
          super.setRange(e);
          // A range change discards any pasted preview by cancelling the drag.
          cancelDrag();
     }

     @Override
     public void onControl(ControlEvent e) {
          super.onControl(e);
          if (e.getKey() == "Cancel") {
               cancelDrag();
          }
     }

     @Override
     public boolean beginTool() {
          if (!super.beginTool()) {
               return false;
          }
          doc.applyHighlighted();
          doc.selected.setSelectedIndex(startPos);
          doc.selected.fireChanged();
          visualsDialog = new PasteVisualsToolPanel(overlay);
          setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
          attachTo(visualsDialog, StringResources.getString("tools.PasteVisualsTool.0"));
          visualsDialog.load(startPos, curPos, visualsSettings);
          visualsDialog.reset();
          // No source tool: undoing the paste must not restart this tool, whose ending pastes again.
          logger.takeSnapshot(null, StringResources.getString("tools.PasteVisualsTool.0"));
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
          // Acts only during a drag: the base cancel runs first, then the snapshot from beginTool
          // is recalled, undoing any applied visuals.
          if (!isBusy()) {
               return;
          }
          super.cancelDrag();
          logger.recallSnapshot(false);
     }

     @Override
     public void finishDrag() {
          if (!isBusy()) {
               return;
          }
          // The preset is applied once more, then the snapshot is saved and the tool ends. The
          // toolbar is refreshed last so that it reflects the ended tool.
          applyVisuals();
          logger.saveSnapshot(false);
          endTool();
          toolbar.refresh();
     }
}
