/*
 * Shows license text read from a file in a scrolling, word-wrapped text area, either read-only
 * with a single exit button or with accept and decline buttons. The button and Escape handlers are
 * small package classes that call back into onAccept, onDecline, onExit or setVisible, and only
 * onAccept sets the accepted flag. showReadOnly and showForAcceptance choose which buttons are
 * visible, load the text and then show the dialog. With a modal dialog, showForAcceptance blocks
 * until the dialog is hidden and then returns the flag. If the text cannot be read, an error box
 * appears and the dialog is not shown.
 */
package app.settings;

import app.widgets.AntialiasedButton;
import app.widgets.PaddedTextArea;

import config.WindowUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.FileReader;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

import app.core.AppPaths;
import app.core.DisplayHelper;
import app.core.StringResources;

/** License Information display dialog. */
public class LicenseDialog
    extends JDialog
{
    /**
     * Owner of the load-error message box; only the DisplayHelper constructor sets it, so
     * otherwise it is null.
     */
    private Frame parentFrame;
    /**
     * Within this class only onAccept writes it, and showForAcceptance reads it after the modal
     * display returns.
     */
    boolean accepted = false;

    private BorderLayout contentLayout     = new BorderLayout();

    private JPanel southPanel      = new JPanel();
    private JPanel centerPanel     = new JPanel();
    private BorderLayout centerLayout     = new BorderLayout();
    private AntialiasedButton acceptButton   = new AntialiasedButton();

    private AntialiasedButton declineButton  = new AntialiasedButton();

    private PaddedTextArea licenseText  = new PaddedTextArea();

    private JScrollPane scrollPane     = new JScrollPane();
    private AntialiasedButton exitButton  = new AntialiasedButton();
    private JPanel exitPanel   = new JPanel();
    private JPanel buttonPanel  = new JPanel();
    private BorderLayout southLayout  = new BorderLayout();
    private JPanel contentWrapPanel = new JPanel();
    private BorderLayout wrapLayout = new BorderLayout();

    /**
     * Five-pixel padding between the dialog edge and the bordered text area.
     */
    private Border emptyBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
    /**
     * Lowered bevel with white highlights and grey shadows, plus five pixels of inner padding,
     * framing the license text.
     */
    private Border bevelBorder = BorderFactory.createCompoundBorder(
        BorderFactory.createBevelBorder(
            BevelBorder.LOWERED,
            Color.white, 
            Color.white,
            new Color(117, 117, 117),
            new Color(168, 168, 168)),
        BorderFactory.createEmptyBorder(5, 5, 5, 5));

    /** 
     * Construct the dialog.
     *
     * @param parent Parent window.
     * @param title Title of the window.
     * @param modal Whether the window is modal.
     */
    public LicenseDialog(Frame parent, String title, boolean modal)
    {
        super(parent, title, modal);

        try
        {
            this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            this.initComponents();
            // Packing first realizes the layout; the fixed 750 by 550 size set next replaces the
            // packed size, and centering then uses that final size against the parent.
            this.pack();
            this.setSize(750, 550);
            WindowUtils.center(parent, this);
        }
        catch(Exception e)
        {
            // Setup failures are only printed, so construction still completes, possibly with a
            // partly built dialog.
            e.printStackTrace();
        }
    }

    /**
     * Construct the dialog.
     */
    public LicenseDialog()
    {
        // Non-modal and without owner, so showForAcceptance returns at once instead of waiting for
        // an answer.
        this(null, "", false);
    }

    /**
     * Construct the dialog.
     *
     * @param helper Application display helper.
     */
    public LicenseDialog(DisplayHelper helper)
    {
        // Always modal, so the show methods block until a button, the Escape key or closing the
        // window ends the display.
        this(helper.getFrame(),
             StringResources.getString("settings.License.1"),
             true);

        parentFrame = helper.getFrame();
        setBackground(helper.getBackgroundColor());
        getContentPane().setBackground(helper.getBackgroundColor());
        // Starts in the read-only button state; each show method sets visibility again before
        // displaying.
        declineButton.setVisible(false);
        acceptButton.setVisible(false);
        exitButton.setVisible(true);
        southPanel.setBackground(helper.getDarkerColor());

        // ESCAPE key listener
        KeyStroke stroke = KeyStroke.getKeyStroke(
            KeyEvent.VK_ESCAPE, 0, false);
        // The Escape key is bound on the root pane for the whole focused window, so it works
        // whichever component has focus; only dialogs built from a DisplayHelper get this binding.
        EscapeAction escapeAction = new EscapeAction(this);
        rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
            stroke,"ESCAPE");
        rootPane.getActionMap().put("ESCAPE",escapeAction);
    }

    private void initComponents()
    {
        licenseText.setBorder(null);
        this.getContentPane().setLayout(contentLayout);
        centerPanel.setLayout(centerLayout);

        acceptButton.setFocusPainted(false);
        acceptButton.setText(StringResources.getString("settings.License.4"));
        acceptButton.addActionListener(new AcceptListener(this));

        declineButton.setFocusPainted(false);
        declineButton.setText(
            StringResources.getString("settings.License.5"));
        declineButton.addActionListener(new DeclineListener(this));
        licenseText.setFont(new java.awt.Font("Serif", java.awt.Font.PLAIN, 12));
        licenseText.setOpaque(false);
        licenseText.setEditable(false);
        licenseText.setMargin(new Insets(20, 20, 20, 20));
        // This initial text is replaced when loadLicenseText reads the file into the area.
        licenseText.setText("PyTextArea1");
        licenseText.setLineWrap(true);
        licenseText.setWrapStyleWord(true);

        exitButton.setFocusPainted(false);
        exitButton.setText(StringResources.getString("common.Exit"));
        exitButton.addActionListener(new ExitListener(this));

        southPanel.setLayout(southLayout);
        centerPanel.setBorder(bevelBorder);
        centerPanel.setOpaque(false);
        southPanel.setBorder(BorderFactory.createLoweredBevelBorder());

        exitPanel.setOpaque(false);
        buttonPanel.setOpaque(false);
        scrollPane.setBorder(null);
        contentWrapPanel.setLayout(wrapLayout);
        contentWrapPanel.setBorder(emptyBorder);
        contentWrapPanel.setOpaque(false);

        this.getContentPane().add(southPanel, BorderLayout.SOUTH);

        buttonPanel.add(acceptButton);
        buttonPanel.add(declineButton);
        exitPanel.add(exitButton);

        centerPanel.add(scrollPane, BorderLayout.CENTER);

        // The text area is the scroll pane's view, so long text scrolls vertically while line
        // wrapping follows the viewport width.
        scrollPane.getViewport().add(licenseText,null);
        // Accept and decline sit on the right of the bottom bar, and the exit button sits on the
        // left.
        southPanel.add(buttonPanel, BorderLayout.EAST);
        southPanel.add(exitPanel, BorderLayout.WEST);
        contentWrapPanel.add(centerPanel, BorderLayout.CENTER);
        this.getContentPane().add(contentWrapPanel, BorderLayout.CENTER);
    }

    void onAccept(ActionEvent e)
    {
        // The flag is set before hiding because hiding a modal dialog releases the waiting
        // showForAcceptance call, which reads the flag next.
        accepted = true;
        this.setVisible(false);
    }

    void onDecline(ActionEvent e)
    {
        // Does not touch accepted, so showForAcceptance returns whatever the flag already holds.
        this.setVisible(false);
    }

    /**
     * Returns true when the file was read into the text area; any exception, such as a missing
     * file, shows an error box over parentFrame and returns false.
     */
    private boolean loadLicenseText()
    {
        try
        {
            // read the license text from the license file
            String path =
                AppPaths.resolveWorkingPath("User License.txt");
            // JTextComponent.read replaces the area's document with the file contents; the empty
            // string is the stream description argument.
            licenseText.read(new FileReader(path), "");
            return true;
        }
        catch(Exception e)
        {
            JOptionPane.showMessageDialog(
                parentFrame,
                StringResources.getString("settings.License.11"),
                StringResources.getString("settings.License.12"),
                JOptionPane.ERROR_MESSAGE);
        }
        return false;
    }

    /** Display the dialog for read only mode.
     */
    public void showReadOnly()
    {
        declineButton.setVisible(false);
        acceptButton.setVisible(false);
        exitButton.setVisible(true);
        // The dialog is shown only when the text loaded, so a failed read leaves only the error
        // message on screen.
        if(loadLicenseText() == true) super.setVisible(true);
    }

    /** Display the dialog for acceptance of the license.
     *
     * @return <code>true</code> if the user accepted the license.
     */
    public boolean showForAcceptance()
    {
        declineButton.setVisible(true);
        acceptButton.setVisible(true);
        exitButton.setVisible(false);
        // A failed read reports false, the same result as a decline, without showing the dialog.
        if(loadLicenseText() == false) return false;
        // For a modal dialog this call blocks until a handler hides it or the window is closed, so
        // the next line sees the user's answer.
        super.setVisible(true);
        return accepted;
    }

    void onExit(ActionEvent e)
    {
        this.setVisible(false);
    }
}
