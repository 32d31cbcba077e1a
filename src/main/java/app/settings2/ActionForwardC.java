/*
 * Click listener that passes every action event, unchanged, to the install info panel's
 * onOpenInstallDialog method and keeps no other state.
 */
package app.settings2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwardC implements ActionListener {

    final InstallInfoPanel target;

    ActionForwardC(InstallInfoPanel target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        target.onOpenInstallDialog( event );
    }
}
