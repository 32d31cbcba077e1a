/*
 * A Vector of ViewAsset built from an ini file, with one asset per section whose name
 * FileUtils.hasPrefix matches with "eqp". It offers lookups by ID and group and a pass that
 * applies textures to every asset.
 */
package app.camera;

import config.FileUtils;
import config.IniFile;

import java.util.Iterator;
import java.util.Vector;

public class ViewAssetList extends Vector<ViewAsset>
{
	AppConfig app;

	///////////////////////////////////
	//  Initialize
	
	public ViewAssetList(AppConfig app)
	{
		this.app = app;
	}

	void load(IniFile ini)
	{
		// empty list
		this.removeAllElements();

		// scan ini sections
		String [] sections = ini.getSections();
		for(String section:sections)
		{
			if(FileUtils.hasPrefix(section, "eqp"))
			{
				try
				{
					// create new
					this.add(new ViewAsset(this, ini, section));
				}
				catch(Exception e)
				{
					// A section that fails to parse is printed and skipped, so the remaining
					// sections still load.
					e.printStackTrace();
				}
			}
		}
	}
	
	void applyTo(Vector dynamicTexturePaths, TextureList undefinedMaps, TextureList fixedMaps)
	{
		for(ViewAsset asset:(Iterable<ViewAsset>)this)
			asset.applyTo(dynamicTexturePaths, undefinedMaps, fixedMaps);
	}
	
	///////////////////////////////////////////////////////////////////////
	//  Search
	
	public ViewAsset findById(int id)
	{
		for(Iterator iter = this.iterator(); iter.hasNext();)
		{
			ViewAsset viewAsset = (ViewAsset)iter.next();
			// The first asset with the ID is returned, and null when none matches.
			if(viewAsset.isId(id)) return viewAsset;
		}
		return null;
	}

	public ViewAsset[] findByGroup(int group)
	{
		Vector matched = new Vector();
		
		for(ViewAsset asset:(Iterable<ViewAsset>)this)
		{
			if(asset.getInfo().group == group) matched.add(asset);
		}

		// With no matches the result is an empty array, never null.
		ViewAsset[] array = new ViewAsset[matched.size()];
		matched.copyInto(array);
		return array;
	}
}
