/*
 * Settings tab that groups an HTTP proxy section, an FTP proxy section and a titled box with one
 * check box for the CheckMessages display flag. load must run before save, because it stores the
 * AppSettings reference that save writes through, hands the window to both sections and fills
 * every control from stored values. save pushes each section's fields back, writes the check box
 * state and flushes the preferences.
 */
package app.settings2;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import app.AppSettings;
import app.core.AppWindow;
import app.core.StringResources;
import app.widgets.AntialiasedCheckBox;
import layout.AlignedFlowLayout;

public class InternetPanel extends JPanel {

    private AppSettings settings;
    private HttpProxyPanel serverSection = new HttpProxyPanel();
    private FtpProxyPanel messageSection = new FtpProxyPanel();

    private AlignedFlowLayout panelLayout = new AlignedFlowLayout();
    private final JPanel contentPanel = new JPanel();
    private final AntialiasedCheckBox checkMessages = new AntialiasedCheckBox();
    private final Border lineBorder = BorderFactory.createLineBorder(Color.black, 1);

    private final TitledBorder titledBorder = new TitledBorder(
            lineBorder, StringResources.getString( "settings.PnlInternet.0" ) );

    private final AlignedFlowLayout contentLayout = new AlignedFlowLayout();

    public InternetPanel() {
        try {
            buildLayout();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void buildLayout() {

        setLayout( panelLayout );

        titledBorder.setTitleFont(new Font("Dialog", Font.BOLD, 11));
        contentPanel.setBorder(titledBorder);
        contentPanel.setOpaque(false);
        contentPanel.setLayout(contentLayout);
        checkMessages.setOpaque(false);
        checkMessages.setFont(new Font("Dialog", Font.PLAIN, 11));
        checkMessages.setFocusPainted(false);
        checkMessages.setText( StringResources.getString( "settings.PnlInternet.3" ) );

        contentPanel.add(checkMessages);

        // Sections are added in this order, so the flow layout shows HTTP proxy, then FTP proxy,
        // then the message check box.
        add( serverSection );
        add( messageSection );
        add( contentPanel );
    }

    private void loadSettings() {
        serverSection.loadFields();
        messageSection.loadSettings();
        // Defaults to checked when no CheckMessages value has been stored yet.
        checkMessages.setSelected( settings.getDisplayBool("CheckMessages",true) );
    }

    void load( AppWindow settings ) {
        this.settings = settings.getAppSettings();

        serverSection.setSettings( settings );
        messageSection.bind( settings );

        loadSettings();

        // The background follows the window's display theme, which is only known here, so it is
        // applied on load rather than at construction.
        this.setBackground( settings.getDisplayHelper().getBackgroundColor() );
    }

    void save() {
        serverSection.saveFields();
        messageSection.saveSettings();
        settings.setDisplayBool("CheckMessages", checkMessages.isSelected() );
        // Flushing after all three writes persists the whole tab in one step.
        settings.flushPrefs();
    }
}
