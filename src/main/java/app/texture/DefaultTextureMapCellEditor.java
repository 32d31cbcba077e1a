/*
 * Button cell editor for the info, edit and reset columns of the default texture table. Starting
 * an edit stores the row and the column's model index, then returns a button that the panel has
 * styled. A click runs the matching panel action, refreshes the table, clears the selection and
 * restyles the button. The editor's value is always false, and the model leaves setValueAt empty,
 * so data changes only through the panel's actions.
 */
package app.texture;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

final class DefaultTextureMapCellEditor extends AbstractCellEditor implements ActionListener, TableCellEditor {
   private int column = 0;
   private int row = -1;
   private int mode = -1;
   private final JButton editButton = new JButton();
   private final String editCommand = "edit";

   final DefaultTextureMapPanel owner;

   public void actionPerformed(ActionEvent e) {

      if (!editCommand.equals(e.getActionCommand()))
         return;

      // mode is the model index of the column being edited, set in getTableCellEditorComponent.
      if (mode == 0)
         owner.showDetails(row);
      if (mode == 3)
         owner.editItem(row);
      if (mode == 4)
         owner.resetItem(row);


      // The refresh runs after whichever action ran, so a changed or reset path shows at once; a
      // mode other than 0, 3 or 4 only refreshes.
      owner.tableModel.fireTableDataChanged();
      owner.table.clearSelection();
      owner.configureButton(column, row, editButton);
   }

   public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {

      this.row = row;
      this.mode = table.convertColumnIndexToModel(column);

      owner.configureButton(this.column, row, editButton);

      return editButton;
   }

   public Object getCellEditorValue() {
      return Boolean.valueOf(false);
   }

   public DefaultTextureMapCellEditor(final DefaultTextureMapPanel owner, final int column) {
      super();
      this.owner = owner;
      this.column = column;
      editButton.setActionCommand(editCommand);
      editButton.addActionListener(this);
   }
}  // DefaultTextureMapCellEditor
