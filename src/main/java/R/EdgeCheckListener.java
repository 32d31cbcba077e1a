package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Despite its name, this listener syncs select-all from the marching toggle.
 */
class EdgeCheckListener implements ActionListener {

    final PasteVisualsToolPanel owner;

    EdgeCheckListener(PasteVisualsToolPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.syncSelectAll(owner.marchingCheck);
    }
}
