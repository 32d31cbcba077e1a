/*
 * Tool panel that packs interval, lock, match and symbol-color subpanels and an accept button into
 * one bordered strip 76 pixels high. The host-taking constructor passes the ControlPanel to every
 * subpanel, then hides the match and symbol-color panels. Callers reveal those two later through
 * showPrimary and showSecondary. The query and commitAdjust just forward to hvLockPanel and
 * intervalPanel.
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
import app.sylanex.HVLockPanel;
import app.sylanex.IntervalPanel;
import app.sylanex.MatchPanel;
import app.sylanex.SymbolColorPanel;
import layout.ColumnLayout;

public class CombinedToolPanel extends ToolPanel
{
	private int defaultWidth = 350;

	private int expandedWidth = 450;

	public IntervalPanel intervalPanel;

	public SymbolColorPanel symbolColorPanel;

	public MatchPanel matchPanel;

	/**
	 * Stays null when the no-argument constructor is used, which builds the subpanels without a
	 * host.
	 */
	private ControlPanel host = null;

	private HVLockPanel hvLockPanel;

	private AcceptButton acceptButton;

	private final BorderLayout mainLayout = new BorderLayout();

	private final JPanel leftPanel = new JPanel();

	private final JPanel bottomPanel = new JPanel();

	private final JPanel spacerPanel = new JPanel();

	private final ColumnLayout leftLayout = new ColumnLayout();

	private final ColumnLayout bottomLayout = new ColumnLayout();

	private final JPanel rightPanel = new JPanel();

	private final JPanel centerPanel = new JPanel();

	private final BorderLayout centerLayout = new BorderLayout();

	private final BorderLayout rightLayout = new BorderLayout();

	private final Border emptyBorder = BorderFactory.createEmptyBorder(3, 3, 3, 3);

	public CombinedToolPanel()
	{
		try
		{
			symbolColorPanel = new SymbolColorPanel();
			matchPanel = new MatchPanel();
			intervalPanel = new IntervalPanel();
			hvLockPanel = new HVLockPanel();
			acceptButton = new AcceptButton();
			layoutComponents();
		}
		catch (Exception e)
		{
			// Errors are printed and swallowed, so subpanels not yet created stay null and the
			// layout may be incomplete.
			e.printStackTrace();
		}
	}

	public CombinedToolPanel(ControlPanel host)
	{
		try
		{
			this.host = host;
			symbolColorPanel = new SymbolColorPanel(this.host);
			matchPanel = new MatchPanel(this.host);
			intervalPanel = new IntervalPanel(this.host);
			hvLockPanel = new HVLockPanel(this.host);
			acceptButton = new AcceptButton(this.host);
			layoutComponents();
			// Hidden after layoutComponents has added them, so they stay in the component tree and
			// only need setVisible to appear.
			matchPanel.setVisible(false);
			symbolColorPanel.setVisible(false);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void layoutComponents()
	{
		setLayout(mainLayout);
		// Starts at defaultWidth (350) by 76, and showPrimary later widens it to expandedWidth
		// (450) at the same height.
		setSize(defaultWidth, 76);

		leftPanel.setLayout(leftLayout);
		centerPanel.setLayout(centerLayout);
		rightPanel.setLayout(rightLayout);

		setBackground(Color.pink);
		setBorder(emptyBorder);
		setOpaque(false);
		intervalPanel.setOpaque(false);
		rightPanel.setOpaque(false);
		hvLockPanel.setOpaque(false);
		matchPanel.setOpaque(false);
		centerPanel.setOpaque(false);
		leftPanel.setOpaque(false);
		bottomPanel.setOpaque(false);
		spacerPanel.setOpaque(false);
		symbolColorPanel.setOpaque(false);

		// The east side holds only the match panel, while the center stacks the interval and lock
		// panels above a bottom column of accept button, spacer and symbol-color panel.
		rightPanel.add(matchPanel, BorderLayout.CENTER);
		leftPanel.add(intervalPanel);
		leftPanel.add(hvLockPanel);

		bottomPanel.setLayout(bottomLayout);
		bottomPanel.add(acceptButton);
		bottomPanel.add(spacerPanel);
		bottomPanel.add(symbolColorPanel);

		centerPanel.add(leftPanel, BorderLayout.CENTER);
		centerPanel.add(bottomPanel, BorderLayout.SOUTH);

		add(rightPanel, BorderLayout.EAST);
		add(centerPanel, BorderLayout.CENTER);
	}

	/**
	 * Answers with the lock state of hvLockPanel.
	 */
	public boolean isPathSelected()
	{
		return hvLockPanel.isLocked();
	}

	public void commitAdjust()
	{
		intervalPanel.focusPositions();
	}

	/**
	 * Reveals the east-side match panel and widens the panel from 350 to 450 pixels to make room
	 * for it.
	 */
	public void showPrimary()
	{
		matchPanel.setVisible(true);
		setSize(expandedWidth, 76);
	}

	/**
	 * Reveals the symbol-color panel without changing the panel size.
	 */
	public void showSecondary()
	{
		symbolColorPanel.setVisible(true);
	}

	@Override
	public String commandName()
	{
		return (StringResources.getString("toolPanelCommandToString.1"));
	}
}
