/*
 * Forwards Apply button clicks to PrivilegeEditor, which submits pending changes when dirty and
 * reposts the click event.
 */
package app.ftp.privilege;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReenqueueButtonListener implements ActionListener
{
   final PrivilegeEditor owner;

   ReenqueueButtonListener(PrivilegeEditor owner)
   {
      this.owner = owner;
   }

   @Override
   public void actionPerformed(ActionEvent e)
   {
      owner.onRetryClicked(e);
   }
}
