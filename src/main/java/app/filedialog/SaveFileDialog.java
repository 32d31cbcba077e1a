/*
 * Modal dialog that lets the user pick a directory and a name, then saves the Drill it was given
 * as a template through the app's drill filer. The AppWindow constructor loads the icons, builds
 * the widgets and fills the list from the app's current path. The small listener classes in this
 * package forward list, button and key events back to the on* methods here. The list, the name
 * field and the save button stay linked: selecting or double-clicking a row copies its name into
 * the field, and typing or browsing enables saving. onSave writes to the directory field text
 * joined with the normalized file name.
 */
package app.filedialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;

import app.core.AppWindow;
import app.core.StringResources;
import app.drill.Drill;
import app.widgets.AntialiasedButton;
import app.widgets.AntialiasedCheckBox;
import app.widgets.ScaledLabel;
import config.FileUtils;
import config.WindowUtils;
import layout.AlignedFlowLayout;
import layout.ColumnLayout;

/**
 * Save file dialog, uses shared file I/O functions
 */
public class SaveFileDialog extends JDialog {
  /**
   * Null under the Frame and no-argument constructors; loadFiles, chooseFile and onSave all reach
   * through it, so they need the AppWindow constructor.
   */
  private AppWindow app;
  /**
   * The drawing passed to saveAsTemplate in onSave.
   */
  private Drill callback;
  private Frame owner;
  /**
   * Set true after a completed save and false on cancel; setVisible(false) hides the dialog
   * without disposing it, so the value is still readable after the modal call returns.
   */
  private boolean confirmed = false;
  /**
   * SaveListCellRenderer reads these on each paint; they stay null under the constructors that
   * take no AppWindow.
   */
  ImageIcon folderIcon, docIcon, archiveIcon, upFolderIcon;
  /**
   * Prefix that the cell renderer treats as the up-to-parent entry; it comes from a string
   * resource.
   */
  String parentPath;

  private final JPanel mainPanel = new JPanel();
  private final JScrollPane listScroll = new JScrollPane();
  private final JList fileList = new JList();
  private final AntialiasedButton cancelButton = new AntialiasedButton();
  /**
   * Package-visible so that NameFieldKeyListener can enable it on a key release.
   */
  final AntialiasedButton saveButton = new AntialiasedButton();
  private final AntialiasedButton browseButton = new AntialiasedButton();
  /**
   * The user cannot edit it; loadFiles and chooseFile set it, and both the renderer and
   * getFullPath put it in front of names with no separator added.
   */
  final JTextField directoryField = new JTextField();
  private final ScaledLabel directoryLabel = new ScaledLabel();
  private final JTextField nameField = new JTextField();
  private final JPanel optionsPanel = new JPanel();
  private final ScaledLabel nameLabel = new ScaledLabel();
  private final JPanel bottomPanel = new JPanel();
  private final JPanel buttonPanel = new JPanel();
  private final BorderLayout bottomLayout = new BorderLayout();
  private final AlignedFlowLayout buttonLayout = new AlignedFlowLayout();
  private final JPanel nameRow = new JPanel();
  private final AlignedFlowLayout nameRowLayout = new AlignedFlowLayout();
  private final JPanel eastPanel = new JPanel();
  private final BorderLayout eastLayout = new BorderLayout();
  private final JPanel centerPanel = new JPanel();
  private final BorderLayout centerLayout = new BorderLayout();
  private final JPanel topPanel = new JPanel();
  private final ColumnLayout topLayout = new ColumnLayout();
  private final BorderLayout mainLayout = new BorderLayout();
  private final AlignedFlowLayout optionsLayout = new AlignedFlowLayout();
  private final Border topBorder = BorderFactory.createEmptyBorder(10, 10, 0, 10);
  private final Border centerBorder = BorderFactory.createEmptyBorder(10, 10, 10, 10);
  private final Border bottomBorder = BorderFactory.createEmptyBorder(0, 10, 10, 10);
  private final JPanel listPanel = new JPanel();
  private final BorderLayout listLayout = new BorderLayout();
  private final AntialiasedCheckBox checkBox = new AntialiasedCheckBox();
  private final JLabel nameCaption = new JLabel();

  /**
   * Any exception during setup is printed and swallowed, so the caller gets a partly built dialog
   * instead of an error.
   */
  public SaveFileDialog(Frame frame, String title, boolean modal) {
    super(frame, title, modal);
    try {
      setDefaultCloseOperation(DISPOSE_ON_CLOSE);
      initComponents();
      WindowUtils.centerOn(frame, this);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public SaveFileDialog() {
    this(null, "", false);
  }

  /**
   * Opens modal over the app's frame, so showing it blocks until onSave or onCancel hides it.
   */
  public SaveFileDialog(AppWindow app, Drill callback) {
    super(
      app.getDisplayHelper().getFrame(),
      StringResources.getString("drill.SaveFileDialog.21"),
      true
    );
    try {
      setDefaultCloseOperation(DISPOSE_ON_CLOSE);
      this.app = app;
      owner = app.getDisplayHelper().getFrame();
      this.callback = callback;
      // Set before initComponents and loadFiles, so the renderer has its prefix and icons by the
      // time the list first holds rows.
      parentPath = StringResources.getString("drill.SaveFileDialog.0");
      folderIcon = new ImageIcon(app.getAppPaths().loadIcon("folder.png"));
      docIcon = new ImageIcon(app.getAppPaths().loadIcon("doc.png"));
      archiveIcon = new ImageIcon(app.getAppPaths().loadIcon("archive.png"));
      upFolderIcon = new ImageIcon(app.getAppPaths().loadIcon("upFolder.png"));
      initComponents();
      mainPanel.setBackground(app.getDisplayHelper().getBackgroundColor());
      eastPanel.setBackground(app.getDisplayHelper().getBackgroundColor());
      WindowUtils.bindButtons(getRootPane(), saveButton, cancelButton);
      WindowUtils.centerOn(owner, this);
      // Runs last because it writes into directoryField and fileList, which must already exist.
      loadFiles();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void initComponents() {
    this.setSize(new Dimension(500, 568));
    mainPanel.setLayout(mainLayout);
    cancelButton.setFont(new Font("Dialog", Font.PLAIN, 11));
    cancelButton.setFocusPainted(false);
    cancelButton.setText(StringResources.getString("drill.SaveFileDialog.9"));
    cancelButton.addActionListener(new CancelListener2(this));
    // Starts disabled; a list selection, a key release in the name field or a non-empty browse
    // result enables it.
    saveButton.setEnabled(false);
    saveButton.setFont(new Font("Dialog", Font.PLAIN, 11));
    saveButton.setFocusPainted(false);
    saveButton.setText(StringResources.getString("drill.SaveFileDialog.11"));
    saveButton.addActionListener(new SaveListener(this));
    fileList.setCellRenderer(new SaveListCellRenderer(this));
    // Single selection, so getSelectedValue holds the one chosen name.
    fileList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    fileList.addMouseListener(new FileListMouseListener(this));
    fileList.addListSelectionListener(new ListSelectionHandler(this));
    browseButton.setFont(new Font("Dialog", Font.PLAIN, 10));
    browseButton.setFocusPainted(false);
    browseButton.setText(StringResources.getString("drill.SaveFileDialog.13"));
    browseButton.addActionListener(new BrowseListener2(this));
    directoryLabel.setFont(new Font("Default", Font.PLAIN, 11));
    directoryLabel.setText(StringResources.getString("drill.SaveFileDialog.12") + "  ");
    directoryField.setFont(new Font("Dialog", Font.PLAIN, 11));
    directoryField.setEditable(false);
    optionsPanel.setBorder(BorderFactory.createLoweredBevelBorder());
    optionsPanel.setOpaque(false);
    optionsPanel.setLayout(optionsLayout);
    nameField.addKeyListener(new NameFieldKeyListener(this));
    nameLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
    nameLabel.setText(StringResources.getString("drill.SaveFileDialog.37"));
    bottomPanel.setLayout(bottomLayout);
    buttonPanel.setLayout(buttonLayout);
    buttonLayout.setAlignment(FlowLayout.RIGHT);
    nameRow.setLayout(nameRowLayout);
    eastPanel.setLayout(eastLayout);
    centerPanel.setLayout(centerLayout);
    topPanel.setLayout(topLayout);
    topPanel.setBorder(topBorder);
    topPanel.setOpaque(false);
    centerPanel.setBorder(centerBorder);
    centerPanel.setOpaque(false);
    bottomPanel.setBorder(bottomBorder);
    bottomPanel.setOpaque(false);
    listPanel.setLayout(listLayout);
    listPanel.setBorder(BorderFactory.createLoweredBevelBorder());
    nameField.setFont(new Font("Dialog", Font.PLAIN, 11));
    buttonPanel.setOpaque(false);
    nameRow.setOpaque(false);
    getContentPane().add(mainPanel);
    eastPanel.add(optionsPanel, BorderLayout.CENTER);
    bottomPanel.add(buttonPanel, BorderLayout.EAST);
    buttonPanel.add(saveButton);
    buttonPanel.add(cancelButton);
    bottomPanel.add(nameRow, BorderLayout.CENTER);
    nameRow.add(nameCaption);
    nameRow.add(nameField);
    nameCaption.setFont(new Font("", Font.PLAIN, 11));
    nameCaption.setText(StringResources.getString("drill.SaveFileDialog.14"));
    centerPanel.add(eastPanel, BorderLayout.EAST);
    // The list goes into the scroll pane's viewport, and the scroll pane goes into listPanel at
    // the end of this method.
    listScroll.getViewport().add(fileList, null);
    topPanel.add(directoryLabel);
    topPanel.add(directoryField);
    topPanel.add(browseButton);
    mainPanel.add(topPanel, BorderLayout.NORTH);
    mainPanel.add(centerPanel, BorderLayout.CENTER);
    mainPanel.add(bottomPanel, BorderLayout.SOUTH);
    optionsPanel.add(nameLabel, null);
    optionsPanel.add(checkBox);
    checkBox.setOpaque(false);
    checkBox.setFont(new Font("", Font.PLAIN, 11));
    checkBox.setText(StringResources.getString("drill.SaveFileDialog.16"));
    centerPanel.add(listPanel, BorderLayout.CENTER);
    listPanel.add(listScroll, BorderLayout.CENTER);
  }

  /**
   * Shows the app's current path and lists its entries in the order FileUtils.listNames returns
   * them; an empty listing gives an empty list.
   */
  private void loadFiles() {
    final String path = app.getAppPaths().getCurrentPath();
    directoryField.setText(path);
    final String[] names = FileUtils.listNames(path);
    final Vector listData = new Vector();
    for (int i = 0; i < names.length; i++)
      listData.addElement(names[i]);
    fileList.setListData(listData);
  }

  /**
   * Shows the platform save dialog and returns a normalized name, or null when the user cancels or
   * the name is rejected.
   */
  private String chooseFile() {
    FileDialog fd = new FileDialog(owner, StringResources.getString("drill.SaveFileDialog.63"), FileDialog.SAVE);
    // The same filter instance limits the dialog's listing and also checks the returned name
    // below.
    final SaveFileFilter ff = new SaveFileFilter(this);
    fd.setFilenameFilter(ff);
    fd.setDirectory(app.getAppPaths().getCurrentPath());
    fd.setVisible(true);
    String name = fd.getFile();
    if (name == null)
      return null;
    // A .3dj or .3dz ending is stripped and replaceExtension then applies .3dj; a null result from
    // it counts as no choice.
    if (FileUtils.hasExtension(name, ".3dj"))
      name = FileUtils.stripExtension(name);
    if (FileUtils.hasExtension(name, ".3dz"))
      name = FileUtils.stripExtension(name);
    name = FileUtils.replaceExtension(name, ".3dj");
    if (name == null)
      return null;
    // On rejection the user sees the filter's description and the directory field keeps its old
    // value.
    if (!ff.accept(null, name)) {
      JOptionPane.showMessageDialog(owner, ff.getDescription());
      return null;
    }
    // The directory field is replaced only after the name has passed the filter.
    if (fd.getDirectory() != null)
      directoryField.setText(fd.getDirectory());
    return name;
  }

  /**
   * The event is never read, so onListClicked can pass null. Example: with nothing selected
   * getSelectedIndex is -1, so the button is disabled and the name field keeps its text.
   */
  void onSelectionChanged(ListSelectionEvent e) {
    saveButton.setEnabled(fileList.getSelectedIndex() > -1);
    if (saveButton.isEnabled()) {
      final String name = (String) fileList.getSelectedValue();
      nameField.setText(name);
    }
  }

  /**
   * Only a double click acts: it resyncs the button and the name field from the selection, then
   * fires the save button, which runs onSave through SaveListener; with no selection nothing
   * happens.
   */
  void onListClicked(MouseEvent e) {
    if (e.getClickCount() != 2)
      return;
    onSelectionChanged(null);
    if (saveButton.isEnabled())
      saveButton.doClick();
  }

  /**
   * A cancelled chooseFile sets the field to null, which JTextField shows as empty, so the button
   * ends up disabled. The list is reloaded from the directory, which may be new. If the name
   * appears in the list it is selected and scrolled into view, which fires onSelectionChanged and
   * copies the same name back.
   */
  void onBrowse(ActionEvent e) {
    nameField.setText(chooseFile());
    fileList.setListData(FileUtils.listNames(directoryField.getText()));
    fileList.setSelectedValue(nameField.getText(), true);
    saveButton.setEnabled(nameField.getText().length() > 0);
  }

  /**
   * Hides the dialog without saving; for the modal dialog this returns control to the code that
   * showed it.
   */
  final void onCancel(ActionEvent e) {
    confirmed = false;
    setVisible(false);
  }

  /**
   * An existing target needs a Yes in the confirmation; any other answer returns with the dialog
   * still open. The checkbox state is passed to saveAsTemplate together with the path.
   */
  final void onSave(ActionEvent e) {
    if (FileUtils.exists(getFullPath())) {
      if (JOptionPane.showConfirmDialog(
        owner,
        StringResources.getString("drill.SaveFileDialog.18"),
        "File Exists", 
        JOptionPane.YES_NO_OPTION
      ) != JOptionPane.YES_OPTION)
        return;
    }
    final String path = getFullPath();
    app.getDrillFiler().saveAsTemplate(callback,
			       path, 
			       checkBox.isSelected());
    confirmed = true;
    setVisible(false);
  }

  /**
   * Plain concatenation: a directory of "drills/" and a file of "plan.3dj" give "drills/plan.3dj",
   * but a directory without a trailing separator would run straight into the name.
   */
  public String getFullPath() {
    return getDirectory() + getFileName();
  }

  public String getDirectory() {
    return directoryField.getText();
  }

  /**
   * Normalizes whatever was typed: addExtension is applied for .3dj and then for .3dz, and
   * replaceExtension to .3dj comes last, matching the normalization in chooseFile.
   */
  public String getFileName() {
    return FileUtils.replaceExtension(
             FileUtils.addExtension(FileUtils.addExtension(nameField.getText(), ".3dj"), ".3dz"),
             ".3dj"
           );
  }
}
