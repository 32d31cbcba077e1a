/*
 * Shows a save dialog for drill documents. It lists plain .3dj files or .3dz archives, plus
 * folders, from the remembered "Drill" directory, and lets the user pick a name, what an archive
 * should include and which version to write. It then hides itself, and the caller reads
 * isConfirmed, the path getters, the include flags and getVersionCode. Button, list and field
 * events reach the on* methods through small listener classes. The current directory is kept only
 * in the app settings' "Drill" recent path: every navigation step writes that path and then calls
 * refreshFileList, which rereads it and rebuilds both the list and the directory field.
 */
package app.filedialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;

import app.core.AppWindow;
import app.core.LicenseChecker;
import app.core.StringResources;
import app.drill.Drill;
import app.drill.Package;
import app.widgets.AntialiasedButton;
import app.widgets.AntialiasedCheckBox;
import app.widgets.AntialiasedRadioButton;
import app.widgets.HeavyweightComboBox;
import app.widgets.ScaledLabel;
import layout.AlignedFlowLayout;
import layout.ColumnLayout;
import config.FileUtils;
import config.WindowUtils;

public class SaveFileDialog2 extends JDialog
{
    /**
     * Supplies settings, paths, help, colors and session flags. Only the AppWindow constructor
     * sets it; the other two constructors leave it null, and loadSettings, refreshFileList and
     * most handlers read it.
     */
    AppWindow app;
    /**
     * Parent frame for the native file browser and every option pane; like app, it is set only by
     * the AppWindow constructor.
     */
    private Frame owner;

    /**
     * Becomes true only at the end of onConfirm, after the folder, parent-entry and overwrite
     * checks pass; onCancel resets it, and closing the window leaves it unchanged.
     */
    private boolean confirmed = false;
    /**
     * Set from doc.hasPackage in loadSettings. It chooses the starting mode and decides whether
     * leaving archive mode first asks the user.
     */
    private boolean hasArchiveSettings = false;

    ImageIcon folderIcon;
    ImageIcon fileIcon;
    ImageIcon archiveIcon;
    ImageIcon upFolderIcon;
    /**
     * Localized label shown as the first list entry whenever the parent button is enabled.
     * onConfirm compares the name field against it to treat a confirmed parent entry as "go up".
     */
    String parentEntry;

    private final JPanel contentPanel = new JPanel();
    private final JScrollPane listScroll = new JScrollPane();
    private final JList fileList = new JList();
    private final AntialiasedButton cancelButton = new AntialiasedButton();
    final AntialiasedButton saveButton = new AntialiasedButton();
    private final AntialiasedButton browseButton = new AntialiasedButton();
    final JTextField directoryField = new JTextField();
    private final ScaledLabel directoryLabel = new ScaledLabel();
    private final ScaledLabel fileNameLabel = new ScaledLabel();
    final JTextField fileNameField = new JTextField();
    private final AntialiasedButton resetButton = new AntialiasedButton();
    private final JPanel optionsPanel = new JPanel();
    private final AntialiasedCheckBox audioCheck = new AntialiasedCheckBox();
    private final AntialiasedCheckBox propsCheck = new AntialiasedCheckBox();
    private final AntialiasedCheckBox floorCoverCheck = new AntialiasedCheckBox();
    /**
     * A check box despite its name. It starts selected and disabled, and setArchiveMode enables it
     * only in archive mode.
     */
    final AntialiasedCheckBox allFilesRadio = new AntialiasedCheckBox();
    /**
     * archiveModeCheck and plainModeCheck are kept opposite by setArchiveMode, which sets both on
     * every change; no button group ties them here.
     */
    private final AntialiasedRadioButton archiveModeCheck = new AntialiasedRadioButton();
    private final AntialiasedRadioButton plainModeCheck = new AntialiasedRadioButton();
    private final AntialiasedButton saveOptionButton = new AntialiasedButton();
    private final ScaledLabel archiveLabel = new ScaledLabel();
    private final JPanel navigationPanel = new JPanel();
    private final AntialiasedButton parentButton = new AntialiasedButton();
    private final JPanel southPanel = new JPanel();
    private final JPanel buttonPanel = new JPanel();
    private final BorderLayout southLayout = new BorderLayout();
    private final AlignedFlowLayout buttonLayout = new AlignedFlowLayout();
    private final JPanel fileNamePanel = new JPanel();
    private final AlignedFlowLayout fileNameLayout = new AlignedFlowLayout();
    private final JPanel centerPanel = new JPanel();
    private final BorderLayout centerLayout = new BorderLayout();
    private final JPanel listPanel = new JPanel();
    private final BorderLayout listLayout = new BorderLayout();
    private final JPanel topPanel = new JPanel();
    private final ColumnLayout topLayout = new ColumnLayout();
    private final BorderLayout contentLayout = new BorderLayout();
    private final AlignedFlowLayout optionsLayout = new AlignedFlowLayout();
    private final Border topBorder = BorderFactory.createEmptyBorder(10, 10, 0, 10);
    private final Border listBorder = BorderFactory.createEmptyBorder(10, 10, 10, 10);
    private final Border southBorder = BorderFactory.createEmptyBorder(0, 10, 10, 10);
    private final AlignedFlowLayout navigationLayout = new AlignedFlowLayout();
    private final JPanel checksPanel = new JPanel();
    private final AlignedFlowLayout checksLayout = new AlignedFlowLayout();
    private final JPanel listScrollPanel = new JPanel();
    private final BorderLayout listScrollLayout = new BorderLayout();
    private final AntialiasedCheckBox figurinesCheck = new AntialiasedCheckBox();
    private final JPanel versionPanel = new JPanel();
    private final ScaledLabel versionLabel = new ScaledLabel();
    private final ColumnLayout versionLayout = new ColumnLayout();
    private final HeavyweightComboBox versionCombo = new HeavyweightComboBox();
    private final JButton compatibilityButton = new JButton();
    /**
     * fabricCheck, surfaceCheck and groundCheck are not disabled in initComponents, so they get
     * their enabled state only when loadSettings calls setArchiveMode.
     */
    private final AntialiasedCheckBox fabricCheck = new AntialiasedCheckBox();
    private final JCheckBox surfaceCheck = new JCheckBox();
    private final JCheckBox groundCheck = new JCheckBox();

    /**
     * Builds the components without an application, so no icons or parent label are loaded,
     * loadSettings does not run, and the list stays empty. Any exception is printed rather than
     * thrown, which leaves a partly built dialog.
     */
    public SaveFileDialog2(Frame parent, String title, boolean modal) {
        super(parent, title, modal);
        try {
            setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            initComponents();

            WindowUtils.centerOnOwner(parent, this);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Untitled, non-modal and without an owner; it delegates to the constructor above.
     */
    public SaveFileDialog2() {
        this(null, "", false);
    }

    /**
     * Main constructor; it builds a modal dialog. Icons and parentEntry are loaded first, then
     * components are built. Only after that can loadSettings run, because it calls setArchiveMode
     * and so the first refreshFileList, which needs the list, the buttons and the parent label.
     * Exceptions are printed and the dialog is still returned.
     */
    public SaveFileDialog2(Frame owner, AppWindow app, Drill doc) {
        super(owner, StringResources.getString("drill.SaveFileDialog.3"), true);
        try {
            setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            this.app = app;
            this.owner = owner;

            // Must be set before loadSettings, because the first refresh adds this text to the
            // list whenever the current directory is not the default one.
            parentEntry = StringResources.getString("drill.SaveFileDialog.0");
            folderIcon = new ImageIcon(app.getAppPaths().getIconUrl("folder.png"));
            fileIcon = new ImageIcon(app.getAppPaths().getIconUrl("doc.png"));
            archiveIcon = new ImageIcon(app.getAppPaths().getIconUrl("archive.png"));
            upFolderIcon = new ImageIcon(app.getAppPaths().getIconUrl("upFolder.png"));
            initComponents();

            // Colors are applied after initComponents. centerPanel is the one panel here not made
            // transparent, so its darker color forms the backdrop for the navigation and options
            // panels.
            contentPanel.setBackground(app.getDisplayHelper().getBackgroundColor());
            centerPanel.setBackground(app.getDisplayHelper().getDarkerColor());

            // saveButton and cancelButton are created as fields, so they exist by this point for
            // the root pane setup.
            WindowUtils.setDefaultButton(getRootPane(), saveButton, cancelButton);
            loadSettings(doc);

            WindowUtils.centerOnOwner(owner, this);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //Component initialization
    private void initComponents() {
        // Both constructors get this fixed size before they center the dialog on its owner.
        setSize(new Dimension(600, 568));

        contentPanel.setLayout(contentLayout);

        cancelButton.setFont(new Font("Dialog", Font.PLAIN, 11));
        cancelButton.setFocusPainted(false);
        cancelButton.setText(StringResources.getString("drill.SaveFileDialog.9"));
        cancelButton.addActionListener(new CancelListener3(this));

        // Save stays disabled until a list selection exists or a browse returns a non-empty name.
        saveButton.setEnabled(false);
        saveButton.setFont(new Font("Dialog", Font.PLAIN, 11));
        saveButton.setFocusPainted(false);
        saveButton.setText(StringResources.getString("drill.SaveFileDialog.11"));
        saveButton.addActionListener(new ConfirmListener(this));
        fileList.setCellRenderer(new DrillFileCellRenderer(this));

        // With single selection, getSelectedValue gives the one name that onFileSelectionChanged
        // copies into the name field.
        fileList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        fileList.addMouseListener(new SaveFileDialogMouseAdapter(this));

        fileList.addListSelectionListener(new SaveFileDialogSelectionListener(this));

        browseButton.setFont(new Font("Dialog", Font.PLAIN, 10));
        browseButton.setFocusPainted(false);
        browseButton.setText(StringResources.getString("drill.SaveFileDialog.13"));
        browseButton.addActionListener(new SaveFileDialogActionListener(this));

        directoryLabel.setFont(new Font("Default", Font.PLAIN, 11));
        directoryLabel.setText(StringResources.getString("drill.SaveFileDialog.15"));

        fileNameLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
        fileNameLabel.setText(StringResources.getString("drill.SaveFileDialog.17"));

        directoryField.setFont(new Font("Dialog", Font.PLAIN, 11));
        // Read-only: the directory changes only through navigation, which writes the recent path
        // and then refreshes this field from it.
        directoryField.setEditable(false);

        resetButton.setFont(new Font("Dialog", Font.PLAIN, 10));
        resetButton.setFocusPainted(false);
        resetButton.setText(StringResources.getString("drill.SaveFileDialog.20"));
        // The reset button's listener is wired here; onResetDirectory below is the handler that
        // returns the listing to the default directory.
        resetButton.addActionListener(new SaveFileDialogSaveListener(this));

        optionsPanel.setBorder(BorderFactory.createLoweredBevelBorder());
        optionsPanel.setOpaque(false);
        optionsPanel.setLayout(optionsLayout);

        audioCheck.setEnabled(false);
        audioCheck.setFont(new Font("Dialog", Font.PLAIN, 11));
        audioCheck.setOpaque(false);
        audioCheck.setFocusPainted(false);
        audioCheck.setText(StringResources.getString("drill.SaveFileDialog.22"));

        propsCheck.setEnabled(false);
        propsCheck.setFont(new Font("Dialog", Font.PLAIN, 11));
        propsCheck.setOpaque(false);
        propsCheck.setFocusPainted(false);
        propsCheck.setText(StringResources.getString("drill.SaveFileDialog.24"));

        floorCoverCheck.setEnabled(false);
        floorCoverCheck.setFont(new Font("Dialog", Font.PLAIN, 11));
        floorCoverCheck.setOpaque(false);
        floorCoverCheck.setFocusPainted(false);
        floorCoverCheck.setText(StringResources.getString("drill.SaveFileDialog.26"));

        allFilesRadio.setEnabled(false);
        allFilesRadio.setFont(new Font("Dialog", Font.PLAIN, 11));
        allFilesRadio.setOpaque(false);
        allFilesRadio.setFocusPainted(false);
        allFilesRadio.setSelected(true);
        allFilesRadio.setText(StringResources.getString("drill.SaveFileDialog.28"));
        allFilesRadio.addActionListener(new SaveFileDialogCheckListener(this));

        fileNameField.addKeyListener(new SaveFileDialogKeyListener(this));

        archiveModeCheck.setFont(new Font("Dialog", Font.PLAIN, 11));
        archiveModeCheck.setOpaque(false);
        archiveModeCheck.setFocusPainted(false);
        archiveModeCheck.setText(StringResources.getString("drill.SaveFileDialog.30"));
        archiveModeCheck.addActionListener(new SaveFileDialogEnableListener(this));
        // The listener is attached before loadSettings adds the version items, so those additions
        // may fire it; onVersionChanged only returns in every case.
        versionCombo.addItemListener(new VersionListener(this));

        plainModeCheck.setFont(new Font("Dialog", Font.PLAIN, 11));
        plainModeCheck.setOpaque(false);
        plainModeCheck.setFocusPainted(false);
        plainModeCheck.setText(StringResources.getString("drill.SaveFileDialog.32"));
        // Clicking the plain-file button goes through ArchiveModeListener to onArchiveToggle
        // rather than calling setArchiveMode directly, so the document's package setting can be
        // protected by a prompt.
        plainModeCheck.addActionListener(new ArchiveModeListener(this));

        saveOptionButton.setFont(new Font("Dialog", Font.PLAIN, 10));
        saveOptionButton.setFocusPainted(false);
        saveOptionButton.setText(StringResources.getString("drill.SaveFileDialog.34"));
        saveOptionButton.addActionListener(new SaveOptionListener(this));

        archiveLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
        archiveLabel.setText(StringResources.getString("drill.SaveFileDialog.37"));

        navigationPanel.setBorder(BorderFactory.createLoweredBevelBorder());
        navigationPanel.setOpaque(false);
        navigationPanel.setLayout(navigationLayout);

        parentButton.setFont(new Font("Dialog", Font.PLAIN, 10));
        // Uses the same string key as parentEntry, so the button and the list entry read the same.
        parentButton.setText(StringResources.getString("drill.SaveFileDialog.0"));
        parentButton.addActionListener(new ParentDirectoryListener(this));
        southPanel.setLayout(southLayout);

        buttonPanel.setLayout(buttonLayout);
        // Save and Cancel sit at the right edge.
        buttonLayout.setAlignment(FlowLayout.RIGHT);
        fileNamePanel.setLayout(fileNameLayout);
        centerPanel.setLayout(centerLayout);
        listPanel.setLayout(listLayout);
        topPanel.setLayout(topLayout);
        topPanel.setBorder(topBorder);
        topPanel.setOpaque(false);

        listPanel.setBorder(listBorder);
        listPanel.setOpaque(false);

        southPanel.setBorder(southBorder);
        southPanel.setOpaque(false);
        checksPanel.setLayout(checksLayout);
        // Content check boxes sit 15 pixels apart in one row, with no vertical gap.
        checksLayout.setHgap(15);
        checksLayout.setVgap(0);
        navigationLayout.setVgap(10);
        listScrollPanel.setLayout(listScrollLayout);
        listScrollPanel.setBorder(BorderFactory.createLoweredBevelBorder());

        fileNameField.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        figurinesCheck.setEnabled(false);
        figurinesCheck.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        figurinesCheck.setOpaque(false);
        figurinesCheck.setFocusPainted(false);
        figurinesCheck.setText(StringResources.getString("drill.SaveFileDialog.42"));
        versionLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        versionLabel.setText(StringResources.getString("drill.SaveFileDialog.44"));
        versionPanel.setLayout(versionLayout);
        checksPanel.setOpaque(false);
        buttonPanel.setOpaque(false);
        fileNamePanel.setOpaque(false);
        versionPanel.setOpaque(false);
        // Layout: the directory row goes north; the list goes in the center, with navigation and
        // options to its east; the name field, version controls and Save/Cancel go south.
        this.getContentPane().add(contentPanel);
        centerPanel.add(optionsPanel, BorderLayout.CENTER);
        southPanel.add(buttonPanel, BorderLayout.EAST);
        buttonPanel.add(saveButton);
        buttonPanel.add(cancelButton);
        southPanel.add(fileNamePanel, BorderLayout.CENTER);
        fileNamePanel.add(fileNameLabel);
        fileNamePanel.add(fileNameField);

        // The version controls share the file-name row; loadSettings hides this panel unless the
        // session has the interactive or professional product flag.
        fileNamePanel.add(versionPanel);
        versionPanel.add(versionLabel);

        listPanel.add(centerPanel, BorderLayout.EAST);
        // The file list is placed in the scroll pane's viewport, and the scroll pane goes inside a
        // bevelled panel further down.
        listScroll.getViewport().add(fileList, null);
        topPanel.add(directoryLabel);
        topPanel.add(directoryField);
        topPanel.add(browseButton);
        contentPanel.add(topPanel, BorderLayout.NORTH);
        contentPanel.add(listPanel, BorderLayout.CENTER);
        contentPanel.add(southPanel, BorderLayout.SOUTH);
        optionsPanel.add(archiveLabel, null);
        optionsPanel.add(archiveModeCheck, null);
        optionsPanel.add(checksPanel);
        checksPanel.add(allFilesRadio);
        checksPanel.add(audioCheck);
        checksPanel.add(propsCheck);
        checksPanel.add(floorCoverCheck);
        checksPanel.add(figurinesCheck);
        checksPanel.add(fabricCheck);
        fabricCheck.setFocusPainted(false);
        fabricCheck.setOpaque(false);
        fabricCheck.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        fabricCheck.setText(StringResources.getString("drill.SaveFileDialog.46"));
        checksPanel.add(surfaceCheck);
        surfaceCheck.setFocusPainted(false);
        surfaceCheck.setOpaque(false);
        surfaceCheck.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        surfaceCheck.setText(StringResources.getString("drill.SaveFileDialog.48"));
        checksPanel.add(groundCheck);
        groundCheck.setFocusPainted(false);
        groundCheck.setOpaque(false);
        groundCheck.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        groundCheck.setText(StringResources.getString("drill.SaveFileDialog.82"));
        optionsPanel.add(plainModeCheck, null);
        optionsPanel.add(saveOptionButton, null);
        navigationPanel.add(resetButton, null);
        navigationPanel.add(parentButton, null);
        listPanel.add(listScrollPanel, BorderLayout.CENTER);
        listScrollPanel.add(listScroll, BorderLayout.CENTER);
        centerPanel.add(navigationPanel, BorderLayout.NORTH);
        versionPanel.add(versionCombo);

        versionCombo.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        versionPanel.add(compatibilityButton);
        compatibilityButton.addActionListener(new CompatibilityListener(this));
        compatibilityButton.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        compatibilityButton.setText(StringResources.getString("drill.SaveFileDialog.52"));
    }

    //*******************************************************************************************
    //  loadSettings
    //*******************************************************************************************
    private void loadSettings(Drill doc) {
        if (doc != null)
            hasArchiveSettings = doc.hasPackage();

        // Here doc cannot be null, because hasArchiveSettings only becomes true from
        // doc.hasPackage().
        if (hasArchiveSettings == true) {
            Package filter = doc.getPackage();

            // These package flags are overwritten a few lines below by the saved
            // ArchiveAudio…ArchiveGround settings, so the boxes end up showing the stored choices;
            // the package itself only decides the mode.
            audioCheck.setSelected(filter.includesAudio());
            propsCheck.setSelected(filter.includesProps());
            floorCoverCheck.setSelected(filter.includesFloorCover());
            figurinesCheck.setSelected(filter.includesFigurines());
            fabricCheck.setSelected(filter.includesFabric());
            surfaceCheck.setSelected(filter.includesSurface());
            groundCheck.setSelected(filter.includesGround());
        }

        // This is the first refreshFileList call, so the list is first filled here, filtered for
        // the chosen mode.
        setArchiveMode(hasArchiveSettings);

        // Values stored by the last confirmed save; each defaults to true when nothing was saved.
        audioCheck.setSelected(app.getAppSettings().getSavingBool("ArchiveAudio", true));
        propsCheck.setSelected(app.getAppSettings().getSavingBool("ArchiveProps", true));
        floorCoverCheck.setSelected(app.getAppSettings().getSavingBool("ArchiveFloorCover", true));
        figurinesCheck.setSelected(app.getAppSettings().getSavingBool("ArchiveFigurines", true));
        fabricCheck.setSelected(app.getAppSettings().getSavingBool("ArchiveFabric", true));
        surfaceCheck.setSelected(app.getAppSettings().getSavingBool("ArchiveSurface", true));
        groundCheck.setSelected(app.getAppSettings().getSavingBool("ArchiveGround", true));
        // Non-short-circuit | evaluates both flag checks. The panel shows if either is present,
        // e.g. professional only gives false | true = true.
        versionPanel.setVisible(app.getSessionState().hasProductFlag(LicenseChecker.productInteractive) | app.getSessionState().hasProductFlag(LicenseChecker.productProfessional));
        // Item order must match getVersionCode: index 0 gives 8, 1 gives 7, 2 gives 6 and 3 gives
        // 5. Selecting index 0 makes version 8 the default.
        versionCombo.addItem("Version 8");
        versionCombo.addItem(StringResources.getString("drill.SaveFileDialog.2"));
        versionCombo.addItem(StringResources.getString("drill.SaveFileDialog.4"));
        versionCombo.addItem(StringResources.getString("drill.SaveFileDialog.61"));
        versionCombo.setSelectedIndex(0);
    }

    //*******************************************************************************************
    //  refreshFileList - rebuild the list for the current directory
    //*******************************************************************************************
    private void refreshFileList() {
        // The directory comes only from the "Drill" recent path, with the default directory passed
        // as the fallback. The field shows the same text the list is built from.
        String currentDir = app.getAppSettings().getRecentPath("Drill", app.getAppPaths().getDefaultDirectory());
        directoryField.setText(currentDir);

        String[] files = FileUtils.listFiles(currentDir);
        Vector entries = new Vector();

        // Going up is disabled only when the current path equals the default directory, ignoring
        // case: "/data/Drills/" against "/data/drills/" disables it. Any other directory, even one
        // above the default, enables both parent and reset.
        parentButton.setEnabled((currentDir.compareToIgnoreCase(app.getAppPaths().getDefaultDirectory()) == 0) == false);
        resetButton.setEnabled(parentButton.isEnabled());

        // The parent entry goes first so it heads the list.
        if (parentButton.isEnabled())
            entries.addElement(parentEntry);

        for (int i = 0; i < files.length; i++) {
            // Extensions are matched on a lowercased copy, so "Show.3DJ" is listed in plain mode
            // while the original spelling is what gets shown.
            String checkName = files[i].toLowerCase();

            if (plainModeCheck.isSelected() && checkName.endsWith(".3dj"))
                entries.addElement(files[i]);

            if (archiveModeCheck.isSelected() && checkName.endsWith(".3dz"))
                entries.addElement(files[i]);

            // Folders are listed too, so the user can step into them.
            if (FileUtils.isDirectory(currentDir + files[i]))
                entries.addElement(files[i]);
        }

        // Replaces the whole list content, so earlier entries and the selection are dropped.
        fileList.setListData(entries);
    }

    //*******************************************************************************************
    //  chooseFile - browse for save file
    //*******************************************************************************************
    private String chooseFile() {
        // AWT FileDialog is modal, so setVisible(true) below blocks until the user closes the
        // browser.
        FileDialog fileBrowser = new FileDialog(owner,
                StringResources.getString("drill.SaveFileDialog.63"),
                FileDialog.SAVE);
        DrillFileFilter fileFilter = new DrillFileFilter(this);
        fileBrowser.setFilenameFilter(fileFilter);
        fileBrowser.setDirectory(app.getAppSettings().getRecentPath("Drill", app.getAppPaths().getDefaultDirectory()));
        fileBrowser.setVisible(true);

        // getFile returns null on cancel. onBrowse then passes null to setText, which leaves the
        // name field empty and the save button disabled.
        String selectedFile = fileBrowser.getFile();

        if (selectedFile == null) return null;

        /* Strip off any extension we might have */
        if (FileUtils.hasSuffix(selectedFile, ".3dj"))
            selectedFile = FileUtils.removeExtension(selectedFile);

        if (FileUtils.hasSuffix(selectedFile, ".3dz"))
            selectedFile = FileUtils.removeExtension(selectedFile);

        String fileName = FileUtils.withExtension(selectedFile, ".3dj");

        /* Obvious things first... */
        if (fileName == null)
            return null;
        else if (!fileFilter.accept(null, fileName)) {
            JOptionPane.showMessageDialog(owner, fileFilter.getDescription());
            return null;
        }

        // Only an accepted choice moves the remembered directory; onBrowse's refresh then lists
        // that folder.
        String selectedDir = fileBrowser.getDirectory();
        app.getAppSettings().setRecentPath("Drill", selectedDir);
        return fileName;
    }

    //*******************************************************************************************
    //  Events
    //*******************************************************************************************
    void onFileSelectionChanged(ListSelectionEvent event) {
        /* Rebuild name field */
        saveButton.setEnabled(fileList.getSelectedIndex() > -1);

        // An index of -1 means no selection. Whatever entry is selected, whether a file, a folder
        // or the parent label, goes into the name field, and onConfirm decides what it means.
        if (saveButton.isEnabled()) {
            String fileName = (String)fileList.getSelectedValue();
            fileNameField.setText(fileName);
        }
    }

    /**
     * Only double-clicks act. The field is re-synced from the selection (the event argument is
     * unused, hence null) and save is then pressed, so a folder is entered, the parent entry goes
     * up, and a file is confirmed.
     */
    void onFileListClicked(java.awt.event.MouseEvent mouseEvent) {
        if (mouseEvent.getClickCount() != 2)
            return;

        onFileSelectionChanged((ListSelectionEvent)null);

        if (saveButton.isEnabled())
            saveButton.doClick();
    }

    //*******************************************************************************************
    //  onBrowse - browse for a save file
    //*******************************************************************************************
    void onBrowse(ActionEvent evt) {
        // The listing is rebuilt for the folder chosen in the browser, and the returned .3dj name
        // is selected if an entry with exactly that text exists. Save is enabled from the field,
        // not from the selection.
        fileNameField.setText(chooseFile());
        refreshFileList();
        fileList.setSelectedValue(fileNameField.getText(), true);
        saveButton.setEnabled(fileNameField.getText().length() > 0);
    }

    final void onCancel(ActionEvent e) {
        confirmed = false;
        setVisible(false);
    }

    /**
     * Steps run in order: parent entry, then folder navigation, then the overwrite prompt, then
     * saving the choices. Every early return keeps the dialog open and confirmed unchanged.
     */
    final void onConfirm(ActionEvent e) {
        String targetFile = directoryField.getText() + FileUtils.normalizeName(fileNameField.getText());
        /* Handle parent directory */
        if (fileNameField.getText().compareTo(parentEntry) == 0) {
            // Goes through the button's listener so that going up always runs onParentDirectory.
            parentButton.doClick();
            return;
        }

        /* Handle folder selection */
        if ((FileUtils.hasSuffix(targetFile, ".3dz") == false) && FileUtils.isDirectory(targetFile)) {
            // The trailing separator is needed because refreshFileList builds child paths by
            // concatenation.
            app.getAppSettings().setRecentPath("Drill", targetFile + File.separator);
            refreshFileList();
            return;
        }

        boolean fileExists = false;

        /* Check if file exists */
        if (isArchiveMode() && FileUtils.archiveExists(getArchivePath()))
            fileExists = true;

        if (isArchiveMode() == false && FileUtils.archiveExists(getFullPath()))
            fileExists = true;

        // Anything but Yes, including closing the prompt, returns and leaves the dialog open for
        // another name.
        if (fileExists && JOptionPane.showConfirmDialog(owner,
                    StringResources.getString("drill.SaveFileDialog.67") + getFileName() +
                    StringResources.getString("drill.SaveFileDialog.68"),
                    StringResources.getString("drill.SaveFileDialog.69"),
                    JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
            return;

        // Include choices are stored even in plain mode; loadSettings reads them to preset the
        // boxes next time.
        app.getAppSettings().setSavingBool("ArchiveAudio", audioCheck.isSelected());
        app.getAppSettings().setSavingBool("ArchiveProps", propsCheck.isSelected());
        app.getAppSettings().setSavingBool("ArchiveFloorCover", floorCoverCheck.isSelected());
        app.getAppSettings().setSavingBool("ArchiveFigurines", figurinesCheck.isSelected());
        app.getAppSettings().setSavingBool("ArchiveFabric", fabricCheck.isSelected());
        app.getAppSettings().setSavingBool("ArchiveSurface", surfaceCheck.isSelected());
        app.getAppSettings().setSavingBool("ArchiveGround", groundCheck.isSelected());

        // The dialog is hidden, not disposed. The caller checks isConfirmed and reads the getters
        // after the modal setVisible call returns.
        confirmed = true;
        setVisible(false);
    }

    final void onResetDirectory(ActionEvent evt) {
        // Returns the listing to the default directory, which also disables the parent and reset
        // buttons.
        app.getAppSettings().setRecentPath("Drill", app.getAppPaths().getDefaultDirectory());
        refreshFileList();
    }

    /**
     * Puts the two mode buttons in opposite states, enables the content boxes only for archives,
     * and refreshes because the list filter depends on the mode.
     */
    void setArchiveMode(boolean usesArchive) {
        archiveModeCheck.setSelected(usesArchive);
        plainModeCheck.setSelected(usesArchive == false);
        allFilesRadio.setEnabled(usesArchive);
        audioCheck.setEnabled(usesArchive);
        propsCheck.setEnabled(usesArchive);
        floorCoverCheck.setEnabled(usesArchive);
        figurinesCheck.setEnabled(usesArchive);
        fabricCheck.setEnabled(usesArchive);
        surfaceCheck.setEnabled(usesArchive);
        groundCheck.setEnabled(usesArchive);
        refreshFileList();
    }

    /**
     * Runs when the plain-file button is clicked. If the document had a package, answering No
     * restores archive mode, while Yes or closing the prompt switches to plain. Without a package,
     * it switches to plain at once.
     */
    final void onArchiveToggle(ActionEvent evt) {
        if (hasArchiveSettings &&
            JOptionPane.showConfirmDialog(owner,
                        StringResources.getString("drill.SaveFileDialog.77") +
                        StringResources.getString("drill.SaveFileDialog.78") +
                        StringResources.getString("drill.SaveFileDialog.79") +
                        StringResources.getString("drill.SaveFileDialog.80"),
                        StringResources.getString("drill.SaveFileDialog.81"),
                        JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION) {
            setArchiveMode(true);
        } else
            setArchiveMode(false);
    }

    /**
     * Deselection events return at once, and selections have no further effect here; the chosen
     * version is read through getVersionCode.
     */
    void onVersionChanged(ItemEvent e) {
        if (e.getStateChange() != ItemEvent.SELECTED) return;
    }

    final void onParentDirectory(ActionEvent evt) {
        // File normalizes the trailing separator, so "/data/drills/shows/" gives "/data/drills",
        // which is stored as "/data/drills/". A root directory has no parent and leaves everything
        // unchanged.
        String parentDirectory = (new File(directoryField.getText())).getParent();

        if (parentDirectory == null) return;

        app.getAppSettings().setRecentPath("Drill", parentDirectory + File.separator);
        refreshFileList();
    }

    //******************************************************************************************
    //  Public interface
    //******************************************************************************************
    public boolean isAudioSelected() {
        // This and the following include getters report the boxes as the user left them, including
        // in plain mode, where the boxes are disabled.
        return (audioCheck.isSelected());
    }

    public boolean isPropsSelected() {
        return (propsCheck.isSelected());
    }

    public boolean isFloorCoverSelected() {
        return (floorCoverCheck.isSelected());
    }

    public boolean isFigurinesSelected() {
        return (figurinesCheck.isSelected());
    }

    public boolean isFabricSelected() {
        return (fabricCheck.isSelected());
    }

    public boolean isSurfaceSelected() {
        return (surfaceCheck.isSelected());
    }

    public boolean isGroundSelected() {
        return (groundCheck.isSelected());
    }

    public boolean isConfirmed() {
        return (confirmed);
    }

    /**
     * Joins the directory text with the mode-dependent name: "/data/" and "show.3dj" give
     * "/data/show.3dz" in archive mode.
     */
    public String getFullPath() {
        return (getDirectory() + getFileName());
    }

    /**
     * Always produces a .3dz path whatever the mode: "show.3dj" is cut to "show" and becomes
     * directory + "show.3dz".
     */
    public String getArchivePath() {
        String fileName = fileNameField.getText();

        if (FileUtils.hasSuffix(fileName, ".3dj"))
            fileName = FileUtils.removeExtension(fileName);

        if (FileUtils.hasSuffix(fileName, ".3dz"))
            fileName = FileUtils.removeExtension(fileName);

        fileName = getDirectory() + FileUtils.withExtension(fileName, ".3dz");

        return (fileName);
    }

    public String getDirectory() {
        return (directoryField.getText());
    }

    public String getFileName() {
        // The local variable shadows the field of the same name. Either known suffix is stripped
        // and the mode's extension is applied, so "show.3dz" in plain mode becomes "show.3dj".
        String fileNameField = FileUtils.removeSuffix(this.fileNameField.getText(), ".3dj");
        fileNameField = FileUtils.removeSuffix(fileNameField, ".3dz");
        return (isArchiveMode() ? FileUtils.withExtension(fileNameField, ".3dz") : FileUtils.withExtension(fileNameField, ".3dj"));
    }

    public boolean isArchiveMode() {
        return (archiveModeCheck.isSelected());
    }

    public int getVersionCode() {
        // Maps the combo index to a version code in the order loadSettings added the items. An
        // empty selection (-1) or an index above 3 gives -1.
        int selected = versionCombo.getSelectedIndex();

        if (selected == 0)
            return (8);

        if (selected == 1)
            return (7);

        if (selected == 2)
            return (6);

        if (selected == 3)
            return (5);

        return (-1);
    }
}
