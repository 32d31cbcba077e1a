/*
 * Runs when the editor's one-shot startup timer fires and asks PrivilegeEditor to disable its
 * controls and request the privilege list.
 */
package app.ftp.privilege;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadTimerListener implements ActionListener
{
   final PrivilegeEditor owner;

   ReloadTimerListener(PrivilegeEditor owner)
   {
      this.owner = owner;
   }

   @Override
   public void actionPerformed(ActionEvent e)
   {
      owner.reloadPrivileges();
   }
}
