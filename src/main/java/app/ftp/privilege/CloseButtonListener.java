/*
 * Forwards Cancel button clicks to the owning PrivilegeEditor, which may offer to apply changes
 * before closing the session.
 */
package app.ftp.privilege;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseButtonListener implements ActionListener
{
   final PrivilegeEditor owner;

   CloseButtonListener(PrivilegeEditor owner)
   {
      this.owner = owner;
   }

   @Override
   public void actionPerformed(ActionEvent e)
   {
      owner.onCloseClicked(e);
   }
}
