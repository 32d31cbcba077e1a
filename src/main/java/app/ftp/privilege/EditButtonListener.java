/*
 * Forwards Edit button clicks to the owning PrivilegeEditor, which opens the selected table row's
 * entry in an editor dialog.
 */
package app.ftp.privilege;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditButtonListener implements ActionListener
{
   final PrivilegeEditor owner;

   EditButtonListener(PrivilegeEditor owner)
   {
      this.owner = owner;
   }

   @Override
   public void actionPerformed(ActionEvent e)
   {
      owner.onEditClicked(e);
   }
}
