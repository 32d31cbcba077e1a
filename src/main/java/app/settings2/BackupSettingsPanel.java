/*
 * Settings panel for file backups and timed autosave. Its controls are a backup checkbox, a copy
 * count from 1 to 20, a read-only folder field with a browse button, and an autosave checkbox with
 * a minutes choice. loadSettings copies values from the window's application settings into the
 * controls and keeps the window for later use. saveSettings writes the controls back and flushes
 * them, but only after some control has changed. Each listener class calls one of the on…Changed
 * methods or chooseFolder, all of which set the shared changed flag; loadSettings must run before
 * saveSettings or chooseFolder, because both use the stored window.
 */
package app.settings2;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import app.AppSettings;
import app.core.AppWindow;
import app.core.StringResources;
import app.fontchooser.BackupDirectoryDialog;
import app.widgets.AntialiasedButton;
import app.widgets.AntialiasedCheckBox;
import app.widgets.HeavyweightComboBox;
import app.widgets.ScaledLabel;
import layout.AlignedFlowLayout;
import layout.ColumnLayout;

public class BackupSettingsPanel
    extends JPanel
{
    /**
     * Any control event sets it, and both loadSettings and saveSettings clear it at the end;
     * saveSettings returns early while it is false.
     */
    private boolean changed = false;

    private Frame parentFrame;
    /**
     * Window passed to loadSettings; its application settings are read on load and written on
     * save.
     */
    private AppWindow settings;
    private final JTextField pathField = new JTextField();
    private final ScaledLabel backupLabel = new ScaledLabel();
    private final AntialiasedButton browseButton = new AntialiasedButton();
    private final ScaledLabel intervalLabel = new ScaledLabel();
    private final AntialiasedCheckBox enabledBox = new AntialiasedCheckBox();
    /**
     * Holds the strings 1 to 20, and the selected index plus one is the maximum number of backup
     * files.
     */
    private final HeavyweightComboBox countBox = new HeavyweightComboBox();

    private final JPanel pathPanel = new JPanel();
    private final ColumnLayout pathLayout = new ColumnLayout();

    private final JPanel countPanel = new JPanel();
    private final ColumnLayout countLayout = new ColumnLayout();

    private final AlignedFlowLayout mainLayout = new AlignedFlowLayout();
    private final AlignedFlowLayout mainInnerLayout = new AlignedFlowLayout();

    private final AlignedFlowLayout optionsLayout = new AlignedFlowLayout();

    // set up the border arround the whole panel
    private final Border outerBorder = BorderFactory.createEmptyBorder(
        0, 20, 0, 20);

    // set up the border arround the internal file backup settings
    private final Border lineBorder = BorderFactory.createLineBorder(
        Color.black, 1);
    /**
     * Titled line border around the backup group; buildLayout sets its title font.
     */
    private final TitledBorder backupBorder = new TitledBorder(
            lineBorder, StringResources.getString("settings.PnlBackup.1"));

    // set up the border arround the autosave settings
    private final Border innerLineBorder = BorderFactory.createLineBorder(
        Color.black, 1);
    /**
     * Titled line border around the autosave group; buildLayout sets its title font.
     */
    private final TitledBorder optionsBorder = new TitledBorder(
            innerLineBorder, StringResources.getString("settings.PnlBackup.2"));

    // subpanels
    private final JPanel mainPanel = new JPanel();
    private final JPanel optionsPanel = new JPanel();

    private final JCheckBox optionBox = new JCheckBox();
    private final JPanel minutesPanel = new JPanel();
    private final JLabel minutesLabel = new JLabel();
    /**
     * Offers 5, 10, 15, 30 and 60 minutes; loadSettings and saveSettings translate between these
     * values and indices 0 to 4.
     */
    private final HeavyweightComboBox minutesBox = new HeavyweightComboBox();
    private final JLabel minutesSuffixLabel = new JLabel();

    /**
     * Construct the panel.
     */
    public BackupSettingsPanel()
    {
        super();
        try
        {
            buildLayout();
        }
        catch(Exception e)
        {
            // Layout errors are printed and swallowed, which can leave the panel partly built.
            e.printStackTrace();
        }
    }

    private void buildLayout()
    {
        this.setLayout(mainLayout);
        this.setBorder(outerBorder);
        // The autosave group is added before the backup group, so the flow layout places it first.
        this.add(optionsPanel);
        optionsPanel.setOpaque(false);
        optionsPanel.setLayout(optionsLayout);
        optionsPanel.setBorder(optionsBorder);
        optionsBorder.setTitleFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        optionsPanel.add(optionBox);
        optionBox.addActionListener(new OptionListener(this));
        optionBox.setOpaque(false);
        optionBox.setFocusPainted(false);
        optionBox.setFont(new java.awt.Font("", java.awt.Font.PLAIN, 11));
        optionBox.setText(StringResources.getString("settings.PnlBackup.8"));
        optionsPanel.add(minutesPanel);
        minutesPanel.setOpaque(false);
        minutesPanel.setLayout(
            new BoxLayout(minutesPanel, BoxLayout.X_AXIS));
        minutesPanel.add(minutesLabel);
        minutesLabel.setFont(new java.awt.Font("", java.awt.Font.PLAIN, 11));
        minutesLabel.setText(StringResources.getString("settings.PnlBackup.5"));
        minutesPanel.add(minutesBox);
        minutesBox.addActionListener(new MinutesListener(this));
        // The width cap of 60 stops the horizontal BoxLayout from stretching the box across the
        // row.
        minutesBox.setMaximumSize(new Dimension(60, 32000));
        minutesBox.setPreferredSize(new Dimension(60, 19));
        minutesPanel.add(minutesSuffixLabel);
        minutesSuffixLabel.setFont(new java.awt.Font("", java.awt.Font.PLAIN, 11));
        minutesSuffixLabel.setText(
            StringResources.getString("settings.PnlBackup.6"));
        this.add(mainPanel);
        mainPanel.setOpaque(false);
        mainPanel.setLayout(mainInnerLayout);
        mainPanel.setBorder(backupBorder);
        mainPanel.add(enabledBox);
        mainPanel.add(countPanel);
        mainPanel.add(backupLabel);
        mainPanel.add(pathPanel);
        mainLayout.setAlignment(FlowLayout.CENTER);
        backupBorder.setTitleFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        enabledBox.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        enabledBox.setOpaque(false);
        enabledBox.setText(StringResources.getString("settings.PnlBackup.7"));
        enabledBox.addActionListener(new EnabledListener(this));
        intervalLabel.setText(StringResources.getString("settings.PnlBackup.4"));
        intervalLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        countBox.addActionListener(new CountListener(this));
        countBox.setMaximumSize(new Dimension(60, 32767));
        countBox.setMinimumSize(new Dimension(60, 21));
        countBox.setPreferredSize(new Dimension(60, 19));
        countPanel.setLayout(countLayout);
        countPanel.setOpaque(false);
        countPanel.add(intervalLabel);
        countPanel.add(countBox);
        browseButton.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));
        browseButton.setText(StringResources.getString("settings.PnlBackup.3"));
        browseButton.addActionListener(new BrowseListener(this));
        pathPanel.setLayout(pathLayout);
        pathPanel.add(pathField);
        pathPanel.add(browseButton);
        // Not editable, so the path changes only through the browse dialog, which also marks the
        // panel changed.
        pathField.setEditable(false);
        pathField.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 10));
        backupLabel.setText(StringResources.getString("settings.PnlBackup.0"));
        backupLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));

        // set up the ComboBox with choices
        for(int i = 1; i < 21; i++)
        {
            // Items "1" to "20" are added in order, so index i stands for i + 1 files; for
            // example, index 4 means 5.
            countBox.addItem(Integer.toString(i));
        }
        minutesBox.addItem("5");
        minutesBox.addItem("10");
        minutesBox.addItem("15");
        minutesBox.addItem("30");
        minutesBox.addItem("60");
    }

    void chooseFolder(ActionEvent e)
    {
        // The selection is read right after setVisible returns; a null selection leaves both the
        // path and the changed flag as they were.
        BackupDirectoryDialog dialog = new BackupDirectoryDialog(
            parentFrame, settings);
        dialog.setVisible(true);
        if(dialog.getSelectedDirectory() != null)
        {
            pathField.setText(dialog.getSelectedDirectory());
            changed = true;
        }
    }

    final void onCountChanged(ActionEvent e)
    {
        changed = true;
    }

    final void onEnabledChanged(ActionEvent e)
    {
        changed = true;
    }

    final void onMinutesChanged(ActionEvent e)
    {
        changed = true;
    }

    final void onOptionChanged(ActionEvent e)
    {
        changed = true;
    }

    /**
     * Apply settings from the specified Settings class.
     *
     * @param _settings Instance of the application settings class.
     */
    public void loadSettings(AppWindow _settings)
    {
        settings = _settings;
        AppSettings p = _settings.getAppSettings();
        pathField.setText(p.getBackupPath());
        enabledBox.setSelected(p.isBackupEnabled());
        // Maps a stored count to its item index: 3 files selects index 2, item "3"; a count
        // outside 1 to 20 yields an index outside the list.
        countBox.setSelectedIndex(p.getBackupMaxFiles() - 1);
        optionBox.setSelected(p.isAutoSaveEnabled());
        int minutes = p.getAutoSaveTimer();
        // Stored minutes other than the five offered values leave the box's current selection
        // unchanged.
        if(minutes == 5) minutesBox.setSelectedIndex(0);
        if(minutes == 10) minutesBox.setSelectedIndex(1);
        if(minutes == 15) minutesBox.setSelectedIndex(2);
        if(minutes == 30) minutesBox.setSelectedIndex(3);
        if(minutes == 60) minutesBox.setSelectedIndex(4);
        setBackground(_settings.getDisplayHelper().getBackgroundColor());
        // Cleared last because the selection calls above can fire the combo boxes' action
        // listeners, which set the flag.
        changed = false;
    }

    /**
     * Save changes to the settings passed to <code>loadSettings()</code>.
     */
    public void saveSettings()
    {
        // With no changed control there is no write and no flush.
        if(changed == false) return;
        // Uses the window stored by loadSettings, so loadSettings must have run first.
        AppSettings p = settings.getAppSettings();
        p.setBackupPath(pathField.getText());
        p.setBackupEnabled(enabledBox.isSelected());
        // Inverse of the load mapping, so index 2 stores 3 files.
        p.setBackupMaxFiles(countBox.getSelectedIndex() + 1);
        p.setAutoSaveEnabled(optionBox.isSelected());
        // An index of -1 (no selection) matches no case and leaves the stored timer as it was.
        int i = minutesBox.getSelectedIndex();
        if(i == 0) p.setAutoSaveTimer(5);
        if(i == 1) p.setAutoSaveTimer(10);
        if(i == 2) p.setAutoSaveTimer(15);
        if(i == 3) p.setAutoSaveTimer(30);
        if(i == 4) p.setAutoSaveTimer(60);
        // Flushed once, after every setter has run.
        p.flushPrefs();
        changed = false;
    }
}
