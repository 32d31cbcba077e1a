package app.dialogs2;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Forwards key releases in the fourth text field to the owning CountEditorDialog.
 */
class GeneratorFourthKeyListener extends KeyAdapter {
    final CountEditorDialog application;
    GeneratorFourthKeyListener(CountEditorDialog aFrame) {
        application = aFrame;
    }
    /**
     * Only key release is overridden; presses and typed keys are ignored by this adapter.
     */
    public void keyReleased(KeyEvent e) {
        application.jTextField4_keyReleased(e);
    }
}
