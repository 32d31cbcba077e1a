package app.dialogs2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the Delete button's action events to the owning CountEditorDialog.
 */
class GeneratorSecondActionListener implements ActionListener {
    final CountEditorDialog dialog;
    GeneratorSecondActionListener(CountEditorDialog dialog) {
        this.dialog = dialog;
    }
    /**
     * Adds nothing of its own; the dialog handler receives the original event unchanged.
     */
    public void actionPerformed(ActionEvent e) {
        dialog.onDelete(e);
    }
}
