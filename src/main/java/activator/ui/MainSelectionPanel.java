/*
 * A wizard page that offers four mutually exclusive radio choices: product key, activation code,
 * already registered and skip. The wizard reads the chosen one later through the is*Selected
 * queries. initComponents builds every component once and wires all four buttons to
 * proceedFromAction, which enables the wizard's action button and starts its timer. Clicking
 * either description text acts like clicking its button. The wizard calls refresh each time the
 * page shows; it sets the button texts and the enabled state, hides the option rows when the
 * session has expired, and can select an option and press the action by itself when a code file or
 * tag file is present.
 */
package activator.ui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.border.Border;

import app.core.StringResources;
import app.widgets.AntialiasedRadioButton;
import app.widgets.PaddedTextArea;
import config.FileUtils;
import layout.AlignedFlowLayout;

/**
 * Wizard panel for choosing registration method.
 */
public class MainSelectionPanel extends BasePanel {
   /**
    * The owning dialog, which the handlers and refresh all call into; only the ActivationDialog
    * constructor sets it.
    */
   private ActivationDialog wizard;
   private JPanel textPanel = new JPanel();
   /**
    * Its text is only blank spaces, so only the radio circle shows; descriptionArea beside it
    * carries the wording, and a click on that text is forwarded to this button.
    */
   private AntialiasedRadioButton activationCodeButton = new AntialiasedRadioButton();
   private BorderLayout textLayout = new BorderLayout();
   private PaddedTextArea descriptionArea = new PaddedTextArea();
   private JPanel optionsPanel = new JPanel();
   private BorderLayout optionsLayout = new BorderLayout();
   private AntialiasedRadioButton serialNumberButton = new AntialiasedRadioButton();
	private PaddedTextArea serialDescriptionArea = new PaddedTextArea();
   /**
    * Empty insets of 30 pixels on the left and right of the content column, and none on the top or
    * bottom.
    */
   private Border panelBorder = BorderFactory.createEmptyBorder(0, 30, 0, 30);
   private BorderLayout mainLayout = new BorderLayout();
   private AlignedFlowLayout verticalLayout = new AlignedFlowLayout();
   private JPanel contentPanel = new JPanel();
   /**
    * Groups the four radio buttons so that selecting one deselects the others, which means at most
    * one of the is*Selected queries is true.
    */
   private ButtonGroup optionGroup = new ButtonGroup();
   private AntialiasedRadioButton alreadyRegisteredButton = new AntialiasedRadioButton();
	private AntialiasedRadioButton skipButton = new AntialiasedRadioButton();

	/*-----------------------------------------------------------------------------*\
	|*							Construction Methods									*|
	\*-----------------------------------------------------------------------------*/

	/**
	 * Default constructor.
	 */
	public MainSelectionPanel()
	{
		// Any exception during setup is printed and swallowed, so the panel is still created,
		// possibly only partly built.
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
	public MainSelectionPanel(ActivationDialog wizard)
	{
		try
		{
			// The wizard is assigned before initComponents, although the listeners that use it run
			// only on later user events.
			this.wizard = wizard;
			initComponents();

            // Hide the option panels until refresh decides whether they are shown
            textPanel.setVisible(false);
            optionsPanel.setVisible(false);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}



	/*-----------------------------------------------------------------------------*\
	|*							Visual Layout Methods 								*|
	\*-----------------------------------------------------------------------------*/

	/**
	 * Sets up the window.
	 */
	private void initComponents()
	{
		// Without borders and with opaque off, the text areas read as plain wrapped labels next to
		// their buttons.
		descriptionArea.setBorder(null);
		serialDescriptionArea.setBorder(null);
        descriptionArea.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 12));
        descriptionArea.setOpaque(false);
        descriptionArea.setEditable(false);
        // The activation code description is two resource strings joined into one text.
        descriptionArea.setText(StringResources.getString("activator.MainSelectionPanel.1") + StringResources.getString("activator.MainSelectionPanel.2"));
        descriptionArea.setLineWrap(true);
        descriptionArea.setWrapStyleWord(true);
		// A click on the description text goes through onCodeDescriptionClicked to
		// activationCodeButton.doClick, so it has the same effect as clicking the button.
		descriptionArea.addMouseListener(new java.awt.event.MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					onCodeDescriptionClicked(e);
				}
			});

        activationCodeButton.setFont(new java.awt.Font("Dialog", 0, 12));
        activationCodeButton.setOpaque(false);
        activationCodeButton.setFocusPainted(false);
        activationCodeButton.setText("  ");
		// Every option button shares proceedFromAction; the handler does not check which button
		// fired.
		activationCodeButton.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(ActionEvent e) {
					proceedFromAction(e);
				}
			});

        serialNumberButton.setFont(new java.awt.Font("Dialog", 0, 12));
        serialNumberButton.setOpaque(false);
        serialNumberButton.setFocusPainted(false);
        // This option starts out selected, and the group keeps one selection from then on, so the
        // OR test in refresh finds a selection from the first display onward.
        serialNumberButton.setSelected(true);
        serialNumberButton.setText("  ");
		serialNumberButton.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(ActionEvent e) {
					proceedFromAction(e);
				}
			});

        serialDescriptionArea.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 12));
        serialDescriptionArea.setOpaque(false);
        serialDescriptionArea.setEditable(false);
        serialDescriptionArea.setText(StringResources.getString("activator.MainSelectionPanel.12"));
        serialDescriptionArea.setLineWrap(true);
        serialDescriptionArea.setWrapStyleWord(true);
		// Mirrors the activation code text: a click here goes through onDescriptionClicked to
		// serialNumberButton.doClick.
		serialDescriptionArea.addMouseListener(new java.awt.event.MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					onDescriptionClicked(e);
				}
			});

        textPanel.setLayout(textLayout);
        contentPanel.setOpaque(false);
        // The panel and its containers are non-opaque so the dialog's background shows through.
        this.setOpaque(false);
        optionsPanel.setOpaque(false);
        textPanel.setOpaque(false);



        alreadyRegisteredButton.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 12));
        alreadyRegisteredButton.setOpaque(false);
        alreadyRegisteredButton.setFocusPainted(false);
        alreadyRegisteredButton.setText(StringResources.getString("activator.MainSelectionPanel.13"));
		alreadyRegisteredButton.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(ActionEvent e) {
					proceedFromAction(e);
				}
			});

		skipButton.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 12));
		skipButton.setOpaque(false);
		skipButton.setFocusPainted(false);
		skipButton.setText(StringResources.getString("activator.MainSelectionPanel.15"));
		skipButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				proceedFromAction(e);
			}
		});

        // textPanel holds the activation code row: the description in the CENTER and, added at the
        // end of this method, the button on the WEST side.
        textPanel.add(descriptionArea, BorderLayout.CENTER);
        optionsPanel.setLayout(optionsLayout);
        optionsPanel.add(serialNumberButton, BorderLayout.WEST);
        optionsPanel.add(serialDescriptionArea, BorderLayout.CENTER);

        // The vertical gap of 35 on the content layout spaces out the stacked rows.
        verticalLayout.setAlignment(1);
        verticalLayout.setVgap(35);

		contentPanel.setLayout(verticalLayout);
        contentPanel.setBorder(panelBorder);
        // The order of adding sets the order in which the layout places the rows: product key,
        // activation code, skip, then already registered.
        contentPanel.add(optionsPanel);
        contentPanel.add(textPanel);
		contentPanel.add(skipButton);
        contentPanel.add(alreadyRegisteredButton);

        this.setLayout(mainLayout);
        this.add(contentPanel, BorderLayout.CENTER);

        // All four buttons join one group, including the two that are never placed in textPanel or
        // optionsPanel.
        optionGroup.add(serialNumberButton);
        optionGroup.add(activationCodeButton);
        optionGroup.add(alreadyRegisteredButton);
		optionGroup.add(skipButton);
        // BorderLayout places by constraint rather than by adding order, so adding the button this
        // late still puts it on the WEST of the description.
        textPanel.add(activationCodeButton, BorderLayout.WEST);
	}



	/*-----------------------------------------------------------------------------*\
	|*							Event Handling Methods								*|
	\*-----------------------------------------------------------------------------*/

	/**
	 * Called when one of the options is chosen. Enables the wizard's action
	 * button and starts the timer.
	 */
	private void proceedFromAction(ActionEvent event)
	{
		// Enables the wizard's action button and starts the timer; the event argument is not used.
		wizard.setActionEnabled(true);
		wizard.setTimerRunning(true);
	}



	/**
	 * Provides 'select ProductKey button' semantics 
	 * for the ProductKey description text.
	 */
	private void onDescriptionClicked(MouseEvent e)
	{
		// doClick selects the button and fires its action listeners, so proceedFromAction runs
		// just as it would on a direct click.
		serialNumberButton.doClick();
	}



	/**
	 * Provides 'select ActivationCode button' semantics
	 * for the ActivationCode description text.
	 */
	final void onCodeDescriptionClicked(MouseEvent e)
	{
		activationCodeButton.doClick();
	}



	/*-----------------------------------------------------------------------------*\
	|*						Activation Choice Retrieval Methods						*|
	\*-----------------------------------------------------------------------------*/

	/**
	 * Indicates whether the user chose the activation code option.
	 */
	public boolean isActivationCodeSelected()
	{
		// There is no query for the product key option; a caller can infer it when all three of
		// these queries return false.
		return activationCodeButton.isSelected();
	}



	/**
	 * Indicates whether the user chose the already registered option.
	 */
	public boolean isAlreadyRegisteredSelected()
	{
		return alreadyRegisteredButton.isSelected();
	}



	/**
	 * Indicates whether the user chose to skip activation or not.
	 */
	public boolean isSkipSelected()
	{
		return skipButton.isSelected();
	}



	/*-----------------------------------------------------------------------------*\
	|*							Parent Class Overrides								*|
	\*-----------------------------------------------------------------------------*/

	/**
	 * Called by the wizard whenever this panel needs to display. Changes 
	 * the application wizard's appearance to accommodate this panel.
	 */
	@Override
	public void refresh()
	{
		wizard.setCancelText(StringResources.getString("activator.MainSelectionPanel.16"));
		// Uses the non-short-circuit | on booleans, which gives the same result as ||; for
		// example, if only skip is selected, the action button is enabled.
		wizard.setActionEnabled(alreadyRegisteredButton.isSelected() |
					skipButton.isSelected() |
					activationCodeButton.isSelected() |
					serialNumberButton.isSelected());
		// The cancel and action labels are set again on every display, because other pages may
		// have changed them.
		wizard.setActionText(StringResources.getString("activator.MainSelectionPanel.17"));

      // Hide the option panels when the license has expired,
      // unless the full activator is enabled
		boolean expired = wizard.getSettings().getSessionState().isExpired();
      	// The FullActivator setup flag, false by default, overrides an expired session, so the
      	// option rows stay visible when it is on.
      	if (wizard.getSettings().getAppSettings().getSetupBool("FullActivator", false))
      		expired = false;
        textPanel.setVisible(true);
        // When expired, both option rows are hidden, leaving only the skip and already-registered
        // buttons visible.
        textPanel.setVisible(!expired);
        optionsPanel.setVisible(!expired);
      	// Selecting skip moves the group's selection away from a hidden option, so the selection
      	// always matches a visible button.
      	if (expired)
      		skipButton.setSelected(true);

    // Automated registration when a code file or tag file is present
        if (FileUtils.exists(wizard.getSettings().getAppPaths().getDirectory() + "Marchline Studio Activation Code.txt"))
        {
            // doClick runs first so that proceedFromAction enables the action button before
            // clickAction presses it.
            activationCodeButton.doClick();
        wizard.clickAction();
        }
        else if (FileUtils.exists(wizard.getSettings().getAppPaths().getFilePath("autoFill.ActCode.tag")))
        {
            activationCodeButton.doClick();
        wizard.clickAction();
        }
        else if (FileUtils.exists(wizard.getSettings().getAppPaths().getFilePath("autoFill.SN.tag")))
        {
            // The serial number tag file selects the product key option and then advances the same
            // way.
            serialNumberButton.doClick();
            wizard.clickAction();
        }
	}
}
