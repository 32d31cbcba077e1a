/*
 * Shows a dialog with three text inputs and a result label; pressing the check button sums a
 * Checksum of each trimmed, upper-cased input and shows the formatted total. Key releases in the
 * first and second inputs empty the result, so a total is not left beside edited text. Controls
 * reach onCheck, onClose and the key handlers through small package listener classes. The two main
 * constructors run the same setup in the same order: initComponents, a fixed 538 by 562 size, then
 * WindowUtils dialog setup and button binding.
 */
package app.dialogs2;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import app.core.AppWindow;
import app.core.StringResources;
import app.widgets.AntialiasedButton;
import app.widgets.PaddedTextArea;
import app.widgets.ScaledLabel;
import config.Checksum;
import config.WindowUtils;
import layout.AlignedFlowLayout;
import layout.ColumnLayout;

/**
 DrillPasswordDialog calculates a DRILL password from the entered values.
 */
public class DrillPasswordDialog extends JDialog {

    /**
     Construct and initialize a dialog
     * @param frame parent frame
     * @param title dialog title
     * @param modal is modal
     */
    public DrillPasswordDialog(Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        // Setup exceptions are printed and swallowed, leaving a partly built dialog instead of
        // failing construction.
        try {
            // Dispose covers only closing from the window frame; the Close button merely hides the
            // dialog.
            setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            initComponents();
            // The size is set after the layout is built and before WindowUtils.setupDialog
            // receives the dialog.
            setSize(new Dimension(538, 562));
            WindowUtils.setupDialog(frame, this);
            // checkButton and closeButton already exist here: field initializers run right after
            // super() and before this body, even though the fields are declared below the
            // constructors.
            WindowUtils.bindButtons(getRootPane(), checkButton, closeButton);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Construct a default DrillPasswordDialog*/
    public DrillPasswordDialog() {
        // Null parent, empty title and non-modal.
        this(null, "", false);
    }

    /**
     Construct an instance for context
     * @param context the parent app
     */
    public DrillPasswordDialog(AppWindow context) {
        // Always modal, with the app window's frame as parent and a resource string as title; the
        // body repeats the frame constructor's steps, so a change to one needs the same change in
        // the other.
        super(context.getDisplayHelper().getFrame(), StringResources.getString("menuTools.DrillPasswordEditor.1"),true);
        try {
            setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            initComponents();
            setSize(new Dimension(538, 562));
            WindowUtils.setupDialog(context.getDisplayHelper().getFrame(), this);
            WindowUtils.bindButtons(getRootPane(), checkButton, closeButton);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // dialog controls
    JPanel mainPanel = new JPanel();
    private PaddedTextArea descriptionArea = new PaddedTextArea();
    private ScaledLabel firstLabel = new ScaledLabel();
    /**
     * Read as the first term in onCheck and shown in firstRow beside inputLabel.
     */
    private JTextField firstInput = new JTextField();
    private ScaledLabel secondLabel = new ScaledLabel();
    /**
     * Read as the third term in onCheck and shown in thirdRow beside secondLabel.
     */
    private JTextField secondInput = new JTextField();
    private ScaledLabel thirdLabel = new ScaledLabel();
    private AntialiasedButton closeButton = new AntialiasedButton();
    private AntialiasedButton checkButton = new AntialiasedButton();
    private JPanel inputsPanel = new JPanel();
    /**
     * Shows "..." at first, the prefixed total after each check, and an empty string after a key
     * release in the first or second input.
     */
    private ScaledLabel resultLabel = new ScaledLabel();
    private ScaledLabel inputLabel = new ScaledLabel();
    /**
     * Read as the second term in onCheck and shown in secondRow beside firstLabel.
     */
    private JTextField thirdInput = new JTextField();
    private JPanel buttonsPanel = new JPanel();
    private BorderLayout mainLayout = new BorderLayout();
    private BorderLayout buttonsLayout = new BorderLayout();
    private JPanel centerPanel = new JPanel();
    private JPanel firstRow = new JPanel();
    private JPanel secondRow = new JPanel();
    private JPanel thirdRow = new JPanel();
    private JPanel resultRow = new JPanel();
    private JPanel buttonRow = new JPanel();
    private ColumnLayout firstRowLayout = new ColumnLayout();
    private ColumnLayout secondRowLayout = new ColumnLayout();
    private ColumnLayout thirdRowLayout = new ColumnLayout();
    private AlignedFlowLayout inputsLayout = new AlignedFlowLayout();
    private ColumnLayout resultRowLayout = new ColumnLayout();

    /**
    Initialize the application
     */
    private void initComponents() {
        descriptionArea.setBorder(null);
        mainPanel.setLayout(mainLayout);
        descriptionArea.setFont(new Font("Dialog", Font.PLAIN, 10));
        descriptionArea.setOpaque(false);
        descriptionArea.setEditable(false);
        descriptionArea.setMargin(new Insets(5, 5, 5, 5));
        // The resource strings are joined with no separator, so any spacing or line breaks have to
        // be inside the strings themselves.
        descriptionArea.setText(StringResources.getString("menuTools.DrillPasswordEditor.3") +
                StringResources.getString("menuTools.DrillPasswordEditor.4") +
                StringResources.getString("menuTools.DrillPasswordEditor.5") +
                StringResources.getString("menuTools.DrillPasswordEditor.6") +
                StringResources.getString("menuTools.DrillPasswordEditor.7") +
                StringResources.getString("menuTools.DrillPasswordEditor.8") +
                StringResources.getString("menuTools.DrillPasswordEditor.9") +
                StringResources.getString("menuTools.DrillPasswordEditor.10") +
                StringResources.getString("menuTools.DrillPasswordEditor.11") +
                StringResources.getString("menuTools.DrillPasswordEditor.12") +
                StringResources.getString("menuTools.DrillPasswordEditor.13") +
                StringResources.getString("menuTools.DrillPasswordEditor.14") +
                StringResources.getString("menuTools.DrillPasswordEditor.15") +
                StringResources.getString("menuTools.DrillPasswordEditor.16") +
                StringResources.getString("menuTools.DrillPasswordEditor.17") +
                StringResources.getString("menuTools.DrillPasswordEditor.18") +
                StringResources.getString("menuTools.DrillPasswordEditor.19") +
                StringResources.getString("menuTools.DrillPasswordEditor.20") +
                StringResources.getString("menuTools.DrillPasswordEditor.21") +
                StringResources.getString("menuTools.DrillPasswordEditor.22") +
                StringResources.getString("menuTools.DrillPasswordEditor.23") +
                StringResources.getString("menuTools.DrillPasswordEditor.24") +
                StringResources.getString("menuTools.DrillPasswordEditor.25") +
                StringResources.getString("menuTools.DrillPasswordEditor.26"));

        // Wraps at word boundaries within the width of the NORTH region.
        descriptionArea.setLineWrap(true);
        descriptionArea.setWrapStyleWord(true);

        firstLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
        firstLabel.setPreferredSize(new Dimension(100, 15));
        // Each row label is given a preferred width of 100 and right alignment, so labels in
        // different rows share one width.
        firstLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        firstLabel.setText(StringResources.getString("menuTools.DrillPasswordEditor.28"));

        secondLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
        secondLabel.setPreferredSize(new Dimension(100, 15));
        secondLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        secondLabel.setText(StringResources.getString("menuTools.DrillPasswordEditor.30"));

        thirdLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
        thirdLabel.setMaximumSize(new Dimension(100, 15));
        thirdLabel.setMinimumSize(new Dimension(100, 15));
        thirdLabel.setPreferredSize(new Dimension(100, 15));
        thirdLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        thirdLabel.setText(StringResources.getString("menuTools.DrillPasswordEditor.32"));

        closeButton.setFont(new Font("Dialog", Font.PLAIN, 11));
        closeButton.setFocusPainted(false);
        closeButton.setText(StringResources.getString("menuTools.DrillPasswordEditor.34"));
        // Close goes through DrillCloseListener to onClose.
        closeButton.addActionListener(new DrillCloseListener(this));

        checkButton.setFont(new Font("Dialog", Font.PLAIN, 10));
        checkButton.setFocusPainted(false);
        checkButton.setText(StringResources.getString("menuTools.DrillPasswordEditor.36"));
        // Check goes through DrillCheckListener to onCheck.
        checkButton.addActionListener(new DrillCheckListener(this));

        // Key releases in these two fields empty resultLabel until the next check.
        firstInput.addKeyListener(new DrillFirstKeyListener(this));
        secondInput.addKeyListener(new DrillSecondKeyListener(this));

        inputsPanel.setLayout(inputsLayout);
        inputsPanel.setBorder(BorderFactory.createLoweredBevelBorder());

        resultLabel.setFont(new Font("Dialog", Font.BOLD, 12));
        resultLabel.setForeground(Color.red);
        resultLabel.setMaximumSize(new Dimension(100, 16));
        resultLabel.setMinimumSize(new Dimension(100, 16));
        resultLabel.setPreferredSize(new Dimension(100, 16));
        // The "..." placeholder shows until the first check; the key handlers set the label to
        // empty rather than back to this.
        resultLabel.setText("...");

        inputLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
        inputLabel.setPreferredSize(new Dimension(100, 15));
        inputLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        inputLabel.setText(StringResources.getString("menuTools.DrillPasswordEditor.40"));

        buttonsPanel.setLayout(buttonsLayout);
        firstRow.setLayout(firstRowLayout);
        secondRow.setLayout(secondRowLayout);
        thirdRow.setLayout(thirdRowLayout);
        firstInput.setFont(new Font("Dialog", Font.PLAIN, 11));
        // Only firstInput is given a preferred size here; the other two fields keep their default
        // sizing.
        firstInput.setPreferredSize(new Dimension(100, 20));
        resultRow.setLayout(resultRowLayout);
        secondInput.setFont(new Font("Dialog", Font.PLAIN, 11));
        thirdInput.setFont(new Font("Dialog", Font.PLAIN, 11));

        this.getContentPane().add(mainPanel);
        // Rows pair labels and fields crosswise: firstInput beside inputLabel, thirdInput beside
        // firstLabel, secondInput beside secondLabel. The on-screen order is first, third, second
        // input, which matches the order of terms in onCheck.
        firstRow.add(inputLabel);
        firstRow.add(firstInput);
        secondRow.add(firstLabel);
        secondRow.add(thirdInput);
        thirdRow.add(secondLabel);
        thirdRow.add(secondInput);
        resultRow.add(thirdLabel);
        resultRow.add(resultLabel);
        // buttonRow keeps the default FlowLayout, so checkButton keeps its preferred size.
        buttonRow.add(checkButton);
        // The description sits at NORTH, the input block in CENTER, and Close at the east end of
        // the SOUTH strip.
        mainPanel.add(buttonsPanel, BorderLayout.SOUTH);
        buttonsPanel.add(closeButton, BorderLayout.EAST);
        // centerPanel keeps the default centered FlowLayout, so the bevelled input block stays at
        // its preferred size in the middle.
        centerPanel.add(inputsPanel);
        mainPanel.add(centerPanel, BorderLayout.CENTER);
        mainPanel.add(descriptionArea, BorderLayout.NORTH);
        // With null constraints, inputsLayout places the five rows in the order they are added.
        inputsPanel.add(firstRow, null);
        inputsPanel.add(secondRow, null);
        inputsPanel.add(thirdRow, null);
        inputsPanel.add(resultRow, null);
        inputsPanel.add(buttonRow, null);
    }

    // **********************************************************************
    // event handlers
    // **********************************************************************

    /**
     Sets the hidden state
     * @param e the triggerer
     */
    void onClose(ActionEvent e) {
        setVisible(false);
    }

    /**
     Calculates the password
     * @param e the triggerer
     */
    void onCheck(ActionEvent e) {
        // Each field is trimmed and upper-cased first, so " ab " and "AB" give the same term.
        int result1 = Checksum.checksumOf(firstInput.getText().trim().toUpperCase());
        int result2 = Checksum.checksumOf(thirdInput.getText().trim().toUpperCase());
        int result3 = Checksum.checksumOf(secondInput.getText().trim().toUpperCase());
        // The three checksums are added as ints before formatting, so swapping the contents of two
        // fields gives the same result.
        resultLabel.setText(StringResources.getString("menuTools.DrillPasswordEditor.44") + Checksum.formatChecksum(result1 + result2 + result3));
    }

    /**
     Removes the result text
     * @param e the triggerer
     */
    void onFirstKeyReleased(KeyEvent e) {
        // Empties the result so a total computed from earlier text is not shown beside edited
        // input.
        resultLabel.setText("");
    }

    /**
     Removes the result text
     * @param e the triggerer
     */
    void onSecondKeyReleased(KeyEvent e) {
        // The same clearing, for key releases in secondInput.
        resultLabel.setText("");
    }

}
