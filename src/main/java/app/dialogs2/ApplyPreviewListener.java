package app.dialogs2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//================================================================
// Adapter for action listener, moves call to parent class
class ApplyPreviewListener implements ActionListener
{
    // Reference to parent dialog for listening
    final SnapToEditorDialog dialog;

    //================================================================
    // Creates instance containing parent reference
    ApplyPreviewListener(SnapToEditorDialog dialog)
    {
        // The listener holds the dialog so the preview event can be forwarded to it.
        this.dialog = dialog;
    }

    //================================================================
    // Adaption for action listener
    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Preview is forwarded to applyPreview, which snaps without closing or completing the
        // tool.
        dialog.applyPreview(e);
    }
}
