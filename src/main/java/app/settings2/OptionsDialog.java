/*
 * Options window that gathers settings tabs in a tabbed pane above OK and Cancel buttons. The
 * three-argument constructor builds the layout; the four-argument one also binds each tab to the
 * application window and drill, and adds the debug and reset tabs only when enabled. OK asks each
 * tab to save and records a close result of 1, while Cancel records 0 without saving; both only
 * hide the dialog. showInstalls and showPlugins select a tab by fixed index before showing it.
 */
package app.settings2;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.Border;

import app.core.AppWindow;
import app.core.StringResources;
import app.drill.Drill;
import app.widgets.AntialiasedButton;
import config.IniFile;
import config.WindowUtils;
import py3d.MainMenu;
import py3d.MainView;

public class OptionsDialog extends JDialog {

    /**
     * Indices follow the order buildTabs adds tabs; index 2 holds the proxy tab when it is kept,
     * but the plugins tab after applySettings removes it, since removal shifts later tabs left by
     * one.
     */
    private final int tabAppearance = 0;
    private final int tabBehavior = 1;
    private final int tabAdvanced = 4;
    private final int tabNetwork = 2;

    /**
     * Read through isDebugEnabled; its Debug section decides whether the debugging and reset tabs
     * are added.
     */
    private IniFile debugFile = new IniFile( "debugMode.ini" );

    private Frame ownerFrame;
    /**
     * Becomes 1 after OK and 0 after Cancel; it starts at 0 before either button is pressed.
     */
    private int closeResult = 0;

    private final SystemInfoPanel systemInfoPanel = new SystemInfoPanel();
    private final InternetPanel internetPanel = new InternetPanel();
    private final BackupSettingsPanel aboutPanel = new BackupSettingsPanel();
    private final PluginsPanel pluginsPanel = new PluginsPanel();
    private final InstallInfoPanel updatesPanel = new InstallInfoPanel();
    private final SettingsPanel generalPanel = new SettingsPanel();
    private final DisplaySettingsPanel displayPanel = new DisplaySettingsPanel();
    private final TexturesPanel proxyPanel = new TexturesPanel();
    private final ObfuscatorPanel debugPanel = new ObfuscatorPanel();
    private final CalculateKeyPanel resetPanel = new CalculateKeyPanel();

    private final JPanel rootPanel = new JPanel();
    private final AntialiasedButton okButton = new AntialiasedButton();
    private final AntialiasedButton cancelButton = new AntialiasedButton();
    private final JTabbedPane tabbedPane = new JTabbedPane();
    private final JPanel buttonRow = new JPanel();
    private final JPanel buttonHolder = new JPanel();
    private final BorderLayout buttonRowLayout = new BorderLayout();
    private final BorderLayout rootLayout = new BorderLayout();

    private final Border rootBorder = BorderFactory.createEmptyBorder( 10, 10, 0, 10 );

    public OptionsDialog() {
        // Delegates to the three-argument constructor with no owner frame and a non-modal dialog.
        this(null, StringResources.getString("settings.AppOptions.1"), false);
        try {
            buildTabs();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public OptionsDialog(Frame frame, String caption, boolean modal) {
        super(frame, caption, modal);
        try {

            this.ownerFrame = frame;
            this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            buildTabs();
            this.pack();
            // The explicit size is set after pack, so it replaces the packed preferred size, and
            // centring then uses this final size.
            this.setSize(new Dimension(650, 750));
            WindowUtils.centerOnOwner(frame, this );
            // Hands OK and Cancel to the root-pane helper after buildTabs has labelled them and
            // attached their listeners.
            WindowUtils.installDefaultButtons( this.getRootPane(), okButton, cancelButton );
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public OptionsDialog(MainView parent, MainMenu menu, AppWindow settings, Drill context) {
        // Uses the main view's frame as owner and makes the dialog modal, so setVisible(true)
        // blocks the caller until OK or Cancel hides it.
        this(parent.getFrame(), StringResources.getString("settings.AppOptions.2"), true);
        rootPanel.setBackground( settings.getDisplayHelper().getDarkerColor() );
        // Binding runs after construction so every tab is filled from the current settings before
        // the caller shows the dialog.
        applySettings(parent, settings, menu, context);
    }

    private void buildTabs() {

        rootPanel.setLayout( rootLayout );
        rootPanel.setBorder( rootBorder );
        okButton.setFont(new Font("Dialog", Font.PLAIN, 11));
        okButton.setPreferredSize(new Dimension(80, 23));
        okButton.setFocusPainted(false);
        okButton.setText( StringResources.getString( "settings.AppOptions.4" ) );
        okButton.addActionListener( new OptionsOkButtonListener(this) );

        cancelButton.setFont(new Font("Dialog", Font.PLAIN, 11));
        cancelButton.setPreferredSize(new Dimension(100, 23));
        cancelButton.setFocusPainted(false);
        cancelButton.setText( StringResources.getString( "settings.AppOptions.6" ) );
        cancelButton.addActionListener( new CancelButtonListener(this) );

        tabbedPane.setFont(new Font("Dialog", Font.PLAIN, 11));
        tabbedPane.setPreferredSize(new Dimension(371, 266));
        buttonRow.setLayout( buttonRowLayout );
        buttonRow.setOpaque( false );
        buttonHolder.setOpaque(false);

        this.getContentPane().add( rootPanel );
        buttonHolder.add(  okButton );
        buttonHolder.add(  cancelButton);
        buttonRow.add(  buttonHolder, "East" );
        rootPanel.add( tabbedPane, BorderLayout.CENTER );
        rootPanel.add( buttonRow, BorderLayout.SOUTH );

        // This add order fixes the tab positions that the index constants and the show methods
        // depend on.
        tabbedPane.add( generalPanel, StringResources.getString( "settings.AppOptions.7" ) );
        tabbedPane.add( displayPanel, StringResources.getString( "settings.AppOptions.8" ) );
        tabbedPane.add( proxyPanel, StringResources.getString( "settings.AppOptions.9" ) );
        tabbedPane.add( pluginsPanel, StringResources.getString( "settings.AppOptions.10" ) );
        tabbedPane.add( aboutPanel, StringResources.getString( "settings.AppOptions.11" ) );
        tabbedPane.add( internetPanel, StringResources.getString( "settings.AppOptions.12" ) );
        tabbedPane.add( updatesPanel, StringResources.getString( "settings.AppOptions.13" ) );
        tabbedPane.add( systemInfoPanel, StringResources.getString( "settings.AppOptions.14" ) );
    }

    private boolean isDebugEnabled( String key ) {
        return debugFile.getBoolean( "Debug", key, false );
    }

    /**
     * The proxy tab is removed when the frame has no info view; onOk then skips saving it, because
     * it is no longer in the tabbed pane.
     */
    private void applySettings(MainView frame, AppWindow settings, MainMenu menu, Drill context) {

        displayPanel.bind( frame, settings );
        generalPanel.attachContext( frame, settings );
        pluginsPanel.load( ownerFrame, settings );
        aboutPanel.loadSettings( settings );
        systemInfoPanel.applyTheme( settings.getDisplayHelper() );
        internetPanel.load( settings );

        if( frame.hasInfoView() ) {
            proxyPanel.bind( settings, context, frame );
       }
        else {
            proxyPanel.setVisible( false );
            tabbedPane.remove( proxyPanel );
        }

        updatesPanel.bind( frame.getFrame(), menu, settings, context );

        // The debug tab is appended after the system info tab, so it never moves the positions of
        // the tabs added by buildTabs.
        if( isDebugEnabled( "ShowDebugTab" ) ) {
            tabbedPane.add( debugPanel, "Debugging" );
            debugPanel.applySettings( settings, context );
        }

        // The reset tab is added when the session's serial prefix matches either listed value,
        // ignoring case, or when the debug file enables it; it lands after any debug tab.
        String typeCode = settings.getSessionState().getSerialPrefix();
        if( typeCode.equalsIgnoreCase( "34757" )
            || typeCode.equalsIgnoreCase( "38705" )
            || isDebugEnabled( "ShowResetInstallsTab" ) ) {

            tabbedPane.add( resetPanel, "Reset Installs" );
            resetPanel.init( settings, context );
        }
    }

    @Override
    public void paint( Graphics graphics ) {

        // The cast relies on Swing handing a Graphics2D to on-screen painting.
        Graphics2D g2D = (Graphics2D) graphics;

        g2D.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
        g2D.setRenderingHint( RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON );
        g2D.setRenderingHint( RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON );
        g2D.setRenderingHint( RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY );

        // The hints are set before super.paint so every child painted through this graphics object
        // inherits antialiasing and quality rendering.
        super.paint( graphics );
    }

    void onCancel(ActionEvent event) {
        closeResult = 0;
        // Only hides the dialog; no tab is asked to save, so edits made since binding are not
        // written.
        setVisible( false );
    }

    final void onOk( ActionEvent event ) {
        displayPanel.saveSettings();
        generalPanel.saveSettings();
        pluginsPanel.clear();
        aboutPanel.saveSettings();
        systemInfoPanel.clear();
        internetPanel.save();
        updatesPanel.save();
        // The proxy tab saves only while it is still in the pane; after applySettings removes it,
        // indexOfComponent returns -1.
        if( tabbedPane.indexOfComponent( proxyPanel ) >= 0 ) proxyPanel.save();

        closeResult = 1;
        // Hiding rather than disposing lets a modal caller resume after setVisible and lets the
        // same dialog be shown again.
        setVisible(false);
    }

    public void showInstalls() {
        // Selection is by fixed index, so which tab appears depends on whether applySettings
        // removed the proxy tab, which sits earlier in the pane.
        tabbedPane.setSelectedIndex( tabAdvanced );
        this.setVisible( true );
    }

    public void showPlugins() {
        tabbedPane.setSelectedIndex( tabNetwork );
        this.setVisible( true );
    }
}
