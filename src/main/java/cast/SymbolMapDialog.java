/*
 * Modal dialog that edits which figure name each symbol character of a drill's symbol font stands
 * for. The drill constructor fills the name combo, sets up columns, then has loadSymbols read
 * every .fig file to prefill names and build one SymbolEntry per displayable character.
 * SymbolTableModel and the renderers read these rows through entryAt, and edits enable the apply
 * button. onSave ends any open edit, then saveMappings groups characters by name into the drill's
 * map and, when the check box is shown and ticked, writes the figure files. Reset rebuilds rows
 * from the files; cancel only hides.
 */
package cast;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

import app.core.AppWindow;
import app.core.StringResources;
import app.drill.Drill;
import app.events.FigureNames;
import app.events.FigurineLibrary;
import app.widgets.AntialiasedButton;
import app.widgets.AntialiasedCheckBox;
import app.widgets.HeavyweightComboBox;
import app.widgets.ScaledLabel;
import layout.AlignedFlowLayout;
import config.FileUtils;
import config.IniFile;
import config.WindowUtils;

public class SymbolMapDialog
  extends JDialog
{
  private final int CODE_COLUMN = 0;
  private final int CHAR_COLUMN = 1;
  private final int NAME_COLUMN = 2;
  private Drill drill;
  private AppWindow appWindow;
  /**
   * Glyph font for the second column; only the drill constructor sets it, so it stays null with
   * the other constructors.
   */
  Font symbolFont;
  /**
   * SymbolEntry rows in table order; SymbolTableModel's row count is this vector's size.
   */
  final Vector entries = new Vector();
  /**
   * Header texts; the array length fixes the model's column count.
   */
  final String[] columnNames = { StringResources.getString("cast.SymbolMapEditor.13"), StringResources.getString("cast.SymbolMapEditor.14"), StringResources.getString("cast.SymbolMapEditor.15") };
  
  /**
   * True when the drill has its own figurines; the check box that allows writing figure files is
   * then hidden.
   */
  private boolean figurineMode = false;
  /**
   * Cell editor combo for the name column, filled by loadFigurineOptions.
   */
  private final HeavyweightComboBox figureCombo = new HeavyweightComboBox();
  private final JPanel contentPanel = new JPanel();
  private final BorderLayout contentLayout = new BorderLayout();
  private final JPanel southPanel = new JPanel();
  private final JPanel westPanel = new JPanel();
  /**
   * Package-visible so SymbolTableModel can enable it after an edit.
   */
  final AntialiasedButton applyButton = new AntialiasedButton();
  private final BorderLayout southLayout = new BorderLayout();
  private final JPanel tablePanel = new JPanel();
  private final JScrollPane tableScroll = new JScrollPane();
  private final BorderLayout tableLayout = new BorderLayout();
  private final JTableHeader tableHeader = new JTableHeader();
  private final Border contentBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
  /**
   * Only the drill constructor installs this on the table, so the other constructors show no rows.
   */
  private final SymbolTableModel tableModel = new SymbolTableModel(this);
  private final JTable symbolTable = new JTable();
  private final AntialiasedButton cancelButton = new AntialiasedButton();
  private final JPanel buttonPanel = new JPanel();
  private final ScaledLabel hintLabel = new ScaledLabel();
  private final ScaledLabel titleLabel = new ScaledLabel();
  private final JPanel northPanel = new JPanel();
  private final ScaledLabel infoLabel = new ScaledLabel();
  private final JPanel infoPanel = new JPanel();
  private final JPanel titlePanel = new JPanel();
  private final JPanel eastPanel = new JPanel();
  private final AntialiasedCheckBox figurineCheckBox = new AntialiasedCheckBox();
  private final AntialiasedButton resetButton = new AntialiasedButton();
  private final AlignedFlowLayout buttonLayout = new AlignedFlowLayout();
  
  /**
   * Creates the dialog on a new, unshown Frame with no drill or app window attached.
   */
  public SymbolMapDialog()
  {
    this(new Frame(), "SymbolMapEditor", false);
    try
    {
      initComponents();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Lays out the components, sizes the dialog to 420 by 800, and centres it on the owner; no drill
   * is attached.
   */
  public SymbolMapDialog(Frame owner, String title, boolean modal)
  {
    super(owner, title, modal);
    try
    {
      setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      initComponents();
      pack();
      setSize(new Dimension(420, 800));
      WindowUtils.centerOn(owner, this);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  public SymbolMapDialog(AppWindow appWindow, Drill drill)
  {
    super(appWindow.getDisplayHelper().getFrame(), StringResources.getString("cast.SymbolMapEditor.12"), true);
    try
    {
      this.appWindow = appWindow;
      this.drill = drill;
      symbolFont = drill.symbolFont;
      // The model is set before initComponents and initColumns, so the table's columns already
      // exist when widths, renderers and the editor are assigned.
      symbolTable.setModel(tableModel);
      setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      initComponents();
      pack();
      setSize(new Dimension(420, 800));
      

      columnNames[0] = StringResources.getString("cast.SymbolMapEditor.13");
      columnNames[1] = StringResources.getString("cast.SymbolMapEditor.14");
      columnNames[2] = StringResources.getString("cast.SymbolMapEditor.15");
      
      WindowUtils.centerOn(appWindow.getDisplayHelper().getFrame(), this);
      
      contentPanel.setBackground(appWindow.getDisplayHelper().getBackgroundColor());
      northPanel.setBackground(appWindow.getDisplayHelper().getBackgroundColor());
      
      loadFigurineOptions();
      initColumns();
      // This runs after pack(), which makes the dialog displayable; loadSymbols needs that because
      // it calls getGraphics() for font metrics.
      loadSymbols();
      


      // Computed after loadSymbols, which makes the same hasFigurines check for its path choice.
      figurineMode = FigurineLibrary.hasFigurines(drill);
      
      infoLabel.setText(drill.getTitle());
      figurineCheckBox.setVisible(!figurineMode);
      // Apply starts disabled and is enabled only by an edit, a reset or ticking the check box.
      applyButton.setEnabled(false);
      eastPanel.setBackground(appWindow.getDisplayHelper().getDarkerColor());
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Builds the layout: the table in the centre, title and drill info at the top, and at the bottom
   * a hint and the check box on the left. Reset, apply and cancel sit on the right, and each
   * button and the check box gets its listener.
   */
  private void initComponents()
  {
    contentPanel.setLayout(contentLayout);
    westPanel.setOpaque(false);
    westPanel.setLayout(new BorderLayout());
    southPanel.setLayout(southLayout);
    southPanel.setBorder(new EmptyBorder(5, 0, 0, 0));
    tablePanel.setLayout(tableLayout);
    tableHeader.setFont(new Font("Dialog", Font.PLAIN, 12));
    
    // The drill constructor later replaces this red with the display helper's background colour.
    contentPanel.setBackground(Color.red);
    contentPanel.setBorder(contentBorder);
    southPanel.setOpaque(false);
    getContentPane().add(contentPanel);
    contentPanel.add(southPanel, "South");
    southPanel.add(westPanel, "West");
    westPanel.add(hintLabel, "North");
    hintLabel.setFont(new Font("Dialog", Font.ITALIC, 10));
    hintLabel.setText(StringResources.getString("cast.SymbolMapEditor.18"));
    westPanel.add(figurineCheckBox, "South");
    figurineCheckBox.addActionListener(new FigurineToggleListener(this));
    figurineCheckBox.setOpaque(false);
    figurineCheckBox.setFont(new Font("Dialog", Font.PLAIN, 11));
    figurineCheckBox.setText(StringResources.getString("cast.SymbolMapEditor.20"));
    southPanel.add(eastPanel, "East");
    eastPanel.setBorder(new BevelBorder(BevelBorder.LOWERED));
    eastPanel.add(buttonPanel);
    buttonPanel.setLayout(buttonLayout);
    buttonPanel.setOpaque(false);
    buttonPanel.add(resetButton);
    resetButton.addActionListener(new ResetListener(this));
    resetButton.setFont(new Font("Dialog", Font.PLAIN, 11));
    resetButton.setText(StringResources.getString("cast.SymbolMapEditor.22"));
    applyButton.setFont(new Font("Dialog", Font.PLAIN, 11));
    buttonPanel.add(applyButton);
    applyButton.setFocusPainted(false);
    applyButton.setText(StringResources.getString("cast.SymbolMapEditor.24"));
    applyButton.addActionListener(new SaveListener(this));
    buttonPanel.add(cancelButton);
    cancelButton.addActionListener(new CancelListener2(this));
    cancelButton.setFont(new Font("Dialog", Font.PLAIN, 11));
    cancelButton.setText(StringResources.getString("common.Cancel"));
    contentPanel.add(tablePanel, "Center");
    tablePanel.add(tableScroll, "Center");
    tableScroll.getViewport().add(symbolTable);
    symbolTable.setRowHeight(24);
    symbolTable.setTableHeader(tableHeader);
    // The header shares the table's column model, so it follows the widths and renderers set in
    // initColumns.
    tableHeader.setColumnModel(symbolTable.getColumnModel());
    contentPanel.add(northPanel, "North");
    northPanel.setLayout(new BoxLayout(northPanel, BoxLayout.Y_AXIS));
    northPanel.add(titlePanel);
    titlePanel.setOpaque(false);
    titlePanel.setLayout(new BorderLayout());
    titlePanel.add(titleLabel);
    titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
    titleLabel.setText(StringResources.getString("cast.SymbolMapEditor.27"));
    northPanel.add(infoPanel);
    infoPanel.setOpaque(false);
    infoPanel.setLayout(new BoxLayout(infoPanel, BoxLayout.X_AXIS));
    infoPanel.add(infoLabel);
    infoLabel.setHorizontalAlignment(SwingConstants.CENTER);
    infoLabel.setText(StringResources.getString("cast.SymbolMapEditor.28"));
  }
  
  /**
   * For each column, sets preferred and minimum width from the model. It attaches the plain and
   * font renderers to columns 0 and 1 and the figure combo as column 2's editor.
   */
  private void initColumns()
  {
    for (int i = 0; i < symbolTable.getColumnCount(); i++)
    {
      TableColumn column = symbolTable.getColumnModel().getColumn(i);
      column.setPreferredWidth(tableModel.getColumnWidth(i));
      column.setMinWidth(tableModel.getColumnWidth(i));
      if (i == 0) {
        column.setCellRenderer(new SymbolCharRenderer(this));
      }
      if (i == 1) {
        column.setCellRenderer(new SymbolCharFontRenderer(this));
      }
      if (i == 2) {
        column.setCellEditor(new DefaultCellEditor(figureCombo));
      }
    }
  }
  
  private void loadSymbols()
  {
    String[] namesByCode = new String[256];
    // Uses the drill's package path when it has figurines, otherwise the app's figures path, the
    // same rule as getCurrentMapName.
    String figuresPath = appWindow.getAppPaths().getFiguresPath();
    
    if (FigurineLibrary.hasFigurines(drill)) {
      figuresPath = drill.getPackage().getPath();
    }
    Vector figureFiles = FigurineLibrary.findFigurines(figuresPath, true);
    for (int i = 0; i < figureFiles.size(); i++)
    {
      String path = (String)figureFiles.elementAt(i);
      if (FileUtils.hasExtension(path, "fig"))
      {
        IniFile figureIni = new IniFile(path);
        
        String displayName = FigureNames.getDisplayName(figureIni);
        String symbols = FigureNames.getSymbols(figureIni);
        for (int j = 0; j < symbols.length(); j++) {
          // The slot is the low byte of the character: '!' (33) lands in slot 33, while a char of
          // 0x141 also lands in 0x41. A later file overwrites an earlier name in the same slot.
          namesByCode[((byte)symbols.charAt(j)) & 0xFF] = displayName;
        }
      }
    }
    // The drill's symbol map receives the file-derived names before the rows are rebuilt from
    // them.
    drill.getSymbolMap().setSymbols(namesByCode);
    
    entries.clear();
    Font font = drill.symbolFont;
    // Only codes 33 to 127 can become rows. A code needs i > 32, a glyph the font can display, and
    // a nonzero width in its metrics. Its prefilled name is namesByCode[c], or null when no file
    // claims it.
    for (int i = 0; i < 128; i++)
    {
      char c = (char)i;
      if (font.canDisplay(c))
      {
        if ((i > 32) && (getGraphics().getFontMetrics(font).charWidth(c) > 0)) {
          entries.add(new SymbolEntry(this, c, namesByCode[c]));
        }
      }
    }
  }
  
  /**
   * Fills the name combo with two fixed resource strings first, then the display name of each .fig
   * file under the current figure path, in the order findFigurines returns them.
   */
  private void loadFigurineOptions()
  {
    Vector figureFiles = FigurineLibrary.findFigurines(getCurrentMapName(), true);
    figureCombo.addItem(StringResources.getString("cast.SymbolMapEditor.29"));
    figureCombo.addItem(StringResources.getString("cast.SymbolMapEditor.30"));
    
    for (int i = 0; i < figureFiles.size(); i++)
    {
      String path = (String)figureFiles.elementAt(i);
      if (FileUtils.hasExtension(path, "fig")) {
        figureCombo.addItem(FigureNames.getDisplayName(new IniFile(path)));
      }
    }
    figureCombo.setMaximumRowCount(16);
  }
  
  private SymbolEntry getSymbolAt(int index)
  {
    return (SymbolEntry)entries.elementAt(index);
  }
  
  /**
   * Chooses the drill's package path when the drill has figurines, otherwise the app's figures
   * path.
   */
  private String getCurrentMapName()
  {
    String path = appWindow.getAppPaths().getFiguresPath();
    if (FigurineLibrary.hasFigurines(drill)) {
      path = drill.getPackage().getPath();
    }
    return path;
  }
  
  /**
   * Concatenates, in row order, every character assigned to each name, skipping null names. For
   * example, rows '#' to X, '$' to Y and '%' to X give X to "#%" and Y to "$".
   */
  private void saveMappings()
  {
    Hashtable symbolsByName = new Hashtable();
    for (int i = 0; i < tableModel.getRowCount(); i++)
    {
      SymbolEntry entry = getSymbolAt(i);
      if (entry.name != null)
      {
        String symbols = (String)symbolsByName.get(entry.name);
        if (symbols == null) {
          symbols = "";
        }
        symbolsByName.put(entry.name, symbols + entry.symbol);
      }
    }
    // Only when the checkbox is shown and ticked is each figure file rewritten and saved with its
    // new symbol string, which is empty when no row names the figure.
    if ((figurineCheckBox.isVisible()) && (figurineCheckBox.isSelected()))
    {
      Vector figureFiles = FigurineLibrary.findFigurines(getCurrentMapName(), true);
      for (int j = 0; j < figureFiles.size(); j++)
      {
        String path = (String)figureFiles.elementAt(j);
        if (FileUtils.hasExtension(path, "fig"))
        {
          IniFile figureIni = new IniFile(path);
          String symbols = (String)symbolsByName.get(FigureNames.getDisplayName(figureIni));
          if (symbols == null) {
            symbols = "";
          }
          FigureNames.setSymbols(figureIni, symbols);
          // Each matching file is saved even when its symbol string is unchanged.
          figureIni.save();
        }
      }
    }
    // The drill receives the grouped map whether or not any figure file was written.
    drill.setSymbolMap(symbolsByName);
  }
  
  /**
   * An open cell edit is stopped first, so the combo's pending choice reaches setValueAt before
   * saveMappings reads the rows. Without that, the last pick would be lost.
   */
  final void onSave(ActionEvent e)
  {
    int row = symbolTable.getSelectedRow();
    int column = symbolTable.getSelectedColumn();
    if ((row != -1) && (column != -1) && (symbolTable.isEditing())) {
      symbolTable.getCellEditor(row, column).stopCellEditing();
    }
    saveMappings();
    applyButton.setEnabled(false);
    setVisible(false);
  }
  
  /**
   * Hides without calling saveMappings, so edited names never reach the drill's map or the figure
   * files.
   */
  final void onCancel(ActionEvent e)
  {
    setVisible(false);
  }
  
  /**
   * Asks for confirmation; on yes the drill's map is cleared and rebuilt from the
   * figure files, which counts as a change.
   */
  protected void onReset(ActionEvent e)
  {
    int choice = JOptionPane.showConfirmDialog(appWindow.getDisplayHelper().getFrame(), StringResources.getString("cast.SymbolMapEditor.32"), StringResources.getString("cast.SymbolMapEditor.33"), JOptionPane.YES_NO_OPTION);
    
    if (choice != JOptionPane.YES_OPTION) {
      return;
    }
    drill.getSymbolMap().clear();
    loadSymbols();
    // The rows were replaced wholesale, so the model announces a full data change for the table to
    // redraw.
    tableModel.fireTableDataChanged();
    applyButton.setEnabled(true);
  }
  
  /**
   * Ticking shows a transient help note and enables apply, so the files can be written on save.
   * Unticking leaves the apply button as it was.
   */
  protected void onFigurineToggle(ActionEvent e)
  {
    if (figurineCheckBox.isSelected())
    {
      appWindow.getHelpTracker().showTransient("FigurineSymbolEditor");
      applyButton.setEnabled(true);
    }
  }
  
  // Gives the table model and renderers access to the rows.
  static SymbolEntry entryAt(SymbolMapDialog dialog, int index)
  {
    return dialog.getSymbolAt(index);
  }
}
