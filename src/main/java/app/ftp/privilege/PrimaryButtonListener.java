/*
 * Forwards the check box's actions to PrivilegeEditor, which creates a selected entry or, after
 * confirmation, removes it.
 */
package app.ftp.privilege;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrimaryButtonListener implements ActionListener
{
   final PrivilegeEditor owner;

   PrimaryButtonListener(PrivilegeEditor owner)
   {
      this.owner = owner;
   }

   @Override
   public void actionPerformed(ActionEvent e)
   {
      owner.handlePrimaryAction(e);
   }
}
