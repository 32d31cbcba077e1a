/*
 * Closer button's action: hands each click to the ID panel, which shrinks every selected
 * performer's size by one.
 */
package app.console;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloserListener implements ActionListener {
    final PerformerIdPanel panel;
    CloserListener(PerformerIdPanel panel) { this.panel = panel; }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.onCloserClicked(e);
    }
}
