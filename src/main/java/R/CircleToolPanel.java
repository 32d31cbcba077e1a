/*
 * Builds the Swing settings panel for a circle tool. It holds a data-points field, three toggles,
 * an accept button, and interval, match and symbol-colour sub-panels. Each control gets a small
 * listener object that keeps a reference back to this panel. Those listeners reach the owning
 * ControlPanel through the package-visible host field and read dataPointsField and
 * circleLockToggle directly. The ControlPanel constructor loads the saved lock state after
 * buildLayout, and the accept button's listener writes it back. The no-argument constructor builds
 * the same layout, but its sub-panels have no host and host stays unset.
 */
package R;

import app.core.StringResources;
import app.sylanex.AcceptButton;
import app.sylanex.ArrowKeyField;
import app.sylanex.ControlPanel;
import app.sylanex.IntervalPanel;
import app.sylanex.MatchPanel;
import app.sylanex.SmallLabel;
import app.sylanex.SymbolColorPanel;
import app.sylanex.TinyButton;
import config.WindowUtils;
import layout.AlignedFlowLayout;
import layout.ColumnLayout;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * Circle tool settings.
 **/

public class CircleToolPanel extends ToolPanel {

	/**
	 * Width used while matchPanel is hidden. The ControlPanel constructor adds 20 on high-DPI
	 * screens, so it becomes 370.
	 */
	private int compactWidth = 350;
	/**
	 * Width that showLabelPanel applies once matchPanel is shown. It becomes 500 on high-DPI
	 * screens.
	 */
	private int expandedWidth = 450;
	
	public IntervalPanel intervalPanel;
	public SymbolColorPanel symbolColorPanel;
	public MatchPanel matchPanel;
	
	
	/**
	 * Owning control panel. The listener classes use it to set status, store values and reach app
	 * settings.
	 */
	ControlPanel host;
	
	private AcceptButton acceptButton;
	private final SmallLabel titleLabel= new SmallLabel();

	/**
	 * Package-visible so that DataPointsKeyListener can read its value on each key release.
	 */
	final ArrowKeyField dataPointsField = new ArrowKeyField();
	private final TinyButton offsetIntervalsToggle = new TinyButton();
	/**
	 * Package-visible so that LockToCircleListener can save its selection when the accept button
	 * fires.
	 */
	final TinyButton circleLockToggle = new TinyButton();
	private final TinyButton firstOnTopToggle = new TinyButton();

	private final JPanel contentPanel = new JPanel();
	private final JPanel bottomPanel = new JPanel();
	private final JPanel middlePanel = new JPanel();
	private final JPanel togglePanel = new JPanel();
	private final JPanel labelPanel = new JPanel();

	// Layout management required by this panel.

	private final BorderLayout contentLayout = new BorderLayout();
	private final BorderLayout bottomLayout = new BorderLayout();
	private final BorderLayout mainLayout = new BorderLayout();
	private final BorderLayout middleLayout= new BorderLayout();
	private final AlignedFlowLayout labelLayout = new AlignedFlowLayout();
	private final JPanel fieldPanel = new JPanel();	
	private final JPanel togglesPanel = new JPanel();
	private final AlignedFlowLayout toggleLayout = new AlignedFlowLayout();
	private final ColumnLayout toggleColumnLayout = new ColumnLayout();
	private final Border outerBorder= BorderFactory.createEmptyBorder(3, 3, 3, 3);
	private final Border bottomBorder= BorderFactory.createEmptyBorder(3, 0, 0, 0);
	
	/**
	 * Any exception during construction is printed and swallowed, so the panel may be only partly
	 * built.
	 */
	public CircleToolPanel()
	{
		super();
		
		try
		{
			// Create panels without an owning control panel.
			
    		acceptButton= new AcceptButton();
    		
    		intervalPanel= new IntervalPanel();
			matchPanel= new MatchPanel();
			symbolColorPanel= new SymbolColorPanel();

			buildLayout();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public CircleToolPanel(ControlPanel container)
	{
		super();
		
		try
		{
			host= container;

			// Extra room on high-DPI screens
			if (WindowUtils.isHighDpi()) {
				compactWidth += 20;
				expandedWidth += 50;
			}
			
			// The sub-panels must exist before buildLayout, which adds them to the layout and
			// attaches a listener to acceptButton.
			acceptButton= new AcceptButton(host);
			
			intervalPanel= new IntervalPanel(host);
			matchPanel= new MatchPanel(host);
			symbolColorPanel= new SymbolColorPanel(host);
			
			setSize(compactWidth, 109);

			buildLayout();
			
			// Must follow buildLayout, which forces the toggle on. The stored LockToCircle
			// setting, defaulting to true, then replaces that.
			circleLockToggle.setSelected(host.getApp().getAppSettings().getControlPanelBool("CircleTool", "LockToCircle", true));
		
			// Hide the optional panels
			
			matchPanel.setVisible(false);
			symbolColorPanel.setVisible(false);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Shared by both constructors. Every field it touches must already be assigned, and each call
	 * attaches a fresh set of listeners.
	 */
	private void buildLayout()
	{
		setLayout(mainLayout);
		setBackground(Color.pink);
		setBorder(outerBorder);
		setOpaque(false);
		
	   	// Store the circle lock setting on accept
		
		acceptButton.addActionListener(new LockToCircleListener(this));

		// Data points field
		
		titleLabel.setText(StringResources.getString("toolPanels.CircleToolPanel.4"));
		
		dataPointsField.setWidth(35);
		// A click sets the host status to DataPoints. Each key release stores the field's current
		// value under DataPoints.
		dataPointsField.addMouseListener(new DataPointsClickListener(this));
		dataPointsField.addKeyListener(new DataPointsKeyListener(this));
		
		// Offset intervals toggle
		
		offsetIntervalsToggle.setText(StringResources.getString("toolPanels.CircleToolPanel.7"));
		offsetIntervalsToggle.setFixedWidth(150);
		offsetIntervalsToggle.setOpaque(false);
		offsetIntervalsToggle.setToolTipText(StringResources.getString("toolPanels.CircleToolPanel.8"));
		// Each toggle resets the host's OffsetInterval value.
		offsetIntervalsToggle.addActionListener(new OffsetIntervalsListener(this));

		// Circle lock toggle
		
		circleLockToggle.setText(StringResources.getString("toolPanels.CircleToolPanel.10"));
		circleLockToggle.setFixedWidth(100);
		circleLockToggle.setOpaque(false);
		circleLockToggle.setToolTipText(StringResources.getString("toolPanels.CircleToolPanel.11"));
		circleLockToggle.setSelected(true);
		// Toggling only resets the host's CircleLock value. The selection itself is saved when the
		// accept button fires.
		circleLockToggle.addActionListener(new CircleLockListener(this));

		// First-on-top toggle

		firstOnTopToggle.setText(StringResources.getString("toolPanels.CircleToolPanel.13")); 
		firstOnTopToggle.setFixedWidth(150);
		firstOnTopToggle.setOpaque(false);
		firstOnTopToggle.setToolTipText(StringResources.getString("toolPanels.CircleToolPanel.14"));
		// Each toggle resets the host's FirstOnTop value.
		firstOnTopToggle.addActionListener(new FirstOnTopListener(this));

		// Layout	
		
		contentPanel.setLayout(contentLayout);
		middlePanel.setLayout(middleLayout);
		bottomPanel.setLayout(bottomLayout);
		togglePanel.setLayout(toggleLayout);
		togglePanel.setOpaque(false);
		labelPanel.setLayout(labelLayout);
		labelLayout.setHgap(0);
		labelLayout.setVgap(0);
		togglesPanel.setLayout(toggleColumnLayout);
		toggleLayout.setHgap(0);
		toggleLayout.setVgap(0);
		contentPanel.setOpaque(false);
		bottomPanel.setBorder(bottomBorder);
		bottomPanel.setOpaque(false);
		middlePanel.setOpaque(false);
		labelPanel.setOpaque(false);
		fieldPanel.setOpaque(false);
		togglesPanel.setOpaque(false);
		
		labelPanel.add(titleLabel);
		labelPanel.add(fieldPanel);
		fieldPanel.add(dataPointsField);
		
		// The lock and offset toggles stack in one column inside togglesPanel, with first-on-top
		// placed beside that column.
		togglePanel.add(togglesPanel);
		togglesPanel.add(circleLockToggle);
		togglesPanel.add(offsetIntervalsToggle);
		togglePanel.add(firstOnTopToggle);

		contentPanel.add(bottomPanel, BorderLayout.SOUTH);
		contentPanel.add(middlePanel, BorderLayout.CENTER);
		
		bottomPanel.add(acceptButton, BorderLayout.WEST);
		bottomPanel.add(symbolColorPanel, BorderLayout.EAST);
	
		middlePanel.add(intervalPanel, BorderLayout.CENTER);
		
		middlePanel.add(togglePanel, BorderLayout.SOUTH);
		middlePanel.add(labelPanel, BorderLayout.EAST);

		// Starts hidden under the ControlPanel constructor and appears only through
		// showLabelPanel.
		add(matchPanel, BorderLayout.EAST);
		add(contentPanel, BorderLayout.CENTER);
	}
	
	/**
	 * Shows matchPanel and widens the panel, keeping the height of 109 set at construction.
	 */
	public void showLabelPanel()
	{
		// The panel widens to make room for matchPanel.
		setSize(expandedWidth, 109);
		matchPanel.setVisible(true);		
	}
	
	/**
	 * Reveals symbolColorPanel at the east end of the bottom row without changing the panel's
	 * size.
	 */
	public void showRightPanel()
	{
		symbolColorPanel.setVisible(true);
	}
	
	// Clean up or update after settings have changed.
	
	public void refreshPanel()
	{
		intervalPanel.focusPositions();
		
	}
	
	public boolean isOffsetIntervals()
	{
		return offsetIntervalsToggle.isSelected();
	}
	
	public boolean isCircleLocked()
	{
		return circleLockToggle.isSelected();
	}
	
	public boolean isFirstOnTop()
	{
		return firstOnTopToggle.isSelected();
	}
	
	public void setDataPoints(int numDataPoints)
	{
		dataPointsField.setValue(numDataPoints);
	}
	
	// ToolPanel
	
	@Override
	public String commandName()
	{
		return StringResources.getString("toolPanelCommandToString.1");
	}
}
