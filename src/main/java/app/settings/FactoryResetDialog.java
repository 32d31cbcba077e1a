/*
 * Modal confirmation dialog for a factory reset. It shows a warning built from five resource
 * strings and keeps the reset button disabled until the confirmation field holds RESET in any
 * letter case. Confirming deletes the application's data directory, shows a notice and ends the
 * process, while Cancel only hides the dialog. When the dialog is about to show and the project
 * has unsaved changes, a yes/no prompt appears, and answering yes keeps the dialog hidden.
 */
package app.settings;

import app.widgets.AntialiasedButton;
import app.widgets.PaddedTextArea;
import layout.AlignedFlowLayout;

import config.FileUtils;
import config.WindowUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;

import app.core.AppWindow;
import app.core.StringResources;
import app.drill.Drill;

public class FactoryResetDialog extends JDialog {
    /**
     * Both are set only by the AppWindow constructor; resetFactory reads app, and setVisible
     * checks project for null.
     */
    private AppWindow app;
    private Drill project;
    private JPanel mainPanel = new JPanel();
    private BorderLayout mainLayout = new BorderLayout();
    private JPanel buttonPanel = new JPanel();
    private JPanel contentPanel = new JPanel();
    private AntialiasedButton resetButton = new AntialiasedButton();
    private AntialiasedButton cancelButton = new AntialiasedButton();
    private Border paddingBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
    private BorderLayout buttonLayout = new BorderLayout();
    private AlignedFlowLayout contentLayout = new AlignedFlowLayout();
    private JPanel textPanel = new JPanel();
    private PaddedTextArea messageArea = new PaddedTextArea();
    private JTextField confirmField = new JTextField();
    private JPanel fieldPanel = new JPanel();
    /**
     * Builds the layout, sets the size to 350 by 300 and centers the dialog on the parent; an
     * exception during setup is printed, not thrown.
     */
    public FactoryResetDialog(Frame parent, String name, boolean modal) {
        super(parent, name, modal);
        try {
            setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            buildLayout();
            this.setSize(new Dimension(350, 300));
            WindowUtils.centerOn(parent, this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public FactoryResetDialog() {
        this(new Frame(), "FactoryReset", false);
    }

    /**
     * app and project are assigned only after the chained constructor returns, so they are still
     * null while the layout is built.
     */
    public FactoryResetDialog(AppWindow app, Drill project) {
        this(app.getDisplayHelper().getFrame(), StringResources.getString("FactoryReset.1"), true);
        this.app = app;
        this.project = project;
    }

    private void buildLayout() {
        mainPanel.setLayout(mainLayout);
        resetButton.setFont(new Font("Dialog", Font.BOLD, 11));
        resetButton.setText(StringResources.getString("FactoryReset.3"));
        // Starts disabled; only checkConfirmText enables it.
        resetButton.setEnabled(false);
        resetButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                resetFactory(e);
            }
        });
        cancelButton.setFont(new Font("Dialog", Font.BOLD, 11));
        cancelButton.setText(StringResources.getString("FactoryReset.5"));
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onCancel(e);
            }
        });
        buttonPanel.setBorder(paddingBorder);
        buttonPanel.setLayout(buttonLayout);
        contentPanel.setLayout(contentLayout);
        messageArea.setFont(new Font("Dialog", Font.BOLD, 11));
        messageArea.setOpaque(false);
        messageArea.setPreferredSize(new Dimension(300, 150));
        messageArea.setEditable(false);
        // The five resource strings are joined with no separator, so any spacing or line breaks
        // must be inside them.
        messageArea.setText(StringResources.getString("FactoryReset.7") +
                            StringResources.getString("FactoryReset.8") +
                            StringResources.getString("FactoryReset.9") +
                            StringResources.getString("FactoryReset.10") +
                            StringResources.getString("FactoryReset.11"));
        contentLayout.setAlignment(FlowLayout.CENTER);
        confirmField.setFont(new Font("Dialog", Font.BOLD, 11));
        confirmField.setPreferredSize(new Dimension(80, 20));
        // The confirmation text is checked again on every key release in the field.
        confirmField.addKeyListener(new KeyAdapter() {
                public void keyReleased(final KeyEvent e) {
                    checkConfirmText(e);
            }
        });
        this.getContentPane().add(mainPanel);
        mainPanel.add(buttonPanel, BorderLayout.SOUTH);
        mainPanel.add(contentPanel, BorderLayout.CENTER);
        contentPanel.add(textPanel);
        contentPanel.add(fieldPanel);
        fieldPanel.add(confirmField);
        textPanel.add(messageArea);
        // Reset sits on the right edge of the button strip and Cancel on the left.
        buttonPanel.add(resetButton, BorderLayout.EAST);
        buttonPanel.add(cancelButton, BorderLayout.WEST);
    }

    public void setVisible(boolean show) {
        // The prompt appears only when showing, and only when a project is set and its dirty flag
        // is true; hiding never prompts.
        if (show && project != null && project.dirty) {
            final int rc = JOptionPane.showConfirmDialog(this,
                                                         StringResources.getString("FactoryReset.13"),
                                                         StringResources.getString("FactoryReset.14"),
                                                         JOptionPane.YES_NO_OPTION,
                                                         JOptionPane.QUESTION_MESSAGE);
            // Any other answer, including closing the prompt, falls through and shows the dialog.
            if ( rc == JOptionPane.YES_OPTION ) {
                return;
            }
        }
        super.setVisible(show);
    }

    private void resetFactory(ActionEvent src) {
        // delete the data directory
        FileUtils.deleteDirectory( this.app.getAppPaths().getDataPath() );
        // The message dialog is modal, so it blocks until acknowledged, after the deletion and
        // before the exit.
        JOptionPane.showMessageDialog(this, StringResources.getString("FactoryReset.15"));
        // Exits with status 0; control never returns to the button handler.
        System.exit(0);
    }

    final void onCancel(ActionEvent cmd) {
        this.setVisible(false);
    }

    public void checkConfirmText(KeyEvent e) {
        // Case-insensitive: "reset" and "Reset" also enable the button in red. Any other text,
        // including added spaces, disables it again in black.
        if ( confirmField.getText().equalsIgnoreCase("RESET")) {
            resetButton.setEnabled( true );
            resetButton.setForeground( Color.red );
        } else {
            resetButton.setForeground( Color.black );
            resetButton.setEnabled(false);
        }
    }
}
