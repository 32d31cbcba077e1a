package app.dialogs2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the Insert button's action events to the owning CountEditorDialog.
 */
class GeneratorActionListener implements ActionListener {
    final CountEditorDialog dialog;
    GeneratorActionListener(CountEditorDialog dialog) {
        this.dialog = dialog;
    }
    /**
     * Adds nothing of its own; the dialog handler receives the original event unchanged.
     */
    public void actionPerformed(ActionEvent e) {
        dialog.onInsert(e);
    }
}
