/*
 * Builds a small panel with a red warning label, a bold red error label, equalize and hole
 * buttons, and a cancel button. Each button's listener sends its own command name (Equalize, Hole
 * or Cancel) to host.resetInt. switchToHoleMode and switchToEqualizeMode each enable exactly one
 * of the two action buttons, while setMessage replaces the error label's text.
 */
package R;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JPanel;

import app.core.StringResources;
import app.sylanex.ControlPanel;
import app.sylanex.SmallButton;
import app.sylanex.SmallLabel;
import layout.AlignedFlowLayout;

public class RewriteToolPanel extends ToolPanel {
	/**
	 * The listeners read this at click time, so it must be set before any button is pressed. Only
	 * the one-argument constructor sets it.
	 */
	ControlPanel host;
    private final SmallButton equalizeButton = new SmallButton();
    private final SmallButton holeButton = new SmallButton();
    private final SmallButton cancelButton = new SmallButton();
    private final SmallLabel warningLabel = new SmallLabel();
    private final SmallLabel errorLabel = new SmallLabel();
    private final JPanel buttonPanel = new JPanel();
    private final JPanel bottomPanel = new JPanel();
    private final BorderLayout mainLayout = new BorderLayout();
    private final AlignedFlowLayout buttonLayout = new AlignedFlowLayout();
    private final BorderLayout bottomLayout = new BorderLayout();

    public RewriteToolPanel() {
        try {
            buildUi();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public RewriteToolPanel(ControlPanel host) {
        try {
        	this.host = host;
        	buildUi();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both labels come before the two action buttons in the center flow. Cancel is held at a fixed
     * width of 70 at the left of the bottom strip.
     */
    private void buildUi() {
        setLayout(mainLayout);
        setSize(new Dimension(180, 120));
        equalizeButton.setText(StringResources.getString("toolPanels.RewriteToolPanel.0"));
        equalizeButton.addActionListener(new EqualizeListener(this));
        holeButton.setText(StringResources.getString("toolPanels.RewriteToolPanel.2"));
        holeButton.addActionListener(new HoleListener(this));
        cancelButton.setText(StringResources.getString("toolPanels.RewriteToolPanel.4"));
        cancelButton.setFixedWidth(70);
        cancelButton.addActionListener(new CancelRewriteListener(this));
        warningLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
        warningLabel.setForeground(Color.red);
        warningLabel.setText(StringResources.getString("toolPanels.RewriteToolPanel.7"));
        errorLabel.setText(StringResources.getString("toolPanels.RewriteToolPanel.8"));
        errorLabel.setFont(new Font("Dialog", Font.BOLD, 12));
        errorLabel.setForeground(Color.red);
        buttonPanel.setLayout(buttonLayout);
        buttonLayout.setVgap(2);
        bottomPanel.setLayout(bottomLayout);
        bottomPanel.setOpaque(false);
        buttonPanel.setOpaque(false);
        setOpaque(false);
        buttonPanel.add(warningLabel);
        buttonPanel.add(errorLabel);
        buttonPanel.add(equalizeButton);
        buttonPanel.add(holeButton);
        add(bottomPanel, BorderLayout.SOUTH);
        add(buttonPanel, BorderLayout.CENTER);
        bottomPanel.add(cancelButton, BorderLayout.WEST);
    }

    /**
     * The two modes are exclusive: each enables one action button and disables the other, leaving
     * cancel untouched.
     */
    public void switchToHoleMode() {
        equalizeButton.setEnabled(false);
        holeButton.setEnabled(true);
    }

    public void switchToEqualizeMode() {
        equalizeButton.setEnabled(true);
        holeButton.setEnabled(false);
    }

    /**
     * The warning label keeps its resource text. Only the error label's text changes.
     */
    public void setMessage(String message) {
        errorLabel.setText(message);
    }
}
