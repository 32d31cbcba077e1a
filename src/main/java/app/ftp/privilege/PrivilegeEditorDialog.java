/*
 * Modal dialog that edits one GroupEntry's name, description, role and per-permission read and
 * write flags. The full constructor copies the entry's flags into four parallel arrays that
 * PermissionGridModel reads and writes directly, then fills the role combo. A role change sets
 * columnCount and the two all-boxes and fires a structure change, so the grid shows one, two or
 * three columns. Save checks the name against the session's account store, writes everything back
 * to the entry and hides the dialog; callers then read isConfirmed.
 */
package app.ftp.privilege;

import config.WindowUtils;

import session.PermissionRow;
import session.Session;
import layout.AlignedFlowLayout;
import layout.ColumnLayout;
import app.ftp.GroupEntry;
import app.ftp.Messages;
import app.widgets.AntialiasedCheckBox;
import app.widgets.HeavyweightComboBox;
import app.widgets.PaddedTextArea;
import app.widgets.ScaledLabel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public class PrivilegeEditorDialog extends JDialog
	{
	private Session session;
	
	/**
	 * Parallel arrays with one slot per grid row, allocated by loadPermissions with the length of
	 * the permissions array.
	 */
	String[] permissionIds;
  String[] permissionNames;
	boolean[] readFlags;
	boolean[] writeFlags;

	/**
	 * Fixed column positions; because read and write follow the name, lowering columnCount hides
	 * write first, then read.
	 */
	int nameColumn=0;
	int readColumn=1;
	int writeColumn=2;

	/**
	 * Set by onRoleChanged: 1 shows names only, 2 adds read, 3 adds write.
	 */
	int columnCount=3;

	/**
	 * Name at open time, so keeping it, in any letter case, is not reported as a clash.
	 */
	private String originalName;
	private boolean confirmed=false;
	private GroupEntry user;
	private boolean admin;
	private PermissionRow[] permissions;
  
	private JPanel contentPanel = new JPanel();
	private ScaledLabel nameLabel = new ScaledLabel();
	private JTextField nameField = new JTextField();
	private ScaledLabel roleLabel = new ScaledLabel();
	/**
	 * Package-private because the grid model reads its selected index to decide which cells are
	 * editable.
	 */
	HeavyweightComboBox roleCombo = new HeavyweightComboBox();
	private JScrollPane tableScrollPane = new JScrollPane();
	private JTable permissionTable = new JTable();
	/**
	 * Attached to the table only in loadPermissions, after the arrays it reads have been
	 * allocated.
	 */
	private PermissionGridModel tableModel=new PermissionGridModel(this);
	private JButton saveButton = new JButton();
	private ScaledLabel descriptionLabel = new ScaledLabel();
	private JTextField descriptionField = new JTextField();
	/**
	 * Package-private so the grid model can uncheck them when a cell edit leaves some row without
	 * the flag.
	 */
	AntialiasedCheckBox readAllBox = new AntialiasedCheckBox();
	AntialiasedCheckBox writeAllBox = new AntialiasedCheckBox();
	private JButton cancelButton = new JButton();
	private JPanel bottomPanel = new JPanel();
	private JPanel buttonsPanel = new JPanel();
	private JPanel checkboxPanel = new JPanel();
	private AlignedFlowLayout checkboxLayout = new AlignedFlowLayout();
	private BorderLayout bottomLayout = new BorderLayout();
	private JPanel buttonPanel = new JPanel();
	private BorderLayout buttonsLayout = new BorderLayout();
	private JPanel tablePanel = new JPanel();
	private JPanel topPanel = new JPanel();
	private AlignedFlowLayout topLayout = new AlignedFlowLayout();
	private JPanel namePanel = new JPanel();
	private JPanel rolePanel = new JPanel();
	private JPanel descPanel = new JPanel();
	private ColumnLayout nameLayout = new ColumnLayout();
	private ColumnLayout roleLayout = new ColumnLayout();
	private ColumnLayout descLayout = new ColumnLayout();
	private BorderLayout mainLayout = new BorderLayout();
	private JPanel namePad = new JPanel();
	private JPanel rolePad = new JPanel();
	private JPanel descPad = new JPanel();
	private BorderLayout tableLayout = new BorderLayout();
	private Border panelBorder = BorderFactory.createEmptyBorder(0,10,0,10);
	private JPanel infoPanel = new JPanel();
	private PaddedTextArea infoText = new PaddedTextArea();
	private BorderLayout infoLayout = new BorderLayout();

	/**
	 * Any exception while building the layout is printed and swallowed, so the dialog is still
	 * returned.
	 */
	public PrivilegeEditorDialog(Frame parent, String title, boolean modal)
		{
		super(parent, title, modal);
		try
			{
			initComponents();

			WindowUtils.centerOnParent(parent, this);
			}
		catch (Exception ex)
			{
			ex.printStackTrace();
			}
		}

	/**
	 * For editing a real entry; admin is stored and, when false, narrows the role choices below.
	 */
	public PrivilegeEditorDialog(
			Frame              parent,
	    GroupEntry    user,
	    Session       session,
	    boolean            nameEditable,   // can the name be changed?
	    boolean            admin,
	    PermissionRow[]    permissions)
		{
		this(parent, Messages.get("UserPrivilegeEditor.0"), true);
		this.session=session;
		this.user=user;
		this.admin=admin;
		this.permissions=permissions;
		
		originalName=user.getName();
		this.nameField.setText(user.getName());
		this.descriptionField.setText(user.getDescription());
		this.nameField.setEditable(nameEditable);
		// Runs before the role handler below, which fires table events on the model that reads
		// these arrays.
		loadPermissions();
		// The combo index is treated as the role type by removeItemAt and setSelectedIndex below,
		// so the order of these items matters.
		this.roleCombo.addItem(Messages.get("UserPrivilegeEditor.1"));
		this.roleCombo.addItem(Messages.get("UserPrivilegeEditor.2"));
		this.roleCombo.addItem(Messages.get("UserPrivilegeEditor.3"));
		this.roleCombo.addItem(Messages.get("UserPrivilegeEditor.4"));
		// An admin entry keeps the admin item but its role cannot be changed; every other entry
		// loses the admin item.
		if(user.getRoleType()==GroupEntry.ROLE_ADMIN)
			roleCombo.setEnabled(false);
		if(user.getRoleType()!=GroupEntry.ROLE_ADMIN)
			this.roleCombo.removeItemAt(GroupEntry.ROLE_ADMIN);
		if((user.getRoleType()!=GroupEntry.ROLE_READ_WRITE)&&(!admin))
			this.roleCombo.removeItem(Messages.get("UserPrivilegeEditor.5"));
		
		// A built-in entry's name cannot be edited, and its description is blanked and hidden, so
		// saving stores an empty description.
		if( this.user.isBuiltIn() )
        {
        this.nameField.setEnabled( false );
				this.descriptionField.setText("");
				this.descriptionField.setVisible(false);
				this.descriptionLabel.setVisible(false);
        }
		
		roleCombo.setSelectedIndex(user.getRoleType());
		onRoleChanged(null); //This is to update displayed privileges
		confirmed=false;
		}
	
	/**
	 * Parentless, untitled, non-modal dialog with only the layout built; no entry, session or
	 * permission arrays are set.
	 */
	public PrivilegeEditorDialog()
		{
		this(null, "", false);
		}

	/**
	 * Sets size and fonts, wires the five listeners and nests the panels: name, role, description
	 * and info text on top, the scrolling grid in the centre, all-boxes at bottom left and buttons
	 * at bottom right.
	 */
	private void initComponents()
		{
		this.setSize(new Dimension(375, 575));
		this.contentPanel.setLayout(mainLayout);
		this.nameLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
		this.nameLabel.setPreferredSize(new Dimension(120, 15));
		this.nameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		this.nameLabel.setText(Messages.get("UserPrivilegeEditor.13"));
		this.roleLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
		this.roleLabel.setPreferredSize(new Dimension(120, 15));
		this.roleLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		this.roleLabel.setText(Messages.get("UserPrivilegeEditor.15"));
		this.saveButton.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
		this.saveButton.setText(Messages.get("UserPrivilegeEditor.17"));
		this.saveButton.addActionListener(new SaveListener(this));
		this.descriptionLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
		this.descriptionLabel.setPreferredSize(new Dimension(120, 15));
		this.descriptionLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		this.descriptionLabel.setText(Messages.get("UserPrivilegeEditor.19"));
		this.roleCombo.addItemListener(new RoleChangeListener(this));
		this.readAllBox.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
		this.readAllBox.setFocusPainted(false);
		this.readAllBox.setText(Messages.get("UserPrivilegeEditor.21"));
		this.readAllBox.addMouseListener(new ReadAllMouseListener(this));
		this.writeAllBox.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
		this.writeAllBox.setFocusPainted(false);
		this.writeAllBox.setText(Messages.get("UserPrivilegeEditor.23"));
		this.writeAllBox.addActionListener(new WriteAllListener(this));
		this.cancelButton.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
		this.cancelButton.setActionCommand("btnCancel");
		this.cancelButton.setText(Messages.get("common.Cancel"));
		this.cancelButton.addActionListener(new CancelListener(this));
		this.checkboxPanel.setLayout(checkboxLayout);
		this.checkboxLayout.setHgap(0);
		this.checkboxLayout.setVgap(0);
		this.bottomPanel.setLayout(bottomLayout);
		this.buttonsPanel.setLayout(buttonsLayout);
		this.topPanel.setLayout(topLayout);
		this.namePanel.setLayout(nameLayout);
		this.rolePanel.setLayout(roleLayout);
		this.descPanel.setLayout(descLayout);
		this.nameField.setMaximumSize(new Dimension(200, 2147483647));
		this.nameField.setPreferredSize(new Dimension(200, 20));
		this.roleCombo.setMaximumSize(new Dimension(150, 32767));
		this.roleCombo.setPreferredSize(new Dimension(150, 19));
		this.descriptionField.setMaximumSize(new Dimension(150, 2147483647));
		this.descriptionField.setPreferredSize(new Dimension(150, 20));
		this.tablePanel.setLayout(tableLayout);
		this.permissionTable.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
		this.topPanel.setPreferredSize(new Dimension(295, 180));
		this.tablePanel.setBorder(panelBorder);
		this.infoText.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
		this.infoText.setOpaque(false);
		this.infoText.setEditable(false);
		this.infoText.setMargin(new Insets(0, 10, 0, 10));
		this.infoText.setText(Messages.get("UserPrivilegeEditor.29") +
			Messages.get("UserPrivilegeEditor.30") +
			Messages.get("UserPrivilegeEditor.31") +
			Messages.get("UserPrivilegeEditor.32") +
			Messages.get("UserPrivilegeEditor.33"));
		this.infoText.setLineWrap(true);
		this.infoText.setWrapStyleWord(true);
		this.infoPanel.setLayout(infoLayout);
		this.checkboxPanel.add(readAllBox, null);
		this.checkboxPanel.add(writeAllBox, null);
		this.buttonPanel.add(saveButton, null);
		this.buttonPanel.add(cancelButton, null);
		this.namePanel.add(nameLabel, null);
		this.namePanel.add(nameField, null);
		this.namePanel.add(namePad, null);
		this.descPanel.add(descriptionLabel, null);
		this.descPanel.add(descriptionField, null);
		this.descPanel.add(descPad, null);
		this.rolePanel.add(roleLabel, null);
		this.rolePanel.add(roleCombo, null);
		this.rolePanel.add(rolePad, null);
		this.tableScrollPane.getViewport().add(permissionTable, null);
		this.getContentPane().add(contentPanel, BorderLayout.CENTER);
		this.buttonsPanel.add(buttonPanel, BorderLayout.SOUTH);
		this.contentPanel.add(bottomPanel, BorderLayout.SOUTH);
		this.contentPanel.add(tablePanel, BorderLayout.CENTER);
		this.contentPanel.add(topPanel, BorderLayout.NORTH);
		this.infoPanel.add(infoText, BorderLayout.CENTER);
		this.topPanel.add(namePanel, null);
		this.topPanel.add(rolePanel, null);
		this.topPanel.add(descPanel, null);
		this.topPanel.add(infoPanel, null);
		this.tablePanel.add(tableScrollPane, BorderLayout.CENTER);
		this.bottomPanel.add(checkboxPanel, BorderLayout.WEST);
		this.bottomPanel.add(buttonsPanel, BorderLayout.EAST);
		}
	
	/**
	 * For each permission row, takes the id and display name from its file item and maps the
	 * entry's flags for that id: PERM_READ gives read only, PERM_WRITE gives write only, and any
	 * other value gives neither. An empty permissions array gives an empty grid.
	 */
	private void loadPermissions()
		{
    int count=this.permissions.length;
		this.permissionIds=new String[count];
		this.permissionNames=new String[count];

		this.readFlags=new boolean[count];
		this.writeFlags=new boolean[count];

		for(int i=0; i<count; i++ )
		{
		String id   =permissions[i].getFileItem().getId();
		String name =permissions[i].getFileItem().getName();

		permissionIds[i]=id;
		permissionNames[i]=name;

    int flags=this.user.getPermissionFlags(id);

		if(flags==GroupEntry.PERM_READ)
			{
			readFlags[i]=true;
			writeFlags[i]=false;
			}
		else
		if(flags==GroupEntry.PERM_WRITE)
			{
			readFlags[i]=false;
			writeFlags[i]=true;
			}
		else
			{
			readFlags[i]=false;
			writeFlags[i]=false;
			}
		}

		this.permissionTable.setModel(tableModel);
		updateColumnWidths();
		}

	/**
	 * Copies the model's widths (150 for names, 60 otherwise) onto the table columns; it must
	 * follow each structure change, because JTable then rebuilds its columns from the model and
	 * the earlier widths are lost.
	 */
	private void updateColumnWidths()
		{
		for(int i=0; i<tableModel.getColumnCount(); i++)
			{
			permissionTable.getColumnModel().getColumn ( i ).setPreferredWidth ( tableModel.getColumnWidth(i) );
			}
		}

	/**
	 * Maps the selected item's text, not its index, to a role by comparing it with messages .34,
	 * .35 and .36; any other text gives ROLE_NONE. Assumes an item is selected.
	 */
	private int selectedRole()
		{
		String roleName=(String) this.roleCombo.getSelectedItem();
		if(roleName.compareTo(Messages.get("UserPrivilegeEditor.34"))==0)
			return GroupEntry.ROLE_READ;
		if(roleName.compareTo(Messages.get("UserPrivilegeEditor.35"))==0)
			return GroupEntry.ROLE_READ_WRITE;
		if(roleName.compareTo(Messages.get("UserPrivilegeEditor.36"))==0)
			return GroupEntry.ROLE_ADMIN;
		
		return GroupEntry.ROLE_NONE;
		}

	/**
	 * A case-insensitive match with the original name counts as free without a lookup, e.g.
	 * "Staff" renamed to "staff"; any other name is taken when the account store finds it by key.
	 */
	private boolean isNameTaken(String name)
		{
		if(name.compareToIgnoreCase(this.originalName)==0)
			return false;
    
    if( this.session.getStore().getAccounts().findByKey( name ) != null)
      return true;
    
    return false;
		}

	/**
	 * True only if every read flag is set; an empty array gives true.
	 */
	boolean allReadChecked()
		{
		for(int i=0; i<readFlags.length; i++)
			if(readFlags[i]==false)
				return false;
		return true;
		}

	boolean allWriteChecked()
		{
		for(int i=0; i<writeFlags.length; i++)
			if(writeFlags[i]==false)
				return false;
		return true;
		}

	/**
	 * With read-all checked returns ALL_PERMISSIONS whatever the flags; otherwise each checked id
	 * followed by '|', e.g. ids a and c give "a|c|", and none checked gives an empty string.
	 */
	private String buildReadList()
		{
		if(this.readAllBox.isSelected())
			return GroupEntry.ALL_PERMISSIONS;

		StringBuffer res=new StringBuffer();
		for(int i=0; i<this.permissionIds.length; i++)
			{
			if(this.readFlags[i])
				{
				res.append(this.permissionIds[i]);
				res.append('|');
				}
			}

		return res.toString();
		}

	/**
	 * Same as buildReadList, over the write flags and the write-all box.
	 */
	private String buildWriteList()
		{
		if(this.writeAllBox.isSelected())
			return GroupEntry.ALL_PERMISSIONS;

		StringBuffer res=new StringBuffer();
		for(int i=0; i<this.permissionIds.length; i++)
			{
			if(this.writeFlags[i])
				{
				res.append(this.permissionIds[i]);
				res.append('|');
				}
			}

		return res.toString();
		}

	/**
	 * The role comes from selectedRole: admin gets ALL_PERMISSIONS for both lists whatever the
	 * grid shows, read-write takes both lists from the grid, read-only takes the read list with
	 * NO_PERMISSIONS for writes, and any other role gets NO_PERMISSIONS for both.
	 */
	private void saveToUser()
		{
		this.user.setName( this.nameField.getText() );
		this.user.setDescription( this.descriptionField.getText() );
		this.user.setRoleType(this.selectedRole());

		if(this.user.getRoleType()==GroupEntry.ROLE_ADMIN)
			{
			this.user.setReadList(GroupEntry.ALL_PERMISSIONS);
			this.user.setWriteList(GroupEntry.ALL_PERMISSIONS);
			}
		else
		if(this.user.getRoleType()==GroupEntry.ROLE_READ_WRITE)
			{
			this.user.setReadList( this.buildReadList() );
			this.user.setWriteList( this.buildWriteList() );
			}
		else
		if(this.user.getRoleType()==GroupEntry.ROLE_READ)
			{
			this.user.setReadList( this.buildReadList() );
			this.user.setWriteList(GroupEntry.NO_PERMISSIONS);
			}
		else
			{
			this.user.setReadList(GroupEntry.NO_PERMISSIONS);
			this.user.setWriteList(GroupEntry.NO_PERMISSIONS);
			}
		}

	/**
	 * Uses the selected index as the role; the four checks are independent, so an index matching
	 * none leaves everything unchanged. Only visible columns and all-boxes change; the flag arrays
	 * keep their values, and saveToUser ignores the ones the role does not use.
	 */
	void onRoleChanged(ItemEvent e)
		{
		if(this.roleCombo.getSelectedIndex()==GroupEntry.ROLE_NONE)
			{
			this.columnCount=1;
			this.readAllBox.setSelected(false);
			this.writeAllBox.setSelected(false);
			this.readAllBox.setEnabled(false);
			this.writeAllBox.setEnabled(false);
			tableModel.fireTableStructureChanged();
			updateColumnWidths();
			}
		if(this.roleCombo.getSelectedIndex()==GroupEntry.ROLE_READ)
			{
			this.columnCount=2;
			// The read-only role restores read-all from the entry's stored state, not from the
			// current grid flags.
			this.readAllBox.setSelected(this.user.isAllRead());
			this.writeAllBox.setSelected(false);
			this.readAllBox.setEnabled(true);
			this.writeAllBox.setEnabled(false);
			tableModel.fireTableStructureChanged();
			updateColumnWidths();
			}
		if(this.roleCombo.getSelectedIndex()==GroupEntry.ROLE_READ_WRITE)
			{
			this.columnCount=3;
			this.readAllBox.setSelected(this.user.isAllRead());
			this.writeAllBox.setSelected(this.user.isAllWrite());
			this.readAllBox.setEnabled(true);
			this.writeAllBox.setEnabled(true);
			tableModel.fireTableStructureChanged();
			updateColumnWidths();
			}
		// Admin shows only names, with both all-boxes checked and locked to match the full lists
		// saveToUser writes for that role.
		if(this.roleCombo.getSelectedIndex()==GroupEntry.ROLE_ADMIN)
			{
			this.columnCount=1;
			this.readAllBox.setSelected(true);
			this.writeAllBox.setSelected(true);
			this.readAllBox.setEnabled(false);
			this.writeAllBox.setEnabled(false);
			tableModel.fireTableStructureChanged();
			updateColumnWidths();
			}
		}

	/**
	 * A clashing name shows a message and leaves the dialog open with the entry untouched;
	 * otherwise the entry is updated, confirmed is set and hiding the dialog returns control to
	 * the caller of a modal setVisible(true).
	 */
	void onSave(ActionEvent e)
		{
		String name=this.nameField.getText();
		if(isNameTaken(name))
			{
			String msg=Messages.get("UserPrivilegeEditor.37")+
				name +
				Messages.get("UserPrivilegeEditor.38");
			JOptionPane.showMessageDialog(this, msg);
			}
		else
			{
			saveToUser();
			confirmed=true;
			this.setVisible(false);
			}
		}

	/**
	 * Hides without calling saveToUser, so the entry keeps its values.
	 */
	void onCancel(ActionEvent e)
		{
		confirmed=false;
		this.setVisible(false);
		}

	/**
	 * Checking read-all sets every read flag and clears every write flag and the write-all box;
	 * unchecking it leaves the flags as they are. The data-changed event repaints the grid in both
	 * cases.
	 */
	void onReadAllClicked(MouseEvent e)
		{
		if(this.readAllBox.isSelected())
			{
			for(int i=0; i<this.readFlags.length; i++)
				this.readFlags[i]=true;
			for(int i=0; i<this.writeFlags.length; i++)
				this.writeFlags[i]=false;
			this.writeAllBox.setSelected(false);
			}
		tableModel.fireTableDataChanged();
		}

	/**
	 * Mirror of onReadAllClicked: checking write-all sets every write flag and clears the read
	 * flags and read-all.
	 */
	void onWriteAllClicked(ActionEvent e)
		{
		if(this.writeAllBox.isSelected())
			{
			for(int i=0; i<this.writeFlags.length; i++)
				this.writeFlags[i]=true;
			for(int i=0; i<this.readFlags.length; i++)
				this.readFlags[i]=false;
			this.readAllBox.setSelected(false);
			}
		tableModel.fireTableDataChanged();
		}

	/**
	 * True only if the last close came from a save that passed the name check.
	 */
	public boolean isConfirmed()
		{
		return this.confirmed;
		}
	}
