package app.settings2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to the options dialog's cancel handler
 */
class CancelButtonListener implements  ActionListener {

    /**
     * Keeps the dialog whose onCancel handler receives every action from this listener.
     */
    CancelButtonListener(OptionsDialog parent) {
        this.owner  = parent;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.onCancel(e);
    }
    private final OptionsDialog owner;
}
