/*
 * Forwards clicks on the Replace button to TemplateListDialog.onReplace, which overwrites the
 * selected template file with the current template.
 */
package texttemplate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReplaceButtonListener implements ActionListener
{
    final TemplateListDialog dialog;

    ReplaceButtonListener(TemplateListDialog templatelistdialog)
    {
        dialog = templatelistdialog;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        dialog.onReplace(event);
    }
}
