/*
 * Accepts only names ending in .grd, in any letter case, and rejects null names.
 */
package app.filedialog;

import java.io.File;
import java.io.FilenameFilter;

import app.core.StringResources;

class NewFileDialogFileFilter implements FilenameFilter
{
	final DrillWizard owner;

	NewFileDialogFileFilter( final DrillWizard owner )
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

		// toLowerCase uses the default locale, so "MAP.GRD" passes.
		return name.toLowerCase().endsWith( ".grd" );
	}

	public String getDescription()
	{
		return StringResources.getString( "drill.NewFileDialog.51" );
	}
}
