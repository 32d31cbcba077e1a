/*
 * Passes table selection changes to PrivilegeEditor, which enables Edit and Remove only for a
 * settled, non-empty selection with permission.
 */
package app.ftp.privilege;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class RowSelectionHandler implements ListSelectionListener
{
   final PrivilegeEditor owner;

   RowSelectionHandler(PrivilegeEditor owner)
   {
      this.owner = owner;
   }

   @Override
   public void valueChanged(ListSelectionEvent e)
   {
      owner.handleSelectionChanged(e);
   }
}
