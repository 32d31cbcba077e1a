/*
 * Control strip for the morph tool with three areas: a row of toggle boxes, a side column of
 * label, del-half button, hint and reset button, and accept and revert buttons along the bottom.
 * Each control gets its own small ActionListener class holding a back-reference to this panel, and
 * those listeners read the package-visible host and box fields when fired. Toggle changes reach
 * the host through putBoolean and button presses through resetInt. The accept button writes the
 * box states into the app settings, and the host constructor restores them from there after the
 * layout is built.
 */
package R;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import app.core.StringResources;
import app.sylanex.AcceptButton;
import app.sylanex.ControlPanel;
import app.sylanex.SmallButton;
import app.sylanex.SmallLabel;
import app.sylanex.TinyButton;
import app.widgets.ScaledLabel;
import layout.AlignedFlowLayout;
import layout.ColumnLayout;

public class MorphToolPanel extends ToolPanel
{
	/**
	 * Package-visible so the action classes can reach it, and stays null when the no-argument
	 * constructor is used.
	 */
	ControlPanel host;

	private AcceptButton acceptButton;

	private final SmallButton delHalfButton = new SmallButton();

	/**
	 * Package-visible boxes are read by their own listeners and by SaveOptionsAction.
	 */
	final TinyButton curvedPathBox = new TinyButton();

	final TinyButton showBridgesBox = new TinyButton();

	private final SmallButton revertButton = new SmallButton();

	private final SmallLabel morphLabel = new SmallLabel();

	/**
	 * Set unselected by the host constructor, which reads no stored value for it, and
	 * SaveOptionsAction stores false for it.
	 */
	private final TinyButton lockIntervalBox = new TinyButton();

	final TinyButton showSymbolsBox = new TinyButton();

	private final JPanel checkPanel = new JPanel();

	private final AlignedFlowLayout checkLayout = new AlignedFlowLayout();

	private final JPanel bottomPanel = new JPanel();

	private final JPanel sidePanel = new JPanel();

	private final BorderLayout mainLayout = new BorderLayout();

	private final JPanel centerPanel = new JPanel();

	private final BorderLayout bottomLayout = new BorderLayout();

	private final ColumnLayout centerLayout = new ColumnLayout();

	private final ScaledLabel hintLabel = new ScaledLabel();

	private final SmallButton resetButton = new SmallButton();

	private final JPanel northPanel = new JPanel();

	private final BorderLayout sideLayout = new BorderLayout();

	private final AlignedFlowLayout northLayout = new AlignedFlowLayout();

	private final Border emptyBorder = BorderFactory.createEmptyBorder(3, 3, 3, 3);

	final TinyButton relocHandleBox = new TinyButton();

	/**
	 * Builds the layout without a host, so host stays null, and every listener wired in
	 * buildLayout reads panel.host when it fires.
	 */
	public MorphToolPanel()
	{
		try
		{
			acceptButton = new AcceptButton();
			buildLayout();
		}
		catch (Exception e1)
		{
			e1.printStackTrace();
		}
	}

	public MorphToolPanel(ControlPanel host)
	{
		try
		{
			//  1. Assign internal references.
			this.host = host;
			//  2. Instantiate and layout panels.
			acceptButton = new AcceptButton(this.host);
			// The accept button must exist before this call, because buildLayout attaches
			// SaveOptionsAction to it and places it in the bottom panel.
			buildLayout();

			//  3. Set components' initial state.
			showSymbolsBox.setSelected(this.host.getApp().getAppSettings().getControlPanelBool("AllTools", "ShowSymbols", false));
			// Runs after buildLayout, so stored values replace the selections it set. Fallbacks
			// are false for ShowSymbols and RelocHandle and true for ShowBridges and CurvedPath.
			showBridgesBox.setSelected(this.host.getApp().getAppSettings().getControlPanelBool("AllTools", "ShowBridges", true));
			curvedPathBox.setSelected(this.host.getApp().getAppSettings().getControlPanelBool("MorphTool", "CurvedPath", true));
			lockIntervalBox.setSelected(false);
			relocHandleBox.setSelected(this.host.getApp().getAppSettings().getControlPanelBool("MorphTool", "RelocHandle", false));
		}
		catch (Exception e1)
		{
			// Errors are only printed, so a failure partway leaves the remaining boxes at their
			// buildLayout state.
			e1.printStackTrace();
		}
	}

	private void buildLayout()
	{
		setLayout(mainLayout);
		// Fixed starting size of 275 by 126, inside which the side column is held at 120 wide.
		setSize(new Dimension(275, 126));

		relocHandleBox.setText(StringResources.getString("toolPanels.MorphToolPanel.8"));
		relocHandleBox.setOpaque(false);
		// Added to northPanel before the label, button and hint, so it comes first in that flow
		// row.
		northPanel.add(relocHandleBox);

		morphLabel.setText(StringResources.getString("toolPanels.MorphToolPanel.9"));
		// 1. Del Half button.
		delHalfButton.setText(StringResources.getString("toolPanels.MorphToolPanel.10"));
		// All three SmallButtons get a fixed width of 120, the same width given to sidePanel.
		delHalfButton.setFixedWidth(120);
		delHalfButton.setToolTipText(StringResources.getString("toolPanels.MorphToolPanel.11"));
		delHalfButton.addActionListener(new DelHalfAction(this));

		//	2. Save Options button.
		acceptButton.addActionListener(new SaveOptionsAction(this));
		relocHandleBox.addActionListener(new RelocHandleAction(this));
		// 3. Curved path box.
		curvedPathBox.setText(StringResources.getString("toolPanels.MorphToolPanel.24"));
		// Preselected here, and in the host constructor the stored CurvedPath value then overrides
		// it.
		curvedPathBox.setSelected(true);
		curvedPathBox.setOpaque(false);
		curvedPathBox.setToolTipText(StringResources.getString("toolPanels.MorphToolPanel.25"));
		curvedPathBox.addActionListener(new CurvedPathAction(this));
		// 4. Show bridges box.
		showBridgesBox.setText(StringResources.getString("toolPanels.MorphToolPanel.27"));
		showBridgesBox.setSelected(true);
		showBridgesBox.setOpaque(false);
		showBridgesBox.setToolTipText(StringResources.getString("toolPanels.MorphToolPanel.28"));
		showBridgesBox.addActionListener(new ShowBridgesAction(this));
		// 5. Lock interval box.
		lockIntervalBox.setText(StringResources.getString("toolPanels.MorphToolPanel.30"));
		lockIntervalBox.setOpaque(false);
		lockIntervalBox.setToolTipText(StringResources.getString("toolPanels.MorphToolPanel.31"));
		lockIntervalBox.addActionListener(new IntervalLockAction(this));
		// 6. Revert button.
		revertButton.setText(StringResources.getString("toolPanels.MorphToolPanel.33"));
		revertButton.setFixedWidth(120);
		revertButton.setToolTipText(StringResources.getString("toolPanels.MorphToolPanel.34"));
		revertButton.addActionListener(new MorphRevertAction(this));
		// 7. Reset button.
		resetButton.setText(StringResources.getString("toolPanels.MorphToolPanel.36"));
		resetButton.setFixedWidth(120);
		resetButton.setToolTipText(StringResources.getString("toolPanels.MorphToolPanel.37"));
		resetButton.addActionListener(new ResetAction(this));
		// 8. Show symbols box.
		showSymbolsBox.setText(StringResources.getString("toolPanels.MorphToolPanel.39"));
		showSymbolsBox.setOpaque(false);
		showSymbolsBox.setToolTipText(StringResources.getString("toolPanels.MorphToolPanel.40"));
		showSymbolsBox.addActionListener(new ShowSymbolsAction(this));

		checkPanel.setLayout(checkLayout);
		bottomPanel.setLayout(bottomLayout);
		// Zero gaps keep the four toggle boxes packed tightly in their flow rows.
		checkLayout.setHgap(0);
		checkLayout.setVgap(0);
		sidePanel.setLayout(sideLayout);
		centerPanel.setLayout(centerLayout);
		hintLabel.setFont(new Font("Dialog", Font.PLAIN, 9));
		hintLabel.setHorizontalAlignment(SwingConstants.CENTER);
		hintLabel.setText(StringResources.getString("toolPanels.MorphToolPanel.43"));
		hintLabel.setVerticalAlignment(SwingConstants.BOTTOM);
		northPanel.setLayout(northLayout);
		northLayout.setHgap(0);
		northLayout.setVgap(0);
		// Width is capped at 120 with unbounded height and a preferred size of 120 by 68, which
		// keeps the side column narrow in the center column.
		sidePanel.setMaximumSize(new Dimension(120, Integer.MAX_VALUE));
		sidePanel.setOpaque(false);
		sidePanel.setPreferredSize(new Dimension(120, 68));
		setBorder(emptyBorder);
		setOpaque(false);
		bottomPanel.setOpaque(false);
		checkPanel.setOpaque(false);
		northPanel.setOpaque(false);
		centerPanel.setOpaque(false);

		northPanel.add(morphLabel);
		northPanel.add(delHalfButton);
		northPanel.add(hintLabel);

		// centerPanel stacks the check row above the side column, whose north holds the label,
		// del-half button and hint and whose south holds the reset button.
		centerPanel.add(checkPanel);
		centerPanel.add(sidePanel);
		checkPanel.add(curvedPathBox);
		checkPanel.add(lockIntervalBox);
		checkPanel.add(showBridgesBox);
		checkPanel.add(showSymbolsBox);
		// Accept sits at the bottom left and revert at the bottom right, and the bottom panel
		// fills the south of the main BorderLayout.
		bottomPanel.add(acceptButton, BorderLayout.WEST);
		add(bottomPanel, BorderLayout.SOUTH);
		add(centerPanel, BorderLayout.CENTER);
		bottomPanel.add(revertButton, BorderLayout.EAST);
		sidePanel.add(northPanel, BorderLayout.NORTH);
		sidePanel.add(resetButton, BorderLayout.SOUTH);
	}

	/**
	 * Each getter reports the live selection of its box, not the stored setting.
	 */
	public boolean isShowSymbols()
	{
		return (showSymbolsBox.isSelected());
	}

	public boolean isRelocHandle()
	{
		return (relocHandleBox.isSelected());
	}

	public boolean isCurvedPath()
	{
		return (curvedPathBox.isSelected());
	}

	public boolean isLockInterval()
	{
		return (lockIntervalBox.isSelected());
	}

	public boolean isShowBridges()
	{
		return (showBridgesBox.isSelected());
	}

	/**
	 * Lets callers enable or disable the reset button, whose listener sends "Reset" to the host.
	 */
	public void setResetEnabled(boolean enabled)
	{
		resetButton.setEnabled(enabled);
	}

	@Override
	public String commandName()
	{
		return (StringResources.getString("toolPanelCommandToString.1"));
	}
}
