/*
 * Builds the tool panel for Bezier curve objects: an interval panel over a title label and a
 * delete-last button, an accept button and symbol-colour panel below them, and a match panel on
 * the east side. The controller constructor passes the shared ControlPanel to each sub-panel and
 * then hides the match and symbol-colour panels, which expand and showEastPanel reveal again. The
 * delete-last button reaches the controller through DelLastHandleListener3, which reads this
 * panel's controller field, and setBezierEnabled turns that button on or off.
 */
package R;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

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
 * BezierToolPanel embeds specific controlPanel components for
 * Bezier curve objects
 */
public class BezierToolPanel extends ToolPanel
{

	/* ======================= Fields ========================= */

	// default width of the panel
	private int width = 360 + 10;
	// width of the panel once expanded
	private int expandedWidth = 460 + 10;
	/**
	 * Used only as the fixed width of the delete-last button.
	 */
	private int pointSize = 50;

	public IntervalPanel intervalPanel;
	public SymbolColorPanel symbolColorPanel;
	public MatchPanel matchPanel;
	/**
	 * Package-visible for DelLastHandleListener3; null under the no-argument constructor, which
	 * also builds its sub-panels without a controller.
	 */
	ControlPanel controller;


	private AcceptButton acceptButton;
	private SmallButton deleteLastButton = new SmallButton();
	private SmallLabel titleLabel = new SmallLabel();

	// Panels for subcomponents
	private BorderLayout mainLayout = new BorderLayout();
	private JPanel centerPanel = new JPanel();
	private JPanel canvasPanel = new JPanel();
	private JPanel southPanel = new JPanel();

	private BorderLayout canvasLayout = new BorderLayout();
	private BorderLayout southLayout = new BorderLayout();
	private JPanel buttonPanel = new JPanel();
	private AlignedFlowLayout buttonLayout = new AlignedFlowLayout();
	private ColumnLayout canvasLayoutB = new ColumnLayout();
	private Border panelBorder = BorderFactory.createEmptyBorder(3, 3, 3, 3);


	/* ================== Construction & Initialization ================= */

	public BezierToolPanel()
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

	public BezierToolPanel(ControlPanel controller)
	{
		super();
		try
		{
			this.controller = controller;
			acceptButton = new AcceptButton(this.controller);
			intervalPanel = new IntervalPanel(this.controller);
			matchPanel = new MatchPanel(this.controller);
			symbolColorPanel = new SymbolColorPanel(this.controller);
			// Unlike ArcToolPanel there is no macOS width change, so expand always widens to 470.
			initLayout();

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

		// Starts at 370 by 76; expand changes only the width, to 470.
		setSize(width, 76);

		deleteLastButton.setFixedWidth(pointSize);
		deleteLastButton.setText(StringResources.getString("toolPanels.BezierToolPanel.0"));
		deleteLastButton.setToolTipText(StringResources.getString("toolPanels.BezierToolPanel.1"));
		// Pressing it sends DelLastHandle to the controller's resetInt.
		deleteLastButton.addActionListener(new DelLastHandleListener3(this));

		titleLabel.setText(StringResources.getString("toolPanels.BezierToolPanel.3"));

		centerPanel.setLayout(canvasLayout);
		southPanel.setLayout(southLayout);
		buttonPanel.setLayout(buttonLayout);
		buttonLayout.setHgap(0);	//  no gaps between the label and the button
		buttonLayout.setVgap(0);
		canvasPanel.setLayout(canvasLayoutB);

		// Gives the column holding the interval panel and the button row a preferred size of 350
		// by 76.
		canvasPanel.setPreferredSize(new Dimension(350, 76));

		setBackground(Color.pink);
		setBorder(panelBorder);
		setOpaque(false);
		centerPanel.setOpaque(false);
		canvasPanel.setOpaque(false);
		buttonPanel.setOpaque(false);
		southPanel.setOpaque(false);

		centerPanel.add(canvasPanel, BorderLayout.CENTER);

		buttonPanel.add(titleLabel);
		buttonPanel.add(deleteLastButton);

		canvasPanel.add(intervalPanel);
		canvasPanel.add(buttonPanel);

		centerPanel.add(southPanel, BorderLayout.SOUTH);

		southPanel.add(acceptButton, BorderLayout.WEST);
		// Placed WEST rather than CENTER as in ArcToolPanel, so the column keeps its preferred
		// width and the match panel sits beside it on the east.
		add(centerPanel, BorderLayout.WEST);
		add(matchPanel, BorderLayout.EAST);

		// Added after the top-level components; BorderLayout places it by its EAST constraint, so
		// the order of adds does not change where it appears.
		southPanel.add(symbolColorPanel, BorderLayout.EAST);
	}

	/* ================== Public Methods ================== */

	public void resetData()
	{
		// Only the interval panel is reset; the delete-last button's enabled state is left alone.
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

	public void setBezierEnabled(boolean enabled)
	{
		// Affects only the delete-last button; the accept button and the sub-panels keep their
		// state.
		deleteLastButton.setEnabled(enabled);
	}

	@Override
	public String commandName()
	{
		// Same key as ArcToolPanel's commandName; ToolPanel's default returns a different one.
		return StringResources.getString("toolPanelCommandToString.1");
	}

}
