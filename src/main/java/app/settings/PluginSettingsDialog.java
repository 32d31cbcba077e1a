/*
 * Dialog for two plug-in preferences: whether performer coordinates are dumped to a file while
 * animating, and that file's path. The constructor that takes settings copies both values from
 * AppSettings into the check box and the text field. Save writes them back, flushes the
 * preferences and hides the dialog, while Cancel hides it and writes nothing. The dialog is packed
 * to its components' preferred sizes and centered on the parent.
 */
package app.settings;

import config.WindowUtils;
import app.widgets.AntialiasedButton;
import app.widgets.AntialiasedCheckBox;
import app.widgets.ScaledLabel;
import layout.AlignedFlowLayout;
import layout.ColumnLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;

import app.AppSettings;

public class PluginSettingsDialog extends JDialog {
    private AppSettings settings;
    private JPanel mainPanel = new JPanel();
    private BorderLayout mainLayout = new BorderLayout();
    private JPanel optionsPanel = new JPanel();
    private JPanel southPanel = new JPanel();
    private JPanel buttonPanel = new JPanel();
    private AntialiasedButton cancelButton = new AntialiasedButton();
    private AntialiasedButton saveButton = new AntialiasedButton();
    private AlignedFlowLayout optionsLayout = new AlignedFlowLayout();
    private AntialiasedCheckBox dumpCheckBox = new AntialiasedCheckBox();
    private JPanel pathPanel = new JPanel();
    private ScaledLabel pathLabel = new ScaledLabel();
    private JTextField pathField = new JTextField();
    private ColumnLayout pathLayout = new ColumnLayout();
    private JPanel exampleHintPanel = new JPanel();
    private ScaledLabel exampleLabel = new ScaledLabel();
    private BorderLayout southLayout = new BorderLayout();

    /**
     * Lays out, packs and centers the dialog; an exception during setup is printed, not thrown.
     * settings is stored as given and used later by onSave.
     */
    public PluginSettingsDialog(Frame parent, String name, boolean modal, AppSettings settings) {
        super(parent, name, modal);
        this.settings = settings;
        try {
            this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            buildLayout();
            pack();
            WindowUtils.centerOn(parent, this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public PluginSettingsDialog() {
        this(new Frame(), "Northwind", false, null);
    }

    /**
     * The controls are filled after the chained constructor has packed the dialog; the path
     * field's preferred size is fixed, so the loaded text does not change the packed layout.
     */
    public PluginSettingsDialog(Frame parent, AppSettings settings) {
        this(parent, "Northwind Plug-In Options", true, settings);
        this.dumpCheckBox.setSelected( settings.isDumpEnabled() );
        this.pathField.setText( settings.getDumpFilePath() );
    }

    private void buildLayout() {
        mainPanel.setLayout(mainLayout);
        // Every control uses 11-point Dialog.
        cancelButton.setFont(new Font("Dialog", Font.PLAIN, 11));
        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onCancel(e);
            }
        });
        saveButton.setFont(new Font("Dialog", Font.PLAIN, 11));
        saveButton.setText("Save");
        saveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onSave(e);
            }
        });
        // The options panel holds three rows in order: the check box, the path label and field,
        // and the example hint.
        optionsPanel.setLayout(optionsLayout);
        dumpCheckBox.setFont(new Font("Dialog", Font.PLAIN, 11));
        dumpCheckBox.setFocusPainted(false);
        dumpCheckBox.setText("Dump performer coordinates to file while animating.");
        pathLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
        pathLabel.setText("File Path:  ");
        pathField.setFont(new Font("Dialog", Font.PLAIN, 11));
        pathField.setMinimumSize(new Dimension(450, 21));
        pathField.setPreferredSize(new Dimension(400, 21));
        pathPanel.setLayout(pathLayout);
        exampleLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
        exampleLabel.setText("Example: lib/Northwind/dump.txt");
        // Each row of the options panel is centered horizontally.
        optionsLayout.setAlignment(FlowLayout.CENTER);
        southPanel.setLayout(southLayout);
        this.getContentPane().add(mainPanel);
        mainPanel.add(optionsPanel, BorderLayout.CENTER);
        optionsPanel.add(dumpCheckBox, null);
        optionsPanel.add(pathPanel, null);
        optionsPanel.add(exampleHintPanel, null);
        exampleHintPanel.add(exampleLabel, null);
        pathPanel.add(pathLabel, null);
        pathPanel.add(pathField, null);
        mainPanel.add(southPanel, BorderLayout.SOUTH);
        buttonPanel.add(saveButton, null);
        buttonPanel.add(cancelButton, null);
        // The buttons sit at the right edge of the bottom strip, Save before Cancel.
        southPanel.add(buttonPanel, BorderLayout.EAST);
    }

    final void onSave(ActionEvent cmd) {
        // save the prefs
        settings.setDumpEnabled( dumpCheckBox.isSelected() );
        settings.setDumpFilePath( pathField.getText() );
        // flushPrefs runs after both values are set, and the dialog hides only after it returns.
        settings.flushPrefs();
        this.setVisible(false);
    }

    final void onCancel(ActionEvent cmd) {
        // The controls are filled only in the constructor, so reopening this same dialog shows the
        // unsaved edits instead of the stored values.
        this.setVisible(false);
    }
}
