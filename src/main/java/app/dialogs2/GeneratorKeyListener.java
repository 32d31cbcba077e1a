package app.dialogs2;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Forwards key releases in the insert-after field to the owning CountEditorDialog.
 */
class GeneratorKeyListener extends KeyAdapter {
    final CountEditorDialog dialog;
    GeneratorKeyListener(CountEditorDialog dialog) {
        this.dialog = dialog;
    }
    /**
     * Only key release is overridden; presses and typed keys are ignored by this adapter.
     */
    public void keyReleased(KeyEvent e) {
        dialog.onInsertAfterKeyReleased(e);
    }
}
