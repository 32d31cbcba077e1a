/*
 * Builds the options panel for the push tool and lets the host read and set its control values
 * through plain getters and setters. buildLayout wires each button to a small listener that holds
 * this panel and calls back into host. The symbols box pushes its state at once, and the
 * compound-move box activates a toolbar tool. The reset and revert buttons send named requests
 * through resetInt, and the accept button writes both box states into the app settings. The
 * host-taking constructor stores host before building the child controls, since each child
 * receives it, and restores the boxes only after the layout exists.
 */
package R;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import app.core.StringResources;
import app.coords.Vector2;
import app.sylanex.AcceptButton;
import app.sylanex.CompassPanel2;
import app.sylanex.ControlPanel;
import app.sylanex.HVLockPanel;
import app.sylanex.MirrorPanel;
import app.sylanex.SmallButton;
import app.sylanex.StrideDistancePanel;
import app.sylanex.TinyButton;
import app.widgets.ScaledLabel;
import layout.AlignedFlowLayout;
import layout.ColumnLayout;

/**
 * Options panel for the push tool. Its listeners reach the host through the package-private host
 * field, so that field must be set before any button fires.
 */
public class PushToolPanel extends ToolPanel{
	
	/**
	 * The package's listeners call putBoolean, resetInt and the settings through this field. Only
	 * the one-argument constructor assigns it, and nothing reassigns it afterwards.
	 */
	ControlPanel host;
    
    private CompassPanel2 compassPanel;	
    
    private StrideDistancePanel strideDistancePanel;
	
	private HVLockPanel hvLockPanel;
    
    private AcceptButton applyButton;
    
    private MirrorPanel mirrorPanel;
	
	private final SmallButton revertButton = new SmallButton();
	
	/**
	 * Package-private so that ShowSymbolsListener4 and ApplyListener can read its selection when
	 * they fire.
	 */
	final TinyButton showSymbolsBox = new TinyButton();
		
	private final JPanel centerPanel = new JPanel();
	
	private final JPanel southPanel = new JPanel();
		
	private final BorderLayout outerLayout = new BorderLayout();
	
	private final GridLayout centerLayout = new GridLayout();
	
	private final JPanel rightPanel = new JPanel();
	
	private final JPanel controlsPanel = new JPanel();
	
	private final BorderLayout southLayout = new BorderLayout();
	
	private final AlignedFlowLayout controlsLayout = new AlignedFlowLayout();
	
	private final JPanel resetPanel = new JPanel();
	
	private final ColumnLayout resetLayout = new ColumnLayout();
	
	private final SmallButton resetButton = new SmallButton();
	
	private final JPanel bridgePanel = new JPanel();
	
	private final BorderLayout rightLayout = new BorderLayout();
	
	private final BorderLayout bridgeLayout = new BorderLayout();
	
	private final JPanel spacerPanel = new JPanel();
	
	private final Border bridgeBorder = BorderFactory.createEmptyBorder(0, 0, 0, 3);
	
	private final Border controlsBorder = BorderFactory.createEmptyBorder(3, 3, 0, 0);
	
	private final Border sliderBorder = BorderFactory.createEmptyBorder(0, 5, 0, 0);
	
	private final Border moveBorder = BorderFactory.createEmptyBorder(0, 0, 0, 3);
	
	private final ScaledLabel statusLabel = new ScaledLabel();
	
	private final Border panelBorder = BorderFactory.createEmptyBorder(3, 3, 3, 3);
	
	private final Border southBorder = BorderFactory.createEmptyBorder(5, 0, 0, 0);
	
	/**
	 * ApplyListener reads this box when saving, but the box's own CompoundMoveListener never looks
	 * at its selection.
	 */
	final TinyButton compoundMoveBox = new TinyButton();
    
	private final JPanel spacer = new JPanel();
	
    /**
     * The no-argument form leaves host null, so any listener that reaches host, or a later settings
     * read, throws a NullPointerException.
     */
    public PushToolPanel(){
		try {
			applyButton = new AcceptButton();
			mirrorPanel = new MirrorPanel();
            compassPanel = new CompassPanel2();
            strideDistancePanel = new StrideDistancePanel();
			hvLockPanel = new HVLockPanel();
            buildLayout();
        }
        catch(Exception exception) {
            // Either constructor prints and swallows any failure while building, which can leave
            // the panel with missing children or unrestored boxes.
            exception.printStackTrace();
        }
    }
    
	
    public PushToolPanel(ControlPanel host){
		try {
			// Assigned first because each child below is built with this.host, and the settings
			// reads at the end go through it as well.
			this.host = host;
			applyButton = new AcceptButton(this.host);
			mirrorPanel = new MirrorPanel(this.host);
            compassPanel = new CompassPanel2(this.host);
            strideDistancePanel = new StrideDistancePanel(this.host);
			hvLockPanel= new HVLockPanel(this.host);
            buildLayout();
			// Only this constructor makes the box visible explicitly; the no-argument form never
			// calls this.
			compoundMoveBox.setVisible(true);
			// Reads the same section and key pairs that ApplyListener writes, passing false for
			// symbols and true for compound move as the third argument. It runs after buildLayout,
			// so the listeners are already attached.
			showSymbolsBox.setSelected(this.host.getApp().getAppSettings().getControlPanelBool("AllTools", "ShowSymbols", false));
			compoundMoveBox.setSelected(this.host.getApp().getAppSettings().getControlPanelBool("PushTool", "CompoundMove", true));
        }
        catch(Exception exception) {
            exception.printStackTrace();
        }
    }
	
    /**
     * Must run after the five host-built children exist, because it configures them and adds them
     * to containers. If any of them were null, the resulting exception would end up in the
     * constructor's catch.
     */
    private void buildLayout(){
		
		this.setLayout(outerLayout);
        this.setBorder(panelBorder);
		this.setOpaque(false);
		this.setSize(new Dimension(275, 140));
		// A zero-width, 7-pixel-high filler that sits between the mirror control and the two check
		// boxes.
		spacer.setPreferredSize(new Dimension(0, 7));
		spacer.setOpaque(false);
		compoundMoveBox.addActionListener(new CompoundMoveListener(this));
		compoundMoveBox.setOpaque(false);
		compoundMoveBox.setText(StringResources.getString("toolPanels.PushToolPanel.0"));
        applyButton.addActionListener(new ApplyListener(this));
		revertButton.setText(StringResources.getString("toolPanels.PushToolPanel.1"));
		revertButton.setFixedWidth(80);
       	revertButton.setToolTipText(StringResources.getString("toolPanels.PushToolPanel.2"));
		revertButton.addActionListener(new RevertListener4(this));
		showSymbolsBox.setOpaque(false);
		showSymbolsBox.setText(StringResources.getString("toolPanels.PushToolPanel.14"));
        showSymbolsBox.addActionListener(new ShowSymbolsListener4(this));
		controlsPanel.setLayout(controlsLayout);
		controlsPanel.setBorder(controlsBorder);
		controlsPanel.setOpaque(false);
		controlsPanel.add(strideDistancePanel);
		controlsPanel.add(mirrorPanel);
		controlsPanel.add(spacer);
		controlsPanel.add(showSymbolsBox);
		controlsPanel.add(compoundMoveBox);
		centerPanel.setLayout(centerLayout);
		southPanel.setLayout(southLayout);
		// GridLayout() starts with one row, and a non-zero row count makes the column setting
		// ignored. Either way, the two children of centerPanel split its width equally.
		centerLayout.setColumns(2);
		rightPanel.setLayout(rightLayout);
		resetPanel.setLayout(resetLayout);
		controlsLayout.setHgap(0);
		controlsLayout.setVgap(0);
		resetButton.setText(StringResources.getString("toolPanels.PushToolPanel.16"));
		resetButton.setFixedWidth(80);
		resetButton.setToolTipText(StringResources.getString("toolPanels.PushToolPanel.17"));
		resetButton.addActionListener(new ResetListener2(this));
		bridgePanel.setLayout(bridgeLayout);
		bridgePanel.setBorder(bridgeBorder);
		bridgePanel.setOpaque(false);
		// The lock's hint would take the whole column; a fixed width leaves the rest to the compass.
		bridgePanel.setPreferredSize(new Dimension(60, 0));
		compassPanel.setBorder(sliderBorder);
		compassPanel.setOpaque(false); 
		hvLockPanel.setBorder(moveBorder);
		statusLabel.setFont(new Font("Dialog", Font.PLAIN, 9));
		statusLabel.setHorizontalAlignment(SwingConstants.CENTER);
		statusLabel.setText(StringResources.getString("toolPanels.PushToolPanel.20"));
		statusLabel.setVerticalAlignment(SwingConstants.BOTTOM);
		southPanel.setBorder(southBorder);
		southPanel.setOpaque(false);
		centerPanel.setOpaque(false);
		rightPanel.setOpaque(false);
		resetPanel.setOpaque(false);
		strideDistancePanel.setOpaque(false);
		spacerPanel.setOpaque(false);
		// The left half holds the stacked controls. The right half holds the compass, with the
		// reset column below it and the 60-pixel bridge holding the lock panel on its east side.
		centerPanel.add(controlsPanel);
		centerPanel.add(rightPanel);
		southPanel.add(revertButton, "East");
		southPanel.add(applyButton, "West");
		southPanel.add(statusLabel, "Center");
		this.add(southPanel, "South");
		this.add(centerPanel, "Center");
		// The empty spacerPanel is added ahead of the reset button in the reset column.
		resetPanel.add(spacerPanel);
		resetPanel.add(resetButton);
		rightPanel.add(compassPanel, "Center");
		rightPanel.add(resetPanel, "South");
		rightPanel.add(bridgePanel, "East");
		bridgePanel.add(hvLockPanel, "Center");
		
	}// end buildLayout()
    
    /**
     * Returns the compass control's angle, not a length. Stride and distance come from
     * getMaxLength and getMinLength.
     */
    public double getSpacing() {
		
		return compassPanel.getAngle();
    }
    
    
    /**
     * Reads the live box state. The host also receives each change through ShowSymbolsListener4.
     */
    public boolean isShowSymbols(){
		
        return showSymbolsBox.isSelected();
    }
    
    /**
     * Forwards two vectors to the spacing control.
     */
    public void setVectors( Vector2 first, Vector2 last) {
				
        compassPanel.setVectors(first, last);
    }
    
    public boolean isHVLocked(){
		
		return hvLockPanel.isLocked();
	}
	
	/**
	 * Min maps to the stride-distance control's distance and max maps to its stride. The setters
	 * further down use the same pairing.
	 */
	public float getMinLength(){
		
		return strideDistancePanel.getDistance();
	}
	
	public float getMaxLength(){
		
		return strideDistancePanel.getStride();
	}
	
	 /**
	  * Moves focus to the stride entry and then selects it. It changes no value and sends nothing
	  * to the host.
	  */
	 public void reset(){
		
		strideDistancePanel.focusStride();
		strideDistancePanel.selectStride();
	}
		
	/**
	 * Only the mirror control follows this flag.
	 */
	public void setMoveEnabled( boolean state) {
		
        mirrorPanel.setMirrorEnabled(state);
    }
    
    /**
     * Switches both spacing inputs, the stride-distance control and the compass, together; the
     * lock panel keeps its state.
     */
    public void setSpacingEnabled( boolean state) {
        
        strideDistancePanel.setEnabled(state);
        compassPanel.setEnabled(state);
    }
    
    /**
     * Affects only the reset button; the revert and accept buttons keep their enabled state.
     */
    public void setResetEnabled( boolean state) {
        
        resetButton.setEnabled(state);
    }
	
    /**
     * Changes the selection from code. Nothing reaches the app settings until ApplyListener runs.
     */
    public void setCompoundMove( boolean state) {
        
        compoundMoveBox.setSelected(state);
    }
    
    public void setCompoundEnabled( boolean state) {
        
        compoundMoveBox.setEnabled(state);
    }
    
	
	public int getMirrorMode(){
		
		return mirrorPanel.getMode();
	
	}
	
	public void setMinLength( float minLength){
		
		strideDistancePanel.setDistance(minLength);
	
	}
	
	public void setMaxLength( float maxLength){
		
		strideDistancePanel.setStride(maxLength);
	
	}
	
	/**
	 * Reads the live box state, which can differ from the saved setting until accept is pressed.
	 */
	public boolean isCompoundMove(){
		
		return compoundMoveBox.isSelected();
		
	}
    
   
	/**
	 * Returns the same resource key as ResizeToolPanel.commandName.
	 */
	@Override
	public String commandName(){
		return StringResources.getString("toolPanelCommandToString.1");
	}	
}// end PushToolPanel class
