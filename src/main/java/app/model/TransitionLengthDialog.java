/*
 * Shows a dialog in which the user picks one of three numeric options relative to a range and
 * enters a number, then turns that choice into one signed integer. The range constructor builds
 * the widgets through buildLayout, fills the info text and the three fields, and stores the range
 * width in rangeSize. Each field's focus and key listeners select its own radio button, so the
 * ButtonGroup selection follows the field being edited. OK runs validateInput before setting
 * accepted, and Cancel clears it. Callers call confirm() and then read the result with getValue().
 */
package app.model;

import app.core.AppWindow;
import app.core.DisplayHelper;
import app.core.StringResources;
import app.widgets.AntialiasedButton;
import app.widgets.AntialiasedRadioButton;
import app.widgets.ScaledLabel;
import app.widgets.ScaledTextField;
import config.WindowUtils;
import layout.AlignedFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

public class TransitionLengthDialog extends JDialog {
	/**
	 * Width of the range, max minus min, set only by the range constructor. With the other
	 * constructors it stays 0, so validateInput rejects any nonzero third-option entry and the
	 * first option returns the field value unchanged.
	 */
	private int rangeSize = 0;
	/**
	 * Parent for the validation message box. It is set only in the range constructor; elsewhere it
	 * is null, and JOptionPane then falls back to its default frame.
	 */
	private Frame owner;
	/**
	 * The value confirm() returns: it becomes true only after onOk passes validation, and onCancel
	 * resets it to false.
	 */
	private boolean accepted = false;

	private final JPanel mainPanel = new JPanel();
	private final AntialiasedButton okButton = new AntialiasedButton();
	private final AntialiasedButton cancelButton = new AntialiasedButton();

	private final ScaledTextField thirdOptionField = new ScaledTextField();
	private final JLabel thirdOptionLabel = new JLabel();

	/**
	 * These three buttons are package-private rather than private because the option focus and key
	 * listeners select them directly.
	 */
	final AntialiasedRadioButton firstOptionButton = new AntialiasedRadioButton();
	private final ScaledTextField firstOptionField = new ScaledTextField();
	private final ScaledLabel firstOptionLabel = new ScaledLabel();
	final AntialiasedRadioButton secondOptionButton = new AntialiasedRadioButton();
	private final ScaledTextField secondOptionField = new ScaledTextField();
	private final ScaledLabel secondOptionLabel = new ScaledLabel();
	final AntialiasedRadioButton thirdOptionButton = new AntialiasedRadioButton();
	private final JPanel optionsPanel = new JPanel();
	private final JPanel buttonPanel = new JPanel();
	private final BorderLayout buttonLayout = new BorderLayout();
	private final BorderLayout mainLayout = new BorderLayout();
	private final AlignedFlowLayout rowLayout = new AlignedFlowLayout();
	/**
	 * Groups the three radio buttons so that selecting one deselects the others; getValue depends
	 * on this, since it reads the first selected button it finds.
	 */
	private final ButtonGroup buttonGroup = new ButtonGroup();
	private final Border optionPanelBorder = BorderFactory.createEmptyBorder(3, 3, 3, 3);
	private final Border buttonPanelBorder = BorderFactory.createCompoundBorder(
	        BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.white, Color.white, new Color(117, 117, 117), new Color(168, 168, 168)),
	        BorderFactory.createEmptyBorder(5, 5, 5, 5));

	private final JLabel infoLabel = new JLabel();
	private final JPanel infoPanel = new JPanel();
	private final JPanel firstOptionPanel = new JPanel();
	private final JPanel secondOptionPanel = new JPanel();
	private final JPanel thirdOptionPanel = new JPanel();

	/**
	 * Builds the widgets without a range or theme. Exceptions during setup are printed and
	 * swallowed, so the dialog can end up partly built. rangeSize stays 0, and the fields keep
	 * buildLayout's defaults of 1, 0 and 1.
	 */
	public TransitionLengthDialog(Frame parent, String title, boolean modal) {
		super(parent, title, modal);
		try {
			setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			buildLayout();

			WindowUtils.attachToOwner(parent, this);
			WindowUtils.bindButtons(getRootPane(), okButton, cancelButton);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Creates a non-modal dialog with no parent. setVisible does not block for a non-modal dialog,
	 * so confirm() on it returns at once with the current accepted value.
	 */
	public TransitionLengthDialog() {
		this(null, "", false);
	}

	/**
	 * Creates a modal dialog for the range between begin and end, given in either order. The
	 * parent frame comes from the owner's display helper and is also kept for message boxes.
	 */
	public TransitionLengthDialog(AppWindow owner, int begin, int end) {
		super(owner.getDisplayHelper().getFrame(), StringResources.getString("countRangeWorker.TransitionLengthDialog.0"), true);

		try {
			this.owner = owner.getDisplayHelper().getFrame();
			setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			buildLayout();
			applyTheme(owner.getDisplayHelper());

			WindowUtils.attachToOwner(owner.getDisplayHelper().getFrame(), this);
			WindowUtils.bindButtons(getRootPane(), okButton, cancelButton);

			// Normalizing lets callers pass the ends in either order: begin 20 and end 12 give min
			// 12, max 20 and rangeSize 8.
			int min = Math.min(begin, end);
			int max = Math.max(begin, end);
			rangeSize = max - min;

			// The text is built around the markers xxx and yyy, which the next two lines replace
			// with min and max, giving the first string, 12, the second string, 20 and a period.
			String text = new String(StringResources.getString("countRangeWorker.TransitionLengthDialog.1") + " xxx "
			        + StringResources.getString("countRangeWorker.TransitionLengthDialog.2") + " yyy.");
			text = text.replace("xxx", "" + min);
			text = text.replace("yyy", "" + max);
			infoLabel.setText(text);
			// These calls override the defaults set in buildLayout, so they must come after it.
			// With the first field at rangeSize, pressing OK without changes makes getValue()
			// return 0.
			firstOptionField.setValue(rangeSize);
			secondOptionField.setValue(0);
			thirdOptionField.setValue(0);

		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Replaces the red background that buildLayout gives mainPanel; the button panel gets the
	 * darker shade.
	 */
	public void applyTheme(DisplayHelper displayHelper) {
		mainPanel.setBackground(displayHelper.getBackgroundColor());
		buttonPanel.setBackground(displayHelper.getDarkerColor());
	}

	/**
	 * Assembles the content once: an options panel holding the info row and three rows, each made
	 * of a radio button, a number field and a label, above a button panel with OK on the west and
	 * Cancel on the east. All listeners are attached here.
	 */
	void buildLayout() {
		setSize(new Dimension(308, 193));

		// A fixed pixel size shared by all three number fields, so the rows line up.
		int fieldWidth = 35;
		int fieldHeight = 18;
		mainPanel.setLayout(mainLayout);
		okButton.setFont(new Font("Dialog", Font.PLAIN, 11));
		okButton.setPreferredSize(new Dimension(80, 23));
		okButton.setText(StringResources.getString("common.Okay"));
		okButton.addActionListener(new OkListener(this));
		cancelButton.setFont(new Font("Dialog", Font.PLAIN, 11));
		cancelButton.setPreferredSize(new Dimension(100, 23));
		cancelButton.setText(StringResources.getString("common.Cancel"));
		cancelButton.addActionListener(new CancelListener(this));
		buttonPanel.setLayout(buttonLayout);
		optionsPanel.setLayout(rowLayout);
		rowLayout.setVgap(4);
		rowLayout.setAlignment(FlowLayout.CENTER);
		rowLayout.setHgap(2);

		optionsPanel.setBorder(optionPanelBorder);
		optionsPanel.setOpaque(false);
		mainPanel.setBackground(Color.red);
		buttonPanel.setBorder(buttonPanelBorder);
		getContentPane().add(mainPanel);
		buttonPanel.add(okButton, BorderLayout.WEST);
		buttonPanel.add(cancelButton, BorderLayout.EAST);
		mainPanel.add(optionsPanel, BorderLayout.CENTER);
		mainPanel.add(buttonPanel, BorderLayout.SOUTH);
		optionsPanel.add(infoPanel);
		infoPanel.setOpaque(false);
		infoPanel.setLayout(new BoxLayout(infoPanel, BoxLayout.X_AXIS));
		infoPanel.add(infoLabel);
		infoLabel.setFont(new Font("", Font.PLAIN, 10));
		infoLabel.setText("<info here>");
		optionsPanel.add(firstOptionPanel);
		firstOptionPanel.setOpaque(false);
		firstOptionPanel.setLayout(new BoxLayout(firstOptionPanel, BoxLayout.X_AXIS));
		firstOptionButton.setText(StringResources.getString("countRangeWorker.TransitionLengthDialog.3"));
		firstOptionButton.setMargin(new Insets(2, 10, 2, 0));
		// Gives this button the same preferred width of 100 as the other two radio buttons, so the
		// fields after them start at the same place.
		firstOptionButton.setPreferredSize(new Dimension(100, 0));
		firstOptionPanel.add(firstOptionButton);
		firstOptionButton.setFont(new Font("", Font.PLAIN, 10));
		firstOptionButton.setOpaque(false);
		// Clicking a radio button does not move focus to it, so focus stays in the field being
		// edited.
		firstOptionButton.setRequestFocusEnabled(false);
		firstOptionButton.setFocusPainted(false);
		buttonGroup.add(firstOptionButton);
		firstOptionField.setFont(new Font("Dialog", Font.PLAIN, 11));
		// Focusing or typing in this field selects the first radio button, which ties the
		// selection to the value being edited.
		firstOptionField.addFocusListener(new FirstOptionFocusListener(this));
		firstOptionField.addKeyListener(new FirstOptionKeyListener(this));
		// The first option is selected by default, matching the range constructor's initial field
		// value of rangeSize.
		firstOptionButton.setSelected(true);
		firstOptionPanel.add(firstOptionField);
		firstOptionField.setValue(1);
		firstOptionField.setFixedSize(new Dimension(fieldWidth, fieldHeight));
		firstOptionLabel.setFont(new Font("Dialog", Font.PLAIN, 10));
		firstOptionLabel.setPreferredSize(new Dimension(150, 0));
		firstOptionPanel.add(firstOptionLabel);
		firstOptionLabel.setText(" " + StringResources.getString("countRangeWorker.TransitionLengthDialog.4"));
		optionsPanel.add(secondOptionPanel);
		secondOptionPanel.setOpaque(false);
		secondOptionPanel.setLayout(new BoxLayout(secondOptionPanel, BoxLayout.X_AXIS));
		secondOptionButton.setFocusPainted(false);
		buttonGroup.add(secondOptionButton);
		secondOptionButton.setPreferredSize(new Dimension(100, 0));
		secondOptionButton.setMargin(new Insets(2, 10, 2, 2));
		secondOptionPanel.add(secondOptionButton);
		secondOptionButton.setFont(new Font("Dialog", Font.PLAIN, 10));
		secondOptionButton.setOpaque(false);
		secondOptionButton.setRequestFocusEnabled(false);
		secondOptionButton.setText(" " + StringResources.getString("countRangeWorker.TransitionLengthDialog.5") + " ");
		secondOptionField.setFont(new Font("Dialog", Font.PLAIN, 11));
		secondOptionField.addFocusListener(new SecondOptionFocusListener(this));
		secondOptionField.addKeyListener(new SecondOptionKeyListener(this));
		secondOptionPanel.add(secondOptionField);
		secondOptionField.setValue(0);
		secondOptionField.setFixedSize(new Dimension(fieldWidth, fieldHeight));
		secondOptionLabel.setFont(new Font("Dialog", Font.PLAIN, 10));
		secondOptionLabel.setPreferredSize(new Dimension(150, 0));
		secondOptionPanel.add(secondOptionLabel);
		// The first and second rows share the same trailing label text.
		secondOptionLabel.setText(" " + StringResources.getString("countRangeWorker.TransitionLengthDialog.4"));
		optionsPanel.add(thirdOptionPanel);
		thirdOptionPanel.setOpaque(false);
		thirdOptionPanel.setLayout(new BoxLayout(thirdOptionPanel, BoxLayout.X_AXIS));
		thirdOptionButton.setText(" " + StringResources.getString("countRangeWorker.TransitionLengthDialog.6") + " ");
		buttonGroup.add(thirdOptionButton);
		thirdOptionButton.setPreferredSize(new Dimension(100, 0));
		thirdOptionButton.setMargin(new Insets(2, 10, 2, 2));
		thirdOptionPanel.add(thirdOptionButton);
		thirdOptionButton.setFocusPainted(false);
		thirdOptionButton.setFont(new Font("Dialog", Font.PLAIN, 10));
		thirdOptionButton.setOpaque(false);
		thirdOptionButton.setRequestFocusEnabled(false);
		thirdOptionField.setFont(new Font("Dialog", Font.PLAIN, 11));
		// As with the other rows, focusing or typing here selects the third radio button.
		thirdOptionField.addFocusListener(new ThirdOptionFocusListener(this));
		thirdOptionField.addKeyListener(new ThirdOptionKeyListener(this));
		thirdOptionPanel.add(thirdOptionField);
		thirdOptionField.setValue(1);
		thirdOptionField.setFixedSize(new Dimension(fieldWidth, fieldHeight));
		thirdOptionPanel.add(thirdOptionLabel);
		thirdOptionLabel.setPreferredSize(new Dimension(150, 0));
		thirdOptionLabel.setFont(new Font("", Font.PLAIN, 10));
		thirdOptionLabel.setText(" " + StringResources.getString("countRangeWorker.TransitionLengthDialog.7"));
	}

	/**
	 * Only the third option is bounded: its magnitude may not exceed rangeSize. For example, with
	 * rangeSize 8 it accepts 8 but rejects 9, shows a message box naming the limit and returns
	 * false. The other options pass unchecked.
	 */
	private boolean validateInput() {
		if (!thirdOptionButton.isSelected()) {
			return true;
		}
		// The absolute value is compared here, as getValue() uses it, so an entry of -9 fails this
		// check as 9 does.
		if (Math.abs(thirdOptionField.getValue()) <= rangeSize) {
			return true;
		}
		// The message is the limit text, the marker xxx and the third option's label text; xxx is
		// then replaced with rangeSize.
		String message = new String(StringResources.getString("countRangeWorker.TransitionLengthDialog.8") + " xxx "
		        + StringResources.getString("countRangeWorker.TransitionLengthDialog.7"));

		int rs = rangeSize;
		message = message.replace("xxx", "" + rs);
		JOptionPane.showMessageDialog(owner, message);
		return false;
	}

	/**
	 * Hides the dialog rather than disposing it, so a blocked confirm() returns with accepted set
	 * to false.
	 */
	void onCancel(ActionEvent e) {
		accepted = false;
		setVisible(false);
	}

	/**
	 * If validation fails, the dialog stays open and accepted is left unchanged, so the user can
	 * correct the third field.
	 */
	final void onOk(ActionEvent e) {
		if (!validateInput()) {
			return;
		}
		accepted = true;
		setVisible(false);
	}

	/**
	 * Converts the selected option into a signed amount. The first option gives the entry minus
	 * rangeSize, so with rangeSize 8 an entry of 10 gives 2 and an entry of 5 gives -3. The second
	 * gives the entry's magnitude as a positive number. The third gives its magnitude as a
	 * negative number, which validation limits to at most rangeSize. The final 0 covers the case
	 * where no button is selected.
	 */
	public int getValue() {

		if (firstOptionButton.isSelected()) {
			return firstOptionField.getValue() - rangeSize;
		} else if (secondOptionButton.isSelected()) {
			return Math.abs(secondOptionField.getValue());
		} else if (thirdOptionButton.isSelected()) {
			return -Math.abs(thirdOptionField.getValue());
		}
		return 0;
	}

	/**
	 * For the modal range constructor, setVisible blocks until OK or Cancel hides the dialog or
	 * the window is closed. A close leaves accepted at its last value, which is false unless OK
	 * succeeded earlier.
	 */
	public boolean confirm() {
		setVisible(true);
		return accepted;
	}
}
