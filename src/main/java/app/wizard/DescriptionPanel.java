/*
 * Lets the user edit the production's description. enableButtons loads the script's current
 * description into an editable area, each key release re-evaluates the wizard buttons, and refresh
 * stores the text back into the script. Next is enabled only while the area holds text, and back
 * is disabled when setState has set the state to 3.
 */
package app.wizard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import app.core.AppWindow;
import app.core.StringResources;
import app.widgets.AntialiasedButton;
import app.widgets.PaddedTextArea;
import app.widgets.ScaledLabel;
import layout.AlignedFlowLayout;
import py3d.MainView;

public class DescriptionPanel extends WizardPanel
	{
	/**
	 * Starts at -1 and changes only through setState; updateButtons compares it only with 3.
	 */
	private int	state = -1;
	private AlignedFlowLayout layout = new AlignedFlowLayout();
	private ScaledLabel titleLabel = new ScaledLabel();
	private JTextArea descriptionArea = new JTextArea();
	private Border areaBorder = BorderFactory.createEmptyBorder(0, 20, 0, 20);
	private PaddedTextArea hintArea = new PaddedTextArea();
	private JPanel centerPanel = new JPanel();
	private JPanel borderPanel = new JPanel();
	private BorderLayout borderLayout = new BorderLayout();

//
// PUBLIC METHODS
//
	public DescriptionPanel()
		{
		// A failure while building the components is printed and swallowed, so the panel still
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

	public DescriptionPanel(MainView aMainView, AppWindow aContext, AntialiasedButton aNextButton, AntialiasedButton aBackButton, WizardProject aWizardProject)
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
		descriptionArea.setBorder(null);
		hintArea.setBorder(null);
		setLayout(layout);
		titleLabel.setFont(new Font("Dialog", Font.BOLD, 12));
		titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
		titleLabel.setText(StringResources.getString("productionWizard.PanelDescription.1"));
		descriptionArea.setBackground(Color.white);
		descriptionArea.setFont(new Font("Dialog", Font.PLAIN, 14));
		descriptionArea.setForeground(Color.black);
		// The same size is set as minimum, preferred and maximum so the flow layout keeps the area
		// at 418x85.
		descriptionArea.setMaximumSize(new Dimension(418, 85));
		descriptionArea.setMinimumSize(new Dimension(418, 85));
		descriptionArea.setPreferredSize(new Dimension(418, 85));
		descriptionArea.setMargin(new Insets(5, 5, 5, 5));
		descriptionArea.setText("");
		descriptionArea.addKeyListener
			(
			new KeyAdapter() 
				{
				@Override
				public void keyReleased(KeyEvent e)
					{
					onKeyReleased(e);
					}
				}
			);
			
		layout.setAlignment(FlowLayout.CENTER);
		setBorder(areaBorder);
		hintArea.setFont(new Font("Dialog", Font.BOLD, 12));
		hintArea.setOpaque(false);
		hintArea.setEditable(false);
		// The 20-pixel bottom margin separates the hint from the title below it.
		hintArea.setMargin(new Insets(0, 0, 20, 0));
		hintArea.setText(StringResources.getString("productionWizard.PanelDescription.5") + StringResources.getString("productionWizard.PanelDescription.6"));
		hintArea.setLineWrap(true);
		hintArea.setWrapStyleWord(true);
		borderPanel.setLayout(borderLayout);
		borderPanel.setBorder(BorderFactory.createEtchedBorder());
		centerPanel.setOpaque(false);
		add(hintArea);
		add(titleLabel);
		add(centerPanel);
		centerPanel.add(borderPanel);
		borderPanel.add(descriptionArea, BorderLayout.CENTER);
		}
			
	private void updateButtons()
		{
		backButton.setEnabled(state != 3);
		// Any character counts, so whitespace alone enables next; an empty area disables it.
		nextButton.setEnabled(descriptionArea.getText().length() > 0);
		}

//
// EVENT METHODS
//		
	private void onKeyReleased(KeyEvent e) 
		{
		// Key release is used rather than key press so the area's text already includes the typed
		// character.
		updateButtons();
		}
		
//
// PUBLIC METHODS
//
	@Override
	void enableButtons(int aState)
		{
		// Back is enabled here and may be disabled again by updateButtons when the state is 3.
		backButton.setEnabled(true);
		descriptionArea.setText(wizardProject.getScript().getDescription());
		descriptionArea.setEditable(true);
		updateButtons();
		descriptionArea.requestFocus();
		}		

	@Override
	void refresh()
		{
		// The edited text reaches the script only through this call.
		wizardProject.getScript().setDescription(descriptionArea.getText());
		}

	void setState(int aState)
		{
		state = aState;		
		}
	}
