package app.dialogs2;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

//================================================================
// Adapter for window listener, moves the opened call to parent class
class WindowOpenedAdapter extends WindowAdapter
{
    // Reference to parent dialog for listening
    final SwapPositionsDialog dialog;

    //================================================================
    // Creates instance containing parent reference
    WindowOpenedAdapter(SwapPositionsDialog dialog)
    {
        this.dialog = dialog;
    }

    //================================================================
    // Adaption for window listener
    @Override
    public void windowOpened(WindowEvent e)
    {
        // Only windowOpened is forwarded; every other window event keeps the empty handler
        // inherited from WindowAdapter, so it does nothing here.
        dialog.onWindowOpened(e);
    }
}
