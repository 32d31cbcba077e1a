/*
 * Runs a floating, non-modal 3D view of a drill. An AppConfig render panel sits in the centre,
 * with tilt and pan scrollbars, a zoom slider, six sky-camera preset radios and toolbar toggles
 * for grid surface, venue, names, sky camera, auto-shade and HUD. The full constructor builds a
 * SceneDirector and a ScaleBuilder around the render panel and the scene viewport, lays out the
 * widgets, then copies stored display settings into buttons, controller and grid. When an attached
 * dialog turns visible it registers its listeners and reloads the scene, and when hidden it
 * removes them. A close request collapses the window to its title strip, and toggles write their
 * state back to AppSettings.
 */
package app.realview;

import app.track.PageTabEvent;
import app.track.PageTabListener;
import app.track.StatusListener;

import app.visuals.VisualChangeListener;

import app.camera.WorldListener;

import app.AppSettings;
import app.core.AppWindow;
import app.core.StringResources;

import app.drill.DataListener;
import app.drill.Drill;
import app.drill.DocumentEvent;
import app.drill.PageNode;

import app.graph.GraphListener;
import app.graph.StageView;

import app.camera.AppConfig;
import app.camera.CameraState;
import app.camera.CameraView;
import app.camera.ScaleBuilder;

import app.texture.PerformanceDialog;

import app.fontchooser.MenuItemButton;
import app.fontchooser.TitleBarPanel;

import app.ui.camera.CameraPositionEditor;

import drill.ui.DrillOptionsDialog;

import app.settings.SettingsListener;

import app.settings2.HudSetupDialog;

import app.sylanex.ControlListener;

import app.mideTor.ConfirmPanel;

import stage.StrideMouseListener;

import config.FileUtils;
import config.WindowUtils;

import layout.AlignedFlowLayout;

import py3d.MainView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.JScrollBar;
import javax.swing.JSlider;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class RealViewDialog extends JDialog
{
  /**
   * Fallback size of 600x400, used by resetPosition and by restoreLayout when no size is stored.
   */
  private static int DEFAULT_WIDTH = 600;
  private static int DEFAULT_HEIGHT = 400;
  
  private AppWindow context;
  AppSettings settings;
  Drill drill;
  StageView sceneData;
  private MainView canvasHost;
  SceneDirector controller;
  ScaleBuilder gridController;
  long timestamp = 0l;
  /**
   * The 3D view everything else drives. It is declared before contentArea, which takes its content
   * pane.
   */
  final AppConfig renderPanel = new AppConfig();
  private final JButton gridButton = new JButton();
  final MenuItemButton venueButton = new MenuItemButton();
  final MenuItemButton namesButton = new MenuItemButton();
  final MenuItemButton cameraButton = new MenuItemButton();
  final JButton settingsButton = new JButton();
  private final JButton autoShadeButton = new JButton();
  private final JButton hudButton = new JButton();
  boolean updatePending = false;
  /**
   * Read in the constructor before initComponents. Because field initializers run first, it is
   * already true there. It picks the TitleBarPanel over the native title, borders around the side
   * panels, and a 16 rather than 32 pixel collapsed height.
   */
  boolean customTitleBar = true;
  /**
   * Last page index from a selection event. It is kept even while collapsed so that expanding can
   * return to it.
   */
  int selectedIndex;
  /**
   * Total from the last selection event, or -1 before any. It is handed to CameraPositionEditor
   * with selectedIndex.
   */
  int selectedCount = -1;
  boolean sceneLoaded = false;
  boolean dirty = false;
  boolean forceRefresh = false;
  boolean hidden = false;
  private Point dragStart;
  private Dimension resizeStartSize;
  boolean collapsed = false;
  /**
   * Height recorded when collapsing and restored when expanding. resetPosition sets it to
   * DEFAULT_HEIGHT.
   */
  private int expandedHeight = 0;
  /**
   * Size kept for saveLayout while collapsed, so the thin strip is not stored as the window size.
   * It is set by restoreLayout and resetPosition.
   */
  private Dimension savedSize;
  /**
   * True only while applyCameraState writes into the scrollbars, slider and radios. Other code
   * that reads it can then tell these writes apart from user moves.
   */
  boolean syncingSliders = false;
  boolean attached = false;
  /**
   * 0 is the plain grid, 1 the grid with sub marks, and 2 the surface with extra grid parts. It is
   * stored as ShowRealViewSurface.
   */
  int surfaceMode = 0;
  /**
   * When true, expandIfAutoShade and collapseIfAutoShade act; otherwise both return at once.
   */
  private boolean autoShade = false;
  /**
   * The controller's callbackListener. setSkyCam calls it with the action command "true" or
   * "false".
   */
  private ActionListener skyListener = null;
  /**
   * Three HUD slots filled in order: drill title, the set line, then note 5. Unused slots are
   * blanked.
   */
  private String[] hudLines = new String[3];
  boolean showToolbar = true;
  PerformanceDialog performanceDialog;
  RealViewStartupAssistant startupAssistant;

  /**
   * Rebuilds the HUD text from the ShowHUD* settings and hands it to the render panel. With set
   * null only the drill title can appear. For example, with a titled drill and defaults it yields
   * [title, "", ""]. With a set, it yields [title, set line, ""] unless ShowNote5 is on.
   */
  void updateHud(int index, PageNode set)
  {
    // The camera name is shown only when both ShowCameraName and ShowHUD are on; both default to
    // true.
    renderPanel.setCameraNameVisible(settings.getRealViewBool("ShowCameraName", true) && settings.getRealViewBool("ShowHUD", true));

    // Counts the filled slots. Each line written post-increments it, so the lines pack from slot 0
    // with no gaps.
    int i = 0;
    if (settings.getRealViewBool("ShowHUD", true))
    {
      if (settings.getRealViewBool("ShowDrillTitle", true) && !drill.isTitleEmpty())
      {
        hudLines[(i++)] = drill.getTitle();
      }

      if (set != null)
      {
        // Each enabled part appends its localized label, value and a trailing space. The
        // transition part comes last and adds no space.
        StringBuffer hudLine = new StringBuffer();
        if ((settings.getRealViewBool("ShowSetTitle", true)) && (set.getTitle().length() > 0))
        {
          hudLine.append(StringResources.getString("settings.AppOptions.HUDSetup.13") + set.title + " ");
        }

        if (settings.getRealViewBool("ShowSetNumber", true))
        {
          hudLine.append(StringResources.getString("settings.AppOptions.HUDSetup.15") + " " + set.getPageLabel(true) + " ");
        }

        if (settings.getRealViewBool("ShowCount", true))
        {
          hudLine.append(StringResources.getString("settings.AppOptions.HUDSetup.16") + " " + index + " ");
        }

        if ((settings.getRealViewBool("ShowMeasure", true)) && (set.getPrefix().length() > 0))
        {
          hudLine.append(StringResources.getString("settings.AppOptions.HUDSetup.17") + " " + set.getPrefix() + " ");
        }

        if (settings.getRealViewBool("ShowTransition", true))
        {
          // Passes transitionEnabled, a field declared at the end of the class that stays false
          // here.
          hudLine.append(StringResources.getString("settings.AppOptions.HUDSetup.18") + " " + set.getIndentLevel(transitionEnabled));
        }

        // Only a non-empty set line takes a slot. If every set flag is off, note 5 moves up into
        // the second slot.
        if (hudLine.length() > 0)
        {
          this.hudLines[(i++)] = hudLine.toString();
        }

        // Unlike the other flags, ShowNote5 defaults to false.
        if (settings.getRealViewBool("ShowNote5", false))
        {
          this.hudLines[(i++)] = set.line5;
        }

      }

    }

    // Clears the slots after the last written line. Otherwise text from an earlier call, such as a
    // set line when set is now null, would stay on screen.
    for (int i2 = i; i2 < this.hudLines.length; i2++)
    {
      this.hudLines[i2] = "";
    }
    // The same array instance is passed on every call and refilled in place.
    this.renderPanel.setHudLines(this.hudLines);
  }

  public RealViewDialog()
  {
    // This bare dialog is disposed of when closed.
    // Any exception during setup is printed and swallowed, leaving a partly built dialog.
    super(new Frame(), "RealViewWindow", false);
    try
    {
      setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      initComponents();
      setLocation(new Point(1000, 500));
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Order matters: context and settings are assigned first, the controllers next, and icons before
   * the layout is built. refreshFromSettings then needs controller and gridController, and the
   * window opens at 840x525.
   */
  public RealViewDialog(MainView canvasHost, AppWindow context, Drill drill, StageView sceneData)
  {
    super(context.getDisplayHelper().getFrame(), "", false);
    try
    {
      if (this.customTitleBar)
      {
        // No decoration removes the native frame, because initComponents adds its own
        // TitleBarPanel in its place.
        getRootPane().setWindowDecorationStyle(JRootPane.NONE);
      }
      // Doing nothing on close lets a close request reach processWindowEvent,
      // which collapses or expands the dialog instead of closing it.
      setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
      this.context = context;
      this.settings = context.getAppSettings();
      this.drill = drill;
      this.sceneData = sceneData;
      this.canvasHost = canvasHost;
      // The grid and the scene director share the render panel and the scene's viewport.
      this.gridController = new ScaleBuilder(this.renderPanel, sceneData.viewport);
      this.controller = new SceneDirector(this.renderPanel, context, drill, sceneData.viewport);
      this.performanceDialog = new PerformanceDialog(this.renderPanel, context);
      // Taken from the controller, so the controller must exist before this line.
      this.skyListener = this.controller.callbackListener;
      this.startupAssistant = context.getRealViewStartupAssistant();

      // The MenuItemButtons get distinct normal and selected icons so their off and on states
      // differ. The plain buttons get one icon each.
      this.settingsButton.setIcon(new ImageIcon(context.getAppPaths().getResource("rvSettings.png")));
      this.settingsButton.addActionListener(new ToolbarActionListener(this));
      this.settingsButton.setFocusPainted(false);
      this.namesButton.setIcon(new ImageIcon(context.getAppPaths().getResource("realViewLabelsOff.png")));
      this.namesButton.setRolloverIcon(new ImageIcon(context.getAppPaths().getResource("realViewLabelsOff.png")));
      this.namesButton.setSelectedIcon(new ImageIcon(context.getAppPaths().getResource("realViewLabelsOn.png")));
      this.namesButton.setRolloverSelectedIcon(new ImageIcon(context.getAppPaths().getResource("realViewLabelsOn.png")));
      this.venueButton.setIcon(new ImageIcon(context.getAppPaths().getResource("venueOff.png")));
      this.venueButton.setRolloverIcon(new ImageIcon(context.getAppPaths().getResource("venueOff.png")));
      this.venueButton.setSelectedIcon(new ImageIcon(context.getAppPaths().getResource("venueOn.png")));
      this.venueButton.setRolloverSelectedIcon(new ImageIcon(context.getAppPaths().getResource("venueOn.png")));
      this.cameraButton.setIcon(new ImageIcon(context.getAppPaths().getResource("cameraPanningOff.png")));
      this.cameraButton.setRolloverIcon(new ImageIcon(context.getAppPaths().getResource("cameraPanningOff.png")));
      this.cameraButton.setSelectedIcon(new ImageIcon(context.getAppPaths().getResource("cameraPanningOn.png")));
      this.cameraButton.setRolloverSelectedIcon(new ImageIcon(context.getAppPaths().getResource("cameraPanningOn.png")));
      this.autoShadeButton.setIcon(new ImageIcon(context.getAppPaths().getResource("autoShadeSwitchOff.png")));
      this.autoShadeButton.setRolloverIcon(new ImageIcon(context.getAppPaths().getResource("autoShadeSwitchOff.png")));
      this.autoShadeButton.setSelectedIcon(new ImageIcon(context.getAppPaths().getResource("autoShadeSwitchOn.png")));
      this.autoShadeButton.setRolloverSelectedIcon(new ImageIcon(context.getAppPaths().getResource("autoShadeSwitchOn.png")));
      this.hudButton.setIcon(new ImageIcon(context.getAppPaths().getResource("btnHUD.png")));
      this.resizeIcon.setIcon(new ImageIcon(context.getAppPaths().getResource("resizeTab.png")));
      this.recenterButton.setIcon(new ImageIcon(context.getAppPaths().getResource("reCenterRealView.png")));
      this.swapButton.setIcon(new ImageIcon(context.getAppPaths().getResource("swapRealView.png")));

      // initComponents builds the custom title bar from context.getDisplayHelper(), so context
      // must already be set.
      initComponents();
      // Needs the controller, grid controller and buttons in place. It pushes the stored names,
      // venue and sky-camera states into them.
      refreshFromSettings();
      setSize(new Dimension(840, 525));
      setLocation(new Point(1000, 500));
      // Disables the preset radios that have no stored camera.
      updateRadioEnabled();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Lays out the window. The render content is in the centre and the title bar at the top. The
   * bottom holds the zoom slider on the left, the pan bar in the middle and a tool panel on the
   * right with presets, recenter, swap, edit-cameras and the resize handle. The right holds the
   * auto-shade and HUD column, the tilt bar and the toolbar.
   */
  private void initComponents()
  {
    // The native resize is off; the size changes through the corner handle (startResize and
    // resizeFromDrag) and the fixed-size methods.
    setResizable(false);
    this.buttonLayout.setVgap(0);
    this.buttonLayout.setHgap(0);
    addComponentListener(new ResizeListener(this));
    addWindowListener(new WindowOpenedListener(this));
    addMouseListener(new DoubleClickToggleListener(this));

    // The move cursor marks the resize handle in the lower right corner.
    this.resizeIcon.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
    this.resizeHandlePanel.setPreferredSize(new Dimension(20, 20));
    this.resizeHandlePanel.setLayout(new BorderLayout());
    this.resizeHandlePanel.add(this.resizeIcon);
    this.resizeHandlePanel.addMouseMotionListener(new DragListener(this));
    this.resizeHandlePanel.addMouseListener(new PressListener(this));

    this.cameraButton.setToolTipText(StringResources.getString("realView.RealViewWindow.26"));
    // Starts selected. refreshFromSettings later sets the real state from ShowRealViewSkyCam.
    this.cameraButton.selectItem();

    this.cameraButton.addMouseListener(new ClickListener(this));

    this.spacerPanel.setPreferredSize(new Dimension(5, 5));
    this.spacerPanel.setOpaque(false);

    this.editCamerasButton.addActionListener(new ForwardActionListener(this));
    this.editCamerasButton.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 9));
    this.editCamerasButton.setFocusPainted(false);
    this.editCamerasButton.setText(StringResources.getString("realView.RealViewWindow.28"));

    this.radioPanel.add(this.presetLabel);
    this.radioPanel.setOpaque(false);
    this.presetLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
    this.presetLabel.setText(StringResources.getString("realView.RealViewWindow.30"));

    this.presetRadio1.addActionListener(new RelayListenerF(this));
    this.presetRadio1.setOpaque(false);
    this.presetRadio2.addActionListener(new RelayListenerG(this));
    this.presetRadio2.setOpaque(false);
    this.presetRadio3.addActionListener(new RelayListenerH(this));
    this.presetRadio3.setOpaque(false);
    this.presetRadio4.addActionListener(new RelayListenerI(this));
    this.presetRadio4.setOpaque(false);
    this.presetRadio5.addActionListener(new RelayListenerJ(this));
    this.presetRadio5.setOpaque(false);
    this.presetRadio6.addActionListener(new RelayListenerK(this));
    this.presetRadio6.setOpaque(false);
    this.presetRadio6.setText(" ");
    this.presetRadio1.setFocusPainted(false);
    this.presetRadio2.setFocusPainted(false);
    this.presetRadio3.setFocusPainted(false);
    this.presetRadio4.setFocusPainted(false);
    this.presetRadio5.setFocusPainted(false);
    this.presetRadio6.setFocusPainted(false);

    // The presets and the two small buttons sit in one row.
    this.radioPanel.setLayout(new BoxLayout(this.radioPanel, BoxLayout.X_AXIS));
    this.radioPanel.add(this.presetRadio1);
    this.radioPanel.add(this.presetRadio2);
    this.radioPanel.add(this.presetRadio3);
    this.radioPanel.add(this.presetRadio4);
    this.radioPanel.add(this.presetRadio5);
    this.radioPanel.add(this.presetRadio6);
    this.radioPanel.add(this.recenterButton);
    this.recenterButton.setToolTipText(StringResources.getString("realView.RealViewWindow.29"));
    this.radioPanel.add(this.swapButton);
    this.swapButton.setToolTipText(StringResources.getString("realView.RealViewWindow.31"));
    this.recenterButton.addActionListener(new ResetListener(this));
    this.swapButton.addActionListener(new EnableListener(this));
    this.radioPanel.add(this.spacerPanel);

    this.recenterButton.setFocusPainted(false);
    this.recenterButton.setMinimumSize(new Dimension(22, 22));
    this.recenterButton.setMargin(new Insets(4, 4, 4, 4));
    this.recenterButton.setPreferredSize(new Dimension(18, 18));
    this.swapButton.setFocusPainted(false);
    this.swapButton.setMinimumSize(new Dimension(22, 22));
    this.swapButton.setMargin(new Insets(4, 4, 4, 4));
    this.swapButton.setPreferredSize(new Dimension(18, 18));

    this.radioPanel.add(this.editCamerasButton);

    this.toolPanel.setLayout(new BorderLayout());
    this.toolPanel.setOpaque(false);
    // Width 340 with height 0 lets the bottom BorderLayout choose the height.
    this.toolPanel.setPreferredSize(new Dimension(340, 0));
    this.toolPanel.add(this.radioPanel);
    this.toolPanel.add(this.resizeHandlePanel, "East");
    this.tiltScrollBar.setFocusable(false);
    // Tilt and pan both run from -100 to 100 around 0. applyCameraState writes look-at z and x
    // into them, and the bar's model clamps values outside that range.
    this.tiltScrollBar.setMinimum(-100);
    this.tiltScrollBar.setMaximum(100);
    this.tiltScrollBar.setValue(0);
    this.tiltScrollBar.addAdjustmentListener(new ScrollListenerO(this));

    this.panScrollBar.setFocusable(false);
    this.panScrollBar.addAdjustmentListener(new ScrollListenerN(this));
    // The constructor default for the tilt bar is vertical.
    this.panScrollBar.setOrientation(JScrollBar.HORIZONTAL);
    this.panScrollBar.setMinimum(-100);
    this.panScrollBar.setMaximum(100);
    this.panScrollBar.setValue(0);

    this.panPanel.setBorder(new EmptyBorder(0, 20, 0, 20));
    this.panPanel.setOpaque(false);
    this.panPanel.setLayout(new BorderLayout());
    this.panPanel.add(this.panScrollBar);

    this.zoomSlider.setFocusable(false);
    this.zoomSlider.setOpaque(false);
    this.zoomSlider.setPreferredSize(new Dimension(100, 0));
    // Zoom runs from 10 to 150. applyCameraState maps camera z to 160 - z, so a nearer camera
    // gives a higher slider value.
    this.zoomSlider.setMinimum(10);
    this.zoomSlider.setMaximum(150);
    this.zoomSlider.setValue(180);
    this.zoomSlider.addChangeListener(new SliderListener(this));

    this.bottomPanel.setPreferredSize(new Dimension(20, 20));
    this.bottomPanel.setLayout(new BorderLayout());
    this.bottomPanel.add(this.zoomSlider, "West");
    this.bottomPanel.add(this.toolPanel, "East");
    this.bottomPanel.add(this.panPanel);

    this.rightPanel.setPreferredSize(new Dimension(20, 20));
    this.rightPanel.setLayout(new BorderLayout());
    this.rightPanel.add(this.tiltScrollBar);

    this.contentArea.setLayout(new BorderLayout());
    // Only this mode adds the custom title bar with its close and double-click listeners and the
    // black borders. Without it, contentArea, bottomPanel and rightPanel are added with no
    // borders.
    if (this.customTitleBar)
    {
      this.titleBar = new TitleBarPanel(this.context.getDisplayHelper());
      this.titleBar.attachTo(true, this);
      this.titleBar.setPanelSize(16);
      this.titleBar.setOrientation(1);
      this.titleBar.addCloseListener(new ToggleListenerR(this));
      this.titleBar.addDoubleClickListener(new ToggleListenerS(this));

      getContentPane().add(this.titleBar, "North");

      this.bottomPanel.setBorder(this.bottomBorder);
      this.rightPanel.setBorder(this.rightBorder);
    }
    getContentPane().add(this.contentArea, "Center");
    getContentPane().add(this.bottomPanel, "South");
    getContentPane().add(this.rightPanel, "East");

    // The toolbar is placed at the bottom of the right column, under the tilt bar.
    this.rightPanel.add(this.toolbarPanel, "South");

    this.toolbarPanel.setOpaque(false);
    this.toolbarPanel.setLayout(this.buttonLayout);

    this.gridButton.addActionListener(new InvokeListener(this));
    this.toolbarPanel.add(this.hudSpacer);
    this.hudSpacer.setPreferredSize(new Dimension(20, 15));
    this.hudSpacer.setOpaque(false);

    this.toolbarPanel.add(this.gridButton);
    this.toolbarPanel.add(this.venueButton);
    this.toolbarPanel.add(this.namesButton);
    this.toolbarPanel.add(this.cameraButton);
    this.toolbarPanel.add(this.settingsButton);

    this.gridButton.setToolTipText(StringResources.getString("realView.RealViewWindow.33"));
    this.namesButton.setToolTipText(StringResources.getString("realView.RealViewWindow.34"));
    this.namesButton.setSize(new Dimension(20, 20));
    this.namesButton.addMouseListener(new SelectMouseListener(this));
    this.venueButton.setToolTipText(StringResources.getString("realView.RealViewWindow.35"));
    this.venueButton.setSize(new Dimension(20, 20));
    this.venueButton.addMouseListener(new ColorMouseListener(this));
    this.settingsButton.setToolTipText(StringResources.getString("realView.RealViewWindow.36"));
    this.autoShadeButton.setToolTipText(StringResources.getString("realView.RealViewWindow.32"));
    this.autoShadeButton.setFocusPainted(false);
    this.autoShadeButton.setPreferredSize(new Dimension(16, 24));
    this.autoShadeButton.addActionListener(new QueryListener(this));
    this.hudButton.setToolTipText(StringResources.getString("realView.RealViewWindow.37"));
    this.hudButton.setFocusPainted(false);
    this.hudButton.setPreferredSize(new Dimension(16, 24));
    this.hudButton.addActionListener(new ActionQueryListener(this));

    // 16 wide by 65 high, enough for the two 16x24 buttons stacked with zero gaps.
    this.sidePanel.setPreferredSize(new Dimension(16, 65));
    this.sidePanel.setLayout(this.columnLayout);
    this.columnLayout.setVgap(0);
    this.columnLayout.setHgap(0);

    this.sidePanel.setOpaque(false);
    this.sidePanel.add(this.autoShadeButton);
    this.sidePanel.add(this.hudButton);

    this.rightPanel.add(this.sidePanel, "North");
  }

  /**
   * Copies stored display settings into the toggles and then into the controllers. Each button is
   * set before isItemSelected is read back, so controller and grid follow the button state. The
   * sky preset row is shown or hidden only when the scene has a view named "Sky"; otherwise its
   * visibility is left unchanged.
   */
  private void refreshFromSettings()
  {
    // The default of 0 is the plain grid; applySurfaceMode sets the grid icon and marks to match.
    this.surfaceMode = this.context.getAppSettings().getDisplayInt("ShowRealViewSurface", 0);
    applySurfaceMode();
    this.autoShade = this.context.getAppSettings().getDisplayBool("RealViewAutoShade", false);
    this.autoShadeButton.setSelected(this.autoShade);

    this.namesButton.setSelected(this.context.getAppSettings().getDisplayBool("ShowRealViewNames", true));
    this.venueButton.setSelected(this.context.getAppSettings().getDisplayBool("ShowVenue", true));

    this.controller.setShowNotes(this.namesButton.isItemSelected());

    this.gridController.setShowOuter(this.venueButton.isItemSelected());

    this.cameraButton.setSelected(this.context.getAppSettings().getDisplayBool("ShowRealViewSkyCam", true));
    this.controller.setShowBeats(this.cameraButton.isItemSelected());

    this.rightPanel.setBackground(this.context.getDisplayHelper().getBackgroundColor());
    this.bottomPanel.setBackground(this.context.getDisplayHelper().getBackgroundColor());
    this.resizeHandlePanel.setBackground(this.context.getDisplayHelper().getBackgroundColor());

    CameraView sky = this.renderPanel.getScene().getViewByName("Sky");
    if (sky != null)
    {
      setSkyControlsVisible(sky.isActive());
    }
  }

  /**
   * Shows or hides the preset label, all six radios, recenter and swap. The edit-cameras button
   * and spacer stay visible.
   */
  void setSkyControlsVisible(boolean visible)
  {
    this.presetLabel.setVisible(visible);
    this.presetRadio1.setVisible(visible);
    this.presetRadio2.setVisible(visible);
    this.presetRadio3.setVisible(visible);
    this.presetRadio4.setVisible(visible);
    this.presetRadio5.setVisible(visible);
    this.presetRadio6.setVisible(visible);
    this.recenterButton.setVisible(visible);
    this.swapButton.setVisible(visible);
  }

  /**
   * Every other window event goes to JDialog as usual. Since closing only toggles, a second close
   * request expands the dialog again.
   */
  @Override
  protected void processWindowEvent(WindowEvent e)
  {
    if (e.getID() == WindowEvent.WINDOW_CLOSING)// window closing: collapse or expand instead of closing
    {
      setCollapsed(!this.collapsed);
    }
    else
    {
      super.processWindowEvent(e);
    }
  }

  /**
   * Resets the renderer before applying RealViewRenderMode (default 0). reloadScene calls this
   * before refreshing the panel.
   */
  final void refreshRenderSettings()
  {
    this.renderPanel.reset();
    this.renderPanel.setRenderMode(this.context.getAppSettings().getDisplayInt("RealViewRenderMode", 0));
  }

  /**
   * Reflects a camera state in the widgets. For example, look-at x=12, z=-30 and location z=40
   * give tilt -30, pan 12 and zoom 150-40+10=120. Each preset radio is then selected only if its
   * stored camera equals the render panel's current state, not the argument. Radios without a
   * stored preset are left untouched.
   */
  synchronized void applyCameraState(CameraState state)
  {
    syncingSliders = true;
    this.tiltScrollBar.setValue((int)state.lookAtPoint.z);
    this.panScrollBar.setValue((int)state.lookAtPoint.x);
    this.zoomSlider.setValue((150 - (int)state.location.z) + 10);

    CameraState currentState = this.renderPanel.getCameraState();
    for (int i = 0; i < this.presetRadios.length; i++)
    {
      float[] preset = this.context.getAppSettings().getSkyCameraPreset(i + 1);
      if (preset != null)
      {
        CameraState cameraState = new CameraState(preset);
        this.presetRadios[i].setSelected(currentState.equals(cameraState));
      }
    }
    syncingSliders = false;
  }

  /**
   * Radio i stands for preset i+1, so presets 1 to 6. A missing preset disables and deselects its
   * radio, and a stored one enables it.
   */
  private void updateRadioEnabled()
  {
    for (int i = 0; i < this.presetRadios.length; i++)
    {
      float[] preset = this.context.getAppSettings().getSkyCameraPreset(i + 1);
      if (preset == null)
      {
        this.presetRadios[i].setEnabled(false);
        this.presetRadios[i].setSelected(false);
      }
      else
      {
        this.presetRadios[i].setEnabled(true);
      }
    }
  }

  /**
   * Stores index and total before the collapsed check, so setCollapsed(false) can later move the
   * controller there. While collapsed the controller is not moved.
   */
  void onSelectionChanged(PageTabEvent event)
  {
    this.selectedIndex = event.getIndex();
    this.selectedCount = event.getTotal();
    if (isCollapsed())
    {
      return;
    }
    this.controller.setPosition(this.selectedIndex);
  }

  /**
   * Moves the controller to the event's current index unless collapsed. While the controller is
   * suspended or updating it also skips, unless forceRefresh is set. selectedIndex is not updated
   * here.
   */
  void onLevelChanged(PageTabEvent event)
  {
    if (isCollapsed())
    {
      return;
    }
    if ((this.controller.isSuspended()) || (this.controller.isUpdating()))
    {
      if (!this.forceRefresh) 
      {
        return;
      }
    }

    this.controller.setPosition(event.getCurrentIndex());
  }

  /**
   * Rebuilds the 3D scene for the drill. The order is: link the drill, reset and configure the
   * renderer, refresh it, reset the controller, apply the drill's grid, and load views only when
   * refreshViews is true. It then goes to position 0 and redraws the HUD with no set. setVisible
   * calls this with false, then fires a selection change.
   */
  private void reloadScene(boolean refreshViews)
  {
    this.controller.linkFabric(this.drill);

    refreshRenderSettings();
    this.renderPanel.refresh();
    this.controller.resetAll();
    this.gridController.applySpec(this.drill.getGrid());
    if (refreshViews)
    {
      this.controller.loadFabric();
    }
    this.controller.setPosition(0);
    updateHud(this.selectedIndex, null);
  }

  void updateTitle(DocumentEvent event)
  {
    // The title starts as a localized prefix plus the model's full title. FileUtils.truncatePath
    // is applied only on the no-group paths below.
    String title = StringResources.getString("realView.RealViewWindow.44") + event.getModel().getFullTitle();
    // The package name, or else the file name, is added only when the model has no group. With a
    // group, the full title is used untruncated.
    if (!event.getModel().hasGroup())
    {
      if (event.getModel().hasPackage())
      {
        title = FileUtils.truncatePath(title) + StringResources.getString("realView.RealViewWindow.45") + FileUtils.fileBaseName(event.getModel().getPackage().getName()) + StringResources.getString("realView.RealViewWindow.46");
      }
      else if (!event.getModel().hasGroup())
      {
        title = FileUtils.truncatePath(title);
        if (event.getModel().hasFileName())
        {
          title = title + StringResources.getString("realView.RealViewWindow.47") + FileUtils.fileBaseName(event.getModel().getFileName()) + StringResources.getString("realView.RealViewWindow.48");
        }
      }
    }

    // With the custom bar the native title is not used, so the text must go to titleBar.
    if (this.customTitleBar)
    {
      this.titleBar.setTitle(title);
    }
    else
    {
      setTitle(title);
    }
  }

  /**
   * Collapsing hides the content and overlay, records the current height and shrinks to 16 (custom
   * bar) or 32 pixels, keeping the width. Expanding reverses this and moves the controller to
   * selectedIndex, which onSelectionChanged skipped while collapsed. Collapsing an already
   * collapsed window would record the strip height as expandedHeight, so the autoShade helpers
   * check isCollapsed first.
   */
  final void setCollapsed(boolean collapsed)
  {
    if (collapsed)
    {
      this.contentArea.setVisible(!collapsed);
      this.renderPanel.setOverlayVisible(!collapsed);
      this.expandedHeight = getHeight();

      int height = 32;
      if (this.customTitleBar)
      {
        height = 16;
      }
      setSize(getWidth(), height);
    }
    else
    {
      this.contentArea.setVisible(!collapsed);
      this.renderPanel.setOverlayVisible(!collapsed);
      setSize(getWidth(), this.expandedHeight);
      this.controller.setPosition(this.selectedIndex);
    }
    // Set after resizing, so anything run during the setSize calls still sees the previous state.
    this.collapsed = collapsed;
  }

  /**
   * New size is the size at press plus the drag offset, with both points taken relative to
   * resizeHandlePanel. Width is clamped to 300..1920 and height to 169..1080. For example, start
   * 840x525 dragged by +100,-400 gives 940x125, clamped to 940x169. startResize must run first so
   * dragStart and resizeStartSize are set.
   */
  void resizeFromDrag(MouseEvent e)
  {
    Point dragPoint = WindowUtils.convertPoint(e.getPoint(), this.resizeHandlePanel);
    int diffX = dragPoint.x - this.dragStart.x;
    int diffY = dragPoint.y - this.dragStart.y;

    setSize(Math.min(Math.max(this.resizeStartSize.width + diffX, 300), 1920), Math.min(Math.max(this.resizeStartSize.height + diffY, 169), 1080));
  }

  void startResize(MouseEvent e)
  {
    this.dragStart = WindowUtils.convertPoint(e.getPoint(), this.resizeHandlePanel);
    this.resizeStartSize = getSize();
  }

  /**
   * Changes the button only when it differs from the request, then stores and broadcasts the
   * button's state. The controller's beat display and skyListener get the same value, the latter
   * as the command string "true" or "false".
   */
  final void setSkyCam(boolean active)
  {
    if ((active) && (this.cameraButton.isItemNotSelected()))
    {
      this.cameraButton.selectItem();
    }
    else if ((!active) && (this.cameraButton.isItemSelected()))
    {
      this.cameraButton.deselectItem();
    }
    this.context.getAppSettings().setDisplayBool("ShowRealViewSkyCam", this.cameraButton.isItemSelected());
    this.controller.setShowBeats(this.cameraButton.isItemSelected());
    this.skyListener.actionPerformed(new ActionEvent(this, 0, "" + this.cameraButton.isItemSelected()));
  }

  /**
   * Same pattern as setSkyCam, but it stores the argument itself and updates only the controller's
   * notes.
   */
  final void setNamesVisible(boolean visible)
  {
    if ((visible) && (this.namesButton.isItemNotSelected()))
    {
      this.namesButton.selectItem();
    }
    else if ((!visible) && (this.namesButton.isItemSelected()))
    {
      this.namesButton.deselectItem();
    }
    this.context.getAppSettings().setDisplayBool("ShowRealViewNames", visible);
    this.controller.setShowNotes(visible);
  }

  /**
   * Stores the argument and shows or hides the grid's outer area to match.
   */
  final void setVenueVisible(boolean visible)
  {
    if ((visible) && (this.venueButton.isItemNotSelected()))
    {
      this.venueButton.selectItem();
    }
    else if ((!visible) && (this.venueButton.isItemSelected()))
    {
      this.venueButton.deselectItem();
    }
    this.context.getAppSettings().setDisplayBool("ShowVenue", visible);
    this.gridController.setShowOuter(visible);
  }

  /**
   * Mode 0 uses rvGrid, 1 uses rvPreciseGrid and any other value rvSurface. The same icon is used
   * for every state, so pressing or hovering does not change the look. The button is fixed at
   * 20x20.
   */
  private void updateGridIcon()
  {
    ImageIcon gridIcon;
    if (this.surfaceMode == 0)
    {
      gridIcon = new ImageIcon(this.context.getAppPaths().getResource("rvGrid.png"));
    }
    else
    {
      if (this.surfaceMode == 1)
      {
        gridIcon = new ImageIcon(this.context.getAppPaths().getResource("rvPreciseGrid.png"));
      }
      else 
      {
        gridIcon = new ImageIcon(this.context.getAppPaths().getResource("rvSurface.png"));
      }
    }
    this.gridButton.setIcon(gridIcon);
    this.gridButton.setMaximumSize(new Dimension(20, 20));
    this.gridButton.setMinimumSize(new Dimension(20, 20));
    this.gridButton.setPreferredSize(new Dimension(20, 20));
    this.gridButton.setFocusPainted(false);
    this.gridButton.setSelectedIcon(gridIcon);
    this.gridButton.setRolloverSelectedIcon(gridIcon);
    this.gridButton.setRolloverIcon(gridIcon);
    this.gridButton.setSelectedIcon(gridIcon);
  }

  /**
   * Opens the HUD setup and, once showDialog returns, rebuilds the HUD with no set. Only the title
   * line can show until the next update with a set.
   */
  final void openHudSetup()
  {
    HudSetupDialog dlg = new HudSetupDialog(this.context, this.renderPanel);
    dlg.showDialog();
    updateHud(this.selectedIndex, null);
  }

  /**
   * Flips the flag, mirrors it on the button and stores it as RealViewAutoShade.
   */
  final void toggleAutoShade()
  {
    this.autoShade = (!this.autoShade);
    this.autoShadeButton.setSelected(this.autoShade);
    this.context.getAppSettings().setDisplayBool("RealViewAutoShade", this.autoShade);
  }

  /**
   * Mode 2 turns the extra parts on and leaves sub marks as the previous mode set them.
   */
  final void applySurfaceMode()
  {
    updateGridIcon();
    if (this.surfaceMode == 0)
    {
      this.gridController.setShowExtra(false);
      this.gridController.setShowSubMarks(false);
    }
    else if (this.surfaceMode == 1)
    {
      this.gridController.setShowExtra(false);
      this.gridController.setShowSubMarks(true);
    }
    else
    {
      this.gridController.setShowExtra(true);
    }
  }

  /**
   * Cycles 0, 1, 2, 0. Mode 2 is skipped back to 0 when the grid is hidden; for example mode 1
   * with the grid hidden goes to 0. The result is applied and stored.
   */
  final void cycleSurfaceMode()
  {
    this.surfaceMode += 1;
    if (this.surfaceMode == 3)
    {
      this.surfaceMode = 0;
    }
    if ((!this.gridController.isGridShown()) && (this.surfaceMode == 2))
    {
      this.surfaceMode = 0;
    }

    applySurfaceMode();
    this.context.getAppSettings().setDisplayInt("ShowRealViewSurface", this.surfaceMode);
  }

  /**
   * The radios are not put in a ButtonGroup in this class, so exclusive selection is done by hand:
   * the clicked one is selected and the rest cleared. Radio i loads preset i+1 into the render
   * panel. updateRadioEnabled disables radios without a preset, so a click from an enabled radio
   * has stored data.
   */
  void onPresetSelected(ActionEvent e)
  {
    JRadioButton source = (JRadioButton)e.getSource();
    for (int i = 0; i < this.presetRadios.length; i++)
    {
      boolean selected = source == this.presetRadios[i];
      this.presetRadios[i].setSelected(selected);
      if (selected)
      {
        CameraState camera = new CameraState(this.context.getAppSettings().getSkyCameraPreset(i + 1));
        this.renderPanel.setCameraState(camera, true);
      }
    }
  }

  /**
   * Opens the camera editor with its corner 460 px left of and 250 px above the dialog's
   * lower-right corner. If it returns false nothing changes. Otherwise the radios are re-enabled,
   * the returned preset (1-based, 0 or less meaning none) is selected, and the view list is
   * reloaded. Sky controls are shown only if a view is named "Sky", ignoring case.
   */
  void openCameraEditor(ActionEvent e)
  {
    CameraPositionEditor dlg = new CameraPositionEditor(this.drill, this.context, this.renderPanel, this.selectedIndex, this.selectedCount);
    boolean saved = dlg.showAt(getX() + getWidth() - 460, getY() + getHeight() - 250);
    if (!saved) return;
    updateRadioEnabled();

    int selectedPreset = dlg.getSelectedCameraIndex();
    if (selectedPreset > 0)
    {
      this.presetRadios[(selectedPreset - 1)].setSelected(true);
    }
    String[] viewNames = this.context.getAppSettings().getRealViewViews();
    this.renderPanel.setViews(viewNames, true);
    boolean hasSky = false;
    for (String viewName : viewNames)
    {
      if (viewName.equalsIgnoreCase("Sky"))
      {
        hasSky = true;
      }
    }
    setSkyControlsVisible(hasSky);
  }

  protected void openDrillOptions(ActionEvent e)
  {
    DrillOptionsDialog dlg = new DrillOptionsDialog(this.drill, this.context, this.canvasHost);
    // Opens the drill options at tab index 2.
    dlg.showTab(2);
  }

  /**
   * Adapters that forward events back to this dialog. The same instances go to both
   * attachListeners and detachListeners, so each remove matches its add.
   */
  private final DataListener drillListener = new SessionListener(this);
  private final PageTabListener engineListener = new PlaybackAdapter(this);
  private final GraphListener dataListener = new ExportStateAdapter(this);
  private final ConfirmPanel sheetListener = new ProgressForwarder(this);
  private final StatusListener selectionListener = new ExportEventHandler(this);
  private final ControlListener cameraListener = new ToolSelectionListener(this);
  private final VisualChangeListener stateListener = new RenderCompletionListener(this);

  /**
   * Registers the ten listeners kept in fields. Each add here has a matching remove in
   * detachListeners, so a new listener needs both.
   */
  private void attachListeners()
  {
    this.drill.addListener(this.drillListener);
    this.sceneData.addListener(this.dataListener);
    this.context.getAppSettings().getPrefs().addSettingsListener(this.settingsListener);
    this.canvasHost.getSceneView().addListener(this.engineListener);
    this.canvasHost.getSceneView().addListener(this.selectionListener);
    this.canvasHost.getStatusBar().addListener(this.cameraListener);
    this.canvasHost.getVisualsTool().addChangeListener(this.stateListener);
    this.canvasHost.getMideTor().addSelectionListener(this.sheetListener);
    this.canvasHost.getWorkArea().addStageListener(this.sceneListener);
    this.renderPanel.addListener(this.renderListener);
  }

  private void detachListeners()
  {
    this.drill.removeListener(this.drillListener);
    this.sceneData.removeListener(this.dataListener);
    this.context.getAppSettings().getPrefs().removeSettingsListener(this.settingsListener);
    this.canvasHost.getSceneView().removeListener(this.engineListener);
    this.canvasHost.getSceneView().removeListener(this.selectionListener);
    this.canvasHost.getStatusBar().removeListener(this.cameraListener);
    this.canvasHost.getVisualsTool().removeChangeListener(this.stateListener);
    this.canvasHost.getMideTor().removeSelectionListener(this.sheetListener);
    this.canvasHost.getWorkArea().removeStageListener(this.sceneListener);
    this.renderPanel.removeListener(this.renderListener);
  }

  // keeps the dialog from being dropped above the top edge of the screen
  @Override
  protected void processMouseEvent(MouseEvent e)
  {
    // When the screen top is locked and the mouse is released with the dialog above y=24, the
    // dialog moves to y=25. For example, released at y=10 it moves to 25. That release is not
    // passed on to JDialog.
    boolean notchIgnore = WindowUtils.isTopLocked();
    if ((notchIgnore) && (e.getID() == MouseEvent.MOUSE_RELEASED) && (getY() < 24))
    {
      setLocation(getX(), 25);
    }
    else
    {
      super.processMouseEvent(e);
    }
  }

  public void attach()
  {
    // Does nothing when already attached. The renderer starts at the window's width and
    // height, with 2 samples and shadows on unless set otherwise.
    if (attached) return;
    // renderCallback is a separate listener from renderListener, which attachListeners adds and
    // removes.
    this.renderPanel.addListener(this.renderCallback);
    boolean useShadows = this.context.getAppSettings().getDisplayBool("PerspectiveUseShadows", true);
    // Both settings are read each time attach runs, so changes take effect on the next start.
    int samples = this.context.getAppSettings().getDisplayInt("PerspectiveUseMultiSampling", 2);
    this.renderPanel.start(getWidth(), getHeight(), samples, useShadows);
  }

  public void detach()
  {
    // Stops the renderer first, then removes the listeners, then hides the window.
    if (!this.attached) return;
    this.renderPanel.stop();
    detachListeners();
    setVisible(false);
  }

  @Override
  public void setVisible(boolean visible)
  {
    // While not attached the call does nothing, not even the JDialog show or hide. Only a real
    // change of state triggers the extra steps below, and repeated calls with the same value just
    // reach JDialog.
    if (!this.attached) return;
    boolean wasVisible = isVisible();
    super.setVisible(visible);
    if ((!wasVisible) && (visible))
    {
      // On showing, listeners are registered before the reload and the selection event. The fired
      // selection change can then reach this dialog's own listener and update the stored index.
      attachListeners();
      reloadScene(false);
      this.canvasHost.getSceneView().fireSelectionChanged();
    }
    else if ((wasVisible) && (!visible))
    {
      // On hiding, the renderer is refreshed and the controller reset before the listeners are
      // removed.
      this.renderPanel.refresh();
      this.controller.resetAll();
      detachListeners();
    }
  }

  public void expandIfAutoShade()
  {
    // Expands only when auto-shade is on and the window is collapsed.
    if (!this.autoShade) return;
    if (isCollapsed())
    {
      setCollapsed(false);
    }
  }

  public void collapseIfAutoShade()
  {
    // The isCollapsed check keeps setCollapsed from recording the strip height as the expanded
    // one.
    if (!this.autoShade) return;
    if (!isCollapsed())
    {
      setCollapsed(true);
    }
  }

  public boolean isCollapsed()
  {
    return this.collapsed;
  }

  public void toggleCollapsed()
  {
    setCollapsed(!this.collapsed);
  }

  public void resizeTo1080p()
  {
    // setCollapsed(false) runs even when already expanded: it restores expandedHeight and moves
    // the controller. The fixed 16:9 size then replaces that height. 1920x1080 is also the
    // drag-resize maximum.
    setCollapsed(false);
    setSize(new Dimension(1920, 1080));
  }

  public void resizeTo720p()
  {
    setCollapsed(false);
    setSize(new Dimension(1280, 720));
  }

  public void resizeTo360p()
  {
    setCollapsed(false);
    setSize(new Dimension(640, 360));
  }

  public void resetPosition()
  {
    // The stored size becomes 600x400, so a later saveLayout while collapsed writes that size.
    this.savedSize = new Dimension(DEFAULT_WIDTH, DEFAULT_HEIGHT);
    this.expandedHeight = DEFAULT_HEIGHT;
    setSize(this.savedSize);

    // Places the window 20 px left of the host frame's right edge and 74 px above its bottom. For
    // example, a frame at (0,0) of 1600x900 puts it at (980, 426).
    setLocation(this.canvasHost.getFrame().getX() + this.canvasHost.getFrame().getWidth() - getSize().width - 20, this.canvasHost.getFrame().getY() + this.canvasHost.getFrame().getHeight() - getSize().height - 74);

    setCollapsed(false);
  }

  /**
   * When expanded, the current size and location are stored. When collapsed, savedSize is stored
   * instead of the strip size, and nothing is written if it is null. The location is stored either
   * way.
   */
  public void saveLayout()
  {
    AppSettings config = this.context.getAppSettings();
    if (!this.collapsed)
    {
      config.setPanelSize("RealViewWindow", getSize());
      config.setPanelPosition("RealViewWindow", getLocation());
    }
    else
    {
      if (this.savedSize != null)
      {
        config.setPanelSize("RealViewWindow", this.savedSize);
      }
      config.setPanelPosition(StringResources.getString("realView.RealViewWindow.64"), getLocation());
    }
  }

  /**
   * Uses the stored size, or 600x400 if none. Without a stored position resetPosition runs, which
   * also replaces the restored size with the default. The flag is cleared without changing content
   * visibility.
   */
  public void restoreLayout(Rectangle bounds)
  {
    Dimension size = this.context.getAppSettings().getPanelSize(StringResources.getString("realView.RealViewWindow.65"));
    if (size == null)
    {
      size = new Dimension(DEFAULT_WIDTH, DEFAULT_HEIGHT);
    }
    this.savedSize = size;
    setSize(size);

    Point position = this.context.getAppSettings().getDefaultPanelPosition(StringResources.getString("realView.RealViewWindow.66"));
    if (position != null)
    {
      setLocation(position);
    }
    else
    {
      resetPosition();
    }
    this.collapsed = false;
  }

  public void setRendering(boolean rendering)
  {
    setRenderingAndCamera(rendering, -1);
  }

  /**
   * A negative cameraIndex changes only the rendering state. setRendering passes -1.
   */
  public void setRenderingAndCamera(boolean rendering, int cameraIndex)
  {
    this.renderPanel.setRendering(rendering);
    if (cameraIndex >= 0)
    {
      this.controller.setPosition(cameraIndex);
    }
  }

  public AppConfig getRenderPanel()
  {
    return this.renderPanel;
  }

  /** The grid of the 3D view: its marks and the environment of the drill's grid. */
  public ScaleBuilder getPageView()
  {
    return this.gridController;
  }

  public void addRenderListener(WorldListener listener)
  {
    this.renderPanel.addListener(listener);
  }

  private final WorldListener renderListener = new ToolStateListener(this);
  private final WorldListener renderCallback = new StartupListener(this);
  private final SettingsListener settingsListener = new ViewSettingsListener(this);
  private final StrideMouseListener sceneListener = new ResultListener(this);

  /**
   * Registers this dialog's drill listener on another drill, matched by removeDrillListener with
   * the same instance.
   */
  public void addDrillListener(Drill drill)
  {
    drill.addListener(this.drillListener);
  }

  public void removeDrillListener(Drill drill)
  {
    drill.removeListener(this.drillListener);
  }

  private final JPanel hudSpacer = new JPanel();
  private final JPanel bottomPanel = new JPanel();
  private final JPanel rightPanel = new JPanel();
  final JScrollBar panScrollBar = new JScrollBar();
  final JScrollBar tiltScrollBar = new JScrollBar();
  final JSlider zoomSlider = new JSlider();
  private final JPanel toolPanel = new JPanel();
  private final JRadioButton presetRadio6 = new JRadioButton();
  private final JRadioButton presetRadio5 = new JRadioButton();
  private final JRadioButton presetRadio4 = new JRadioButton();
  private final JRadioButton presetRadio3 = new JRadioButton();
  private final JRadioButton presetRadio2 = new JRadioButton();
  private final JRadioButton presetRadio1 = new JRadioButton();
  final JButton recenterButton = new JButton();
  private final JButton swapButton = new JButton();
  private final JPanel radioPanel = new JPanel();
  private final JPanel resizeHandlePanel = new JPanel();
  private final JPanel panPanel = new JPanel();
  private final JLabel resizeIcon = new JLabel();
  private final JLabel presetLabel = new JLabel();
  final JButton editCamerasButton = new JButton();
  /**
   * Built from the six radio fields declared above it, since field initializers run in textual
   * order. Slot i stands for sky-camera preset i+1 throughout.
   */
  private final JRadioButton[] presetRadios = { this.presetRadio1, this.presetRadio2, this.presetRadio3, this.presetRadio4, this.presetRadio5, this.presetRadio6 };
  private final AlignedFlowLayout buttonLayout = new AlignedFlowLayout();
  private final AlignedFlowLayout columnLayout = new AlignedFlowLayout();
  private final JPanel toolbarPanel = new JPanel();
  private final JPanel spacerPanel = new JPanel();
  private final JPanel sidePanel = new JPanel();
  /**
   * Two borders are used, one for bottomPanel and one for rightPanel, and they are set only with
   * the custom title bar.
   */
  private final Border bottomBorder = BorderFactory.createLineBorder(Color.black, 1);
  private final Border rightBorder = BorderFactory.createLineBorder(Color.black, 1);
  /**
   * Initialized from renderPanel, declared earlier. This pane is what setCollapsed hides and
   * shows.
   */
  private Container contentArea = this.renderPanel.getContentPane();
  private TitleBarPanel titleBar;
  /**
   * Passed to getIndentLevel when the HUD shows the transition part.
   */
  private boolean transitionEnabled = false;
}
