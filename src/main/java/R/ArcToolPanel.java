/*
 * Builds the tool panel for arc objects: an interval panel above a title label and point-count
 * field, an accept button and symbol-colour panel along the bottom, and a match panel on the east
 * side. The controller-taking constructor hands the shared ControlPanel to every sub-panel and
 * then hides the match and symbol-colour panels, which expand and showEastPanel reveal later.
 * Clicks and key releases in the point field go through ArcClickListener and ArcKeyListener, which
 * reach back into this panel's controller and pointField fields.
 */
package R;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.Border;

import app.core.StringResources;
import app.sylanex.AcceptButton;
import app.sylanex.ArrowKeyField;
import app.sylanex.ControlPanel;
import app.sylanex.IntervalPanel;
import app.sylanex.MatchPanel;
import app.sylanex.SmallLabel;
import app.sylanex.SymbolColorPanel;
import config.WindowUtils;
import layout.AlignedFlowLayout;
import layout.ColumnLayout;

/**
 * ArcToolPanel embeds specific controlPanel components for
 * Arc objects
 */
public class ArcToolPanel extends ToolPanel
{
	/* ======================= Fields ========================= */


	// default width of the panel
	private int width = 350;
	// width of the panel once expanded
	private int expandedWidth = 550 - 100;

	public IntervalPanel intervalPanel;
	public SymbolColorPanel symbolColorPanel;
	public MatchPanel matchPanel;
	public AcceptButton acceptButton;
	/**
	 * Passed to the accept, interval, match and symbol-colour panels when the controller
	 * constructor is used; the no-argument constructor leaves it null.
	 */
	ControlPanel controller = null;

	/**
	 * Package-visible so ArcKeyListener can read its value; initLayout sets its width to 35.
	 */
	final ArrowKeyField pointField = new ArrowKeyField();

	private final SmallLabel titleLabel = new SmallLabel();

	// Panels for subcomponents
	private final JPanel southPanel = new JPanel();
	private final JPanel labelRow = new JPanel();

	private final JPanel centerPanel = new JPanel();

	// Layouts for panels
	private final BorderLayout mainLayout = new BorderLayout();
	private final JPanel mainPanel = new JPanel();
	private final ColumnLayout centerLayoutBox = new ColumnLayout();
	private final BorderLayout bottomLayout = new BorderLayout();
	private final BorderLayout southLayout = new BorderLayout();
	private final JPanel pointPanel = new JPanel();
	private final AlignedFlowLayout pointLayout = new AlignedFlowLayout();

	private final Border panelBorder = BorderFactory.createEmptyBorder(3, 3, 3, 3);


	/* ================== Construction & Initialization ================= */

	public ArcToolPanel()
	{
		super();
		try
		{
			acceptButton = new AcceptButton();
			intervalPanel = new IntervalPanel();

			matchPanel = new MatchPanel();
			symbolColorPanel = new SymbolColorPanel();
			initLayout();

		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public ArcToolPanel(ControlPanel controller)
	{
		super();
		try
		{
			this.controller = controller;
			acceptButton = new AcceptButton(this.controller);
			intervalPanel = new IntervalPanel(this.controller);
			matchPanel = new MatchPanel(this.controller);
			symbolColorPanel = new SymbolColorPanel(this.controller);
			// On macOS the expanded width drops from 450 (550 - 100) to 406; the no-argument
			// constructor always keeps 450.
			if (WindowUtils.isMacOS())
				expandedWidth = 406;
			initLayout();
			// Hidden only after initLayout has added them; expand later shows the match panel and
			// showEastPanel the symbol-colour panel.
			matchPanel.setVisible(false);
			symbolColorPanel.setVisible(false);

		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Component initialization.
	 */
	private void initLayout()
	{
		setLayout(mainLayout);

		// The panel starts at 350 by 76; expand keeps the 76 height and changes only the width.
		setSize(width, 76);

		pointField.setWidth(35);
		// A click sends the DataPoints status to the controller, and each key release stores the
		// field's current value under DataPoints.
		pointField.addMouseListener(new ArcClickListener(this));
		pointField.addKeyListener(new ArcKeyListener(this));

		titleLabel.setText(StringResources.getString("toolPanels.ArcToolPanel.2"));

		centerPanel.setLayout(centerLayoutBox);
		mainPanel.setLayout(bottomLayout);
		southPanel.setLayout(southLayout);
		labelRow.setLayout(pointLayout);

		pointLayout.setHgap(0);		//  no gaps between the label and the point field
		pointLayout.setVgap(0);

		setBackground(Color.pink);
		setBorder(panelBorder);
		setOpaque(false);
		centerPanel.setOpaque(false);
		mainPanel.setOpaque(false);
		labelRow.setOpaque(false);
		southPanel.setOpaque(false);
		pointPanel.setOpaque(false);

		// labelRow holds the title and the field's wrapper panel, and is stacked under the
		// interval panel by centerPanel's column layout.
		labelRow.add(titleLabel);
		labelRow.add(pointPanel);
		pointPanel.add(pointField);

		centerPanel.add(intervalPanel, null);
		centerPanel.add(labelRow, null);

		mainPanel.add(centerPanel, BorderLayout.CENTER);
		mainPanel.add(southPanel, BorderLayout.SOUTH);

		southPanel.add(symbolColorPanel, BorderLayout.EAST);
		southPanel.add(acceptButton, BorderLayout.WEST);

		add(mainPanel, BorderLayout.CENTER);
		// The match panel sits east of everything else, so the extra width set in expand makes
		// room for it.
		add(matchPanel, BorderLayout.EAST);
	}

	/* ================== Public Methods ================== */


	public void resetData()
	{
		// Only the interval panel is reset; the point field keeps its value.
		intervalPanel.focusPositions();
	}


	/**
	 * Widens the panel and shows the east panel.
	 */
	public void expand()
	{
		setSize(expandedWidth, 76);
		matchPanel.setVisible(true);
	}

	public void showEastPanel()
	{
		symbolColorPanel.setVisible(true);
	}

	public void setPointSize(int i)
	{
		// setValue raises no key event, so ArcKeyListener does not push this value to the
		// controller.
		pointField.setValue(i);
	}

	@Override
	public String commandName()
	{
		// Uses the same string key as BezierToolPanel, while the ToolPanel default uses a
		// different one.
		return StringResources.getString("toolPanelCommandToString.1");
	}
}
