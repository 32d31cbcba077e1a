/*
 * Panel of four button rows whose click handlers act on a view context supplied later through
 * setContext. Each button gets its own listener class that calls back into the matching onXButton
 * method. Three of those methods delegate to the color settings object of the main view's frame,
 * and the fourth opens a new reality map editor window. The context fields start out null, so
 * setContext must run before any button is used.
 */
package app.visuals;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.Border;

import app.core.AppWindow;
import app.drill.Drill;
import cast.RealViewMapEditor;
import layout.AlignedFlowLayout;
import app.core.StringResources;
import py3d.MainView;

public class UtilityPanel extends JPanel {
	
	/**
	 * Context fields set only by setContext; every handler reads master, and onFourthButton also
	 * reads parent and project.
	 */
	private MainView             master;
	private AppWindow            parent;
	private Drill                project;
	
	private final BorderLayout   borderLayout = new BorderLayout();
	/**
	 * Three-pixel empty margin on every side of the panel.
	 */
	private final Border         padding      = BorderFactory.createEmptyBorder(3,3,3,3);
	private final JPanel         buttonPanel  = new JPanel();
	private final AlignedFlowLayout  buttonLayout = new AlignedFlowLayout();
	
	// one panel per button row
	private final JButton        firstButton  = new JButton();
	/**
	 * Each row panel wraps exactly one button.
	 */
	private final JPanel         buttonRow1   = new JPanel(); 
	private final JPanel         buttonRow2   = new JPanel();
	private final JPanel         buttonRow3   = new JPanel();
	private final JButton        secondButton = new JButton();
	private final JButton        thirdButton  = new JButton();
	private final JPanel         buttonRow4   = new JPanel();
	private final JButton        fourthButton = new JButton();
	
	/**
	 * Both constructors run the same initialization and only print any exception.
	 */
	public UtilityPanel() {
		try {
			initComponents();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	//----------------------------------------------------------V
	public UtilityPanel(VisualsEditorPanel owner) {
		try {
			initComponents();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	//----------------------------------------------------------V
	private void initComponents() {
		//-----------------------------------------------------------------------
		// panel properties:
		
		this.setBorder(padding);
		this.setOpaque(true);
				
		// panel layouts:
		this.setLayout(borderLayout);
		buttonPanel.setLayout(buttonLayout);
        buttonLayout.setAlignment(FlowLayout.CENTER);
		
		// panel assembly:
		this.add(buttonPanel);
			buttonPanel.add(buttonRow1);
				buttonRow1.add(firstButton);
			   	firstButton.addActionListener(new FirstButtonListener(this));
			   	// The fixed 220 by 24 size gives the buttons the same width.
			   	firstButton.setPreferredSize(new Dimension(220, 24));
			   	firstButton.setFont(new Font("Dialog", Font.PLAIN, 11));
			   	firstButton.setFocusPainted(false);
			   	firstButton.setText(StringResources.getString("visualsEditor.PnlUtilities.1"));
			buttonPanel.add(buttonRow2);
				buttonRow2.add(secondButton);
					secondButton.addActionListener(new SecondButtonListener(this));
					secondButton.setPreferredSize(new Dimension(220, 24));
					secondButton.setFont(new Font("Dialog", Font.PLAIN, 11));
					secondButton.setFocusPainted(false);
				 	secondButton.setText(StringResources.getString("visualsEditor.PnlUtilities.3"));
			buttonPanel.add(buttonRow4);
				buttonRow3.add(thirdButton);
					thirdButton.addActionListener(new ThirdButtonListener(this));
					thirdButton.setPreferredSize(new Dimension(220, 24));
					thirdButton.setFont(new Font("Dialog", Font.PLAIN, 11));
					thirdButton.setFocusPainted(false);
					thirdButton.setText(StringResources.getString("visualsEditor.PnlUtilities.5"));
			buttonPanel.add(buttonRow3);
				buttonRow4.add(fourthButton);
					fourthButton.addActionListener(new FourthButtonListener(this));
					fourthButton.setPreferredSize(new Dimension(220, 24));
					fourthButton.setFont(new Font("Dialog", Font.PLAIN, 11));
					fourthButton.setText(StringResources.getString("visualsEditor.PnlUtilities.7"));
	}
	
	// utility buttons' listeners
	
	// view current reality map(s)
	final void onFirstButton(ActionEvent e) {
		// Looks up the frame from master on every click rather than keeping a reference.
		master.getFrame().colorSettings.showRealityMap();
	}
	//----------------------------------------------------------V
	// flip shape segments
	final void onSecondButton(ActionEvent e) {
		master.getFrame().colorSettings.flipSegments();
	}
	//----------------------------------------------------------V
	// body colors
	final void onThirdButton(ActionEvent e) {
		master.getFrame().colorSettings.editBodyColors();
	}
	//----------------------------------------------------------V
	// open the reality map editor
	final void onFourthButton(ActionEvent e) {
		// Builds a new editor on each click, using the window, view and project stored by
		// setContext.
		new RealViewMapEditor(this.parent, this.master, this.project).setVisible(true);
	}
	
	// sets the context used by the buttons
	void setContext(AppWindow owner, MainView master, Drill structure) {
		// Stores references only; nothing is refreshed until a button is clicked.
		this.master = master;
		this.parent = owner;
		this.project = structure;
	}
}
