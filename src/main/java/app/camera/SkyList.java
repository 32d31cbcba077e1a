/*
 * Loads the sky sections of an ini file and remembers the one named Default.sky. Lookups go by id,
 * and getDefault returns null when no such section loaded.
 */
package app.camera;

import config.FileUtils;
import config.IniFile;
import java.util.Iterator;
import java.util.Vector;

public class SkyList extends Vector<SkyInfo>
{
	private AppConfig view;
	private SkyInfo defaultSky = null;

	public SkyList(AppConfig view)
	{
	  super();
	  this.view = view;
	}

	void load(IniFile info)
	{
	  // Reloading drops earlier skies, but defaultSky keeps its old value if the new file has no
	  // Default.sky.
	  this.removeAllElements();
	  for(String section : info.getSections())
	  {
	    if(FileUtils.hasExtension(section, "sky"))
	    {
	      try
	      {
	        SkyInfo sky = new SkyInfo(this.view, info, section);
	        this.add(sky);
	        // The name match ignores case, and a later matching section replaces an earlier one.
	        if(section.equalsIgnoreCase("Default.sky"))
	        {
	          this.defaultSky = sky;
	        }
	      }
	      catch(Exception ex)
	      {
	    	System.out.println("Problem loading RVSky: "+section);
	        ex.printStackTrace();
	      }
	    }
	  }
	}

	public SkyInfo findById(int id)
	{
	  for(Iterator skies = this.iterator();skies.hasNext();)
	  {
	    SkyInfo sky = (SkyInfo) skies.next();
	    if(sky.hasId(id)) return sky;
	  }
	  return null;
	}

	public SkyInfo getDefault()
	{
	  return this.defaultSky;
	}
}
