package app.tools;

import app.core.AppWindow;
import app.core.StringResources;
import app.coords.Vector2;
import app.drill.Annotation;
import app.drill.Performer;
import app.graph.PathList;
import app.graph.StageView;
import app.handles.Handle;
import app.handles.LinkEndHandle;
import R.ReplaceToolPanel;
import app.sylanex.ControlEvent;
import py3d.MainView;
import stage.StrideMouseEvent;
import texttemplate.DrawTool;

import java.awt.Cursor;
import java.util.Comparator;

public class PasteTool
          extends DrawTool {
     private ReplaceToolPanel pasteDialog;
     private boolean editable = false;

     public PasteTool(
               MainView mainView,
               StageView stageView,
               AppWindow appWindow) {
          super("PasteTool", mainView, stageView, appWindow);
          setVisible(false);
     }

     @Override
     public void wireListeners(
               MainView mainView,
               StageView stageView,
               AppWindow appWindow) {
          super.wireListeners(mainView, stageView, appWindow);
     }

     // Mirrors the nodes horizontally around their average x position.
     private void init2() {
          // Sums the x of every matched node, then divides by the count; with no matched nodes the
          // division gives NaN.
          float c = 0.0f;
          int i = doc.countMatching(1);
          for (int j = 0; j < i; j++) {
               c += doc.getNode(j).x;
          }
          c /= i;
          for (int j = 0; j < i; j++) {
               Handle h = doc.getNode(j);
               // d is twice the offset from the mean, so x - d lands on the mirror side. For
               // example, with c = 10 and x = 13, d = 6 and the node moves to 7.
               float d = (h.x - c) * 2.0f;
               // The y value (h.y) is passed through unchanged, so only x is mirrored.
               h.moveToPosition(new Vector2(h.x - d, h.y));
          }
          updatePreview();
     }

     // Mirrors the nodes horizontally around the middle of the stage.
     private void refreshView() {
          int i = doc.countMatching(1);
          for (int j = 0; j < i; j++) {
               Handle h = doc.getNode(j);
               // This negates x around zero rather than around the nodes' own mean, so the result
               // depends on where the stage origin lies.
               h.moveToPosition(new Vector2(-h.x, h.y));
          }
          updatePreview();
     }

     // Mirrors the nodes vertically around their average position.
     private void resetViews() {
          float c = 0.0f;
          int i = doc.countMatching(1);
          for (int j = 0; j < i; j++) {
               c += doc.getNode(j).y;
          }
          // With no matched nodes, c becomes NaN here as well.
          c /= i;
          for (int j = 0; j < i; j++) {
               Handle h = doc.getNode(j);
               // This is the vertical counterpart of init2: a y of 13 around a mean of 10 moves to
               // 7.
               float d = (h.y - c) * 2.0f;
               h.moveToPosition(new Vector2(h.x, h.y - d));
          }
          updatePreview();
     }

     private void updateStatus() {
          // Switches to manual entry and shows the symbol panel, then flushes any handles still
          // pending before the handle size is set.
          setManualMode(true);
          pasteDialog.showSymbolPanel();
          doc.getHandles().refresh();
          doc.setIndicatorStyle(4);
     }

     private void clearAll() {
          setManualMode(false);
          pasteDialog.showBlankPanel();
          doc.selected.clear();
          doc.hovered.clear();
          // The two selections are rebuilt from startPos and curPos before the hover is
          // recomputed, and both are refreshed only afterwards.
          doc.selected.setSelectedIndex(startPos);
          doc.hovered.setSelectedIndex(curPos);
          doc.selectAll();
          doc.rebuildHover();
          doc.selected.fireChanged();
          doc.hovered.fireChanged();
          // This is the fixed-match path: it differs from flipAll only in calling selectAll where
          // flipAll applies, orders and saves the highlighted selection.
          revert();
     }

     private void flipAll() {
          setManualMode(false);
          pasteDialog.showMatchPanel();
          doc.selected.clear();
          doc.hovered.clear();
          doc.selected.setSelectedIndex(startPos);
          doc.hovered.setSelectedIndex(curPos);
          doc.applyHighlighted();
          // revert pairs selected performer i with pasted handle i, and the selection lists the
          // performers group by group, so each one copied into the pasted set is put at its index
          // there; the others follow in their order.
          PathList pasted = doc.getHandles();
          doc.selected.sort(Comparator.comparingInt(p -> {
               int k = pasted.indexOf(pasted.findSame(p));
               return (k < 0) ? Integer.MAX_VALUE : k;
          }));
          doc.saveSelection();
          doc.rebuildHover();
          doc.selected.fireChanged();
          doc.hovered.fireChanged();
          revert();
     }

     private void createPreview() {
          int i = doc.getHandleCount();
          // j holds the last shape seen, starting at -1. A performer whose shape differs from the
          // one before it starts a new group (markEnd); a run of equal shapes continues it
          // (markStart).
          short j = -1;
          for (int k = 0; k < i; k++) {
               Performer p = doc.getHandle(k);
               // Every performer has its id cleared before it is regrouped.
               p.setPerformerId((Annotation) null, (short) 0);
               short s = p.getShape();
               if (s != j) {
                    doc.getHandles().markEnd(p);
                    j = s;
               } else {
                    doc.getHandles().markStart(p);
               }
          }
     }

     @Override
     public void updatePreview() {
          int i = doc.countMatching(1);
          for (int j = 0; j < i; j++) {
               Handle src = doc.getNode(j);
               // Each matched node is deactivated, and the handle at the same index is moved onto
               // it, so node j and handle j are assumed to correspond.
               src.setActive(false);
               doc.getHandle(j).moveTo(src, doc.viewport);
          }
          super.updatePreview();
     }

     @Override
     public void onDragStart(StrideMouseEvent e) {
          super.onDragStart(e);
          if (e.isConsumed()) {
               return;
          }
          // The slide handle carries the pasted set wherever it is grabbed, not only in its hole,
          // which is a few pixels wide at the small handle size the tool sets.
          if (selection != null && selection.hasType(16) && selection.hasHitResult(1)) {
               selection.setHitResult(3);
          }
          if (hasEditor() || isEditing()) {
               return;
          }
          if (selection != null) {
               int t = selection.getType();
               if (t == 4) {
                    onBridgeClicked((LinkEndHandle) selection);
               }
          }
     }

     @Override
     public void onControl(ControlEvent e) {
          super.onControl(e);
          // Keys are compared with ==, so the match depends on the event key being the same String
          // instance as the literal.
          if (e.getKey() == "NewPerformers") {
               updateStatus();
          }
          if (e.getKey() == "FixedMatch") {
               clearAll();
          }
          if (e.getKey() == "EditableMatch") {
               flipAll();
          }
          if (e.getKey() == "Cancel") {
               deactivate();
          }
          if (e.getKey() == "InvertHorz") {
               init2();
          }
          if (e.getKey() == "InvertVert") {
               resetViews();
          }
          if (e.getKey() == "HorzMidStage") {
               refreshView();
          }
     }

     @Override
     public boolean beginTool() {
          if (!super.beginTool()) {
               return false;
          }
          pasteDialog = new ReplaceToolPanel(overlay);
          setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
          // The result decides whether the highlighted selection is saved here and, further down,
          // which matching mode is entered.
          editable = doc.applyHighlighted();
          if (editable) {
               doc.saveSelection();
          }
          // True when the row at startPos is not empty; it is handed to the panel together with
          // the edit state.
          boolean startRowFilled = !doc.getRow(startPos).isEmpty();
          pasteDialog.applyState(editable, startPos, curPos, startRowFilled);
          doc.applySnapping();
          doc.resetPositions();
          // Only the screen points: rebuild would sort the handles by group and rank, and handle j
          // must stay on node j (updatePreview) in the copied order.
          doc.getHandles().refresh();
          // When both positions are 0 the tool starts in manual (new performers) mode; otherwise
          // the editable flag chooses between the editable and fixed match.
          if ((startPos == 0) && (curPos == 0)) {
               updateStatus();
          } else if (editable) {
               flipAll();
          } else {
               clearAll();
          }
          attachTo(pasteDialog, StringResources.getString("tools.PasteTool.9"));
          doc.setAllSelected(true);
          doc.setHandlesVisible(true, false);
          // Everything is selected and flagged first, and then group 1 is excluded from both.
          doc.updateFlag(1, false);
          doc.setFlag(1, false);
          createSlideHandle();
          pasteDialog.onShown();
          install(true);
          return true;
     }

     @Override
     public void finishDrag() {
          if (!isBusy()) {
               return;
          }
          // The preview grouping is rebuilt before a manual symbol and colour are applied, and before
          // the base class commits the drag.
          createPreview();
          if (isManualMode()) {
               doc.addLabel(pasteDialog.selectorPanel.getSymbol(), pasteDialog.selectorPanel.getColor());
          }
          super.finishDrag();
     }
}
