/*
 * Copies the dialog's show-paths checkbox state into its host under the "ShowPath" key each time
 * the box fires an action.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowPathListener implements ActionListener {
    final AdjustSettings owner;

    ShowPathListener (AdjustSettings dialog) {
        owner = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.host.putBoolean("ShowPath", owner.showPathsBox.isSelected());
    }
}
