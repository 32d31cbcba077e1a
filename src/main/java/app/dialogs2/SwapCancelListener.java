package app.dialogs2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//================================================================
// Adapter for action listener, moves call to parent class
class SwapCancelListener implements ActionListener
{
    // Reference to parent dialog for listening
    final SwapPositionsDialog dialog;

    //================================================================
    // Creates instance containing parent reference
    SwapCancelListener(SwapPositionsDialog dialog)
    {
        this.dialog = dialog;
    }

    //================================================================
    // Adaption for action listener
    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Calls the dialog's cancel rather than applyAndClose, so this listener itself applies
        // none of the choices made in the dialog.
        dialog.cancel(e);
    }
}
