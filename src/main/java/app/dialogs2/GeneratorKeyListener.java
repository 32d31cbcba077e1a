package app.dialogs2;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Forwards key releases in the first text field to the owning CountEditorDialog.
 */
class GeneratorKeyListener extends KeyAdapter {
    final CountEditorDialog application;
    GeneratorKeyListener(CountEditorDialog aFrame) {
        application = aFrame;
    }
    /**
     * Only key release is overridden; presses and typed keys are ignored by this adapter.
     */
    public void keyReleased(KeyEvent e) {
        application.jTextField1_keyReleased(e);
    }
}
