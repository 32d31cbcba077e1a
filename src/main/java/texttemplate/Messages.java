package texttemplate;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

import app.console.ConsolePanel;
import app.core.AppWindow;
import app.fontchooser.DockablePanel;
import app.track.ListenerRegistry;
import stage.StageWindowPanel;

/**
 * The tool bar of the main view: the editing tools (texttemplate.Tool buttons) in groups, the one
 * that is active, and switching between them. MainView and StartupManager know it under this name.
 */
public class Messages extends DockablePanel {
	private final Vector<Tool> tools = new Vector<Tool>();
	private final JPanel buttons = new JPanel();
	private JPanel group;
	private final int iconSize;
	private Tool activeTool;
	private boolean floating = true;
	private int position = -1;
	/**
	 * Button columns per group; 2 until setStyle changes it.
	 */
	private int style = 2;
	private int lineHeight;
	private ConsolePanel owner;

	public Messages(StageWindowPanel workArea, ListenerRegistry sceneView, AppWindow app) {
		super("ToolBar", defaultRaised, app);
		iconSize = app.getAppSettings().getDisplayInt("ToolBarIconSize", 24);
		// The docked row height starts at the floating button size; e.g. icon size 24 gives 28.
		lineHeight = iconSize + 4;
		buttons.setOpaque(false);
		buttons.setLayout(new BoxLayout(buttons, BoxLayout.Y_AXIS));
		setContentPanel(buttons);
		// Creates the first, empty group, so addTool always has one to fill.
		endGroup();
	}

	/** Adds the tool's button to the current group. */
	public void addTool(Tool tool) {
		tools.add(tool);
		// Floating buttons are square (icon plus 4); docked ones take the line height as their
		// height.
		tool.setPreferredSize(new Dimension(iconSize + 4, floating ? iconSize + 4 : lineHeight));
		group.add(tool);
		buttons.revalidate();
	}

	/** Closes the current group of buttons; later tools start a new one below a gap. */
	public void endGroup() {
		// An empty current group is reused, so repeated calls add neither empty groups nor extra
		// gaps.
		if (group != null && group.getComponentCount() == 0)
			return;
		if (group != null)
			buttons.add(Box.createVerticalStrut(6));
		// Zero rows lets GridLayout grow downwards; e.g. 5 tools in 2 columns make 3 rows.
		group = new JPanel(new GridLayout(0, style, 1, 1));
		group.setOpaque(false);
		buttons.add(group);
	}

	public Tool getTool(String name) {
		for (Tool tool : tools)
			if (name != null && name.equals(tool.getToolName()))
				return tool;
		return null;
	}

	/**
	 * Returns the internal list itself, not a copy.
	 */
	public Vector getTools() {
		return tools;
	}

	public int getToolCount() {
		return tools.size();
	}

	public int getIconSize() {
		return iconSize;
	}

	/** A tool's button was used: it becomes the active tool when it stays selected. */
	public void selectTool(Tool tool) {
		// Deselecting a tool that is not the active one leaves the active tool as it is.
		if (tool.isSelected())
			activeTool = tool;
		else if (activeTool == tool)
			activeTool = null;
		repaint();
	}

	/** Makes the named tool the active one; with activate it is started when not running yet. */
	public void activateTool(String name, boolean activate) {
		Tool tool = getTool(name);
		if (tool == null)
			return;
		// Starts the tool only when asked and not already selected; selectTool then records it as
		// active only if it ended up selected.
		if (activate && !tool.isSelected())
			tool.activate();
		selectTool(tool);
	}

	/** Finishes the work of the running tool and leaves no tool active. */
	public void endActiveTool() {
		for (Tool tool : tools) {
			// A tool that is busy with a drag completes it before it is stopped; cancel skips this
			// step.
			if (tool.isBusy())
				tool.finishDrag();
			tool.deactivate();
		}
		activeTool = null;
		repaint();
	}

	/** Drops the work of the running tool (no undo step) and leaves no tool active. */
	public void cancel() {
		for (Tool tool : tools)
			tool.deactivate();
		activeTool = null;
		repaint();
	}

	/** After a new drill or page layout: every tool is stopped and its state reset. */
	public void resetTools() {
		// cancel, not endActiveTool: running work is dropped, not finished.
		cancel();
		// Runs after deactivation, so no tool is left selected.
		for (Tool tool : tools)
			tool.setSelected(false);
	}

	/** Reloads the tool icons at the current size. */
	public void refresh() {
		for (Tool tool : tools)
			tool.refreshIcon();
		revalidate();
		repaint();
	}

	/**
	 * Floating: the bar stands on its own (main view or its own window) with its handle, groups
	 * stacked; docked in a console tab: no handle, groups side by side in rows of the line height.
	 */
	public void setFloating(boolean floating) {
		this.floating = floating;
		setHandleVisible(floating);
		// Raised only while floating, and then only when the default is raised.
		setRaised(floating && defaultRaised);
		relayout();
	}

	public boolean isFloating() {
		return floating;
	}

	/** Index of the tab the bar holds in its owner console; -1 when it is in no tab. */
	public void setPosition(int position) {
		this.position = position;
	}

	public int getPosition() {
		return position;
	}

	/** The number of button columns in each group. */
	public void setStyle(int style) {
		// Values below 1 become 1, because GridLayout refuses zero columns together with zero
		// rows.
		this.style = Math.max(1, style);
		relayout();
	}

	public int getStyle() {
		return style;
	}

	/** Height of a button row while docked; the floating bar uses the icon size. */
	public void setLineHeight(int lineHeight) {
		this.lineHeight = lineHeight;
		relayout();
	}

	public int getLineHeight() {
		return lineHeight;
	}

	/** The console panel the bar is docked in, or null. */
	public void setOwner(ConsolePanel owner) {
		this.owner = owner;
	}

	public ConsolePanel getOwner() {
		return owner;
	}

	/** Leaves the tab or window the bar was shown in; it can be placed again afterwards. */
	public void close() {
		position = -1;
		// Only a DetachedToolBar is disposed; when the bar sits in the main frame, that window is
		// left open.
		java.awt.Window window = javax.swing.SwingUtilities.getWindowAncestor(this);
		if (window instanceof DetachedToolBar)
			window.dispose();
	}

	private void relayout() {
		// A new BoxLayout every time, since a BoxLayout's axis is fixed when it is made.
		buttons.setLayout(new BoxLayout(buttons, floating ? BoxLayout.Y_AXIS : BoxLayout.X_AXIS));
		for (java.awt.Component c : buttons.getComponents())
			if (c instanceof JPanel && ((JPanel) c).getLayout() instanceof GridLayout)
				((GridLayout) ((JPanel) c).getLayout()).setColumns(style);
		for (Tool tool : tools)
			tool.setPreferredSize(new Dimension(iconSize + 4, floating ? iconSize + 4 : lineHeight));
		buttons.revalidate();
		repaint();
	}

	public void restoreLayout() {
		loadPosition();
	}

	/** Floating in the main view: sized to its buttons, at the left edge, centred in height. */
	@Override
	public void onUnplaced() {
		setSize(getPreferredSize());
		// 5 px from the left edge and never above y = 20; e.g. a parent 600 high and a bar 200
		// high give y = 200.
		setLocation(5, Math.max(20, (getParent().getHeight() - getHeight()) / 2));
	}
}
