/*
 * Draws every instruction cell with this one reused JTextArea, so cell text can span several
 * lines.
 */
package app.cmdset;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.TableCellRenderer;

/** Shows the wrapped, possibly multi-line text of an instruction cell. */
class InstructionCellRenderer extends JTextArea implements TableCellRenderer {
   final InstructionReport owner;

   InstructionCellRenderer(InstructionReport owner) {
      this.owner = owner;
      setFont(owner.smallFont);
      setOpaque(true);
   }

   public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
         boolean hasFocus, int row, int column) {
      // A null value shows as an empty cell; text is set on each call because the one component
      // serves every cell.
      setText(value == null ? "" : value.toString());
      // Unselected cells always get black on white rather than the table's own colours.
      setBackground(isSelected ? table.getSelectionBackground() : Color.white);
      setForeground(isSelected ? table.getSelectionForeground() : Color.black);
      return this;
   }
}
