package app.dialogs2;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Forwards key releases in the counts-to-insert field to the owning CountEditorDialog.
 */
class GeneratorSecondKeyListener extends KeyAdapter {
    final CountEditorDialog dialog;
    GeneratorSecondKeyListener(CountEditorDialog dialog) {
        this.dialog = dialog;
    }
    /**
     * Only key release is overridden; presses and typed keys are ignored by this adapter.
     */
    public void keyReleased(KeyEvent e) {
        dialog.onInsertCountKeyReleased(e);
    }
}
