/*
 * Table model for the editable texture panel; it reads rows live from the panel's items list and
 * holds no copy. Column 1 gives the name and column 2 the file name. Columns 0, 3 and 4 are
 * editable and return false, since the button renderers ignore the value. Every column reports
 * String class.
 */
package app.texture;

import javax.swing.table.AbstractTableModel;

import app.core.StringResources;
import app.camera.TextureMapInfo;

class TextureMapTableModel extends AbstractTableModel {

   public int getRowCount() {
      return owner.items.size();
   }
   
   public String getColumnName(int col) {

      if (col == 1) 
         return StringResources.getString("realView.RVTextureMapEditor.11");
      
      if (col == 2) 
         return StringResources.getString("realView.RVTextureMapEditor.12");

      return "";
   }

   public int getColumnCount() {
      return 5;
   }
   
   public Class getColumnClass(int col) {
       return String.class;
   }
   
   public boolean isCellEditable(int row, int col) {
      if (col == 0)
         return true;

      if (col == 3)
         return true;

      if (col == 4)
         return true;

      return false;
   }
      
   /**
    * Preferred widths: 20 for each button column, 175 for the name and 375 for the file column,
    * 610 in all; other indices give 0.
    */
   public int getColumnWidth(int col) {
      if (col == 0)
         return 20;
      if (col == 1)
         return 175;
      if (col == 2)
         return 375;
      if (col == 3)
         return 20;
      if (col == 4)
         return 20;
      return 0;
   }
   public Object getValueAt(int rowIndex, int columnIndex) {
      TextureMapInfo info = 
         owner.items.elementAt(rowIndex);
      
      if (columnIndex == 1) {
         return info.getName();
      }
      if (columnIndex == 2) {
         return info.getFileName();
      }
      
      if (columnIndex == 0)
         return Boolean.valueOf(false);
      if (columnIndex == 3)
         return Boolean.valueOf(false);
      if (columnIndex == 4)
         return Boolean.valueOf(false);
      
      return null;
   }

   public TextureMapTableModel(final TextureMapPanel owner) {
      super();
      this.owner = owner;
   }

   final TextureMapPanel owner;

}  // TextureMapTableModel
