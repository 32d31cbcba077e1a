package app.dialogs2;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Forwards key releases in the second text field to the owning CountEditorDialog.
 */
class GeneratorSecondKeyListener extends KeyAdapter {
    final CountEditorDialog application;
    GeneratorSecondKeyListener(CountEditorDialog aFrame) {
        application = aFrame;
    }
    /**
     * Only key release is overridden; presses and typed keys are ignored by this adapter.
     */
    public void keyReleased(KeyEvent e) {
        application.jTextField2_keyReleased(e);
    }
}
