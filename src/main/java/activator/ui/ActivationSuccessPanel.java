/*
 * Shows the end page of activation as one of two cards: an online message in a bevelled box, or a
 * phone message with read-only phone and serial fields. initComponents builds both cards once,
 * with their texts taken from StringResources. showState then picks the card at run time. With
 * window true it fills the two fields from an AccountRequest on the home account and shows the
 * phone card; otherwise it shows the online card. Either path recolors the boxed area of the
 * visible card with the frame's display background.
 */
package activator.ui;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import app.core.AppWindow;
import app.core.StringResources;
import app.widgets.PaddedTextArea;
import app.widgets.ScaledLabel;
import layout.AlignedFlowLayout;
import layout.ColumnLayout;
import app.ftp.AccountRequest;

public class ActivationSuccessPanel extends BasePanel {

    /**
     * Read-only and filled only by showState. Its width is capped at 150 while its maximum height
     * is left open.
     */
    private JTextField serialField = new JTextField();
    private ScaledLabel serialLabel = new ScaledLabel();

    /**
     * Read-only phone number field, also written only by showState.
     */
    private JTextField phoneField = new JTextField();

    private JTextPane messagePane = new JTextPane();
    private ScaledLabel phoneLabel = new ScaledLabel();

    private JPanel messagePanel = new JPanel();
    private BorderLayout messageLayout = new BorderLayout();

    private JPanel phoneRow = new JPanel();
    private ColumnLayout phoneRowLayout = new ColumnLayout();

    private JPanel serialRow = new JPanel();
    private ColumnLayout serialRowLayout = new ColumnLayout();

    private JPanel serialSpacer = new JPanel();
    private JPanel phoneSpacer = new JPanel();
    private JPanel phonePanel = new JPanel();

    private AlignedFlowLayout phonePanelLayout = new AlignedFlowLayout();
    /**
     * Switches between the two cards by the names registered in initComponents. The names passed
     * to show in showState must match them exactly, because CardLayout ignores an unknown name.
     */
    private CardLayout cardLayout = new CardLayout();

    private JPanel onlinePanel = new JPanel();
    private AlignedFlowLayout onlinePanelLayout = new AlignedFlowLayout();
    private JPanel onlineCard = new JPanel();
    private PaddedTextArea onlineMessage = new PaddedTextArea();

    private BorderLayout onlineCardLayout = new BorderLayout();

    /**
     * Five pixels of padding on each side. It is wrapped with an empty border below, so the
     * compound border adds no further space.
     */
    private Border innerBorder = BorderFactory.createEmptyBorder(5,5,5,5);
    private Border emptyBorder = BorderFactory.createEmptyBorder();

    private Border outerBorder = BorderFactory.createCompoundBorder(emptyBorder, innerBorder);

    // Creates the success panel
    public ActivationSuccessPanel() {
        super(false);
        // If building fails, the stack trace is printed and swallowed, and construction continues
        // with a partly built panel.
        try { initComponents(); }
        catch(Exception x) { x.printStackTrace(); }
    }

    // Creates the success panel; the dialog argument is not used
    public ActivationSuccessPanel(ActivationDialog frame) {
        super(false);
        try { initComponents(); }
        catch(Exception x) { x.printStackTrace(); }
    }

    // Configures and arranges all GUI components for the success panel
    private void initComponents() {

        onlineMessage.setBorder(outerBorder);
        serialField.setFont(new Font("Serif", Font.BOLD, 14));
        serialField.setForeground(Color.red);
        // A fixed width with an Integer.MAX_VALUE height lets layouts that honor maximum size
        // stretch the field vertically but not horizontally.
        serialField.setMaximumSize(new Dimension(150, Integer.MAX_VALUE));
        serialField.setPreferredSize(new Dimension(150, 26));
        serialField.setEditable(false);
        serialField.setText("");
        serialLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
        serialLabel.setPreferredSize(new Dimension(100, 15));
        serialLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        serialLabel.setText(StringResources.getString("activator.ActivationSuccessPanel.3"));
        phoneField.setFont(new Font("Serif", Font.BOLD, 14));
        phoneField.setForeground(Color.red);
        phoneField.setMaximumSize(new Dimension(425, Integer.MAX_VALUE));
        phoneField.setPreferredSize(new Dimension(425, 26));
        phoneField.setEditable(false);
        phoneField.setText("");
        messagePane.setFont(new Font("Dialog", Font.PLAIN, 12));
        messagePane.setOpaque(false);
        messagePane.setEditable(false);
        messagePane.setMargin(new Insets(10, 10, 10, 10));
        // Three resource strings are joined with no separator, so any spacing or line breaks must
        // be inside the strings themselves.
        messagePane.setText(StringResources.getString("activator.ActivationSuccessPanel.7") + StringResources.getString("activator.ActivationSuccessPanel.8") + StringResources.getString("activator.ActivationSuccessPanel.9"));
        phoneLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
        phoneLabel.setPreferredSize(new Dimension(100, 15));
        phoneLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        phoneLabel.setText(StringResources.getString("activator.ActivationSuccessPanel.11"));
        messagePanel.setLayout(messageLayout);
        messagePanel.setBackground(Color.lightGray);
        messagePanel.setBorder(BorderFactory.createLoweredBevelBorder());
        phoneRow.setLayout(phoneRowLayout);
        serialRow.setLayout(serialRowLayout);
        phonePanelLayout.setAlignment(FlowLayout.CENTER);
        phonePanelLayout.setVgap(20);
        onlinePanel.setLayout(onlinePanelLayout);
        onlinePanelLayout.setAlignment(FlowLayout.CENTER);
        onlinePanelLayout.setVgap(20);
        onlineMessage.setFont(new Font("Dialog", Font.PLAIN, 12));
        onlineMessage.setOpaque(false);
        onlineMessage.setEditable(false);
        onlineMessage.setMargin(new Insets(10,10,10,10));
        onlineMessage.setLineWrap(true);
        onlineMessage.setWrapStyleWord(true);
        onlineCard.setLayout(onlineCardLayout);
        onlineCard.setBackground(Color.lightGray);
        onlineCard.setBorder(BorderFactory.createLoweredBevelBorder());
        // Pink is set here, but the next line makes the panel non-opaque, so standard Swing
        // painting does not fill this background.
        setBackground(Color.pink);
        setOpaque(false);
        onlinePanel.setOpaque(false);
        phonePanel.setOpaque(false);
        phoneRow.setOpaque(false);
        serialRow.setOpaque(false);
        phoneSpacer.setOpaque(false);
        serialSpacer.setOpaque(false);

        phoneRow.add(phoneLabel);
        phoneRow.add(phoneField);
        phoneRow.add(phoneSpacer);

        serialRow.add(serialLabel);
        serialRow.add(serialField);
        serialRow.add(serialSpacer);

        messagePanel.add(messagePane, BorderLayout.CENTER);
        // Seven resource strings, the phone number and a closing period are joined without
        // separators into one wrapped message.
        onlineMessage.setText(StringResources.getString("activator.ActivationSuccessPanel.13") + StringResources.getString("activator.ActivationSuccessPanel.14") + StringResources.getString("activator.ActivationSuccessPanel.15") + StringResources.getString("activator.ActivationSuccessPanel.16") + StringResources.getString("activator.ActivationSuccessPanel.17") + StringResources.getString("activator.ActivationSuccessPanel.18") + StringResources.getString("activator.ActivationSuccessPanel.19") + "800-555-0100" + ".");
        phonePanel.setLayout(phonePanelLayout);
        phonePanel.add(messagePanel);
        phonePanel.add(phoneRow);
        phonePanel.add(serialRow);
        setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 20));
        setLayout(cardLayout);
        // The online card is added first, so CardLayout shows it until showState selects the phone
        // card.
        add(onlinePanel, "onlineActivation");
        onlinePanel.add(onlineCard);
        add(phonePanel, "phoneActivation");
        // onlineMessage fills the center of the bevelled box, just as messagePane fills the center
        // of the phone card's box.
        onlineCard.add(onlineMessage, BorderLayout.CENTER);
    }

    // Populates the states for the success panel based on activation type
    public void showState(AppWindow frame, boolean window) {
        // Example: showState(frame, true) fills both fields from the home account and shows the
        // phone card, while showState(frame, false) leaves the fields untouched and shows the
        // online card.
        if (window) {
            // A new AccountRequest is built on each call, so the fields reflect the home account
            // as it stands at call time.
            AccountRequest account = new AccountRequest(frame.getAppSettings().getHomeAccount(), "home");
            phoneField.setText(account.getPhone());
            serialField.setText(account.getSerial());
            cardLayout.show(this, "phoneActivation");
            // Only the box on the visible card is recolored. The other card keeps light gray, or
            // whatever color an earlier call gave it.
            messagePanel.setBackground(frame.getDisplayHelper().getBackgroundColor());
        } else {
            cardLayout.show(this, "onlineActivation");
            onlineCard.setBackground(frame.getDisplayHelper().getBackgroundColor());
        }
    }

}
