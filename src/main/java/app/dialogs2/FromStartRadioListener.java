package app.dialogs2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//================================================================
// Adapter for action listener, moves call to parent class
class FromStartRadioListener implements ActionListener
{
    // Reference to parent dialog for listening
    final SwapPositionsDialog dialog;

    //================================================================
    // Creates instance containing parent reference
    FromStartRadioListener(SwapPositionsDialog dialog)
    {
        this.dialog = dialog;
    }

    //================================================================
    // Adaption for action listener
    @Override
    public void actionPerformed(ActionEvent e)
    {
        // All radio listeners call the same enableSwap, so whichever radio button is chosen, the
        // dialog runs one shared check.
        dialog.enableSwap(e);
    }
}
