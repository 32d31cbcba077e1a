/*
 * Forwards every selection change in the template list to TemplateListDialog.onSelectionChanged,
 * which enables or disables the Delete and Replace buttons to match.
 */
package texttemplate;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionListener implements ListSelectionListener
{
    final TemplateListDialog dialog;

    SelectionListener(TemplateListDialog templatelistdialog)
    {
        dialog = templatelistdialog;
    }

    @Override
    public void valueChanged(ListSelectionEvent listselectionevent)
    {
        dialog.onSelectionChanged(listselectionevent);
    }
}
