/*
 * Displays a single text message in red bold type inside a bevelled light gray box, centered in
 * the panel. initComponents builds this layout once at construction, and setMessage only swaps the
 * text.
 */
package activator.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import app.widgets.PaddedTextArea;
import layout.AlignedFlowLayout;

public class MessagePanel extends BasePanel {

    private PaddedTextArea messageArea = new PaddedTextArea();
    private JPanel messagePanel = new JPanel();
    private AlignedFlowLayout outerLayout = new AlignedFlowLayout();
    private BorderLayout panelLayout = new BorderLayout();

    // Creates the message panel
    public MessagePanel() {
        super(false);
        // If building fails, the stack trace is printed and swallowed, and the panel may be left
        // without its box.
        try { initComponents(); }
        catch(Exception x) { x.printStackTrace(); }
    }

    // Configures and arranges the text area inside the message panel
    private void initComponents() {
        setLayout(outerLayout);

        messageArea.setFont(new Font("Dialog", Font.BOLD, 12));
        messageArea.setForeground(Color.red);
        messageArea.setOpaque(false);
        // Line wrap, together with the word wrap style set below, breaks long messages between
        // words instead of running past the box edge.
        messageArea.setLineWrap(true);
        messageArea.setMargin(new Insets(5,5,5,5));
        messageArea.setWrapStyleWord(true);

        messagePanel.setBackground(Color.lightGray);
        messagePanel.setBorder(BorderFactory.createLoweredBevelBorder());
        messagePanel.setLayout(panelLayout);

        outerLayout.setAlignment(FlowLayout.CENTER);
        outerLayout.setHgap(20);
        outerLayout.setVgap(10);

        setOpaque(false);
        // The bevelled box is the only child of the centered flow layout, with 20 pixel horizontal
        // and 10 pixel vertical gaps around it.
        add(messagePanel, null);

        messagePanel.add(messageArea, BorderLayout.CENTER);

    }

    // Updates the message area with the supplied text
    public void setMessage(String message) {
        // Replaces any earlier text rather than appending to it.
        messageArea.setText(message);
    }

}
