/*
 * Settings tab that lists installed tool sets and offers add and remove buttons that open the
 * upgrade and reactivation dialogs. load stores the frame and window that every later handler
 * uses, so it must run before any button, click or show event; each of those handlers reloads the
 * list afterwards. Clicking an entry named EASports, in any letter case, opens a plugin settings
 * dialog.
 */
package app.settings2;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import app.core.AppWindow;
import app.core.StringResources;
import app.purchase.UpgradeCatalogDialog;
import app.settings.PluginSettingsDialog;
import app.widgets.AntialiasedButton;
import app.widgets.ScaledLabel;
import layout.AlignedFlowLayout;

public class PluginsPanel extends JPanel {

    private Frame frame;
    private AppWindow settings;

    private final ScaledLabel headerLabel = new ScaledLabel();
    private final JScrollPane listScroll = new JScrollPane();
    private final JList pluginList = new JList();
    private final BorderLayout panelLayout = new BorderLayout();
    private  final  Border panelBorder = BorderFactory.createEmptyBorder(10, 10, 10,
            10);
    private final JPanel buttonRow = new JPanel();
    private final AntialiasedButton addButton = new AntialiasedButton();
    private final AntialiasedButton removeButton = new AntialiasedButton();
    private final JPanel southPanel = new JPanel();
    private final AlignedFlowLayout southLayout = new AlignedFlowLayout();
    private final ScaledLabel footerLabel = new ScaledLabel();
    private final JPanel listHolder = new JPanel();

    public PluginsPanel() {
        try {
            buildUi();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void buildUi() {

        //set this panel's layout manager and border
        setLayout(panelLayout);
        setBorder(panelBorder);

        // Showing the tab reloads the list through onShown, so tool sets installed elsewhere
        // appear when the tab becomes visible.
        addComponentListener( new PluginsShownListener(this));

        //set the header label
        headerLabel.setText( StringResources.getString( "settings.PnlPlugins.0" ) );
        headerLabel.setFont(new Font("Dialog", Font.BOLD, 11));

        addButton.setFocusPainted(false);
        addButton.setFont(new Font("Dialog", Font.BOLD, 11));
        addButton.setText( StringResources.getString( "settings.PnlPlugins.3" ) );
        addButton.addActionListener( new PluginsAddListener(this));

        removeButton.setFocusPainted(false);
        removeButton.setFont(new Font("Dialog", Font.BOLD, 11));
        removeButton.setText( StringResources.getString( "settings.PnlPlugins.5" ) );
        removeButton.addActionListener(new PluginsRemoveListener(this));

        southPanel.setLayout(southLayout);
        footerLabel.setText( StringResources.getString( "settings.PnlPlugins.6" ) );
        footerLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
        southPanel.setOpaque(false);
        buttonRow.add(addButton);
        buttonRow.setOpaque(false);
        buttonRow.add(removeButton);
        southPanel.add(footerLabel);
        southPanel.add(buttonRow);

        // Header goes North, buttons South, and listHolder takes the default centre, so the list
        // gets the remaining space.
        this.add(southPanel, "South");
        this.add(headerLabel, "North");
        this.add(listHolder);
        listHolder.setOpaque(false);
        listHolder.setBorder( new EmptyBorder(10, 10, 10, 10 ) );
        listHolder.setLayout( new BorderLayout() );
        pluginList.setFont(new Font("Dialog", Font.PLAIN, 11));
        pluginList.addMouseListener(new PluginsClickListener(this));

        // Adding to the viewport makes the list the scroll pane's view, so a long list scrolls.
        listScroll.getViewport().add( pluginList, null );
        listHolder.add( listScroll );
    }

    void onAdd( ActionEvent event ) {
        // The list is reloaded once the dialog call returns, picking up any tool sets it
        // installed.
        UpgradeCatalogDialog.showUpgradeDialog( frame, settings );
        load(frame, settings);
    }

    final void onRemove( ActionEvent event ) {
        // As with add, the list is reloaded after the reactivation dialog call returns.
        UpgradeCatalogDialog.showReactivationDialog( frame, settings );
        load(frame, settings);
    }

    public void load( Frame frame, AppWindow settings ) {
        this.frame = frame;
        this.settings = settings;
        this.setBackground( settings.getDisplayHelper().getBackgroundColor() );
        // Replaces the list contents with the current installed tool sets, so any previous
        // selection is lost.
        pluginList.setListData(
                settings.getAppSettings().getInstalledToolSets() );
    }

    public void clear() {}

    void onPluginClick( MouseEvent event ) {

        // The cast assumes entries are strings; getSelectedValue gives null when nothing is
        // selected, hence the early return.
        String str = (String)pluginList.getSelectedValue();
        if(str == null) return;
        if( str.equalsIgnoreCase( "EASports" ) ) {
            (new PluginSettingsDialog(frame, settings.getAppSettings())).setVisible(true);
        }
    }

    public void onShown( ComponentEvent event ) {
        // Reuses the frame and settings stored by the last load call; before any load both are
        // null.
        load(frame, settings);
    }
}
