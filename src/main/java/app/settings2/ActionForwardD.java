/*
 * Click listener that passes each action event straight to the install info panel's
 * onUninstallClicked method; it holds only that panel reference.
 */
package app.settings2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwardD implements ActionListener {

    final InstallInfoPanel target;

    ActionForwardD(InstallInfoPanel target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        target.onUninstallClicked( event );
    }
}
