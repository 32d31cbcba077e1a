/*
 * Table model for the default texture panel; it reads rows straight from the panel's textures list
 * on every call and holds no copy. Columns 1 and 2 give each entry's name and file name. Columns
 * 0, 3 and 4 are editable Boolean button columns whose value is always false, since their
 * renderers and editors draw buttons and ignore the value.
 */
package app.texture;

import javax.swing.table.AbstractTableModel;

import app.core.StringResources;
import app.camera.TextureMapInfo;

class DefaultTextureMapTableModel extends AbstractTableModel {
   public int getRowCount() {
      return owner.textures.size();
   }

   @Override
   public String getColumnName(final int col) {

      if (col == 1) 
         return StringResources.getString("realView.RVDefaultTextureMapEditor.0");

      if (col == 2) 
         return StringResources.getString("realView.RVDefaultTextureMapEditor.5");

      // Button columns get blank headers.
      return "";
   }

   public int getColumnCount() {
      return 5;
   }

   @Override
   @SuppressWarnings("unchecked")
   public Class getColumnClass(final int col) {
      if (col == 0) 
         return Boolean.class;
      if (col == 3)
         return Boolean.class;
      if (col == 4)
         return Boolean.class;

      return String.class;
   }

   @Override
   public boolean isCellEditable(final int row, final int col) {
      if (col == 0)
         return true;

      if (col == 3)
         return true;

      if (col == 4)
         return true;

      return false;
   }

   /**
    * Preferred pixel widths read by the panel's initColumns: 20 for each button column and 275 for
    * each text column, 610 in all. Any other index gives 0.
    */
   public int getColumnWidth(final int col) {
      if (col == 0)
         return 20;
      if (col == 1)
         return 275;
      if (col == 2)
         return 275;
      if (col == 3)
         return 20;
      if (col == 4)
         return 20;
      return 0;
   }

   public Object getValueAt(final int rowIndex, final int columnIndex) {
      TextureMapInfo info = owner.textures.elementAt(rowIndex);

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

      return "";
   }

   public DefaultTextureMapTableModel(final DefaultTextureMapPanel owner) {
      super();
      this.owner = owner;
   }

   final DefaultTextureMapPanel owner;
}  // DefaultTextureMapTableModel
