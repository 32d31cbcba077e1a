/*
 * Forwards button clicks to LicenseDialog.onDecline, which hides the dialog without setting the
 * accepted flag.
 */
package app.settings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeclineListener implements ActionListener
{
    final LicenseDialog dialog;

    DeclineListener(LicenseDialog _dialog)
    {
        dialog = _dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        dialog.onDecline(e);
    }
}
