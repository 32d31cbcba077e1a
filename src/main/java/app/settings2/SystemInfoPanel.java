/*
 * Read-only tab listing the operating system's name, version and architecture, the default locale,
 * the Java vendor and version, and the user name, one label per line. buildUi first sets fonts and
 * placeholder text; the constructor then overwrites each label with a localized prefix followed by
 * the matching system property. applyTheme only sets the background, and the labels are never
 * refreshed after construction.
 */
package app.settings2;

import java.awt.Font;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.Border;

import app.core.DisplayHelper;
import app.core.StringResources;
import app.widgets.ScaledLabel;
import layout.AlignedFlowLayout;

public class SystemInfoPanel extends JPanel {

    private ScaledLabel osNameLabel = new ScaledLabel();
    private ScaledLabel osVersionLabel = new ScaledLabel();
    private ScaledLabel javaVersionLabel = new ScaledLabel();
    private ScaledLabel javaVendorLabel = new ScaledLabel();
    private ScaledLabel userNameLabel = new ScaledLabel();
    private ScaledLabel osArchLabel = new ScaledLabel();
    private ScaledLabel localeLabel = new ScaledLabel();
    private AlignedFlowLayout panelLayout = new AlignedFlowLayout();
    /**
     * The forty-pixel left inset indents the whole label column.
     */
    Border panelBorder = BorderFactory.createEmptyBorder( 0, 40, 0, 0 );

    public SystemInfoPanel() {
        try {
            // buildUi must run first; the text set after it replaces every placeholder it
            // assigned.
            buildUi();

            // System.getProperty returns null for an unset key, which string concatenation shows
            // as the text null.
            javaVendorLabel.setText( StringResources.getString( "settings.PnlSystemInfo.0" ) + System.getProperty( "java.vendor" ) );
            javaVersionLabel.setText( StringResources.getString( "settings.PnlSystemInfo.2" ) + System.getProperty( "java.version" ) );
            osNameLabel.setText( StringResources.getString( "settings.PnlSystemInfo.4" ) + System.getProperty( "os.name" ) );
            osVersionLabel.setText( StringResources.getString( "settings.PnlSystemInfo.6" ) + System.getProperty( "os.version" ) );
            osArchLabel.setText( StringResources.getString( "settings.PnlSystemInfo.8" ) + System.getProperty( "os.arch" ) );
            userNameLabel.setText( StringResources.getString( "settings.PnlSystemInfo.10" ) + System.getProperty( "user.name" ) );
            // Unlike the other lines, this one inserts a space between prefix and value;
            // Locale.toString gives forms such as en_US.
            localeLabel.setText( StringResources.getString( "settings.PnlSystemInfo.24" ) + " " + Locale.getDefault() );
        }
        catch (Exception e) {
            // If any step above throws, the remaining labels keep their buildUi placeholder text.
            e.printStackTrace();
        }
    }

    private void buildUi() {

        this.setLayout( panelLayout );
        this.setBorder( panelBorder );

        osNameLabel.setFont( new Font( "Dialog", Font.PLAIN, 13 ) );
        osNameLabel.setText( StringResources.getString( "settings.PnlSystemInfo.13" ) );

        osVersionLabel.setFont( new Font( "Dialog", Font.PLAIN, 13 ) );
        osVersionLabel.setText( StringResources.getString( "settings.PnlSystemInfo.15" ) );

        javaVersionLabel.setFont( new Font( "Dialog", Font.PLAIN, 13 ) );
        javaVersionLabel.setText( StringResources.getString( "settings.PnlSystemInfo.17" ) );

        javaVendorLabel.setFont( new Font( "Dialog", Font.PLAIN, 13 ) );
        javaVendorLabel.setText( StringResources.getString( "settings.PnlSystemInfo.19" ) );

        userNameLabel.setFont(new Font("Dialog", Font.PLAIN, 13));
        userNameLabel.setText( StringResources.getString( "settings.PnlSystemInfo.21" ) );

        osArchLabel.setFont(new Font("Dialog", Font.PLAIN, 13));
        osArchLabel.setText( StringResources.getString( "settings.PnlSystemInfo.23" ) );

        localeLabel.setFont(new Font("Dialog", Font.PLAIN, 13));
        localeLabel.setText( StringResources.getString( "settings.PnlSystemInfo.24" ) );

        panelLayout.setAlignment( 1 );
        // Ten pixels of vertical gap separate the stacked labels.
        panelLayout.setVgap( 10 );

        // Add order, not field order, sets display order: OS name, version, architecture, locale,
        // then Java vendor, version and user name.
        add( osNameLabel );
        add( osVersionLabel );
        add( osArchLabel );
        add( localeLabel );
        add( javaVendorLabel );
        add( javaVersionLabel );
        add( userNameLabel );
    }

    /**
     * The options dialog calls this while binding, because the theme colour is not known at
     * construction.
     */
    public void applyTheme( DisplayHelper displayHelper) {
        setBackground( displayHelper.getBackgroundColor() );
    }

    public void clear() {}
}
