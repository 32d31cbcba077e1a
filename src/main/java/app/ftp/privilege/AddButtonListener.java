/*
 * Forwards Add button clicks to the owning PrivilegeEditor, which shows the entry dialog and adds
 * a confirmed entry.
 */
package app.ftp.privilege;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddButtonListener implements ActionListener
{
   final PrivilegeEditor owner;

   AddButtonListener(PrivilegeEditor owner)
   {
      this.owner = owner;
   }

   @Override
   public void actionPerformed(ActionEvent e)
   {
      owner.onAddClicked(e);
   }
}
