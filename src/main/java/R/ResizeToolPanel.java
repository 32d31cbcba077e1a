/*
 * Builds the options panel for the resize tool. A row of four mutually exclusive mode buttons sits
 * above the width and height fields and three display toggles, with the accept, revert and
 * reset-size buttons along the bottom. The host reads the panel through getMode, getScale,
 * getHeightValue and the isShow getters, and writes to it through setWidthText, setHeightText and
 * the enable setters. Each control gets a listener holding this panel. The bridges, symbols and
 * reset-size listeners read panel.host when clicked, so host must be set by then; the one-argument
 * constructor stores it before anything else.
 */
package R;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

import app.core.StringResources;
import app.sylanex.AcceptButton;
import app.sylanex.ArrowKeyTextField;
import app.sylanex.ControlPanel;
import app.sylanex.NarrowButton;
import app.sylanex.SmallButton;
import app.sylanex.SmallLabel;
import app.sylanex.TinyButton;
import app.widgets.ScaledLabel;
import layout.AlignedFlowLayout;
import layout.ColumnLayout;

public class ResizeToolPanel extends ToolPanel {
    
    /**
     * Mode codes 0 to 3 returned by getMode.
     */
    public static int MODE_NONE = 0;
    public static int MODE_WIDTH = 1;
    public static int MODE_HEIGHT = 2;
    public static int MODE_BOTH = 3;
    
    /**
     * Read by the reset-size, bridges and symbols listeners. Only the one-argument constructor
     * sets it.
     */
    ControlPanel host;
   
    private AcceptButton acceptButton;
    
    /**
     * Package-private so that ShowBridgesListener2 can read it at click time. buildLayout selects
     * it at the start.
     */
    TinyButton showBridgesBox = new TinyButton();
    
    private SmallLabel scaleLabel = new SmallLabel();
    private SmallLabel sizeModel = new SmallLabel();
    
    /**
     * Starts at 100.0, so getScale returns 100 until the user edits the field or setWidthText
     * replaces its text.
     */
    ArrowKeyTextField widthField = new ArrowKeyTextField();
    
    /**
     * Belongs to modeGroup together with the three mode radios, so selecting it clears all of
     * them.
     */
    NarrowButton keepRatioBox = new NarrowButton();
    
    private NarrowButton widthRadio = new NarrowButton();
    
    private NarrowButton heightRadio = new NarrowButton();
    
    private NarrowButton bothRadio = new NarrowButton();
    
    private SmallButton revertButton = new SmallButton();
    
    private TinyButton showMapBox = new TinyButton();
	
	/**
	 * Package-private so that ResizeSymbolsListener can read it.
	 */
	TinyButton showSymbolsBox = new TinyButton();
    
    private JPanel modePanel = new JPanel();
    
    private JPanel optionsPanel = new JPanel();
    
    private JPanel radioPanel = new JPanel();
    
    private JPanel southPanel = new JPanel();
    
    private JPanel sizePanel = new JPanel();
    
    private AlignedFlowLayout radioLayout = new AlignedFlowLayout();
    
    private ColumnLayout modeLayout = new ColumnLayout();
    
    private AlignedFlowLayout optionsLayout = new AlignedFlowLayout();
    
    private ColumnLayout sizeLayout = new ColumnLayout();
    
    private BorderLayout outerLayout = new BorderLayout();
    
    private BorderLayout southLayout = new BorderLayout();
    
    private ButtonGroup modeGroup = new ButtonGroup();
    
    private ScaledLabel hintLabel = new ScaledLabel();
    
    private JPanel northPanel = new JPanel();
    
    private SmallButton resetSizeButton = new SmallButton();
    
    private BorderLayout northLayout = new BorderLayout();
    
    private JPanel heightPanel = new JPanel();
    
    private SmallLabel pixelLabel = new SmallLabel();
    
    ArrowKeyTextField heightField = new ArrowKeyTextField();
	
	private SmallLabel heightLabel = new SmallLabel();
	
	private ColumnLayout heightLayout = new ColumnLayout();
	
	private Border sizeBorder = BorderFactory.createEmptyBorder(0, 0, 3, 0);
	
	Border panelBorder = BorderFactory.createEmptyBorder(3,3, 3, 3);
	
	Border radioBorder = BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.white, Color.white, new Color(117, 117, 117), new Color(168, 168, 168));
	
	Border northBorder = BorderFactory.createEmptyBorder(0, 0, 3, 0);
     
    /**
     * Always gives two decimals and at least one integer digit, so 1.5 gives "1.50" and 0.456
     * gives "0.46". The decimal separator follows the default locale.
     */
    private final NumberFormat ratioFormat = new DecimalFormat("#0.00");
	
    
    public ResizeToolPanel() {
        
		try {
			this.acceptButton = new AcceptButton();
			buildLayout();
		} catch(Exception exception) {
             // Either constructor prints and swallows any failure during building, which can leave
             // the panel partly laid out.
             exception.printStackTrace();
        }
    }
    
    public ResizeToolPanel( ControlPanel host) {
        
		try {
			this.host = host;
			// Built with host here, while the no-argument form builds it without one.
			acceptButton = new AcceptButton(host);
			buildLayout();
            // Runs after buildLayout, which sets this same panel to orange. If it ran earlier, the
            // host's colour would be overwritten.
            radioPanel.setBackground( this.host.getApp().getDisplayHelper().getBackgroundColor());
		} catch(Exception exception) {
             exception.printStackTrace();
        }
    }
    
    /**
     * Adds acceptButton to the south panel, so both constructors create that button before calling
     * here.
     */
    private void buildLayout() {
       
	    this.setLayout( outerLayout );
        this.setSize( new Dimension( 250, 160));           
        showBridgesBox.setText(StringResources.getString("toolPanels.ResizeToolPanel.0"));
        showBridgesBox.setOpaque(false);
        showBridgesBox.setSelected(true);
        showBridgesBox.addActionListener(new ShowBridgesListener2(this));
        scaleLabel.setText(StringResources.getString("toolPanels.ResizeToolPanel.2"));
        sizeModel.setText(StringResources.getString("toolPanels.ResizeToolPanel.3"));
        widthField.setDoubleValue(100.0);
        widthField.setWidth(40);
        widthField.addKeyListener(new ScaleKeyListener(this));
        keepRatioBox.setOpaque(false);
        keepRatioBox.setSelected(true);
        keepRatioBox.setText(StringResources.getString("toolPanels.ResizeToolPanel.5"));
        keepRatioBox.addActionListener(new ScaleToggleListener(this));
        widthRadio.setOpaque(false);
        heightField.setWidth(40);
        heightField.addKeyListener(new IntervalKeyListener(this));
        widthRadio.setText(StringResources.getString("toolPanels.ResizeToolPanel.7"));
        widthRadio.addActionListener(new StretchToggleListener(this));
        heightRadio.setOpaque(false);
        heightRadio.setText(StringResources.getString("toolPanels.ResizeToolPanel.9"));
        heightRadio.addActionListener(new SlantToggleListener(this));
        bothRadio.setOpaque(false);
        bothRadio.setText(StringResources.getString("toolPanels.ResizeToolPanel.11"));
        bothRadio.addActionListener(new DistortToggleListener(this));
        revertButton.setText(StringResources.getString("toolPanels.ResizeToolPanel.13"));
        revertButton.setFixedWidth(120);
        revertButton.addActionListener(new RevertListener3(this));
        showMapBox.setText(StringResources.getString("toolPanels.ResizeToolPanel.15"));
        showMapBox.setFocusPainted(false);
        showMapBox.setFont(new Font("Dialog", Font.PLAIN, 10));
        showMapBox.setOpaque(false);
        showMapBox.addActionListener(new ShowMapListener(this));
        showSymbolsBox.setOpaque(false);
        showSymbolsBox.setText(StringResources.getString("toolPanels.ResizeToolPanel.18"));
        showSymbolsBox.addActionListener(new ResizeSymbolsListener(this));
        resetSizeButton.setText(StringResources.getString("toolPanels.ResizeToolPanel.20"));
        resetSizeButton.setFixedWidth(120);
        resetSizeButton.setToolTipText(StringResources.getString("toolPanels.ResizeToolPanel.21"));
        resetSizeButton.addActionListener(new ResizeResetListener(this));
        hintLabel.setFont(new Font("Dialog", Font.PLAIN, 9));
        hintLabel.setHorizontalAlignment(SwingConstants.CENTER);
        hintLabel.setText(StringResources.getString("toolPanels.ResizeToolPanel.24"));
        northPanel.setLayout(northLayout);
        pixelLabel.setText(StringResources.getString("toolPanels.ResizeToolPanel.25"));
		heightLabel.setText(StringResources.getString("toolPanels.ResizeToolPanel.26"));
        heightPanel.setLayout(heightLayout);
		heightPanel.setOpaque(false);
		sizePanel.setBorder(sizeBorder);
		sizePanel.setOpaque(false);
        // The orange remains only in the no-argument form.
        radioPanel.setBackground(Color.orange);
        radioPanel.setBorder(radioBorder);
        this.setBorder(panelBorder);
        this.setOpaque(false);
        radioLayout.setAlignment(FlowLayout.CENTER);
        optionsPanel.setOpaque(false);
        modePanel.setOpaque(false);
        southPanel.setOpaque(false);
		northPanel.setBorder(northBorder);
        northPanel.setOpaque(false);
        // ButtonGroup.add keeps an already-selected button as the selection only while the group
        // has none. keepRatioBox is selected earlier and added first, so it stays selected and
        // getMode starts at MODE_NONE.
        modeGroup.add(keepRatioBox);
        modeGroup.add(widthRadio);
        modeGroup.add(heightRadio);
        modeGroup.add(bothRadio);
        modePanel.setLayout(modeLayout);
        radioPanel.setLayout(radioLayout);
        radioLayout.setHgap(0);
        radioLayout.setVgap(0);
        optionsPanel.setLayout(optionsLayout);
        optionsLayout.setHgap(0);
        optionsLayout.setVgap(0);
        sizePanel.setLayout(sizeLayout);
        southPanel.setLayout(southLayout);
        radioPanel.add(keepRatioBox);
        radioPanel.add(widthRadio);
        radioPanel.add(heightRadio);
        radioPanel.add(bothRadio);
        // The mode row sits above the options block in the column.
        modePanel.add(radioPanel);
        modePanel.add(optionsPanel);
        sizePanel.add(scaleLabel);
        sizePanel.add(widthField);
        sizePanel.add(sizeModel);
		heightPanel.add(heightLabel);
		heightPanel.add(heightField);
		heightPanel.add(pixelLabel);
        // The options appear in this order: the width entry, the height entry, then the bridges,
        // map and symbols toggles.
        optionsPanel.add(sizePanel);
		optionsPanel.add(heightPanel);
        optionsPanel.add(showBridgesBox);
        optionsPanel.add(showMapBox);
		optionsPanel.add(showSymbolsBox);
        // The bottom strip puts accept on the west and revert on the east, with a row above them
        // holding the hint and the reset-size button.
        southPanel.add(revertButton, "East");
        southPanel.add(acceptButton, "West");
        southPanel.add(northPanel, "North");
        northPanel.add(hintLabel, "Center");
        northPanel.add(resetSizeButton, "East");
        this.add(modePanel, "Center");
        this.add(southPanel, "South");
        
    }// end buildLayout()
    
    /**
     * This reads showBridgesBox, the box that sends ShowBridges, and not keepRatioBox.
     */
    public boolean isShowBridges() {
        
        return showBridgesBox.isSelected();
    }
    
    /**
     * Parses the field that follows scaleLabel as a float. setWidthText writes to the same field.
     */
    public float getScale() {
        
        return widthField.getFloatValue();
    }
	
	public float getHeightValue(){
		
		return heightField.getFloatValue();
	}
	
	/**
	 * Formats through ratioFormat, so the text always carries two decimals, while setWidthText
	 * writes whole numbers.
	 */
	public void setHeightText( float height) {
		
		heightField.setText( ratioFormat.format(height));
		
	}
	
	/**
	 * Affects only the height field; the width field has no enable setter here.
	 */
	public void setHeightEnabled( boolean state){
	
		heightField.setEnabled(state);
	}
        
    public boolean isShowMap() {
        
        return showMapBox.isSelected();
    }
    
    /**
     * Truncates toward zero through intValue, so 99.9 shows as "99", -2.7 as "-2" and NaN as "0".
     * Values beyond the int range clamp to the int limits.
     */
    public void setWidthText( double physicalWidth) {
        
        widthField.setText(new Integer(
            new Double(physicalWidth).intValue()).toString());
    }
    
	public boolean isShowSymbols(){
		
        return showSymbolsBox.isSelected();
    }
	
    /**
     * Checks width, then height, then both, and returns the first one selected. While keepRatioBox
     * is selected, as it is at the start, all three checks fail and MODE_NONE is returned.
     */
    public int getMode() {
        
        if(widthRadio.isSelected()) 
            return MODE_WIDTH;
        
        if(heightRadio.isSelected())
            return MODE_HEIGHT;
        
        if(bothRadio.isSelected())
            return MODE_BOTH;
        
        return MODE_NONE;
    }
    
    /**
     * Enables or disables only the reset-size button; the width field stays editable.
     */
    public void setScaleEnabled( boolean state) {
        
        resetSizeButton.setEnabled(state);
    }
	
	/**
	 * Returns the same resource key as PushToolPanel.commandName.
	 */
	@Override
	public String commandName(){
		return StringResources.getString("toolPanelCommandToString.1");
	}	

}// end ResizeToolPanel class
