/*
 * Renderer for the name and file columns of the default texture table. It shows the cell's text
 * with a light cyan background when selected, light yellow for rows WindowUtils.isLocked reports,
 * and white otherwise.
 */
package app.texture;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import config.WindowUtils;

final class DefaultTextureMapLabelRenderer extends JLabel implements TableCellRenderer {

   public Component getTableCellRendererComponent(JTable table, Object value, 
            boolean isSelected, boolean hasFocus, int row, int column) {

      setText(((String)table.getValueAt(row, column)));
      // A JLabel paints its background only when opaque, so without this the colours below would
      // not show.
      setOpaque(true);

      if (isSelected)
         setBackground(new Color(225, 255, 255));
      else
         if (WindowUtils.isLocked(row))
            setBackground(new Color(255, 255, 225));
         else
            setBackground(Color.white);

      return this;
   }

   final DefaultTextureMapPanel owner;

   public DefaultTextureMapLabelRenderer(final DefaultTextureMapPanel owner) {
      super();
      this.owner = owner;
   }
}  // DefaultTextureMapLabelRenderer
