/*
 * Read-only table model with one row per group in the collection: a name column, a role column,
 * then one column per permission row headed by its file item's name. Each permission cell holds
 * the group's permission flags for that item's id as an Integer.
 */
package app.ftp.privilege;

import session.PermissionRow;
import javax.swing.table.AbstractTableModel;
import app.ftp.FileItem;
import app.ftp.GroupCollection;
import app.ftp.GroupEntry;
import app.ftp.Messages;

public  class PermissionSummaryModel extends AbstractTableModel
	{
	private GroupCollection userList;
	private PermissionRow[] permissions=new PermissionRow[0];
	
	private FileItem getPermission(int column)
	 {
	 return permissions[column].getFileItem();
	 }
	
	public PermissionSummaryModel( PermissionRow[] permissions, GroupCollection userList)
  {
  this.userList=userList;
	this.permissions=permissions;
  }
	
	public int getRowCount()
		{
		return this.userList.size();
		}

	public String getColumnName(int column)
		{
		if(column==0) return Messages.get("UserPrivilegeEditor.39");
		if(column==1) return Messages.get("UserPrivilegeEditor.40");
		return  getPermission(column-2).getName();
		}

	public int getColumnCount()
		{
		return 2+permissions.length;
		}

	public Class getColumnClass(int column)
		{
		if(column>1) return Integer.class;
		return String.class;
		}

	public boolean isCellEditable(int rowIndex, int columnIndex)
		{
		return false;
		}

	public int getColumnWidth(int column)
		{
		if(column==0) return 120;
		if(column==1) return 80;
		return 60;
		}

	/**
	 * Columns from index 2 map to permissions[columnIndex - 2]; a permission row without a file
	 * item yields an empty string instead of a number.
	 */
	public Object getValueAt(int rowIndex, int columnIndex)
		{
		GroupEntry group=this.userList.get(rowIndex);

		if(columnIndex==0) return group.getName();
		if(columnIndex==1) return group.getRole();

		int colIndex=columnIndex-2;
		
		FileItem permission=this.getPermission(colIndex);
		if(permission==null) return "";
		String permissionId=permission.getId();
		
		int flags=group.getPermissionFlags( permissionId );

		return new Integer(flags);
		}

	/**
	 * Left empty because isCellEditable is always false, so the table never writes values back.
	 */
	public void setValueAt(Object aValue, int rowIndex, int columnIndex)
		{
		}
	}
