/*
 * Forwards clicks on the Done button to TemplateListDialog.hideDialog, which hides the dialog
 * without disposing it.
 */
package texttemplate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DoneButtonListener implements ActionListener
{
    final TemplateListDialog dialog;

    DoneButtonListener(TemplateListDialog templatelistdialog)
    {
        dialog = templatelistdialog;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        dialog.hideDialog(event);
    }
}
