package R;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;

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

/** The tool panel for the Spiral tool. */
public class SpiralToolPanel extends ToolPanel {
	/**
	 * Default widths in pixels; compact windows replace them with 306 and 431.
	 */
	private int normalWidth = 370;
	private int wideWidth = 470;

	public IntervalPanel intervalPanel;
	public SymbolColorPanel symbolColorPanel;
	public MatchPanel matchPanel;

	private TinyButton reverseCheck = new TinyButton();
	private ArrowKeyField loopSpinner = new ArrowKeyField();
	private SmallLabel loopLabel = new SmallLabel();
	private JPanel mainPanel = new JPanel();
	private JPanel southPanel = new JPanel();
	private JPanel centerPanel = new JPanel();
	private BorderLayout mainLayout = new BorderLayout();
	private JPanel controlPanel = new JPanel();
	private BorderLayout southLayout = new BorderLayout();
	private BorderLayout centerLayout = new BorderLayout();
	private ColumnLayout directionLayout = new ColumnLayout();
	private AlignedFlowLayout controlLayout = new AlignedFlowLayout();
	private JPanel loopPanel = new JPanel();
	private ColumnLayout loopLayout = new ColumnLayout();
	private JPanel spacerPanel = new JPanel();
	private Border panelBorder = BorderFactory.createEmptyBorder(3, 3, 3, 3);
	private AcceptButton acceptButton;
	ControlPanel host;

	/** Creates a new panel without a host. */
	public SpiralToolPanel() {
		super();

		try {
			acceptButton = new AcceptButton();
			matchPanel = new MatchPanel();
			symbolColorPanel = new SymbolColorPanel();
			intervalPanel = new IntervalPanel();
			layoutComponents();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/** Constructs a new panel with all the controls, hiding the side and bottom panels. */
	public SpiralToolPanel(ControlPanel host) {
		try {
			this.host = host;

			this.acceptButton = new AcceptButton(this.host);
			this.matchPanel = new MatchPanel(this.host);
			this.symbolColorPanel = new SymbolColorPanel(this.host);
			this.intervalPanel = new IntervalPanel(this.host);
			layoutComponents();
			// Hidden only after layout; showExpanded and showBottom make them visible again.
			this.matchPanel.setVisible(false);
			this.symbolColorPanel.setVisible(false);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	private void layoutComponents() {
		this.setLayout(southLayout);
		// This must run before setSize so that compact mode uses the narrower widths.
		if(WindowUtils.isCompact()) {
			normalWidth = 306;
			wideWidth = 431;
		}
		// The panel starts at the normal width and a height of 76; showExpanded widens it.
		this.setSize(normalWidth, 76);
		reverseCheck.setText(StringResources.getString("toolPanels.SpiralToolPanel.0"));
		reverseCheck.setOpaque(false);
		reverseCheck.setToolTipText(StringResources.getString("toolPanels.SpiralToolPanel.1"));
		reverseCheck.addActionListener(new ReverseDirectionListener(this));
		// Loop counts show two decimals, yet getLoops reads the value back as an int.
		loopSpinner.setColumns(2);
		loopSpinner.setWidth(25);
		loopSpinner.setToolTipText(StringResources.getString("toolPanels.SpiralToolPanel.3"));
		// Every key release reports LoopsChanged to the host, whatever the key.
		loopSpinner.addKeyListener(new LoopsKeyListener(this));
		loopLabel.setHorizontalAlignment(JTextField.LEFT);
		loopLabel.setText(StringResources.getString("toolPanels.SpiralToolPanel.5"));
		loopLabel.setWidth(35);
		mainPanel.setLayout(mainLayout);
		southPanel.setLayout(centerLayout);
		centerPanel.setLayout(directionLayout);
		controlPanel.setLayout(controlLayout);
		controlLayout.setHgap(0);
		controlLayout.setVgap(0);
		loopPanel.setLayout(loopLayout);
		// Setting the minimum, preferred and maximum sizes together fixes the spacer at 20 by 10
		// pixels.
		spacerPanel.setMaximumSize(new Dimension(20, 10));
		spacerPanel.setMinimumSize(new Dimension(20, 10));
		spacerPanel.setOpaque(false);
		spacerPanel.setPreferredSize(new Dimension(20, 10));
		this.setBorder(panelBorder);
		this.setOpaque(false);
		mainPanel.setOpaque(false);
		southPanel.setOpaque(false);
		centerPanel.setOpaque(false);
		controlPanel.setOpaque(false);
		loopPanel.setOpaque(false);
		controlPanel.add(reverseCheck);
		controlPanel.add(loopPanel);
		loopPanel.add(loopLabel);
		loopPanel.add(loopSpinner);
		loopPanel.add(spacerPanel);
		mainPanel.add(southPanel, BorderLayout.SOUTH);
		mainPanel.add(centerPanel, BorderLayout.CENTER);
		centerPanel.add(intervalPanel);
		centerPanel.add(controlPanel);
		southPanel.add(acceptButton, BorderLayout.WEST);
		southPanel.add(symbolColorPanel, BorderLayout.EAST);
		this.add(mainPanel, BorderLayout.CENTER);
		// The match panel occupies the east slot and appears only once showExpanded is called.
		this.add(matchPanel, BorderLayout.EAST);
	}

	/** Passes the call on to the interval panel's {@code focusPositions()}. */
	public void focusPositions() {
		intervalPanel.focusPositions();
	}

	/** Gets whether the direction checkbox is checked. */
	public boolean isReversed() {
		return reverseCheck.isSelected();
	}

	/** Gets the current value of the {@link #loopSpinner}. */
	public int getLoops() {
		return loopSpinner.getValue();
	}

	/** Widens the panel and shows the match panel. */
	public void showExpanded() {
		// Widen first so the match panel, once shown, has room in the east slot.
		this.setSize(wideWidth, 76);
		this.matchPanel.setVisible(true);
	}

	/** Makes the bottom panel visible. */
	public void showBottom() {
		this.symbolColorPanel.setVisible(true);
	}

	/**
	 * Gets the command name to use when relaying the events triggered by this panel; currently this returns
	 * the value of {@code StringResources.getString("toolPanelCommandToString.1")}.
	 */
	@Override
	public String commandName() {
		return StringResources.getString("toolPanelCommandToString.1");
	}
}
