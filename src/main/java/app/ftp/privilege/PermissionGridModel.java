/*
 * Table model for the editor's permission grid that holds no data of its own: it reads and writes
 * the dialog's parallel id, name, read and write arrays, so one row index points into all four.
 * Column positions and the visible column count come from the dialog, which changes the count when
 * the role changes.
 */
package app.ftp.privilege;

import javax.swing.table.AbstractTableModel;
import app.ftp.GroupEntry;
import app.ftp.Messages;

public class PermissionGridModel extends AbstractTableModel
	{
	final PrivilegeEditorDialog dialog;
  
	public PermissionGridModel(PrivilegeEditorDialog dialog)
		{
		this.dialog = dialog;
    }


	public int getRowCount()
		{
		return dialog.permissionIds.length;
		}

	public String getColumnName(int column)
		{
		if(column==dialog.nameColumn) return Messages.get("UserPrivilegeEditor.8");
		if(column==dialog.readColumn) return Messages.get("UserPrivilegeEditor.9");
		if(column==dialog.writeColumn) return Messages.get("UserPrivilegeEditor.10");
		return "";
		}

	public int getColumnCount()
		{
		return dialog.columnCount;
		}

	public Class getColumnClass(int column)
		{
		if(column==dialog.nameColumn) return String.class;
		if(column==dialog.readColumn) return Boolean.class;
		if(column==dialog.writeColumn) return Boolean.class;
		return null;
		}

	/**
	 * The name column is never editable; read and write cells are decided by comparing the role
	 * combo's selected index with GroupEntry constants, and an index that matches none of them
	 * falls through to false.
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex)
		{
		if(columnIndex==dialog.nameColumn) return false;

		int selIndex=dialog.roleCombo.getSelectedIndex();

		if(columnIndex==dialog.readColumn)
			{
			if(selIndex==GroupEntry.ROLE_UNSET) return false;
			if(selIndex==GroupEntry.PERM_READ) return true;
			if(selIndex==GroupEntry.PERM_WRITE) return true;
			if(selIndex==GroupEntry.ROLE_ADMIN) return true;
			}
		if(columnIndex==dialog.writeColumn)
			{
			if(selIndex==GroupEntry.ROLE_UNSET) return false;
			if(selIndex==GroupEntry.PERM_READ) return false;
			if(selIndex==GroupEntry.PERM_WRITE) return true;
			if(selIndex==GroupEntry.ROLE_ADMIN) return true;
			}

		return false;
		}

	public int getColumnWidth(int column)
		{
		if(column==dialog.nameColumn) return 150;
		return 60;
		}

	public Object getValueAt(int rowIndex, int columnIndex)
		{
		if(columnIndex==dialog.nameColumn) return dialog.permissionNames[rowIndex];
		// Wrapped as Boolean because getColumnClass reports Boolean for this column, which makes
		// JTable render the cell as a checkbox.
		if(columnIndex==dialog.readColumn) return new Boolean(dialog.readFlags[rowIndex]);
		if(columnIndex==dialog.writeColumn) return new Boolean(dialog.writeFlags[rowIndex]);
		return null;
		}

	/**
	 * Read and write are exclusive per row: checking one clears the other. Afterwards each all-box
	 * is unchecked if any row lacks that flag; this method never checks them again.
	 */
	public void setValueAt(Object aValue, int rowIndex, int columnIndex)
		{
		if(columnIndex==dialog.readColumn)
			{
			dialog.readFlags[rowIndex]=((Boolean)aValue).booleanValue();
			if( dialog.readFlags[rowIndex] ) dialog.writeFlags[rowIndex]=false;
			}

		if(columnIndex==dialog.writeColumn)
			{
			dialog.writeFlags[rowIndex]=((Boolean)aValue).booleanValue();
			if( dialog.writeFlags[rowIndex] ) dialog.readFlags[rowIndex]=false;
			}

		if(dialog.allReadChecked()==false)
			dialog.readAllBox.setSelected(false);
		if(dialog.allWriteChecked()==false)
			dialog.writeAllBox.setSelected(false);
		}
	}
