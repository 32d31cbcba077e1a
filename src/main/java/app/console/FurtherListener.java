/*
 * Further button's action: hands each click to the ID panel, which grows every selected
 * performer's size by one.
 */
package app.console;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FurtherListener implements ActionListener {
    final PerformerIdPanel panel;

    FurtherListener(PerformerIdPanel panel) { this.panel = panel; }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.onFurtherClicked(e);
    }
}
