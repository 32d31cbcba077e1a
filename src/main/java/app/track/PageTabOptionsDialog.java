/*
 * Modal dialog for one page tab's options: a default, custom or none choice, a name and an
 * optional color. The full constructor fills the widgets from its arguments and then shows the
 * dialog, so it blocks until OK or Cancel hides it. The caller then reads isConfirmed, isCustom,
 * isNoneSelected, getTabColor and getTitle. The OK, Cancel, Help and color buttons report through
 * small listener classes that call back into package-visible handlers and fields. tabColor is
 * shared state, written by the color listener and read after the dialog closes.
 */
package app.track;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import app.core.AppWindow;
import app.core.StringResources;
import app.widgets.AntialiasedButton;
import app.widgets.AntialiasedRadioButton;
import app.widgets.ScaledLabel;
import config.WindowUtils;
import layout.AlignedFlowLayout;
import ui.helper.HelpTracker;

/**
 *  PageTabOptionsDialog edits the options of a page tab.
 */
public class PageTabOptionsDialog extends JDialog {
	/**
	 * Only onOk sets this true and only onCancel sets it false; closing the window with its close
	 * control changes neither, so it then keeps its initial false.
	 */
	private boolean confirmed = false;

	// Used to invoke help.
	private HelpTracker host;

	private final JColorChooser colorChooser = new JColorChooser();
	/**
	 * Chosen tab color, or null for none; it is written by the full constructor and by
	 * ColorChooserListener, and getTabColor returns it unchanged.
	 */
	Color tabColor = null;

	/**
	 * Parent frame.
	 */
	Frame owner;

	private final JPanel contentPanel = new JPanel();
	private final AntialiasedRadioButton defaultRadio = new AntialiasedRadioButton();

	private final AntialiasedRadioButton customRadio = new AntialiasedRadioButton();

	private final JPanel centerPanel = new JPanel();
	private final AlignedFlowLayout centerLayout = new AlignedFlowLayout();
	private final BorderLayout contentLayout = new BorderLayout();
	private final JPanel southPanel = new JPanel();
	private final JPanel eastPanel = new JPanel();
	private final AntialiasedButton okButton = new AntialiasedButton();
	private final AntialiasedButton cancelButton = new AntialiasedButton();
	private final ScaledLabel pageLabel = new ScaledLabel();
	private final JPanel northPanel = new JPanel();
	private final JPanel colorPanel = new JPanel();
	private final BorderLayout northLayout = new BorderLayout();
	/**
	 * Holds the three radio buttons so that selecting one deselects the others; isCustom and
	 * isNoneSelected read that shared selection.
	 */
	private final ButtonGroup radioGroup = new ButtonGroup();
	private final AntialiasedButton helpButton = new AntialiasedButton();
	private final BorderLayout southLayout = new BorderLayout();
	/**
	 * Package-visible so the color listener can copy this panel's background onto the swatch when
	 * the color is cleared.
	 */
	final JPanel westPanel = new JPanel();
	private final AntialiasedRadioButton noneRadio = new AntialiasedRadioButton();
	private final JPanel separator = new JPanel();
	private final JPanel spacerPanel = new JPanel();
	private final AlignedFlowLayout spacerLayout = new AlignedFlowLayout();
	private final ScaledLabel hintLabel = new ScaledLabel();
	private final AntialiasedButton colorButton = new AntialiasedButton();
	private final JPanel spacer = new JPanel();
	/**
	 * 16-pixel square whose background shows the current tab color; it is package-visible because
	 * ColorChooserListener reads and repaints it.
	 */
	final JPanel colorSwatch = new JPanel();
	private ScaledLabel nameLabel = new ScaledLabel();
	private JTextField nameField = new JTextField();

	/**
	 * Builds and sizes the dialog without showing it; any exception during setup is printed and
	 * construction still completes.
	 */
	public PageTabOptionsDialog(Frame frame, String title, boolean modal) {
		super(frame, title, modal);

		try {
			// Closing through the window frame disposes the dialog without calling onCancel.
			setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
			initLayout();
			setSize(new Dimension(400, 250));
			WindowUtils.centerDialog(frame, this);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public PageTabOptionsDialog() {
		// Uses a new Frame as the owner and is not modal; the owner and host fields are set only
		// by the full constructor, so here they stay null.
		this(new Frame(), "PageTabOptions", false);
	}

	//==========================================================================
	/**
	 * Creates the modal dialog for a page tab and shows it.
	 *
	 * <P>The dialog is shown before the constructor returns.  Afterwards,
	 * use isConfirmed() to see if the user confirmed, and then read the
	 * chosen options.</P>
	 *
	 * @param   frame The parent frame for the dialog.
	 * @param   appWindow The application window, used for help.
	 * @param   pageIndex The page index shown in the dialog.
	 * @param   isCustom Whether the custom option is preselected.
	 * @param   tabColor The initial tab color, or null.
	 * @param   title The initial tab name.
	 */

	public PageTabOptionsDialog(Frame frame, AppWindow appWindow, int pageIndex, boolean isCustom,
								Color tabColor, String title) {
		// Chains to the modal constructor, so the layout already exists before the widgets below
		// are filled in.
		this(frame, StringResources.getString("track.PageTabOptions.1"), true);

		owner = frame;
		host = appWindow.getHelpTracker();
		// Replaces the placeholder text that initLayout gave this label with the page number; the
		// trailing spaces pad the label after the number.
		pageLabel.setText(StringResources.getString("track.PageTabOptions.2") + pageIndex + "   ");

		// Exactly one of these two calls passes true, so the group always starts with default or
		// custom selected and never with none.
		defaultRadio.setSelected(!isCustom);
		customRadio.setSelected(isCustom);
		nameField.setText(title);
		this.tabColor = tabColor;
		// A null color leaves the swatch with its default panel background.
		if (this.tabColor != null) {
			colorSwatch.setBackground(this.tabColor);
		}
		// Because the dialog is modal, this call blocks until onOk or onCancel hides it, so the
		// constructor returns only after the user has finished.
		setVisible(true);
	}

	/**
	 * Sets the fonts and texts, wires the button listeners and assembles the panels. The north
	 * strip holds the page label on a gray beveled panel. The center flows the radios, the name
	 * field, a separator and the hint. The south places Help, the color button and the swatch on
	 * the west, and OK and Cancel on the east.
	 */
	private void initLayout() {
		contentPanel.setLayout(contentLayout);
		defaultRadio.setFont(new Font("Dialog", Font.PLAIN, 11));
		defaultRadio.setFocusPainted(false);
		defaultRadio.setText(StringResources.getString("track.PageTabOptions.5"));
		customRadio.setFont(new Font("Dialog", Font.PLAIN, 11));
		customRadio.setFocusPainted(false);
		customRadio.setText(StringResources.getString("track.PageTabOptions.7"));
		nameLabel.setText(StringResources.getString("menuTools.PageTabEditor.11"));
		nameLabel.setFont(new Font("Dialog", Font.PLAIN, 11));

		nameField.setPreferredSize(new Dimension(80,20));

		nameField.setText("");

		centerPanel.setLayout(centerLayout);
		okButton.setFont(new Font("Dialog", Font.PLAIN, 11));
		okButton.setText(StringResources.getString("track.PageTabOptions.9"));
		okButton.addActionListener(new OkListener2(this));
		cancelButton.setFont(new Font("Dialog", Font.PLAIN, 11));
		cancelButton.setText(StringResources.getString("track.PageTabOptions.11"));
		cancelButton.addActionListener(new CancelListener2(this));
		southPanel.setLayout(southLayout);
		pageLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
		pageLabel.setText(StringResources.getString("track.PageTabOptions.13"));
		northPanel.setLayout(northLayout);
		colorPanel.setBackground(Color.lightGray);
		colorPanel.setBorder(BorderFactory.createLoweredBevelBorder());
		centerLayout.setAlignment(FlowLayout.CENTER);
		centerLayout.setVgap(0);
		helpButton.setFont(new Font("Dialog", Font.PLAIN, 11));
		helpButton.setText(StringResources.getString("track.PageTabOptions.15"));
		helpButton.addActionListener(new HelpListener2(this));
		noneRadio.setFont(new Font("Dialog", Font.PLAIN, 11));
		noneRadio.setFocusPainted(false);
		noneRadio.setText(StringResources.getString("track.PageTabOptions.17"));
		separator.setBorder(BorderFactory.createEtchedBorder());
		separator.setPreferredSize(new Dimension(2, 2));
		// spacerPanel wraps a 2-by-2 etched panel that shows as a thin separator before the none
		// option.
		spacerPanel.setPreferredSize(new Dimension(10, 20));
		spacerPanel.setLayout(spacerLayout);
		spacerLayout.setAlignment(FlowLayout.CENTER);
		spacerLayout.setHgap(0);
		spacerLayout.setVgap(0);
		hintLabel.setFont(new Font("Dialog", Font.ITALIC, 11));
		hintLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		hintLabel.setText(StringResources.getString("track.PageTabOptions.19"));
		this.getContentPane().add(contentPanel);
		spacerPanel.add(separator);
		centerPanel.add(defaultRadio);
		centerPanel.add(customRadio);
		centerPanel.add(nameLabel);
		centerPanel.add(nameField);
		centerPanel.add(spacerPanel);
		centerPanel.add(noneRadio);
		centerPanel.add(hintLabel);
		contentPanel.add(northPanel, BorderLayout.NORTH);
		colorPanel.add(pageLabel);
		contentPanel.add(southPanel, BorderLayout.SOUTH);
		eastPanel.add(okButton);
		eastPanel.add(cancelButton);
		contentPanel.add(centerPanel, BorderLayout.CENTER);
		northPanel.add(colorPanel, BorderLayout.CENTER);
		radioGroup.add(defaultRadio);
		radioGroup.add(customRadio);
		radioGroup.add(noneRadio);
		southPanel.add(eastPanel, BorderLayout.EAST);
		southPanel.add(westPanel, BorderLayout.WEST);
		westPanel.add(helpButton);
		westPanel.add(spacer);
		// The empty 50-pixel-wide panel keeps the Help button apart from the color controls.
		spacer.setPreferredSize(new Dimension(50, 0));
		westPanel.add(colorButton);
		colorButton.addActionListener(new ColorChooserListener(this));
		colorButton.setFont(new Font("", Font.PLAIN, 11));
		colorButton.setText(StringResources.getString("track.PageTabOptions.25"));
		westPanel.add(colorSwatch);
		colorSwatch.setPreferredSize(new Dimension(16, 16));
	}

	//==========================================================================
	// Event handling
	//==========================================================================

	final void onHelp(ActionEvent e) {
		// Uses the help tracker taken from the application window in the full constructor.
		host.showHelp("PageTabOptions");
	}

	final void onOk(ActionEvent e) {
		// Hiding the modal dialog releases the blocked setVisible(true) call in the full
		// constructor.
		confirmed = true;
		setVisible(false);
	}

	final void onCancel(ActionEvent e) {
		// Records a cancel and hides the dialog the same way onOk does.
		confirmed = false;
		setVisible(false);
	}

	//==========================================================================

    public boolean isCustom() {
		// Returns false when either the default or the none option is selected.
		return customRadio.isSelected();
	}

    public boolean isNoneSelected() {
        // Reports the third radio button, which the constructor never preselects.
        return noneRadio.isSelected();
    }

	public Color getTabColor() {
		return tabColor;
	}

	/**
	 * Overrides JDialog.getTitle to return the tab name typed in the text field, not the window
	 * title given to the constructor.
	 */
	@Override
	public String getTitle() {
		  return nameField.getText();
	}

	/**
	 * Returns true if the user confirmed rather than cancelled.
	 *
	 * @return true if the user confirmed rather than cancelled.
	 */
	public boolean isConfirmed() {
		return confirmed;
	}
}
