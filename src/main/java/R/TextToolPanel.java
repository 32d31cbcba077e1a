/*
 * Builds the text tool's option panel and turns each control into a named request to the host
 * ControlPanel. Small listener objects hold this panel and either call host.resetInt with a fixed
 * command name or call one of the package-private on... handlers, which read panel state and send
 * putInt, putString or putObject requests. clear() refills the template list from the template
 * directory and runs at the end of construction, after initComponents has built the combo box it
 * fills. The templates vector and the combo box share indexes, which onUseTemplate relies on, and
 * lastSelection carries the previous combo choice between the selection and edit-list handlers.
 */
package R;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import app.core.StringResources;
import app.drill.Template;
import app.sylanex.AcceptButton;
import app.sylanex.ControlPanel;
import app.sylanex.SmallButton;
import app.sylanex.SmallLabel;
import app.sylanex.TinyButton;
import app.widgets.AntialiasedButton;
import app.widgets.HeavyweightComboBox;
import app.widgets.ScaledLabel;
import config.FileUtils;
import layout.AlignedFlowLayout;
import layout.ColumnLayout;

public class TextToolPanel extends ToolPanelControls {



  //-------------------- INSTANCE VARIABLES ----------------------------

  private AcceptButton acceptButton;
  /**
   * Set only by the host-taking constructor; clear() and the handlers call through it, so it is
   * assigned before initComponents and clear run.
   */
  ControlPanel host;
  /**
   * Name of the last ordinary combo choice, null until one is made; edit-list requests send this
   * value before it is replaced.
   */
  private String lastSelection = null;

  private final SmallButton deleteButton = new SmallButton();
  private final TinyButton frameCheck = new TinyButton();
  private final TinyButton transparentCheck = new TinyButton();
  private final TinyButton serifCheck = new TinyButton();
  private final SmallLabel templateLabel = new SmallLabel();
  private final SmallButton fontUpButton = new SmallButton();
  private final SmallButton fontDownButton = new SmallButton();
  private final SmallButton useButton = new SmallButton();
  private final SmallLabel fontLabel = new SmallLabel();
  private final HeavyweightComboBox templateCombo = new HeavyweightComboBox();
  /**
   * Loaded Template objects in the same order as their names in templateCombo, so combo index i is
   * templates element i; the blank and edit-list entries appended after them have no element here.
   */
  private final Vector templates = new Vector();

  private final JPanel topPanel = new JPanel();
  private final JPanel bottomPanel = new JPanel();
  private final JPanel templatePanel = new JPanel();
  private final JPanel checkPanel = new JPanel();
  private final JPanel fontPanel = new JPanel();

  private final BorderLayout mainLayout = new BorderLayout();
  private final ColumnLayout contentLayout = new ColumnLayout();

  private final AlignedFlowLayout templateLayout = new AlignedFlowLayout();
  private final AlignedFlowLayout checkLayout = new AlignedFlowLayout();
  private final AlignedFlowLayout fontLayout = new AlignedFlowLayout();
  private final BorderLayout bottomLayout = new BorderLayout();
  private final Border fontPanelBorder =
      BorderFactory.createEmptyBorder(0, 0, 0, 5);
  private final JPanel sizePanel = new JPanel();
  private final ScaledLabel quickImportLabel = new ScaledLabel();
  private final JPanel sizeInnerPanel = new JPanel();
  private final AntialiasedButton quickButton1 = new AntialiasedButton();
  private final AntialiasedButton quickButton2 = new AntialiasedButton();
  private final AntialiasedButton quickButton3 = new AntialiasedButton();
  private final AlignedFlowLayout sizeLayout = new AlignedFlowLayout();
  private final Border sizePanelBorder =
      BorderFactory.createEmptyBorder(0, 5, 0, 0);
  private final AntialiasedButton editListButton = new AntialiasedButton();
  private final Border innerBorder = BorderFactory.createEmptyBorder(0, 3, 0, 3);
  private final AlignedFlowLayout sizeInnerLayout = new AlignedFlowLayout();
  private final Border outerBorder = BorderFactory.createEmptyBorder(3, 3, 3, 3);
  private final JPanel row1Panel = new JPanel();
  private final JPanel row2Panel = new JPanel();
  private final JPanel row3Panel = new JPanel();
  private final AntialiasedButton quickButton4 = new AntialiasedButton();
  private final AntialiasedButton quickButton5 = new AntialiasedButton();
  private final AntialiasedButton quickButton0 = new AntialiasedButton();
  private final JPanel row4Panel = new JPanel();
  private final JButton importDateButton = new JButton();
  /**
   * Shows the text passed to setMode; starts as a dash.
   */
  private final SmallLabel statusLabel = new SmallLabel();

  // --------------------------- CONSTRUCTORS -------------------------------

  public TextToolPanel() {
    // Any exception from building or filling the panel is printed and swallowed, so construction
    // does not fail but the panel may be left partly set up.
    try {
      acceptButton = new AcceptButton();
      initComponents();
      clear();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public TextToolPanel(ControlPanel host) {
    try {
      // Stored first because clear() reaches the template directory through host.
      this.host = host;
      acceptButton = new AcceptButton(this.host);
      initComponents();
      clear();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  // ---------------------------- INITIALIZATION ---------------------------------------


  private void initComponents() {
    int space = 0;
    final int small1 = 40;
    int small2 = 40;

    setSize(new Dimension(430, 122));
    setLayout(mainLayout);
    // Delete and the three checks each get a listener that only forwards a fixed command name to
    // host.resetInt, e.g. the delete button sends "Delete".
    deleteButton.setText(StringResources.getString("toolPanels.TextToolPanelV6.1"));
    deleteButton.setFixedWidth(70);
    deleteButton.addActionListener(new DeleteAction(this));
    frameCheck.setText(StringResources.getString("toolPanels.TextToolPanelV6.3"));
    frameCheck.setOpaque(false);
    // Starts selected, so isSelected() returns true until the user or setSelected changes it.
    frameCheck.setSelected(true);
    frameCheck.addActionListener(new FrameToggleAction(this));
    transparentCheck.setOpaque(false);
    transparentCheck.setFixedWidth(50);
    transparentCheck.setText(StringResources.getString("toolPanels.TextToolPanelV6.5"));
    transparentCheck.addActionListener(new TransparentToggleAction(this));
    serifCheck.setOpaque(false);
    serifCheck.setText(StringResources.getString("toolPanels.TextToolPanelV6.6"));
    serifCheck.addActionListener(new SerifToggleAction(this));
    templateLabel.setText(StringResources.getString("toolPanels.TextToolPanelV6.0"));
    fontPanel.add(templateLabel);
    // Sits between templateLabel and the font buttons added later in fontPanel.
    fontPanel.add(statusLabel);
    statusLabel.setText("-");
    fontUpButton.setText(StringResources.getString("toolPanels.TextToolPanelV6.9"));
    // Both font buttons get the fixed width small1 + small2, 40 + 40 = 80.
    fontUpButton.setFixedWidth(small1 + small2);
    fontUpButton.addActionListener(new FontUpAction(this));
    fontDownButton.setMargin(new Insets(2, 2, 2, 2));
    fontDownButton.setFixedWidth(small1 + small2);
    fontDownButton.setText(StringResources.getString("toolPanels.TextToolPanelV6.11"));
    fontDownButton.addActionListener(new FontDownAction(this));
    useButton.setText(StringResources.getString("toolPanels.TextToolPanelV6.13"));
    useButton.setFixedWidth(60);
    // The enabled state is set by clear(), which turns it on only after at least one template
    // loads.
    useButton.addActionListener(new UseTemplateAction(this));
    fontLabel.setText(StringResources.getString("toolPanels.TextToolPanelV6.14"));
    // Selection changes reach onTemplateSelected, which also handles the trailing edit-list entry.
    templateCombo.addItemListener(new TemplateSelectionListener(this));
    topPanel.setLayout(contentLayout);
    templatePanel.setLayout(templateLayout);
    checkPanel.setLayout(checkLayout);
    fontPanel.setLayout(fontLayout);
    bottomPanel.setLayout(bottomLayout);
    // Zero gaps keep the small controls packed against each other.
    fontLayout.setHgap(0);
    fontLayout.setVgap(0);
    checkLayout.setHgap(0);
    checkLayout.setVgap(0);
    templateLayout.setHgap(0);
    templateLayout.setVgap(0);
    fontPanel.setBorder(fontPanelBorder);
    fontPanel.setOpaque(false);
    templateCombo.setFont(new Font("", Font.PLAIN, 10));
    quickImportLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, 10));
    quickImportLabel.setHorizontalAlignment(SwingConstants.CENTER);
    quickImportLabel.setText(StringResources.getString("toolPanels.TextToolPanelV6.17"));
    quickImportLabel.addMouseListener(new QuickImportLabelListener(this));
    sizePanel.setLayout(sizeLayout);
    sizeInnerPanel.setLayout(sizeInnerLayout);
    sizePanel.setBorder(sizePanelBorder);
    sizePanel.setOpaque(false);
    sizePanel.setPreferredSize(new Dimension(145, 82));
    sizeInnerPanel.setBorder(null);
    sizeLayout.setHgap(0);
    sizeLayout.setVgap(0);
    editListButton.setFont(new java.awt.Font("Dialog", Font.PLAIN, 9));
    editListButton.setPreferredSize(new Dimension(51, 18));
    editListButton.setText(StringResources.getString("toolPanels.TextToolPanelV6.19"));
    editListButton.addActionListener(new EditTemplateListAction(this));
    templatePanel.setBorder(innerBorder);
    templatePanel.setOpaque(false);
    templatePanel.setPreferredSize(new Dimension(105, 71));
    sizeInnerLayout.setHgap(0);
    sizeInnerLayout.setVgap(0);
    setBorder(outerBorder);
    setOpaque(false);
    checkPanel.setOpaque(false);
    checkPanel.setPreferredSize(new Dimension(100, 51));
    topPanel.setOpaque(false);
    bottomPanel.setOpaque(false);
    // topPanel receives fontPanel, checkPanel, templatePanel and, a few lines on, sizePanel, in
    // that order.
    topPanel.add(fontPanel);
    topPanel.add(checkPanel);
    topPanel.add(templatePanel);
    fontPanel.add(fontUpButton);
    fontPanel.add(fontDownButton);
    topPanel.add(sizePanel);
    checkPanel.add(frameCheck);
    checkPanel.add(transparentCheck);
    checkPanel.add(serifCheck);
    templatePanel.add(fontLabel);
    templatePanel.add(templateCombo);
    templatePanel.add(useButton);
    templatePanel.add(editListButton );
    // deleteButton goes on the east edge and acceptButton, plain or host-aware depending on the
    // constructor, on the west edge.
    bottomPanel.add(deleteButton, BorderLayout.EAST);
    bottomPanel.add(acceptButton, BorderLayout.WEST);
    add(topPanel, BorderLayout.CENTER);
    add(bottomPanel, BorderLayout.SOUTH);
    sizePanel.add(quickImportLabel, null);
    sizePanel.add(sizeInnerPanel, null);
    sizePanel.add(sizeInnerPanel, BorderLayout.CENTER);
    // The quick-import area is four rows: buttons 1 and 4, buttons 2 and 5, buttons 3 and 0, then
    // the date/time button alone.
    sizeInnerPanel.add(row1Panel);
    row1Panel.setPreferredSize(new Dimension(0, 18));
    // GridLayout(1, 0) is one row with as many equal-width columns as components, so each row's
    // two buttons share its width.
    row1Panel.setLayout(new GridLayout(1, 0));
    quickButton1.setFont(new java.awt.Font("Dialog", Font.PLAIN, 10));
    row1Panel.add(quickButton1);
    quickButton1.setMaximumSize(new Dimension(30, 23));
    quickButton1.setPreferredSize(new Dimension(24, 16));
    quickButton1.setFocusPainted(false);
    quickButton1.setMargin(new Insets(2, 2, 2, 2));
    quickButton1.setText(StringResources.getString("toolPanels.TextToolPanelV6.21"));
    // All six quick buttons and importDateButton feed the same onQuickImport handler, which tells
    // them apart by event source.
    quickButton1.addActionListener(new QuickImport1Listener(this));
    row1Panel.add(quickButton4);
    quickButton4.setText(StringResources.getString("toolPanels.TextToolPanelV6.22"));
    sizeInnerPanel.add(row2Panel);
    row2Panel.setPreferredSize(new Dimension(0, 18));
    row2Panel.setLayout(new GridLayout(1, 0));
    quickButton2.setFont(new java.awt.Font("Dialog", Font.PLAIN, 10));
    row2Panel.add(quickButton2);
    quickButton2.setMaximumSize(new Dimension(30, 23));
    quickButton2.setPreferredSize(new Dimension(24, 16));
    quickButton2.setFocusPainted(false);
    quickButton2.setMargin(new Insets(2, 2, 2, 2));
    quickButton2.setText(StringResources.getString("toolPanels.TextToolPanelV6.24"));
    quickButton2.addActionListener(new QuickImport2Listener(this));
    // Buttons 4, 5 and 0 get their listeners and fonts here, after being placed in their rows.
    quickButton4.addActionListener(new QuickImport4Listener(this));
    quickButton5.addActionListener(new QuickImport5Listener(this));
    quickButton0.addActionListener(new QuickImport0Listener(this));
    quickButton4.setFont(new Font("Dialog", Font.PLAIN, 10));
    quickButton5.setFont(new Font("Dialog", Font.PLAIN, 10));
    quickButton0.setFont(new Font("Dialog", Font.PLAIN, 10));
    row2Panel.add(quickButton5);
    quickButton5.setText(StringResources.getString("toolPanels.TextToolPanelV6.28"));
    sizeInnerPanel.add(row3Panel);
    row3Panel.setPreferredSize(new Dimension(0, 18));
    row3Panel.setLayout(new GridLayout(1, 0));
    quickButton3.setFont(new java.awt.Font("Dialog", Font.PLAIN, 10));
    row3Panel.add(quickButton3);
    quickButton3.setMaximumSize(new Dimension(30, 23));
    quickButton3.setPreferredSize(new Dimension(24, 16));
    quickButton3.setFocusPainted(false);
    quickButton3.setMargin(new Insets(2, 2, 2, 2));
    quickButton3.setText(StringResources.getString("toolPanels.TextToolPanelV6.30"));
    quickButton3.addActionListener(new QuickImport3Listener(this));
    row3Panel.add(quickButton0);
    quickButton0.setText(StringResources.getString("toolPanels.TextToolPanelV6.31"));
    sizeInnerPanel.add(row4Panel);
    row4Panel.setPreferredSize(new Dimension(10, 18));
    row4Panel.setLayout(new BorderLayout());
    // Added without a constraint, so BorderLayout puts it in the centre and it fills row4Panel.
    row4Panel.add(importDateButton);
    importDateButton.setFocusPainted(false);
    importDateButton.addActionListener(new ImportDateTimeListener(this));
    importDateButton.setFont(new Font("", Font.PLAIN, 10));
    importDateButton.setText(StringResources.getString("toolUtils.TextTemplateEditorV5.11"));
  }

  // --------------------------- ACTION METHODS ---------------------------

  @Override
  public void clear() {
    // Both the vector and the combo are emptied before reloading, keeping their indexes in step.
    templates.removeAllElements();
    // Every file in the template directory is listed, but only names ending in .txtt, matched
    // case-insensitively, are loaded: a.txtt and b.TXTT load, c.doc is skipped.
    final String[] nameList = FileUtils.listFiles(host.getApp().getAppPaths().getTemplateDirectory());
    templateCombo.removeAllItems();
    // Disabled until the first successful load, so its state also records whether any template
    // exists.
    useButton.setEnabled(false);
    int i;
    for (i = 0; i < nameList.length; i++) {
      if (nameList[i].toLowerCase().endsWith(".txtt")) {
        try {
          // The Template and its name are added together, so combo index i and templates element i
          // stay the same template.
          final Template t = new Template(host.getApp().getAppPaths().getTemplatePath(nameList[i]));
          templates.add(t);
          templateCombo.addItem(t.name);
          useButton.setEnabled(true);
        }
        catch (Exception ex) {
          // A failed load shows the error text and returns at once: later files are not read, and
          // neither the blank entry nor the edit-list entry is appended.
          JOptionPane.showMessageDialog(host.getMainFrame(),
                                        StringResources.getString("toolPanels.TextToolPanelV6.33")+ex.getMessage());
          return;
        }
      }
    }
    // With no templates the combo gets a blank first entry, giving "" then "Edit List...", so
    // index 0 is never the edit entry.
    if (!useButton.isEnabled()) {
      templateCombo.addItem("");
    }
    // Appended last, so with n templates it sits at index n, one past the end of the templates
    // vector.
    templateCombo.addItem("Edit List...");
  }

  void onUseTemplate(ActionEvent e) {
    // The combo index picks the Template at the same position, which is sent under "Use Template";
    // nothing is sent when nothing is selected (-1).
    final int ix = templateCombo.getSelectedIndex();
    if (ix == -1) {
      return;
    }
    host.putObject("Use Template",
                   templates.elementAt(ix));
  }

  void onTemplateSelected(ItemEvent e) {
    // Only SELECTED events count, so the DESELECTED event for the old item is ignored.
    if (e.getStateChange() != ItemEvent.SELECTED) {
      return;
    }
    final String name = (String) templateCombo.getSelectedItem();
    // Choosing the edit entry sends the previous choice (null if none) as "Edit Template List",
    // then moves the selection back to index 0 so the edit entry does not stay selected.
    if (name.equalsIgnoreCase("Edit List...")) {
      host.putString("Edit Template List", lastSelection);
      templateCombo.setSelectedIndex(0);
      return;
    }
    // Records the newly chosen entry for the next edit-list request.
    lastSelection = name;
  }

  void onQuickImport(ActionEvent e) {
    // The date/time button sends its own reset request and returns before the QuickImport tool is
    // activated.
    if (e.getSource() == importDateButton) {
      host.resetInt("Import DateTime");
      return;
    }
    // opt is the button's digit, e.g. quickButton4 gives 4 and quickButton0 gives 0; a source
    // matching no button leaves -1, which is still sent.
    int opt = -1;
    if (e.getSource() == quickButton1) {
      opt = 1;
    }
    if (e.getSource() == quickButton2) {
      opt = 2;
    }
    if (e.getSource() == quickButton3) {
      opt = 3;
    }
    if (e.getSource() == quickButton4) {
      opt = 4;
    }
    if (e.getSource() == quickButton5) {
      opt = 5;
    }
    if (e.getSource() == quickButton0) {
      opt = 0;
    }
    // The QuickImport tool is activated on the main window's toolbar before the chosen number is
    // sent as "Import Notes".
    host.getMainWindow().getToolBar().activateTool("QuickImport", true);
    host.putInt("Import Notes", opt);
  }

  void onEditTemplateList(ActionEvent e) {
    // The current item is read first, the old lastSelection is sent, the combo returns to index 0,
    // and only then is lastSelection overwritten; reordering these steps changes what is sent.
    final String name = (String) templateCombo.getSelectedItem();
    host.putString("Edit Template List", lastSelection);
    templateCombo.setSelectedIndex(0);
    lastSelection = name;
  }

  void onQuickImportClick(MouseEvent e) {
    // Unlike the buttons, the label only activates the tool and sends no option number.
    host.getMainWindow().getToolBar().activateTool("QuickImport", true);
  }

  // ---------------------------- PUBLIC METHODS ---------------------------------------

  @Override
  public boolean isSelected() {
    // The inherited selected property is backed by the frame check.
    return frameCheck.isSelected();
  }

  @Override
  public void setSelected(boolean selected) {
    frameCheck.setSelected(selected);
  }

  @Override
  public boolean isTracking() {
    // The tracking property is backed by the transparent check.
    return transparentCheck.isSelected();
  }

  @Override
  public void setTracking(boolean tracking) {
    transparentCheck.setSelected(tracking);
  }

  @Override
  public boolean isCurved() {
    // The curved property is backed by the serif check.
    return serifCheck.isSelected();
  }

  @Override
  public void setCurved(boolean curved) {
    serifCheck.setSelected(curved);
  }

  @Override
  public void setMode(String mode) {
    // Replaces the dash or earlier mode text in the status label.
    statusLabel.setText(mode);
  }

  /**
   * controls the sensitivity of the option buttons
   * @param enable boolean
   * @param button int
   */
  @Override
  public void setOption(boolean enable, int button) {
    // Only the quick button whose digit equals button changes; values outside 0 to 5 change
    // nothing, e.g. setOption(false, 4) disables quickButton4 alone.
    if (button == 0)
      quickButton0.setEnabled(enable);
    if (button == 1)
      quickButton1.setEnabled(enable);
    if (button == 2)
      quickButton2.setEnabled(enable);
    if (button == 3)
      quickButton3.setEnabled(enable);
    if (button == 4)
      quickButton4.setEnabled(enable);
    if (button == 5)
      quickButton5.setEnabled(enable);
  }

}
