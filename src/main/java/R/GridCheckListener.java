package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Despite its name, this listener syncs select-all from the holding toggle.
 */
class GridCheckListener implements ActionListener {

    final PasteVisualsToolPanel owner;

    GridCheckListener(PasteVisualsToolPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.syncSelectAll(owner.holdingCheck);
    }
}
