/*
 * Builds the Spotlight tool's panel and routes its input to a ControlPanel host through small
 * listener classes that read this panel's package-private fields. Three bridge buttons form one
 * exclusive group and each press sends its own fixed command; key releases in the label and name
 * fields send the current text, a click on the name field reports a status, and the clear button
 * sends Clear. The set...KeepCaret methods let the host rewrite a field's text while selecting
 * from the old caret to the end.
 */
package R;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;

import app.core.StringResources;
import app.sylanex.AcceptButton;
import app.sylanex.ArrowForwardTextField;
import app.sylanex.ControlPanel;
import app.sylanex.NarrowButton;
import app.sylanex.SmallButton;
import app.sylanex.SmallLabel;
import app.widgets.PaddedTextArea;
import layout.AlignedFlowLayout;

/** The control panel for the Spotlight tool. */
public class SpotlightToolPanel extends ToolPanel {

	private NarrowButton bridgeNone = new NarrowButton();
	private NarrowButton bridgeSpotlight = new NarrowButton();
	private NarrowButton bridgeAll = new NarrowButton();

	private SmallLabel labelCaption = new SmallLabel();
	/**
	 * Package-private so LabelKeyListener2 can read its text on each key release.
	 */
	ArrowForwardTextField labelField = new ArrowForwardTextField();

	private SmallLabel nameCaption = new SmallLabel();
	/**
	 * Package-private so NameKeyListener3 can read its text on each key release.
	 */
	ArrowForwardTextField nameField = new ArrowForwardTextField();
	private SmallButton clearButton = new SmallButton();
	private PaddedTextArea helpText = new PaddedTextArea();
	private JPanel bottomPanel = new JPanel();
	private JPanel bridgePanel = new JPanel();
	private JPanel mainPanel = new JPanel();
	private JPanel fieldsPanel = new JPanel();
	private JPanel labelPanel = new JPanel();
	private BorderLayout mainLayout = new BorderLayout();
	private AlignedFlowLayout bridgeLayout = new AlignedFlowLayout();
	/**
	 * Makes the three bridge buttons mutually exclusive once they are added in layoutComponents.
	 */
	private ButtonGroup bridgeGroup = new ButtonGroup();
	private Border panelBorder = BorderFactory.createEmptyBorder(3, 3, 0, 3);
	private BorderLayout outerLayout = new BorderLayout();
	private AlignedFlowLayout labelLayout = new AlignedFlowLayout();
	private Border outerBorder = BorderFactory.createEmptyBorder(3, 3, 3, 3);
	private BorderLayout bottomFlow = new BorderLayout();
	private AlignedFlowLayout fieldsLayout = new AlignedFlowLayout();
	private AcceptButton acceptButton;
	/**
	 * Package-private because every listener in this panel calls methods on it; it stays null
	 * under the no-argument constructor.
	 */
	ControlPanel host;

	/** Constructs a new panel without a host. */
	public SpotlightToolPanel() {
		super();

		try {
			// host has not been assigned at this point, so the button is built with null.
			acceptButton = new AcceptButton(host);
			layoutComponents();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/** Constructs a new spotlight panel that sends its commands to the given host. */
	public SpotlightToolPanel(ControlPanel host) {
		try {
			this.host = host;

			acceptButton = new AcceptButton(this.host);
			layoutComponents();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	private void layoutComponents() {
		helpText.setBorder(null);
		this.setBorder(outerBorder);
		this.setOpaque(false);
		this.setSize(new Dimension(400, 96));
		this.setLayout(outerLayout);
		bridgeNone.setOpaque(false);
		// Each tooltip joins two resource strings with no separator.
		bridgeNone.setToolTipText(StringResources.getString("toolPanels.SpotlightToolPanel.0") + StringResources.getString("toolPanels.SpotlightToolPanel.1"));
		bridgeNone.setText(StringResources.getString("toolPanels.SpotlightToolPanel.2"));
		bridgeNone.addActionListener(new BridgeNoneListener(this));
		bridgeSpotlight.setOpaque(false);
		bridgeSpotlight.setToolTipText(StringResources.getString("toolPanels.SpotlightToolPanel.4") + StringResources.getString("toolPanels.SpotlightToolPanel.5"));
		// Bridge-spotlight starts selected; since it is the only selected button when the group is
		// filled, ButtonGroup keeps it as the group's selection.
		bridgeSpotlight.setSelected(true);
		bridgeSpotlight.setText(StringResources.getString("toolPanels.SpotlightToolPanel.6"));
		bridgeSpotlight.addActionListener(new BridgeSpotlightListener(this));
		bridgeAll.setOpaque(false);
		bridgeAll.setToolTipText(StringResources.getString("toolPanels.SpotlightToolPanel.8") + StringResources.getString("toolPanels.SpotlightToolPanel.9"));
		bridgeAll.setText(StringResources.getString("toolPanels.SpotlightToolPanel.10"));
		bridgeAll.addActionListener(new BridgeAllListener(this));
		labelCaption.setHorizontalAlignment(JTextField.LEFT);
		labelCaption.setText(StringResources.getString("toolPanels.SpotlightToolPanel.12"));
		labelField.addKeyListener(new LabelKeyListener2(this));
		nameCaption.setHorizontalAlignment(JTextField.LEFT);
		nameCaption.setText(StringResources.getString("toolPanels.SpotlightToolPanel.14"));
		nameField.addKeyListener(new NameKeyListener3(this));
		clearButton.setToolTipText(StringResources.getString("toolPanels.SpotlightToolPanel.16"));
		clearButton.setText(StringResources.getString("toolPanels.SpotlightToolPanel.17"));
		clearButton.setFixedWidth(70);
		clearButton.addActionListener(new SpotlightClearListener(this));
		helpText.setFont(new Font("Dialog", Font.PLAIN, 10));
		helpText.setOpaque(false);
		helpText.setText(StringResources.getString("toolPanels.SpotlightToolPanel.20"));
		helpText.setLineWrap(true);
		helpText.setWrapStyleWord(true);
		mainPanel.setLayout(mainLayout);
		bottomPanel.setLayout(bottomFlow);
		bridgePanel.setLayout(bridgeLayout);
		bridgeLayout.setHgap(0);
		bridgeLayout.setVgap(0);
		labelPanel.setLayout(labelLayout);
		fieldsPanel.setLayout(fieldsLayout);
		fieldsLayout.setHgap(0);
		fieldsLayout.setVgap(0);
		labelLayout.setHgap(0);
		labelLayout.setVgap(0);
		mainPanel.setBorder(panelBorder);
		mainPanel.setOpaque(false);
		bridgePanel.setOpaque(false);
		// Fixed 140x69 preferred size sets the width BorderLayout gives the east bridge column.
		bridgePanel.setPreferredSize(new Dimension(140, 69));
		nameField.addMouseListener(new SpotlightMouseListener(this));
		bottomPanel.setOpaque(false);
		labelPanel.setOpaque(false);
		fieldsPanel.setOpaque(false);
		bridgePanel.add(bridgeNone);
		bridgePanel.add(bridgeSpotlight);
		bridgePanel.add(bridgeAll);
		// The field is added before its caption, so the caption follows it in the flow.
		fieldsPanel.add(nameField);
		fieldsPanel.add(nameCaption);
		labelPanel.add(labelField);
		labelPanel.add(helpText);
		bottomPanel.add(clearButton, BorderLayout.EAST);
		bottomPanel.add(acceptButton, BorderLayout.WEST);
		mainPanel.add(labelCaption, BorderLayout.NORTH);
		// Label field and help text sit east, the name field row fills the center, and the label
		// caption spans the top.
		mainPanel.add(labelPanel, BorderLayout.EAST);
		mainPanel.add(fieldsPanel, BorderLayout.CENTER);
		bridgeGroup.add(bridgeNone);
		bridgeGroup.add(bridgeSpotlight);
		bridgeGroup.add(bridgeAll);
		// Outer layout: buttons row south, bridge column east, everything else in the center.
		add(bottomPanel, BorderLayout.SOUTH);
		add(bridgePanel, BorderLayout.EAST);
		add(mainPanel, BorderLayout.CENTER);
	}

	/** Reports a click on the name field to the host. */
	void onNameClicked(MouseEvent e) {
		// The mouse event is not used; only a fixed status key reaches the host.
		host.setStatus("SpotlightName");
	}

	/** Sets the text of the label field. */
	public void setLabel(String labelText) {
		labelField.setText(labelText);
	}

	/** Sets the text of the name field. */
	public void setNameText(String nameText) {
		nameField.setText(nameText);
	}

	/** Sets the label field's text and selects from the previous caret position to the end. */
	public void setLabelKeepCaret(String labelText) {
		// The caret is read before setText replaces the text. Example: caret at 2 and new text
		// "abcde" selects "cde" (2 to 5); if the old caret is past the new end, Swing clamps it
		// and the selection is empty. labelText must be non-null because its length is taken.
		int caretPos = labelField.getCaretPosition();
		labelField.setText(labelText);
		labelField.setSelectionStart(caretPos);
		labelField.setSelectionEnd(labelText.length());
	}

	/** Sets the name field's text and selects from the previous caret position to the end. */
	public void setNameKeepCaret(String nameText) {
		// Same steps as setLabelKeepCaret, applied to the name field.
		int caretPos = nameField.getCaretPosition();
		nameField.setText(nameText);
		nameField.setSelectionStart(caretPos);
		nameField.setSelectionEnd(nameText.length());
	}

	/** Calls the {@code requestFocus()} method on the {@link #nameField} field. */
	public void focusName() {
		nameField.requestFocus();
	}
}
