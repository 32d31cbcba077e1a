/*
 * Table cell renderer for one button column of the default texture table. On each paint it returns
 * this single reused button after the owning panel has styled it for the row.
 */
package app.texture;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

final class DefaultTextureMapButtonRenderer extends JButton implements TableCellRenderer {
   private int column = 0;

   public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

      // The column stored at construction picks the styling, not the column argument, so the
      // renderer must be installed on the column it was built for.
      owner.configureButton(this.column, row, this);

      return this;
   }

   final DefaultTextureMapPanel owner;

   public DefaultTextureMapButtonRenderer
      (final DefaultTextureMapPanel owner, final int column) 
   {
      super();
      this.owner = owner;
      this.column = column;
   }
}  // DefaultTextureMapButtonRenderer
