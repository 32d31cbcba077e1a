/*
 * While a control panel is open, sets hidden, pushes the frame override, the handles and the
 * selection to the controller, and picks its mode from the tool name; closing clears hidden and
 * the selection.
 */
package app.realview;

import app.sylanex.ControlEvent;
import app.sylanex.ControlListener;

class ToolSelectionListener extends ControlListener {

	@Override
	public void onOpen(ControlEvent event) {
		dialog.hidden = true;
		// updatePending ends true for a tool named AdjustTool or ResizeTool, compared ignoring
		// case; the |= keeps an earlier match.
		dialog.updatePending = event.getControlPanel().getTool().getToolName().equalsIgnoreCase("AdjustTool");
		dialog.updatePending |= event.getControlPanel().getTool().getToolName().equalsIgnoreCase("ResizeTool");
		dialog.controller.setOverrideFrame(dialog.drill.getVideoSettings());
		dialog.controller.addNotes(dialog.sceneData.getHandles());
		dialog.controller.setSelection(dialog.sceneData.selected);
		if (event.getControlPanel().getTool().getToolName().equalsIgnoreCase("PasteVisualsTool"))
			dialog.controller.setMode(SceneDirector.stateHold);
		else
			dialog.controller.setMode(SceneDirector.stateStop);
	}

	@Override
	public void onClose(ControlEvent event) {
		dialog.hidden = false;
		dialog.controller.resetSelection();
	}

	final RealViewDialog dialog;

	ToolSelectionListener(RealViewDialog dialog) {
		this.dialog = dialog;
	}
}
