/*
 * Lets the user pick an image file for a texture. It lists the png, jpg and gif files of the
 * folder held in folderLabel, previews the selected one and keeps its name in nameField. The
 * caller invokes showFor or showForNew; with the window constructor the dialog is modal, so those
 * calls return only after onOk or onCancel hides it, and the caller then reads confirmed and
 * getSelectedPath. onConfirm moves a file into the application's base folder, either the named
 * file in the folder on show or one chosen in a file dialog. The moved file is then listed and
 * selected there. The buttons, list and window each get a listener built with this dialog.
 */
package app.texture;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.net.URI;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.event.ListSelectionEvent;

import app.core.AppWindow;
import app.core.StringResources;
import app.browser.UriOpener;
import app.widgets.AntialiasedButton;
import app.widgets.ScaledLabel;
import config.FileUtils;
import config.WindowUtils;
import layout.AlignedFlowLayout;
import layout.ColumnLayout;

public class TexturePickerDialog extends JDialog {


        /**
         * Null when the no-argument constructor is used; setFolder, validateName and the handlers
         * that read paths or settings need it set.
         */
        AppWindow context;

	/**
	 * Parent frame for message boxes, file dialogs and image loading; also null with the
	 * no-argument constructor.
	 */
	private Frame owner;
	/**
	 * Read by the caller once the dialog is hidden: true only after onOk, false after onCancel or
	 * when the window is closed before either.
	 */
	boolean confirmed=false;
	private final JList fileList = new JList();
	/**
	 * True while the shown folder is the application's base folder; onConfirm uses it to choose
	 * between moving the named file and importing one.
	 */
	boolean isCurrent=false;
	
	private final JPanel mainPanel = new JPanel();
	private final JScrollPane listScroll = new JScrollPane();
	private final AntialiasedButton browseButton = new AntialiasedButton();
	private final AntialiasedButton selectButton = new AntialiasedButton();
	private final AntialiasedButton importButton = new AntialiasedButton();
	private final DefaultListModel listModel = new DefaultListModel();
	private final JLabel folderLabel = new JLabel();
	private final ScaledLabel folderHeader = new ScaledLabel();
	private final ScaledLabel nameHeader = new ScaledLabel();
	final JTextField nameField = new JTextField();
	private final JPanel thumbPanel = new JPanel();
	private final JPanel bottomPanel = new JPanel();
	private final JPanel buttonBar = new JPanel();
	private final BorderLayout bottomLayout = new BorderLayout();
	private final AlignedFlowLayout buttonBarLayout = new AlignedFlowLayout();
	private final JPanel fieldPanel = new JPanel();
	private final AlignedFlowLayout fieldLayout = new AlignedFlowLayout();
	private final JPanel centerPanel = new JPanel();
	private final JPanel topPanel = new JPanel();
	private final BorderLayout mainLayout = new BorderLayout();
	private final BorderLayout centerLayout = new BorderLayout();
	private final Border centerBorder = BorderFactory.createEmptyBorder(10,10,10,10);
	private final Border topBorder = BorderFactory.createEmptyBorder(10,10,0,10);
	private final AlignedFlowLayout thumbLayout = new AlignedFlowLayout();
	private final JPanel listPanel = new JPanel();
	private final BorderLayout listLayout = new BorderLayout();
	private final Border buttonBarBorder = BorderFactory.createEmptyBorder(0,5,0,0);
	private final JPanel namePanel = new JPanel();
	private final ColumnLayout nameLayout = new ColumnLayout();
	private final JPanel spacer = new JPanel();
	private final JButton saveButton = new JButton();
	private final JPanel previewPanel = new JPanel();
	private final JLabel previewLabel = new JLabel();
	private final JButton cancelButton = new JButton();
	private final JButton newButton = new JButton();

	/**
	 * Constructor
	 */
	public TexturePickerDialog() {
		// Builds an unowned, non-modal dialog; context and owner stay null, so only the layout is
		// usable.
		super(new Frame(), "", false);
		try {
			initComponents();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
	 * Creates a modal dialog for picking a texture file.
	 * @param aWindow application window.
	 * @param variantName	Name to display in the title.
	 */
	public TexturePickerDialog(AppWindow aWindow, String variantName) {
		// The dialog is modal, so setVisible(true) in showFor and showForNew blocks until it is
		// hidden.
		super(aWindow.getDisplayHelper().getFrame(), "", true);
		try {

  			// The title opens with a quote mark before the variant name; the rest comes from the
  			// string resource.
  			setTitle("\"" + variantName + StringResources.getString("realView.PickTextureDialog.3"));
  			this.context = aWindow;
  			this.owner = aWindow.getDisplayHelper().getFrame();
  			setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			initComponents();

			// These backgrounds are set after initComponents, so they replace the light grey it
			// gives the thumbnail panel.
			mainPanel.setBackground(aWindow.getDisplayHelper().getBackgroundColor());
			bottomPanel.setBackground(aWindow.getDisplayHelper().getBackgroundColor());
			thumbPanel.setBackground(aWindow.getDisplayHelper().getBackgroundColor());
			
			WindowUtils.attachToOwner(owner, this);
			WindowUtils.bindKeys(getRootPane(), selectButton, browseButton);
  		}
  		catch (Exception e) {
  			e.printStackTrace();
  		}
	}


	private void initComponents() {
		setSize(new Dimension(500, 500));
		mainPanel.setLayout(mainLayout);
		browseButton.setFont(new Font("Dialog", Font.PLAIN, 11));
		browseButton.setOpaque(false);
		browseButton.setFocusPainted(false);
		browseButton.setText(StringResources.getString("realView.PickTextureDialog.5"));
		browseButton.addActionListener(new DialogActionForwarder(this));
		// Select stays disabled until onSelectionChanged finds a list selection.
		selectButton.setEnabled(false);
		selectButton.setFont(new Font("Dialog", Font.PLAIN, 11));
		selectButton.setOpaque(false);
		selectButton.setDefaultCapable(true);
		selectButton.setFocusPainted(false);
		selectButton.setText(StringResources.getString("realView.PickTextureDialog.7"));
		selectButton.addActionListener(new DialogActionForwarderFive(this));
		thumbPanel.add(newButton);
		newButton.setFocusPainted(false);
		newButton.addActionListener(new DialogSaveForwarder(this));
		newButton.setFont(new Font("Dialog", Font.PLAIN, 11));
		newButton.setText(StringResources.getString("realView.PickTextureDialog.9"));
		thumbPanel.add(saveButton);
		saveButton.setFocusPainted(false);
		saveButton.addActionListener(new DialogActionForwarderThree(this));
		saveButton.setFont(new Font("Dialog", Font.PLAIN, 11));
		saveButton.setText(StringResources.getString("realView.PickTextureDialog.11"));
		folderHeader.setFont(new Font("Dialog", Font.BOLD, 11));
		folderHeader.setText(StringResources.getString("realView.PickTextureDialog.13"));
		nameHeader.setFont(new Font("Dialog", Font.BOLD, 11));
		nameHeader.setText(StringResources.getString("realView.PickTextureDialog.15"));
		folderLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
		nameField.setFont(new Font("Dialog", Font.PLAIN, 11));
		// The name field is read-only; it changes only through showPreview.
		nameField.setEditable(false);
		thumbPanel.setBackground(Color.lightGray);
		thumbPanel.setBorder(BorderFactory.createLoweredBevelBorder());
		thumbPanel.setPreferredSize(new Dimension(175, 135));
		thumbPanel.setLayout(thumbLayout);
		thumbLayout.setVgap(10);
		
		fileList.addListSelectionListener(new SelectionForwarder(this));
		fileList.addMouseListener(new MouseClickForwarder(this));
		addWindowListener(new WindowActivationForwarder(this));
		
		bottomPanel.setLayout(bottomLayout);
		buttonBar.setLayout(buttonBarLayout);
		fieldPanel.setLayout(fieldLayout);
		fieldLayout.setAlignment(FlowLayout.CENTER);
		centerPanel.setLayout(centerLayout);
		centerPanel.setBorder(centerBorder);
		centerPanel.setOpaque(false);
		topPanel.setBorder(topBorder);
		topPanel.setLayout(new BorderLayout());
		topPanel.setOpaque(false);
		bottomPanel.setBorder(new BevelBorder(BevelBorder.LOWERED));
		bottomPanel.setPreferredSize(new Dimension(500, 70));
		buttonBarLayout.setAlignment(FlowLayout.CENTER);
		buttonBarLayout.setVgap(0);
		listPanel.setLayout(listLayout);
		listPanel.setBorder(BorderFactory.createLoweredBevelBorder());
		listPanel.setOpaque(false);
		fieldLayout.setHgap(0);
		fieldLayout.setVgap(0);
		buttonBar.setBorder(buttonBarBorder);
		buttonBar.setOpaque(false);
		namePanel.setLayout(nameLayout);
		spacer.setMinimumSize(new Dimension(5, 5));
		spacer.setOpaque(false);
		spacer.setPreferredSize(new Dimension(5, 5));
		fieldPanel.setOpaque(false);
		namePanel.setOpaque(false);
		getContentPane().add(mainPanel);
		topPanel.add(folderHeader, BorderLayout.WEST);
		topPanel.add(folderLabel);
		buttonBar.add(selectButton);
		buttonBar.add(spacer);
		buttonBar.add(browseButton);
		bottomPanel.add(fieldPanel, BorderLayout.CENTER);
		namePanel.add(nameHeader);
		namePanel.add(nameField);
		fieldPanel.add(namePanel);
		bottomPanel.add(buttonBar, BorderLayout.EAST);
		mainPanel.add(topPanel, BorderLayout.NORTH);
		topPanel.add(cancelButton, BorderLayout.EAST);
		cancelButton.setFocusPainted(false);
		cancelButton.addActionListener(new DialogActionForwarderFour(this));
		cancelButton.setFont(new Font("Dialog", Font.PLAIN, 11));
		cancelButton.setText(StringResources.getString("realView.PickTextureDialog.19"));
		mainPanel.add(centerPanel, BorderLayout.CENTER);
		mainPanel.add(bottomPanel, BorderLayout.SOUTH);
		centerPanel.add(thumbPanel, BorderLayout.EAST);
		thumbPanel.add(previewPanel);
		previewPanel.setBorder(new LineBorder(Color.black, 1, false));
		// The preview area is 170 pixels high, matching the size showPreview scales images to.
		previewPanel.setPreferredSize(new Dimension(0, 170));
		previewPanel.setLayout(new BorderLayout());
		previewPanel.add(previewLabel);
		importButton.setFont(new Font("Dialog", Font.PLAIN, 11));
		importButton.setOpaque(false);
		importButton.setFocusPainted(false);
		importButton.setText(StringResources.getString("realView.PickTextureDialog.21"));
		importButton.addActionListener(new DialogActionForwarderTwo(this));
		thumbPanel.add(importButton, null);
		listPanel.add(listScroll, BorderLayout.CENTER);
		centerPanel.add(listPanel, BorderLayout.CENTER);
		fileList.setModel(listModel);
		listScroll.getViewport().setView(fileList);
	}
	
	/**
	 * Lists the folder shown in folderLabel and keeps only names with a png, jpg or gif extension;
	 * the preview image is cleared, but nameField keeps its text.
	 */
	private void refreshList() {
		String[] fileNames;

		listModel.clear();
		fileNames = FileUtils.listFiles(folderLabel.getText());

		// Only copy image files to list
		for (String listItem : fileNames) {
			if (FileUtils.hasExtension(listItem, "png")
					|| FileUtils.hasExtension(listItem, "jpg")
					|| FileUtils.hasExtension(listItem, "gif")) {
				listModel.addElement(listItem);
			}
		}
		previewLabel.setIcon(null);
	}

	/**
	 * Puts the name in nameField even when the file is missing, then loads folder plus name, so
	 * the folder text must end with a separator: "/tex/" and "oak.png" give "/tex/oak.png". A null
	 * name changes nothing; an empty one clears the name field.
	 */
	void showPreview(String aFileName) {
		if (aFileName == null)
			return;

		nameField.setText(aFileName);

		String path = folderLabel.getText() + aFileName;
		if (!FileUtils.exists(path))
			return;

		Image img = owner.getToolkit().createImage(path);
		if (img == null)
			return;
		 
		// Both sides are forced to 170 pixels, so images that are not square are stretched.
		img = img.getScaledInstance(170, 170, Image.SCALE_SMOOTH);	
		ImageIcon imgIcon = new ImageIcon(img);
		previewLabel.setIcon(imgIcon);
	}

	
	/**
	 * Only the cancel button is affected, and inversely: passing true hides it, as showForNew
	 * does, and showFor passes false to show it.
	 */
	private void setSelectVisible(boolean isVisible) {
		cancelButton.setVisible(!isVisible);
	}
	

	/**
	 * Shows the folder, compares it with the base path ignoring case, and disables the new and
	 * import buttons while the base folder itself is shown. With base "/tex/", both "/tex/" and
	 * "/TEX/" count as current.
	 */
	void setFolder(String folderPath) {
		folderLabel.setText(folderPath);
		isCurrent = folderPath.equalsIgnoreCase(context.getAppPaths().getBasePath());
		newButton.setEnabled(!isCurrent);
		importButton.setEnabled(!isCurrent);
		refreshList();
	}

	
	/**
	 * Moves folder plus name into the base folder under the same name and returns true only when
	 * the move succeeds. A null folder or name, or a missing source file, returns false, the
	 * latter after a message. An existing target must be confirmed before it is overwritten. For
	 * example "/downloads/" and "oak.png" with base "/tex/" move the file to "/tex/oak.png".
	 */
	private boolean validateName(String folder, String name) {
		
		if (folder == null | name == null) return false;
	    
		// Check if file exists
        if (!FileUtils.exists(folder + name)) {
            JOptionPane.showMessageDialog(owner, StringResources.getString("realView.PickTextureDialog.25") + folder + ".");
            return false;
        }
		
		// Target path in the base folder, keeping the file name.
		String targetFile = context.getAppPaths().getBasePath() + name;
		// Have user confirm overwriting of existing file
		if (FileUtils.exists(targetFile)) {
			int answer = JOptionPane.showConfirmDialog(owner, StringResources.getString("realView.PickTextureDialog.27") + targetFile, StringResources.getString("realView.PickTextureDialog.28"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
			if (answer != JOptionPane.YES_OPTION)
				return false;
		}

		// Place file in the base folder
 		String sourceFile = folder + name;
		if (!FileUtils.renameFile(sourceFile, targetFile)) {
			JOptionPane.showMessageDialog(owner, StringResources.getString("realView.PickTextureDialog.29") + targetFile + ".");
			return false;
		}
		
 		return true;
	}
	

	/**
	 * Reloads the list and selects the given name, scrolling to it; a name missing from the
	 * filtered list leaves nothing selected.
	 */
	private void selectItem(String aFileName) {
		refreshList();

		// Make sure new file is selected, so user can click "Select"
		fileList.clearSelection();
		fileList.setSelectedValue(aFileName, true);
	}
	
	
	/**
	 * Reachable only through onConfirm outside the base folder. It moves the name shown in
	 * nameField from the shown folder into the base folder. After a yes on the confirmation that
	 * follows the move, it switches to the base folder and selects the moved file there.
	 */
	private void saveName() {
		String name = nameField.getText();
		if (!validateName(folderLabel.getText(), name))
			return;
 	
		// Have user confirm
		int	answer = JOptionPane.showConfirmDialog(owner, StringResources.getString("realView.PickTextureDialog.31"), StringResources.getString("realView.PickTextureDialog.32"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
		if (answer != JOptionPane.YES_OPTION)
			return;
		
		setFolder(context.getAppPaths().getBasePath());
		selectItem(name);
	}

	
	/**
	 * Reachable only through onConfirm while the base folder is shown, so selectItem's reload
	 * lists the base folder that the file was moved into. A cancelled file dialog gives a null
	 * name, which validateName rejects. The chosen folder is remembered only after a successful
	 * move.
	 */
	private void importFile() {

        FileDialog fDialog = new FileDialog(owner, StringResources.getString("realView.PickTextureDialog.37"), FileDialog.LOAD);
        fDialog.setDirectory(context.getAppSettings().getRecentPath("ImportFabric", context.getAppPaths().getDefaultDir()));
	    fDialog.setFilenameFilter(new ImageFileFilter(this));
	    fDialog.setVisible(true);

        String name = fDialog.getFile();
        String folderPath = fDialog.getDirectory();
 		if (!validateName(folderPath, name))
 			return;
 		
 		context.getAppSettings().setRecentPath("ImportFabric", folderPath);
 		selectItem(name);
	}

	
	/**
	 * The event is not used, so onListClick can call this with null. With no selection, select is
	 * disabled and the name field is cleared through an empty name.
	 */
	void onSelectionChanged(ListSelectionEvent aEvent) {
		selectButton.setEnabled(fileList.getSelectedIndex() > -1);
		if (selectButton.isEnabled()) {
			showPreview((String)fileList.getSelectedValue());
		}
		else {
			showPreview("");
		}
	}
	
	
	/**
	 * Only double clicks count; selection state is recomputed first, so a double click acts like
	 * pressing select only when a file is selected.
	 */
	void onListClick(MouseEvent aEvent) {
		if (aEvent.getClickCount() != 2)
			return;

		onSelectionChanged(null);
		if (selectButton.isEnabled())
			selectButton.doClick();
	}
	
	
	/**
	 * Outside the base folder the named file is moved into it; inside it a file is imported from
	 * elsewhere. Both end with the moved file selected in the base folder.
	 */
	void onConfirm(ActionEvent aEvent) {
 		if (!isCurrent) {
			saveName();
 		}
 		else {
 			importFile();
 		}		
	}

	
	/**
	 * Opens the base folder in the system browser; exceptions are ignored.
	 */
	void onOpenFolder(ActionEvent aEvent) {
	   	try {
			URI uri = UriOpener.fileUri(context.getAppPaths().getBasePath(), "");
			UriOpener opener = new UriOpener(owner);
			opener.openUri(uri);
		}
		catch (Exception e) {
		}
    }
	
	
	/**
	 * Starts in the folder last confirmed with onOk, or the default directory. A cancelled dialog
	 * or a missing file changes nothing. Otherwise the chosen folder is shown and the file
	 * selected; a name without a png, jpg or gif extension is not in the list, so nothing gets
	 * selected.
	 */
	void onPickFile(ActionEvent aEvent) {

		FileDialog fDialog = new FileDialog(owner, StringResources.getString("realView.PickTextureDialog.42"), FileDialog.LOAD);
		fDialog.setDirectory(context.getAppSettings().getRecentPath("PickFabric", context.getAppPaths().getDefaultDir()));
		fDialog.setVisible(true);

		String name = fDialog.getFile();
		if (name == null)
			return;

		if (!FileUtils.exists(fDialog.getDirectory() + name))
			return;

		this.setFolder(fDialog.getDirectory());
		fileList.clearSelection();
		fileList.setSelectedValue(name, true);		
	}

	void onCancel(ActionEvent aEvent) {
		confirmed = false;
		setVisible(false);		
	}

	/**
	 * Remembers the shown folder, so a later showFor whose path no longer exists opens there.
	 */
	void onOk(ActionEvent aEvent) {
		confirmed = true;
		context.getAppSettings().setRecentPath("PickFabric", folderLabel.getText());
		setVisible(false);		
	}

	
    /**
     * Opens on the base folder with the given name previewed and the cancel button hidden.
     */
    public void showForNew(String aFileName) {
   		setFolder(context.getAppPaths().getBasePath());
		showPreview(aFileName);
	 	setSelectVisible(true);
 		
        setVisible(true);
	} 
	
	
	/**
	 * An existing path opens its own folder with the file previewed. Otherwise the dialog opens on
	 * the last confirmed folder, or the base path when none is stored. The cancel button stays
	 * visible.
	 */
	public void showFor(String fullPath) {
		if (FileUtils.exists(fullPath)) {
			setFolder(FileUtils.getDirectory(fullPath));	
			showPreview(FileUtils.getFileName(fullPath));
		}
		else {
			setFolder(context.getAppSettings().getRecentPath("PickFabric", context.getAppPaths().getBasePath()));			
		}
		
	 	setSelectVisible(false);
 		
        setVisible(true);
	}
	
	
	/**
	 * Joins the shown folder and the name field, giving "/tex/oak.png" for "/tex/" and "oak.png";
	 * with an empty name only the folder is returned, so callers check confirmed first.
	 */
	public String getSelectedPath() {
		return folderLabel.getText() + nameField.getText();
	}
}
