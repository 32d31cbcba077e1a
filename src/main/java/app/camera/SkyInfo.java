/*
 * Reads one sky section from an ini file and builds its sky spatial, along with the light
 * intensities to use with that sky. Construction fails when the section lacks an ID. When no
 * texture path is given, getSky returns null.
 */
package app.camera;

import com.jme3.renderer.queue.RenderQueue.ShadowMode;
import com.jme3.scene.Spatial;
import com.jme3.util.SkyFactory;
import config.IniFile;

public class SkyInfo
{
	private AppConfig view;
	private int id;
	private String title;
	private String texturePath;
	private float ambientIntensity;
	private float sunIntensity;
	private float lightsIntensity;
	private Spatial sky;

	public SkyInfo(AppConfig view, IniFile info, String section)
	{
		try
		{
			this.view				= view;
			this.id					= info.getInt(section, "ID", -1);
			// -1 is the absent-key default, so it marks a missing ID.
			if(id == -1) throw new Exception("Information in realViewAsset.ini for "+section+" not found.");
			this.title				= info.getString(section, "Title", "Untitled");
			this.texturePath		= info.getString(section, "TexturePath", null);
			// Defaults when the keys are absent: ambient 0.9, sun 0.7, lights 0.0.
			this.ambientIntensity	= info.getFloat(section, "AmbientIntensity", 0.9f);
			this.sunIntensity		= info.getFloat(section, "SunIntensity", 0.7f);
			this.lightsIntensity	= info.getFloat(section, "LightsIntensity", 0.0f);
			createSky();
		}
		catch(Throwable t)
		{
			throw rethrow(t);
		}
	}

	private void createSky()
	{
		if(this.texturePath == null) return;
		// This compares contents, not references.
		if(this.texturePath.isEmpty()) return;
		
		// The false argument asks SkyFactory for a cube map rather than a sphere map.
		this.sky = SkyFactory.createSky(view.getAssetManager(), this.texturePath, false);
		// Never culled, so the sky is still drawn although it surrounds the camera.
		this.sky.setCullHint(Spatial.CullHint.Never);
		this.sky.setShadowMode(ShadowMode.Off);
	}	
	
	public String getTitle()
	{
		return this.title;
	}

	public Spatial getSky()
	{
		return this.sky;
	}

	public boolean hasId(int id)
	{
		return (this.id == id) ? true : false;
	}

	public int getId()
	{
		return id;
	}

	@Override
	public String toString()
	{
		return title;
	}
	
	public float getAmbientIntensity()
	{
		return ambientIntensity;
	}

	public float getSunIntensity()
	{
		return sunIntensity;
	}

	public float getLightsIntensity()
	{
		return lightsIntensity;
	}	

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}
