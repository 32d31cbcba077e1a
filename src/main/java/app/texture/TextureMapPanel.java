/*
 * Shows the texture entries of a loaded drill project in a table, with button cells in columns 0,
 * 3 and 4, label cells in columns 1 and 2, and two buttons below that open folders in the system
 * browser. loadProject must run first: it sets the window context, the favorites and library lists
 * and the row items that the row checks and icon loading read. editItem and clearItem change a
 * row's item, redraw the table and set the modified flag that callers read through isModified. The
 * editable flag, changed through setEditable, decides whether the reset and close buttons are
 * enabled.
 */
package app.texture;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.net.URI;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

import app.core.AppWindow;
import app.core.StringResources;
import app.browser.UriOpener;
import app.camera.AppConfig;
import app.camera.TextureList;
import app.camera.TextureMapInfo;
import app.drill.Drill;

public class TextureMapPanel extends JPanel {

	/**
	 * Application window set by loadProject; loadIcon returns null while it is unset, and the path
	 * checks and folder openers read app paths or the display helper through it.
	 */
	private AppWindow context;
	
	/**
	 * Set by editItem and clearItem, cleared by loadProject, read through isModified.
	 */
	private boolean modified = false;
	
	/**
	 * Decides whether column 3 buttons and enabled close buttons can be pressed; change it through
	 * setEditable so the table is redrawn.
	 */
	boolean editable = true;
	/**
	 * Package path of the drill, or null when the drill has no package; matchesPrefix tests full
	 * paths against it.
	 */
	private String favoritePrefix = null;

	/**
	 * Chooses the close-column icon and state in four cases: a row without a file name gets a
	 * disabled close box; a library row whose path equals its favorite's gets a disabled close
	 * box; a library row that differs from its favorite gets the reset-to-favorite icon; any other
	 * row with a file gets a close box. The last two are enabled only while editable is true.
	 */
	private void updateCloseButton(int aRow, JButton aButton) {
	       if (!isLocked(aRow)) {
	        	aButton.setIcon(loadIcon("closeBox.png"));
	        	aButton.setEnabled(false);
	        	return;
	       }
	        
        	if (isInLibrary(aRow)) {
        		if (isFavoriteMatch(aRow)) {
        			aButton.setIcon(loadIcon("closeBox.png"));
        			aButton.setEnabled(false);
        		}
        		else {
                	aButton.setIcon(loadIcon("resetToFav.png"));
                	aButton.setEnabled(editable);        			
        		}
        	}
        	else {
        		aButton.setIcon(loadIcon("closeBox.png"));
           		aButton.setEnabled(editable);        			
        	}
	}
	
	
	/**
	 * Column indices tested by configureButton; initColumns attaches button editors and renderers
	 * to 0, 3 and 4 and label renderers to 1 and 2 using the same numbers as literals.
	 */
	private final int COLUMN_INFO = 0;
	private final int COLUMN_SLOT = 1;
	private final int COLUMN_EDIT = 2;
	private final int COLUMN_RESET = 3;
	private final int COLUMN_CLOSE = 4;
	private final int COLUMN_LAST = 5;

	/**
	 * Styles the button for one cell. Column 0 shows the info icon and is enabled only when the
	 * row's item has a material key; column 3 shows the pencil icon and follows editable; column 4
	 * defers to updateCloseButton. Any other column gets only the shared settings that follow.
	 */
	void configureButton(int aColumn, int aRow, JButton aButton) {
		if (aColumn == COLUMN_INFO) {
        	aButton.setIcon(loadIcon("info.png"));
        	aButton.setEnabled(items.elementAt(aRow).hasMaterialKey());
        	aButton.setBorderPainted(false);
		}
		if (aColumn == COLUMN_RESET) {
			aButton.setIcon(loadIcon("pencilTool.1.png"));
			aButton.setEnabled(editable);
			aButton.setBorderPainted(true);
		}
		if (aColumn == COLUMN_CLOSE) {
	        updateCloseButton(aRow, aButton);
	        aButton.setBorderPainted(true);
		}
        // These settings apply whatever the column, after the column-specific ones.
        aButton.setSelected(false);
        aButton.setFocusPainted(false);
        aButton.setHorizontalAlignment(SwingConstants.CENTER);
 	}


	
	/**
	 * Both stay null until loadProject; isInLibrary and isFavoriteMatch look rows up in them by
	 * model id.
	 */
	TextureList libraryItems;
	TextureList favorites;
	
	/**
	 * Starts as an empty list; loadProject replaces it with the project's textures.
	 */
	TextureList items = new TextureList();	
	final TextureMapTableModel tableModel = new TextureMapTableModel(this);
	private final JTableHeader tableHeader = new JTableHeader();
	private final JPanel southPanel = new JPanel();
	private final JPanel centerPanel = new JPanel();
	private final JButton editButton = new JButton();
	final JTable table = new JTable(tableModel);
	private final JPanel northPanel = new JPanel();
	private final JScrollPane scrollPane = new JScrollPane();
	private final JButton browseButton = new JButton();
	private final JPanel buttonPanel = new JPanel();

	/**
	 * Constructor.
	 */
	public TextureMapPanel() {
		// Setup errors are printed rather than thrown, so a failure leaves the panel partly built.
		try {
			initComponents();
			initColumns();
			northPanel.setVisible(false);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initComponents()
	{
		setLayout(new BorderLayout());
		setOpaque(false);
		southPanel.add(buttonPanel);
		southPanel.setLayout(new BorderLayout());
		buttonPanel.add(editButton);
		editButton.setFocusPainted(false);
		editButton.addActionListener(new OpenFolderListener(this));
		editButton.setFont(new Font("Dialog", Font.PLAIN, 11));
		editButton.setText(StringResources.getString("realView.RVTextureMapEditor.15"));
		buttonPanel.add(browseButton);
		browseButton.addActionListener(new OpenFileListener(this));
		browseButton.setFont(new Font("Dialog", Font.PLAIN, 11));
		browseButton.setText(StringResources.getString("realView.RVTextureMapEditor.17"));
		southPanel.setOpaque(false);
		centerPanel.setLayout(new BorderLayout());
		centerPanel.setOpaque(false);
		centerPanel.setBorder(new EmptyBorder(0, 8, 0, 8));
		tableHeader.setFont(new Font("Dialog", Font.PLAIN, 12));
		table.setTableHeader(tableHeader);
		// The header shares the table's column model, so header and cells use the same column
		// widths and order.
		tableHeader.setColumnModel(table.getColumnModel());
		centerPanel.add(scrollPane);
		scrollPane.setViewportView(table);
		table.setShowVerticalLines(false);
		table.setFont(new Font("Dialog", Font.PLAIN, 11));
		this.add(northPanel, BorderLayout.NORTH);
		northPanel.setPreferredSize(new Dimension(0, 50));
		northPanel.setLayout(new BorderLayout());
		northPanel.setOpaque(false);
		this.add(southPanel, BorderLayout.SOUTH);
		this.add(centerPanel);
	}

	private void initColumns()
	{
		TableColumn firstColumn = table.getColumnModel().getColumn(0);
		firstColumn.setCellEditor(new TextureMapCellEditor(this, 0));
		firstColumn.setCellRenderer(new TextureMapButtonRenderer(this, 0));

		TableColumn resetColumn = table.getColumnModel().getColumn(3);
		resetColumn.setCellEditor(new TextureMapCellEditor(this, 3));
		resetColumn.setCellRenderer(new TextureMapButtonRenderer(this, 3));
		
		TableColumn closeColumn = table.getColumnModel().getColumn(4);
		closeColumn.setCellEditor(new TextureMapCellEditor(this, 4));
		closeColumn.setCellRenderer(new TextureMapButtonRenderer(this, 4));
		
		table.getColumnModel().getColumn(1).setCellRenderer(new TextureMapLabelRenderer(this));
		table.getColumnModel().getColumn(2).setCellRenderer(new TextureMapLabelRenderer(this));

		// Preferred widths come from the table model, one per column index.
		for (int i = 0; i < table.getColumnCount(); ++i) {
			table.getColumnModel().getColumn(i).setPreferredWidth(tableModel.getColumnWidth(i));
		}
	}

		
	/**
	 * Resolves the file name through the application paths; before loadProject sets context it
	 * returns null, so buttons configured then get no icon.
	 */
	private ImageIcon loadIcon(String aFileName) {
		if (context == null)
			return null;
		
		String path = context.getAppPaths().resolvePath(aFileName);
		return new ImageIcon(path);		
	}
	
	/**
	 * Shows a product display dialog for the row's item; the table is not redrawn and modified is
	 * left as is.
	 */
	void openEditor(int aRowId) {
		ProductDisplayDialog dialog = new ProductDisplayDialog(context, items.elementAt(aRowId));
		dialog.setVisible(true);
	}
	
	/**
	 * Shows the picker at the item's current path. The picker built with a window is modal, so
	 * showFor returns only after it is hidden. On cancel nothing changes; on confirm the item's
	 * path becomes the picked folder plus file name, every row is redrawn and modified is set.
	 */
	final void editItem(int aRowId) {
		
		TextureMapInfo item = items.elementAt(aRowId);

		TexturePickerDialog dialog = new TexturePickerDialog(context, item.getName());
		dialog.showFor(item.getFullPath());

		if (!dialog.confirmed)
			return;

		item.setFullPath(dialog.getSelectedPath());
		tableModel.fireTableDataChanged();

		modified = true;
	}

	
	/**
	 * A row counts as locked once its item has a file name; updateCloseButton gives unlocked rows
	 * a disabled close box.
	 */
	boolean isLocked(int aRowId) {
		TextureMapInfo item = items.elementAt(aRowId);
		return item.hasFileName();
	}
	
	/**
	 * Finds the favorite with the row's model id and compares the base path plus that favorite's
	 * file name with the row's full path, ignoring case. With base "/tex/" and favorite "oak.png",
	 * a row at "/TEX/Oak.png" matches; with no such favorite the result is false.
	 */
	private boolean isFavoriteMatch(int aRowId) {
		TextureMapInfo item = items.elementAt(aRowId);
		TextureMapInfo fav = favorites.findByModelId(item.getModelId());
		if (fav == null)
			return false;

		String path = context.getAppPaths().getBasePath() + fav.getFileName();
		return path.equalsIgnoreCase(item.getFullPath());
	}

	/**
	 * Returns false when there is no file name or no package prefix. Otherwise the comparison is
	 * case-sensitive, unlike isFavoriteMatch.
	 */
	final boolean matchesPrefix(int aRowId) {
		TextureMapInfo item = items.elementAt(aRowId);
		if (!(item.hasFileName() && (favoritePrefix != null))) return false;
		// With prefix "/pkg/", a row at "/pkg/oak.png" passes and one at "/PKG/oak.png" does not.
		return item.getFullPath().startsWith(favoritePrefix); 
	}

	/**
	 * True when the library holds any entry with the row's model id; paths are not compared.
	 */
	final boolean isInLibrary(int aRowId) {
		TextureMapInfo test = items.elementAt(aRowId);
		TextureMapInfo favorite = libraryItems.findByModelId(test.getModelId());
		return (favorite != null);		
	}

	/**
	 * Clears the row item's paths, redraws every row and marks the panel modified.
	 */
	final void clearItem(int aRowId) {
		items.elementAt(aRowId).clearPaths();
		tableModel.fireTableDataChanged();		
		modified = true;
	}
	
	


	/**
	 * Opens the external files manager's folder in the system browser with a slash appended; a
	 * null folder does nothing, and any exception is ignored, so a failure has no visible effect.
	 */
	final void openParentFolder() {
		String currentFolder = context.getExternalFilesManager().getFolder();
		if (currentFolder == null)
			return;
		
		try {
			URI uri = UriOpener.fileUri(currentFolder + "/", "");
			UriOpener opener = new UriOpener(context.getDisplayHelper().getFrame());
			opener.openUri(uri);
		}
		catch (Exception e) {
		}
	}
	
	
	
	/**
	 * Opens the application's base folder as given, without appending a slash; exceptions are
	 * ignored as in openParentFolder.
	 */
	final void openFolder() {
		String currentFolder = context.getAppPaths().getBasePath();
		try {
			URI uri = UriOpener.fileUri(currentFolder, "");
			UriOpener opener = new UriOpener(context.getDisplayHelper().getFrame());
			opener.openUri(uri);
		}
		catch (Exception e) {
		}
	}
	
	

	
	/**
	 * Sets context first, because icon loading and the path checks read it. It then reads the
	 * favorite prefix, favorites and library lists, and builds the rows from the drill's textures
	 * merged with the avatars and then view-asset groups 8, 5 and 4, in that order.
	 */
	public void loadProject(AppWindow aWindow, Drill aDrill, AppConfig aConfig)
	{
		context = aWindow;
		if (aDrill.hasPackage())
			favoritePrefix = aDrill.getPackage().getPath();
		else  favoritePrefix = null;
		favorites = aWindow.getAppSettings().getRealViewSettings();
		libraryItems = aDrill.collectTextureIds();
		
		items = aDrill.getTextures();
		items.mergeFrom(aConfig.getAvatars());
		items.mergeFromEntries(aConfig.getViewAssets().findByGroup(8));
		items.mergeFromEntries(aConfig.getViewAssets().findByGroup(5));
		items.mergeFromEntries(aConfig.getViewAssets().findByGroup(4));
		// The edit button opens the external files manager's folder, so it is enabled only while
		// that manager is open.
		editButton.setEnabled(aWindow.getExternalFilesManager().isOpen());
		
	    // A freshly loaded project starts unmodified.
	    modified = false;
	}
	
	
    /**
     * Returns the panel's own list rather than a copy, so callers see edits made by editItem and
     * clearItem.
     */
    public TextureList getItems() { 
       return items; 
    }

 	public boolean isModified() {
 		return modified;
 	}

  	/**
  	 * Redraws every row so each button takes on the new enabled state.
  	 */
  	public void setEditable(boolean aFlag) {
 		editable = aFlag;
 		tableModel.fireTableDataChanged();
 	} 	
}
