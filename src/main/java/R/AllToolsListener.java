package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The listener for the checkbox which toggles symbol views. */
class AllToolsListener implements ActionListener {
    final AdjustSettings owner;

    AllToolsListener(AdjustSettings o) { owner = o; }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.host.putBoolean("ShowSymbols", owner.showSymbolsBox.isSelected());
    }
}
