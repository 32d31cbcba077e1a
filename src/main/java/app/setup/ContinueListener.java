/*
 * Forwards a press of the continue button to its owning panel as a "UserInput" property change
 * whose new value is a text from the string resources.
 */
package app.setup;

import app.core.StringResources;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ContinueListener implements ActionListener {
    final GroupPickPanel owner;

    ContinueListener(GroupPickPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.firePropertyChange("UserInput", "", StringResources.getString("ppt.PPTSetupHelpPickGroupPanel.4"));
    }
}
