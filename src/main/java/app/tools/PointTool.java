/*
 * Places performers one click at a time: each click on empty stage adds a node, rebuilds one
 * handle per node and shows the slide handle. Clicking a link end handle starts a bridge and sets
 * dialogPending. The next placing click then first asks through ResetMatchingDialog and is dropped
 * if declined. In manual mode finishDrag adds the panel's symbol and colour as a label before the
 * base commit.
 */
package app.tools;

import app.core.AppWindow;
import app.core.StringResources;
import app.dialogs.ResetMatchingDialog;
import app.graph.StageView;
import app.sylanex.ControlEvent;
import app.handles.Handle;
import app.handles.LinkEndHandle;
import R.PointToolPanel;
import py3d.MainView;
import stage.StrideMouseEvent;
import texttemplate.DrawTool;

public class PointTool
          extends DrawTool {
     private PointToolPanel pointDialog;
     /**
      * Set by a link end click and cleared only when the reset dialog is confirmed.
      */
     private boolean dialogPending = false;

     public PointTool() {
     }

     public PointTool(
               MainView mainView,
               StageView stageView,
               AppWindow appWindow) {
          super("PointTool", mainView, stageView, appWindow);
     }

     @Override
     public void wireListeners(
               MainView mainView,
               StageView stageView,
               AppWindow appWindow) {
          super.wireListeners(mainView, stageView, appWindow);
          setIconFor("pointTool.png");
          setTitle(StringResources.getString("tools.PointTool.2"));
          setToolTipText(StringResources.getString("tools.PointTool.3"));
     }

     @Override
     public void updatePreview() {
          // The handle list is cleared and refilled from the nodes in order, so handle j matches
          // node j and removed nodes leave no stale handle.
          int i = doc.countMatching(1);
          doc.getHandles().clear();
          for (int j = 0; j < i; j++) {
               Handle h = doc.getNode(j);
               doc.getHandles().addNode(h);
          }
          super.updatePreview();
     }

     // Asks for confirmation once a link end was clicked; returns whether to go on.
     private boolean confirmPending() {
          if (dialogPending == false) {
               return true;
          }
          // isConfirmed is read after setVisible returns. When the dialog is declined the flag
          // stays set, so the next placing click asks again.
          ResetMatchingDialog dlg = new ResetMatchingDialog(app);
          dlg.setVisible(true);
          if (dlg.isConfirmed()) {
               dialogPending = false;
          }
          return dlg.isConfirmed();
     }

     @Override
     public void onDragStart(StrideMouseEvent e) {
          super.onDragStart(e);
          if (e.isConsumed()) {
               return;
          }
          // Any hit handle blocks placement, and only a link end handle (type 4) reacts to it. A
          // click on empty stage places a node unless an editor is open or editing is in progress.
          if (selection != null) {
               int t = selection.getType();
               if (t == 4) {
                    onBridgeClicked((LinkEndHandle) selection);
                    dialogPending = true;
               }
          } else if (!hasEditor() && !isEditing()) {
               if (!confirmPending()) {
                    return;
               }
               // The node is placed at the mapped cell and point. Then the handles are rebuilt,
               // the tool reverted and the slide handle recreated for the new set.
               doc.findNodeAt(e.getMappedCell(), e.getMappedPoint());
               updatePreview();
               revert();
               createSlideHandle();
          }
     }

     @Override
     public boolean beginTool() {
          if (!super.beginTool()) {
               return false;
          }
          pointDialog = new PointToolPanel(overlay);
          doc.setAllSelected(true);
          doc.setHandlesVisible(true, false);
          // Manual mode shows the input panel for symbol and colour; otherwise the side panel is
          // shown.
          if (isManualMode()) {
               pointDialog.showInput();
          } else {
               pointDialog.showSidePanel();
          }
          attachTo(pointDialog, StringResources.getString("tools.PointTool.5"));
          pointDialog.focusInput();
          install(true);
          return true;
     }

     @Override
     public void finishDrag() {
          if (!isBusy()) {
               return;
          }
          if (isManualMode()) {
               doc.addLabel(pointDialog.symbolColorPanel.getSymbol(), pointDialog.symbolColorPanel.getColor());
          }
          super.finishDrag();
     }

     // Accept stores the placed performers; the tool then starts again for the next clicks.
     @Override
     public void onNodeRemoved(ControlEvent e) {
          super.onNodeRemoved(e);
          activate();
     }
}
