/*
 * Forwards clicks on the Help button to TemplateListDialog.onHelp, which shows a message
 * explaining how templates are added.
 */
package texttemplate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HelpButtonListener implements ActionListener
{
    final TemplateListDialog dialog;

    HelpButtonListener(TemplateListDialog templatelistdialog)
    {
        dialog = templatelistdialog;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        dialog.onHelp(event);
    }
}
