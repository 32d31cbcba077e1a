/*
 * Shows a modal dialog that lists the text files and subfolders of a remembered sheet folder, and
 * either writes the rows of a JTable to a delimited text file or reads such a file back into the
 * point table of a Drill. The three-argument constructor builds the widgets through the Frame
 * constructor. It then loads the icons, the file list and the separator choice from the
 * AppWindow's settings. openForLoad or openForSave sets the mode and shows the dialog. Listener
 * classes wired in initComponents are each built with this dialog, and the package-private on…
 * methods hold the event handling. Navigation rewrites the stored "ProductionSheets" recent path
 * and rebuilds the list from it. Confirming runs writeSheetFile or readSheetFile with the chosen
 * separator, then stores that choice in the settings.
 */
package app.mideTor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;

import app.core.AppWindow;
import app.core.StringResources;
import app.drill.Drill;
import app.drill.PageNode;
import app.drill.TabList;
import app.widgets.AntialiasedButton;
import app.widgets.HeavyweightComboBox;
import app.widgets.ScaledLabel;
import config.FileUtils;
import config.WindowUtils;
import layout.AlignedFlowLayout;
import layout.ColumnLayout;

/**
 * Modal file chooser for sheet files. Every path it shows and joins comes from pathField, which
 * reloadSheetList fills from the "ProductionSheets" recent path.
 */
public class ProductionFiler extends JDialog {

    /**
     * Fallback passed to getDisplayString when no "ExportFieldSeparator" setting is stored yet; it
     * selects the tab choice.
     */
    private String defaultSeparator = "TAB";
    /**
     * Text used as the separator while the third combo entry is selected. It is set from the
     * stored setting or from the input prompt.
     */
    private String customSeparator = "";

    public static void main(String[] args) {
        EventQueue.invokeLater(new ProductionFilerLauncher());
    }

    /**
     * Values for mode. mode stays 0 until setMode runs, and in that state onOk neither writes nor
     * reads.
     */
    private final int MODE_LOAD = 1;
    private final int MODE_SAVE = 2;
    /**
     * Table column indexes used with getValueAt in writeSheetFile, and as targets in the header
     * map built by parseColumnMap. Columns 0 and 3 are never read or written.
     */
    private final int COL_COUNT = 2;
    private final int COL_SUBSET = 1;
    private final int COL_MEASURES = 4;
    private final int COL_TITLE = 5;
    private final int COL_NOTE1 = 6;
    private final int COL_NOTE2 = 7;
    private final int COL_NOTE3 = 8;
    private final int COL_NOTE4 = 9;
    private final int COL_NOTE5 = 10;

    private AppWindow context;
    private Frame ownerFrame;
    /**
     * Set to true in onOk just before the file work runs, and set to false in onCancel.
     */
    private boolean confirmed = false;
    ImageIcon folderIcon;
    ImageIcon docIcon;
    ImageIcon upFolderIcon;
    /**
     * List entry placed first whenever the shown folder is not the default sheet path; onOk treats
     * choosing it like pressing Up.
     */
    static final String newSheetLabel = StringResources.getString("mideTor.ProductionFiler.2");

    private JTable table;
    private Drill sheetStore;
    /**
     * One of MODE_LOAD or MODE_SAVE once setMode has run. It decides which file dialog onBrowse
     * opens and whether onOk writes or reads.
     */
    private int mode = 0;
    /**
     * Spaces that stand in for each tab character inside a cell on export. Built by
     * updateTabIndent.
     */
    private String tabIndent = "";

    private final JPanel contentPanel = new JPanel();
    private final JScrollPane listScroll = new JScrollPane();
    private final JList sheetList = new JList();
    private final AntialiasedButton cancelButton = new AntialiasedButton();
    private final AntialiasedButton okButton = new AntialiasedButton();
    private final AntialiasedButton browseButton = new AntialiasedButton();
    final JTextField pathField = new JTextField();
    private final ScaledLabel folderLabel = new ScaledLabel();
    private final ScaledLabel nameLabel = new ScaledLabel();
    private final JTextField nameField = new JTextField();
    private final AntialiasedButton homeButton = new AntialiasedButton();
    private final JPanel pathPanel = new JPanel();
    private final ScaledLabel infoLabel = new ScaledLabel();
    private final JPanel bottomPanel = new JPanel();
    private final AntialiasedButton upButton = new AntialiasedButton();
    private final JPanel buttonPanel = new JPanel();
    private final JPanel buttonRowPanel = new JPanel();
    private final BorderLayout mainLayout = new BorderLayout();
    private final AlignedFlowLayout buttonRowLayout = new AlignedFlowLayout();
    private final JPanel centerPanel = new JPanel();
    private final AlignedFlowLayout centerLayout = new AlignedFlowLayout();
    private final JPanel listPanel = new JPanel();
    private final BorderLayout listLayout = new BorderLayout();
    private final JPanel middlePanel = new JPanel();
    private final BorderLayout middleLayout = new BorderLayout();
    private final JPanel topPanel = new JPanel();
    private final ColumnLayout topLayout = new ColumnLayout();
    private final BorderLayout contentLayout = new BorderLayout();
    private final AlignedFlowLayout pathLayout = new AlignedFlowLayout();
    private final Border topBorder = BorderFactory.createEmptyBorder(10, 10, 0, 10);
    private final Border middleBorder = BorderFactory.createEmptyBorder(10, 10, 10, 10);
    private final Border bottomBorder = BorderFactory.createEmptyBorder(0, 10, 10, 10);
    private final AlignedFlowLayout bottomLayout = new AlignedFlowLayout();
    private final JPanel typePanel = new JPanel();
    private final JPanel listWrapPanel = new JPanel();
    private final BorderLayout listWrapLayout = new BorderLayout();
    private final JPanel defaultPanel = new JPanel();
    private final JButton defaultButton = new JButton();
    final HeavyweightComboBox separatorCombo = new HeavyweightComboBox();
    private final JTextField separatorField = new JTextField();
    private final JLabel nameCaption = new JLabel();
    private final JPanel separatorPanel = new JPanel();

    /**
     * Builds the widgets only. context stays null here, so the steps that need settings do not run
     * from this constructor.
     */
    public ProductionFiler() {
        this(new Frame());
    }

    /**
     * The order matters: this(...) must build the widgets first. context is assigned next, and
     * only then can reloadSheetList and initSeparatorControls read the settings through it.
     */
    public ProductionFiler(AppWindow context, JTable table, Drill sheetStore) {
        this(context.getDisplayHelper().getFrame());
        WindowUtils.setOwner(context.getDisplayHelper().getFrame(), this);
        WindowUtils.bindButtons(getRootPane(), okButton, cancelButton);
        this.context = context;
        this.table = table;
        this.sheetStore = sheetStore;
        ownerFrame = context.getDisplayHelper().getFrame();
        folderIcon = new ImageIcon(context.getAppPaths().getResource("folder.png"));
        docIcon = new ImageIcon(context.getAppPaths().getResource("doc.png"));
        upFolderIcon = new ImageIcon(context.getAppPaths().getResource("upFolder.png"));
        contentPanel.setBackground(context.getDisplayHelper().getBackgroundColor());
        listPanel.setBackground(context.getDisplayHelper().getDarkerColor());
        sheetList.setCellRenderer(new ProductionFileRenderer(this));
        reloadSheetList();
        initSeparatorControls();
        updateTabIndent();
    }

    /**
     * The 500x375 bounds set here are overridden by the setSize(500, 525) in initComponents, so
     * the dialog opens at (100, 100) with a size of 500x525. Any failure while building the layout
     * is printed and the dialog is still constructed.
     */
    public ProductionFiler(Frame frame) {
        super(frame, true);
        setBounds(100, 100, 500,375);
        try {
            initComponents();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Only builds and nests the panels. Nothing here reads settings, which is why it can run
     * before context is set.
     */
    private void initComponents() {
        setSize(new Dimension(500, 525));
        contentPanel.setLayout(contentLayout);
        cancelButton.setFont(new Font("Dialog", Font.PLAIN, 11));
        cancelButton.setFocusPainted(false);
        cancelButton.setText(StringResources.getString("mideTor.ProductionFiler.11"));
        cancelButton.addActionListener(new ProductionFilerCommandListener(this));
        // OK starts disabled. It becomes enabled by a list selection, a key typed in the name
        // field, or a non-empty name returned from the file dialog.
        okButton.setEnabled(false);
        okButton.setFont(new Font("Dialog", Font.PLAIN, 11));
        okButton.setFocusPainted(false);
        okButton.setText(StringResources.getString("mideTor.ProductionFiler.13"));
        okButton.addActionListener(new ProductionFilerDeleteListener(this));
        sheetList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        sheetList.addMouseListener(new ProductionFilerMouseListener(this));
        sheetList.addListSelectionListener(new ProductionFilerSelectionListener(this));
        browseButton.setFont(new Font("Dialog", Font.PLAIN, 10));
        browseButton.setFocusPainted(false);
        browseButton.setText(StringResources.getString("mideTor.ProductionFiler.15"));
        browseButton.addActionListener(new ProductionFilerActionListener(this));
        folderLabel.setFont(new Font("Default", Font.PLAIN, 11));
        folderLabel.setText(StringResources.getString("mideTor.ProductionFiler.17"));
        nameLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
        nameLabel.setText(StringResources.getString("mideTor.ProductionFiler.19"));
        pathField.setFont(new Font("Dialog", Font.PLAIN, 11));
        pathField.setEditable(false);
        homeButton.setFont(new Font("Dialog", Font.PLAIN, 10));
        homeButton.setFocusPainted(false);
        homeButton.setText(StringResources.getString("mideTor.ProductionFiler.22"));
        homeButton.addActionListener(new ProductionFilerRefreshListener(this));
        pathPanel.setBorder(BorderFactory.createLoweredBevelBorder());
        pathPanel.setOpaque(false);
        pathPanel.setLayout(pathLayout);
        nameField.addKeyListener(new ProductionFilerKeyListener(this));
        infoLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
        infoLabel.setHorizontalAlignment(SwingConstants.CENTER);
        infoLabel.setText(StringResources.getString("mideTor.ProductionFiler.24"));
        bottomPanel.setBorder(BorderFactory.createLoweredBevelBorder());
        bottomPanel.setOpaque(false);
        bottomPanel.setLayout(bottomLayout);
        upButton.setFont(new Font("Dialog", Font.PLAIN, 10));
        upButton.setText(StringResources.getString("mideTor.ProductionFiler.26"));
        upButton.addActionListener(new ProductionFilerOpenListener(this));
        buttonPanel.setLayout(mainLayout);
        buttonRowPanel.setLayout(buttonRowLayout);
        buttonRowLayout.setAlignment(FlowLayout.RIGHT);
        centerPanel.setLayout(centerLayout);
        listPanel.setLayout(listLayout);
        middlePanel.setLayout(middleLayout);
        topPanel.setLayout(topLayout);
        topPanel.setBorder(topBorder);
        topPanel.setOpaque(false);
        middlePanel.setBorder(middleBorder);
        middlePanel.setOpaque(false);
        buttonPanel.setBorder(bottomBorder);
        buttonPanel.setOpaque(false);
        bottomLayout.setVgap(10);
        listWrapPanel.setLayout(listWrapLayout);
        listWrapPanel.setBorder(BorderFactory.createLoweredBevelBorder());
        nameField.setFont(new Font("Dialog", Font.PLAIN, 11));
        // nameCaption is added to pathPanel before infoLabel, typePanel and defaultPanel, which
        // fixes their order in that panel.
        pathPanel.add(nameCaption, null);
        nameCaption.setFont(new Font("Dialog", Font.PLAIN, 11));
        nameCaption.setText(StringResources.getString("mideTor.ProductionFiler.29"));
        typePanel.setOpaque(false);
        typePanel.setLayout(new BoxLayout(typePanel,BoxLayout.LINE_AXIS));
        buttonRowPanel.setOpaque(false);
        centerPanel.setOpaque(false);
        getContentPane().add(contentPanel, null);
        listPanel.add(pathPanel, BorderLayout.CENTER);
        buttonPanel.add(buttonRowPanel, BorderLayout.EAST);
        buttonRowPanel.add(okButton, null);
        buttonRowPanel.add(cancelButton, null);
        buttonPanel.add(centerPanel, BorderLayout.CENTER);
        centerPanel.add(nameLabel, null);
        centerPanel.add(nameField, null);
        middlePanel.add(listPanel, BorderLayout.EAST);
        listScroll.getViewport().add(sheetList, null);
        topPanel.add(folderLabel, null);
        topPanel.add(pathField, null);
        topPanel.add(browseButton, null);
        contentPanel.add(topPanel, BorderLayout.NORTH);
        contentPanel.add(middlePanel, BorderLayout.CENTER);
        contentPanel.add(buttonPanel, BorderLayout.SOUTH);
        pathPanel.add(infoLabel, null);
        pathPanel.add(typePanel, null);
        typePanel.add(separatorCombo,null);
        separatorCombo.setFont(new Font("Dialog", Font.PLAIN, 11));
        typePanel.add(separatorField, null);
        pathPanel.add(defaultPanel, null);
        defaultPanel.setOpaque(false);
        defaultPanel.setLayout(new BorderLayout());
        defaultPanel.add(defaultButton, BorderLayout.WEST);
        defaultButton.addActionListener(new SelectFirstTabListener(this));
        defaultButton.setFont(new Font("Dialog", Font.PLAIN, 9));
        defaultButton.setText("Default");
        bottomPanel.add(homeButton, null);
        bottomPanel.add(upButton, null);
        middlePanel.add(listWrapPanel, BorderLayout.CENTER);
        listWrapPanel.add(listScroll, BorderLayout.CENTER);
        listPanel.add(bottomPanel, BorderLayout.NORTH);
    }

    /**
     * A default JTextArea is used only to read the standard tab width; that many spaces become
     * tabIndent. With the usual width of 8, "a\tb" is exported as "a" followed by eight spaces and
     * then "b". This keeps tabs inside a cell from being read as separators.
     */
    private void updateTabIndent() {
        JTextArea textArea = new JTextArea();
        int tabSize = textArea.getTabSize();
        this.tabIndent = "";
        for (int i = 0; i < tabSize; i++) {
            tabIndent += " ";
        }
    }

    /**
     * The three combo items must exist before setSelectedIndex is called. The action listener is
     * added last, so picking the stored choice here does not open the custom-separator prompt.
     */
    private void initSeparatorControls() {
        separatorField.setVisible(false);
        typePanel.add(separatorPanel, null);
        separatorPanel.setOpaque(false);
        separatorPanel.setPreferredSize(new Dimension(12, 22));
        separatorPanel.setMinimumSize(new Dimension(0, 0));
        separatorCombo.addItem(
                StringResources.getString("mideTor.ProductionFiler.35"));
        separatorCombo.setPreferredSize(new Dimension(90, 22));
        separatorCombo.setMinimumSize(new Dimension(0, 0));
        separatorCombo.addItem(
                StringResources.getString("mideTor.ProductionFiler.36"));
        separatorCombo.addItem(
                StringResources.getString("mideTor.ProductionFiler.37"));
        // A stored value matching "TAB" or "COMMA" in any letter case selects a fixed choice. Any
        // other stored text is used as the custom separator and is shown in separatorField.
        String separator = context.getAppSettings().getDisplayString(
                "ExportFieldSeparator", defaultSeparator);
        if (separator.equalsIgnoreCase("TAB")) {
            separatorCombo.setSelectedIndex(0);
        } else if (separator.equalsIgnoreCase("COMMA")) {
            separatorCombo.setSelectedIndex(1);
        } else {
            separatorCombo.setSelectedIndex(2);
            customSeparator = separator;
            separatorField.setVisible(true);
            separatorField.setText(separator);
        }
        separatorCombo.addActionListener(new ProductionFilerSettingsListener(this));
    }

    /**
     * Index 0 gives a single tab character, index 1 gives a comma, and any other index gives
     * customSeparator as it currently stands.
     */
    private String getSeparator() {
        if (separatorCombo.getSelectedIndex()==0) {
            char[] chars = new char[1];
            chars[0] = '\t';
            return new String(chars);
        } else if (separatorCombo.getSelectedIndex()==1) {
            return ",";
        }
        return customSeparator;
    }

    /**
     * Stores the choice as the same keywords that initSeparatorControls matches, so the next
     * dialog reopens with the same selection.
     */
    private void saveSeparatorSetting() {
        String setting;
        if (separatorCombo.getSelectedIndex()==0) {
            setting = "TAB";
        } else if (separatorCombo.getSelectedIndex()==1) {
            setting = "COMMA";
        } else {
            setting = customSeparator +"";
        }
        context.getAppSettings().setDisplayString(
                "ExportFieldSeparator", setting);
    }

    /**
     * The field is hidden first and shown again only when a custom value is entered. If the prompt
     * is cancelled, customSeparator keeps its earlier value, and getSeparator still returns it
     * because the combo stays on the third entry.
     */
    void onSeparatorChanged(ActionEvent e) {
        separatorField.setVisible(false);
        if (separatorCombo.getSelectedIndex()==2) {
            String input = JOptionPane.showInputDialog(
                    StringResources.getString("mideTor.ProductionFiler.46"));
            if (input!=null) {
                customSeparator = input;
                separatorField.setText(input);
                separatorField.setVisible(true);
            }
        }
    }

    /**
     * Rebuilds the list from the stored recent path, so every navigation step only has to change
     * that setting and then call this method.
     */
    private void reloadSheetList() {
        String folder = context.getAppSettings().getRecentPath(
                "ProductionSheets", context.getAppPaths().getHomeFolder());
        pathField.setText(folder);
        String[] files = FileUtils.listFiles(folder);
        Vector docs = new Vector();
        // Up and Home are enabled only away from the default sheet path. The new-sheet entry,
        // which clicks Up, is offered only in that case too.
        upButton.setEnabled(
                folder.compareToIgnoreCase(
                        context.getAppPaths().getDefaultSheetPath()) != 0);
        homeButton.setEnabled(upButton.isEnabled());
        if (upButton.isEnabled()) {
            docs.addElement(newSheetLabel);
        }
        // A name is listed if its lowercase form ends in "txt" (so "notes.TXT" is included), or if
        // it is a directory inside the folder.
        for (int i = 0; i < files.length; i++) {
            String lower = files[i].toLowerCase();
            if (lower.endsWith("txt")) {
                docs.addElement(files[i]);
            }
            if (FileUtils.isDirectory(folder+lower)) {
                docs.addElement(files[i]);
            }
        }
        // setListData replaces the whole list, so any earlier selection is lost.
        sheetList.setListData(docs);
    }

    /**
     * Returns only the chosen file name, always ending in "txt", or null if the dialog is
     * cancelled or the filter rejects the name. The chosen directory is saved as the recent path,
     * and reloadSheetList then shows that folder.
     */
    private String chooseFileToSave() {
        FileDialog fileDialog = new FileDialog(ownerFrame,
                StringResources.getString("mideTor.ProductionFiler.49"),
                FileDialog.SAVE);
        TextFileFilter filter = new TextFileFilter(this);
        fileDialog.setFilenameFilter(filter);
        fileDialog.setDirectory(context.getAppSettings().getRecentPath(
                "ProductionSheets",
                context.getAppPaths().getHomeFolder()));
        fileDialog.setVisible(true);
        String fileName = fileDialog.getFile();
        if (fileName==null) {
            return null;
        }
        // Removes an existing txt extension before adding one, so the returned name ends with
        // exactly one.
        if (FileUtils.hasExtension(fileName, "txt")) {
            fileName = FileUtils.stripExtension(fileName);
        }
        fileName = FileUtils.withExtension(fileName, "txt");
        if (fileName==null) {
            return null;
        }
        // When the filter rejects the name, its description is shown as the message and nothing is
        // returned.
        if (!filter.accept(null, fileName)) {
            JOptionPane.showMessageDialog(
                    ownerFrame,
                    filter.getDescription());
            return null;
        }
        String folder = fileDialog.getDirectory();
        context.getAppSettings().setRecentPath(
                "ProductionSheets", folder);
        return fileName;
    }

    /**
     * Works the same way as chooseFileToSave, but opens the file dialog in LOAD mode with its own
     * title.
     */
    private String chooseFileToLoad() {
        FileDialog fileDialog = new FileDialog(ownerFrame,
                StringResources.getString("mideTor.ProductionFiler.54"),
                FileDialog.LOAD);
        TextFileFilter filter = new TextFileFilter(this);
        fileDialog.setFilenameFilter(filter);
        fileDialog.setDirectory(context.getAppSettings().getRecentPath(
                "ProductionSheets",
                context.getAppPaths().getHomeFolder()));
        fileDialog.setVisible(true);
        String fileName = fileDialog.getFile();
        if (fileName==null) {
            return null;
        }
        if (FileUtils.hasExtension(fileName, "txt")) {
            fileName = FileUtils.stripExtension(fileName);
        }
        fileName = FileUtils.withExtension(fileName, "txt");
        if (fileName==null) {
            return null;
        }
        if (!filter.accept(null, fileName)) {
            JOptionPane.showMessageDialog(
                    ownerFrame,
                    filter.getDescription());
            return null;
        }
        String folder = fileDialog.getDirectory();
        context.getAppSettings().setRecentPath(
                "ProductionSheets", folder);
        return fileName;
    }

    /**
     * Also called with a null event from onListClicked. A selected entry, including the new-sheet
     * label, is copied into nameField, which onOk reads.
     */
    void onSelectionChanged(ListSelectionEvent e) {
        okButton.setEnabled(sheetList.getSelectedIndex() > -1);
        if (okButton.isEnabled()) {
            String selected = (String)sheetList.getSelectedValue();
            nameField.setText(selected);
        }
    }

    /**
     * If the file dialog returns null, setText(null) leaves nameField empty and the length check
     * disables OK. Otherwise the list is rebuilt for the chosen directory and that file is
     * selected in it.
     */
    void onBrowse(ActionEvent e) {
        if (mode==MODE_SAVE) {
            nameField.setText(chooseFileToSave());
        } else {
            nameField.setText(chooseFileToLoad());
        }
        reloadSheetList();
        sheetList.setSelectedValue(nameField.getText(), true);
        okButton.setEnabled(nameField.getText().length()>0);
    }

    final void onCancel(ActionEvent e) {
        confirmed = false;
        setVisible(false);
    }

    /**
     * The checks run in this order: the new-sheet label, then entering a folder, then the
     * overwrite prompt. Each of the first two returns early and leaves the dialog open.
     */
    final void onOk(ActionEvent e) {
        String path = pathField.getText() + nameField.getText();
        // The new-sheet label goes through upButton so that it follows the same path as the
        // button itself.
        if (nameField.getText().compareTo(newSheetLabel)==0) {
            upButton.doClick();
            return;
        }
        // A name without txt that names a directory moves into that directory. For example, with
        // folder "/a/" and name "sub", the stored path becomes "/a/sub/". The trailing separator
        // is kept because getFilePath joins folder and name directly.
        if (!FileUtils.hasExtension(path, "txt")
                && FileUtils.isDirectory(path)) {
            context.getAppSettings().setRecentPath(
                    "ProductionSheets", path+File.separator);
            reloadSheetList();
            return;
        }
        boolean exists = false;
        if (FileUtils.fileExists(getFilePath())) {
            exists = true;
        }
        // Only saving asks before an existing file is replaced. Loading an existing file goes
        // ahead without asking.
        if (exists && mode==MODE_SAVE) {
            if (JOptionPane.showConfirmDialog(
                    ownerFrame,
                    StringResources.getString("mideTor.ProductionFiler.61") +
                            getSheetFileName() +
                            StringResources.getString("mideTor.ProductionFiler.62"),
                    StringResources.getString("mideTor.ProductionFiler.63"),
                    JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
                return;
            }
        }
        confirmed = true;
        if (mode==MODE_SAVE) writeSheetFile();
        else if (mode==MODE_LOAD) readSheetFile();
        // The separator choice is saved on every confirmed close, whatever the mode.
        saveSeparatorSetting();
        setVisible(false);
    }

    /**
     * Returns to the application's home folder. Home is disabled while the list already shows the
     * default sheet path.
     */
    final void onHome(ActionEvent e) {
        context.getAppSettings().setRecentPath(
                "ProductionSheets",
                context.getAppPaths().getHomeFolder());
        reloadSheetList();
    }

    /**
     * On a double-click the selection is copied into nameField before OK is clicked, so onOk sees
     * the entry that was clicked.
     */
    void onListClicked(MouseEvent e) {
        if (e.getClickCount() == 2) {
            onSelectionChanged((ListSelectionEvent)null);
            if (okButton.isEnabled()) {
                okButton.doClick();
            }
        }
    }

    /**
     * Any key enables OK, even one that leaves the field empty.
     */
    void onNameKeyTyped(KeyEvent e) {
        okButton.setEnabled(true);
    }

    /**
     * With pathField "/a/b/", getParent gives "/a" and "/a/" is stored. At a root, getParent is
     * null and nothing changes.
     */
    final void onParent(ActionEvent e) {
        String path = pathField.getText();
        String parent = new File(path).getParent();
        if (parent!=null) {
            context.getAppSettings().setRecentPath(
                    "ProductionSheets", parent+File.separator);
            reloadSheetList();
        }
    }

    // Line breaks become '|' so every table row stays on a single line of the file.
    private String encodeField(String text) {
        return text.replace('\r', '|').replace('\n', '|').replace("\t", tabIndent);
    }

    /**
     * Turns every '|' back into '\n', so a field saved with plain '\n' breaks reads back the same.
     */
    private String decodeField(String text) {
        return text.replace('|', '\n');
    }

    /**
     * Writes one header line and then one line per table row, in the fixed order Count, Subset,
     * Measures, Title and Note1 to Note5. Each line ends with '\n'. An I/O failure is printed and
     * reported in a dialog; the exception does not go further.
     */
    private void writeSheetFile() {
        String separator = getSeparator();
        try {
            BufferedWriter writer = new BufferedWriter(new FileWriter(getFilePath()));
            writer.write("Count");
            writer.write(separator);
            writer.write("Subset");
            writer.write(separator);
            writer.write("Measures");
            writer.write(separator);
            writer.write("Title");
            writer.write(separator);
            writer.write("Note1");
            writer.write(separator);
            writer.write("Note2");
            writer.write(separator);
            writer.write("Note3");
            writer.write(separator);
            writer.write("Note4");
            writer.write(separator);
            writer.write("Note5");
            writer.write('\n');
            for (int i = 0; i < table.getRowCount(); i++) {
                // Count is cast to Integer and Subset to Boolean, so those table cells must hold
                // exactly those types. A true Subset is written as "x" and a false one as an empty
                // field.
                String count = ((Integer)table.getValueAt(i, COL_COUNT)).toString();
                String subset = "";
                if ((Boolean)table.getValueAt(i, COL_SUBSET)) subset = "x";
                String measures = (String)table.getValueAt(i, COL_MEASURES);
                measures = encodeField(measures);
                String title = (String)table.getValueAt(i, COL_TITLE);
                title = encodeField(title);
                String note1 = (String)table.getValueAt(i, COL_NOTE1);
                note1 = encodeField(note1);
                String note2 = (String)table.getValueAt(i, COL_NOTE2);
                note2 = encodeField(note2);
                String note3 = (String)table.getValueAt(i, COL_NOTE3);
                note3 = encodeField(note3);
                String note4 = (String)table.getValueAt(i, COL_NOTE4);
                note4 = encodeField(note4);
                String note5 = (String)table.getValueAt(i, COL_NOTE5);
                note5 = encodeField(note5);
                writer.write(count);
                writer.write(separator);
                writer.write(subset);
                writer.write(separator);
                writer.write(measures);
                writer.write(separator);
                writer.write(title);
                writer.write(separator);
                writer.write(note1);
                writer.write(separator);
                writer.write(note2);
                writer.write(separator);
                writer.write(note3);
                writer.write(separator);
                writer.write(note4);
                writer.write(separator);
                writer.write(note5);
                writer.write('\n');
            }
            writer.close();
            JOptionPane.showMessageDialog(
                    ownerFrame,
                    StringResources.getString("mideTor.ProductionFiler.78") +
                            getFilePath(),
                    StringResources.getString("mideTor.ProductionFiler.79"),
                    JOptionPane.INFORMATION_MESSAGE);
        } catch (IOException ioe) {
            ioe.printStackTrace();
            JOptionPane.showMessageDialog(
                    ownerFrame,
                    StringResources.getString("mideTor.ProductionFiler.80")+
                            StringResources.getString("mideTor.ProductionFiler.81") +
                            ioe.getMessage(),
                    StringResources.getString("mideTor.ProductionFiler.82"),
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    // Maps each header field position to the table column it holds, -1 where unknown.
    private int[] parseColumnMap(String headerLine, String separator) {
        // The separator is quoted so String.split takes it literally. Trailing empty fields are
        // dropped.
        String[] fields = headerLine.split(Pattern.quote(separator));
        int[] columns = new int[fields.length];
        for (int i = 0; i < columns.length; i++) {
            columns[i] = -1;
        }
        int column = 0;
        for (int j = 0; j < fields.length; j++) {
            // Labels are trimmed and compared in lower case. "Note 1" and "note1" both map to
            // COL_NOTE1.
            String label = fields[j].trim().toLowerCase();
            // column is reset to j on each pass and at most one label can match, so the increment
            // after an assignment has no effect on later fields.
            column = j;
            if (label.equals("count")) columns[column++] = COL_COUNT;
            if (label.equals("subset")) columns[column++] = COL_SUBSET;
            if (label.equals("measures")) columns[column++] = COL_MEASURES;
            if (label.equals("title")) columns[column++] = COL_TITLE;
            if (label.equals("note1") | label.equals("note 1"))
                columns[column++] = COL_NOTE1;
            if (label.equals("note2") | label.equals("note 2"))
                columns[column++] = COL_NOTE2;
            if (label.equals("note3") | label.equals("note 3"))
                columns[column++] = COL_NOTE3;
            if (label.equals("note4") | label.equals("note 4"))
                columns[column++] = COL_NOTE4;
            if (label.equals("note5") | label.equals("note 5"))
                columns[column++] = COL_NOTE5;
        }
        return columns;
    }

    /**
     * The point table is emptied only after the file has opened. If opening fails, the error
     * dialog is shown and the table keeps its entries. resetAll and notifyPointTableChanged run
     * whether or not reading succeeded.
     */
    private void readSheetFile() {
        int lastIndex = -1;
        String separator = "" + getSeparator();
        // oldTabs is built from the point table before it is emptied. Loaded nodes look up their
        // tabKind, enabled and alignment values in it by id.
        TabList oldTabs = new TabList(sheetStore.getPointTable());
        TabList tabs = sheetStore.getPointTable();
        try {
            BufferedReader reader = new BufferedReader(new FileReader(getFilePath()));
            // removeAfter(-1) empties the table, once the file has opened.
            tabs.removeAfter(-1);
            String headerLine = reader.readLine();
            int[] columns = parseColumnMap(headerLine, separator);
            String dataLine;
            while ((dataLine=reader.readLine())!=null) {
                String[] values = dataLine.split(Pattern.quote(separator));
                PageNode node = new PageNode(tabs);
                node.index = -1;
                for (int i = 0; i < values.length; i++) {
                    // A value past the end of the header map, or under an unknown label, is
                    // skipped.
                    int column = i < columns.length ? columns[i] : -1;
                    if (column==COL_COUNT) {
                        try {
                            // A Count value that is missing or not a number leaves index at -1,
                            // and the row is then dropped below.
                            node.index = Integer.parseInt(values[i]);
                        } catch (NumberFormatException nfe) {
                            /* do nothing */
                        }
                    }
                    if (column==COL_SUBSET) {
                        node.subset = values[i].equalsIgnoreCase("x");
                    }
                    if (column==COL_MEASURES) {
                        // Measures is stored as it was read, without decodeField, unlike Title and
                        // the notes.
                        node.prefix = values[i];
                    }
                    if (column==COL_TITLE) {
                        node.title = decodeField(values[i]);
                    }
                    if (column==COL_NOTE1) {
                        node.line1 = decodeField(values[i]);
                    }
                    if (column==COL_NOTE2) {
                        node.line2 = decodeField(values[i]);
                    }
                    if (column==COL_NOTE3) {
                        node.line3 = decodeField(values[i]);
                    }
                    if (column==COL_NOTE4) {
                        node.line4 = decodeField(values[i]);
                    }
                    if (column==COL_NOTE5) {
                        node.line5 = decodeField(values[i]);
                    }
                }
                // A row is added only when its index is not -1 and differs from the row just
                // before it. For counts 3, 3, 4, the nodes for 3 and 4 are added and the second 3
                // is skipped.
                if (node.index!=lastIndex && node.index!=-1) {
                    PageNode oldTab = oldTabs.findById(node.index);
                    if (oldTab!=null) {
                        node.tabKind = oldTab.tabKind;
                        node.enabled = oldTab.enabled;
                        node.alignment = oldTab.alignment;
                    }
                    tabs.putItem(node);
                    lastIndex = node.index;
                }
            }
            JOptionPane.showMessageDialog(
                    ownerFrame,
                    StringResources.getString("mideTor.ProductionFiler.99"),
                    StringResources.getString("mideTor.ProductionFiler.100"),
                    JOptionPane.INFORMATION_MESSAGE);
        } catch (IOException ioe) {
            ioe.printStackTrace();
            JOptionPane.showMessageDialog(
                    ownerFrame,
                    StringResources.getString("mideTor.ProductionFiler.101") +
                            StringResources.getString("mideTor.ProductionFiler.102") +
                            ioe.getMessage(),
                    StringResources.getString("mideTor.ProductionFiler.103"),
                    JOptionPane.ERROR_MESSAGE);
        }
        tabs.resetAll();
        sheetStore.notifyPointTableChanged(tabs);
    }

    /**
     * Joins folder and name without adding a separator. This relies on the stored folder already
     * ending in one.
     */
    public String getFilePath() {
        return getFolder() + getSheetFileName();
    }

    public String getFolder() {
        return pathField.getText();
    }

    public String getSheetFileName() {
        return FileUtils.withExtension(FileUtils.ensureExtension(nameField.getText(), "txt"), "txt");
    }

    /**
     * Sets the title, the OK text and the two labels for the mode. A value that is neither mode is
     * still stored but changes no text.
     */
    private void setMode(int mode) {
        if (mode==MODE_LOAD) {
            setTitle(StringResources.getString("mideTor.ProductionFiler.106"));
            okButton.setText(StringResources.getString("mideTor.ProductionFiler.107"));
            folderLabel.setText(StringResources.getString("mideTor.ProductionFiler.108"));
            nameLabel.setText(StringResources.getString("mideTor.ProductionFiler.109"));
        }
        if (mode==MODE_SAVE) {
            setTitle(StringResources.getString("mideTor.ProductionFiler.110"));
            okButton.setText(StringResources.getString("mideTor.ProductionFiler.111"));
            folderLabel.setText(StringResources.getString("mideTor.ProductionFiler.112"));
            nameLabel.setText(StringResources.getString("mideTor.ProductionFiler.113"));
        }
        this.mode = mode;
    }

    /**
     * setVisible on this modal dialog blocks until the dialog is hidden, so the call returns only
     * after onOk or onCancel has hidden it.
     */
    public void openForLoad() {
        setMode(MODE_LOAD);
        setVisible(true);
    }

    /**
     * Same as openForLoad, but in save mode, so onBrowse opens a save dialog and onOk writes the
     * table.
     */
    public void openForSave() {
        setMode(MODE_SAVE);
        setVisible(true);
    }

}
