/*
 * Shows the contact page of the activation wizard, with name, phone and e-mail fields, an e-mail
 * consent box and a computer-type choice, under a header and a hint. Each text field comes from
 * createField, which re-runs updateWizardState on every key release. That method enables the
 * wizard's action once a name and at least one of phone or e-mail are given. refresh puts focus on
 * the name field and runs the same check, and the getters hand back trimmed text. With no wizard,
 * as from the no-argument constructor, the check does nothing.
 */
package activator.ui;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

import app.core.StringResources;
import app.widgets.PaddedTextArea;
import app.widgets.ScaledLabel;
import layout.AlignedFlowLayout;

/**
 * Panel where the user gives a contact person, phone, e-mail and the kind of computer for the
 * registration request (after the company information of NewAccountInfoPanel).
 */
public class ContactInfo extends BasePanel {
   private ActivationDialog wizard;
   private JPanel formPanel = new JPanel();
   private AlignedFlowLayout formLayout = new AlignedFlowLayout();
   private ScaledLabel headerLabel = new ScaledLabel();
   private PaddedTextArea hintArea = new PaddedTextArea();
   /**
    * createField runs during field initialization; the key listener it adds only reads the wizard
    * when a key is released, by which time the constructor has set it.
    */
   private JTextField nameField = createField();
   private JTextField phoneField = createField();
   private JTextField emailField = createField();
   private JCheckBox emailUseBox = new JCheckBox();
   /**
    * Filled in initComponents; the first item added becomes the selection, so getComputerType
    * reports it unless the user picks another.
    */
   private JComboBox<String> computerCombo = new JComboBox<String>();

	/**
	 * Default constructor.
	 */
	public ContactInfo()
	{
		// Gives no wizard, so updateWizardState returns at once.
		this(null);
	}

	/**
	 * You use this constructor to pass in the parent wizard.
	 */
	public ContactInfo(ActivationDialog wizard)
	{
		try
		{
			this.wizard = wizard;
			initComponents();
		}
		catch (Exception e)
		{
			// Failures while building are printed and swallowed.
			e.printStackTrace();
		}
	}

	private void initComponents()
	{
		headerLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 12));
		headerLabel.setText(StringResources.getString("activator.ContactInfo.0"));
		hintArea.setBorder(null);
		hintArea.setFont(new java.awt.Font("Dialog", 0, 12));
		hintArea.setOpaque(false);
		hintArea.setEditable(false);
		hintArea.setFocusable(false);
		hintArea.setMargin(new Insets(10, 10, 10, 10));
		hintArea.setLineWrap(true);
		hintArea.setWrapStyleWord(true);
		hintArea.setText(StringResources.getString("activator.ContactInfo.1"));
		emailUseBox.setOpaque(false);
		emailUseBox.setText(StringResources.getString("activator.ContactInfo.5"));
		computerCombo.addItem(StringResources.getString("activator.ContactInfo.6"));
		computerCombo.addItem(StringResources.getString("activator.ContactInfo.7"));
		computerCombo.addItem(StringResources.getString("activator.ContactInfo.8"));
		formLayout.setAlignment(1);
		// Rows are spaced 12 pixels apart, with 20-pixel margins at the sides.
		formLayout.setVgap(12);
		formPanel.setLayout(formLayout);
		formPanel.setOpaque(false);
		formPanel.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 20));
		formPanel.add(headerLabel);
		formPanel.add(row(StringResources.getString("activator.ContactInfo.2"), nameField));
		formPanel.add(row(StringResources.getString("activator.ContactInfo.3"), phoneField));
		formPanel.add(row(StringResources.getString("activator.ContactInfo.4"), emailField));
		formPanel.add(emailUseBox);
		formPanel.add(row(StringResources.getString("activator.ContactInfo.9"), computerCombo));
		this.setOpaque(false);
		// The hint goes above and the form fills the center.
		this.add(hintArea, BorderLayout.NORTH);
		this.add(formPanel, BorderLayout.CENTER);
	}

	private JPanel row(String text, java.awt.Component field)
	{
		// The label sits at the left and the field takes the rest of the width, with a 6-pixel gap
		// between them.
		JPanel panel = new JPanel(new BorderLayout(6, 0));
		panel.setOpaque(false);
		ScaledLabel label = new ScaledLabel();
		label.setFont(new java.awt.Font("Dialog", 0, 12));
		label.setText(text);
		panel.add(label, BorderLayout.WEST);
		panel.add(field, BorderLayout.CENTER);
		return panel;
	}

	private JTextField createField()
	{
		JTextField textField = new JTextField();
		// Bold Serif at 14 points, set the same way for all three fields.
		textField.setFont(new java.awt.Font("Serif", 1, 14));
		textField.addKeyListener(new KeyAdapter() {
				// keyReleased runs after the typed character is already in the field, so the check
				// sees the new text.
				public void keyReleased(KeyEvent e) {
					updateWizardState();
				}
			});
		return textField;
	}

	/**
	 * The action is enabled once a name and a phone or an e-mail address are given.
	 */
	final void updateWizardState()
	{
		if (wizard == null)
			return;
		// Uses trimmed values, so a name of "x" with phone "5" enables the action, but "x" with
		// phone "" and e-mail "  " does not.
		boolean enabled = getContactName().length() > 0
			&& (getPhone().length() > 0 || getEmail().length() > 0);
		wizard.setActionEnabled(enabled);
		// Runs on every check, whether or not the action got enabled.
		wizard.setTimerRunning(true);
	}

	@Override
	public void refresh()
	{
		// Puts focus on the name field first, then runs the check so the action state matches text
		// already entered.
		nameField.requestFocus();
		updateWizardState();
	}

	public String getContactName()
	{
		// All three getters trim, so text made only of spaces counts as empty in
		// updateWizardState.
		return nameField.getText().trim();
	}

	public String getPhone()
	{
		return phoneField.getText().trim();
	}

	public String getEmail()
	{
		return emailField.getText().trim();
	}

	/** Whether the user lets the vendor write to the e-mail address. */
	public boolean isEmailUse()
	{
		return emailUseBox.isSelected();
	}

	public String getComputerType()
	{
		// String.valueOf turns a missing selection into the text "null" instead of throwing.
		return String.valueOf(computerCombo.getSelectedItem());
	}
}
