/*
 * Forwards the symbol mode button's action to showSymbolCard, which shows the symbol card and
 * reports its text.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SymbolActionListener implements ActionListener {
    final ProfileSelToolPanel panel;

    SymbolActionListener(ProfileSelToolPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        panel.showSymbolCard(event);
    }
}
