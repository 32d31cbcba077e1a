package app.dialogs2;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Forwards key releases in the delete-to field to the owning CountEditorDialog.
 */
class GeneratorFourthKeyListener extends KeyAdapter {
    final CountEditorDialog dialog;
    GeneratorFourthKeyListener(CountEditorDialog dialog) {
        this.dialog = dialog;
    }
    /**
     * Only key release is overridden; presses and typed keys are ignored by this adapter.
     */
    public void keyReleased(KeyEvent e) {
        dialog.onDeleteToKeyReleased(e);
    }
}
