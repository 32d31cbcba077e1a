/*
 * Paints each Integer privilege cell as a centered, colored label with localized text: allowed in
 * green, denied in red and any other value in white.
 */
package app.ftp.privilege;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

import app.widgets.ScaledLabel;
import app.ftp.GroupEntry;
import app.ftp.Messages;

public class PrivilegeCellRenderer extends ScaledLabel implements TableCellRenderer
{
   final PrivilegeEditor owner;

   public PrivilegeCellRenderer(PrivilegeEditor owner)
   {
      super();
      this.owner = owner;
   }

   /**
    * One label is reused for every cell, so each call sets text, color and alignment again, and
    * opaque is needed for the background to show. A value that is not an Integer fails the cast.
    */
   @Override
   public Component getTableCellRendererComponent(JTable table, Object value,
      boolean selected, boolean focused, int row, int column)
   {
      setOpaque(true);
      int setting = (int)(Integer)value;

      if (setting == GroupEntry.ALLOWED) {
         setText(Messages.get("FTPPrivilegeEditor.1"));
         setBackground(Color.green);
      } else if (setting == GroupEntry.DENIED) {
         setText(Messages.get("FTPPrivilegeEditor.2"));
         setBackground(Color.red);
      } else {
         setText(Messages.get("FTPPrivilegeEditor.3"));
         setBackground(Color.white);
      }

      setHorizontalAlignment(SwingConstants.CENTER);

      return this;
   }
}
