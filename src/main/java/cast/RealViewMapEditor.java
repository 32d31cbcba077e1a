/*
 * Modal dialog that lets the user map each displayable character of a drill's symbol font to a
 * figurine, a shape avatar and two view assets. The session constructor fills the combo boxes from
 * the figure library and the scene assets, builds the rows from the document's range map, and
 * attaches those combos to the columns as editors. Edits stay in the rows until saveMapping writes
 * them back as the document's symbol map and range map, and the OK button's enabled state marks
 * such unsaved edits. Export writes the table to the preferences, reset rebuilds the rows from
 * them, and apply pushes the saved mapping onto the performers of page 0.
 */
package cast;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.CellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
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

import app.camera.AppConfig;
import app.camera.Avatar;
import app.camera.ViewAsset;
import app.camera.ViewAssetList;
import app.core.AppWindow;
import app.core.StringResources;
import app.drill.Drill;
import app.drill.Performer;
import app.drill.SymbolEntry;
import app.drill.SymbolMap;
import app.events.FigureNames;
import app.events.FigurineLibrary;
import app.widgets.AntialiasedButton;
import app.widgets.AntialiasedCheckBox;
import app.widgets.HeavyweightComboBox;
import app.widgets.ScaledLabel;
import config.FileUtils;
import config.IniFile;
import config.WindowUtils;
import py3d.MainView;

public class RealViewMapEditor extends JDialog
{
/**
 * Model indices of the six table columns. Index 5 is the figurine column, which the check box can
 * hide.
 */
private final int COLUMN_0= 0;
private final int COLUMN_1= 1;
private final int COLUMN_2= 2;
private final int COLUMN_3= 3;
private final int COLUMN_4= 4;
private final int COLUMN_5= 5;
    
private Drill               document;
private AppWindow           session;
/**
 * Render panel of the scene view. It supplies the avatars and view assets offered in the combos,
 * and loadRows looks up ids against it.
 */
private AppConfig           sceneGlyphs;

/**
 * Set only by the session constructor, from the document's symbol font, so it stays null when
 * either of the other constructors is used.
 */
Font                        font;
/**
 * Holds one FigurineEntry per listed character in ascending character-code order. loadRows clears
 * and refills it, and getRow reads it by position.
 */
final Vector                rows = new Vector();
final String[]              columnNames= {StringResources.getString("cast.RealViewMapEditor.27"),
                                          StringResources.getString("cast.RealViewMapEditor.28"),
                                          StringResources.getString("cast.RealViewMapEditor.29"),
                                          StringResources.getString("cast.RealViewMapEditor.30"),
                                          StringResources.getString("cast.RealViewMapEditor.31"),
                                          StringResources.getString("cast.RealViewMapEditor.32")};
/**
 * Holds the figurine column object so it can be taken out of the table and added back later with
 * its editor and widths intact.
 */
private TableColumn         figurineColumn;
                                          
private final HeavyweightComboBox 
                            figureCombo = new HeavyweightComboBox();
private final HeavyweightComboBox 
                            shapeCombo= new HeavyweightComboBox();
private final HeavyweightComboBox 
                            glyphCombo= new HeavyweightComboBox();
private final HeavyweightComboBox 
                            alternateGlyphCombo= new HeavyweightComboBox();
private final JPanel        contentPanel = new JPanel();
private final BorderLayout  contentLayout = new BorderLayout();
private final JPanel        southPanel = new JPanel();
private final AntialiasedButton 
                            okButton = new AntialiasedButton();
private final BorderLayout  southLayout = new BorderLayout();
private final JPanel        tablePanel = new JPanel();
private final JScrollPane   tableScroll = new JScrollPane();
private final BorderLayout  tableLayout = new BorderLayout();
private final JTableHeader  tableHeader = new JTableHeader();
private final Border        contentBorder = BorderFactory.createEmptyBorder(5,5,5,5);
/**
 * Built with this dialog as owner. Its per-column widths are read by configureColumns.
 */
private final FigurineTableModel 
                            tableModel = new FigurineTableModel(this);
private final JTable        mappingTable = new JTable();
private final AntialiasedButton 
                            cancelButton = new AntialiasedButton();
private final JPanel        buttonPanel = new JPanel();
private final ScaledLabel   titleLabel = new ScaledLabel();
private final JPanel        headerPanel = new JPanel();
private final ScaledLabel   figureSetLabel = new ScaledLabel();
private final JPanel        figureSetPanel = new JPanel();
private final JPanel        titlePanel = new JPanel();
private final JPanel        eastPanel = new JPanel();
private final AntialiasedButton 
                            resetButton = new AntialiasedButton();
private final AntialiasedButton 
                            exportButton = new AntialiasedButton();
private final JPanel        westPanel = new JPanel();
private final ScaledLabel   hintLabel = new ScaledLabel();
final AntialiasedCheckBox   figurineCheckBox = new AntialiasedCheckBox();
private final JButton       applyButton = new JButton();


/**
 * Delegates to the three-argument constructor and sets no session or document, so the methods that
 * load, save, export or apply mappings cannot be used on this instance.
 */
public RealViewMapEditor()
{
this(new Frame(), "RealViewMapEditor", false);
try
    {
    initComponents();
    }
catch(Exception e)
    {
    e.printStackTrace();
    }
}


/**
 * Builds only the widgets. The table keeps its default empty model here because no document is
 * supplied.
 */
public RealViewMapEditor(Frame parent, String title, boolean modal)
{
super(parent, title, modal);
try
    {
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    initComponents();
    pack();
    // pack runs the layout first, and then the dialog is fixed at 800 by 750 whatever size pack
    // chose.
    this.setSize(new Dimension(800, 750));
    WindowUtils.centerOn(parent, this);
    }
catch(Exception e)
    {
    e.printStackTrace();
    }
}


public RealViewMapEditor(AppWindow session, MainView renderer, Drill document)
{
super(session.getDisplayHelper().getFrame(), StringResources.getString("cast.RealViewMapEditor.26"), true);
try
    {
    this.session = session;
    this.document = document;
    // The scene assets must be in place before populateChoices and loadRows, which both read
    // avatars and view assets from them.
    sceneGlyphs = renderer.getInfoView().getRenderPanel();
    font = document.symbolFont;
    // The model must be installed before configureColumns, which walks the columns the table
    // creates from it.
    mappingTable.setModel(tableModel);
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    initComponents();
    pack();
    this.setSize(new Dimension(800, 750));
    WindowUtils.centerOn(session.getDisplayHelper().getFrame(), this);
    columnNames[0] = StringResources.getString("cast.RealViewMapEditor.27");
    columnNames[1] = StringResources.getString("cast.RealViewMapEditor.28");
    columnNames[2] = StringResources.getString("cast.RealViewMapEditor.29");
    columnNames[3] = StringResources.getString("cast.RealViewMapEditor.30");
    columnNames[4] = StringResources.getString("cast.RealViewMapEditor.31");
    columnNames[5] = StringResources.getString("cast.RealViewMapEditor.32");
    contentPanel.setBackground(session.getDisplayHelper().getBackgroundColor());
    headerPanel.setBackground(session.getDisplayHelper().getBackgroundColor());
    // Restores the preference that confirmAndClose stores, defaulting to shown. It must be set
    // before configureColumns, which removes the column when the box is clear.
    figurineCheckBox.setSelected(session.getAppSettings().getDisplayBool ("ShowFigurineColumn", true));
    populateChoices();
    configureColumns();
    // Must follow pack, because loadRows measures glyph widths through getGraphics and needs a
    // displayable dialog.
    loadRows(false);
    figureSetLabel.setText(document.getTitle());
    // A freshly loaded mapping has nothing to save yet, so the OK button starts disabled.
    setApplyEnabled(false);
    eastPanel.setBackground(session.getDisplayHelper().getBackgroundColor());
    }
catch(Exception e)
    {
    e.printStackTrace();
    }
}


/**
 * Builds the widget tree: title labels to the north, the scrolling table in the centre, and a
 * south bar with the check box and hint on the west and the action buttons on the east.
 */
private void initComponents()
{  
contentPanel.setLayout(contentLayout);
southPanel.setLayout(southLayout);
southPanel.setBorder(new EmptyBorder(5,0,0,0));
tablePanel.setLayout(tableLayout);
tableHeader.setFont(new Font("Dialog", Font.PLAIN, 12));
contentPanel.setBackground(Color.red);
contentPanel.setBorder(contentBorder);
southPanel.setOpaque(false);
getContentPane().add(contentPanel);
contentPanel.add(southPanel, "South");
southPanel.add(eastPanel, "East");
eastPanel.setBorder(new BevelBorder(BevelBorder.LOWERED));
eastPanel.add(applyButton);
applyButton.setFocusPainted(false);
applyButton.setFont(new Font("Dialog", Font.PLAIN, 11));
applyButton.addActionListener(new ApplyActionListener(this));
applyButton.setText(StringResources.getString("cast.RealViewMapEditor.36"));
eastPanel.add(buttonPanel);
// Two rows with the column count derived from the children. The four buttons added below fill a 2
// by 2 grid row by row, so export and OK sit on top and reset and cancel sit below.
buttonPanel.setLayout(new GridLayout(2, 0));
buttonPanel.setOpaque(false);
buttonPanel.add(exportButton);
exportButton.addActionListener(new ExportActionListener(this));
exportButton.setFont(new Font("Dialog", Font.PLAIN, 11));
exportButton.setText(StringResources.getString("cast.RealViewMapEditor.38"));
okButton.setFont(new Font("Dialog", Font.PLAIN, 11));
buttonPanel.add(okButton);
okButton.setFocusPainted(false);
okButton.setText(StringResources.getString("cast.RealViewMapEditor.40"));
okButton.addActionListener(new ProxyActionListener(this));
buttonPanel.add(resetButton);
resetButton.addActionListener(new DelegateActionListener(this));
resetButton.setFont(new Font("Dialog", Font.PLAIN, 11));
resetButton.setText(StringResources.getString("cast.RealViewMapEditor.42"));
buttonPanel.add(cancelButton);
cancelButton.addActionListener(new CloseActionListener(this));
cancelButton.setFont(new Font("Dialog", Font.PLAIN, 11));
cancelButton.setText(StringResources.getString("common.Cancel"));
southPanel.add(westPanel, "West");
westPanel.setOpaque(false);
westPanel.setLayout(new BorderLayout());
westPanel.add(hintLabel, "South");
hintLabel.setFont(new Font("Dialog", Font.ITALIC, 10));
hintLabel.setText(StringResources.getString("cast.RealViewMapEditor.46"));
westPanel.add(figurineCheckBox);
figurineCheckBox.setVerticalAlignment(SwingConstants.BOTTOM);
figurineCheckBox.addActionListener(new CommandActionListener(this));
figurineCheckBox.setOpaque(false);
figurineCheckBox.setFont(new Font("Dialog", Font.PLAIN, 11));
figurineCheckBox.setText(StringResources.getString("cast.RealViewMapEditor.48"));
contentPanel.add(tablePanel, "Center");
tablePanel.add(tableScroll, "Center");
tableScroll.getViewport().add(mappingTable);
mappingTable.setRowHeight(24);
mappingTable.setTableHeader(tableHeader);
// Binding the header to the table's column model means that removing the figurine column also
// removes its header cell.
tableHeader.setColumnModel(mappingTable.getColumnModel());
contentPanel.add(headerPanel, "North");
headerPanel.setLayout(new BoxLayout(headerPanel, BoxLayout.Y_AXIS));
headerPanel.add(titlePanel);
titlePanel.setOpaque(false);
titlePanel.setLayout(new BorderLayout());
titlePanel.add(titleLabel);
titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
titleLabel.setText(StringResources.getString("cast.RealViewMapEditor.49"));
headerPanel.add(figureSetPanel);
figureSetPanel.setOpaque(false);
figureSetPanel.setLayout(new BoxLayout(figureSetPanel, BoxLayout.X_AXIS));
figureSetPanel.add(figureSetLabel);
figureSetLabel.setHorizontalAlignment(SwingConstants.CENTER);
figureSetLabel.setText(StringResources.getString("cast.RealViewMapEditor.50"));
}   
   
 
/**
 * Gives each column its preferred and minimum width from the model, renderers for the two
 * character columns, and combo editors for the four choice columns. The editors wrap the same
 * combo objects that populateChoices fills.
 */
private void configureColumns()
{
for(int index=0; index < mappingTable.getColumnCount(); index++)
    {
    TableColumn column= mappingTable.getColumnModel().getColumn(index);
    if(index == COLUMN_5)
        figurineColumn= column;
    column.setPreferredWidth(tableModel.getColumnWidth(index));
    column.setMinWidth(tableModel.getColumnWidth(index));    
    //font rendering
    if(index == COLUMN_0)
        column.setCellRenderer(new CharCodeRenderer(this));
    //character font
    if(index == COLUMN_1)
        column.setCellRenderer(new CharCodeFontRenderer(this));
    //dropdown lists
    if(index == COLUMN_2)
        column.setCellEditor(new DefaultCellEditor(shapeCombo));
    if(index == COLUMN_3)
        column.setCellEditor(new DefaultCellEditor(glyphCombo));
    if(index == COLUMN_4)
        column.setCellEditor(new DefaultCellEditor(alternateGlyphCombo));
    if(index == COLUMN_5)
        column.setCellEditor(new DefaultCellEditor(figureCombo));
    }  
// figurineColumn has already been captured in the loop, so toggleFigurineColumn can add it back
// later.
if(figurineCheckBox.isSelected() == false)
    mappingTable.removeColumn(figurineColumn);
}


/**
 * Works in two passes. The first builds a 256-slot table from character code to the figure whose
 * symbols claim it. The second creates one row per printable character, with its choices taken
 * from the document range map or, when ignoreRangeMap is true, from a map built from the
 * preferences.
 */
private void loadRows(boolean ignoreRangeMap)
{
String[] figureNames= new String[256];

//contextualize loading: only include figurines building this cast.
String filterOn= session.getAppPaths().getFiguresPath();
// Same rule as getFigureSetName: the document's own package path replaces the default figures path
// when FigurineLibrary reports figurines for the document.
if(FigurineLibrary.hasFigurines(document) == true)
    filterOn= document.getPackage().getPath();
Vector figurines= FigurineLibrary.findFigurines(filterOn, true);
for(int index= 0; index < figurines.size(); index++)
    {
    String filePath= (String)figurines.elementAt(index);
    if(FileUtils.hasExtension(filePath, "fig") == false)
        continue;
    IniFile ini= new IniFile(filePath);
    String figureName= FigureNames.getDisplayName(ini);
    String glyphChars= FigureNames.getSymbols(ini);
    for(int c= 0; c < glyphChars.length(); c++)
        figureNames[glyphChars.charAt(c) & 0xFF]= figureName;
    }    
// The names are pushed into the document's symbol map before the rows are built, whichever range
// map is chosen below.
document.getSymbolMap().setNames(figureNames);

//determine which range map to load
SymbolMap newMap;
if(ignoreRangeMap == true)
    newMap= new SymbolMap(session.getAppSettings().getPrefs());
else
    newMap= document.getRangeMap();

rows.clear();
Font symbolFont= document.symbolFont;
// Only codes 0..127 are considered. Codes up to 32, codes the font cannot display and codes drawn
// with zero width are skipped, so rows cover a subset of 33..127.
for(int i= 0; i < 128; i++)
    {
    char c= (char)i;
    if(symbolFont.canDisplay(c) == false)
        continue;
    //omit control characters and space
    if(i <= 32)
        continue;
    int glyphWidth= getGraphics().getFontMetrics(symbolFont).charWidth(c);
    if(glyphWidth <= 0)
        continue;
    // Below 128 the byte cast equals the code, so this reads the slot filled above. It is null
    // when no figure claims the character.
    String figurine= figureNames[(byte)c];
    Avatar avatar= null;
    ViewAsset hat= null;
    ViewAsset glyph= null;
    SymbolEntry entry= newMap.getEntry(c);
    if(entry != null)
        {
        // A value of zero or less means no choice was stored, so that part of the row stays null.
        if(entry.valueA > 0)
            avatar= sceneGlyphs.getAvatars().findAsset(entry.valueA);
        if(entry.valueB > 0)
            hat= sceneGlyphs.getViewAssets().findById(entry.valueB);
        if(entry.valueC > 0)
            glyph= sceneGlyphs.getViewAssets().findById(entry.valueC);
        }
    rows.add(new FigurineEntry(this, c, figurine, avatar, hat, glyph));
    }
}


/**
 * Every combo starts with fixed resource entries ahead of its real items. The figure list uses the
 * same figure set that loadRows filters on.
 */
private void populateChoices()
{
//load up the figureCombo from the current figure library
//contextualize loading: list only figures from this cast's figure set.
Vector figureFiles= FigurineLibrary.findFigurines(getFigureSetName(), true);
// Two fixed entries precede the figure names, so the first figure sits at combo index 2.
figureCombo.addItem(StringResources.getString("cast.RealViewMapEditor.51"));
figureCombo.addItem(StringResources.getString("cast.RealViewMapEditor.52"));
for(int i= 0; i < figureFiles.size(); i++)
    {
    String filePath= (String)figureFiles.elementAt(i);
    if(FileUtils.hasExtension(filePath, "fig"))
        figureCombo.addItem(FigureNames.getDisplayName(new IniFile(filePath)));
    }
// Shows up to 24 entries before the drop-down list scrolls.
figureCombo.setMaximumRowCount(24);

shapeCombo.addItem(StringResources.getString("cast.RealViewMapEditor.53"));
Iterator it;
it= sceneGlyphs.getAvatars().iterator();
while(it.hasNext())
    {
    shapeCombo.addItem(it.next());
    }
shapeCombo.setMaximumRowCount(24);

//assets in group 8 go to the glyph list, all others to the alternate list
glyphCombo.addItem(StringResources.getString("cast.RealViewMapEditor.54"));
ViewAssetList assets= sceneGlyphs.getViewAssets();
it= assets.iterator();
while(it.hasNext())
    {
    ViewAsset asset= (ViewAsset)it.next();
    if(asset.isGroup(8) == true)
        glyphCombo.addItem(asset);
    }
glyphCombo.setMaximumRowCount(24);

alternateGlyphCombo.addItem(StringResources.getString("cast.RealViewMapEditor.55"));
it= assets.iterator();
while(it.hasNext())
    {
    ViewAsset asset= (ViewAsset)it.next();
    if(asset.isGroup(8) == false)
        alternateGlyphCombo.addItem(asset);
    }
alternateGlyphCombo.setMaximumRowCount(24);
}


/**
 * The index is a position in rows. Vector.elementAt throws ArrayIndexOutOfBoundsException outside
 * 0..size-1.
 */
FigurineEntry getRow(int index)
{
return (FigurineEntry)rows.elementAt(index);
}


//Figure set this cast is filtered on, or the default figure set.
private String getFigureSetName()
{
String filterOn= session.getAppPaths().getFiguresPath();
if(FigurineLibrary.hasFigurines(document) == true)
    filterOn= document.getPackage().getPath();
return filterOn;
}


//-----------------------------------------------------------//
//  Methods
//-----------------------------------------------------------//

private void saveMapping()
{
//Flush any uncommitted edits
int row= mappingTable.getSelectedRow();
int col= mappingTable.getSelectedColumn();
// Stopping the active editor commits the value still held by its combo into the row. Without this,
// the last edit would be missed by the loops below.
if(row != -1 && col != -1 && mappingTable.isEditing() == true)
    {
    CellEditor cell= mappingTable.getCellEditor(row,col);
    cell.stopCellEditing();
    }

//update the cast's symbol map to reflect figure glyphs chosen.
Hashtable symbolMap = new Hashtable();
// Groups characters by figurine in row order. For example, rows 'A' and 'C' naming the same figure
// give it the string "AC", and rows without a figurine are left out.
for(row= 0; row < tableModel.getRowCount(); row++)
    {
    FigurineEntry entry= getRow(row);
    if(entry.figurine != null)
        {
        String s= (String)symbolMap.get(entry.figurine);
        if(s == null)
            s= "";
        s= s + entry.symbol;
        symbolMap.put(entry.figurine, s);
        }
    }
// The symbol map is replaced as a whole, so a figure that no row names any more disappears from
// it.
document.setSymbolMap(symbolMap);

//record individual choices for each valid character in font.
document.setRangeMap(collectMapping());
// Both document maps now match the table, so the unsaved-edits marker is cleared.
setApplyEnabled(false);
}


//collect the entries in the mapping table as a range/symbol map
private SymbolMap collectMapping()
{
// Builds from the table as it stands, not from the document, and starts empty. Rows that report
// isEmpty therefore get no entry. Both saveMapping and exportMapping rely on it.
SymbolMap map= new SymbolMap();
for(int row= 0; row < tableModel.getRowCount(); row++)
    {
    FigurineEntry entry= getRow(row);
    if(entry.isEmpty() == false)
        map.setEntry(entry.symbol, entry.getUniformValue(), entry.getHatValue(), entry.getEquipmentValue());
    }
return map;
}


/**
 * Asks for confirmation, then wipes both document maps. Rows are reloaded from the project's
 * symbol map file, because the document range map has just been reset. The OK button is left
 * enabled since the document now differs from what was saved.
 */
protected void resetMapping(ActionEvent e)
{
String msg= StringResources.getString("cast.RealViewMapEditor.58");
if(JOptionPane.showConfirmDialog(session.getDisplayHelper().getFrame(), msg, StringResources.getString("cast.RealViewMapEditor.59"), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
    return;

//delete all mapping info in document.
document.getSymbolMap().clear();
document.getRangeMap().resetEntries();
//rebuild rows
loadRows(true);
// rows was refilled in place, so the model must report that all of its data changed for the table
// to redraw.
tableModel.fireTableDataChanged();
setApplyEnabled(true);
}


void confirmAndClose(ActionEvent e)
{
// Saving first brings the document into line with the table before the dialog hides. The column
// preference stored next is what the session constructor reads the next time the dialog opens.
saveMapping();
session.getAppSettings().setDisplayBool ("ShowFigurineColumn", figurineCheckBox.isSelected());
setApplyEnabled(false);
// Hides rather than disposes, so the instance keeps its state after closing.
this.setVisible(false);
}


final void toggleFigurineColumn(ActionEvent e)
{
// addColumn appends at the end. Because the figurine column is the last model column, it returns
// to its original place unless the user has dragged columns.
if(figurineCheckBox.isSelected() == false)
    mappingTable.removeColumn(figurineColumn);
else
    mappingTable.addColumn(figurineColumn);
tableModel.fireTableDataChanged();
}


//write current mapping to the project's symbol map file
final void exportMapping(ActionEvent e)
{
// Exports the table including edits not yet saved to the document, then flushes the preferences.
// resetMapping later reads these same preferences back through loadRows(true).
IniFile filePath= session.getAppSettings().getPrefs();
SymbolMap map= collectMapping();
map.writeProps(filePath);
session.getAppSettings().flushPrefs();

String msg= StringResources.getString("cast.RealViewMapEditor.60");
JOptionPane.showMessageDialog(session.getDisplayHelper().getFrame(), msg);
}


//apply the mapped glyphs to every performer in the cast
final void applyToFigures(ActionEvent e)
{
String msg= StringResources.getString("cast.RealViewMapEditor.61");
// When the OK button is enabled, the user is asked a second time about saving pending edits.
// Declining cancels the apply, so performers are updated only from a document that includes the
// table's edits.
if(JOptionPane.showConfirmDialog(session.getDisplayHelper().getFrame(), msg, StringResources.getString("cast.RealViewMapEditor.62"), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
    return;

//commit button is enabled: user may have made unsaved changes we now need to auto-save.
if(okButton.isEnabled() == true)
    {        
    msg= StringResources.getString("cast.RealViewMapEditor.63");
    if(JOptionPane.showConfirmDialog(session.getDisplayHelper().getFrame(), msg, StringResources.getString("cast.RealViewMapEditor.64"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
        saveMapping();
    else
        return;
    }
//loop through each performer: apply its glyph symbols
for(Performer performer: document.getPage(0))
    performer.applySymbolFull(performer.getSymbol(), document, sceneGlyphs.getViewAssets(), true, true);
document.notifyAllChanged();    
cancelButton.setText(StringResources.getString("cast.RealViewMapEditor.65"));
}


/**
 * Enables or disables the OK button that marks unsaved edits. Enabling also puts back the Cancel
 * label that applyToFigures may have changed.
 */
void setApplyEnabled(boolean enable)
{
if(enable == true)
    cancelButton.setText(StringResources.getString("common.Cancel"));
okButton.setEnabled(enable);
}

}
