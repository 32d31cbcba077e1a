package app.dialogs2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the second button's action events to the owning CountEditorDialog's jButton2 handler.
 */
class GeneratorSecondActionListener implements ActionListener {
    final CountEditorDialog application;
    GeneratorSecondActionListener(CountEditorDialog aFrame) {
        application = aFrame;
    }
    /**
     * Adds nothing of its own; the dialog handler receives the original event unchanged.
     */
    public void actionPerformed(ActionEvent e) {
        application.jButton2_actionPerformed(e);
    }
}
