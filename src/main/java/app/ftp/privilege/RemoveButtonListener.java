/*
 * Forwards Remove button clicks to PrivilegeEditor, which refuses user-type entries and removes
 * others from the list after confirmation.
 */
package app.ftp.privilege;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveButtonListener implements ActionListener
{
   final PrivilegeEditor owner;

   RemoveButtonListener(PrivilegeEditor owner)
   {
      this.owner = owner;
   }

   @Override
   public void actionPerformed(ActionEvent e)
   {
      owner.onRemoveClicked(e);
   }
}
