package app.filedialog;

import app.core.AppWindow;
import py3d.MainView;

/**
 * The new-drill wizard as DrillFiler.importDrill uses it: shown for the current drill only, so
 * the list holds that one drill and choosing it copies from the current drill.
 */
public class NewDrillDialog extends DrillWizard
{
	private String drillName;

	public NewDrillDialog( MainView display, AppWindow settings )
	{
		super( display, settings );
	}

	/** The name of the current drill, listed as the source to copy from. */
	public void setDrillName( String name )
	{
		drillName = name;
	}

	/** Shows the wizard modally; true when the user confirmed it. */
	public boolean isConfirmed()
	{
		// Each call shows the wizard again; call setDrillName first.
		return showForSingleFile( drillName );
	}

	/** The chosen preset, or else the chosen template grid file. */
	public String getGridPath()
	{
		// A preset wins over a chosen grid file.
		return isPresetSelected() ? getPresetPath() : getSelectedFile();
	}

	/**
	 * The wizard has no choice to open another drill file; a listed drill is always copied from
	 * the current drill.
	 */
	public boolean isOpenExisting()
	{
		return false;
	}

	/** The drill file a new drill would be opened from: none, see isOpenExisting. */
	public String getSourcePath()
	{
		return null;
	}

	public int getPageCount()
	{
		return getSizeValue();
	}

	public boolean isCopyFromCurrent()
	{
		return isListMode();
	}

	/** The page of the current drill to start from; -1 means the last page. */
	public int getSourcePage()
	{
		return getOffset();
	}
}
