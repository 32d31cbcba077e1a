package app.dialogs2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//================================================================
// Adapter for action listener, moves call to parent class
class CancelListener implements ActionListener
{
    // Reference to parent dialog for listening
    final SnapToEditorDialog dialog;

    //================================================================
    // Creates instance containing parent reference
    CancelListener(SnapToEditorDialog dialog)
    {
        // The listener holds the dialog so the cancel event can be forwarded to it.
        this.dialog = dialog;
    }

    //================================================================
    // Adaption for action listener
    @Override
    public void actionPerformed(ActionEvent e)
    {
        // The cancel event is forwarded so the dialog aborts the tool and hides itself.
        dialog.cancel(e);
    }
}
