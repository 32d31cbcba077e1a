/*
 * Builds a setup step in which the user picks a group: a header, a wrapped description, a combo
 * box filled from the session's data source, and a bottom row with exit and continue buttons
 * around a status label. The constructor lays out the components first and then calls refresh,
 * which loads the groups and enables the combo. Button and combo events go to listener objects in
 * this package, each handed this panel. The continue listener fires its "UserInput" change through
 * the firePropertyChange override here.
 */
package app.setup;

import app.core.AppWindow;
import app.core.StringResources;
import app.widgets.AntialiasedButton;
import app.widgets.DelayedStateLabel;
import app.widgets.HeavyweightComboBox;
import app.widgets.PaddedTextArea;
import app.widgets.ScaledLabel;
import layout.AlignedFlowLayout;
import session.DataSource;
import session.Session;
import app.ftp.GroupCollection;
import app.ftp.GroupEntry;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public class GroupPickPanel extends JPanel {
    private BorderLayout mainLayout = new BorderLayout();
    /**
     * Package-visible; this class only ever disables it, in both the constructor and initLayout,
     * so nothing here enables it.
     */
    AntialiasedButton okButton = new AntialiasedButton();
    private JPanel buttonPanel = new JPanel();
    private JPanel centerPanel = new JPanel();
    private AntialiasedButton exitButton = new AntialiasedButton();
    private BorderLayout buttonLayout = new BorderLayout();
    private JPanel headerPanel = new JPanel();
    private ScaledLabel titleLabel = new ScaledLabel();
    private PaddedTextArea descriptionText = new PaddedTextArea();
    private AlignedFlowLayout centerFlow = new AlignedFlowLayout();
    private ScaledLabel headingLabel = new ScaledLabel();
    private AlignedFlowLayout headerFlow = new AlignedFlowLayout();
    private JPanel groupPanel = new JPanel();
    private ScaledLabel groupLabel = new ScaledLabel();
    /**
     * Package-visible; loadGroups adds one SetupSelectionItem to it for each group-type entry it
     * finds.
     */
    HeavyweightComboBox groupCombo = new HeavyweightComboBox();
    /**
     * Puts 20 pixels of space above the group label and combo, separating that row from the
     * description text.
     */
    private Border groupBorder = BorderFactory.createEmptyBorder(20, 0, 0, 0);
    private DelayedStateLabel statusField = new DelayedStateLabel();
    private AlignedFlowLayout groupLayout = new AlignedFlowLayout();
    /**
     * Despite the name, this is applied to buttonPanel, while headerPanel gets a plain etched
     * border; the inner 3-pixel empty border keeps the buttons and status off the etched edge.
     */
    private Border headerBorder = BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(Color.white, new Color(156, 156, 158)), BorderFactory.createEmptyBorder(3, 3, 3, 3));
    /**
     * Taken from the window once in the constructor; loadGroups asks it for the current data
     * source on every call.
     */
    private Session controller;
    /**
     * Returned by getSelectedGroup; this class never assigns it, so it stays null unless another
     * class in the package sets it.
     */
    SetupSelectionItem selectedGroup = null;

    public GroupPickPanel(AppWindow window) {
        try {
            // If getSession or any later step throws, the catch prints the trace and the panel
            // keeps only the components added before the failure.
            this.controller = window.getSession();
            initLayout();
            // refresh below re-enables the combo and label right away; only the continue button
            // stays disabled.
            okButton.setEnabled(false);
            groupCombo.setEnabled(false);
            groupLabel.setEnabled(false);
            refresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets fonts, texts and layouts, then nests the components: header north, description and
     * group row in the centered flow, and the button row south with exit west, status center and
     * continue east.
     */
    private void initLayout() {
        this.descriptionText.setBorder(null);
        setLayout(this.mainLayout);
        this.okButton.setEnabled(false);
        this.okButton.setFont(new Font("Dialog", Font.BOLD, 12));
        this.okButton.setForeground(Color.red);
        this.okButton.setPreferredSize(new Dimension(120, 25));
        this.okButton.setText(StringResources.getString("ppt.PPTSetupHelpPickGroupPanel.1"));
        this.okButton.addActionListener(new ContinueListener(this));
        this.exitButton.setFont(new Font("Dialog", Font.PLAIN, 12));
        this.exitButton.setPreferredSize(new Dimension(100, 25));
        this.exitButton.setText(StringResources.getString("common.Exit"));
        this.exitButton.addActionListener(new ExitButtonListener(this));
        this.buttonPanel.setLayout(this.buttonLayout);
        this.titleLabel.setFont(new Font("Dialog", Font.BOLD, 14));
        this.titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        this.titleLabel.setText(StringResources.getString("ppt.PPTSetupHelpPickGroupPanel.11"));
        this.descriptionText.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.descriptionText.setOpaque(false);
        this.descriptionText.setEditable(false);
        // Four resource strings are joined with no separator into one text, which the area then
        // wraps at word boundaries.
        this.descriptionText.setText(StringResources.getString("ppt.PPTSetupHelpPickGroupPanel.13") + StringResources.getString("ppt.PPTSetupHelpPickGroupPanel.14") +
                StringResources.getString("ppt.PPTSetupHelpPickGroupPanel.15") + StringResources.getString("ppt.PPTSetupHelpPickGroupPanel.16"));
        this.descriptionText.setLineWrap(true);
        this.descriptionText.setWrapStyleWord(true);
        this.centerPanel.setLayout(this.centerFlow);
        this.buttonPanel.setBorder(this.headerBorder);
        this.headerPanel.setBorder(BorderFactory.createEtchedBorder());
        this.headerPanel.setLayout(this.headerFlow);
        this.centerFlow.setAlignment(FlowLayout.CENTER);
        this.centerFlow.setHgap(10);
        this.centerFlow.setVgap(10);
        this.headingLabel.setFont(new Font("Dialog", Font.BOLD, 14));
        this.headingLabel.setHorizontalAlignment(SwingConstants.CENTER);
        this.headingLabel.setText("Performer's Practice Tools");
        this.groupLabel.setEnabled(false);
        this.groupLabel.setFont(new Font("Dialog", Font.BOLD, 11));
        this.groupLabel.setHorizontalAlignment(SwingConstants.LEFT);
        this.groupLabel.setText(StringResources.getString("ppt.PPTSetupHelpPickGroupPanel.20"));
        this.groupPanel.setLayout(this.groupLayout);
        this.groupPanel.setBorder(this.groupBorder);
        // The item listener is registered here, before refresh adds any items, so it is already
        // attached when the combo is first filled.
        this.groupCombo.addItemListener(new SlideSelectionListener(this));
        this.statusField.setFont(new Font("Dialog", Font.BOLD, 14));
        this.statusField.setForeground(Color.red);
        this.statusField.setHorizontalAlignment(SwingConstants.CENTER);
        // This red status text is cleared by refresh, which the constructor calls right after
        // layout.
        this.statusField.setText(StringResources.getString("ppt.PPTSetupHelpPickGroupPanel.22"));
        this.groupCombo.setEnabled(false);
        this.groupCombo.setFont(new Font("Dialog", Font.PLAIN, 11));
        add(this.buttonPanel, "South");
        add(this.centerPanel, "Center");
        this.centerPanel.add(this.descriptionText);
        this.centerPanel.add(this.groupPanel);
        this.groupPanel.add(this.groupLabel);
        this.groupPanel.add(this.groupCombo);
        add(this.headerPanel, "North");
        this.headerPanel.add(this.headingLabel);
        this.headerPanel.add(this.titleLabel);
        this.buttonPanel.add(this.okButton, "East");
        this.buttonPanel.add(this.exitButton, "West");
        this.buttonPanel.add(this.statusField, "Center");
    }

    /**
     * Appends a SetupSelectionItem, paired with the data source it came from, for each entry whose
     * type equals GroupEntry.GROUP_TYPE; other entry types are skipped, and items are added to
     * whatever the combo already holds.
     */
    private void loadGroups() {
        DataSource source = this.controller.getDataSource();
        // With no data source the combo stays empty, yet refresh still enables it and clears the
        // status text.
        if (source == null) return;
        GroupCollection categories = source.getGroups();
        for (int i = 0; i < categories.size(); i++) {
            GroupEntry group = categories.get(i);
            if (group.getType() == GroupEntry.GROUP_TYPE) {
                groupCombo.addItem(new SetupSelectionItem(source, group));
            }
        }
    }

    /**
     * Calls loadGroups first; if loading throws, the combo and label stay disabled and the status
     * text is not cleared.
     */
    public void refresh() {
        loadGroups();
        groupCombo.setEnabled(true);
        groupLabel.setEnabled(true);
        statusField.setText("");
    }

    /**
     * Passes the message to the status label's setPendingText, whereas refresh sets its text
     * directly.
     */
    public void showStatus(String message) {
        statusField.setPendingText(message);
    }

    public SetupSelectionItem getSelectedGroup() {
        return selectedGroup;
    }

    /** Lets the buttons' listeners in this package report "UserInput" through the panel. */
    @Override
    protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        super.firePropertyChange(propertyName, oldValue, newValue);
    }
}
