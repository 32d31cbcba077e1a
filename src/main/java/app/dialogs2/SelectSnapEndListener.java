package app.dialogs2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//================================================================
// Adapter for action listener, moves call to parent class
class SelectSnapEndListener implements ActionListener
{
    // Reference to parent dialog for listening
    final SnapToEditorDialog dialog;

    //================================================================
    // Creates instance containing parent reference
    SelectSnapEndListener(SnapToEditorDialog dialog)
    {
        // The listener holds the dialog so the radio event can be forwarded to it.
        this.dialog = dialog;
    }

    //================================================================
    // Adaption for action listener
    @Override
    public void actionPerformed(ActionEvent e)
    {
        // The end radio is forwarded so the dialog can clear the start and center radios.
        dialog.selectSnapEnd(e);
    }
}
