/*
 * Edits the zoom option string that PrintGridPanel reads: "P" followed by the S, T and L letters
 * for fitting to chosen marks, or "X" followed by an integer percent. The constructor that takes a
 * string presets the controls from an existing string, and getOptionString builds a new one from
 * the controls. The small listener classes send button clicks and key releases back to the
 * package-private handlers here. OK and Cancel only set the confirmed flag and hide the dialog, so
 * the caller reads isConfirmed and getOptionString once it is hidden.
 */
package app.printer;

import app.widgets.AntialiasedButton;
import app.widgets.AntialiasedCheckBox;
import app.widgets.AntialiasedRadioButton;
import app.widgets.ScaledLabel;

import config.WindowUtils;

import layout.AlignedFlowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;

import app.core.StringResources;

public class ZoomPrintOptionsDialog extends JDialog {
	private JPanel mainPanel = new JPanel();
	private ScaledLabel promptLabel = new ScaledLabel();
	private AntialiasedRadioButton pageRadio =
		new AntialiasedRadioButton();
	private AntialiasedCheckBox fitCheck = new AntialiasedCheckBox();
	private AntialiasedCheckBox secondaryCheck = new AntialiasedCheckBox();
	private AntialiasedCheckBox textCheck = new AntialiasedCheckBox();
	private AntialiasedButton okButton = new AntialiasedButton();
	private AntialiasedButton cancelButton = new AntialiasedButton();
	private AntialiasedCheckBox lineCheck = new AntialiasedCheckBox();
	/**
	 * Stays false unless OK closed the dialog; closing the window leaves it unchanged.
	 */
	private boolean confirmed = false;
	private JPanel southPanel = new JPanel();
	private JPanel centerPanel = new JPanel();
	private BorderLayout mainLayout = new BorderLayout();
	private AlignedFlowLayout centerLayout =
		new AlignedFlowLayout();
	private JPanel buttonPanel = new JPanel();
	private BorderLayout southLayout = new BorderLayout();
	private Border mainBorder = BorderFactory.createEmptyBorder(5, 0, 0, 0);
	private final AntialiasedRadioButton zoomRadio =
		new AntialiasedRadioButton();
	private final JPanel zoomPanel = new JPanel();
	private final JTextField zoomField = new JTextField();
	private final JLabel percentLabel = new JLabel();
	private final JPanel spacer = new JPanel();
	/**
	 * Makes the page and zoom radio buttons exclusive, so getOptionString always takes exactly one
	 * of its branches.
	 */
	private ButtonGroup optionGroup = new ButtonGroup();
	/**
	 * The starting text of the zoom field and the fallback when that field is not an integer.
	 */
	private int defaultZoom = 100;

	public ZoomPrintOptionsDialog(Frame parent, String title, boolean modal) {
		super(parent, title, modal);
		// Any exception during layout is printed and swallowed, so the dialog may open partly
		// built.
		try {
			setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			initLayout();
			pack();
			WindowUtils.centerOnParent(parent, this);
		} catch ( Exception ex ) {
			ex.printStackTrace();
		}
	}

	public ZoomPrintOptionsDialog() {
		// Builds a dialog with no parent, an empty title and no modality.
		this(null, "", false);
	}

	public ZoomPrintOptionsDialog(Frame parent, String optionString) {
		this(parent, StringResources.getString("printer.ZoomPrintOptionsDialog.1"), true);
		// Uppercasing lets lowercase letters match; "x150" selects zoom and puts "150" in the
		// field.
		optionString = optionString.toUpperCase();

		if ( optionString.indexOf('X') != -1 ) { // zoom to
			zoomRadio.setSelected(true);
			// parse percent
			StringBuffer buffer = new StringBuffer();
			// Everything after the first X is copied into the field as it stands, non-digits
			// included.
			for ( int i = optionString.indexOf('X') + 1; i < optionString.length();
				i++ )
				buffer.append(optionString.charAt(i));
			zoomField.setText(buffer.toString());

		} else {
			pageRadio.setSelected(true);
		}
		// The fit box is always selected, whatever the string says.
		fitCheck.setSelected(true);
		// Each box is checked only if its letter appears anywhere in the string.
		secondaryCheck.setSelected(optionString.indexOf('S') != -1);
		textCheck.setSelected(optionString.indexOf('T') != -1);
		lineCheck.setSelected(optionString.indexOf('L') != -1);

	}

	private void initLayout() {
		mainPanel.setLayout(mainLayout);
		promptLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
		promptLabel.setText(StringResources.getString("printer.ZoomPrintOptionsDialog.3"));
		pageRadio.setFont(new Font("Dialog", Font.PLAIN, 11));
		pageRadio.setFocusPainted(false);
		// Page mode is the default until a constructor or a key press in the zoom field selects
		// zoom.
		pageRadio.setSelected(true);
		pageRadio.setText(StringResources.getString("printer.ZoomPrintOptionsDialog.5"));
		fitCheck.setFont(new Font("Dialog", Font.PLAIN, 11));
		fitCheck.setFocusPainted(false);
		fitCheck.setMargin(new Insets(2, 20, 2, 2));
		fitCheck.setSelected(true);
		fitCheck.setText(StringResources.getString("printer.ZoomPrintOptionsDialog.7"));
		// Its listener sets it back to selected, so clicking it can never leave it cleared.
		fitCheck.addActionListener(new ZoomDefaultListener(this));
		secondaryCheck.setFont(new Font("Dialog", Font.PLAIN, 11));
		secondaryCheck.setFocusPainted(false);
		secondaryCheck.setMargin(new Insets(2, 20, 2, 2));
		secondaryCheck.setText(StringResources.getString("printer.ZoomPrintOptionsDialog.9"));
		textCheck.setFont(new Font("Dialog", Font.PLAIN, 11));
		textCheck.setFocusPainted(false);
		textCheck.setMargin(new Insets(2, 20, 2, 2));
		textCheck.setText(StringResources.getString("printer.ZoomPrintOptionsDialog.11"));
		okButton.setFont(new Font("Dialog", Font.PLAIN, 11));
		okButton.setPreferredSize(new Dimension(70, 23));
		okButton.setFocusPainted(false);
		okButton.setText(StringResources.getString("printer.ZoomPrintOptionsDialog.13"));
		okButton.addActionListener(new OkListener(this));
		cancelButton.setFont(new Font("Dialog", Font.PLAIN, 11));
		cancelButton.setPreferredSize(new Dimension(70, 23));
		cancelButton.setFocusPainted(false);
		cancelButton.setText(StringResources.getString("printer.ZoomPrintOptionsDialog.15"));
		cancelButton.addActionListener(new CancelListener(this));
		lineCheck.setFont(new Font("Dialog", Font.PLAIN, 11));
		lineCheck.setFocusPainted(false);
		lineCheck.setMargin(new Insets(2, 20, 2, 2));
		lineCheck.setText(StringResources.getString("printer.ZoomPrintOptionsDialog.17"));
		centerPanel.setLayout(centerLayout);
		southPanel.setLayout(southLayout);
		centerLayout.setVgap(0);
		mainPanel.setBorder(mainBorder);
		this.getContentPane().add(mainPanel, BorderLayout.CENTER);
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		centerPanel.add(promptLabel);
		centerPanel.add(pageRadio);
		centerPanel.add(fitCheck);
		centerPanel.add(lineCheck);
		centerPanel.add(secondaryCheck);
		centerPanel.add(textCheck);
		mainPanel.add(centerPanel, BorderLayout.CENTER);
		// The zoom row is added to the centre panel after the check boxes, so it shows below them.
		centerPanel.add(zoomPanel);
		zoomPanel.setLayout(new BoxLayout(zoomPanel, BoxLayout.X_AXIS));
		zoomPanel.add(zoomRadio);
		zoomRadio.setFont(new Font("", Font.PLAIN, 11));
		zoomRadio.setText("Zoom to ");
		zoomPanel.add(zoomField);
		zoomField.setPreferredSize(new Dimension(30, 20));
		zoomField.setText(Integer.toString(defaultZoom));
		// Typing in the field switches to zoom mode, so an edited percent is the one that is used.
		zoomField.addKeyListener(new ZoomFieldKeyAdapter(this));
		optionGroup.add(zoomRadio);
		optionGroup.add(pageRadio);
		zoomPanel.add(percentLabel);
		percentLabel.setText(" %");
		spacer.setPreferredSize(new Dimension(325, 5));
		zoomPanel.add(spacer);
		mainPanel.add(southPanel, BorderLayout.SOUTH);
		southPanel.add(buttonPanel, BorderLayout.EAST);
	}

	/**
	 * Keeps the fit box checked whenever it is clicked.
	 */
	void onFitSelected(ActionEvent e) {
		fitCheck.setSelected(true);
	}

	void onOk(ActionEvent e) {
		confirmed = true;
		setVisible(false);
	}

	void onCancel(ActionEvent e) {
		confirmed = false;
		setVisible(false);
	}

	/**
	 * Page mode with the secondary and line boxes checked gives "PSL"; zoom mode with "075" gives
	 * "X75", and with "abc" gives "X100".
	 */
	public String getOptionString() {
		if ( pageRadio.isSelected() ) {
			StringBuffer buffer = new StringBuffer();
			buffer.append('P');
			if ( secondaryCheck.isSelected() )
				buffer.append('S');
			if ( textCheck.isSelected() )
				buffer.append('T');
			if ( lineCheck.isSelected() )
				buffer.append('L');
			return buffer.toString();
		} else {
			StringBuffer buffer = new StringBuffer();
			buffer.append('X');
			// A field that is not an integer falls back to the default zoom; parsing also drops
			// leading zeros.
			int zoom;
			try {
				zoom = Integer.parseInt(zoomField.getText());
			} catch ( NumberFormatException ex ) {
				zoom = defaultZoom;
			}
			buffer.append(zoom);
			return buffer.toString();
		}
	}

	public boolean isConfirmed() {
		return confirmed;
	}

	/**
	 * Any key release in the zoom field selects the zoom radio, and the button group then clears
	 * the page radio.
	 */
	void onZoomKey(KeyEvent e) {
		zoomRadio.setSelected(true);
	}

}
