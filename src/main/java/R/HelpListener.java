/*
 * Forwards the help button's click to the paste panel's showHelp, which shows the help text in a
 * message dialog over the app frame.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HelpListener implements ActionListener {

    final PasteVisualsToolPanel owner;

    HelpListener(PasteVisualsToolPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.showHelp(e);
    }
}
