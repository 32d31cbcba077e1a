/*
 * Passes table clicks to PrivilegeEditor, where a double-click on a selected row opens that row as
 * Edit does.
 */
package app.ftp.privilege;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TableMouseHandler extends MouseAdapter
{
   final PrivilegeEditor owner;

   TableMouseHandler(PrivilegeEditor owner)
   {
      this.owner = owner;
   }

   @Override
   public void mouseClicked(MouseEvent e)
   {
      owner.handleTableClick(e);
   }
}
