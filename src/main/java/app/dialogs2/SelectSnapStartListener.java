package app.dialogs2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//================================================================
// Adapter for action listener, moves call to parent class
class SelectSnapStartListener implements ActionListener
{
    // Reference to parent dialog for listening
    final SnapToEditorDialog dialog;

    //================================================================
    // Creates instance containing parent reference
    SelectSnapStartListener(SnapToEditorDialog dialog)
    {
        // The listener holds the dialog so the radio event can be forwarded to it.
        this.dialog = dialog;
    }

    //================================================================
    // Adaption for action listener
    @Override
    public void actionPerformed(ActionEvent e)
    {
        // The start radio is forwarded so the dialog can clear the center and end radios.
        dialog.selectSnapStart(e);
    }
}
