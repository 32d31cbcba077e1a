/*
 * Shows a modal message box, owned by the settings panel's application frame, with the localized
 * text under key settings.PnlDisplay.10 each time its source fires; it changes no settings.
 */
package app.settings2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import app.core.StringResources;

class DisplayMessageListener implements ActionListener {

    final SettingsPanel dialog;

    DisplayMessageListener(SettingsPanel dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        JOptionPane.showMessageDialog( dialog.appContext.getDisplayHelper().getFrame(),
                StringResources.getString( "settings.PnlDisplay.10" )
        );
    }
}
