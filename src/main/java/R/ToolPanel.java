package R;

import javax.swing.JPanel;

import app.core.StringResources;

/**
 * ToolPanel (superclass for specific tool panels) extends JPanel
 */
public class ToolPanel extends JPanel
{
	/*
	 * Returns the command name of this panel.
	 */
	public String commandName()
	{
		// Default name; ArcToolPanel and BezierToolPanel override it with another resource.
		return StringResources.getString("toolPanelCommandToString.2");
	}

	/** Called by the tool after its panel is shown; panels that resize to their content override it. */
	public void onShown()
	{
	}
}
