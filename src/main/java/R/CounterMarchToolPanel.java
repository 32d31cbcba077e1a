/*
 * Builds a Swing panel for a counter-march tool. It has stride, step and pause text fields, a
 * left/right flank radio pair, a reverse checkbox and accept/revert buttons, and it reports each
 * edit to the ControlPanel by calling resetInt with a key name for that control. Code that works
 * with the controller reads and writes the control state through getValue/setValue, which match
 * the parameter name without regard to case, and through typed getters. The strideUpdating flag is
 * shared between onStrideKeyReleased and setValue, so a stride update that arrives during the
 * stride notification leaves the field's text alone. commandName turns the current settings, plus
 * the anchor and position given to setPosition, into a localized description.
 */
package R;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import app.core.StringResources;
import app.coords.CoordFormatter;
import app.handles.Handle;
import app.sylanex.AcceptButton;
import app.sylanex.ArrowKeyField;
import app.sylanex.ControlPanel;
import app.sylanex.NarrowButton;
import app.sylanex.SmallButton;
import app.sylanex.SmallLabel;
import app.widgets.AntialiasedCheckBox;
import app.widgets.ScaledLabel;
import layout.AlignedFlowLayout;
import layout.ColumnLayout;

public class CounterMarchToolPanel extends ToolPanel {
	/**
	 * Package-private so the listener classes in this package can call owner.controller; it stays
	 * null when the no-argument constructor is used.
	 */
	ControlPanel controller;
	private CoordFormatter formatter;
	/**
	 * Set only by setPosition; commandName formats its x or y coordinate when an anchor is
	 * present.
	 */
	private Handle position;
	/**
	 * When non-null, its x decides whether commandName reports longitude or latitude; null drops
	 * the location from the command text.
	 */
	private Point anchor;
	private AcceptButton acceptButton;
	private SmallButton	revertButton					= new SmallButton();
	private ArrowKeyField	strideField		= new ArrowKeyField();
	private SmallLabel		strideLabel					= new SmallLabel();
	private SmallLabel		flankLabel					= new SmallLabel();
	private SmallLabel		stepLabel					= new SmallLabel();
	private SmallLabel		stepUnitLabel				= new SmallLabel();
	private SmallLabel		pauseUnitsLabel				= new SmallLabel();
	private SmallLabel		pauseUnitLabel				= new SmallLabel();
	private SmallLabel		pauseLabel					= new SmallLabel();
	private ArrowKeyField	stepField		= new ArrowKeyField();
	private ArrowKeyField	pauseField		= new ArrowKeyField();
	private NarrowButton	leftFlankRadio				= new NarrowButton();
	private NarrowButton	rightFlankRadio				= new NarrowButton();
	/**
	 * True only while controller.resetInt("Stride") runs in onStrideKeyReleased; setValue checks
	 * it before touching the stride field.
	 */
	private boolean			strideUpdating 				= false;
	private SmallLabel		flankLabel2					= new SmallLabel();
	private JPanel				contentPanel				=  new JPanel();
	private JPanel				bottomPanel							=  new JPanel();
	private AlignedFlowLayout		contentLayout						=  new AlignedFlowLayout();
	private JPanel				pauseRow							=  new JPanel();
	private JPanel				stepRow							=  new JPanel();
	private JPanel				flankRow							=  new JPanel();
	private JPanel				strideRow							=  new JPanel();
	private ColumnLayout		strideRowLayout							=  new ColumnLayout();
	private ColumnLayout		pauseRowLayout							=  new ColumnLayout();
	private BorderLayout		bottomLayout								=  new BorderLayout();
	private BorderLayout		mainLayout								=  new BorderLayout();
	private ButtonGroup				flankGroup				=	new ButtonGroup();
	private ColumnLayout		stepRowLayout							=  new ColumnLayout();
	private ColumnLayout		flankRowLayout						=  new ColumnLayout();
	private ScaledLabel 		flankHintLabel			= new ScaledLabel();
	private Border				leftBorder									=  BorderFactory.createEmptyBorder(0,3,0,0);
	private AntialiasedCheckBox		reverseCheckBox				=  new AntialiasedCheckBox();
	private Border				panelBorder						=  BorderFactory.createEmptyBorder(3,3,3,3);
	
	/**
	 * Leaves controller and formatter null, so the accept button is built with a null controller;
	 * any exception during setup is printed and the panel keeps whatever was built before it.
	 */
	public CounterMarchToolPanel() {
		try {
			initComponents();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The fields are assigned before initComponents because it hands this.controller to the
	 * AcceptButton it creates.
	 */
	public CounterMarchToolPanel(ControlPanel controller, CoordFormatter formatter) {
		try {
			this.controller = controller;
			this.formatter = formatter;
			initComponents();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void initComponents() {
		// radioWidth is the fixed width shared by both flank radios; panelWidth only feeds the
		// panel's 430-pixel initial size.
		int radioWidth			= 60;
		int panelWidth			= 430;
		this.setLayout(mainLayout);
		this.setBorder(panelBorder);
		this.setOpaque(false);
		this.setSize(new Dimension(panelWidth, 121));
		// main toolbar buttons
		acceptButton		= new AcceptButton(this.controller);
		strideLabel.setText(StringResources.getString("toolPanels.CounterMarchToolPanel.0"));
		strideLabel.setWidth(60);
		strideLabel.setHorizontalAlignment(SwingConstants.LEFT);
		strideField.setColumns(8);
		strideField.setWidth(30);
		// Each text field reports key releases through its own adapter; only the stride path
		// filters out arrow keys.
		strideField.addKeyListener(new StrideKeyAdapter(this));
		flankLabel.setText(StringResources.getString("toolPanels.CounterMarchToolPanel.1"));
		flankLabel.setHorizontalAlignment(SwingConstants.LEFT);
		stepLabel.setText(StringResources.getString("toolPanels.CounterMarchToolPanel.2"));
		stepLabel.setWidth(65);
		stepLabel.setHorizontalAlignment(SwingConstants.LEFT);
		leftFlankRadio.setText(StringResources.getString("toolPanels.CounterMarchToolPanel.3"));
		leftFlankRadio.setWidth(radioWidth);
		leftFlankRadio.setOpaque(false);
		// Left flank starts selected, so currentFlank returns "L" until the user or setLeftFlank
		// changes it.
		leftFlankRadio.setSelected(true);
		leftFlankRadio.addActionListener(new LeftFlankActionListener(this));
		rightFlankRadio.setOpaque(false);
		rightFlankRadio.setText(StringResources.getString("toolPanels.CounterMarchToolPanel.5"));
		rightFlankRadio.setWidth(radioWidth);
		rightFlankRadio.addActionListener(new RightFlankActionListener(this));
		flankLabel2.setHorizontalAlignment(SwingConstants.LEFT);
		flankLabel2.setText(StringResources.getString("toolPanels.CounterMarchToolPanel.7"));
		stepUnitLabel.setText(StringResources.getString("toolPanels.CounterMarchToolPanel.8"));
		stepUnitLabel.setWidth(40);
		stepUnitLabel.setHorizontalAlignment(SwingConstants.LEFT);
		stepField.setColumns(2);
		stepField.setWidth(25);
		stepField.addKeyListener(new StepKeyAdapter(this));
		pauseUnitsLabel.setText(StringResources.getString("toolPanels.CounterMarchToolPanel.10"));
		pauseUnitsLabel.setWidth(260);
		pauseUnitsLabel.setHorizontalAlignment(SwingConstants.LEFT);
		pauseLabel.setText(StringResources.getString("toolPanels.CounterMarchToolPanel.11"));
		pauseLabel.setWidth(60);
		pauseLabel.setHorizontalAlignment(SwingConstants.LEFT);
		pauseField.setColumns(0);
		pauseField.setWidth(25);
		pauseField.addKeyListener(new PauseKeyAdapter(this));
		pauseUnitLabel.setText(StringResources.getString("toolPanels.CounterMarchToolPanel.13"));
		pauseUnitLabel.setHorizontalAlignment(SwingConstants.LEFT);
		pauseUnitLabel.setWidth(250);
		revertButton.setText(StringResources.getString("toolPanels.CounterMarchToolPanel.14"));
		revertButton.setFixedWidth(70);
		revertButton.addActionListener(new RevertActionListener(this));
		// Each of the four rows gets its own ColumnLayout, and the flow layout stacks them with
		// zero gaps in the order they are added below.
		contentPanel.setLayout(contentLayout);
		bottomPanel.setLayout(bottomLayout);
		strideRow.setLayout(strideRowLayout);
		flankRow.setLayout(flankRowLayout);
		stepRow.setLayout(stepRowLayout);
		pauseRow.setLayout(pauseRowLayout);
		stepRow.setOpaque(false);
		stepRow.setPreferredSize(new Dimension(237, 23));
		pauseRow.setOpaque(false);
		pauseRow.setPreferredSize(new Dimension(232, 23));
		contentLayout.setHgap(0);
		contentLayout.setVgap(0);
		contentLayout.setAligned(true);
		flankHintLabel.setFont(new Font("Dialog", Font.PLAIN, 9));
		flankHintLabel.setHorizontalAlignment(SwingConstants.CENTER);
		flankHintLabel.setText(StringResources.getString("toolPanels.CounterMarchToolPanel.17"));
		strideRow.setOpaque(false);
		strideRow.setPreferredSize(new Dimension(255, 23));
		flankRow.setOpaque(false);
		flankRow.setPreferredSize(new Dimension(255, 23));
		
		contentPanel.setBorder(leftBorder);
		contentPanel.setOpaque(false);
		reverseCheckBox.setFont(new Font("Dialog", Font.PLAIN, 10));
		reverseCheckBox.setOpaque(false);
		reverseCheckBox.setFocusPainted(false);
		reverseCheckBox.setText(StringResources.getString("toolPanels.CounterMarchToolPanel.19"));
		reverseCheckBox.addActionListener(new HalfStrideActionListener(this));
		bottomPanel.setOpaque(false);
		// Row contents do not follow the field names: flankRow holds stepLabel with the two
		// radios, and stepRow holds stepUnitLabel, stepField, pauseUnitsLabel and the reverse
		// checkbox.
		contentPanel.add(strideRow);
		contentPanel.add(flankRow);
		contentPanel.add(stepRow);
		contentPanel.add(pauseRow);
		strideRow.add(strideLabel);
		strideRow.add(strideField);
		strideRow.add(flankLabel);
		pauseRow.add(pauseLabel);
		pauseRow.add(pauseField);
		pauseRow.add(pauseUnitLabel);
		// The accept button sits west, the revert button east, and flankHintLabel fills the center
		// of the bottom strip.
		bottomPanel.add(revertButton, BorderLayout.EAST);
		bottomPanel.add(acceptButton, BorderLayout.WEST);
		this.add(bottomPanel, BorderLayout.SOUTH);
		// The ButtonGroup keeps at most one flank radio selected, so selecting one clears the
		// other.
		flankGroup.add(rightFlankRadio);
		flankGroup.add(leftFlankRadio);
		stepRow.add(stepUnitLabel, null);
		stepRow.add(stepField, null);
		stepRow.add(pauseUnitsLabel, null);
		stepRow.add(reverseCheckBox);
		this.add(contentPanel, BorderLayout.CENTER);
		flankRow.add(stepLabel, null);
		flankRow.add(rightFlankRadio, null);
		flankRow.add(leftFlankRadio, null);
		flankRow.add(flankLabel2, null);
		bottomPanel.add(flankHintLabel, BorderLayout.CENTER);
	}
	
    /**
     * Maps the radio pair to "L" or "R", returning "?" only when neither radio is selected.
     */
    private String	currentFlank() {
    	if ( leftFlankRadio.isSelected() )	return "L";
    	else if ( rightFlankRadio.isSelected() ) return "R";
    	else return "?";
    }
    
	// =====================================================================================
    // Event Handlers
	// =====================================================================================
    void onStrideKeyReleased(KeyEvent e) {
    	// Arrow keys return early without telling the controller, so arrow-key navigation does not
    	// trigger a stride reset, while every other released key does.
    	int		k = e.getKeyCode();
    	if ((k == KeyEvent.VK_LEFT) | (k == KeyEvent.VK_RIGHT) | (k == KeyEvent.VK_UP) | (k == KeyEvent.VK_DOWN) ) return;
    	// The flag brackets the call so that a setValue("stride", ...) made while resetInt runs
    	// does not overwrite the text the user is typing.
    	strideUpdating = true;
		controller.resetInt("Stride");
    	strideUpdating = false;
    }
    /**
     * Called by HalfStrideActionListener when the reverse checkbox is toggled; the controller gets
     * only the "halfStride" key, and the state itself is read through isReverse.
     */
    void onHalfStride(ActionEvent e) {
    	controller.resetInt("halfStride");
    }

	
	// =====================================================================================
    // PUBLIC methods
	// =====================================================================================
    public String  getValue(String paramName) {
		// Name matching ignores case, so "Stride" and "stride" both hit the first branch; "flank"
		// returns "L", "R" or "?", and any unrecognised name returns null. paramName must not be
		// null.
		if ( paramName.compareToIgnoreCase("stride") == 0 ) return strideField.getText();
		else if ( paramName.compareToIgnoreCase("flank") == 0 ) return currentFlank();
		else if ( paramName.compareToIgnoreCase("step") == 0 ) return stepField.getText();
		else if ( paramName.compareToIgnoreCase("pause") == 0 ) return pauseField.getText();
		else return null;
    }
    /**
     * Only stride, step and pause are writable here; "flank" and unknown names are silently
     * ignored, and stride is left unchanged while strideUpdating is true.
     */
    public void setValue(String  paramName, String paramValue) {
		if ( paramName.equalsIgnoreCase("stride") ) {
			if ( !strideUpdating ) strideField.setText(paramValue);
		} else if ( paramName.equalsIgnoreCase("step") ) { 
			stepField.setText(paramValue);
		} else if ( paramName.equalsIgnoreCase("pause") ) { 
			pauseField.setText(paramValue);
		}
    }
    
    // GETTERS / SETTERS
    public boolean isReverse() { return reverseCheckBox.isSelected(); }
    public void	setReverse(boolean value) { reverseCheckBox.setSelected(value); }
    public boolean isLeftFlank() { return leftFlankRadio.isSelected(); }
    /**
     * Sets both radios explicitly so the pair's state does not rest on the ButtonGroup alone.
     */
    public void  setLeftFlank(boolean value) {
    	leftFlankRadio.setSelected(value);
    	rightFlankRadio.setSelected(!value);
    }
    /**
     * These read the numeric value straight from each ArrowKeyField, whereas getValue returns the
     * raw field text.
     */
    public int	 getStep()   { return stepField.getValue();}
    public int	 getPause()  { return pauseField.getValue(); }
    public int	 getStride() { return strideField.getValue(); }
    public void	 requestStrideFocus()   { strideField.requestFocus(); }
    /**
     * Stores the references as given; commandName reads them each time it is called.
     */
    public void setPosition(Handle position, Point anchor) {
    	this.position	= position;
    	this.anchor		= anchor;
    }    



	/**
	 * Builds the text in the order flank, step count, pause, counter-march, reverse, location.
	 * With step 0 it writes only the flank string, "-", string 5 and a space, ignoring pause and
	 * the checkbox. With right flank, step 4, pause 2 and reverse off it yields string 4, "4",
	 * string 6, "-", "2", string 7, "- ", string 8, "- ".
	 */
	@Override
	public String commandName() {
		StringBuffer buf = new StringBuffer();
		if ( stepField.getValue() == 0 ) {
			if ( leftFlankRadio.isSelected() ) {
				buf.append(StringResources.getString("toolPanelCommandToString.3") + "-");
			}
			else {
				buf.append(StringResources.getString("toolPanelCommandToString.4") + "-");
			}
			buf.append(StringResources.getString("toolPanelCommandToString.5") + " ");
		} else {
			// left or right flank
			if ( leftFlankRadio.isSelected() )	buf.append(StringResources.getString("toolPanelCommandToString.3"));
			else buf.append(StringResources.getString("toolPanelCommandToString.4"));
			// taking this many steps, with this pause, then
			buf.append(stepField.getValue() + StringResources.getString("toolPanelCommandToString.6") + "-");
			// A pause of zero or less leaves out the pause part entirely.
			if ( pauseField.getValue() > 0 ) buf.append(pauseField.getValue() + StringResources.getString("toolPanelCommandToString.7") + "- ");
			// counter-march
			buf.append(StringResources.getString("toolPanelCommandToString.8") + "- ");
			// half-step
			if ( reverseCheckBox.isSelected() ) buf.append(StringResources.getString("toolPanelCommandToString.9") + " ");
		}
		// Needs position and the formatter from the two-argument constructor whenever an anchor
		// has been set.
		if ( this.anchor != null ) {
			String locationString;
    		// A non-zero anchor x selects the longitude of position.x; an anchor such as (0, 5)
    		// selects the latitude of position.y instead.
    		if ( this.anchor.x != 0 ) locationString = this.formatter.formatLongitude(this.position.x);
    		else locationString = this.formatter.formatLatitude(this.position.y);
			buf.append(StringResources.getString("toolPanelCommandToString.10") + " " + locationString);
		}
		return buf.toString();
	}
	
}
