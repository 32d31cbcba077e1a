/*
 * Runs a three-page wizard that records a movie of one app view. On page 1 the user picks a
 * resolution and either the real-view or the theater option. Start then saves the bounds of the
 * matching window, resizes it with computeExportSize, turns on the scene view's all button when
 * needed, shows page 2 and launches the URL stored as ChosenSoftwareURL. Finish clicks the scene
 * view's play button and hides the dialog; ExportCompletionListener, registered with the scene
 * view, shows the dialog again on page 3 at the next state-1 status. Cancel and the page-3 done
 * button both run restoreWindows, which hides the dialog and puts back the saved bounds and the
 * all-button state.
 */
package app.realview;

import app.browser.UrlLauncher;
import config.WindowUtils;
import app.core.AppWindow;
import app.core.StringResources;
import app.drill.Drill;
import figurine.editor.PerspectiveWindow;
import layout.AlignedFlowLayout;
import py3d.MainView;
import py3d.TheaterWindow;
import app.texture.ExporterSetupDialog;
import app.track.ListenerRegistry;
import app.track.StatusListener;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;

/**
 * Listener objects built in jbInit keep a reference to this dialog and call its package-private
 * methods. ExportCompletionListener also writes finishPending and drives cardLayout directly.
 */
public class ExportDialog extends JDialog {
    private MainView mainView;
    private Frame owner;
    /**
     * Set only by the app-wired constructor. OpenFolderListener reads it to reach the frame and
     * web links, and startExport, computeExportSize and restoreWindows read settings through it.
     */
    AppWindow host;
    /**
     * Bounds the recorded window had before Start. It stays null until a Start has resized a
     * window, which tells restoreWindows that there is nothing to put back.
     */
    private Dimension savedSize = null;
    private Point savedLocation = null;
    private RealViewDialog realViewDialog;
    private PerspectiveWindow perspectiveWindow;
    /**
     * Source of the all and play buttons, and of the status events that ExportCompletionListener
     * receives.
     */
    private ListenerRegistry sceneView;
    private TheaterWindow theaterWindow;
    /**
     * All-button state captured by startExport before it may click the button; restoreWindows
     * compares against it to undo that click.
     */
    private boolean toggleWasSelected;
    /**
     * True from finish until the next state-1 status. ExportCompletionListener reopens the dialog
     * only while this is set.
     */
    boolean finishPending = false;
    private final ButtonGroup viewGroup = new ButtonGroup();
    private final ButtonGroup resolutionGroup = new ButtonGroup();
    private final JPanel mainPanel = new JPanel();
    private final BorderLayout mainLayout = new BorderLayout();
    private final BorderLayout contentLayout = new BorderLayout();
    private final JPanel buttonBar = new JPanel();
    private final JPanel eastPanel = new JPanel();
    private final JButton cancelButton = new JButton();
    private final BorderLayout buttonBarLayout = new BorderLayout();
    private final AlignedFlowLayout page1Layout = new AlignedFlowLayout();
    private final AlignedFlowLayout page2Layout = new AlignedFlowLayout();
    private final AlignedFlowLayout headingLayout = new AlignedFlowLayout();
    private final AlignedFlowLayout sizeInfoLayout = new AlignedFlowLayout();
    private final AlignedFlowLayout page3Layout = new AlignedFlowLayout();
    /**
     * Package-visible, like cardLayout, so ExportCompletionListener can switch to page3. Each
     * card's key is its panel's name.
     */
    final JPanel cardPanel = new JPanel();
    private final JPanel page1 = new JPanel();
    private final JPanel page2 = new JPanel();
    private final JPanel resolutionPanel = new JPanel();
    private final JLabel resolutionLabel = new JLabel();
    private final JRadioButton res640Button = new JRadioButton();
    private final JRadioButton res800Button = new JRadioButton();
    private final JPanel actionPanel = new JPanel();
    private final JButton startButton = new JButton();
    final CardLayout cardLayout = new CardLayout();
    private final JRadioButton res1024Button = new JRadioButton();
    private final JRadioButton res1024x576Button = new JRadioButton();
    private final JRadioButton res854Button = new JRadioButton();
    private final JRadioButton res1280Button = new JRadioButton();
    private final JLabel sizeCaptionLabel = new JLabel();
    private final JLabel sizeNoteLabel = new JLabel();
    private final JLabel finishHintLabel = new JLabel();
    private final JLabel finishLabel = new JLabel();
    private final JPanel sizeRow = new JPanel();
    private final JLabel sizeValueLabel = new JLabel();
    private final JLabel viewLabel = new JLabel();
    private final JPanel viewPanel = new JPanel();
    private final JRadioButton realViewButton = new JRadioButton();
    private final JRadioButton theaterViewButton = new JRadioButton();
    private final JLabel startLabel = new JLabel();
    private final JLabel headingLabel = new JLabel();
    private final JLabel headingDetailLabel = new JLabel();
    private final JLabel spacerLabel = new JLabel();
    private final JPanel westPanel = new JPanel();
    private final JButton settingsButton = new JButton();
    private final JLabel startHintLabel = new JLabel();
    private final JPanel finishRow = new JPanel();
    final JButton finishButton = new JButton();
    private final JPanel headingPanel = new JPanel();
    private final JPanel sizeInfoPanel = new JPanel();
    private final JPanel page3 = new JPanel();
    private final JLabel doneLabel = new JLabel();
    private final JPanel page3ButtonPanel = new JPanel();
    private final JButton doneButton = new JButton();
    private final JButton openFolderButton = new JButton();
    private final JPanel fillerPanel = new JPanel();
    /**
     * Created with the dialog, but added to the scene view only by the app-wired constructor.
     */
    private StatusListener completionListener = new ExportCompletionListener(this);

    /**
     * Any exception from building the widgets or attaching to the owner frame is printed and not
     * rethrown, so construction goes on with whatever was built.
     */
    public ExportDialog(Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        try {
            setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            jbInit();
            WindowUtils.attachToOwner(frame, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ExportDialog() {
        // The owner is a new Frame that is never shown. host, mainView and the view windows stay
        // null.
        this(new Frame(), "Create a Movie", false);
    }

    /**
     * Wires the dialog to the app: takes the owner frame from the host, caches the real-view
     * dialog, perspective window, scene view and theater window from mainView, and subscribes the
     * completion listener.
     */
    public ExportDialog(MainView mainView, AppWindow host, Drill drill) {
        this(host.getDisplayHelper().getFrame(), StringResources.getString("realView.RVExporter.1"), false);
        this.owner = host.getDisplayHelper().getFrame();
        this.host = host;
        this.mainView = mainView;
        this.realViewDialog = mainView.getInfoView();
        this.perspectiveWindow = mainView.getClassicViewWindow();
        this.sceneView = mainView.getSceneView();
        this.theaterWindow = mainView.getFrame();
        // These replace the colors that jbInit gave the main panel and the button bar.
        this.mainPanel.setBackground(host.getDisplayHelper().getBackgroundColor());
        this.buttonBar.setBackground(host.getDisplayHelper().getDarkerColor());
        // jbInit selected 640 x 480, so the label starts with that caption.
        this.sizeValueLabel.setText(selectedResolutionText());
        // From here on, status changes from the scene view reach ExportCompletionListener.
        this.sceneView.addListener(this.completionListener);
    }

    /**
     * Builds all widgets and the three cards. Cards are added in the order page1, page2, page3,
     * and CardLayout shows the first one added, so the dialog opens on page1.
     */
    private void jbInit() {
        setSize(new Dimension(448, 365));
        this.mainPanel.setLayout(this.mainLayout);
        this.page3.setLayout(this.page3Layout);
        this.page3Layout.setVgap(15);
        this.page3Layout.setAlignment(FlowLayout.CENTER);
        getContentPane().setLayout(this.contentLayout);
        this.cancelButton.setMaximumSize(new Dimension(100, 23));
        this.cancelButton.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.cancelButton.setMinimumSize(new Dimension(100, 23));
        this.cancelButton.setPreferredSize(new Dimension(100, 23));
        this.cancelButton.setText(StringResources.getString("realView.RVExporter.3"));
        // Cancel goes to restoreWindows, the same method the done button on page 3 uses.
        this.cancelButton.addActionListener(new CancelListener(this));
        this.buttonBar.setLayout(this.buttonBarLayout);
        this.buttonBar.setBackground(Color.orange);
        this.buttonBar.setBorder(BorderFactory.createLoweredBevelBorder());
        this.eastPanel.setOpaque(false);
        this.mainPanel.setBackground(Color.pink);
        getContentPane().add(this.mainPanel, "Center");
        this.mainPanel.add(this.buttonBar, "South");
        this.eastPanel.add(this.cancelButton);
        this.buttonBar.add(this.eastPanel, "East");
        this.buttonBar.add(this.westPanel, "West");
        this.westPanel.setOpaque(false);
        this.westPanel.add(this.settingsButton);
        this.settingsButton.setPreferredSize(new Dimension(100, 23));
        this.settingsButton.setFocusPainted(false);
        this.settingsButton.addActionListener(new SettingsListener(this));
        this.headingPanel.setLayout(this.headingLayout);
        this.headingLayout.setVgap(0);
        this.headingLayout.setHgap(0);
        this.sizeInfoPanel.setLayout(this.sizeInfoLayout);
        this.sizeInfoLayout.setVgap(0);
        this.sizeInfoLayout.setHgap(0);
        this.settingsButton.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.settingsButton.setText(StringResources.getString("realView.RVExporter.5"));
        this.mainPanel.add(this.cardPanel, "Center");
        this.cardPanel.setLayout(this.cardLayout);
        // The name is set before adding because it is the card key that cardLayout.show looks up.
        this.page1.setName("page1");
        this.page1.setBorder(new EmptyBorder(0, 20, 0, 20));
        this.cardPanel.add(this.page1, this.page1.getName());
        this.resolutionLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.resolutionLabel.setText(StringResources.getString("realView.RVExporter.8"));
        // Two columns filled row by row. With the add order further down, the rows hold 640 x 480
        // and 854, then 800 x 600 and 1024 x 576, then 1024 x 768 and 1280.
        this.resolutionPanel.setLayout(new GridLayout(0, 2));
        this.resolutionPanel.setBorder(new EmptyBorder(0, 20, 0, 0));
        this.res640Button.addActionListener(new RadioSelectListener(this));
        // Starting with one button selected keeps selectedResolutionText and computeExportSize
        // from falling back to their empty defaults.
        this.res640Button.setSelected(true);
        // Grouping means that selecting one resolution clears the others.
        this.resolutionGroup.add(this.res640Button);
        this.res640Button.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.res640Button.setFocusPainted(false);
        this.res640Button.setText("640 x 480");
        this.res800Button.addActionListener(new RadioSelectListener2(this));
        this.res800Button.setFocusPainted(false);
        this.resolutionGroup.add(this.res800Button);
        this.res800Button.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.res800Button.setText("800 x 600");
        this.res1024Button.addActionListener(new RadioSelectListener3(this));
        this.resolutionGroup.add(this.res1024Button);
        this.res1024Button.setFocusPainted(false);
        this.res1024Button.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.res1024Button.setText("1024 x 768");
        this.res1024x576Button.addActionListener(new RadioSelectListener4(this));
        this.resolutionGroup.add(this.res1024x576Button);
        this.res1024x576Button.setFocusPainted(false);
        this.res1024x576Button.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.res1024x576Button.setText(StringResources.getString("realView.RVExporter.16"));
        this.res854Button.addActionListener(new RadioSelectListener5(this));
        this.resolutionGroup.add(this.res854Button);
        this.res854Button.setFocusPainted(false);
        this.res854Button.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.res854Button.setText(StringResources.getString("realView.RVExporter.18"));
        this.res1280Button.addActionListener(new RadioSelectListener6(this));
        this.resolutionGroup.add(this.res1280Button);
        this.res1280Button.setFocusPainted(false);
        this.res1280Button.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.res1280Button.setText(StringResources.getString("realView.RVExporter.20"));
        this.actionPanel.add(this.startLabel);
        // The start controls are laid out horizontally.
        this.actionPanel.setLayout(new BoxLayout(this.actionPanel, BoxLayout.X_AXIS));
        this.startLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.startLabel.setText(StringResources.getString("realView.RVExporter.22"));
        // The row order is startLabel, startButton, openFolderButton, then fillerPanel, which is
        // added below.
        this.actionPanel.add(this.startButton);
        this.startButton.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.startButton.addActionListener(new StartExportListener(this));
        this.startButton.setFocusPainted(false);
        this.startButton.setText(StringResources.getString("realView.RVExporter.24"));
        this.page1.setLayout(this.page1Layout);
        this.page1Layout.setAlignment(FlowLayout.CENTER);
        this.viewLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.viewLabel.setText(StringResources.getString("realView.RVExporter.26"));
        this.page1.add(this.resolutionLabel);
        this.page1.add(this.resolutionPanel);
        this.page1.add(this.viewLabel);
        this.page1.add(this.viewPanel);
        this.viewPanel.setBorder(new EmptyBorder(0, 20, 0, 0));
        this.page1.add(this.startHintLabel);
        this.page1.add(this.actionPanel);
        this.actionPanel.add(this.openFolderButton);
        this.openFolderButton.addActionListener(new OpenFolderListener(this));
        this.openFolderButton.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.openFolderButton.setFocusPainted(false);
        this.openFolderButton.setText(StringResources.getString("realView.RVExporter.28"));
        this.actionPanel.add(this.fillerPanel);
        this.viewPanel.setLayout(new BoxLayout(this.viewPanel, BoxLayout.X_AXIS));
        this.viewPanel.add(this.realViewButton);
        // Real view is the default, so computeExportSize uses its padding unless the theater
        // button is picked.
        this.realViewButton.setSelected(true);
        this.viewGroup.add(this.realViewButton);
        this.realViewButton.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.realViewButton.setFocusPainted(false);
        this.realViewButton.setText(StringResources.getString("realView.RVExporter.30"));
        this.viewPanel.add(this.theaterViewButton);
        this.viewGroup.add(this.theaterViewButton);
        this.theaterViewButton.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.theaterViewButton.setFocusPainted(false);
        this.theaterViewButton.setText(StringResources.getString("realView.RVExporter.32"));
        // page3 is named here but added to cardPanel only after page2, which keeps the card order
        // page1, page2, page3.
        this.page3.setName("page3");
        this.page2.setName("page2");
        this.page2.setBorder(new EmptyBorder(0, 20, 0, 20));
        this.page2.setLayout(this.page2Layout);
        this.page2Layout.setVgap(10);
        this.page2Layout.setAlignment(FlowLayout.CENTER);
        this.cardPanel.add(this.page2, this.page2.getName());
        this.finishHintLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.finishHintLabel.setText(StringResources.getString("realView.RVExporter.36"));
        this.spacerLabel.setText(" ");
        this.finishRow.setLayout(new BoxLayout(this.finishRow, BoxLayout.X_AXIS));
        this.finishLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.finishRow.add(this.finishLabel);
        this.finishLabel.setText(StringResources.getString("realView.RVExporter.39"));
        this.finishRow.add(this.finishButton);
        this.finishButton.setFocusPainted(false);
        // Finish hides the dialog and arms finishPending; see finish.
        this.finishButton.addActionListener(new FinishListener(this));
        this.finishButton.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.finishButton.setText(StringResources.getString("realView.RVExporter.41"));
        this.headingDetailLabel.setFont(new Font("Dialog", Font.BOLD, 11));
        this.headingPanel.add(this.headingLabel);
        this.headingPanel.add(this.headingDetailLabel);
        this.headingDetailLabel.setText(StringResources.getString("realView.RVExporter.43"));
        this.headingLabel.setFont(new Font("Dialog", Font.BOLD, 11));
        this.headingLabel.setText(StringResources.getString("realView.RVExporter.45"));
        this.page2.add(this.headingPanel);
        this.page2.add(this.spacerLabel);
        this.page2.add(this.sizeInfoPanel);
        this.page2.add(this.finishHintLabel);
        this.page2.add(this.finishRow);
        this.sizeRow.setLayout(new BoxLayout(this.sizeRow, BoxLayout.X_AXIS));
        this.sizeInfoPanel.add(this.sizeRow);
        this.sizeRow.add(this.sizeCaptionLabel);
        this.sizeCaptionLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.sizeCaptionLabel.setText(StringResources.getString("realView.RVExporter.47"));
        this.sizeRow.add(this.sizeValueLabel);
        this.sizeValueLabel.setFont(new Font("Dialog", Font.BOLD, 11));
        // Placeholder that the app-wired constructor overwrites with the selected caption.
        this.sizeValueLabel.setText("<size>");
        this.sizeNoteLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.sizeInfoPanel.add(this.sizeNoteLabel);
        this.sizeNoteLabel.setText(StringResources.getString("realView.RVExporter.51"));
        this.resolutionPanel.add(this.res640Button);
        this.resolutionPanel.add(this.res854Button);
        this.resolutionPanel.add(this.res800Button);
        this.resolutionPanel.add(this.res1024x576Button);
        this.resolutionPanel.add(this.res1024Button);
        this.resolutionPanel.add(this.res1280Button);
        this.startHintLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.startHintLabel.setText(StringResources.getString("realView.RVExporter.53"));
        this.cardPanel.add(this.page3, this.page3.getName());
        this.page3.add(this.doneLabel);
        this.doneLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.doneLabel.setText(StringResources.getString("realView.RVExporter.55"));
        this.page3.add(this.page3ButtonPanel);
        this.page3ButtonPanel.add(this.doneButton);
        // Done goes through FinishProxyListener to restoreWindows, just like Cancel.
        this.doneButton.addActionListener(new FinishProxyListener(this));
        this.doneButton.setFocusPainted(false);
        this.doneButton.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.doneButton.setText(StringResources.getString("realView.RVExporter.57"));
    }

    /**
     * Caption for the selected resolution: literals for the first three and string resources for
     * the wide ones. It returns the empty string only when no button is selected.
     */
    private String selectedResolutionText() {
        if (this.res640Button.isSelected()) {
            return "640 x 480";
        }
        if (this.res800Button.isSelected()) {
            return "800 x 600";
        }
        if (this.res1024Button.isSelected()) {
            return "1024 x 768";
        }
        if (this.res854Button.isSelected()) {
            return StringResources.getString("realView.RVExporter.61");
        }
        if (this.res1024x576Button.isSelected()) {
            return StringResources.getString("realView.RVExporter.62");
        }
        if (this.res1280Button.isSelected()) {
            return StringResources.getString("realView.RVExporter.63");
        }
        return "";
    }

    /**
     * Target window size: the selected resolution plus padding that depends on which window will
     * be recorded. For example, 1280 x 720 gives 1308 x 770 for the real-view dialog, 1290 x 766
     * for the perspective window and 1292 x 770 for the theater window.
     */
    private Dimension computeExportSize() {
        // Only one of these ifs matches, because the group allows a single selected button. With
        // none selected, the result is the padding alone, for example 28 x 50.
        Dimension d = new Dimension();
        if (this.res640Button.isSelected()) {
            d = new Dimension(640, 480);
        }
        if (this.res800Button.isSelected()) {
            d = new Dimension(800, 600);
        }
        if (this.res1024Button.isSelected()) {
            d = new Dimension(1024, 768);
        }
        if (this.res854Button.isSelected()) {
            d = new Dimension(854, 480);
        }
        if (this.res1024x576Button.isSelected()) {
            d = new Dimension(1024, 576);
        }
        if (this.res1280Button.isSelected()) {
            d = new Dimension(1280, 720);
        }
        // add room for the window decorations around the recorded area
        if (this.realViewButton.isSelected()) {
            // The same PerspectiveView check, default true, that startExport uses to choose the
            // real-view dialog over the perspective window, so the padding fits the window that
            // gets resized.
            if (this.host.getAppSettings().getDisplayBool("PerspectiveView", true)) {
                d.width += 28;
                d.height += 50;
            } else {
                d.width += 10;
                d.height += 46;
            }
        } else {
            d.width += 12;
            d.height += 50;
        }
        // Logs the final size to standard output.
        System.out.println(new StringBuilder("dimension W: ").append(d.width).append(" H: ").append(d.height).toString());
        return d;
    }

    /**
     * Shows a resolution button's caption as the size on page 2.
     */
    void updateSizeLabel(JRadioButton r) {
        this.sizeValueLabel.setText(r.getText());
    }

    /**
     * Undoes Start: hides the dialog, gives the saved size and location back to the window picked
     * by the same view and PerspectiveView checks, and returns the all button to its pre-Start
     * state.
     */
    void restoreWindows(ActionEvent e) {
        setVisible(false);
        // Nothing but hiding happens until a Start has saved bounds. savedSize is not cleared
        // afterwards.
        if (this.savedSize != null) {
            if (this.realViewButton.isSelected()) {
                if (this.host.getAppSettings().getDisplayBool("PerspectiveView", true)) {
                    this.realViewDialog.setSize(this.savedSize);
                    this.realViewDialog.setLocation(this.savedLocation);
                } else if (this.perspectiveWindow != null) {
                    this.perspectiveWindow.setDialogSize(this.savedSize);
                    this.perspectiveWindow.setLocation(this.savedLocation);
                }
            } else {
                this.theaterWindow.setSize(this.savedSize);
                this.theaterWindow.setLocation(this.savedLocation);
            }
            // doClick toggles the button and fires its listeners, so the button is pressed only
            // when its current state differs from the saved one.
            if (this.sceneView.getAllButton().isSelected() != this.toggleWasSelected) {
                this.sceneView.getAllButton().doClick();
            }
        }
    }

    /**
     * Prepares a recording: makes sure a software URL is stored, saves and replaces the chosen
     * window's bounds, turns on the all button, switches to page 2 and launches the URL.
     */
    final void startExport(ActionEvent e) {
        String url = this.host.getAppSettings().getVcapString("ChosenSoftwareURL");
        // An empty setting sends the user to the setup dialog first. If the setting is still empty
        // when setVisible returns, Start does nothing.
        if (url.length() == 0) {
            new ExporterSetupDialog(this.host).setVisible(true);
            url = this.host.getAppSettings().getVcapString("ChosenSoftwareURL");
            if (url.length() == 0) {
                return;
            }
        }
        // Captured before the possible click below, for restoreWindows.
        this.toggleWasSelected = this.sceneView.getAllButton().isSelected();
        if (this.realViewButton.isSelected()) {
            if (this.host.getAppSettings().getDisplayBool("PerspectiveView", true)) {
                // The old bounds are kept before resizing so restoreWindows can restore them. Each
                // window goes to its own fixed screen position.
                this.savedSize = this.realViewDialog.getSize();
                this.savedLocation = this.realViewDialog.getLocation();
                this.realViewDialog.setSize(computeExportSize());
                this.realViewDialog.setLocation(46, 22);
            } else if (this.perspectiveWindow != null) {
                this.savedSize = this.perspectiveWindow.getSize();
                this.savedLocation = this.perspectiveWindow.getLocation();
                this.perspectiveWindow.setDialogSize(computeExportSize());
                this.perspectiveWindow.setLocation(42, 32);
            }
        } else {
            this.savedSize = this.theaterWindow.getSize();
            this.savedLocation = this.theaterWindow.getLocation();
            this.theaterWindow.setSize(computeExportSize());
            this.theaterWindow.setLocation(40, 0);
        }
        // Pressed only when the scene view is enabled and the button is off, so a button that is
        // already on is left alone.
        if (this.sceneView.isEnabled() && !this.sceneView.getAllButton().isSelected()) {
            this.sceneView.getAllButton().doClick();
        }
        this.cardLayout.show(this.cardPanel, "page2");
        // The bottom button's caption changes for page 2, but it still calls restoreWindows.
        this.cancelButton.setText(StringResources.getString("realView.RVExporter.71"));
        // The URL is launched with the dialog's owner frame, after page 2 is shown.
        new UrlLauncher(this.owner).launchUrl(url);
    }

    /**
     * Shows the same setup dialog that startExport opens when no URL is stored.
     */
    final void openSettings(ActionEvent e) {
        new ExporterSetupDialog(this.host).setVisible(true);
    }

    /**
     * Starts playback with the scene view's play button and hides the dialog. finishPending is set
     * after the click, so only a state-1 status that arrives after this call reopens the dialog on
     * page 3.
     */
    final void finish(ActionEvent e) {
        this.mainView.getSceneView().getPlayButton().doClick();
        setVisible(false);
        this.finishPending = true;
    }
}
