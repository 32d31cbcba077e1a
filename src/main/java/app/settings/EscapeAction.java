/*
 * Swing action bound to the Escape key that hides the given LicenseDialog directly and leaves its
 * accepted flag unchanged.
 */
package app.settings;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class EscapeAction extends AbstractAction
{
    final LicenseDialog dialog;

    EscapeAction(LicenseDialog _dialog)
    {
        super();
        dialog = _dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        dialog.setVisible(false);
    }
}
