/*
 * Modal settings dialog for the clinic view: four checkboxes mirror stored boolean settings, and
 * four form buttons either open a sub-dialog or tell the owning AnalyzerManager to dispose
 * everything. The AnalyzerManager constructor takes the owner, session and StageView, builds the
 * form, applies the theme and then loads the checkboxes. Each button goes through a small
 * package-private listener class back into a package-visible method here. OK writes the checkboxes
 * back and calls the owner's loadMenuSelections, while Cancel hides without writing. A confirmed
 * sub-dialog makes the owner refresh one panel, chosen by index.
 */
package analyzer.ui;

import config.WindowUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

import app.AppSettings;
import app.core.AppWindow;
import app.core.DisplayHelper;
import app.core.StringResources;
import app.graph.StageView;
import app.widgets.AntialiasedButton;

public class ClinicSettingsDialog extends JDialog {
    /**
     * Session window taken from owner.session; it supplies the settings store, the display helper
     * and the context handed to each sub-dialog.
     */
    private AppWindow context;
    /**
     * StageView taken from owner.scale; it is passed on only to the collision sub-dialog.
     */
    private StageView unitConverter;
    /**
     * Package-visible so CloseClickListener can call disposeAll. It stays null when the dialog is
     * built through the frame constructors.
     */
    AnalyzerManager owner;

    private boolean confirmed = false;

    private final JPanel outerPanel = new JPanel();
    private final JPanel formPanel = new JPanel();
    private final JPanel buttonPanel = new JPanel();
    private SpringLayout formLayout;

    private final AntialiasedButton okButton = new AntialiasedButton();
    private final AntialiasedButton cancelButton = new AntialiasedButton();

    private final BorderLayout outerLayout = new BorderLayout();
    private final BorderLayout contentLayout = new BorderLayout();

    private final Border formBorder = BorderFactory.createEmptyBorder(3, 3, 3, 3);
    private final Border buttonBorder = BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.white, Color.white, new Color(117, 117, 117), new Color(168, 168, 168)) , BorderFactory.createEmptyBorder(5, 5, 5, 5));
    private final JLabel infoLabel = new JLabel();
    private final JCheckBox strideCheck = new JCheckBox();
    private final JCheckBox collisionCheck = new JCheckBox();
    private final JCheckBox continuityCheck = new JCheckBox();
    private final JCheckBox directionCheck = new JCheckBox();
    private final JButton stepButton = new JButton();
    private final JButton collisionButton = new JButton();
    private final JButton dismissButton = new JButton();
    private final JButton directionButton = new JButton();

    /**
     * Builds the layout only. No owner, session or settings are attached, so loadSettings is not
     * run and every checkbox starts unselected.
     */
    public ClinicSettingsDialog(Frame frame, String title, boolean isModal) {
        super(frame, title, isModal);
        try {
            setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            initComponents();
            WindowUtils.attachToParent(frame, this);
            WindowUtils.bindDialogButtons(getRootPane(), this.okButton, this.cancelButton);
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    public ClinicSettingsDialog() {
        this((Frame)null, "", false);
    }

    /**
     * Frame and title come from the manager's session, and passing true makes the dialog modal.
     */
    public ClinicSettingsDialog(AnalyzerManager owner) {
        super(owner.session.getDisplayHelper().getFrame(), StringResources.getString("clinic.ClinicSettings.1"), true);
        try {
            this.owner = owner;
            this.context = owner.session;
            this.unitConverter = owner.scale;

            setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            initComponents();
            WindowUtils.attachToParent(owner.session.getDisplayHelper().getFrame(), this);
            WindowUtils.bindDialogButtons(getRootPane(), this.okButton, this.cancelButton);
            // The theme must run after initComponents, so that its colours replace the white
            // background initComponents gives outerPanel.
            applyTheme(this.context.getDisplayHelper());
            // Needs context, which is set above, to reach the settings store.
            loadSettings();
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initComponents() {
        // Fixed size of 216 by 362. The SpringLayout offsets below are pixel distances from
        // formPanel's north and west edges, so resizing the window does not move the controls.
        setSize(new Dimension(216, 362));

    this.okButton.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.okButton.setPreferredSize(new Dimension(80, 23));
        this.okButton.setText(StringResources.getString("clinic.ClinicSettings.3"));
        this.okButton.addActionListener(new ClinicSaveListener(this));

    this.cancelButton.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.cancelButton.setPreferredSize(new Dimension(80, 23));
        this.cancelButton.setText(StringResources.getString("common.Cancel"));
        this.cancelButton.addActionListener(new ClinicCancelListener(this));

    this.formLayout = new SpringLayout();
        // buttonPanel uses outerLayout, a BorderLayout, with OK on the west and Cancel on the
        // east; outerPanel uses contentLayout.
        this.buttonPanel.setLayout(this.outerLayout);
        this.buttonPanel.setBorder(this.buttonBorder);
        this.buttonPanel.add(this.okButton, "West");
        this.buttonPanel.add(this.cancelButton, "East");

    this.formPanel.setBorder(this.formBorder);
        this.formPanel.setLayout(this.formLayout);
        this.formPanel.setOpaque(false);
        this.outerPanel.setBackground(Color.WHITE);
        this.outerPanel.setLayout(this.contentLayout);
        this.outerPanel.add(this.formPanel, "Center");
        this.formPanel.add(this.infoLabel);
        this.infoLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
        // infoLabel's bottom sits 35 px below the form top and its left edge 15 px in. The step
        // button's west edge is later tied to this 15.
        this.formLayout.putConstraint("South", this.infoLabel, 35, "North", this.formPanel);
        this.formLayout.putConstraint("West", this.infoLabel, 15, "West", this.formPanel);
        this.infoLabel.setText(StringResources.getString("clinic.ClinicSettings.7"));
        this.formPanel.add(this.strideCheck);

    this.strideCheck.setOpaque(false);
        this.strideCheck.setFocusPainted(false);
        // The checkboxes stack without gaps: stride ends 65 px down, collision starts at stride's
        // bottom, continuity starts at collision's bottom and is 22 px tall, and direction starts
        // at continuity's bottom.
        this.formLayout.putConstraint("South", this.strideCheck, 65, "North", this.formPanel);
        this.strideCheck.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.strideCheck.setText(StringResources.getString("clinic.ClinicSettings.9"));
        this.formPanel.add(this.collisionCheck);

    this.collisionCheck.setOpaque(false);
        this.collisionCheck.setFocusPainted(false);
        this.formLayout.putConstraint("North", this.collisionCheck, 0, "South", this.strideCheck);
        this.collisionCheck.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.collisionCheck.setText(StringResources.getString("clinic.ClinicSettings.11"));
        this.formPanel.add(this.continuityCheck);

    this.continuityCheck.setOpaque(false);
        this.continuityCheck.setFocusPainted(false);
        this.formLayout.putConstraint("South", this.continuityCheck, 22, "South", this.collisionCheck);
        this.formLayout.putConstraint("North", this.continuityCheck, 0, "South", this.collisionCheck);
        this.continuityCheck.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.continuityCheck.setText(StringResources.getString("clinic.ClinicSettings.13"));
        // directionCheck is styled here but added to the form only after the dismiss button.
        this.directionCheck.setOpaque(false);
        this.directionCheck.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.directionCheck.setFocusPainted(false);
        this.formPanel.add(this.stepButton);

    // stepButton ends 175 px down. Its east edge is 185 px from the form's west edge and its west
    // edge copies infoLabel's 15, so it is 170 px wide.
    this.formLayout.putConstraint("South", this.stepButton, 175, "North", this.formPanel);
        this.formLayout.putConstraint("East", this.stepButton, 185, "West", this.formPanel);
        this.formLayout.putConstraint("West", this.stepButton, 0, "West", this.infoLabel);
        this.stepButton.addActionListener(new StepClickListener(this));
        // The stride, collision and continuity checkboxes all run from 30 px in to stepButton's
        // east edge at 185. Moving stepButton's east edge therefore resizes all three.
        this.formLayout.putConstraint("East", this.strideCheck, 0, "East", this.stepButton);
        this.formLayout.putConstraint("West", this.strideCheck, 30, "West", this.formPanel);
        this.formLayout.putConstraint("East", this.collisionCheck, 0, "East", this.stepButton);
        this.formLayout.putConstraint("West", this.collisionCheck, 0, "West", this.strideCheck);
        this.formLayout.putConstraint("East", this.continuityCheck, 0, "East", this.stepButton);
        this.formLayout.putConstraint("West", this.continuityCheck, 0, "West", this.collisionCheck);
        this.stepButton.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.stepButton.setText(StringResources.getString("clinic.ClinicSettings.16"));
        this.formPanel.add(this.collisionButton);

    // collisionButton ends at continuityCheck's east edge (185) and starts 170 px left of it (15),
    // so it matches stepButton's width. It spans 180 to 205 px down.
    this.formLayout.putConstraint("East", this.collisionButton, 0, "East", this.continuityCheck);
        this.formLayout.putConstraint("West", this.collisionButton, -170, "East", this.continuityCheck);
        this.formLayout.putConstraint("South", this.collisionButton, 205, "North", this.formPanel);
        this.formLayout.putConstraint("North", this.collisionButton, 180, "North", this.formPanel);
        this.collisionButton.addActionListener(new CollisionClickListener(this));
        this.collisionButton.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.collisionButton.setText(StringResources.getString("clinic.ClinicSettings.18"));
        this.formPanel.add(this.dismissButton);

    // dismissButton copies collisionButton's west edge and is 170 wide, spanning 240 to 265 px
    // down.
    this.formLayout.putConstraint("East", this.dismissButton, 170, "West", this.collisionButton);
        this.formLayout.putConstraint("West", this.dismissButton, 0, "West", this.collisionButton);
        this.formLayout.putConstraint("South", this.dismissButton, 265, "North", this.formPanel);
        this.formLayout.putConstraint("North", this.dismissButton, 240, "North", this.formPanel);
        this.dismissButton.addActionListener(new CloseClickListener(this));
        this.dismissButton.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.dismissButton.setText(StringResources.getString("clinic.ClinicSettings.20"));
        this.formPanel.add(this.directionCheck);

    // directionCheck has its own east edge at 195 rather than stepButton's 185.
    this.formLayout.putConstraint("East", this.directionCheck, 195, "West", this.formPanel);
        this.formLayout.putConstraint("West", this.directionCheck, 0, "West", this.continuityCheck);
        this.formLayout.putConstraint("North", this.directionCheck, 0, "South", this.continuityCheck);
        this.directionCheck.setText(StringResources.getString("clinic.ClinicSettings.21"));
        this.formPanel.add(this.directionButton);

    this.directionButton.addActionListener(new DirectionClickListener(this));
        // directionButton fills the gap between the collision and dismiss buttons with 5 px on
        // each side: from 205+5=210 to 240-5=235, so it is 25 px tall like its neighbours.
        this.formLayout.putConstraint("South", this.directionButton, -5, "North", this.dismissButton);
        this.formLayout.putConstraint("North", this.directionButton, 5, "South", this.collisionButton);
        this.directionButton.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.formLayout.putConstraint("East", this.directionButton, 0, "East", this.dismissButton);
        this.formLayout.putConstraint("West", this.directionButton, 0, "West", this.collisionButton);
        this.directionButton.setText(StringResources.getString("clinic.ClinicSettings.23"));
        this.outerPanel.add(this.buttonPanel, "South");
        getContentPane().add(this.outerPanel);
    }

    /**
     * Replaces the white and default backgrounds with the display helper's colours.
     */
    private void applyTheme(DisplayHelper displayHelper) {
        this.outerPanel.setBackground(displayHelper.getBackgroundColor());
        this.buttonPanel.setBackground(displayHelper.getDarkerColor());
    }

    /**
     * Each checkbox shows its stored value, or false when the value is unset. The four keys must
     * match the ones saveSettings writes.
     */
    private void loadSettings() {
        AppSettings set = context.getAppSettings();

        strideCheck.setSelected(set.getVClinicBool("ClinicOpenStride", false));
        collisionCheck.setSelected(set.getVClinicBool("ClinicOpenCollision", false));
        continuityCheck.setSelected(set.getVClinicBool("ClinicOpenContinuity", false));
        directionCheck.setSelected(set.getVClinicBool("ClinicOpenDirection", false));
    }

    // ********************************* Listeners **********************************

    void onStepClicked(ActionEvent e) {
        // Opens the stride sub-dialog and reads isConfirmed once setVisible returns. Only a
        // confirmed close refreshes the owner's panel at index 0.
        StrideSettingsDialog dlg = new StrideSettingsDialog(this.context);
        dlg.setVisible(true);
        if(dlg.isConfirmed()) {
            owner.refreshPanel(0);
        }
    }

    final void openCollisionDialog(ActionEvent e) {
        // The collision dialog also gets the StageView. Its two-argument constructor makes it
        // modal, so setVisible blocks until OK or Cancel hides it.
        CollisionSettingsDialog dlg = new CollisionSettingsDialog(this.context, this.unitConverter);
        dlg.setVisible(true);
        // Panel index 1 is refreshed only after a confirmed save; Cancel leaves the panels
        // untouched.
        if(dlg.isConfirmed()) {
            owner.refreshPanel(1);
        }
    }

    final void openDirectionDialog(ActionEvent e) {
        // Follows the same pattern as the stride dialog, refreshing panel index 3 only on
        // confirmation.
        DirectionSettingsDialog dlg = new DirectionSettingsDialog(this.context);
        dlg.setVisible(true);
        if(dlg.isConfirmed()) {
            owner.refreshPanel(3);
        }
    }

    final void saveSettings(ActionEvent e) {
        AppSettings set = context.getAppSettings();

        // All four values are written before loadMenuSelections is called, so the owner runs it
        // only after the settings store holds the new choices.
        set.setVClinicBool("ClinicOpenStride", strideCheck.isSelected());
        set.setVClinicBool("ClinicOpenCollision", collisionCheck.isSelected());
        set.setVClinicBool("ClinicOpenContinuity", continuityCheck.isSelected());
        set.setVClinicBool("ClinicOpenDirection", directionCheck.isSelected());

        owner.loadMenuSelections();

        // confirmed is set before hiding the dialog, so it is already true when a modal setVisible
        // returns to the caller.
        confirmed = true;
        setVisible(false);
    }

    /**
     * Hides the dialog without writing anything, so stored values keep what loadSettings showed.
     * setVisible(false) only hides the window; DISPOSE_ON_CLOSE applies to the window's close box.
     */
    final void cancel(ActionEvent e) {
        confirmed = false;
        setVisible(false);
    }
}
