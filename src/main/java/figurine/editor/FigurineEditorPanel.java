/*
 * Builds a Swing editor for the figurines of one library folder: a combo box picks a figurine, a
 * 3x3 grid of labels shows its nine images, and the east column holds its settings, a tag picker
 * and a color palette. Small listener classes forward each widget event to a package-private on*
 * handler here, which writes the change into the selected FigureNames and then redraws the grid.
 * The library is loaded only by setFolder, so it stays null until a caller sets a folder, and Save
 * or Cancel close it again. Save and Cancel report back to the container by firing a UserInput
 * property change, and Export writes the folder into a compressed file.
 */
package figurine.editor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.Border;

import app.core.AppWindow;
import app.core.DisplayHelper;
import app.core.StringResources;
import app.drill.Drill;
import app.events.FigureNames;
import app.events.FigurineLibrary;
import app.fontchooser.SymbolInputDialog;
import app.widgets.AntialiasedButton;
import app.widgets.AntialiasedCheckBox;
import app.widgets.HeavyweightComboBox;
import app.widgets.IntegerTextField;
import app.widgets.ScaledLabel;
import layout.AlignedFlowLayout;
import config.FileUtils;
import config.ProductCompressor;

public class FigurineEditorPanel extends JPanel {

  /**
   * Owner of the file dialogs and message boxes, and handed to each new FigurineLibrary.
   */
  private Frame frame;
  /**
   * Used only to open SymbolInputDialog for the path field.
   */
  private Drill workspace;
  /**
   * Supplies the default folder and the last-used folder for the file dialogs.
   */
  private AppWindow session;
  /**
   * Created anew by each reloadLibrary and set to null after Save or Cancel; it is null until
   * setFolder runs, which confirmDiscard treats as nothing to lose.
   */
  private FigurineLibrary library;

  /**
   * Folder whose figurines are edited; defaultFolder records whether it equals the session
   * default, compared ignoring case, and picks the wording of the export prompt.
   */
  private String folder;
  private boolean defaultFolder = true;

  /**
   * Color palette for the selected tag; its property changes reach onUserInput.
   */
  private final ColorPalettePanel tagList = new ColorPalettePanel();
  /**
   * Tag chooser whose property changes reach onPickerChanged.
   */
  private final TagPicker tagPicker = new TagPicker();

  private final JPanel mainPanel = new JPanel();
  private final BorderLayout mainLayout = new BorderLayout();
  private final JPanel southPanel = new JPanel();
  private final BorderLayout buttonLayout = new BorderLayout();
  private final JPanel buttonPanel = new JPanel();
  private final JPanel actionPanel = new JPanel();
  private final AntialiasedButton saveButton = new AntialiasedButton();
  private final AntialiasedButton cancelButton = new AntialiasedButton();
  private final AntialiasedButton exportButton = new AntialiasedButton();
  private final AntialiasedButton importButton = new AntialiasedButton();

  private final ScaledLabel headingLabel = new ScaledLabel();
  private final HeavyweightComboBox figurineCombo = new HeavyweightComboBox();

  private final JPanel centerPanel = new JPanel();
  private final BorderLayout centerLayout = new BorderLayout();
  private final JScrollPane gridScroll = new JScrollPane();
  private final JPanel figurineGrid = new JPanel();
  private final GridLayout gridLayout = new GridLayout();
  /**
   * Nine image slots; each slot's number is the image index passed to FigureNames.getImage in
   * refreshSlots.
   */
  private final ScaledLabel iconSlot0 = new ScaledLabel();
  private final ScaledLabel iconSlot1 = new ScaledLabel();
  private final ScaledLabel iconSlot2 = new ScaledLabel();
  private final ScaledLabel iconSlot3 = new ScaledLabel();
  private final ScaledLabel iconSlot4 = new ScaledLabel();
  private final ScaledLabel iconSlot5 = new ScaledLabel();
  private final ScaledLabel iconSlot6 = new ScaledLabel();
  private final ScaledLabel iconSlot7 = new ScaledLabel();
  private final ScaledLabel iconSlot8 = new ScaledLabel();

  private final JPanel eastPanel = new JPanel();
  private final BorderLayout eastLayout = new BorderLayout();
  private final JPanel settingsPanel = new JPanel();
  private final AlignedFlowLayout settingsLayout = new AlignedFlowLayout();
  private final ScaledLabel sectionLabel = new ScaledLabel();
  private final AntialiasedCheckBox useDefaultCheck = new AntialiasedCheckBox();
  private final JPanel pathRow = new JPanel();
  private final JPanel nameRow = new JPanel();
  private final JLabel nameCaption = new JLabel();
  private final IntegerTextField nameField = new IntegerTextField();
  private final JLabel pathCaption = new JLabel();
  private final JTextField pathField = new JTextField();
  private final JPanel thumbnailPanel = new JPanel();
  private final BorderLayout thumbnailLayout = new BorderLayout();

  private final JLabel pathHint = new JLabel();
  
  
  public FigurineEditorPanel() {
    this(new Frame(), null, null);
  }

  /**
   * Records the arguments, the default folder and the layout; no library is loaded here, so
   * setFolder must be called before Save or Export can work.
   */
  public FigurineEditorPanel(Frame frame, Drill workspace, AppWindow session) {
    try {
      this.frame = frame;
      this.session = session;
      this.workspace = workspace;
      
      // Only the folder string is set; setFolder, which also loads the library and fills the
      // combo, is not called.
      folder = session.getAppPaths().getDefaultFolder();
      buildUi();

      nameRow.setVisible(true);
      pathRow.setVisible(true);
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  // initialization ------------------------------------------------------------

  private void buildUi() {
    // Every widget is wired to a listener that forwards to this panel, so the handlers below run
    // only after buildUi has registered them.
    setLayout(new BorderLayout());
    setBackground(Color.pink);

    mainPanel.setLayout(mainLayout);
    mainPanel.setOpaque(false);
    southPanel.setLayout(buttonLayout);
    southPanel.setBackground(Color.orange);
    southPanel.setBorder(BorderFactory.createLoweredBevelBorder());
    centerPanel.setLayout(centerLayout);
    centerPanel.setOpaque(false);
    buttonPanel.setOpaque(false);
    actionPanel.setOpaque(false);
    settingsPanel.setLayout(settingsLayout);
    settingsPanel.setOpaque(false);
    // The grid scrolls in the center, the east column stacks settings (north), tag picker (center)
    // and palette (south), and the button bar sits at the bottom.
    mainPanel.add(centerPanel, BorderLayout.CENTER);

    centerPanel.add(eastPanel, BorderLayout.EAST);
    eastPanel.setLayout(eastLayout);
    eastPanel.setOpaque(false);
    eastPanel.add(tagPicker, BorderLayout.CENTER);
    eastPanel.add(settingsPanel, BorderLayout.NORTH);
    settingsPanel.add(headingLabel);
    settingsPanel.add(figurineCombo);
    settingsPanel.add(useDefaultCheck);
    settingsPanel.add(nameRow);
    settingsPanel.add(pathRow);
    settingsPanel.add(sectionLabel);
    eastPanel.add(thumbnailPanel, BorderLayout.SOUTH);

    headingLabel.setFont(new Font("Dialog", Font.BOLD, 12));
    headingLabel.setText(StringResources.getString("perspective.FigurineEditorPanel.7")); //$NON-NLS-1$

    nameRow.setLayout(new BoxLayout(nameRow, BoxLayout.X_AXIS));
    nameRow.setOpaque(false);
    nameRow.add(nameCaption);
    nameCaption.setFont(new Font("Dialog", Font.PLAIN, 11));
    nameCaption.setText(StringResources.getString("perspective.FigurineEditorPanel.9")); //$NON-NLS-1$
    nameRow.add(nameField);
    // Key releases on the name and path fields, and mouse presses on the path field, write
    // straight into the selected figurine.
    nameField.addKeyListener(new NameKeyListener(this));
    nameField.setFont(new Font("Dialog", Font.PLAIN, 11));
    nameRow.add(pathHint);
    pathHint.setFont(new Font("Dialog", Font.PLAIN, 11));
    pathHint.setText(StringResources.getString("perspective.FigurineEditorPanel.0")); //$NON-NLS-1$

    pathRow.setLayout(new BoxLayout(pathRow, BoxLayout.Y_AXIS));
    pathRow.setOpaque(false);
    pathRow.add(pathCaption);
    pathCaption.setFont(new Font("Dialog", Font.PLAIN, 11));
    pathCaption.setText(StringResources.getString("perspective.FigurineEditorPanel.14")); //$NON-NLS-1$
    pathRow.add(pathField);
    pathField.addMouseListener(new PathMouseListener(this));
    pathField.addKeyListener(new PathKeyListener(this));
    pathField.setFont(new Font("Dialog", Font.PLAIN, 11));

    sectionLabel.setFont(new Font("Dialog", Font.BOLD, 12));
    sectionLabel.setText(StringResources.getString("perspective.FigurineEditorPanel.17")); //$NON-NLS-1$
    
    centerPanel.add(gridScroll, BorderLayout.CENTER);
    figurineGrid.setLayout(gridLayout);
    gridLayout.setColumns(3);
    gridLayout.setRows(3);
    figurineGrid.setBackground(Color.white);
    figurineGrid.setOpaque(false);
    // emptyBorder is declared further down, but instance field initializers run before the
    // constructor body, so it is already set when buildUi runs.
    eastPanel.setBorder(emptyBorder);
    eastPanel.setPreferredSize(new Dimension(164, 10));
    figurineCombo.setFont(new Font("Dialog", Font.PLAIN, 11));
    figurineCombo.setMaximumRowCount(30);
    // Selection changes go to onFigurineChanged, which reloads the picker, settings, fields and
    // slots.
    figurineCombo.addItemListener(new SelectionListener2(this));
    thumbnailPanel.setLayout(thumbnailLayout);
    thumbnailPanel.setOpaque(false);
    thumbnailPanel.setPreferredSize(new Dimension(152, 400));
    thumbnailPanel.add(tagList, BorderLayout.CENTER);
    tagList.addPropertyChangeListener(new UserInputListener(this));
    tagList.setFont(new Font("Dialog", Font.PLAIN, 11));
    tagList.setBorder(BorderFactory.createEtchedBorder());
    tagPicker.setBorder(BorderFactory.createEtchedBorder());
    tagPicker.setPreferredSize(new Dimension(150, 120));
    tagPicker.addPropertyChangeListener(new PickerListener(this));
    useDefaultCheck.setFont(new Font("Dialog", Font.PLAIN, 11));
    useDefaultCheck.setOpaque(false);
    useDefaultCheck.setFocusPainted(false);
    useDefaultCheck.setText(StringResources.getString("perspective.FigurineEditorPanel.21")); //$NON-NLS-1$
    useDefaultCheck.addItemListener(new UseDefaultListener(this));

    mainPanel.add(southPanel, BorderLayout.SOUTH);

    exportButton.setFont(new Font("Dialog", Font.PLAIN, 11));
    exportButton.setPreferredSize(new Dimension(80, 23));
    exportButton.setText(StringResources.getString("perspective.FigurineEditorPanel.23")); //$NON-NLS-1$
    exportButton.addActionListener(new ExportListener(this));
    southPanel.add(actionPanel, "West");
    actionPanel.add(exportButton);
    importButton.setFont(new Font("Dialog", Font.PLAIN, 11));
    importButton.setPreferredSize(new Dimension(80, 23));
    importButton.setText(StringResources.getString("perspective.FigurineEditorPanel.25")); //$NON-NLS-1$
    importButton.addActionListener(new ImportListener(this));
    actionPanel.add(importButton);
    southPanel.add(buttonPanel, BorderLayout.EAST);
    saveButton.setFont(new Font("Dialog", Font.PLAIN, 11));
    saveButton.setPreferredSize(new Dimension(80, 23));
    saveButton.setText(StringResources.getString("perspective.FigurineEditorPanel.3")); //$NON-NLS-1$
    saveButton.addActionListener(new SaveListener(this));
    buttonPanel.add(saveButton);
    cancelButton.setFont(new Font("Dialog", Font.PLAIN, 11));
    cancelButton.setPreferredSize(new Dimension(80, 23));
    cancelButton.setText(StringResources.getString("perspective.FigurineEditorPanel.5")); //$NON-NLS-1$
    cancelButton.addActionListener(new CancelListener(this));
    buttonPanel.add(cancelButton);
    // The grid fills row by row: top row slots 7, 0, 1; middle 6, 8, 2; bottom 5, 4, 3. Slot 8 is
    // the center and 0 to 7 run clockwise from top middle, so reordering these adds moves the
    // images.
    figurineGrid.add(iconSlot7, null);
    figurineGrid.add(iconSlot0, null);
    figurineGrid.add(iconSlot1, null);
    figurineGrid.add(iconSlot6, null);
    figurineGrid.add(iconSlot8, null);
    figurineGrid.add(iconSlot2, null);
    figurineGrid.add(iconSlot5, null);
    figurineGrid.add(iconSlot4, null);
    figurineGrid.add(iconSlot3, null);
    gridScroll.getViewport().add(figurineGrid, null);

    add(mainPanel, BorderLayout.CENTER);
  }

  
  /**
   * Fixed figurines cannot change their use-default flag, so the box is disabled for them; the
   * tick mirrors isUsingDefault. With no selection the box is left as it was.
   */
  private void refreshSettings() {
    FigureNames figure = selectedFigurine();
    
    if (figure == null)
      return;

    useDefaultCheck.setEnabled(!figure.isFixed());
    useDefaultCheck.setSelected(figure.isUsingDefault());
  }

  
  /**
   * Copies the selected figurine's number and path into the two text fields; the key listeners
   * copy edits back.
   */
  private void refreshFieldValues() {
    FigureNames figure = selectedFigurine();

    if (figure == null)
      return;
    
    nameField.setValue(figure.getNumber());
    pathField.setText(figure.getPath());
  }
  
  
  /**
   * Builds a fresh library for the current folder with a white color, loads it and refills the
   * combo in the library's order; refreshSettings then reflects whichever entry the combo has
   * selected.
   */
  private void reloadLibrary() {
    library = new FigurineLibrary(frame, folder, Color.white, null, null);
    library.load();

    FigureNames[] figures = library.getFigures();
    figurineCombo.removeAllItems();

    for (int i = 0; i < figures.length; i++)
      figurineCombo.addItem(figures[i]);

    refreshSettings();
  }

  
  /**
   * Passes the selection to the picker; it is null when the combo is empty.
   */
  private void loadPicker() {
    tagPicker.setFigurine(selectedFigurine());
  }

  
  /**
   * A null image clears the icon so a slot does not keep the previous figurine's picture; with no
   * selection the label is left unchanged.
   */
  private void setSlotIcon(ScaledLabel label, int index) {
    FigureNames figure = selectedFigurine();
    
    if (figure == null)
      return;

    Image figureImage = figure.getImage(index);
    
    if (figureImage == null)
      label.setIcon(null);
    else
      label.setIcon(new ImageIcon(figureImage));
  }
  
  
  private void refreshSlots() {
    FigureNames figure = selectedFigurine();

    if (figure == null)
      return;

    // Shows the wait cursor while the nine images are fetched and restores the saved cursor
    // afterwards.
    Cursor cursor = getCursor();
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

    figure.setRendering(false);
    setSlotIcon(iconSlot7, 7);
    setSlotIcon(iconSlot0, 0);
    setSlotIcon(iconSlot1, 1);
    setSlotIcon(iconSlot6, 6);
    setSlotIcon(iconSlot8, 8);
    setSlotIcon(iconSlot2, 2);
    setSlotIcon(iconSlot5, 5);
    setSlotIcon(iconSlot4, 4);
    setSlotIcon(iconSlot3, 3);
    
    setCursor(cursor);
  }

  
  /**
   * Clears the color of every tag currently chosen in the picker by setting it to null. The local
   * tagList is the array of tag names and hides the palette field of the same name. Needs a
   * selected figurine.
   */
  private void applyTags() {
    FigureNames figure = selectedFigurine();
    String[] tagList = tagPicker.getSelectedTags();
    
    for (int i = 0; i < tagList.length; i++)
      figure.setTagColor(tagList[i], null);
  }
  
  
  /**
   * An index of -1 means no selection, so callers get null and must check for it.
   */
  private FigureNames selectedFigurine() {
    return figurineCombo.getSelectedIndex() == -1
        ? null : (FigureNames)figurineCombo.getSelectedItem();
  }
  
  
  private String selectedTag() {
    return tagPicker.getSelectedTag();
  }
  

  // utilities -----------------------------------------------------------------

  private final Border emptyBorder = BorderFactory.createEmptyBorder(5, 5, 0, 5);
  
  /**
   * The dialog is opened in SAVE mode because a file is written here. Its start directory is the
   * last folder as resolved by FileUtils.
   */
  private String askExportFile() {
    FileDialog chooser = new FileDialog(frame, StringResources.getString("perspective.FigurineEditorPanel.26"), FileDialog.SAVE); //$NON-NLS-1$
    ExtensionFilter filter = new ExtensionFilter(this);
    chooser.setFilenameFilter(filter);
    chooser.setDirectory(FileUtils.resolveFolder(session.getAppPaths().getLastFolder(), true));
    chooser.setVisible(true);

    String filename = chooser.getFile();

    if (filename == null)
      return null;
    
    // FileDialog does not apply a FilenameFilter on every platform, so the chosen name is checked
    // again and rejected with the filter's message.
    if (!filter.accept(null, filename)) {
      JOptionPane.showMessageDialog(frame, filter.getErrorMessage());
      return null;
    }
    
    // Returns null on cancel or a rejected name; otherwise the directory and file name joined as
    // FileDialog reports them.
    return chooser.getDirectory() + filename;
  }
 
  
  /**
   * Returns the chosen path, or null if the dialog was cancelled; unlike askExportFile the name is
   * not checked again and the last folder is used as stored.
   */
  private String askImportFile() {
    FileDialog chooser = new FileDialog(frame, StringResources.getString("perspective.FigurineEditorPanel.27"), FileDialog.SAVE); //$NON-NLS-1$
    chooser.setFilenameFilter(new ExtensionFilter(this));
    chooser.setDirectory(session.getAppPaths().getLastFolder());
    chooser.setVisible(true);

    String filename = chooser.getFile();

    if (filename == null)
      return null;
    else
      return chooser.getDirectory() + filename;
  }
  
 
  // UI event handlers ---------------------------------------------------------

  void onUseDefaultChanged(ItemEvent event) {
    // With use-default on, the picker and palette are disabled; the flag is stored on the figurine
    // and the slots are redrawn to show the result.
    tagPicker.setEnabled(!useDefaultCheck.isSelected());
    tagList.setEnabled(!useDefaultCheck.isSelected());
    selectedFigurine().setUsingDefault(useDefaultCheck.isSelected());

    refreshSlots();
  }
    
    
  void onFigurineChanged(ItemEvent event) {
    // Deselection events are ignored so the refresh runs only for the newly selected item.
    if (event.getStateChange() != ItemEvent.SELECTED)
      return;

    loadPicker();
    refreshSettings();
    refreshFieldValues();
    refreshSlots();
  }

  
  void onPickerChanged(PropertyChangeEvent event) {
    // While the picker is active the palette is disabled and the chosen tags have their colors
    // cleared, then the slots are redrawn.
    tagList.setEnabled(!tagPicker.isTagPickerActive());
    
    if (tagPicker.isTagPickerActive()) {
      applyTags();
      refreshSlots();
    }
    
    FigureNames figure = selectedFigurine();
    String tag = selectedTag();

    // Without a selected tag or figurine the palette keeps its current colors; otherwise it loads
    // the colors from that tag's color path.
    if ((tag == null) || (figure == null))
      return;
    
    tagList.loadColors(figure.getColorPath(tag));
  }

  
  void onUserInput(PropertyChangeEvent event) {
    // The palette may fire other property changes; only UserInput, compared ignoring case, means
    // the user picked a color.
    if (!event.getPropertyName().equalsIgnoreCase("UserInput")) //$NON-NLS-1$
      return;

    FigureNames figure = selectedFigurine();
    String tag = selectedTag();

    if (tag == null)
      return;
    
    // Pending picker changes are applied first, clearing the chosen tags' colors, so they do not
    // overwrite the new color set next on the selected tag.
    if (tagPicker.isDirty())
      applyTags();
    
    figure.setTagColor(tag, tagList.getSelectedColor());

    refreshSlots();
  }

  
  void onCancel(ActionEvent event) {
    // If confirmDiscard ends in Yes it clicks Save, which closes and nulls the library, so the
    // check below skips the close. For a modified library and Yes: onSave fires btnSave, then this
    // fires btnCancel.
    if (!confirmDiscard())
      return;
    
    if (library != null)
      library.close();
    library = null;

    // The old value "" differs from the new one, so listeners are notified; the new value names
    // the button pressed.
    firePropertyChange("UserInput", "", "btnCancel"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
  }

  
  void onSave(ActionEvent event) {
    // Needs a loaded library, so setFolder must have run; afterwards the library is null until the
    // next setFolder.
    library.save();
    library.close();
    library = null;

    firePropertyChange("UserInput", "", "btnSave"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
  }
  
  
  final void onExport(ActionEvent event) {
    String targetStr;
    int choice;

    // Picks the wording for the default or a custom folder in the confirmation text.
    if (isDefaultFolder())
      targetStr = StringResources.getString("perspective.FigurineEditorPanel.35"); //$NON-NLS-1$
    else
      targetStr = StringResources.getString("perspective.FigurineEditorPanel.36"); //$NON-NLS-1$

    choice = JOptionPane.showConfirmDialog(frame,
        StringResources.getString("perspective.FigurineEditorPanel.37") //$NON-NLS-1$
        + targetStr
        + StringResources.getString("perspective.FigurineEditorPanel.38"), //$NON-NLS-1$
        StringResources.getString("perspective.FigurineEditorPanel.39"), //$NON-NLS-1$
        JOptionPane.YES_NO_OPTION);

    if (choice != JOptionPane.YES_OPTION)
      return;

    // The library is saved before the target is asked for, so the edits reach disk even if the
    // file dialog is then cancelled.
    library.save();

    String targetFile = askExportFile();
    
    if (targetFile == null)
      return;
    
    try {
      String sourceFolder = getFolder();
      // Compresses the folder into the chosen file, then setFolder rebuilds the library from disk
      // and redraws the panel. Failures are only printed.
      new ProductCompressor().compress(targetFile, sourceFolder);
      setFolder(sourceFolder);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  
  final void onImport(ActionEvent event) {
    // Checks for unsaved edits, then asks for a file whose extension becomes fgn for the output
    // path. The files collectFiles lists for the current folder are compressed under a temp name
    // ending in the current time in hex (255 ms gives ff), and the zip of that name is copied to
    // the fgn path.
    if (!confirmDiscard())
      return;

    String filename = askImportFile();
    
    if (filename == null)
      return;

    try {
      String fileOut = FileUtils.changeExtension(filename, "fgn"); //$NON-NLS-1$
      String tempFolder = FileUtils.tempDirectory();
      
      // The base temp directory is created before the time suffix is appended, so only that base
      // is made here.
      new File(tempFolder).mkdirs();
      tempFolder += Long.toHexString(System.currentTimeMillis());

      Vector fileList = FigurineLibrary.collectFiles(folder, true);
      // copyInto needs an array at least as long as the vector, so the array is sized to match.
      String[] nameList = new String[fileList.size()];
      
      fileList.copyInto(nameList);
      new ProductCompressor().compress(nameList, tempFolder);
      
      FileUtils.copyFile(FileUtils.changeExtension(tempFolder, "zip"), fileOut); //$NON-NLS-1$
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
  
  void onNameTyped(KeyEvent event) {
    // Runs on every key release, so the figurine holds the field's current value as typed; needs a
    // selected figurine.
    selectedFigurine().setNumber(nameField.getValue());
  }

  
  void onPathBrowse(MouseEvent event) {
    SymbolInputDialog dialog = new SymbolInputDialog(session, workspace);

    // The dialog starts from the current text; only a confirmed result replaces it and is stored
    // through onPathTyped, which ignores its event argument.
    dialog.setInputText(pathField.getText());
    dialog.setVisible(true);
 
    if (dialog.isConfirmed()) {
      String path = dialog.getInputText();
      
      pathField.setText(path);
      onPathTyped(null);
    }
  }
  
  
  void onPathTyped(KeyEvent event) {
    selectedFigurine().setPath(pathField.getText());
  }

  
  // public access -------------------------------------------------------------

  public void setFolder(String folder) {
    // A folder differing from the default only in letter case still counts as default. The library
    // is reloaded first because the picker and slots read the combo selection it refills.
    this.folder = folder;
    defaultFolder = folder.equalsIgnoreCase(session.getAppPaths().getDefaultFolder());
    
    reloadLibrary();
    tagList.loadColors(folder);
    loadPicker();
    refreshSlots();
  }

  
  /**
   * Returns false only when the user cancels or closes the dialog. Choosing Yes saves through
   * the Save button, which also closes the library and fires btnSave.
   */
  public boolean confirmDiscard() {
    int choice;

    if (library == null)
      return true;
    
    if (!library.isModified())
      return true;
    
    choice = JOptionPane.showConfirmDialog(this,
        StringResources.getString("perspective.FigurineEditorPanel.42"), //$NON-NLS-1$
        StringResources.getString("perspective.FigurineEditorPanel.43"), //$NON-NLS-1$
        JOptionPane.YES_NO_CANCEL_OPTION);

    if (choice == JOptionPane.CANCEL_OPTION || choice == JOptionPane.CLOSED_OPTION)
      return false;

    if (choice == JOptionPane.YES_OPTION)
      saveButton.doClick();

    return true;
  }
  
  
  /**
   * Set by setFolder; true until a folder other than the default is set.
   */
  public boolean isDefaultFolder() {
    return defaultFolder;
  }
  
  
  public String getFolder() {
    return folder;
  }
  
  
  void applyTheme(DisplayHelper displayHelper) {
    // Only the bottom bar follows the theme; buildUi starts it orange.
    southPanel.setBackground(displayHelper.getDarkerColor());
  }
}
