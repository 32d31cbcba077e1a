/*
 * Accepts file names ending in either of the two drill extensions and supplies a localized
 * description for the filter.
 */
package app.filedialog;

import java.io.File;
import java.io.FilenameFilter;

import app.core.StringResources;
import config.FileUtils;

class DrillFileFilter implements FilenameFilter
{
	final SaveFileDialog2 owner;

	DrillFileFilter( final SaveFileDialog2 owner )
	{
		this.owner = owner;
	}

	@Override
	public boolean accept( File dir, String name )
	{
		if( name == null )
		{
			return false;
		}

		// The non-short-circuit | evaluates both checks, but the result is the same as with ||; a
		// null name was already rejected.
		return FileUtils.hasExtension( name, ".3dj" )
			| FileUtils.hasExtension( name, ".3dz" );
	}

	public String getDescription()
	{
		return StringResources.getString( "drill.SaveFileDialog.1" );
	}
}
