/*
 * A modal dialog that asks a yes, no or cancel question and records the answer in the host's
 * application settings under the "OptionalAssetDownload" key. initComponents builds the layout and
 * wires each of the three buttons to a small listener class that calls back into onAccept,
 * onDecline or onCancel. Each handler writes to the settings, sets the accepted flag and hides the
 * dialog rather than disposing it. A caller that shows the dialog modally can then read isAccepted
 * after it hides. Only the AppWindow constructor assigns host, and all three handlers use host to
 * reach the settings.
 */
package app.texture;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import app.core.AppWindow;
import app.core.StringResources;
import config.WindowUtils;
import layout.AlignedFlowLayout;

public class OptionalAssetChoiceDialog extends JDialog {

	private AppWindow host;
	/**
	 * Stays false unless Yes is pressed, so cancel and decline both read as not accepted.
	 */
	private boolean accepted = false;
	private final JPanel contentPanel = new JPanel();
	private final BorderLayout contentLayout = new BorderLayout();
	private final BorderLayout dialogLayout = new BorderLayout();
	private final JPanel buttonBar = new JPanel();
	private final JPanel buttonPanel = new JPanel();
	private final JButton yesButton = new JButton();
	private final BorderLayout buttonBarLayout = new BorderLayout();
	private final AlignedFlowLayout pageLayout = new AlignedFlowLayout();
	private final JPanel pagePanel = new JPanel();
	private final JLabel titleLabel = new JLabel();
	private final JLabel noteLabel = new JLabel();
	private final JButton cancelButton = new JButton();
	private final JLabel nameLabel = new JLabel();
	private final JLabel valueLabel = new JLabel();
	private final JButton noButton = new JButton();
	private final JLabel assetLabel = new JLabel();
	private final JLabel fileLabel = new JLabel();
	private final JLabel sizeLabel = new JLabel();

	/**
	 * Any exception thrown during setup is printed and swallowed, so the dialog is still
	 * constructed, possibly only half built.
	 */
	public OptionalAssetChoiceDialog(Frame frame, String title, boolean modal) {
		super(frame, title, modal);
		try {
			setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			initComponents();
			// Centering comes after initComponents so that it uses the final 475x225 size.
			WindowUtils.centerOn(frame, this);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public OptionalAssetChoiceDialog() {
		// A non-modal dialog on a new, unshown Frame, titled with a literal string instead of a
		// resource.
		this(new Frame(), "RVOptionalAssetChoice", false);
	}

	public OptionalAssetChoiceDialog(AppWindow host){
		// The lines below run after initComponents, so they replace its pink and orange
		// placeholder backgrounds with the host's colours.
		this(host.getDisplayHelper().getFrame(), StringResources.getString("realView.RVOptionalAssetChoice.1"), true);
		this.host = host;
		contentPanel.setBackground(host.getDisplayHelper().getBackgroundColor());
		buttonBar.setBackground(host.getDisplayHelper().getDarkerColor());
	}

	private void initComponents() {
		this.setSize(new Dimension(475, 225));
		contentPanel.setLayout(contentLayout);
		getContentPane().setLayout(dialogLayout);

		// The panel keeps the default flow order, so the buttons read No, Cancel, Yes from left to
		// right, because Yes is added later.
		buttonPanel.add(noButton);
		noButton.addActionListener(new OptionalAssetNoListener(this));
		noButton.setFocusPainted(false);
		noButton.setPreferredSize(new Dimension(100, 23));
		noButton.setFont(new Font("Dialog", Font.PLAIN, 11));
		noButton.setText(StringResources.getString("realView.RVOptionalAssetChoice.3"));
		buttonPanel.add(cancelButton);
		cancelButton.addActionListener(new OptionalAssetCancelListener(this));
		cancelButton.setPreferredSize(new Dimension(100, 23));
		cancelButton.setFocusPainted(false);
		cancelButton.setFont(new Font("Dialog", Font.PLAIN, 11));
		cancelButton.setText(StringResources.getString("realView.RVOptionalAssetChoice.5"));
		yesButton.setMaximumSize(new Dimension(100, 23));
		yesButton.setFocusPainted(false);
		yesButton.setFont(new Font("Dialog", Font.PLAIN, 11));
		yesButton.setMinimumSize(new Dimension(100, 23));
		yesButton.setPreferredSize(new Dimension(100, 23));
		yesButton.setText(StringResources.getString("realView.RVOptionalAssetChoice.7"));
		yesButton.addActionListener(new OptionalAssetYesListener(this));
		buttonBar.setLayout(buttonBarLayout);
		buttonBar.setBackground(Color.orange);
		buttonBar.setBorder(BorderFactory.createLoweredBevelBorder());
		// With the panel transparent, the button bar's background shows behind the buttons.
		buttonPanel.setOpaque(false);
		contentPanel.setBackground(Color.pink);
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		// The bar takes the south edge, and pagePanel, added without a constraint, fills the
		// center.
		contentPanel.add(buttonBar, BorderLayout.SOUTH);
		buttonPanel.add(yesButton);
		buttonBar.add(buttonPanel, BorderLayout.EAST);
		pagePanel.setName("page1");
		contentPanel.add(pagePanel);
		pagePanel.setBorder(new EmptyBorder(0, 20, 0, 20));

		titleLabel.setFont(new Font("Dialog", Font.BOLD, 11));
		titleLabel.setText(StringResources.getString("realView.RVOptionalAssetChoice.10"));
		pagePanel.add(titleLabel);

		pagePanel.add(nameLabel);
		nameLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
		nameLabel.setText(StringResources.getString("realView.RVOptionalAssetChoice.12"));

		pagePanel.add(valueLabel);
		valueLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
		valueLabel.setText(StringResources.getString("realView.RVOptionalAssetChoice.14"));
		noteLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
		pagePanel.add(noteLabel);
		noteLabel.setText(StringResources.getString("realView.RVOptionalAssetChoice.16"));

		// The layout is set after four labels have already been added, which is harmless because a
		// layout manager places every child each time the panel is laid out.
		pagePanel.setLayout(pageLayout);
		pageLayout.setVgap(0);
		pageLayout.setHgap(0);
		pageLayout.setAlignment(FlowLayout.CENTER);

		pagePanel.add(fileLabel);
		fileLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
		fileLabel.setText(StringResources.getString("realView.RVOptionalAssetChoice.18"));

		pagePanel.add(sizeLabel);
		sizeLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
		sizeLabel.setText(StringResources.getString("realView.RVOptionalAssetChoice.20"));

		pagePanel.add(assetLabel);
		// Right alignment acts only inside this label's own bounds.
		assetLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		assetLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
		assetLabel.setText(StringResources.getString("realView.RVOptionalAssetChoice.22"));
	}

	/**
	 * Stores true as the choice and marks the dialog accepted before hiding it, so isAccepted is
	 * already true when a modal show returns.
	 */
	final void onAccept(ActionEvent actionEvent) {
		host.getAppSettings().setSetupBool("OptionalAssetDownload", true);
		accepted = true;
		setVisible(false);
	}


	/**
	 * Stores false as the choice, so a decline is saved just like an accept.
	 */
	protected void onDecline(ActionEvent actionEvent) {
		host.getAppSettings().setSetupBool("OptionalAssetDownload", false);
		accepted = false;
		setVisible(false);
	}

	/**
	 * Leaves the stored choice untouched and only calls setPromptEnabled for the same key.
	 */
	protected void onCancel(ActionEvent actionEvent) {
		host.getAppSettings().setPromptEnabled("OptionalAssetDownload", true);
		accepted = false;
		setVisible(false);
	}

	public boolean isAccepted() {
		return accepted;
	}

}
