package app.dialogs2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the first button's action events to the owning CountEditorDialog's jButton1 handler.
 */
class GeneratorActionListener implements ActionListener {
    final CountEditorDialog application;
    GeneratorActionListener(CountEditorDialog aFrame) {
        application = aFrame;
    }
    /**
     * Adds nothing of its own; the dialog handler receives the original event unchanged.
     */
    public void actionPerformed(ActionEvent e) {
        application.jButton1_actionPerformed(e);
    }
}
