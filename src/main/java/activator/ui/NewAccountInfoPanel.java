/*
 * A wizard page that collects the owner name, address, city, state, zip and country in six text
 * fields. Each field is built by createField, whose key listener calls updateWizardState on every
 * key release; the wizard's action button is enabled only while all six fields are non-empty.
 * refresh, called when the page shows, focuses the owner field and runs the same check, so the
 * button state is correct even before any key is pressed. The getters return trimmed text for
 * building the registration request. A field that holds only spaces counts as filled in the check,
 * but its getter returns an empty string.
 */
package activator.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;

import app.core.StringResources;
import app.widgets.PaddedTextArea;
import app.widgets.ScaledLabel;
import layout.AlignedFlowLayout;
import layout.ColumnLayout;

/**
 * Panel where user provides information about their company.
 */
public class NewAccountInfoPanel extends BasePanel {
   /**
    * The owning dialog, which updateWizardState calls into; only the ActivationDialog constructor
    * sets it.
    */
   private ActivationDialog wizard;
   private BorderLayout outerLayout = new BorderLayout();
   private JPanel formPanel = new JPanel();
   private AlignedFlowLayout formLayout = new AlignedFlowLayout();
   private JPanel ownerPanel = new JPanel();
   private ScaledLabel ownerLabel = new ScaledLabel();
   private JPanel addressPanel = new JPanel();
   private ScaledLabel addressLabel = new ScaledLabel();
   private JPanel cityPanel = new JPanel();
   private ScaledLabel cityLabel = new ScaledLabel();
   private BorderLayout addressLayout = new BorderLayout();
   private BorderLayout ownerLayout = new BorderLayout();
   private JPanel stateZipPanel = new JPanel();
   private ScaledLabel countryLabel = new ScaledLabel();
   /**
    * Empty insets of 20 pixels on the left and right of the form column.
    */
   private Border formBorder = BorderFactory.createEmptyBorder(0, 20, 0, 20);
   private ScaledLabel headerLabel = new ScaledLabel();
   private ScaledLabel stateLabel = new ScaledLabel();
   private ColumnLayout cityLayout = new ColumnLayout();
   private ScaledLabel zipLabel = new ScaledLabel();
   private ColumnLayout stateZipLayout = new ColumnLayout();
   private PaddedTextArea ownerHintArea = new PaddedTextArea();
   /**
    * These fields are created in field initializers, which run before either constructor body.
    * createField reads no other field, and its listener reaches wizard only on a later key
    * release.
    */
   private JTextField cityField = createField();
   private JTextField ownerNameField = createField();
   private JTextField addressField = createField();
   private JTextField zipField = createField();
   private JTextField stateField = createField();
   private JTextField countryField = createField();
   private JPanel footerPanel = new JPanel();
   private PaddedTextArea footerText = new PaddedTextArea();
   private BorderLayout footerLayout = new BorderLayout();



	/*-------------------------------------------------------------------------*\
	|*							Construction Methods							*|
	\*-------------------------------------------------------------------------*/

	/**
	 * Default constructor.
	 */
	public NewAccountInfoPanel()
	{
		try
		{
			initComponents();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}



	/**
	 * You use this constructor to pass in the parent wizard.
	 * @param wizard
	 */
	public NewAccountInfoPanel(ActivationDialog wizard)
	{
		try
		{
			this.wizard = wizard;
			// The wizard is stored before initComponents runs, so every listener added there can
			// already reach it.
			initComponents();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}



	/*-------------------------------------------------------------------------*\
	|*							Layout Methods									*|
	\*-------------------------------------------------------------------------*/

	/**
	 * Sets up the window.
	 */
	private void initComponents()
	{
		footerText.setBorder(null);
		ownerHintArea.setBorder(null);
        ownerLabel.setFont(new java.awt.Font("Dialog", 0, 12));
        ownerLabel.setText(StringResources.getString("activator.NewAccountInfoPanel1.1"));

        addressLabel.setFont(new java.awt.Font("Dialog", 0, 12));
        addressLabel.setText(StringResources.getString("activator.NewAccountInfoPanel1.3"));


        addressField.setText("");
        cityLabel.setFont(new java.awt.Font("Dialog", 0, 12));
        cityLabel.setText(StringResources.getString("activator.NewAccountInfoPanel1.6"));

        // Replaces the area created by the field initializer with one built by createHintArea;
        // this replacement is the instance added to ownerPanel at the end of the method.
        ownerHintArea = createHintArea(StringResources.getString("activator.NewAccountInfoPanel1.7"));
        addressPanel.setLayout(addressLayout);
        ownerPanel.setLayout(ownerLayout);
        cityField.setText("");
        // The city row uses a ColumnLayout and holds the city label and field followed by the
        // state label and field; the zip and country controls go in stateZipPanel.
        cityPanel.setLayout(cityLayout);

        countryLabel.setFont(new java.awt.Font("Dialog", 0, 12));
        countryLabel.setText(StringResources.getString("activator.NewAccountInfoPanel1.10"));

        stateZipPanel.setLayout(stateZipLayout);
        
		headerLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 12));
		headerLabel.setText(StringResources.getString("activator.NewAccountInfoPanel1.12"));

		stateLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		stateLabel.setText(StringResources.getString("activator.NewAccountInfoPanel1.14"));

    // The state field's width is capped at 150 while its maximum height stays unbounded
    // (Integer.MAX_VALUE); it prefers a size of 150 by 22.
    stateField.setMaximumSize(new Dimension(150, 2147483647));
    stateField.setPreferredSize(new Dimension(150, 22));
    stateField.setText("");

    zipLabel.setFont(new java.awt.Font("Dialog", 0, 12));
    zipLabel.setText(StringResources.getString("activator.NewAccountInfoPanel1.17"));

    countryField.setText("");
    footerText.setFont(new java.awt.Font("Dialog", 0, 12));
    footerText.setOpaque(false);
    footerText.setRequestFocusEnabled(false);
    footerText.setEditable(false);
    // Adds a 10-pixel margin on every side of the footer text, inside the bevel border.
    footerText.setMargin(new Insets(10, 10, 10, 10));
    // The footer message is five resource strings joined in order.
    footerText.setText(StringResources.getString("activator.NewAccountInfoPanel1.20") + StringResources.getString("activator.NewAccountInfoPanel1.21") + StringResources.getString("activator.NewAccountInfoPanel1.22") + StringResources.getString("activator.NewAccountInfoPanel1.23") + StringResources.getString("activator.NewAccountInfoPanel1.24"));
    footerText.setLineWrap(true);
    footerText.setWrapStyleWord(true);
    footerPanel.setLayout(footerLayout);
    footerPanel.setBackground(Color.lightGray);
    // The lowered bevel border frames the footer text at the top of the page.
    footerPanel.setBorder(BorderFactory.createLoweredBevelBorder());

    footerPanel.setOpaque(false);
    this.setOpaque(false);
    formPanel.setOpaque(false);
    ownerPanel.setOpaque(false);
    addressPanel.setOpaque(false);
    cityPanel.setOpaque(false);
    stateZipPanel.setOpaque(false);


    // In BorderLayout the field in the CENTER takes whatever width the WEST label leaves.
    addressPanel.add(addressField, BorderLayout.CENTER);
    addressPanel.add(addressLabel, BorderLayout.WEST);

    ownerPanel.add(ownerNameField, BorderLayout.CENTER);
    ownerPanel.add(ownerLabel, BorderLayout.WEST);
    // The null constraint leaves placement to ColumnLayout, which uses the adding order.
    cityPanel.add(cityLabel, null);
  
    cityPanel.add(cityField, null);
    cityPanel.add(stateLabel, null);
    cityPanel.add(stateField);
    stateZipPanel.add(zipLabel, null);
    stateZipPanel.add(zipField, null);
    stateZipPanel.add(countryLabel, null);
    stateZipPanel.add(countryField, null);
    // The outer layout is set before footerPanel is added, so the NORTH constraint registers with
    // the layout that lays out the panel.
    this.setLayout(outerLayout);
    // The footer sits above the form, which fills the CENTER.
    this.add(footerPanel, BorderLayout.NORTH);
    footerPanel.add(footerText, BorderLayout.CENTER);
		// The form layout stacks the rows with a vertical gap of 20.
		formLayout.setAlignment(1);
		formLayout.setVgap(20);
		formPanel.setBorder(formBorder);
		formPanel.setLayout(formLayout);
    // Top-to-bottom order: header, owner, address, city and state, then zip and country.
    formPanel.add(headerLabel);
    formPanel.add(ownerPanel);
    formPanel.add(addressPanel);
    formPanel.add(cityPanel);
    formPanel.add(stateZipPanel);
    this.setLayout(outerLayout);
    this.add(formPanel, BorderLayout.CENTER);
		// The hint goes under the owner field in the SOUTH slot of ownerPanel's BorderLayout.
		ownerPanel.add(ownerHintArea, BorderLayout.SOUTH);
	}



	/**
	 * Creates the hint text area shown under the owner field.
	 */
	private PaddedTextArea createHintArea(String s)
	{
		// The text is passed to the constructor, so the area is filled before styling.
		PaddedTextArea area = new PaddedTextArea(s);
		area.setBorder(null);
		area.setFont(new java.awt.Font("Dialog", java.awt.Font.ITALIC, 12));
		area.setOpaque(false);
		area.setEditable(false);
		area.setFocusable(false);
		// The 20-pixel left margin indents the hint under the owner field.
		area.setMargin(new Insets(0, 20, 0, 0));
		area.setLineWrap(true);
		area.setWrapStyleWord(true);
		return area;
	}



	/**
	 * Creates a bold text field used for this form.
	 */
	private JTextField createField()
	{
		JTextField textField = new JTextField();
		// Style 1 is Font.BOLD, so the field uses 14-point bold serif text.
		textField.setFont(new java.awt.Font("Serif", 1, 14));
		// keyReleased runs after the document has taken the keystroke, so getText already includes
		// the typed character. Text changed without keys, such as by setText, is not checked until
		// refresh runs.
		textField.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyReleased(KeyEvent e) {
					updateWizardState();
				}
			});
		return textField;
	}



	/*-------------------------------------------------------------------------*\
	|*							Event Handling Methods								*|
	\*-------------------------------------------------------------------------*/

	/**
	 * Monitors key presses in the fields and changes the state of the
	 * wizard accordingly.
	 */
	final void updateWizardState()
	{
		// Starts true, and any empty field clears it; for example, if five fields are filled and
		// zip is empty, the action stays disabled.
		boolean enabled = true;

		if (ownerNameField.getText().length() == 0)
			enabled = false;
        if (addressField.getText().length() == 0)
            enabled = false;
        if (cityField.getText().length() == 0)
            enabled = false;
        if (stateField.getText().length() == 0)
            enabled = false;
        if (zipField.getText().length() == 0)
            enabled = false;
        if (countryField.getText().length() == 0)
            enabled = false;

		wizard.setActionEnabled(enabled);
		// Every key release also starts the wizard's timer, whether or not the form is complete.
		wizard.setTimerRunning(true);
	}



	/*-------------------------------------------------------------------------*\
	|*						Parent Class Overrides								*|
	\*-------------------------------------------------------------------------*/

	/**
	 * Focuses the owner name field and updates the wizard's state.
	 */	
	@Override
	public void refresh()
	{
		// This requestFocus is the override below, so focus goes to the owner name field before
		// the check runs.
		requestFocus();
		updateWizardState();
	}



	/**
	 * Sets focus to owner name.
	 */
	@Override
	public void requestFocus()
	{
		// Redirects a focus request for the panel itself to the first form field.
		ownerNameField.requestFocus();
	}



	/*-------------------------------------------------------------------------*\
	|*							User Choice Retrieval Methods						*|
	\*-------------------------------------------------------------------------*/

	public String getOwnerName()
	{
		// Trimmed, so surrounding spaces never reach the email or the URL.
		return ownerNameField.getText().trim();
	}

    public String getAddress() {
        return addressField.getText().trim();
    }

    public String getCity() {
        return cityField.getText().trim();
    }

    public String getState() {
        return stateField.getText().trim();
    }

    public String getZip() {
        return zipField.getText().trim();
    }

    public String getCountry() {
        return countryField.getText().trim();
    }

}
