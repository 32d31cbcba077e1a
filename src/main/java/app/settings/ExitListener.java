/*
 * Forwards exit button clicks to LicenseDialog.onExit, which only hides the dialog; this is the
 * read-only display's button.
 */
package app.settings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExitListener implements ActionListener
{
    final LicenseDialog dialog;

    ExitListener(LicenseDialog _dialog)
    {
        dialog = _dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        dialog.onExit(e);
    }
}
