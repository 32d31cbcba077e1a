/*
 * Modal Swing dialog for designing a grid. Its fields, combo boxes and buttons edit an EventBus of
 * spacing, offset, step and zoom values, and a Vector of DesignerDivisionLine markers that are
 * drawn on and around a GridCanvas. A file is read as a GridModel whose lines are passed one at a
 * time to applySettingLine, each keyed by a four-letter keyword. buildSettingsFile writes the same
 * keywords back, so the two methods must stay in step. A dirty flag records unsaved edits, and the
 * open, OK and window-close paths go through confirmDiscard before they load or close. Listener
 * objects are built with a reference to this dialog, and the package-private handler methods take
 * their event types.
 */
package app.grid;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

import app.core.AppWindow;
import app.core.StringResources;
import app.camera.EnvironmentChoice;
import app.view.EventBus;
import app.view.GridModel;
import app.view.GridPainter;
import app.widgets.AntialiasedButton;
import app.widgets.AntialiasedCheckBox;
import app.widgets.HeavyweightComboBox;
import app.widgets.ScaledLabel;
import config.FileUtils;
import config.WindowUtils;
import layout.AlignedFlowLayout;
import layout.ColumnLayout;

/**
 * The dialog keeps its own result code, which callers read with getDialogResult after a modal show
 * returns. The GridColorDialog in toolState holds the colours that are written to and read from
 * settings lines.
 */
public class GridDesigner extends JDialog
{
  /**
   * Application window that supplies paths, settings, display colours and the drill filer. Only
   * the four-argument constructor sets it.
   */
  AppWindow project;
  /**
   * Result read by getDialogResult. It stays CANCEL_OPTION unless a save-and-close or an apply
   * path sets it to 1.
   */
  private int dialogResult = JOptionPane.CANCEL_OPTION;
  private Frame ownerFrame;
  /**
   * Text a numeric field held when it gained focus. parseFieldValue restores it when the new text
   * does not parse.
   */
  private String lastText = new String();
  /**
   * Cumulative zoom in steps of 5. It has no bounds and is passed straight to
   * gridSettings.setZoom.
   */
  private int zoomLevel = 0;
  /**
   * Set by most edits and cleared after a successful load or save. confirmDiscard asks about
   * saving only while this is true.
   */
  private boolean dirty = false;
  private String iconPath;
  private final JOptionPane optionPane = new JOptionPane();
  /**
   * Path of the file last opened or saved. While it is null, saveCurrentFile falls through to the
   * save-as dialog.
   */
  private String filePath;
  /**
   * Selected dot/line style index, exposed through getStyleIndex.
   */
  private int styleIndex = 1;
  /**
   * Index chosen in directionCombo. It picks which pair of label texts onDirectionChanged loads.
   */
  private int labelIndex = 0;
  private String lengthLabelText = new String(" " + StringResources.getString("grid.GridDesigner.15"));
  private String unitLabelText = new String(" " + StringResources.getString("grid.GridDesigner.105"));
  /**
   * Horizontal marker offset in grid-cell units, not pixels. getPixelOffsetX multiplies it by
   * cellWidth, so with a cellWidth of 20 the default -4 gives -80 pixels.
   */
  private float offsetX = -4f;
  /**
   * Vertical offsets in cell units, scaled by cellHeight in getPixelOffset. Loading a MARK line
   * copies primaryOffset into secondaryOffset, and a following MRK2 line can then override it.
   */
  private float primaryOffset = -2f;
  private float secondaryOffset = 2f;
  /**
   * Last row count from recalcRows. Marker labels are refreshed only when a new count differs from
   * this one.
   */
  private int visibleRows = 9;
  /**
   * Scale factor that feeds computeVisibleRows. onScaleUp and onScaleDown keep it between 0.33 and
   * 10.
   */
  private float scale = 2f;
  /**
   * Path of the loaded cover image, or null when there is none. A non-null value is written as a
   * COVR line.
   */
  private String coverPath = null;
  /**
   * Settings object passed in by the caller. Nothing in this class reads it after it is stored.
   */
  GridModel sourceFile; //settings
  private HeavyweightComboBox unitCombo;
  GridColorDialog toolState;
  /**
   * Live grid values (spacing, offsets, step, zoom, unit, canvas size) that the handlers update
   * and buildSettingsFile reads.
   */
  EventBus gridSettings;
  /**
   * Raw Vector of every DesignerDivisionLine. It holds the eight template markers built in
   * initComponents plus those created while loading a file.
   */
  Vector markers = new Vector();
  /**
   * Marker whose options are shown in optionsPanel, or null. It is changed only through
   * selectMarker.
   */
  private DesignerDivisionLine selectedMarker = null;
  /**
   * defaultScene is the environment supplied by the caller. scene is rebuilt from defaultScene's
   * owner on each load and filled from VENU, SSKY, GRND and SRFC lines.
   */
  private EnvironmentChoice defaultScene;
  private EnvironmentChoice scene;
  /**
   * Choice from ConfirmSaveDialog, where -1 cancels a save. loadFile sets it to 1.
   * buildSettingsFile writes the loaded scene when it is 1 (or when perspective view is off) and
   * the default scene when it is 2.
   */
  private int viewMode;
  GridCanvas canvas;
  private final JPanel contentPanel = new JPanel();
  private final JPanel centerPanel = new JPanel();
  private final ScaledLabel headerLabel = new ScaledLabel();
  private final ScaledLabel widthLabel = new ScaledLabel();
  private final ScaledLabel heightLabel = new ScaledLabel();
  private final JTextField xSpacingField = new JTextField();
  private final JTextField ySpacingField = new JTextField();
  private final ScaledLabel sizeLabel = new ScaledLabel();
  private final ScaledLabel lengthPromptLabel = new ScaledLabel();
  private final JTextField xOffsetField = new JTextField();
  private final ScaledLabel offsetLabel = new ScaledLabel();
  private final JTextField yOffsetField = new JTextField();
  private final ScaledLabel xSpacingLabel = new ScaledLabel();
  /**
   * The English item lists here are placeholders. The full constructor replaces them with resource
   * strings after initComponents.
   */
  private final HeavyweightComboBox stepCombo =
    new HeavyweightComboBox(new String[]
                           {
                           "1 step", "2 step", "3 step", "4 step"});
  private final ScaledLabel ySpacingLabel = new ScaledLabel();
  private final HeavyweightComboBox styleCombo = new HeavyweightComboBox(new String[]{"dots", "lines"});
  private final ScaledLabel offsetXLabel = new ScaledLabel();
  private final HeavyweightComboBox directionCombo = new HeavyweightComboBox(new String[]
                                                                                                                 {"inward",
                                                                                                                 "outward"});
  private final ScaledLabel offsetYLabel = new ScaledLabel();
  private final AntialiasedButton fontUpButton = new AntialiasedButton();
  private final AntialiasedButton fontDownButton = new AntialiasedButton();
  private final AntialiasedCheckBox viewCheckBox = new AntialiasedCheckBox();
  private final AntialiasedButton zoomInButton = new AntialiasedButton();
  private final AntialiasedButton zoomOutButton = new AntialiasedButton();
  private final AntialiasedButton gridUpButton = new AntialiasedButton();
  private final AntialiasedButton gridDownButton = new AntialiasedButton();
  private final ScaledLabel stepLabel = new ScaledLabel();
  private final ScaledLabel unitsLabel = new ScaledLabel();
  private final AntialiasedButton coverButton = new AntialiasedButton();
  private final AntialiasedButton markerAddButton = new AntialiasedButton();
  private final AntialiasedButton markerRemoveButton = new AntialiasedButton();
  private final AntialiasedButton markerPreviewButton = new AntialiasedButton();
  private final AntialiasedButton markerClearButton = new AntialiasedButton();
  private final AntialiasedButton openButton = new AntialiasedButton();
  private final AntialiasedButton saveButton = new AntialiasedButton();
  private final BorderLayout rootLayout = new BorderLayout();
  private final JPanel bottomBar = new JPanel();
  private final BorderLayout canvasLayout = new BorderLayout();
  private final JPanel toolPanel = new JPanel();
  private final JPanel gridPanel = new JPanel();
  private final JPanel topRowPanel = new JPanel();
  private final JPanel spacingPanel = new JPanel();
  private final JPanel fieldsPanel = new JPanel();
  private final ColumnLayout fieldsLayout = new ColumnLayout();
  private final ColumnLayout spacingLayout = new ColumnLayout();
  private final AlignedFlowLayout topRowLayout = new AlignedFlowLayout();
  private final JPanel middlePanel = new JPanel();
  private final AlignedFlowLayout middleLayout = new AlignedFlowLayout();
  private final JPanel stylePanel = new JPanel();
  private final JPanel bottomPanel = new JPanel();
  private final AlignedFlowLayout bottomLayout = new AlignedFlowLayout();
  private final JPanel unitsPanel = new JPanel();
  private final ColumnLayout unitsLayout = new ColumnLayout();
  private final JPanel canvasHost = new JPanel();
  private final JPanel southPanel = new JPanel();
  private final BorderLayout southLayout = new BorderLayout();
  private final JPanel sidePanel = new JPanel();
  private final BorderLayout sideLayout = new BorderLayout();
  private final JPanel markerPanel = new JPanel();
  private final JPanel zoomPanel = new JPanel();
  private final BorderLayout zoomLayout = new BorderLayout();
  private final ColumnLayout zoomBoxLayout = new ColumnLayout();
  private final ColumnLayout markerLayout = new ColumnLayout();
  private final JPanel scaleBox = new JPanel();
  private final JPanel styleBox = new JPanel();
  private final ColumnLayout styleLayout = new ColumnLayout();
  private final ColumnLayout unitsBoxLayout = new ColumnLayout();
  private final ColumnLayout styleBoxLayout = new ColumnLayout();
  private final ScaledLabel sizeHeaderLabel = new ScaledLabel();
  private final JPanel extraPanel = new JPanel();
  private final ColumnLayout extraLayout = new ColumnLayout();
  private final ScaledLabel offsetHeaderLabel = new ScaledLabel();
  private final ColumnLayout extraBoxLayout = new ColumnLayout();
  /**
   * Lowered bevel with 3-pixel inner padding, used around the bottom button bar.
   */
  private final Border panelBorder = BorderFactory.createCompoundBorder(
    BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.white, Color.white, new Color(109, 109, 110), new Color(156, 156, 158)),
    BorderFactory.createEmptyBorder(3, 3, 3, 3));
  private final ColumnLayout toolLayout = new ColumnLayout();
  private final AntialiasedCheckBox markerToggle = new AntialiasedCheckBox();
  private final JPanel markerSpacer = new JPanel();
  private final JPanel optionsPanel = new JPanel();
  private final AntialiasedCheckBox showMarkerCheckBox = new AntialiasedCheckBox();
  private final ScaledLabel markerLabel = new ScaledLabel();
  private final ScaledLabel markerTextLabel = new ScaledLabel();
  private final JTextField markerTextField = new JTextField();
  private final ScaledLabel markerHintLabel = new ScaledLabel();
  private final AntialiasedCheckBox saveViewOptionsCheckBox = new AntialiasedCheckBox();
  /**
   * One-second timer built here. The full constructor makes it non-repeating and starts it, so its
   * listener fires once after the dialog is created.
   */
  private Timer startupTimer = new Timer(1000, new DesignerActionListener(this));

  /**
   * Builds a non-modal dialog with no owner or title and no project.
   */
  public GridDesigner()
  {
    this(null, "", false);
  }

  /**
   * Runs initComponents without a project. Any exception it throws is printed and not rethrown, so
   * construction still returns.
   */
  public GridDesigner(Frame parent, String title, boolean modal)
  {
    super(parent, title, modal);
    try
    {
      setDefaultCloseOperation(DISPOSE_ON_CLOSE);
      initComponents();
    } catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Main constructor, which builds a modal dialog over parent for the given project, settings and
   * scene. parent and project must be non-null because both are dereferenced before and after
   * initComponents. Exceptions are printed, not thrown.
   */
  public GridDesigner(Frame parent, AppWindow project, GridModel objSettings, EnvironmentChoice scene)
  {
    super(parent, StringResources.getString("grid.GridDesigner.11"), true);
    try
    {
      ownerFrame = parent;
      this.project = project;
      sourceFile = objSettings;
      defaultScene = scene;
      // gridSettings, iconPath, toolState and unitCombo must be assigned before initComponents,
      // which reads icons from iconPath, fills fields from gridSettings, sizes unitCombo and takes
      // colours from toolState in updateCanvas.
      gridSettings = new EventBus(project.getAppPaths());
      iconPath = project.getAppPaths().getImagePath();
      setDefaultCloseOperation(DISPOSE_ON_CLOSE);
      toolState = new GridColorDialog(parent, this);
      unitCombo = new HeavyweightComboBox(new String[]
                   {StringResources.getString("grid.GridDesigner.12"), StringResources.getString("grid.GridDesigner.13"), StringResources.getString("grid.GridDesigner.14")});
      initComponents();
      // Swaps the placeholder combo items for localized ones once the components exist.
      stepCombo.setItems(new String[]
                          {StringResources.getString("grid.GridDesigner.17"), StringResources.getString("grid.GridDesigner.18"), StringResources.getString("grid.GridDesigner.19"), StringResources.getString("grid.GridDesigner.20")});
      styleCombo.setItems(new String[]
                           {StringResources.getString("grid.GridDesigner.21"), StringResources.getString("grid.GridDesigner.22")});
      directionCombo.setItems(new String[]
                               {StringResources.getString("grid.GridDesigner.23"), StringResources.getString("grid.GridDesigner.24")});
      lengthLabelText = StringResources.getString("grid.GridDesigner.25");
      unitLabelText = StringResources.getString("grid.GridDesigner.26");
      toolState.applyColorScheme(project.getDisplayHelper());
      // The dialog opens over the exact bounds of its owner frame.
      setBounds(parent.getX(), parent.getY(), parent.getWidth(), parent.getHeight());
      // The cover button appears only when the Floor Covers plug-in is enabled. applySettingLine
      // checks the same plug-in before loading a COVR line.
      coverButton.setVisible(project.getAppSettings().isPlugInEnabled("Floor Covers"));
      bottomBar.setBackground(project.getDisplayHelper().getBackgroundColor());
      // Cleared again because initComponents selects combo indices after their item listeners are
      // attached, and those handlers may already have set dirty.
      dirty = false;
      startupTimer.setRepeats(false);
      startupTimer.start();
      saveViewOptionsCheckBox.setSelected(project.getAppSettings().getDisplayBool("SaveRealViewOptions", true));
      // The option to save view settings is offered only in perspective view. Its initial state
      // comes from the stored SaveRealViewOptions preference, which defaults to true.
      saveViewOptionsCheckBox.setVisible(project.getAppSettings().isPerspectiveView());
      WindowUtils.bindButtons(getRootPane(), saveButton, openButton);
    } catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Builds the component tree, attaches listeners, creates the default markers and pushes the
   * starting grid values. Listeners are attached before the default indices are selected, so the
   * selection calls can reach the handlers.
   */
  private void initComponents()
  {
    getContentPane().setLayout(rootLayout);
    setSize(new Dimension(872, 488));
    // The canvas is created first because addMarker, updateCanvas and the layout code below all
    // use it.
    canvas = new GridCanvas(this);
    zoomInButton.setFocusable(false);
    zoomInButton.setIcon(new ImageIcon(iconPath + "zoomIn.png"));
    zoomInButton.setMargin(new Insets(2, 2, 2, 2));
    zoomInButton.setSize(20, 20);
    zoomOutButton.setFocusable(false);
    zoomOutButton.setIcon(new ImageIcon(iconPath + "zoomOut.png"));
    zoomOutButton.setMargin(new Insets(2, 2, 2, 2));
    zoomOutButton.setSize(20, 20);
    gridUpButton.setFocusable(false);
    gridUpButton.setIcon(new ImageIcon(iconPath + "gridUp.png"));
    gridUpButton.setMargin(new Insets(2, 2, 2, 2));
    gridUpButton.setSize(20, 20);
    gridDownButton.setFocusable(false);
    gridDownButton.setIcon(new ImageIcon(iconPath + "gridDown.png"));
    gridDownButton.setMargin(new Insets(2, 2, 2, 2));
    gridDownButton.setSize(20, 20);
    headerLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
    headerLabel.setHorizontalAlignment(SwingConstants.CENTER);
    headerLabel.setText(StringResources.getString("grid.GridDesigner.32"));
    widthLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
    widthLabel.setMaximumSize(new Dimension(75, 15));
    widthLabel.setMinimumSize(new Dimension(75, 15));
    widthLabel.setPreferredSize(new Dimension(75, 15));
    widthLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    widthLabel.setText(StringResources.getString("grid.GridDesigner.34"));
    heightLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
    heightLabel.setMaximumSize(new Dimension(75, 15));
    heightLabel.setMinimumSize(new Dimension(75, 15));
    heightLabel.setPreferredSize(new Dimension(75, 15));
    heightLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    heightLabel.setText(StringResources.getString("grid.GridDesigner.36"));
    lengthPromptLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
    lengthPromptLabel.setText(StringResources.getString("grid.GridDesigner.38"));
    sizeLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
    sizeLabel.setMaximumSize(new Dimension(65, 15));
    sizeLabel.setMinimumSize(new Dimension(65, 15));
    sizeLabel.setPreferredSize(new Dimension(65, 15));
    sizeLabel.setText(String.valueOf(' ') + lengthLabelText);
    offsetLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
    offsetLabel.setText(StringResources.getString("grid.GridDesigner.41"));
    xSpacingLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
    xSpacingLabel.setMaximumSize(new Dimension(70, 15));
    xSpacingLabel.setMinimumSize(new Dimension(70, 15));
    xSpacingLabel.setPreferredSize(new Dimension(70, 15));
    xSpacingLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    xSpacingLabel.setText(StringResources.getString("grid.GridDesigner.43"));
    ySpacingLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
    ySpacingLabel.setMaximumSize(new Dimension(70, 15));
    ySpacingLabel.setMinimumSize(new Dimension(70, 15));
    ySpacingLabel.setPreferredSize(new Dimension(70, 15));
    ySpacingLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    ySpacingLabel.setText(StringResources.getString("grid.GridDesigner.45"));
    offsetXLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
    offsetXLabel.setMaximumSize(new Dimension(60, 15));
    offsetXLabel.setMinimumSize(new Dimension(60, 15));
    offsetXLabel.setPreferredSize(new Dimension(60, 15));
    offsetXLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    offsetXLabel.setText(StringResources.getString("grid.GridDesigner.47"));
    viewCheckBox.setFont(new Font("Dialog", Font.PLAIN, 11));
    viewCheckBox.setFocusable(false);
    viewCheckBox.setText(StringResources.getString("grid.GridDesigner.49"));
    offsetYLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
    offsetYLabel.setMaximumSize(new Dimension(60, 15));
    offsetYLabel.setMinimumSize(new Dimension(60, 15));
    offsetYLabel.setPreferredSize(new Dimension(60, 15));
    offsetYLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    offsetYLabel.setText(StringResources.getString("grid.GridDesigner.51"));
    fontUpButton.setFocusable(false);
    fontUpButton.setIcon(new ImageIcon(iconPath + "fontUp.png"));
    fontDownButton.setFocusable(false);
    fontDownButton.setIcon(new ImageIcon(iconPath + "fontDown.png"));
    unitsLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
    unitsLabel.setText(StringResources.getString("grid.GridDesigner.57"));
    markerAddButton.setText(StringResources.getString("grid.GridDesigner.58"));
    markerRemoveButton.setText(StringResources.getString("grid.GridDesigner.59"));
    markerPreviewButton.setText(StringResources.getString("grid.GridDesigner.60"));
    markerClearButton.setText(StringResources.getString("grid.GridDesigner.61"));
    coverButton.setText(StringResources.getString("grid.GridDesigner.62"));
    openButton.setText(StringResources.getString("grid.GridDesigner.63"));
    saveButton.setText(StringResources.getString("grid.GridDesigner.64"));
    coverButton.setFont(new Font("Dialog", Font.PLAIN, 11));
    stepLabel.setText(StringResources.getString("grid.GridDesigner.55"));
    coverButton.setFocusable(false);
    markerAddButton.setFont(new Font("Dialog", Font.PLAIN, 11));
    markerAddButton.setFocusable(false);
    markerRemoveButton.setFont(new Font("Dialog", Font.PLAIN, 11));
    markerRemoveButton.setFocusable(false);
    markerPreviewButton.setFont(new Font("Dialog", Font.PLAIN, 11));
    markerPreviewButton.setFocusable(false);
    markerClearButton.setFont(new Font("Dialog", Font.PLAIN, 11));
    markerClearButton.setFocusable(false);
    openButton.setFont(new Font("Dialog", Font.PLAIN, 11));
    openButton.setFocusable(false);
    saveButton.setFont(new Font("Dialog", Font.PLAIN, 11));
    saveButton.setFocusable(false);
    contentPanel.setLayout(canvasLayout);
    centerPanel.setLayout(unitsLayout);
    bottomBar.setLayout(zoomLayout);
    gridPanel.setLayout(unitsBoxLayout);
    topRowPanel.setLayout(topRowLayout);
    fieldsPanel.setLayout(fieldsLayout);
    spacingPanel.setLayout(spacingLayout);
    stylePanel.setLayout(styleBoxLayout);
    middlePanel.setLayout(middleLayout);
    bottomPanel.setLayout(bottomLayout);
    unitsPanel.setLayout(extraLayout);
    toolPanel.setLayout(toolLayout);
    // canvasHost has no layout manager. onCanvasResized places the canvas by hand, and marker
    // lines and value fields are added to it directly.
    canvasHost.setLayout(null);
    southPanel.setLayout(southLayout);
    sidePanel.setLayout(sideLayout);
    gridPanel.setBorder(null);
    topRowPanel.setBorder(BorderFactory.createRaisedBevelBorder());
    middlePanel.setBorder(BorderFactory.createRaisedBevelBorder());
    stylePanel.setBorder(null);
    bottomPanel.setBorder(BorderFactory.createRaisedBevelBorder());
    unitsPanel.setBorder(null);
    zoomPanel.setLayout(zoomBoxLayout);
    markerPanel.setLayout(markerLayout);
    scaleBox.setOpaque(false);
    scaleBox.setMaximumSize(new Dimension(260, 22));
    scaleBox.setMinimumSize(new Dimension(260, 10));
    scaleBox.setLayout(new BoxLayout(scaleBox, BoxLayout.X_AXIS));
    scaleBox.setPreferredSize(new Dimension(260, 10));
    southPanel.setBorder(BorderFactory.createLoweredBevelBorder());
    // Placeholder background. The full constructor replaces it with the display helper's
    // background colour.
    bottomBar.setBackground(Color.orange);
    bottomBar.setBorder(panelBorder);
    styleBox.setLayout(styleLayout);
    sizeHeaderLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
    sizeHeaderLabel.setHorizontalAlignment(SwingConstants.CENTER);
    sizeHeaderLabel.setText(StringResources.getString("grid.GridDesigner.73"));
    offsetHeaderLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
    offsetHeaderLabel.setHorizontalAlignment(SwingConstants.CENTER);
    offsetHeaderLabel.setText(StringResources.getString("grid.GridDesigner.75"));
    extraPanel.setLayout(extraBoxLayout);
    xOffsetField.setFont(new Font("Dialog", Font.PLAIN, 11));
    xOffsetField.setMaximumSize(new Dimension(40, 20));
    xOffsetField.setMinimumSize(new Dimension(40, 20));
    xOffsetField.setPreferredSize(new Dimension(40, 20));
    xSpacingField.setFont(new Font("Dialog", Font.PLAIN, 11));
    xSpacingField.setMaximumSize(new Dimension(40, 20));
    xSpacingField.setMinimumSize(new Dimension(40, 20));
    xSpacingField.setPreferredSize(new Dimension(40, 20));
    yOffsetField.setFont(new Font("Dialog", Font.PLAIN, 11));
    yOffsetField.setMaximumSize(new Dimension(40, 20));
    yOffsetField.setMinimumSize(new Dimension(40, 20));
    yOffsetField.setPreferredSize(new Dimension(40, 20));
    ySpacingField.setFont(new Font("Dialog", Font.PLAIN, 11));
    ySpacingField.setMaximumSize(new Dimension(40, 20));
    ySpacingField.setMinimumSize(new Dimension(40, 20));
    ySpacingField.setPreferredSize(new Dimension(40, 20));
    unitCombo.setFont(new Font("Dialog", Font.PLAIN, 11));
    unitCombo.setMaximumSize(new Dimension(90, 19));
    unitCombo.setMinimumSize(new Dimension(90, 19));
    unitCombo.setPreferredSize(new Dimension(90, 19));
    styleCombo.setFont(new Font("Dialog", Font.PLAIN, 11));
    styleCombo.setMaximumSize(new Dimension(90, 19));
    styleCombo.setMinimumSize(new Dimension(90, 19));
    styleCombo.setPreferredSize(new Dimension(90, 19));
    stepCombo.setFont(new Font("Dialog", Font.PLAIN, 11));
    stepCombo.setMaximumSize(new Dimension(90, 19));
    stepCombo.setMinimumSize(new Dimension(90, 19));
    stepCombo.setPreferredSize(new Dimension(90, 19));
    directionCombo.setFont(new Font("Dialog", Font.PLAIN, 11));
    directionCombo.setMaximumSize(new Dimension(100, 19));
    directionCombo.setMinimumSize(new Dimension(100, 19));
    directionCombo.setPreferredSize(new Dimension(100, 19));
    markerLabel.setText(StringResources.getString("grid.GridDesigner.141") + " ");
    showMarkerCheckBox.setText(StringResources.getString("grid.GridDesigner.145"));
    showMarkerCheckBox.addActionListener(new DesignerActionListenerC(this));
    markerTextLabel.setText(StringResources.getString("grid.GridDesigner.142") + "  ");
    markerHintLabel.setText(StringResources.getString("grid.GridDesigner.143"));
    showMarkerCheckBox.setFont(new Font("Dialog", Font.PLAIN, 11));
    markerLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
    markerTextLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
    markerHintLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
    markerTextField.setFont(new Font("Dialog", Font.PLAIN, 11));
    markerTextField.addKeyListener(new DesignerKeyReleaseAdapter(this));
    showMarkerCheckBox.setPreferredSize(new Dimension(100, 19));
    markerTextField.setPreferredSize(new Dimension(30, 19));
    markerPanel.setOpaque(false);
    extraPanel.add(offsetXLabel);
    extraPanel.add(directionCombo);
    unitsPanel.add(offsetYLabel);
    unitsPanel.add(fontUpButton);
    unitsPanel.add(fontDownButton);
    bottomPanel.add(stepLabel);
    bottomPanel.add(offsetHeaderLabel);
    bottomPanel.add(unitsPanel);
    bottomPanel.add(extraPanel);
    stylePanel.add(ySpacingLabel);
    stylePanel.add(styleCombo);
    styleBox.add(xSpacingLabel);
    styleBox.add(stepCombo);
    topRowPanel.add(headerLabel);
    topRowPanel.add(spacingPanel);
    topRowPanel.add(fieldsPanel);
    middlePanel.add(sizeHeaderLabel);
    middlePanel.add(gridPanel);
    middlePanel.add(stylePanel);
    middlePanel.add(styleBox);
    fieldsPanel.add(widthLabel);
    fieldsPanel.add(xSpacingField);
    fieldsPanel.add(lengthPromptLabel);
    fieldsPanel.add(ySpacingField);
    fieldsPanel.add(sizeLabel);
    spacingPanel.add(heightLabel);
    spacingPanel.add(xOffsetField);
    spacingPanel.add(offsetLabel);
    spacingPanel.add(yOffsetField);
    spacingPanel.add(unitCombo);
    centerPanel.add(topRowPanel);
    centerPanel.add(middlePanel);
    centerPanel.add(bottomPanel);
    sidePanel.add(viewCheckBox, BorderLayout.WEST);
    bottomBar.add(zoomPanel, BorderLayout.EAST);
    bottomBar.add(markerPanel, BorderLayout.WEST);
    southPanel.add(centerPanel, BorderLayout.CENTER);
    southPanel.add(sidePanel, BorderLayout.SOUTH);
    contentPanel.add(southPanel, BorderLayout.NORTH);
    toolPanel.add(zoomInButton);
    toolPanel.add(zoomOutButton);
    toolPanel.add(gridUpButton);
    toolPanel.add(gridDownButton);
    markerPanel.add(unitsLabel);
    markerPanel.add(markerAddButton);
    markerPanel.add(markerRemoveButton);
    markerPanel.add(markerPreviewButton);
    markerPanel.add(scaleBox);
    scaleBox.add(saveViewOptionsCheckBox);
    // A zero preferred size lets the surrounding X-axis BoxLayout decide how wide this check box
    // is inside scaleBox.
    saveViewOptionsCheckBox.setPreferredSize(new Dimension(0, 0));
    saveViewOptionsCheckBox.setOpaque(false);
    saveViewOptionsCheckBox.setFont(new java.awt.Font("", Font.PLAIN, 11));
    saveViewOptionsCheckBox.setText(StringResources.getString("grid.GridDesigner.144"));
    markerPanel.add(markerClearButton);
    markerPanel.add(coverButton);
    zoomPanel.add(saveButton);
    zoomPanel.add(openButton);
    canvasHost.add(canvas, null);
    contentPanel.add(bottomBar, BorderLayout.SOUTH);
    contentPanel.add(canvasHost, BorderLayout.CENTER);
    canvasHost.addComponentListener(new DesignerResizeAdapter(this));
    openButton.addActionListener(new DesignerActionListenerB(this));
    saveButton.addActionListener(new DesignerActionForwarder(this));
    zoomInButton.addMouseListener(new DesignerMousePressAdapterF(this));
    zoomOutButton.addMouseListener(new DesignerMousePressAdapterG(this));
    gridUpButton.addMouseListener(new DesignerMousePressAdapterH(this));
    gridDownButton.addMouseListener(new DesignerPressAdapter(this));
    ySpacingField.addFocusListener(new DesignerFocusAdapter(this));
    xSpacingField.addFocusListener(new SecondDesignerFocusAdapter(this));
    yOffsetField.addFocusListener(new ThirdDesignerFocusAdapter(this));
    xOffsetField.addFocusListener(new FourthDesignerFocusAdapter(this));
    fontUpButton.addMouseListener(new DesignerGuidePressAdapter(this));
    fontDownButton.addMouseListener(new DesignerHidePressAdapter(this));
    unitsPanel.add(markerSpacer);
    markerSpacer.setMaximumSize(new Dimension(50, 10));
    markerSpacer.setPreferredSize(new Dimension(50, 0));
    unitsPanel.add(markerToggle);
    markerToggle.addActionListener(new DesignerResetListener(this));
    markerToggle.setFont(new Font("Dialog", Font.PLAIN, 11));
    markerToggle.setText(StringResources.getString("grid.GridDesigner.85"));
    viewCheckBox.addItemListener(new DesignerItemForwarderC(this));
    markerClearButton.addMouseListener(new DesignerMousePressAdapter(this));
    coverButton.addMouseListener(new DesignerMousePressAdapterB(this));
    stepCombo.addItemListener(new DesignerItemListener(this));
    styleCombo.addItemListener(new DesignerItemForwarderB(this));
    directionCombo.addItemListener(new DesignerItemForwarderC(this));
    unitCombo.addItemListener(new DesignerItemForwarderD(this));
    markerAddButton.addMouseListener(new DesignerMousePressAdapterC(this));
    markerRemoveButton.addMouseListener(new DesignerMousePressAdapterD(this));
    markerPreviewButton.addMouseListener(new DesignerMousePressAdapterE(this));
    // The fields start from the values already in gridSettings. onFieldFocusLost later writes
    // edits back the other way.
    xSpacingField.setText(Integer.toString(gridSettings.xSpacing));
    xOffsetField.setText(Integer.toString(gridSettings.xOffset));
    ySpacingField.setText(Integer.toString(gridSettings.ySpacing));
    yOffsetField.setText(Integer.toString(gridSettings.yOffset));
    // Eight template markers, one for each (type, orientation) pair that has a load keyword: 0/0
    // VTMJ, 1/0 VTMN, 0/1 HZMJ, 1/1 HZMN, 2/1 HZHS, 4/1 HZHM, 4/0 VTHM and 6/1 HZTK. They are
    // never setSelected here, so they are kept apart from the file's own markers.
    addMarker(0, 0);
    addMarker(1, 0);
    addMarker(0, 1);
    addMarker(1, 1);
    addMarker(2, 1);
    addMarker(4, 1);
    addMarker(4, 0);
    addMarker(6, 1);
    // Selecting the defaults after the listeners are attached lets the item handlers set up canvas
    // mode, style index and labels.
    stepCombo.setSelectedIndex(0);
    styleCombo.setSelectedIndex(GridPainter.defaultStyle);
    directionCombo.setSelectedIndex(0);
    unitCombo.setSelectedIndex(0);
    // Activates every marker and copies the background and secondary colours from toolState into
    // the canvas.
    updateCanvas();
    getContentPane().add(contentPanel, BorderLayout.CENTER);
    sidePanel.add(toolPanel, BorderLayout.EAST);
    sidePanel.add(optionsPanel);
    optionsPanel.add(markerLabel);
    optionsPanel.add(showMarkerCheckBox);
    optionsPanel.add(markerTextLabel);
    optionsPanel.add(markerTextField);
    optionsPanel.add(markerHintLabel);
    // Combo index 0 is step 1, so the stored step is always one more than the selected index.
    gridSettings.setStep(stepCombo.getSelectedIndex() + 1); //use 1 based selected index
  }

  /**
   * Releases the canvas buffer before the normal window disposal.
   */
  @Override
  public void dispose()
  {
    canvas.flushBuffer();
    super.dispose();
  }

  /**
   * Package-level entry point that other classes in the grid package use to recompute visible
   * rows.
   */
  void refreshRows()
  {
    recalcRows();
  }

  /**
   * Parses a field as an int. On failure it beeps, puts back the text saved at focus gain and
   * parses that instead. For example, typing "abc" over "20" gives 20. If the restored text is not
   * an integer either, the second parse throws to the caller.
   */
  private int parseFieldValue(JTextField field)
  {
    int value;
    try
    {
      value = Integer.parseInt(field.getText());
    } catch (Exception e)
    {
      getToolkit().beep();
      field.setText(lastText);
      value = Integer.parseInt(field.getText());
    }
    return value;
  }

  /**
   * Returns the grid to an unselected state: it hides the marker options, clears the canvas
   * selection, repositions every marker and deactivates them.
   */
  void resetGrid()
  {
    setOptionsVisible(false);
    canvas.resetSelection();
    updateMarkers();
    refreshMarkers();
  }

  /**
   * Creates a marker and adds its parts to two containers. The handle always goes on the canvas
   * and the line on canvasHost. A type-0 marker puts its value field and that field's mirror on
   * the canvas, while other types put the value field on canvasHost. removeMarker must undo
   * exactly this split.
   */
  DesignerDivisionLine addMarker(int markerType, int orientation)
  {
    DesignerDivisionLine newLine = new DesignerDivisionLine(this, markerType, orientation);
    canvas.add(newLine.getHandle());
    canvasHost.add(newLine);
    if (markerType == 0)
    {
      canvas.add(newLine.getValueField());
      canvas.add(newLine.getValueField().getMirror());
    } else
    {
      canvasHost.add(newLine.getValueField());
    }
    // Registering the marker in the vector makes it part of the position, label, activation and
    // save loops.
    markers.addElement(newLine);
    canvasHost.repaint();
    return newLine;
  }

  /**
   * Detaches a marker from the vector and from whichever containers addMarker used for its type,
   * then repaints. It hides the options panel first, because the removed marker may be the one
   * whose options are showing.
   */
  void removeMarker(DesignerDivisionLine line)
  {
    setOptionsVisible(false);
    markers.removeElement(line);
    canvas.remove(line.getHandle());
    canvasHost.remove(line);
    if (line.getType() == 0)
    {
      canvas.remove(line.getValueField());
      canvas.remove(line.getValueField().getMirror());
    } else
    {
      canvasHost.remove(line.getValueField());
    }
    canvas.remove(line.getValueField());
    canvasHost.repaint();
  }

  /**
   * Converts a pixel offset into cell units by dividing by cellWidth, the inverse of
   * getPixelOffsetX.
   */
  void setOffsetX(int offset)
  {
    offsetX = offset / gridSettings.cellWidth;
  }

  /**
   * Stores a pixel offset in cell units. secondary picks which vertical offset receives it.
   */
  void setOffset(int offset, boolean secondary)
  {
    if (secondary)
    {
      secondaryOffset = offset / gridSettings.cellHeight;
    } else
    {
      primaryOffset = offset / gridSettings.cellHeight;
    }
  }

  /**
   * Converts the stored cell offset to pixels with rounding. For example, -4 cells × 20 pixels
   * gives -80.
   */
  int getPixelOffsetX()
  {
    return Math.round(offsetX * gridSettings.cellWidth);
  }

  /**
   * Pixel form of the primary or secondary vertical offset. For example, the default primary -2
   * with a cellHeight of 15 gives -30.
   */
  int getPixelOffset(boolean secondary)
  {
    if (secondary)
    {
      return Math.round(secondaryOffset * gridSettings.cellHeight);
    }
    return Math.round(primaryOffset * gridSettings.cellHeight);
  }

  /**
   * Asks every marker to rebuild its label text, which is needed after the row count or grid
   * geometry changes.
   */
  final void resetMarkers()
  {
    for (int i = 0; i < markers.size(); i++)
    {
      ( (DesignerDivisionLine) markers.elementAt(i)).refreshLabel();
    }
  }

  /**
   * Deactivates every marker. updateCanvas does the opposite.
   */
  final void refreshMarkers()
  {
    for (int i = 0; i < markers.size(); i++)
    {
      ( (DesignerDivisionLine) markers.elementAt(i)).deactivate();
    }
  }

  /**
   * Moves every marker to match the current grid geometry. Call it after any zoom, shift, resize
   * or offset change.
   */
  public void updateMarkers()
  {
    for (int i = 0; i < markers.size(); i++)
    {
      ( (DesignerDivisionLine) markers.elementAt(i)).updatePosition();
    }
  }

  /**
   * Recomputes how many rows fit from the canvas graphics, its font and the current scale. Labels
   * are rebuilt only when the count actually changes, which avoids relabelling on every
   * repaint-driven call.
   */
  private void recalcRows()
  {
    int rowCount = gridSettings.computeVisibleRows(canvas.getGraphics(), canvas.getFont(), scale);
    if (rowCount != visibleRows)
    {
      visibleRows = rowCount;
      resetMarkers();
    }
  }

  /**
   * Drops the cover image and resets the canvas painter. The dialog becomes dirty only if a cover
   * was actually present.
   */
  private void clearCover()
  {
    if (coverPath != null)
    {
      dirty = true;
    }
    coverPath = null;
    canvas.resetPainter();
  }

  /**
   * Loads a cover image, resolving the path first. A null path clears an existing cover, and does
   * nothing when there is none. A path that cannot be used as given is normalized and resolved
   * against the application paths. If that also fails, a message is shown and nothing changes. The
   * path is recorded and the dialog marked dirty only when the canvas reports a successful load.
   */
  private void loadCover(String path)
  {
    if (path == null)
    {
      if (coverPath == null)
      {
        return;
      }
      clearCover();
    } else if (!FileUtils.isUsable(path))
    {
      String resolved = project.getAppPaths().resolveFilePath(FileUtils.normalizePath(path));
      if (!FileUtils.isUsable(resolved))
      {
        JOptionPane.showMessageDialog(ownerFrame, StringResources.getString("grid.GridDesigner.92") + path);
        return;
      }
      path = resolved;
    }
    if (canvas.loadImage(path))
    {
      coverPath = path;
      dirty = true;
    }
    // The canvas buffer is invalidated so the next paint redraws with or without the new image.
    canvas.invalidateBuffer();
  }

  /**
   * Saves to the current file, or asks for a name when there is none yet. It returns true only
   * when the file was written. When view options are to be saved, ConfirmSaveDialog first sets
   * viewMode, and -1 aborts the whole save.
   */
  private boolean saveCurrentFile()
  {
    if (saveViewOptionsCheckBox.isSelected())
    {
      viewMode = (new ConfirmSaveDialog(project, scene, defaultScene)).confirm();
      if (viewMode == -1)
      {
        return false;
      }
    }
    if (filePath != null)
    {
      try
      {
        // The options panel is hidden before the snapshot is taken, so no marker stays in an edit
        // state.
        setOptionsVisible(false);
        GridModel settings = buildSettingsFile();
        settings.saveToFile(filePath);
        dirty = false;
        return true;
      } catch (IOException ex)
      {
        JOptionPane.showMessageDialog(this, ex.getMessage(), StringResources.getString("grid.GridDesigner.93"), JOptionPane.ERROR_MESSAGE);
        return false;
      }
    } else
    {
      return showSaveDialog();
    }
  }

  /**
   * Asks for a file name and saves there, forcing the grd extension on the chosen name. It returns
   * false if the user cancels or the write fails. A chosen name becomes filePath even if the write
   * then fails.
   */
  private boolean showSaveDialog()
  {
    FileDialog fileDialog = new FileDialog(ownerFrame, StringResources.getString("grid.GridDesigner.94"), FileDialog.SAVE);
    fileDialog.setFilenameFilter(new GridFileFilter(this));
    fileDialog.setDirectory(project.getAppPaths().getOpenDirectory());
    fileDialog.setVisible(true);
    String fileName = fileDialog.getFile();
    if (fileName != null)
    {
      String folder = fileDialog.getDirectory();
      filePath = folder + FileUtils.withExtension(fileName, "grd");
      try
      {
        setOptionsVisible(false);
        GridModel settings = buildSettingsFile();
        settings.saveToFile(filePath);
        dirty = false;
        return true;
      } catch (IOException ex)
      {
        JOptionPane.showMessageDialog(this, ex.getMessage(), StringResources.getString("grid.GridDesigner.96"), JOptionPane.ERROR_MESSAGE);
        return false;
      }
    }
    return false;
  }

  /**
   * Lets the user pick a grid file and load it. It returns true only after a successful load,
   * which also clears dirty.
   */
  private boolean showOpenDialog()
  {
    setOptionsVisible(false);
    FileDialog fileDialog = new FileDialog(ownerFrame, StringResources.getString("grid.GridDesigner.97"), FileDialog.LOAD);
    GridFileFilter filter = new GridFileFilter(this);
    fileDialog.setFilenameFilter(filter);
    fileDialog.setDirectory(project.getAppPaths().getOpenDirectory());
    fileDialog.setVisible(true);
    String fileName = fileDialog.getFile();
    if (fileName == null)
    {
      return false;
    }
    // FileDialog may not apply a FilenameFilter on every platform, so the chosen name is checked
    // again here and rejected with the filter's description.
    if (!filter.accept(null, fileName))
    {
      JOptionPane.showMessageDialog(ownerFrame, filter.getDescription());
      return false;
    }
    String newPath = fileDialog.getDirectory() + fileName;
    if (!FileUtils.isUsable(newPath))
    {
      return false;
    }
    // filePath is replaced before reading, so a later Save targets the opened file.
    filePath = newPath;
    try
    {
      // loadFile is followed by updateCanvas so the newly added markers are activated and the
      // colours read from the file reach the canvas.
      loadFile(new GridModel(filePath));
      updateCanvas();
      dirty = false;
      return true;
    } catch (IOException ex)
    {
      JOptionPane.showMessageDialog(this, ex.getMessage(), StringResources.getString("grid.GridDesigner.98"), JOptionPane.ERROR_MESSAGE);
      return false;
    }
  }

  private void setOptionsVisible(boolean visible)
  {
    optionsPanel.setVisible(visible);
  }

  /**
   * Records the result and hides the dialog. For a modal dialog this returns control to the code
   * that showed it, which can then call getDialogResult.
   */
  private void closeWithResult(int result)
  {
    dialogResult = result;
    setVisible(false);
  }

  /**
   * Opens the colour dialog. The dialog is marked dirty when that dialog reports MODE_CANCEL
   * afterwards.
   */
  void onToolPressed(MouseEvent e)
  {
    toolState.open();
    if (toolState.getMode() == GridColorDialog.MODE_CANCEL)
    {
      dirty = true;
    }
  }

  /**
   * Chooses a cover image. If the user cancels the file dialog while a cover is loaded, they are
   * asked whether to remove that cover. A chosen name must pass the image filter and be usable
   * before loadCover runs.
   */
  void onOpenCoverClicked(MouseEvent e)
  {
    FileDialog fileDialog = new FileDialog(ownerFrame, StringResources.getString("grid.GridDesigner.99"), FileDialog.LOAD);
    ImageFileFilter filter = new ImageFileFilter(this);
    fileDialog.setFilenameFilter(filter);
    fileDialog.setDirectory(project.getAppPaths().getGridDirectory());
    fileDialog.setVisible(true);
    String fileName = fileDialog.getFile();
    if (fileName == null && coverPath != null)
    {
      if (JOptionPane.showConfirmDialog(this, StringResources.getString("grid.GridDesigner.100"), StringResources.getString("grid.GridDesigner.101"),
                                        JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
      {
        clearCover();
      }
    }
    if (fileName == null)
    {
      return;
    }
    if (!filter.accept(null, fileName))
    {
      JOptionPane.showMessageDialog(ownerFrame, filter.getDescription());
      return;
    }
    String newPath = fileDialog.getDirectory() + fileName;
    if (!FileUtils.isUsable(newPath))
    {
      return;
    }
    loadCover(newPath);
  }

  /**
   * Moves the grid by -10 through gridSettings, then recomputes rows, the canvas frame, marker
   * positions and labels. The order matters: labels depend on the row count and positions computed
   * just before them.
   */
  void onGridShiftBack(MouseEvent e)
  {
    gridSettings.shift(-10);
    refreshRows();
    canvas.updateFrame();
    updateMarkers();
    resetMarkers();
    canvas.repaint();
  }

  /**
   * Same sequence as onGridShiftBack with a shift of +10. It does not mark the dialog dirty.
   */
  void onGridShiftForward(MouseEvent e)
  {
    gridSettings.shift(10);
    refreshRows();
    canvas.updateFrame();
    updateMarkers();
    resetMarkers();
    canvas.repaint();
  }

  /**
   * Zooms out by 5 with no lower limit. Only the frame and marker positions are refreshed, since
   * labels do not depend on zoom.
   */
  void onZoomOut(MouseEvent e)
  {
    zoomLevel -= 5;
    gridSettings.setZoom(zoomLevel);
    canvas.updateFrame();
    updateMarkers();
    canvas.repaint();
  }

  /**
   * Zooms in by 5 with no upper limit, then refreshes the frame and marker positions.
   */
  final void onZoomIn(MouseEvent e)
  {
    zoomLevel += 5;
    gridSettings.setZoom(zoomLevel);
    canvas.updateFrame();
    updateMarkers();
    canvas.repaint();
  }

  /**
   * Raises scale by 0.33 up to a cap of 10, then recomputes rows. For example, 9.9 becomes 10.23
   * and is clamped to 10.
   */
  final void onScaleUp(MouseEvent e)
  {
    scale += .33f;
    if (scale > 10)
    {
      scale = 10;
    }
    recalcRows();
    canvas.repaint();
    dirty = true;
  }

  /**
   * Lowers scale by 0.33 down to a floor of 0.33. For example, starting from 2 the steps are about
   * 1.67, 1.34, 1.01, 0.68 and 0.35, and the next press would give about 0.02, which is clamped to
   * 0.33.
   */
  final void onScaleDown(MouseEvent e)
  {
    scale -= .33f;
    if (scale < .33)
    {
      scale = .33f;
    }
    recalcRows();
    canvas.repaint();
    dirty = true;
  }

  /**
   * Opens another file, asking to save first when there are unsaved edits. Yes opens only if the
   * save succeeded, No opens without saving, and Cancel or a closed prompt does nothing.
   */
  final void onNewClicked(MouseEvent e)
  {
    if (dirty)
    {
      int choice = JOptionPane.showConfirmDialog(this, StringResources.getString("grid.GridDesigner.102"));
      if (choice == JOptionPane.YES_OPTION && saveCurrentFile()) //save first
      {
        showOpenDialog();
      }
      if (choice == JOptionPane.NO_OPTION) //don't save
      {
        showOpenDialog();
      }
    } else
    {
      showOpenDialog();
    }
  }

  final void onSaveClicked(MouseEvent e)
  {
    saveCurrentFile();
  }

  /**
   * Always asks for a new name, bypassing both filePath and the view-option confirmation.
   */
  final void onSaveAsClicked(MouseEvent e)
  {
    showSaveDialog();
  }

  /**
   * Closes the dialog. Yes closes with result 1 only after a successful save, and No closes with
   * CANCEL_OPTION. When nothing is dirty, confirmDiscard returns NO_OPTION, so OK on an unchanged
   * dialog also returns CANCEL_OPTION. Cancel keeps the dialog open.
   */
  void onOkClicked(ActionEvent e)
  {
    int choice = confirmDiscard();
    if (choice == JOptionPane.YES_OPTION && saveCurrentFile()) //save first
    {
      closeWithResult(1);
    }
    if (choice == JOptionPane.NO_OPTION) //don't save
    {
      closeWithResult(JOptionPane.CANCEL_OPTION);
    }
  }

  /**
   * Stores the save-view-options preference and closes with result 1, without saving or asking.
   */
  void onApplyOptions(ActionEvent e)
  {
    project.getAppSettings().setDisplayBool("SaveRealViewOptions", saveViewOptionsCheckBox.isSelected());
    closeWithResult(1);
  }

  /**
   * Returns the user's Yes/No/Cancel answer when there are unsaved edits. Otherwise it returns
   * NO_OPTION, so callers take their "don't save" branch without a prompt.
   */
  private int confirmDiscard()
  {
    if (dirty)
    {
      return JOptionPane.showConfirmDialog(this, StringResources.getString("grid.GridDesigner.103"));
    }
    return JOptionPane.NO_OPTION;
  }

  /**
   * Custom window-event handling. Activation events are posted back onto the system event queue. A
   * close request reaches super, and so actually closes, only after Yes with a successful save or
   * after No. Other window event IDs are not passed to super.
   */
  @Override
  protected void processWindowEvent(WindowEvent e)
  {
    if (e.getID() == WindowEvent.WINDOW_ACTIVATED)
    {
      Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(e);
    }
    if (e.getID() == WindowEvent.WINDOW_CLOSING)
    {
      int choice = confirmDiscard();
      if (choice == JOptionPane.YES_OPTION && saveCurrentFile()) //save first
      {
        dialogResult = 1;
        super.processWindowEvent(e);
      }
      if (choice == JOptionPane.NO_OPTION) //don't save
      {
        dialogResult = JOptionPane.CANCEL_OPTION;
        super.processWindowEvent(e);
      }
    }
  }

  /**
   * Commits an edited numeric field on focus loss. Only the field that lost focus is compared with
   * its gridSettings value, and a value that differs is written back and marks the dialog dirty.
   * For example, retyping the same spacing leaves dirty unchanged.
   */
  void onFieldFocusLost(FocusEvent e)
  {
    JTextField field = (JTextField) e.getComponent();
    int newValue = parseFieldValue(field);
    if (field == xSpacingField)
    {
      if (gridSettings.xSpacing != newValue)
      {
        gridSettings.setXSpacing(newValue);
        dirty = true;
      }
    }
    if (field == xOffsetField)
    {
      if (gridSettings.xOffset != newValue)
      {
        gridSettings.setXOffset(newValue);
        dirty = true;
      }
    }
    if (field == ySpacingField)
    {
      if (gridSettings.ySpacing != newValue)
      {
        gridSettings.setYSpacing(newValue);
        dirty = true;
      }
    }
    if (field == yOffsetField)
    {
      if (gridSettings.yOffset != newValue)
      {
        gridSettings.setYOffset(newValue);
        dirty = true;
      }
    }
  }

  /**
   * Saves the current text for parseFieldValue to restore, then selects up to the first eight
   * characters. Swing clamps the end to the text length, so typing replaces a short number.
   */
  void onFieldFocusGained(FocusEvent e)
  {
    JTextField field = (JTextField) e.getComponent();
    lastText = field.getText();
    field.setSelectionStart(0);
    field.setSelectionEnd(8);
  }

  /**
   * JComboBox reports a change as a DESELECTED and then a SELECTED event. Acting only on SELECTED
   * updates the step once. For example, index 2 stores step 3.
   */
  void onStepChanged(ItemEvent e)
  {
    if (e.getStateChange() == ItemEvent.SELECTED)
    {
      gridSettings.setStep(( (HeavyweightComboBox) e.getSource()).getSelectedIndex() + 1); //use 1 based selected index
      dirty = true;
    }
  }

  /**
   * Passes the selected index to the canvas mode. It is not filtered by state change, so it runs
   * for both events of a selection change.
   */
  void onCoverStyleChanged(ItemEvent e)
  {
    canvas.setMode( ( (HeavyweightComboBox) e.getSource()).getSelectedIndex());
    dirty = true;
  }

  /**
   * Stores the new style index and deactivates the markers so they are redrawn in the new style.
   */
  void onDotStyleChanged(ItemEvent e)
  {
    styleIndex = ( (HeavyweightComboBox) e.getSource()).getSelectedIndex();
    refreshMarkers();
    canvas.repaint();
    dirty = true;
  }

  /**
   * Any change routed here only marks the dialog dirty.
   */
  void onOptionChanged(ItemEvent e)
  {
    dirty = true;
  }

  /**
   * Loads the length and unit label texts that match the selected index and shows the length text.
   * The unit index is then copied into gridSettings, so unit-dependent drawing and getUnitLabel
   * agree.
   */
  void onDirectionChanged(ItemEvent e)
  {
    labelIndex = ( (HeavyweightComboBox) e.getSource()).getSelectedIndex();
    if (labelIndex == 0)
    {
      lengthLabelText = StringResources.getString("grid.GridDesigner.104");
      unitLabelText = StringResources.getString("grid.GridDesigner.105");
      sizeLabel.setText(lengthLabelText);
    } else if (labelIndex == 1)
    {
      lengthLabelText = StringResources.getString("grid.GridDesigner.106");
      unitLabelText = StringResources.getString("grid.GridDesigner.107");
      sizeLabel.setText(lengthLabelText);
    } else if (labelIndex == 2)
    {
      lengthLabelText = StringResources.getString("grid.GridDesigner.108");
      unitLabelText = StringResources.getString("grid.GridDesigner.109");
      sizeLabel.setText(lengthLabelText);
    }
    canvas.repaint();
    gridSettings.setUnitIndex(labelIndex);
    dirty = true;
  }

  /**
   * Shows or hides the selected marker's value to match the check box. It does nothing when no
   * marker is selected.
   */
  void onMarkerSettingChanged(ActionEvent e)
  {
    if (selectedMarker != null)
    {
      selectedMarker.setValueVisible(showMarkerCheckBox.isSelected());
    }
  }

  /**
   * Copies the text field into the selected marker on each key release, so the marker follows
   * typing without a commit step.
   */
  void onMarkerTextChanged(KeyEvent e)
  {
    if (selectedMarker != null)
    {
      selectedMarker.setValueText(markerTextField.getText());
    }
  }

  /**
   * Applies the marker toggle to every division line on canvasHost. It finds the lines by scanning
   * that container's components rather than the markers vector, then repaints the whole dialog.
   */
  final void applyMarkerOption()
  {
    Component comp;
    for (int i = 0; i < canvasHost.getComponentCount(); i++)
    {
      comp = canvasHost.getComponent(i);
      if (DesignerDivisionLine.class.isInstance(comp))
      {
        ( (DesignerDivisionLine) comp).getValueField().setVisible(markerToggle.isSelected());
      }
    }
    repaint();
  }

  /**
   * Applies one settings line. Every keyword is four distinct letters, so at most one branch
   * matches and unknown lines are ignored. Numeric fields are read by position after the keyword.
   * A colour occupies three positions, which is why GRID reads its colour at 7 after six numbers.
   */
  private void applySettingLine(String selectedLine)
  {
    if (selectedLine.startsWith("TITL"))
    {
      // Everything after "TITL " is appended to the localized title prefix.
      setTitle(StringResources.getString("grid.GridDesigner.111") + selectedLine.substring("TITL ".length()));
    }
    // A UNIT line has the unit index in field 1 and the direction index in field 2, the same order
    // buildSettingsFile writes.
    if (selectedLine.startsWith("UNIT"))
    {
      int val = GridModel.getInt(selectedLine, 1);
      unitCombo.setSelectedIndex(val);
      directionCombo.setSelectedIndex(GridModel.getInt(selectedLine, 2));
      gridSettings.setUnitIndex(GridModel.getInt(selectedLine, 1));
      styleIndex = directionCombo.getSelectedIndex();
    }
    if (selectedLine.startsWith("GRID"))
    {
      // A GRID line holds x spacing, y spacing, x offset, y offset, style, 1-based step and an r g
      // b colour. For example, "GRID 20 20 0 0 1 2 255 0 0" selects style 1, step combo index 1
      // and a red secondary colour.
      gridSettings.setGrid(GridModel.getInt(selectedLine, 1), GridModel.getInt(selectedLine, 2), GridModel.getInt(selectedLine, 3), GridModel.getInt(selectedLine, 4));
      xSpacingField.setText(GridModel.getWord(selectedLine, 1));
      ySpacingField.setText(GridModel.getWord(selectedLine, 2));
      xOffsetField.setText(GridModel.getWord(selectedLine, 3));
      yOffsetField.setText(GridModel.getWord(selectedLine, 4));
      styleCombo.setSelectedIndex(GridModel.getInt(selectedLine, 5));
      // The stored step is 1-based, so subtracting one gives the combo index.
      stepCombo.setSelectedIndex(GridModel.getInt(selectedLine, 6) - 1); //use 1 based selected index
      toolState.setSecondaryColor(GridModel.getColor(selectedLine, 7));
    }
    if (selectedLine.startsWith("VMSR"))
    {
      viewCheckBox.setSelected(GridModel.getInt(selectedLine, 1) == 1);
    }
    if (selectedLine.startsWith("BORD"))
    {
      // A BORD line holds four floats in the right, left, top and bottom handle order that
      // buildSettingsFile writes, followed by an r g b background colour at field 5.
      canvas.setValues(GridModel.getFloat(selectedLine, 1), GridModel.getFloat(selectedLine, 2),
                             GridModel.getFloat(selectedLine, 3), GridModel.getFloat(selectedLine, 4));

      toolState.setBackgroundColor(GridModel.getColor(selectedLine, 5));
    }
    if (selectedLine.startsWith("PSPC"))
    {
      toolState.setTextColor(GridModel.getColor(selectedLine, 1));
    }
    if (selectedLine.startsWith("PSPL"))
    {
      toolState.setHighlightColor(GridModel.getColor(selectedLine, 1));
    }
    if (selectedLine.startsWith("MAJC"))
    {
      toolState.setGridColor(GridModel.getColor(selectedLine, 1));
    }
    if (selectedLine.startsWith("MINC"))
    {
      toolState.setAccentColor(GridModel.getColor(selectedLine, 1));
    }
    if (selectedLine.startsWith("HASH"))
    {
      toolState.setLineColor(GridModel.getColor(selectedLine, 1));
    }
    if (selectedLine.startsWith("MARK"))
    {
      // A MARK line sets both vertical offsets from one value. MRK2 must come after MARK in a file
      // for its separate secondary offset to survive, and buildSettingsFile writes them in that
      // order.
      offsetX = GridModel.getFloat(selectedLine, 1);
      primaryOffset = GridModel.getFloat(selectedLine, 2);
      scale = GridModel.getFloat(selectedLine, 3);
      toolState.setTickColor(GridModel.getColor(selectedLine, 4));
      // Rows are recomputed here because this line has just changed scale. Markers are
      // repositioned after the offsets are set.
      recalcRows();
      secondaryOffset = primaryOffset;
      updateMarkers();
    }
    if (selectedLine.startsWith("MRK2"))
    {
      secondaryOffset = GridModel.getFloat(selectedLine, 1);
      // The marker toggle is on when field 2 begins with "1", matching the " 1"/" 0" suffix
      // buildSettingsFile writes.
      markerToggle.setSelected(GridModel.getWord(selectedLine, 2).startsWith("1"));
    }
    if (selectedLine.startsWith("VTMJ"))
    {
      // Markers loaded from a file are marked selected. This sets them apart from the unselected
      // template markers, and only selected markers are written by buildSettingsFile or removed by
      // loadFile. For major markers, field 2 starting with "0" hides the value and field 3 is its
      // text.
      DesignerDivisionLine temp = addMarker(0, 0);
      temp.setSelected(true);
      temp.setPosition(GridModel.getFloat(selectedLine, 1));
      if (GridModel.getWord(selectedLine, 2).startsWith("0"))
      {
        temp.setValueVisible(false);
      }
      temp.setValueText(GridModel.getWord(selectedLine, 3));
    }
    if (selectedLine.startsWith("VTMN"))
    {
      DesignerDivisionLine temp = addMarker(1, 0);
      temp.setSelected(true);
      temp.setPosition(GridModel.getFloat(selectedLine, 1));
    }
    if (selectedLine.startsWith("VTHS"))
    {
      DesignerDivisionLine temp = addMarker(2, 0);
      temp.setSelected(true);
      temp.setPosition(GridModel.getFloat(selectedLine, 1));
    }
    if (selectedLine.startsWith("HZMJ"))
    {
      DesignerDivisionLine temp = addMarker(0, 1);
      temp.setSelected(true);
      temp.setPosition(GridModel.getFloat(selectedLine, 1));
      if (GridModel.getWord(selectedLine, 2).startsWith("0"))
      {
        temp.setValueVisible(false);
      }
      temp.setValueText(GridModel.getWord(selectedLine, 3));
    }
    if (selectedLine.startsWith("HZMN"))
    {
      DesignerDivisionLine temp = addMarker(1, 1);
      temp.setSelected(true);
      temp.setPosition(GridModel.getFloat(selectedLine, 1));
    }
    if (selectedLine.startsWith("HZHS"))
    {
      DesignerDivisionLine temp = addMarker(2, 1);
      temp.setSelected(true);
      temp.setPosition(GridModel.getFloat(selectedLine, 1));
    }
    if (selectedLine.startsWith("HZHM"))
    {
      DesignerDivisionLine temp = addMarker(4, 1);
      temp.setSelected(true);
      temp.setPosition(GridModel.getFloat(selectedLine, 1));
    }
    if (selectedLine.startsWith("VTHM"))
    {
      DesignerDivisionLine temp = addMarker(4, 0);
      temp.setSelected(true);
      temp.setPosition(GridModel.getFloat(selectedLine, 1));
    }
    if (selectedLine.startsWith("HZTK"))
    {
      DesignerDivisionLine temp = addMarker(6, 1);
      temp.setSelected(true);
      temp.setPosition(GridModel.getFloat(selectedLine, 1));
    }
    if (selectedLine.startsWith("VTTK"))
    {
      DesignerDivisionLine temp = addMarker(6, 0);
      temp.setSelected(true);
      temp.setPosition(GridModel.getFloat(selectedLine, 1));
    }
    //load cover
    if (selectedLine.startsWith("COVR"))
    {
      if (project.getAppSettings().isPlugInEnabled("Floor Covers"))
      {
        loadCover(GridModel.stripKeyword(selectedLine));
      }
    }
    // A STND line reads a snap flag at 1, an r g b shadow colour at 2–4, a show-grid flag at 5 and
    // an r g b panel colour at 6–8. For example, "STND 1 10 20 30 0 40 50 60" turns snapping on
    // and hides the grid.
    if (selectedLine.startsWith("STND"))
    {
      toolState.setSnapEnabled(GridModel.getInt(selectedLine, 1) == 1);
      toolState.setShadowColor(GridModel.getColor(selectedLine, 2));
      toolState.setShowGrid(GridModel.getInt(selectedLine, 5) == 1);
      toolState.setPanelColor(GridModel.getColor(selectedLine, 6));
    }
    //scene settings
    if (selectedLine.startsWith("VENU"))
    {
      // Scene lines write into the scene that loadFile created just before applying lines, so
      // scene is non-null in these branches during a load.
      scene.venueId = GridModel.getInt(selectedLine, 1);
    }
    if (selectedLine.startsWith("SSKY"))
    {
      scene.skyId = GridModel.getInt(selectedLine, 1);
    }
    if (selectedLine.startsWith("GRND"))
    {
      scene.ground = GridModel.stripKeyword(selectedLine);
    }
    if (selectedLine.startsWith("SRFC"))
    {
      scene.surface = GridModel.stripKeyword(selectedLine);
    }
    setOptionsVisible(false);
  }

  /**
   * Formats a colour as three space-separated decimal components, for example "109 109 110". This
   * is the three-field form that GridModel.getColor reads back.
   */
  private String colorToString(Color color)
  {
    return Integer.toString(color.getRed()) + " " + Integer.toString(color.getGreen()) + " " + Integer.toString(color.getBlue());
  }

  /**
   * Lays out the canvas by hand inside the layout-less host, leaving 42 pixels on the left and
   * right, 62 on top and 42 on the bottom. A host of 800×500, for example, gives canvas bounds
   * (42, 62, 716, 396). It then refreshes rows, the frame and the markers in dependency order and
   * passes the new size to gridSettings.
   */
  void onCanvasResized(ComponentEvent e)
  {
    canvas.setBounds(42, 62, canvasHost.getWidth() - 84, canvasHost.getHeight() - 104);
    refreshRows();
    canvas.updateFrame();
    updateMarkers();
    resetMarkers();
    canvas.repaint();
    gridSettings.setCanvasSize(canvas.getWidth(), canvas.getHeight());
  }

  int getStyleIndex()
  {
    return styleIndex;
  }

  void markDirty()
  {
    dirty = true;
  }

  String getUnitLabel()
  {
    return unitLabelText;
  }

  int getVisibleRows()
  {
    return visibleRows;
  }

  /**
   * Activates all markers and copies the background and secondary colours from toolState into the
   * canvas. Call it after a load so the new markers and colours take effect.
   */
  public void updateCanvas()
  {
    for (int i = 0; i < markers.size(); i++)
    {
      ( (DesignerDivisionLine) markers.elementAt(i)).activate();
    }
    canvas.setFillColor(toolState.getBackgroundColor());
    canvas.setLineColor(toolState.getSecondaryColor());
  }

  /**
   * Replaces the dialog's state with a loaded settings file. It first removes only the selected
   * markers, walking backwards so that each removal does not shift the indices still to be
   * visited, then resets the title and scene and applies each line in order. dirty is cleared last
   * because applying lines, such as a cover load, can set it.
   */
  public void loadFile(GridModel loadedSettings)
  {
    project.getDrillFiler().checkEnvironment(loadedSettings);
    for (int i = markers.size() - 1; i >= 0; i--)
    {
      DesignerDivisionLine temp = ( (DesignerDivisionLine) markers.elementAt(i));
      if (temp.isSelected())
      {
        removeMarker(temp);
      }
    }
    setTitle(StringResources.getString("grid.GridDesigner.140"));
    // A fresh scene tied to the default scene's owner receives any VENU, SSKY, GRND and SRFC lines
    // from the file.
    scene = new EnvironmentChoice(defaultScene.getOwner());
    for (int i = 0; i < loadedSettings.size(); i++)
    {
      applySettingLine(loadedSettings.lineAt(i));
    }
    setOptionsVisible(false);
    // Marks the scene as coming from a file, so a later save writes the loaded scene back unless a
    // confirmation changes viewMode.
    viewMode = 1;
    dirty = false;
  }

  /**
   * Builds a settings file from the current state in a fixed order: UNIT, GRID, PSPC, PSPL, STND,
   * VMSR, BORD, MAJC, MINC, HASH, MARK, MRK2, then markers, COVR and scene lines. Field positions
   * match what applySettingLine reads, and MARK must precede MRK2.
   */
  public GridModel buildSettingsFile()
  {
    GridModel newSettings = new GridModel();
    newSettings.addElement("UNIT " + Integer.toString(unitCombo.getSelectedIndex()) + " " + Integer.toString(directionCombo.getSelectedIndex()));
    newSettings.addElement("GRID " + Integer.toString(gridSettings.xSpacing) + " " + Integer.toString(gridSettings.ySpacing) + " "
                           + Integer.toString(gridSettings.xOffset) + " " + Integer.toString(gridSettings.yOffset) + " " +
                           Integer.toString(styleCombo.getSelectedIndex()) + " " +
                           Integer.toString(stepCombo.getSelectedIndex() + 1) + " " //use 1 based selected index
                           + colorToString(toolState.getSecondaryColor()));
    newSettings.addElement("PSPC " + colorToString(toolState.getTextColor()));
    newSettings.addElement("PSPL " + colorToString(toolState.getHighlightColor()));
    // Flag, colour, flag, colour matches the positions 1, 2, 5 and 6 that the STND loader reads.
    newSettings.addElement("STND " + toolState.getSnapFlag() + " " + colorToString(toolState.getShadowColor()) + " " +
                           toolState.getShowGridFlag() + " " +
                           colorToString(toolState.getPanelColor()));

    if (viewCheckBox.isSelected())
    {
      newSettings.addElement("VMSR 1");
    } else
    {
      newSettings.addElement("VMSR 0");
    }
    newSettings.addElement("BORD " + canvas.rightHandle.getValue() + " " + canvas.leftHandle.getValue() + " " +
                           canvas.topHandle.getValue() + " " + canvas.bottomHandle.getValue() + " " + colorToString(toolState.getBackgroundColor()));
    newSettings.addElement("MAJC " + colorToString(toolState.getGridColor()));
    newSettings.addElement("MINC " + colorToString(toolState.getAccentColor()));
    newSettings.addElement("HASH " + colorToString(toolState.getLineColor()));
    newSettings.addElement("MARK " + Float.toString(offsetX) + " " + Float.toString(primaryOffset) + " " + Float.toString(scale) + " " + colorToString(toolState.getTickColor()));
    String onOrOff = " 0";
    if (markerToggle.isSelected())
    {
      onOrOff = " 1";
    }
    newSettings.addElement("MRK2 " + Float.toString(secondaryOffset) + onOrOff);
    // Major markers (type 0) are written first, each with a visibility flag and text. Only
    // selected markers are written, so template markers never reach the file.
    for (int i = 0; i < markers.size(); i++)
    {
      DesignerDivisionLine temp = ( (DesignerDivisionLine) markers.elementAt(i));
      if (temp.isSelected() && temp.getType() == 0)
      {
        onOrOff = " 0";
        if (temp.isValueVisible())
        {
          onOrOff = " 1";
        }
        String markedVal = temp.getValueText();
        if (markedVal.length() == 0)
        {
          // A backtick stands in for empty text, because an empty word would leave the line one
          // field short for getWord position 3.
          markedVal = "`"; //used to indicate none for empty
        }
        markedVal = (" " + markedVal);
        if (temp.getOrientation() == 0)
        {
          newSettings.addElement("VTMJ " +
                                 Float.toString(temp.getPosition()) + onOrOff + markedVal);
        } else
        {
          newSettings.addElement("HZMJ " +
                                 Float.toString(temp.getPosition()) + onOrOff + markedVal);
        }
      }
    }
    // Type-1 markers are written in a second pass, and types 2, 4 and 6 in a third pass in marker
    // order. Each type and orientation pair maps to the same keyword that applySettingLine turns
    // back into that marker.
    for (int i = 0; i < markers.size(); i++)
    {
      DesignerDivisionLine temp = ( (DesignerDivisionLine) markers.elementAt(i));
      if (temp.isSelected() && temp.getType() == 1)
      {
        if (temp.getOrientation() == 0)
        {
          newSettings.addElement("VTMN " +
                                 Float.toString(temp.getPosition()));
        } else
        {
          newSettings.addElement("HZMN " +
                                 Float.toString(temp.getPosition()));
        }
      }
    }
    for (int i = 0; i < markers.size(); i++)
    {
      DesignerDivisionLine temp = ( (DesignerDivisionLine) markers.elementAt(i));
      if (temp.isSelected() && temp.getType() == 2)
      {
        if (temp.getOrientation() == 0)
        {
          newSettings.addElement("VTHS " + Float.toString(temp.getPosition()));
        } else
        {
          newSettings.addElement("HZHS " + Float.toString(temp.getPosition()));
        }
      }
      if (temp.isSelected() && temp.getType() == 4)
      {
        if (temp.getOrientation() == 0)
        {
          newSettings.addElement("VTHM " + Float.toString(temp.getPosition()));
        } else
        {
          newSettings.addElement("HZHM " + Float.toString(temp.getPosition()));
        }
      }
      if (temp.isSelected() && temp.getType() == 6)
      {
        if (temp.getOrientation() == 0)
        {
          newSettings.addElement("VTTK " + Float.toString(temp.getPosition()));
        } else
        {
          newSettings.addElement("HZTK " + Float.toString(temp.getPosition()));
        }
      }
    }
    if (coverPath != null)
    {
      newSettings.addElement("COVR " + coverPath);
    }
    // Scene lines are added only when the user asked to save view options. The | operator
    // evaluates both sides. When perspective view is off or viewMode is 1, the loaded scene is
    // written if it exists. Otherwise, with viewMode 2, the caller's default scene is written.
    // Unset fields, meaning null strings or -1 ids, are skipped.
    if (saveViewOptionsCheckBox.isSelected())
    {
      boolean override = !project.getAppSettings().isPerspectiveView() | viewMode == 1;
      if (override && scene != null)
      {
        if (scene.surface != null)
        {
          newSettings.addElement("SRFC " + scene.surface);
        }
        if (scene.ground != null)
        {
          newSettings.addElement("GRND " + scene.ground);
        }
        if (scene.venueId != -1)
        {
          newSettings.addElement("VENU " + scene.venueId);
        }
        if (scene.skyId != -1)
        {
          newSettings.addElement("SSKY " + scene.skyId);
        }
      } else if (viewMode == 2)
      {
        if (defaultScene.surface != null)
        {
          newSettings.addElement("SRFC " + defaultScene.surface);
        }
        if (defaultScene.ground != null)
        {
          newSettings.addElement("GRND " + defaultScene.ground);
        }
        if (defaultScene.venueId != -1)
        {
          newSettings.addElement("VENU " + defaultScene.venueId);
        }
        if (defaultScene.skyId != -1)
        {
          newSettings.addElement("SSKY " + defaultScene.skyId);
        }
      }
    }
    return newSettings;
  }

  /**
   * Result set when the dialog was closed: 1 after a save-and-close or an apply, and CANCEL_OPTION
   * otherwise.
   */
  public int getDialogResult()
  {
    return dialogResult;
  }

  /**
   * Makes line the marker whose options are being edited, or clears the choice when line is null.
   * The previous marker is unhighlighted only when it differs from the new one. The options panel
   * is shown only for selected major markers, and its check box and text field are loaded from the
   * marker's current value.
   */
  void selectMarker(DesignerDivisionLine line)
  {
    if (selectedMarker != null)
    {
      if (selectedMarker != line)
      {
        selectedMarker.setHighlighted(false);
      }
    }
    selectedMarker = line;
    if (line == null)
    {
      optionsPanel.setVisible(false);
      return;
    }
    setOptionsVisible(line.getType() == 0 && line.isSelected());
    showMarkerCheckBox.setSelected(line.isValueVisible());
    markerTextField.setText(line.getValueField().getOverrideText());
    selectedMarker.setHighlighted(true);
  }

}
