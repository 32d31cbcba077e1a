package R;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JColorChooser;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import app.core.StringResources;
import app.drill.Label;
import app.fontchooser.ColorSwatch;
import app.sylanex.AcceptButton;
import app.sylanex.ArrowForwardTextField;
import app.sylanex.CompassPanel;
import app.sylanex.ControlPanel;
import app.sylanex.NarrowButton;
import app.sylanex.SmallButton;
import app.sylanex.SmallLabel;
import app.sylanex.TinyButton;
import layout.AlignedFlowLayout;
import layout.ColumnLayout;

/**
 *  Panel above map view, containing menu items for contour label and symbol
 *  tools
 *
 */
public class LabelToolPanel extends ToolPanel {
	// Accept button at the bottom of the panel
    private AcceptButton acceptButton;
    // Pointer to the application settings, event handling, etc.
   	 ControlPanel controller;	
    // Text field last edited or focused, refocused by focusSymbol()
   	 ArrowForwardTextField focusedField = null;
     // Button clicked by clickIncrement()
    private final SmallButton incrementButton = new SmallButton();
    // Button clicked by clickDecrement()
    private final SmallButton decrementButton = new SmallButton();
    // Panel holding the label text fields
    private final JPanel symbolPanel = new JPanel();
    // Field to enter and hold current line label
    final ArrowForwardTextField labelLineField = new ArrowForwardTextField();
    // Left title of line label
    private final SmallLabel labelTitle = new SmallLabel();
    // Field to enter and hold current middle label
    final ArrowForwardTextField labelField = new ArrowForwardTextField();
    // Heading for label rows
    private final SmallLabel labelHeading = new SmallLabel();
    // Panel holding the symbol controls
    private final JPanel positionPanel = new JPanel();
    // Heading left of the symbol field
    private final SmallLabel leftCaption = new SmallLabel();
    // Field to hold current map symbol(s)
    final ArrowForwardTextField symbolField = new ArrowForwardTextField();
    // Heading beside the color button
    private final SmallLabel rightCaption = new SmallLabel();
    // Button that allows choosing color of map symbol
    private final ColorSwatch colorButton = new ColorSwatch();
    // Label shown beneath the label fields
    private final SmallLabel sizeLabel = new SmallLabel();
    // Radio button selected by default, paired with alternatePositionRadio
    private final NarrowButton defaultPositionRadio = new NarrowButton();
    // Radio button whose text shows the algorithm index or range
    private final NarrowButton alternatePositionRadio = new NarrowButton();
    // Button right of the symbol field
    private final SmallButton repeatSymbolsButton = new SmallButton();
    // Panel that allows choosing label position
    private final JPanel positionsPanel = new JPanel();
    // Button to move current label farther from contour
    private final SmallButton fartherButton = new SmallButton();
    // Button to move current label closer to contour
    private final SmallButton closerButton = new SmallButton();
    // Compass image to select a contour line label position
    private CompassPanel positionPad;
    // Top label of button to move current label closer to countour
    private final SmallLabel labelPositionLabel = new SmallLabel();
    // Radio button for the ContourA label position
    private final NarrowButton contourAChoice = new NarrowButton();
    // Radio button for the ContourB label position
    private final NarrowButton contourBChoice = new NarrowButton();
    // Check box for the alternate label position
    private final TinyButton alternateChoice = new TinyButton();
    // Heading above the compass
    private final SmallLabel rotationLabel = new SmallLabel();
    // Color chooser instance
    private final JColorChooser colorChooser = new JColorChooser();
    // Button labelled "+" beside the label field
    private final SmallButton increaseButton = new SmallButton();
    // Button labelled "-" beside the label field
    private final SmallButton decreaseButton = new SmallButton();
    // Label beside the +/- buttons
    private final SmallLabel symbolSizeLabel = new SmallLabel();
    // Button beside the color button
    private final SmallButton repeatColorButton = new SmallButton();
    // Position of active symbol
    private int symbolIndex = 0;
    // Radio button in the label row, shown only when the indices differ
    private final NarrowButton secondaryLabelRadio = new NarrowButton();
    // Radio button in the label row, selected by default
    private final NarrowButton primaryLabelRadio = new NarrowButton();
    // Button beside the line label field
    private final SmallButton sizeField = new SmallButton();
    // Check box for the ShowSymbols preference
    final TinyButton showSymbolsCheck = new TinyButton();
    // Panel that shows label text boxes
    private final JPanel labelRowPanel = new JPanel();
    // Panel that allows editing labels
    private final JPanel labelEditPanel = new JPanel();
    // Layout Manager
    private final AlignedFlowLayout positionLayout = new AlignedFlowLayout();
    // Panel
    private final JPanel topPanel = new JPanel();
    // Panel
    private final JPanel rowPanel = new JPanel();
    // Panel
    private final JPanel eastPanel = new JPanel();
    // Panel
    private final JPanel centerPanel = new JPanel();
    // Panel
    private final JPanel leftPanel = new JPanel();
    // Layout Manager
    private final AlignedFlowLayout eastLayout = new AlignedFlowLayout();
    // Layout Manager
    private final AlignedFlowLayout positionsLayout = new AlignedFlowLayout();
    // Layout Manager
    private final BorderLayout topLayout = new BorderLayout();
    // Layout Manager
    private final AlignedFlowLayout rowLayout = new AlignedFlowLayout();
    // Layout Manager
    private final AlignedFlowLayout centerLayout = new AlignedFlowLayout();
    // Layout Manager
    private final AlignedFlowLayout leftLayout = new AlignedFlowLayout();
    // Panel
    private final JPanel labelsPanel = new JPanel();
    // Panel
    private final JPanel offsetPanel = new JPanel();
    // Layout Manager
    private final AlignedFlowLayout captionLayout = new AlignedFlowLayout();
    // Layout Manager
    private final ColumnLayout offsetLayout = new ColumnLayout();
    // Panel
    private final JPanel bottomPanel = new JPanel();
    // Layout Manager
    private final BorderLayout bottomLayout = new BorderLayout();
    // Panel
    private final JPanel bottomEastPanel = new JPanel();
    // Layout Manager
    private final ColumnLayout bottomEastLayout = new ColumnLayout();
    // Button group
    private final ButtonGroup positionGroup = new ButtonGroup();
    // Button group
    private final ButtonGroup primaryGroup = new ButtonGroup();
    // Button group
    private final ButtonGroup positionRadioGroup = new ButtonGroup();
    // Panel
    private final JPanel sizePanel = new JPanel();
    // Layout Manager
    private final ColumnLayout sizeLayout = new ColumnLayout();
    // Label
    private final SmallLabel symbolRowLabel = new SmallLabel();
    // Label
    private final SmallLabel rotationHint = new SmallLabel();
    // Border
    private final Border indentBorder = BorderFactory.createEmptyBorder(0,10,0,0);
    // Panel
    private final JPanel spacerPanel = new JPanel();
    // Panel
    private final JPanel outerPanel = new JPanel();
    // Layout Manager
    private final AlignedFlowLayout outerLayout = new AlignedFlowLayout();
    // Layout Manager
    private final BorderLayout mainLayout = new BorderLayout();
    // Border
    private final Border paddingBorder = BorderFactory.createEmptyBorder(0, 5, 0, 5);
    // Layout Manager
    private final ColumnLayout symbolLayout = new ColumnLayout();
    // Layout Manager
    private final ColumnLayout labelLayout = new ColumnLayout();
    // Layout Manager
    private final BorderLayout southLayout = new BorderLayout();
    // Border
    private final Border marginBorder = BorderFactory.createEmptyBorder(3, 3, 3, 3);
	// Third radio button in the label row
	private final NarrowButton showLabelRadio = new NarrowButton();

	/**
	 * Default Constructor
	 */
	public LabelToolPanel() {
		// The no-argument form never assigns controller or positionPad, so initComponents fails on
		// positionPad and the catch below swallows it, leaving a partly built panel.
		try {
			acceptButton = new AcceptButton();
			initComponents();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 	Constructor with the indices shown on the radio buttons
	 *	@param parent Application controller
	 *  @param selected Index shown in the radio button texts
	 *	@param installed Index compared with selected for the range texts
	 */
	public LabelToolPanel(ControlPanel parent, int selected, int installed) {
		// Everything here shares one try; an exception from initComponents skips all the radio
		// texts and the ShowSymbols preference below.
		try {
			this.controller = parent;
			acceptButton = new AcceptButton(controller);
			positionPad = new CompassPanel(parent.getApp());
			initComponents();
			// Equal indices give a single-number text, for example 4 gives "…4."; otherwise the
			// range runs installed to selected, for example 2 and 5 give "…2-5.".
			if (selected == installed) {
			    alternatePositionRadio.setText(StringResources.getString("toolPanels.LabelToolPanel.0") + selected + ".");
			} else {
			    alternatePositionRadio.setText(StringResources.getString("toolPanels.LabelToolPanel.2") + installed + "-" + selected + ".");
			}
			// Starts one past installed, so indices 2 and 5 show "…3-5."; hidden below when the
			// indices are equal, where the range would be empty.
			secondaryLabelRadio.setText(StringResources.getString("toolPanels.LabelToolPanel.5") + (installed+1) + "-" + selected + ".");
			primaryLabelRadio.setText(StringResources.getString("toolPanels.LabelToolPanel.8") + selected + ".");
			secondaryLabelRadio.setVisible(selected!=installed);
			// Overrides the checked state set in initComponents; a missing preference means
			// unchecked.
			showSymbolsCheck.setSelected(controller.getApp().getAppSettings().getControlPanelBool("AllTools", "ShowSymbols", false));
			showLabelRadio.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 	Render components on display
	 */
	private void initComponents() {
		// The caption widths below are width/6,
		// which is 45 with integer division.
		int width = 275, height = 340, buttonWidth = 120;
		setSize(new Dimension(width, height));
		setLayout(mainLayout);
		// Setup button for accepting settings
        acceptButton.addActionListener(new SymbolToggleListener(this));
		labelHeading.setText(StringResources.getString("toolPanels.LabelToolPanel.14"));
		labelHeading.setWidth(35);
		labelHeading.setHorizontalAlignment(SwingConstants.RIGHT);
		labelField.setFixedWidth(100);
		labelField.addFocusListener(new RepeatFocusListener(this));
		labelField.addKeyListener(new KeyReleaseListener(this));
		increaseButton.setText("+");
		increaseButton.setFixedWidth(20);
		increaseButton.addActionListener(new AddToEndListener(this));
		decreaseButton.setText("-");
		decreaseButton.setFixedWidth(20);
		decreaseButton.addActionListener(new DecToEndListener(this));
		symbolSizeLabel.setText(StringResources.getString("toolPanels.LabelToolPanel.19"));
		symbolSizeLabel.setHorizontalAlignment(SwingConstants.LEFT);
		labelTitle.setText(StringResources.getString("toolPanels.LabelToolPanel.20"));
		labelTitle.setWidth(35);
		labelTitle.setHorizontalAlignment(SwingConstants.RIGHT);
		labelLineField.addKeyListener(new NameKeyListener(this));
		sizeField.setText(StringResources.getString("toolPanels.LabelToolPanel.22"));
		sizeField.setFixedWidth(50);
		sizeField.addActionListener(new RepeatNameListener(this));
		sizeLabel.setText(StringResources.getString("toolPanels.LabelToolPanel.24"));
		rotationLabel.setText(StringResources.getString("toolPanels.LabelToolPanel.25"));
		rotationHint.setText(StringResources.getString("toolPanels.LabelToolPanel.26"));
		// positionPad must already exist here; only the full constructor creates it.
		positionPad.addMouseListener(new MouseClickListener(this));
		positionPad.addMouseMotionListener(new MouseDragListener(this));
		contourAChoice.setOpaque(false);
		contourAChoice.setText(StringResources.getString("toolPanels.LabelToolPanel.27"));
		contourAChoice.addActionListener(new ContourAListener(this));
		contourBChoice.setOpaque(false);
		contourBChoice.setText(StringResources.getString("toolPanels.LabelToolPanel.28"));
		contourBChoice.addActionListener(new ContourBListener(this));
		alternateChoice.setOpaque(false);
		alternateChoice.setText(StringResources.getString("toolPanels.LabelToolPanel.29"));
		alternateChoice.addActionListener(new AlternatePositionListener(this));
		symbolRowLabel.setText(StringResources.getString("toolPanels.LabelToolPanel.32"));
		labelPositionLabel.setText(StringResources.getString("toolPanels.LabelToolPanel.33"));
		fartherButton.setText(StringResources.getString("toolPanels.LabelToolPanel.34"));
		fartherButton.addActionListener(new FartherListener(this));
		closerButton.setText(StringResources.getString("toolPanels.LabelToolPanel.37"));
		closerButton.addActionListener(new CloserListener(this));
		defaultPositionRadio.setOpaque(false);
		defaultPositionRadio.setSelected(true);
		defaultPositionRadio.setText(StringResources.getString("toolPanels.LabelToolPanel.40"));
		alternatePositionRadio.setOpaque(false);
		// Placeholder text; the full constructor replaces it with the index or range text.
		alternatePositionRadio.setText(StringResources.getString("toolPanels.LabelToolPanel.41"));
		leftCaption.setText(StringResources.getString("toolPanels.LabelToolPanel.42"));
		leftCaption.setWidth(width/6);
		leftCaption.setHorizontalAlignment(SwingConstants.RIGHT);
		symbolField.setOpaque(false);
		symbolField.setFixedWidth(100);
		symbolField.addFocusListener(new SymbolFocusListener(this));
		symbolField.addKeyListener(new SymbolKeyListener(this));
		repeatSymbolsButton.setText(StringResources.getString("toolPanels.LabelToolPanel.45"));
		repeatSymbolsButton.setFixedWidth(buttonWidth);
		repeatSymbolsButton.addActionListener(new RepeatSymbolsListener(this));
		rightCaption.setText(StringResources.getString("toolPanels.LabelToolPanel.48"));
		rightCaption.setWidth(width/6);
		rightCaption.setHorizontalAlignment(SwingConstants.RIGHT);
		colorButton.setPreferredSize(new Dimension(30, 18));
		colorButton.setMaximumSize(new Dimension(30, 18));
		colorButton.setMinimumSize(new Dimension(30, 18));
		colorButton.setFocusable(false);
		colorButton.addActionListener(new ButtonActionListener(this));
		repeatColorButton.setText(StringResources.getString("toolPanels.LabelToolPanel.49"));
		repeatColorButton.setFixedWidth(buttonWidth);
		repeatColorButton.addActionListener(new RepeatColorListener(this));
        secondaryLabelRadio.setOpaque(false);
        // Placeholder text; the full constructor replaces it with the range text.
        secondaryLabelRadio.setText(StringResources.getString("toolPanels.LabelToolPanel.51"));
        primaryLabelRadio.setOpaque(false);
        primaryLabelRadio.setSelected(true);
        primaryLabelRadio.setText(StringResources.getString("toolPanels.LabelToolPanel.52"));
        showSymbolsCheck.setOpaque(false);
        showSymbolsCheck.setHorizontalAlignment(SwingConstants.LEFT);
        // Default only; the full constructor replaces it with the stored preference.
        showSymbolsCheck.setSelected(true);
        showSymbolsCheck.setText(StringResources.getString("toolPanels.LabelToolPanel.53"));
        showSymbolsCheck.addActionListener(new ShowSymbolsListener2(this));
        incrementButton.setText(StringResources.getString("toolPanels.LabelToolPanel.55"));
        incrementButton.setFixedWidth(50);
        incrementButton.addActionListener(new NextListener(this));
        decrementButton.setText(StringResources.getString("toolPanels.LabelToolPanel.57"));
        decrementButton.setFixedWidth(50);
        decrementButton.addActionListener(new PreviousListener(this));
		// Layout Managers
        positionsPanel.setBorder(BorderFactory.createEtchedBorder());
        positionsPanel.setOpaque(false);
        positionsPanel.setLayout(positionsLayout);
        positionPanel.setLayout(captionLayout);
        positionPanel.setBorder(BorderFactory.createEtchedBorder());
        positionPanel.setOpaque(false);
        symbolPanel.setLayout(positionLayout);
        symbolPanel.setBorder(BorderFactory.createEtchedBorder());
        symbolPanel.setOpaque(false);
        positionLayout.setHgap(0);
        positionLayout.setVgap(0);
		labelRowPanel.setLayout(labelLayout);
		labelEditPanel.setLayout(symbolLayout);
        eastPanel.setLayout(eastLayout);
        topPanel.setLayout(topLayout);
        positionsLayout.setHgap(0);
        positionsLayout.setVgap(0);
        rowPanel.setLayout(rowLayout);
        rowLayout.setHgap(0);
        rowLayout.setVgap(0);
        eastLayout.setHgap(0);
        eastLayout.setVgap(0);
        centerPanel.setLayout(centerLayout);
        centerLayout.setHgap(0);
        centerLayout.setVgap(0);
        leftPanel.setLayout(leftLayout);
        leftLayout.setHgap(0);
        leftLayout.setVgap(0);
        captionLayout.setHgap(0);
        captionLayout.setVgap(0);
		labelsPanel.setLayout(southLayout);
		offsetPanel.setLayout(offsetLayout);
		bottomPanel.setLayout(bottomLayout);
		bottomEastPanel.setLayout(bottomEastLayout);
		sizePanel.setLayout(sizeLayout);
		// Visual attributes
		positionPad.setOpaque(false);
		positionPad.setPreferredSize(new Dimension(38, 38));
		topPanel.setBorder(paddingBorder);
		topPanel.setOpaque(false);
		centerPanel.setBorder(indentBorder);
		centerPanel.setOpaque(false);
		spacerPanel.setOpaque(false);
		spacerPanel.setPreferredSize(new Dimension(40, 10));
		outerPanel.setLayout(outerLayout);
		outerLayout.setHgap(0);
		outerLayout.setVgap(0);
        // The line label field also gets a focus listener here, apart from its key listener above.
        labelLineField.addFocusListener(new ValueFocusListener(this));
		setBorder(marginBorder);
        setOpaque(false);
        outerPanel.setOpaque(false);
        bottomPanel.setOpaque(false);
        labelsPanel.setOpaque(false);
        offsetPanel.setOpaque(false);
        rowPanel.setOpaque(false);
        leftPanel.setOpaque(false);
        eastPanel.setOpaque(false);
        labelEditPanel.setOpaque(false);
        sizePanel.setOpaque(false);
        labelRowPanel.setOpaque(false);

        // Assemble components
        positionPanel.add(labelsPanel);
        positionPanel.add(offsetPanel);
        offsetPanel.add(rightCaption);
        offsetPanel.add(colorButton);
        offsetPanel.add(spacerPanel);
        offsetPanel.add(repeatColorButton);
        positionPanel.add(defaultPositionRadio);
        positionPanel.add(alternatePositionRadio);
        leftPanel.add(rotationLabel);
        leftPanel.add(rotationHint);
        leftPanel.add(positionPad);
        topPanel.add(eastPanel, BorderLayout.EAST);
        centerPanel.add(contourAChoice);
        centerPanel.add(contourBChoice);
        centerPanel.add(alternateChoice);
        topPanel.add(leftPanel, BorderLayout.WEST);
        eastPanel.add(symbolRowLabel);
        eastPanel.add(labelPositionLabel);
        eastPanel.add(closerButton);
        eastPanel.add(fartherButton);
        rowPanel.add(primaryLabelRadio);
        rowPanel.add(secondaryLabelRadio);
        symbolPanel.add(labelRowPanel);
        positionsPanel.add(topPanel);
        positionsPanel.add(rowPanel);
        topPanel.add(centerPanel, BorderLayout.CENTER);
        bottomEastPanel.add(decrementButton);
        bottomEastPanel.add(incrementButton);
        bottomPanel.add(bottomEastPanel, "East");
        bottomPanel.add(acceptButton, "West");
        bottomPanel.add(showSymbolsCheck, "North");
		// The compass starts at angle 0 with the needle hidden until a sector is clicked.
		positionPad.setAngle(0.0);
		positionPad.setNeedleVisible(false);
        // ContourA and ContourB are mutually exclusive; alternateChoice is a check box outside
        // this group and can stay selected alongside them.
        positionGroup.add(contourBChoice);
        positionGroup.add(contourAChoice);
// Button group guarantees only one label radio button can be selected at a time.
        primaryGroup.add(secondaryLabelRadio);
        primaryGroup.add(primaryLabelRadio);
		// showLabelRadio joins the group after the other two, so all three label radios are
		// exclusive.
		primaryGroup.add(showLabelRadio);
        showLabelRadio.setOpaque(false);
		rowPanel.add(showLabelRadio);
        showLabelRadio.setText(StringResources.getString("toolPanels.LabelToolPanel.59"));
        // The default and alternate position radios form their own exclusive pair, independent of
        // the label radios.
        positionRadioGroup.add(defaultPositionRadio);
        positionRadioGroup.add(alternatePositionRadio);
        sizePanel.add(increaseButton);
        sizePanel.add(decreaseButton);
        sizePanel.add(symbolSizeLabel);
        symbolPanel.add(labelEditPanel);
        symbolPanel.add(sizeLabel);
        outerPanel.add(symbolPanel);
        outerPanel.add(positionsPanel);
        outerPanel.add(positionPanel);
        add(outerPanel, BorderLayout.CENTER);
        add(bottomPanel, BorderLayout.SOUTH);
		labelEditPanel.add(labelTitle, null);
		labelEditPanel.add(labelLineField, null);
		labelEditPanel.add(sizeField, null);
		labelRowPanel.add(labelHeading, null);
        labelRowPanel.add(labelField, null);
        labelRowPanel.add(sizePanel, null);
		labelsPanel.add(leftCaption, BorderLayout.WEST);
		labelsPanel.add(repeatSymbolsButton, BorderLayout.EAST);
		labelsPanel.add(symbolField, BorderLayout.CENTER);
	}
	
	/**
	 *  True if the event is an arrow key
	 */
	boolean isArrowKey( KeyEvent e ) {
		// Only the four arrow keys count; all other keys, including modifiers, count as edits.
		if ( e.getKeyCode() == KeyEvent.VK_DOWN  ) {
			return true;}
		if ( e.getKeyCode() == KeyEvent.VK_UP  ) {
			return true;}
		if ( e.getKeyCode() == KeyEvent.VK_LEFT  ) {
			return true;}
		if ( e.getKeyCode() == KeyEvent.VK_RIGHT  ) {
			return true;}
		return false;
	}

	/**
	 *  Update label whenever the middle text field is changed
     *  @param keyEvent Keyboard event to ignore if editing key
	 */
	final void handleLabelKey(KeyEvent keyEvent) {
	    // Arrow keys only move the caret, so they neither change the refocus target nor report a
	    // label change.
	    if (!isArrowKey(keyEvent)) {
	    	focusedField = labelField;
	    	// The text is trimmed before it is sent, so surrounding spaces never reach the
	    	// controller.
	    	controller.putString("Label Changed", labelField.getText().trim());
	    }
	    // Both buttons end up enabled on every key, arrow keys included.
	    try {
		    increaseButton.setEnabled(true);
	    	decreaseButton.setEnabled(true);
	    } catch (Exception e) {
		    increaseButton.setEnabled(false);
	    	decreaseButton.setEnabled(false);
	    }
	}
	
	/**
	 * 	Hides the compass needle and reports the ContourA label position
	 */
	final void selectContourA(ActionEvent e) {
		// The radio choices and the compass exclude each other: a radio hides the needle and the
		// compass clears the radios.
		positionPad.setNeedleVisible(false);
		controller.putString("Label Position", "ContourA");
	}
	
	/**
	 * 	Hides the compass needle and reports the ContourB label position
	 */
	final void selectContourB(ActionEvent e) {
		positionPad.setNeedleVisible(false);
		controller.putString("Label Position", "ContourB");
	}
	
	/**
	 *	@param e Mouse event indicating label position or resetting position
	 */
	void selectCompass(MouseEvent e) {
		// The sector is chosen before the needle is shown, so the needle appears at the new angle.
		positionPad.selectSector(e.getPoint());
		positionPad.setNeedleVisible(true);
		// The radios are cleared through their group because the compass is not part of it.
		positionGroup.clearSelection();
		controller.putString("Label Position", "Compass");
	}
	
	/**
	 *  Places cursor in middle text field 
	 */
	public void focusLabel() {
		labelField.requestFocus();
	}
	
	/**
	 * 	@param label Information to be displayed on text panel
	 * (Updates text fields to correspond to label object)
	 */
	public void setLabelData(Label label) {
		// Both fields are cleared first so that a null label leaves them empty rather than showing
		// the previous label.
		labelField.setText("");
		labelLineField.setText("");
		if (label != null) {
			labelField.setText(label.getLabel());
			labelLineField.setText(label.getName());
		}
	}
	
	/**
	 *  @param newChar Symbol to display in text field
	 *  @param c Color to display directly in its panel
	 *  (Update symbol tool text field to correspond to choice)
	 */
	public void setSymbol( char newChar, Color c ) {
		// Replaces the whole field with a single character, so any earlier symbol string is lost
		// and nextSymbol restarts from one symbol.
		symbolField.setText(new Character(newChar).toString());
		colorButton.setColor(c);
	}
	
	/**
	 *  @return Angle set on the compass
	 */
	public double getAngle() {
		return positionPad.getAngle();
	}
	
	/**
	 *  @return Selected color of map symbol
	 */
	public Color getSymbolColor() {
		return colorButton.configure();
	}
	
	/**
	 *  @param index Position of desired symbol in text field 
	 *  (Retrieve symbol at position from text field)
	 *  @return Symbol at the given position, or 'X' past the end
	 */
	public char getSymbolAt(int index) {

		String use = symbolField.getText();
		// Past the end, including an empty field, gives 'X' instead of an exception; a negative
		// index is not checked.
		if (index >= use.length()) {
            return 'X';
        }
        return use.charAt(index);
    }
	
	/**
	 *  @return First symbol in text field
	 *  (Get first symbol from text field)
	 */
	public char firstSymbol() {
		// Resets the cycle so later nextSymbol calls start from the first symbol.
		symbolIndex = 0;
		return getSymbolAt(symbolIndex);
	}
	
	/**
	 *  @return Advance position of symbol in text field,
	 *  returning the new symbol
	 */
	public char nextSymbol() {
		symbolIndex++;
		// Wraps around, so "ab" gives b, a, b…; with an empty field the index stays 0 and the
		// result is 'X'.
		if (symbolIndex >= symbolField.getText().length()) {
            symbolIndex = 0;
		}
		return getSymbolAt(symbolIndex);
	}
	
	/**
	 *  @return True if the default position radio button is selected
	 */
	public boolean isDefaultPositionSelected() {
		return defaultPositionRadio.isSelected();
	}
	
	/**
	 *  @return True if the secondary label radio button is selected
	 */
	public boolean isSecondaryLabelSelected() {
		return secondaryLabelRadio.isSelected();
	}
	
	/**
	 *  @return True if the show label radio button is selected
	 */
	public boolean isShowLabelSelected() {
		return showLabelRadio.isSelected();
	}
	
	/**
	 *  @return True if the alternate position check box is selected
	 */
	public boolean isAlternateSelected() {
		return alternateChoice.isSelected();
	}
	
	/**
	 *  @return True if the show-symbols check box is selected
	 */
	public boolean isShowSymbols() {
		return showSymbolsCheck.isSelected();
	}

	/**
	 *  @return True if the ContourA position is selected
	 */
	public boolean isContourASelected() {
		return contourAChoice.isSelected();
	}
	
	/**
	 *  @return True if the ContourB position is selected
	 */
	public boolean isContourBSelected() {
		return contourBChoice.isSelected();
	}
	
	/**
	 *  @param E Mouse click to set symbol colour 
	 *  (Change symbol color)
	 */
	void chooseSymbolColor( ActionEvent e ) {
		Color color = JColorChooser.showDialog(controller.getMainFrame(), StringResources.getString("toolPanels.LabelToolPanel.69"), colorButton.configure());
		// A null result means the dialog was cancelled; the color is then unchanged and no change
		// is reported.
		if (color == null) {
            return;
        }
        colorButton.setColor(color);
		controller.resetInt("Color Changed");
	}

	/**
	 *  (Click decrease button)
	 */
	public void clickDecrement() {
		// doClick runs the listeners registered on the hidden decrement button, so programmatic
		// and mouse use share one path.
		decrementButton.doClick();
	}
	
	/**
	 *  (Click increase button)
	 */
	public void clickIncrement() {
		incrementButton.doClick();
	}

	/**
	 *  (Refocus the last edited field and select its text)
	 */
	public void focusSymbol() {
		// Nothing happens until a label or symbol edit or a symbol focus has set focusedField.
		if (focusedField != null) {
        	focusedField.requestFocus();
	        focusedField.setSelectionStart(0);
	        // The end is clamped by the text component, so this selects all text up to 80
	        // characters.
	        focusedField.setSelectionEnd(80);	
        }
	}	
}
