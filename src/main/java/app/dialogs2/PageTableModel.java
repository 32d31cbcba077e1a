/*
 * Presents the editor's shared pageList as a four-column table, where the row count is the list's
 * visible count and each cell read or write goes through pageList.getItem(row). The column
 * positions come from the editor's index fields, so the column order is set there.
 */
package app.dialogs2;

import javax.swing.table.AbstractTableModel;

import app.core.StringResources;
import app.drill.PageNode;

// The TableModel for the page table.
class PageTableModel extends AbstractTableModel {
   PageTabEditor adaptee;

   public PageTableModel(PageTabEditor adaptee) {
      this.adaptee = adaptee;
   }

   public int getRowCount() {
      return adaptee.pageList.countVisible();
   }

   public String getColumnName(int column) {
      if (column == adaptee.numberColumn)
         return StringResources.getString("menuTools.PageTabEditor.15");
      if (column == adaptee.enabledColumn)
         return StringResources.getString("menuTools.PageTabEditor.16");
      if (column == adaptee.indexColumn)
         return StringResources.getString("menuTools.PageTabEditor.17");
      if (column == adaptee.nameColumn)
         return StringResources.getString("menuTools.PageTabEditor.18");
      return "";
   }

   public int getColumnCount() {
      return adaptee.columnCount;
   }

   /**
    * Returning Boolean for the enabled column makes JTable show and edit it as a check box. All
    * other columns, including the index column, are edited as text and reach setValueAt as
    * Strings.
    */
   public Class getColumnClass(int col) {
      if (col == adaptee.enabledColumn)
         return Boolean.class;
      return String.class;
   }

   // All cells are editable apart from the number column
   public boolean isCellEditable(int row, int col) {
      return (col != adaptee.numberColumn);
   }

   // Column widths
   public int columnWidth(int col) {
      if (col == adaptee.numberColumn)
         return 50;
      if (col == adaptee.enabledColumn)
         return 60;
      if (col == adaptee.indexColumn)
         return 70;
      if (col == adaptee.nameColumn)
         return 330;
      return 0;
   }

   // Cell values for each column
   public Object getValueAt(int row, int col) {
      PageNode node = adaptee.pageList.getItem(row);
      if (col == adaptee.numberColumn)
         return new StringBuilder(String.valueOf(adaptee.pageList.formatLabel(row, true))).toString();
      else if (col == adaptee.enabledColumn)
         return new Boolean(node.isSubset());
      else if (col == adaptee.indexColumn)
         return Integer.toString(node.index);
      else if (col == adaptee.nameColumn)
         return node.getTitle();
      return "";
   }

   // Write edited cell values back to the page list entry.
   public void setValueAt(Object aValue, int row, int col) {
      PageNode node = adaptee.pageList.getItem(row);
      // A check-box change goes through updateSubset and then refreshes all rows, not only the
      // edited cell.
      if (col == adaptee.enabledColumn) {
         node.updateSubset(((Boolean) aValue).booleanValue());
         this.fireTableDataChanged();
      }
      // Text that is not a whole number makes new Integer throw NumberFormatException out of this
      // method, leaving the index unchanged. This edit and the title edit change the node directly
      // and fire no table event.
      if (col == adaptee.indexColumn)
         node.index = new Integer((String) aValue);
      if (col == adaptee.nameColumn)
         node.title = (String) aValue;

   }
}
