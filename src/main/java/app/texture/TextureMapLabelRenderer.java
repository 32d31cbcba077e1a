/*
 * Renderer for the text columns of the editable texture table. Text is black only for rows the
 * panel reports as in its library while it is editable, and gray otherwise. The background is
 * light cyan when selected, light yellow for locked rows and white otherwise.
 */
package app.texture;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import app.core.StringResources;
import config.WindowUtils;

final class TextureMapLabelRenderer extends JLabel implements TableCellRenderer {

   public Component getTableCellRendererComponent(JTable table, Object value, 
         boolean isSelected, boolean hasFocus, int row, int column) {

      setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
      if (owner.isInLibrary(row) && owner.editable)
         setForeground(Color.black);
      else 
         setForeground(Color.gray);

      // For column 2, as the table passes it, a prefix match appends a resource text. A row with a
      // file name appends its directory after " - ", and a row without one shows blank. Example:
      // "oak.png" in directory "maps" shows "oak.png - maps".
      if (column == 2) {
         if (owner.matchesPrefix(row)) {
            setText((String)value + 
                  StringResources.getString("realView.RVTextureMapEditor.8"));
         } else if (owner.items.elementAt(row).hasFileName()) {
            setText((String)value +" - "+ owner.items.elementAt(row).getDirectory());
         } else {
            setText("");
         }
      } else {
         setText((String)value);
      }

      setOpaque(true);   // CHANGE BACKGROUND COLOR FOR SELECTED ROW
      if (isSelected) 
         setBackground(new Color(225, 255, 255));
      else
         if (WindowUtils.isLocked(row))
            setBackground(new Color(255, 255, 225));
         else
            setBackground(Color.white);

      return this;
   }
   final TextureMapPanel owner;

   public TextureMapLabelRenderer(final TextureMapPanel owner) {
      super();
      this.owner = owner;
   }
}  // TextureMapLabelRenderer
