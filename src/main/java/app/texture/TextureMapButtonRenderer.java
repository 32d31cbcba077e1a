/*
 * Renderer for a button column of the editable texture table. On each paint the owning panel
 * styles this one reused button for the row, keyed by the column given at construction rather than
 * the paint call's column.
 */
package app.texture;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

final class TextureMapButtonRenderer extends JButton implements TableCellRenderer {
   private int column = 0;

   public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {        
      owner.configureButton(this.column, row, this);        
      return this;
   }
   final TextureMapPanel owner;

   public TextureMapButtonRenderer(final TextureMapPanel owner, final int column) {
      super();
      this.owner = owner;
      this.column = column;
   }
}  // TextureMapButtonRenderer
