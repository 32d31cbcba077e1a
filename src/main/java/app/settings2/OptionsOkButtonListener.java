package app.settings2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to the options dialog's OK handler
 */
class OptionsOkButtonListener implements  ActionListener {

    /**
     * Keeps the dialog whose onOk handler receives every action from this listener.
     */
    OptionsOkButtonListener(OptionsDialog parent) {
        this.owner  = parent;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.onOk(e);
    }
    /**
     * Set once in the constructor; a null parent is accepted there but makes every action throw
     * NullPointerException.
     */
    private final OptionsDialog owner;
}
