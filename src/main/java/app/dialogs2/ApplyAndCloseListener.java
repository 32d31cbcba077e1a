package app.dialogs2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//================================================================
// Adapter for action listener, moves call to parent class
class ApplyAndCloseListener implements ActionListener
{
    // Reference to parent dialog for listening
    final SnapToEditorDialog dialog;

    //================================================================
    // Creates instance containing parent reference
    ApplyAndCloseListener(SnapToEditorDialog dialog)
    {
        // The listener holds the dialog so the button event can be forwarded to it.
        this.dialog = dialog;
    }

    //================================================================
    // Adaption for action listener
    @Override
    public void actionPerformed(ActionEvent e)
    {
        // The OK button is forwarded to applyAndClose, which snaps, saves the location and
        // completes the tool.
        dialog.applyAndClose(e);
    }
}
