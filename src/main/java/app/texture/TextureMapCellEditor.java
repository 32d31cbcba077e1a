/*
 * Button cell editor for the button columns of the editable texture table. Starting an edit
 * records the row and the column's model index. A click does nothing unless the panel is editable;
 * otherwise it calls openEditor, editItem or clearItem for that row, refreshes the model, clears
 * the selection and restyles the button. The editor's value is always false, and the model leaves
 * setValueAt empty, so data changes only through those panel calls.
 */
package app.texture;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

final class TextureMapCellEditor extends AbstractCellEditor implements ActionListener, TableCellEditor {
   private int column = 0;
   private int row = -1;
   private int mode = -1;
   private final JButton editButton = new JButton();
   private final String editCommand = "edit";
   
   final TextureMapPanel owner;
   
   public void actionPerformed(ActionEvent e) {

      if (!editCommand.equals(e.getActionCommand()))
         return;

      if (!owner.editable)
         return;

      // mode is the model index of the edited column, so 0, 3 and 4 pick the action by column,
      // not by the column given at construction.
      if (mode == 0) 
         owner.openEditor(row);
      if (mode == 3) 
         owner.editItem(row);
      if (mode == 4) 
         owner.clearItem(row);
      
      owner.tableModel.fireTableDataChanged();
      owner.table.clearSelection();
      // The button is restyled after the action because the entry's state, and so the button's
      // enabled state, may have changed.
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

   public TextureMapCellEditor(final TextureMapPanel owner, final int column) {
      super();
      this.owner = owner;
      this.column = column;
      editButton.setActionCommand(editCommand);
      editButton.addActionListener(this);
   }
}  // TextureMapCellEditor
