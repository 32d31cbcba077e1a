package R;

/** Base class for tool panels with selection, tracking, curve and option settings. */
public abstract class ToolPanelControls extends ToolPanel {

	public abstract void clear();

	public abstract boolean isSelected();

	public abstract void setSelected(boolean state);

	public abstract boolean isTracking();

	public abstract void setTracking(boolean state);

	public abstract boolean isCurved();

	public abstract void setCurved(boolean state);

	/**
	 * The option value is an int index whose meaning each subclass defines.
	 */
	public abstract void setOption(boolean state, int option);

	/**
	 * Each subclass sets its mode by name.
	 */
	public abstract void setMode(String modeName);
}
