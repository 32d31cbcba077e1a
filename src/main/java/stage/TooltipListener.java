/*
 * Shows the undo name after an undo, and the redo name after a redo, as the stride panel's
 * tooltip.
 */
package stage;

import undo.UndoEvent;
import undo.UndoListener;

// Show undo/redo names as tooltip
class TooltipListener extends UndoListener {
	final StridePanel panel;

	TooltipListener(StridePanel panel) {
		this.panel=panel;
	}

    @Override
    public void undoPerformed(UndoEvent e){
	panel.tooltip.show(e.getUndoName());
    }

    @Override
    public void redoPerformed(UndoEvent e) {
        panel.tooltip.show(e.getRedoName());
    }
}
