package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Turns on every paste option when the select-all toggle is set.
 */
class SelectAllListener implements ActionListener {

    final PasteVisualsToolPanel owner;

    SelectAllListener(PasteVisualsToolPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The event goes on unchanged; the panel itself changes the options.
        owner.selectAllOptions(e);
    }
}
