/*
 * Forwards button clicks to LicenseDialog.onAccept, which records acceptance and then hides the
 * dialog.
 */
package app.settings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AcceptListener implements ActionListener
{
    final LicenseDialog dialog;

    AcceptListener(LicenseDialog _dialog)
    {
        dialog = _dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        dialog.onAccept(e);
    }
}
