/*
 * Builds a panel for a curve drawing tool. An IntervalPanel curve control sits above a row with a
 * label and straight/curved buttons, an accept button and a SymbolColorPanel sit below, and a
 * MatchPanel sits on the east side. With a controller, the handle and overlay start hidden and the
 * panel starts 350 wide; expand widens it to 450 and reveals the overlay, and showCurveHandle
 * reveals the handle. The subcomponents are public fields, so other code reaches them directly.
 */
package R;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.Border;

import app.core.StringResources;
import app.sylanex.AcceptButton;
import app.sylanex.ControlPanel;
import app.sylanex.IntervalPanel;
import app.sylanex.MatchPanel;
import app.sylanex.SmallButton;
import app.sylanex.SmallLabel;
import app.sylanex.SymbolColorPanel;
import layout.AlignedFlowLayout;
import layout.ColumnLayout;

/**
 * The panel used for controlling the properties of a curve drawing tool.
 */
public class CurveToolPanel extends ToolPanel {
	/**
	 * Widths passed to setSize; both sizes keep the height at 76.
	 */
	private int	compactWidth	= 350;
	private int	expandedWidth	= 450;
	// The width of the curve buttons
	private int	buttonWidth		= 50;
	/** The curve control */
	public IntervalPanel	curveControl;
	/** The curve handle */
	public SymbolColorPanel	curveHandle; 
	/** The curve overlay control */
	public MatchPanel		curveOverlay;
	/**
	 * Package-private so listeners built with this panel can reach the controller; null with the
	 * no-argument constructor.
	 */
	ControlPanel	controller;
	private AcceptButton	toolButton;
	
	private SmallButton		curvedButton		= new SmallButton();
	private SmallButton		straightButton	= new SmallButton();
	private SmallLabel		curveLabel			= new SmallLabel();

	private BorderLayout	mainLayout			= new BorderLayout();
	private JPanel					centerPanel			= new JPanel();
	private JPanel					curvePanel			= new JPanel();
	private JPanel					handlePanel					= new JPanel();
	private BorderLayout	centerLayout		= new BorderLayout();
	private JPanel					buttonPanel						= new JPanel();
	private BorderLayout	handleLayout		= new BorderLayout();
	private ColumnLayout	curveLayout			= new ColumnLayout();
	private AlignedFlowLayout	buttonLayout		= new AlignedFlowLayout();
	private Border				panelBorder			=  BorderFactory.createEmptyBorder(3,3,3,3);
	
	public CurveToolPanel() {
		try {
			toolButton 		= new AcceptButton();
			curveControl			= new IntervalPanel();
			curveOverlay			= new MatchPanel();
			curveHandle 	= new SymbolColorPanel();
			initComponents();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The controller is stored before initComponents, which builds the subcomponents with
	 * this.controller.
	 */
	public CurveToolPanel(ControlPanel controller) {
		try {
			// Bind objects to this controller
			this.controller			= controller;
			toolButton 		= new AcceptButton(this.controller);
			curveControl			= new IntervalPanel(this.controller);
			curveOverlay			= new MatchPanel(this.controller);
			curveHandle 	= new SymbolColorPanel(this.controller);
			initComponents();
			// Hidden until showCurveHandle or expand is called; the no-argument constructor does
			// not hide them.
			curveHandle.setVisible(false);
			curveOverlay.setVisible(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void initComponents() {
		this.setLayout(mainLayout);
		this.setSize(compactWidth, 76);
		// Instantiate objects
		toolButton 		= new AcceptButton(this.controller);
		curveControl			= new IntervalPanel(this.controller);
		curveOverlay			= new MatchPanel(this.controller);
		curveHandle 	= new SymbolColorPanel(this.controller);
		curvedButton.setText(StringResources.getString("toolPanels.CurveToolPanel.0"));
		curvedButton.setFixedWidth(buttonWidth);
		curvedButton.setToolTipText(StringResources.getString("toolPanels.CurveToolPanel.1"));
		// Clicks on both buttons go to listeners constructed with this panel:
		// DeleteMarkerMouseListener here, and MarkerTextKeyListener for the straight button.
		this.curvedButton.addActionListener(new DeleteMarkerMouseListener(this));
		curveLabel.setText(StringResources.getString("toolPanels.CurveToolPanel.3"));
		straightButton.setText(StringResources.getString("toolPanels.CurveToolPanel.4"));
		straightButton.setFixedWidth(buttonWidth);
		straightButton.setToolTipText(StringResources.getString("toolPanels.CurveToolPanel.5"));
		this.straightButton.addActionListener(new MarkerTextKeyListener(this));
		buttonPanel.setLayout(buttonLayout);
		buttonLayout.setHgap(0);
		buttonLayout.setVgap(0);
		this.setBackground(Color.pink);
		this.setBorder(panelBorder);
		this.setOpaque(false);
		centerPanel.setOpaque(false);
		curvePanel.setOpaque(false);
		buttonPanel.setOpaque(false);
		handlePanel.setOpaque(false);
		// buttonPanel lines up the label, straight button and curved button; curvePanel stacks the
		// curve control over that row, and handlePanel puts the accept button west and the handle
		// east.
		buttonPanel.add(curveLabel);
			buttonPanel.add(straightButton);
			buttonPanel.add(curvedButton);
		centerPanel.setLayout(centerLayout);
			centerPanel.add(curvePanel, BorderLayout.CENTER);
			centerPanel.add(handlePanel, BorderLayout.SOUTH);
				curvePanel.setLayout(curveLayout);
				curvePanel.add(curveControl);
				curvePanel.add(buttonPanel);
				handlePanel.setLayout(handleLayout);
				handlePanel.add(toolButton, BorderLayout.WEST);
				handlePanel.add(curveHandle, BorderLayout.EAST);
		this.add(centerPanel, BorderLayout.CENTER);
		// The overlay sits in the main layout's east slot, beside everything else, which is why
		// expand adds width when it shows the overlay.
		this.add(curveOverlay, BorderLayout.EAST);
	}
	
	/**
	 * Only widens; nothing in this class returns the panel to compactWidth.
	 */
	public void expand() {
		this.setSize(expandedWidth, 76); 
		this.curveOverlay.setVisible(true);
	}
	public void showCurveHandle() { this.curveHandle.setVisible(true);	}

	public void resetCurve() {
		this.curveControl.focusPositions();
	}
	/**
	 * Enables or disables the straight and curved buttons together.
	 */
	public void setButtonsEnabled(boolean value) {
		this.straightButton.setEnabled(value);
		this.curvedButton.setEnabled(value);
	}

	/**
	 * Returns the same resource string that FixedFloatToolPanel uses for its command name.
	 */
	@Override
	public String commandName() {
		return StringResources.getString("toolPanelCommandToString.1");
	}

}
