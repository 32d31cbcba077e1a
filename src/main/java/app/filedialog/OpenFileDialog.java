/*
 * A Swing dialog that lets the user pick a drill file or folder, either from disk or from the
 * entries of an opened cast-list file. refreshList rebuilds the list in one of two modes: with
 * openFile set it shows that file's entries after an up entry; otherwise it lists the folder
 * stored as the recent "Drill" path, filtered by extension. The home, root, up and folder-open
 * handlers change that stored path and then call refreshList, so the stored setting, not
 * pathField, decides the folder shown. onOpen either navigates or confirms and hides the dialog,
 * after which callers read getConfirmed, getExtraOption, getSelectedPath and getOpenFile.
 */
package app.filedialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;

import app.core.AppWindow;
import app.core.StringResources;
import app.drill.CastListFile;
import app.widgets.AntialiasedButton;
import app.widgets.AntialiasedCheckBox;
import app.widgets.AntialiasedRadioButton;
import app.widgets.PaddedTextArea;
import app.widgets.ScaledLabel;
import config.FileUtils;
import config.WindowUtils;
import ftplibrarian.ui.TransferDialog;
import layout.AlignedFlowLayout;
import layout.ColumnLayout;

/**
 * Open and cancel only hide the dialog, so the result fields stay readable after it closes.
 */
public class OpenFileDialog extends JDialog
{
  /**
   * Copied from the extra checkbox only when onOpen confirms; onCancel resets it to false.
   */
  boolean extraOption = false;
  /**
   * Set true only in onOpen's confirming branch and false by onCancel; closing the window through
   * its frame leaves it unchanged.
   */
  boolean confirmed = false;

  private AppWindow context;
  /**
   * Loaded only by the context constructor; the other constructors leave the icons null.
   */
  ImageIcon folderIcon;
  ImageIcon docIcon;
  ImageIcon archiveIcon;
  ImageIcon productionIcon;
  ImageIcon upFolderIcon;

  /**
   * Label of the pseudo-entry for going up; onOpen matches the name field against it exactly and
   * case-sensitively.
   */
  String upEntry = StringResources.getString("drill.OpenFileDialog.0");
  /**
   * When non-null, the list shows this loaded file's entries instead of a folder; the home, root,
   * up, folder-open and cancel handlers clear it.
   */
  private CastListFile openFile = null;
  private JPanel mainPanel = new JPanel();
  private JScrollPane listScroll = new JScrollPane();
  private AntialiasedButton cancelButton = new AntialiasedButton();
  private AntialiasedButton openButton = new AntialiasedButton();
  private AntialiasedButton settingsButton = new AntialiasedButton();
  private DefaultListModel listModel = new DefaultListModel();
  private JList fileList = new JList();
  private Frame ownerFrame;

  private AntialiasedButton browseButton = new AntialiasedButton();
  /**
   * Full paths are built by appending names straight onto this text, which is why onUp and onOpen
   * store folders ending with a separator.
   */
  JTextField pathField = new JTextField();
  private ScaledLabel pathLabel = new ScaledLabel();
  private ScaledLabel folderLabel = new ScaledLabel();
  private JTextField nameField = new JTextField();
  private AntialiasedButton homeButton = new AntialiasedButton();
  private JPanel buttonPanel = new JPanel();
  private AntialiasedButton rootButton = new AntialiasedButton();
  private ScaledLabel hintLabel = new ScaledLabel();
  private AntialiasedButton upButton = new AntialiasedButton();
  private JPanel bottomPanel = new JPanel();
  private JPanel actionPanel = new JPanel();
  private BorderLayout bottomLayout = new BorderLayout();
  private AlignedFlowLayout actionLayout = new AlignedFlowLayout();
  private JPanel folderPanel = new JPanel();
  private AlignedFlowLayout folderLayout = new AlignedFlowLayout();
  private JPanel centerPanel = new JPanel();
  private JPanel pathPanel = new JPanel();
  private BorderLayout mainLayout = new BorderLayout();
  private BorderLayout centerLayout = new BorderLayout();
  private Border paddedBorder = BorderFactory.createEmptyBorder(10, 10, 10, 10);
  private ColumnLayout northLayout = new ColumnLayout();
  private Border northBorder = BorderFactory.createEmptyBorder(10, 10, 0, 10);
  /**
   * Replaced in initComponents by a lowered bevel combined with this same padding.
   */
  private Border bottomBorder = BorderFactory.createEmptyBorder(0, 10, 10, 10);
  private AlignedFlowLayout buttonLayout = new AlignedFlowLayout();
  private PaddedTextArea descriptionArea = new PaddedTextArea();
  private JPanel listPanel = new JPanel();
  private BorderLayout listLayout = new BorderLayout();
  private JPanel filterPanel = new JPanel();
  private ScaledLabel filterLabel = new ScaledLabel();
  private AntialiasedRadioButton prodFilterRadio = new AntialiasedRadioButton();
  AntialiasedRadioButton allFilterRadio = new AntialiasedRadioButton();
  private ColumnLayout filterLayout = new ColumnLayout();
  private ButtonGroup filterGroup = new ButtonGroup();
  private Border leftIndentBorder = BorderFactory.createEmptyBorder(0, 5, 0, 0);
  private JPanel nameRow = new JPanel();
  private ColumnLayout nameLayout = new ColumnLayout();
  private JPanel spacerPanel = new JPanel();
  private Border hintBorder = BorderFactory.createEmptyBorder(0, 65, 0, 0);
  /**
   * Its state is read only on a confirmed open and reported through getExtraOption.
   */
  private final AntialiasedCheckBox extraCheckBox = new AntialiasedCheckBox();

  /**
   * Builds and centres the layout only; context, icons, the cell renderer and the first listing
   * are set up only by the context constructor.
   */
  public OpenFileDialog(Frame owner, String title, boolean modal)
  {
    super(owner, title, modal);
    // Any setup failure is printed and swallowed, leaving a partly built dialog.
    try
    {
      setDefaultCloseOperation(DISPOSE_ON_CLOSE);
      initComponents();
      WindowUtils.centerOn(owner, this);
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
  }

  /**
   * No owner, an empty title and non-modal.
   */
  public OpenFileDialog()
  {
    this(null, "", false);
  }

  /**
   * Always modal; productionsDefault chooses which filter radio starts selected.
   */
  public OpenFileDialog(Frame owner, AppWindow context, boolean productionsDefault)
  {
    super(owner, StringResources.getString("drill.OpenFileDialog.7"), true);
    try
    {
      this.context = context;
      this.ownerFrame = owner;

      //Receive icons
      folderIcon = new ImageIcon(context.getAppPaths().resolve("folder.png"));
      docIcon = new ImageIcon(context.getAppPaths().resolve("doc.png"));
      archiveIcon = new ImageIcon(context.getAppPaths().resolve("archive.png"));
      productionIcon = new ImageIcon(context.getAppPaths().resolve("production.png"));
      upFolderIcon = new ImageIcon(context.getAppPaths().resolve("upFolder.png"));


      setDefaultCloseOperation(DISPOSE_ON_CLOSE);
      initComponents();

      //Add default filter value
      prodFilterRadio.setSelected(productionsDefault);
      // Listeners are already attached by initComponents, so whichever call actually selects a
      // radio fires its item handler, which reloads the list once before the renderer is
      // installed.
      allFilterRadio.setSelected(!productionsDefault);
      // Both radios stay enabled only when productionsDefault is true; otherwise the all-files
      // filter cannot be changed.
      prodFilterRadio.setEnabled(productionsDefault);
      allFilterRadio.setEnabled(productionsDefault);

      //Define decorator for the list
      fileList.setCellRenderer(new OpenListCellRenderer(this));
      // openFile is still null here, so this lists the stored recent folder.
      refreshList();

      //Apply display colors
      mainPanel.setBackground(context.getDisplayHelper().getBackgroundColor());
      bottomPanel.setBackground(context.getDisplayHelper().getDarkerColor());
      buttonPanel.setBackground(context.getDisplayHelper().getDarkerColor());

      WindowUtils.bindDefaultButton(this.getRootPane(), openButton, cancelButton);

      WindowUtils.centerOn(owner, this);
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
  }

  /**
   * Builds the widget tree: path row on top, list with the button column and filter radios in the
   * centre, name row, hint and open/cancel at the bottom, and attaches the listeners that forward
   * to the on* handlers.
   */
  private void initComponents()
  {
    bottomBorder = BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.white, Color.white, new Color (117,117,117), new Color (168,168,168)), 
    BorderFactory.createEmptyBorder(0, 10, 10, 10));
    descriptionArea.setBorder(null);
    this.setSize(new Dimension(600, 500));
    mainPanel.setLayout(mainLayout);
    cancelButton.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
    cancelButton.setOpaque(false);
    cancelButton.setFocusPainted(false);
    cancelButton.setText(StringResources.getString("drill.OpenFileDialog.14"));
    cancelButton.addActionListener(new CancelListener(this));
    // Open starts disabled; onSelectionChanged enables it once a list entry is selected.
    openButton.setEnabled(false);
    openButton.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
    openButton.setOpaque(false);
    openButton.setDefaultCapable(true);
    openButton.setFocusPainted(false);
    openButton.setText(StringResources.getString("drill.OpenFileDialog.16"));
    openButton.addActionListener(new OpenListener(this));
    settingsButton.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
    settingsButton.setOpaque(false);
    settingsButton.setFocusPainted(false);
    settingsButton.setText(StringResources.getString("drill.OpenFileDialog.18"));
    settingsButton.addActionListener(new SettingsListener(this));
    
    browseButton.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));
    browseButton.setOpaque(false);
    browseButton.setFocusPainted(false);
    browseButton.setText(StringResources.getString("drill.OpenFileDialog.20"));
    browseButton.addActionListener(new BrowseListener(this));
    pathLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
    pathLabel.setText(StringResources.getString("drill.OpenFileDialog.22"));
    folderLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
    folderLabel.setText(StringResources.getString("drill.OpenFileDialog.24"));

    pathField.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
    // Both fields are read-only and change only through navigation, selection and browsing.
    pathField.setEditable(false);
    nameField.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
    nameField.setEditable(false);
    homeButton.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
    homeButton.setOpaque(false);
    homeButton.setFocusPainted(false);
    homeButton.setText(StringResources.getString("drill.OpenFileDialog.28"));
    homeButton.addActionListener(new HomeListener(this));
    buttonPanel.setBackground(Color.lightGray);
    buttonPanel.setBorder(BorderFactory.createLoweredBevelBorder());
    buttonPanel.setPreferredSize(new Dimension(250, 135));
    buttonPanel.setLayout(buttonLayout);
    
    rootButton.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
    rootButton.setOpaque(false);
    rootButton.setFocusPainted(false);
    rootButton.setText(StringResources.getString("drill.OpenFileDialog.30"));
    rootButton.addActionListener(new RootListener(this));
    hintLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.ITALIC, 11));
    hintLabel.setBorder(hintBorder);
    hintLabel.setText(" ");

    fileList.addListSelectionListener(new SelectionListener(this));
    fileList.addMouseListener(new DoubleClickListener(this));
    addWindowListener(new ActivationListener(this));
    upButton.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
    upButton.setOpaque(false);
    upButton.setFocusPainted(false);
    upButton.setText(StringResources.getString("drill.OpenFileDialog.34"));
    upButton.addActionListener(new UpListener(this));
    bottomPanel.setLayout(bottomLayout);
    actionPanel.setLayout(actionLayout);
    folderPanel.setLayout(folderLayout);
    centerPanel.setLayout(centerLayout);
    centerPanel.setBorder(paddedBorder);
    centerPanel.setOpaque(false);
    pathPanel.setLayout(northLayout);
    pathPanel.setBorder(northBorder);
    pathPanel.setOpaque(false);
    bottomPanel.setBorder(bottomBorder);
    bottomPanel.setPreferredSize(new Dimension(500, 80));
    descriptionArea.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 9));
    descriptionArea.setOpaque(false);
    descriptionArea.setEditable(false);
    descriptionArea.setText(StringResources.getString("drill.OpenFileDialog.36"));
    descriptionArea.setLineWrap(true);
    descriptionArea.setWrapStyleWord(true);
    actionLayout.setAlignment(FlowLayout.RIGHT);
    actionLayout.setHgap(0);
    actionLayout.setVgap(0);
    buttonLayout.setVgap(10);
    listPanel.setLayout(listLayout);
    listPanel.setBorder(BorderFactory.createLoweredBevelBorder());
    listPanel.setOpaque(false);
    filterLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
    filterLabel.setText(StringResources.getString("drill.OpenFileDialog.38"));
    prodFilterRadio.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
    prodFilterRadio.setOpaque(false);
    prodFilterRadio.setFocusPainted(false);
    prodFilterRadio.setText(StringResources.getString("drill.OpenFileDialog.40"));
    prodFilterRadio.addItemListener(new ProdFilterListener(this));
    allFilterRadio.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
    allFilterRadio.setOpaque(false);
    allFilterRadio.setFocusPainted(false);
    allFilterRadio.setText(StringResources.getString("drill.OpenFileDialog.42"));
    allFilterRadio.addItemListener(new AllFilesListener(this));
    filterPanel.setLayout(filterLayout);
    folderLayout.setAlignment(FlowLayout.RIGHT);
    folderLayout.setHgap(0);
    folderLayout.setVgap(0);
    actionPanel.setBorder(leftIndentBorder);
    actionPanel.setOpaque(false);
    nameRow.setLayout(nameLayout);
    spacerPanel.setMinimumSize(new Dimension(5, 5));
    spacerPanel.setOpaque(false);
    spacerPanel.setPreferredSize(new Dimension(5, 5));
    filterPanel.setOpaque(false);
    folderPanel.setOpaque(false);
    nameRow.setOpaque(false);
    this.getContentPane().add(mainPanel);
    pathPanel.add(pathLabel);
    pathPanel.add(pathField);
    pathPanel.add(browseButton);

    actionPanel.add(openButton);
    actionPanel.add(spacerPanel);
    actionPanel.add(cancelButton);

    bottomPanel.add(folderPanel, BorderLayout.CENTER);

    nameRow.add(folderLabel);
    nameRow.add(nameField);

    folderPanel.add(nameRow);
    folderPanel.add(hintLabel);

    bottomPanel.add(actionPanel, BorderLayout.EAST);
    mainPanel.add(pathPanel, BorderLayout.NORTH);
    mainPanel.add(centerPanel, BorderLayout.CENTER);
    mainPanel.add(bottomPanel, BorderLayout.SOUTH);
    centerPanel.add(buttonPanel, BorderLayout.EAST);
    buttonPanel.add(settingsButton, null);
    buttonPanel.add(descriptionArea);
    buttonPanel.add(homeButton, null);
    buttonPanel.add(rootButton, null);
    buttonPanel.add(upButton, null);
    buttonPanel.add(this.extraCheckBox);
    this.extraCheckBox.setFont(new java.awt.Font("", java.awt.Font.PLAIN, 10));
    this.extraCheckBox.setText(StringResources.getString("drill.OpenFileDialog.13"));
    listPanel.add(listScroll, BorderLayout.CENTER);
    centerPanel.add(listPanel, BorderLayout.CENTER);
    centerPanel.add(filterPanel, BorderLayout.SOUTH);
    filterPanel.add(filterLabel);
    filterPanel.add(prodFilterRadio);
    filterPanel.add(allFilterRadio);
    // refreshList rebuilds this model in place, so the list needs no new model on reload.
    fileList.setModel(listModel);
    listScroll.getViewport().setView(fileList);
    // Grouping makes the radios exclusive, so switching fires an item event on both radios and
    // each handler reloads the list.
    filterGroup.add(prodFilterRadio);
    filterGroup.add(allFilterRadio);
  }

  /**
   * Rebuilds listModel, the up/home button states and the title from openFile or, when it is null,
   * from the stored recent folder.
   */
  private void refreshList()
  {
    if (openFile != null)
    {
      // The up entry is always offered here, so the user can leave the opened file.
      String[] names = openFile.getEntries();
      listModel.clear();
      listModel.addElement(upEntry);

      for (int i = 0; i < names.length; i++)
        listModel.addElement(names[i]);

      upButton.setEnabled(true);
      homeButton.setEnabled(true);
      // pathField was set to the opened file's path plus a separator by openDrill before this
      // runs.
      setTitle(StringResources.getString("drill.OpenFileDialog.43") + FileUtils.baseName(pathField.getText()) + "\".");
    }
    else
    {
      hintLabel.setText(" ");

      // Falls back to the default folder when no recent path is stored, and overwrites pathField
      // with the result.
      String folder = context.getAppSettings().getRecentPath("Drill", context.getAppPaths().getDefaultFolder());
      pathField.setText(folder);

      listModel.clear();
      String[] names = FileUtils.listFiles(folder);

      //Going up is only offered outside the default folder
      upButton.setEnabled(folder.compareToIgnoreCase(context.getAppPaths().getDefaultFolder()) != 0);
      // Home is enabled exactly when up is, that is only away from the default folder.
      homeButton.setEnabled(upButton.isEnabled());
      if (allFilterRadio.isSelected())
        setTitle(StringResources.getString("drill.OpenFileDialog.47"));
      else
        setTitle(StringResources.getString("drill.OpenFileDialog.48"));

      //Add the up entry if going up is allowed
      if (upButton.isEnabled())
        listModel.addElement(upEntry);

      // Example: in folder "/d/" holding a.3dj, b.txt and directory sub, the productions filter
      // adds a.3dj and sub, while the other filter adds only sub.
      for (int i = 0; i < names.length; i++)
      {
        // Extensions are tested on the lowercased name but the original name is added; directories
        // are added under either filter, tested as folder plus name, which relies on folder ending
        // with a separator.
        String lower = names[i].toLowerCase();
        if (prodFilterRadio.isSelected())
        {
          if (FileUtils.hasExtension(lower, ".3dj"))
            listModel.addElement(names[i]);

          if (FileUtils.hasExtension(lower, ".3dz"))
            listModel.addElement(names[i]);

          if (FileUtils.hasExtension(lower, ".prod"))
            listModel.addElement(names[i]);
        }
        else
        {
          if (FileUtils.hasExtension(lower, ".prod"))
            listModel.addElement(names[i]);
        }

        //Find any folder and add it
        if (FileUtils.isDirectory(folder + names[i]))
          listModel.addElement(names[i]);
      }
    }
  }

  /**
   * Shows the native file dialog in the recent folder and returns the chosen name without its
   * folder, or null when cancelled, rejected or unreadable; a .prod choice is also loaded as a
   * drill, and a readable choice stores its folder.
   */
  private String browseForFile()
  {
    FileDialog dialog = new FileDialog(ownerFrame, StringResources.getString("drill.OpenFileDialog.49"), FileDialog.LOAD);
    OpenFileFilter filter = new OpenFileFilter(this);
    dialog.setFilenameFilter(filter);
    dialog.setDirectory(context.getAppSettings().getRecentPath("Drill", context.getAppPaths().getDefaultFolder()));
    dialog.setVisible(true);

    //Check if any
    String file = dialog.getFile();
    // Null means the user cancelled the native dialog.
    if (file == null)
      return null;

    //Reject files the filter does not accept
    if (!filter.accept(null, file))
    {
      // The filter is checked again because FileDialog filename filters are not honoured on every
      // platform; rejected files get the filter's description.
      JOptionPane.showMessageDialog(ownerFrame, filter.getDescription());
      return null;
    }
    String directory = dialog.getDirectory();

    //Special processing for PROD files
    if (FileUtils.hasExtension(file, ".prod"))
      openDrill(directory + file);

    //Return the file name only if it is accessible
    if (!FileUtils.isReadable(directory + file))
    {
      return null;
    }
    else
    {
      //Store path, and return the file name
      context.getAppSettings().setRecentPath("Drill", directory);
      // Only the bare name is returned; onBrowse selects it in the list reloaded afterward.
      return file;
    }
  }

  /**
   * True when the selected path is the top folder of the drills itself, compared
   * case-insensitively.
   */
  private boolean isAtRoot()
  {
    // With a cast-list file open, getSelectedPath resolves the name through that file, so the
    // resolved path is what gets compared.
    String path = getSelectedPath();
    String home = context.getAppPaths().getDrillRoot();
    return path.equalsIgnoreCase(home);
  }

  /**
   * Loads path as a cast-list file rooted at the drill root; on success pathField becomes path
   * plus a separator, the list shows its entries and true is returned. Any exception shows an
   * error, clears openFile and returns false with pathField unchanged.
   */
  private boolean openDrill(String path)
  {
    try
    {
      //Try to read drill, rooted
      openFile = new CastListFile(path, context.getAppPaths().getDrillRoot());

      //Load without a status label
      openFile.load((ScaledLabel) null, false);

      //Success loading
      pathField.setText(path + File.separator);
      refreshList();

      //Got here, complete
      return true;
    }
    catch (Exception e)
    {
      //Inform to the user
      JOptionPane.showMessageDialog(ownerFrame, StringResources.getString("drill.OpenFileDialog.52"), StringResources.getString("drill.OpenFileDialog.53"), JOptionPane.ERROR_MESSAGE);
      openFile = null;
      return false;
    }
  }

  /**
   * Shows the transfer dialog, then resets the stored folder to the default one and reloads;
   * openFile is left as is, so an open cast-list file stays listed.
   */
  void onSettings(ActionEvent event)
  {
    //Spawn it and update any changes to the project file
    new TransferDialog(ownerFrame, context.getSession()).setVisible(true);
    context.getAppSettings().setRecentPath("Drill", context.getAppPaths().getDefaultFolder());
    refreshList();
  }

  /**
   * The browsed name may be null; after reloading, the name is selected and scrolled to if the
   * list holds it.
   */
  void onBrowse(ActionEvent event)
  {
    String name = browseForFile();
    nameField.setText(name);
    this.refreshList();
    fileList.setSelectedValue(nameField.getText(), true);
  }

  /**
   * Clears the result so callers see neither a confirmation nor an open file.
   */
  final void onCancel(ActionEvent event)
  {
    openFile = null;
    confirmed = false;
    extraOption = false;
    setVisible(false);
  }

  /**
   * Decides what the current name means: the up entry goes up, a .prod name is loaded as a drill,
   * a directory not ending in .pkg is entered, and anything else confirms the choice and hides the
   * dialog.
   */
  final void onOpen(ActionEvent event)
  {
    //Handle special case of "up" no matter what the extension says
    String item = nameField.getText();
    if (item.compareTo(upEntry) == 0)
    {
      openFile = null;
      // doClick goes through UpListener to onUp, which takes the parent of pathField; with a drill
      // open, "/d/show.prod/" gives "/d/" as the new folder.
      upButton.doClick();
      return;
    }
    //What action?
    if (FileUtils.hasExtension(item, ".prod"))
    {
      //Trigger special open function
      openDrill(pathField.getText() + item);
    }
    else if (!FileUtils.hasExtension(item, ".pkg") && FileUtils.isDirectory(pathField.getText() + item))
    {
      // Example: pathField "/d/" and directory "sub" give "/d/sub/"; storing it is what makes
      // refreshList list it, since that method reads the stored path.
      openFile = null;
      pathField.setText(pathField.getText() + item + File.separator);
      context.getAppSettings().setRecentPath("Drill", pathField.getText());
      refreshList();
    }
    else //Else, answer the selection back to the user
    {
      // Shows the message for the root folder itself, but still confirms and hides below.
      if (isAtRoot())
      {
        openFile = null;
        JOptionPane.showMessageDialog(ownerFrame, StringResources.getString("drill.OpenFileDialog.56") + StringResources.getString("drill.OpenFileDialog.57"));
      }
      // Confirms even after the root message above.
      confirmed = true;
      extraOption = this.extraCheckBox.isSelected();
      setVisible(false);
    }
  }

  /**
   * Lists the drill root by storing it as the recent folder; up and home are enabled unless it
   * equals the default folder, ignoring case.
   */
  final void onRoot(ActionEvent event)
  {
    openFile = null;
    context.getAppSettings().setRecentPath("Drill", context.getAppPaths().getDrillRoot());
    refreshList();
  }

  /**
   * Example: "/d/sub/" has parent "/d", stored as "/d/"; with no parent nothing is stored or
   * reloaded, although openFile is already cleared.
   */
  final void onUp(ActionEvent event)
  {
    openFile = null;
    String path = pathField.getText();

    //Get parent folder. If valid name, use it.
    String parent = new File(path).getParent();
    if (parent != null)
    {
      //Store the parent folder and reload.
      context.getAppSettings().setRecentPath("Drill", parent + File.separator);
      refreshList();
    }
  }

  /**
   * Storing the default folder also disables up and home on the reload.
   */
  final void onHome(ActionEvent event)
  {
    openFile = null;
    context.getAppSettings().setRecentPath("Drill", context.getAppPaths().getDefaultFolder());
    refreshList();
  }

  /**
   * Enables open whenever an index is selected, copies the entry into nameField and sets a hint;
   * extensions are checked before the directory test, so a folder named with .prod gets the .prod
   * hint.
   */
  void onSelectionChanged(ListSelectionEvent event)
  {
    //Open is possible whenever an entry is selected
    openButton.setEnabled(fileList.getSelectedIndex() > -1);
    if (openButton.isEnabled())
    {
      String item = (String) fileList.getSelectedValue();
      nameField.setText(item);

      //What type of file?
      if (FileUtils.hasExtension(item, ".3dj"))
      {
        hintLabel.setText(StringResources.getString("drill.OpenFileDialog.61"));
      }
      else if (FileUtils.hasExtension(item, ".3dz"))
      {
        hintLabel.setText(StringResources.getString("drill.OpenFileDialog.62"));
      }
      else if (FileUtils.hasExtension(item, ".prod"))
      {
        hintLabel.setText(StringResources.getString("drill.OpenFileDialog.63"));
      }
      else if (FileUtils.isDirectory(pathField.getText() + item))
      {
        hintLabel.setText(StringResources.getString("drill.OpenFileDialog.64"));
      }
      else
      {
        hintLabel.setText(" ");
      }
    }
    else
    {
      hintLabel.setText(" ");
    }
  }

  /**
   * Re-runs selection handling with a null event, which it does not read, so nameField matches the
   * clicked item before open is pressed; single clicks are left to the selection listener.
   */
  void onListClick(MouseEvent event)
  {
    if (event.getClickCount() == 2)
    {
      onSelectionChanged((ListSelectionEvent) null);
      if (openButton.isEnabled())
        openButton.doClick();
    }
  }

  /**
   * Called on both selection and deselection of the radio, each time followed by a reload.
   */
  void onProdFilter(ItemEvent event)
  {
    setTitle(StringResources.getString("drill.OpenFileDialog.67"));
    refreshList();
  }

  void onAllFilter(ItemEvent event)
  {
    setTitle(StringResources.getString("drill.OpenFileDialog.68"));
    refreshList();
  }

  /**
   * Reloads on each activation, such as when focus returns from another window, so changes made to
   * the folder meanwhile appear.
   */
  void onActivated(WindowEvent event)
  {
    refreshList();
  }

  public boolean getConfirmed()
  {
    return confirmed;
  }

  /**
   * Answer the value of the extra checkbox
   */
  public boolean getExtraOption()
  {
    return extraOption;
  }

  /**
   * Inside an opened cast-list file the name is normalised and resolved by that file; otherwise it
   * is pathField plus the name, e.g. "/d/" and "a.3dj" give "/d/a.3dj".
   */
  public String getSelectedPath()
  {
    if (openFile != null)
    {
      return openFile.resolvePath(openFile.normalizeName(nameField.getText()));
    }
    else
    {
      return pathField.getText() + nameField.getText();
    }
  }

  public boolean hasOpenFile()
  {
    if (this.getOpenFile() != null)
    {
      return true;
    }
    return false;
  }

  /**
   * Non-null after a successful drill load until navigation or cancel clears it.
   */
  public CastListFile getOpenFile()
  {
    return this.openFile;
  }
}
