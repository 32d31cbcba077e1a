/*
 * Forwards clicks on the Delete button to TemplateListDialog.onDelete, which removes the selected
 * template file once the user confirms.
 */
package texttemplate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteButtonListener implements ActionListener
{
    final TemplateListDialog dialog;

    DeleteButtonListener(TemplateListDialog templatelistdialog)
    {
        dialog = templatelistdialog;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        dialog.onDelete(event);
    }
}
