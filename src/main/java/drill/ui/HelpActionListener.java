/*
 * Shows a localized message dialog, parented to the properties panel's owner frame, whenever the
 * component it is registered on fires an action, such as toggling the count-restriction box.
 */
package drill.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import app.core.StringResources;

class HelpActionListener implements ActionListener {
    final PropertiesPanel panel;

    HelpActionListener(PropertiesPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        JOptionPane.showMessageDialog(panel.ownerFrame, StringResources.getString("drill.PnlProperties.11"));
    }
}
