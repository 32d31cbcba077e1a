/*
 * Shows the wizard's first step: a read-only introduction inside a gray, bevelled inner panel.
 * enableButtons disables back, since this step comes first, and enables next. applyColors lets the
 * caller replace the panel's colors from a DisplayHelper after construction.
 */
package app.wizard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

import app.core.AppWindow;
import app.core.DisplayHelper;
import app.core.StringResources;
import app.widgets.AntialiasedButton;
import app.widgets.PaddedTextArea;
import layout.AlignedFlowLayout;
import py3d.MainView;

public class IntroPanel extends WizardPanel
	{
	private AlignedFlowLayout layout	= new AlignedFlowLayout();
	private PaddedTextArea	introArea	= new PaddedTextArea();

	private Border			outerBorder = BorderFactory.createEmptyBorder(20, 20, 20, 20);
	private JPanel			innerPanel	= new JPanel();
	private BorderLayout	innerLayout = new BorderLayout();
	/**
	 * Lowered bevel with white highlights and two grays for the shadows; it frames the text area
	 * itself.
	 */
	private Border			innerBorder	= BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.white, Color.white, new Color(124, 124, 124), new Color(178, 178, 178));

//
// PUBLIC METHODS
// 

	public IntroPanel()
		{
		// Any failure while building the components is printed and swallowed, so the panel still
		// exists.
		try
			{
			initComponents();
			}
		catch (Exception exception)
			{
			exception.printStackTrace();
			}
		}

	public IntroPanel(MainView aMainView, AppWindow aContext, AntialiasedButton aNextButton, AntialiasedButton aBackButton, WizardProject aWizardProject)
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
		// The text area is transparent, so the inner panel's background, including any color
		// applyColors sets, shows behind the text.
		introArea.setBorder(innerBorder);
		introArea.setEditable(false);
		introArea.setLineWrap(true);
		introArea.setWrapStyleWord(true);
		introArea.setOpaque(false);
		setLayout(layout);
		introArea.setFont(new Font("Dialog", Font.BOLD, 12));
		introArea.setMargin(new Insets(5, 5, 5, 5));

		introArea.setText(
			StringResources.getString("productionWizard.PanelIntro.1") +
			StringResources.getString("productionWizard.PanelIntro.2") +
			StringResources.getString("productionWizard.PanelIntro.3") +
			StringResources.getString("productionWizard.PanelIntro.4") +
			StringResources.getString("productionWizard.PanelIntro.5") +
			StringResources.getString("productionWizard.PanelIntro.6") +
			StringResources.getString("productionWizard.PanelIntro.7") +
			StringResources.getString("productionWizard.PanelIntro.8") +
			StringResources.getString("productionWizard.PanelIntro.9") +
			StringResources.getString("productionWizard.PanelIntro.10"));

		layout.setAlignment(FlowLayout.CENTER);
		setBorder(outerBorder);
		innerPanel.setBackground(Color.lightGray);
		// The inner panel has its own lowered bevel, so the text sits inside two nested bevels.
		innerPanel.setBorder(BorderFactory.createLoweredBevelBorder());
		innerPanel.setLayout(innerLayout);
		add(innerPanel);
		innerPanel.add(introArea, BorderLayout.CENTER);
		}

	void applyColors(DisplayHelper helper)
		{
		setBackground(helper.getBackgroundColor());
		// The inner panel gets the helper's darker color so the text box stays set apart from the
		// outer background.
		innerPanel.setBackground(helper.getDarkerColor());
		}

	//
	// PUBLIC METHODS
	//
	@Override
	void enableButtons(int aState)
		{
		// Nothing precedes this step, so back is always off and next always on.
		backButton.setEnabled(false);
		nextButton.setEnabled(true);
		}

	@Override
	void refresh()
		{
		}
	}
