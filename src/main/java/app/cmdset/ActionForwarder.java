package app.cmdset;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Proxy ActionListener that dispatches ActionEvents to the
 * dialog's okAction method.
 *
 * @see TextInputDialog
 */
class ActionForwarder implements ActionListener {
    
    /**
     * The dialog receives every action event unchanged, so okAction sees the original source and
     * command string.
     */
    final TextInputDialog owner;
    
    /** Creates a new instance of ActionForwarder */
    ActionForwarder(TextInputDialog owner) { 
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        owner.okAction(evt);
    }

}
