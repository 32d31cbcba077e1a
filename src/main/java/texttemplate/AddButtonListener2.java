/*
 * Forwards clicks on the dialog's Add button to TemplateListDialog.onAdd, which saves the current
 * template under a new name.
 */
package texttemplate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddButtonListener2 implements ActionListener
{
    final TemplateListDialog dialog;

    AddButtonListener2(TemplateListDialog templatelistdialog)
    {
        dialog = templatelistdialog;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        dialog.onAdd(event);
    }
}
