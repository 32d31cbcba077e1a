/*
 * Lays out a small reference-setting panel: a caption and an info label in a gap-free flow above a
 * row with the accept button on the left and a fixed-width 70 button on the right. The right
 * button's press goes through SetRefClearListener, which sends a Clear command to host, so host
 * must be set before that button is used; the no-host constructor leaves it null.
 */
package R;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;

import app.core.StringResources;
import app.sylanex.AcceptButton;
import app.sylanex.ControlPanel;
import app.sylanex.SmallButton;
import app.sylanex.SmallLabel;
import app.widgets.ScaledLabel;
import layout.AlignedFlowLayout;

/** The tool panel with a reference selector and a Clear button. */
public class SetRefToolPanel extends ToolPanel {

	private SmallLabel infoLabel = new SmallLabel();
	private SmallButton setRefButton = new SmallButton();
	private JPanel southPanel = new JPanel();
	private JPanel centerPanel = new JPanel();

	private BorderLayout borderLayout = new BorderLayout();
	private BorderLayout southLayout = new BorderLayout();
	private Border centerBorder = BorderFactory.createEmptyBorder(3, 3, 0, 3);
	private ScaledLabel labelCaption = new ScaledLabel();

	private AlignedFlowLayout centerLayout = new AlignedFlowLayout();
	private Border panelBorder = BorderFactory.createEmptyBorder(3, 3, 3, 3);
	private AcceptButton acceptButton;
	/**
	 * Package-private so SetRefClearListener can reach it when the button is pressed.
	 */
	ControlPanel host;

	/** Creates the panel without a host. */
	public SetRefToolPanel() {
		try {
			acceptButton = new AcceptButton();
			layoutComponents();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/** Creates the panel, sending its commands to the given host. */
	public SetRefToolPanel(ControlPanel host) {
		try {
			this.host = host;

			acceptButton = new AcceptButton(this.host);
			layoutComponents();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called once from each constructor after acceptButton exists, because the south panel adds
	 * it.
	 */
	private void layoutComponents() {
		setBorder(panelBorder);
		setOpaque(false);
		// Initial 156x61 size; the border layout arranges children inside it.
		setSize(new Dimension(156, 61));
		setLayout(borderLayout);
		infoLabel.setHorizontalAlignment(JTextField.LEFT);
		setRefButton.setToolTipText(StringResources.getString("toolPanels.SetRefToolPanel.0"));
		setRefButton.setText(StringResources.getString("toolPanels.SetRefToolPanel.1"));
		setRefButton.setFixedWidth(70);
		// Pressing this button sends Clear to the host through SetRefClearListener.
		setRefButton.addActionListener(new SetRefClearListener(this));
		centerPanel.setLayout(centerLayout);
		southPanel.setLayout(southLayout);
		centerPanel.setBorder(centerBorder);
		centerPanel.setOpaque(false);
		labelCaption.setFont(new Font("Dialog", Font.PLAIN, 10));
		labelCaption.setText(StringResources.getString("toolPanels.SetRefToolPanel.4"));
		infoLabel.setText(StringResources.getString("toolPanels.SetRefToolPanel.5"));
		centerLayout.setHgap(0);
		centerLayout.setVgap(0);
		southPanel.setOpaque(false);
		southPanel.add(setRefButton, BorderLayout.EAST);
		southPanel.add(acceptButton, BorderLayout.WEST);
		add(southPanel, BorderLayout.SOUTH);
		add(centerPanel, BorderLayout.CENTER);
		// The caption is added before the info label, so it reads first in the flow.
		centerPanel.add(labelCaption, null);
		centerPanel.add(infoLabel, null);
	}

	/** Does nothing. */
	public void refresh() {}
}
