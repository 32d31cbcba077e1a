/*
 * Shows the final summary of the wizard and relabels its buttons. enableButtons sets the finishing
 * labels, enables back only while no failing status was recorded, and replaces each "###" in the
 * summary with the show name plus ".prod". setStatus rebuilds the message text, and refresh sets
 * both buttons to other labels.
 */
package app.wizard;

import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;

import app.core.AppWindow;
import app.core.StringResources;
import app.drill.CastListFile;
import app.widgets.AntialiasedButton;
import app.widgets.PaddedTextArea;
import layout.AlignedFlowLayout;
import py3d.MainView;

public class FinishPanel extends WizardPanel
	{
	/**
	 * Once setStatus clears this flag nothing sets it again, so back stays disabled on every later
	 * visit.
	 */
	private boolean buttonEnabled = true;

	private final AlignedFlowLayout	layout		= new AlignedFlowLayout();
	private final PaddedTextArea	summaryArea	= new PaddedTextArea();

//
// PUBLIC METHODS
//
	public FinishPanel()
		{
		// Construction errors are printed and swallowed, leaving a possibly incomplete panel.
		try
			{
			initComponents();
			}
		catch (Exception exception)
			{
			exception.printStackTrace();
			}
		}

	public FinishPanel(MainView aMainView, AppWindow aContext, AntialiasedButton aNextButton, AntialiasedButton aBackButton, WizardProject aWizardProject)
		{
		super(aMainView, aContext, aNextButton, aBackButton, aWizardProject);
		try
			{
			initComponents();
			}
		catch (Exception exception)
			{
			exception.printStackTrace();
			}
		}
		
//
// PRIVATE METHODS
//
	private void initComponents()
		{
		summaryArea.setBorder(null);
		setLayout(layout);
		layout.setAlignment(FlowLayout.CENTER);
		layout.setHgap(10);
		summaryArea.setFont(new Font("Dialog", Font.BOLD, 12));
		summaryArea.setOpaque(false);
		summaryArea.setEditable(false);
		summaryArea.setMargin(new Insets(5, 20, 20, 20));

		summaryArea.setText
				(
						StringResources.getString("productionWizard.PanelFinish.1") + 
						StringResources.getString("productionWizard.PanelFinish.2") +
						StringResources.getString("productionWizard.PanelFinish.3") +
						StringResources.getString("productionWizard.PanelFinish.4") +
						StringResources.getString("productionWizard.PanelFinish.5") +
						StringResources.getString("productionWizard.PanelFinish.6") +
						StringResources.getString("productionWizard.PanelFinish.7") +
						StringResources.getString("productionWizard.PanelFinish.8") +
						StringResources.getString("productionWizard.PanelFinish.9")
				);

		summaryArea.setLineWrap(true);
		summaryArea.setWrapStyleWord(true);
		add(summaryArea);
		}

	private void showMessage(int aStatus)
		{
		String message = 
		StringResources.getString("productionWizard.PanelFinish.10") + 
		StringResources.getString("productionWizard.PanelFinish.11") +
		StringResources.getString("productionWizard.PanelFinish.12") +
		StringResources.getString("productionWizard.PanelFinish.13") +
		StringResources.getString("productionWizard.PanelFinish.14") +
		StringResources.getString("productionWizard.PanelFinish.15") +
		StringResources.getString("productionWizard.PanelFinish.16") +
		StringResources.getString("productionWizard.PanelFinish.17");
		
		// Only status 0 gets the extra closing sentence.
		if (aStatus == 0)
		message = message + StringResources.getString("productionWizard.PanelFinish.18");
		summaryArea.setText(message);
		}
		
//
// PUBLIC METHODS
//
	@Override
	public void enableButtons(int aState)
		{	
		backButton.setText(StringResources.getString("productionWizard.PanelFinish.19"));
		nextButton.setText(StringResources.getString("productionWizard.PanelFinish.20"));

		backButton.setEnabled(buttonEnabled);
		nextButton.setEnabled(true);
	
		CastListFile script = wizardProject.getScript();
		// Every "###" becomes the show name plus ".prod", e.g. show "Finale" gives "Finale.prod".
		summaryArea.setText(summaryArea.getText().replaceAll("###", script.getShowName() + ".prod"));
		}

	@Override
	public void refresh()
		{
		// Both labels come from resource strings other than the ones enableButtons uses.
		nextButton.setText(StringResources.getString("productionWizard.PanelFinish.22"));
		backButton.setText(StringResources.getString("productionWizard.PanelFinish.23"));
		}

	public void setStatus(int aState)
		{
		// Statuses 1, 2 and 3 disable back; 0 and any other value leave it as it was.
		if (aState == 1 || aState == 2 || aState == 3)
			buttonEnabled = false;

		showMessage(aState);
		}
	}
