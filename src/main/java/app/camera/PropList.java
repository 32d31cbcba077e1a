/*
 * Holds the prop assets read from an ini file and offers texture application and lookup by id
 * across them.
 */
package app.camera;

import config.FileUtils;
import config.IniFile;
import java.util.Iterator;
import java.util.Vector;

public class PropList extends Vector<PropAsset>
{
	AppConfig view;

	public PropList(AppConfig view)
	{
	  super();
	  this.view = view;
	}

	void load(IniFile info)
	{
		// A reload replaces all earlier props.
		this.removeAllElements();
		for(String section : info.getSections())
		{
			// Only sections with a prp extension describe props. A section that fails to load has
			// its stack trace printed and is skipped, so the other props still load.
			if(FileUtils.hasExtension(section, "prp"))
			{
				try
				{
					this.add(new PropAsset(this, info, section));
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}
			}
		}
	}

	void applyTextures(Vector paths, TextureList useMap, TextureList defMap)
	{
		for(Iterator i = this.iterator();i.hasNext();)
		{
			PropAsset asset = (PropAsset) i.next();
			asset.applyTexture(paths, useMap, defMap);
		}
	}

	public PropAsset findById(int id)
	{
	  // Returns the first asset with the id, or null.
	  for(Iterator assets = this.iterator();assets.hasNext();) {
	    PropAsset asset = (PropAsset) assets.next();
	    if(asset.hasId(id)) return asset;
	  }
	  return null;
	}
}
