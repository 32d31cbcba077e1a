/*
 * Loads one prop model described by an ini section and prepares its material, diffuse texture and
 * cached animation lengths. PropList creates these assets and later calls applyTexture, which
 * tries a texture-map entry against each search path before falling back to the section's own
 * texture path. The view supplies the asset manager, registers search paths, and prepares the
 * spatial handed out by getSpatial.
 */
package app.camera;

import com.jme3.animation.AnimControl;
import com.jme3.asset.TextureKey;
import com.jme3.material.Material;
import com.jme3.material.RenderState.BlendMode;
import com.jme3.renderer.queue.RenderQueue.Bucket;
import com.jme3.renderer.queue.RenderQueue.ShadowMode;
import com.jme3.scene.Spatial;
import com.jme3.texture.Texture;

import config.FileUtils;
import config.IniFile;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;

public class PropAsset
{
	private PropList owner;
	private PropInfo info;
	private Spatial model = null;
	private Material material;
	private TextureKey textureKey;
	private Texture texture;
	private Hashtable animationLengths = new Hashtable();
	
	public PropAsset(PropList owner, IniFile info, String section)
	{
		this.owner	= owner;
		this.info	= new PropInfo(this, info, section);
		load();
	}

	private void load()
	{
		// With no Path entry, no model is loaded and model stays null.
		if(info.path == null) return;
		
		model = owner.view.getAssetManager().loadModel(info.path);
		
		model.setLocalTranslation(info.translation);
		model.rotate(info.rotation.x, info.rotation.y, info.rotation.z);
		model.scale(info.scale.x, info.scale.y, info.scale.z);
		
		// A MaterialPath holding the text "null" means the model keeps the material it was loaded
		// with.
		if(!info.materialPath.equals("null"))
		{
			material = owner.view.getAssetManager().loadMaterial(info.materialPath);
			material.getAdditionalRenderState().setBlendMode(BlendMode.Alpha);
			// The false flag loads the texture without flipping it vertically.
			textureKey = new TextureKey(info.texturePath, false);
			texture = owner.view.getAssetManager().loadTexture(textureKey);
			material.setTexture("DiffuseMap", texture);
			model.setMaterial(material);
		}
		
		model.setQueueBucket(Bucket.Opaque);
		model.setShadowMode(ShadowMode.Cast);
		AnimControl control = model.getControl(AnimControl.class);
		// A model without an AnimControl caches no lengths; otherwise the length of each animation
		// is cached by name.
		Collection<String> anims = (control != null) ? control.getAnimationNames() : new Vector<String>();
		for (String animName : anims)
		{
			animationLengths.put(animName, new Float(control.getAnimationLength(animName)));
		}
	}
	
	public Spatial getSpatial()
	{
		return owner.view.prepareSpatial(model);
	}

	public boolean hasId(int id)
	{
		return (info.id == id) ? true : false;
	}
	
	public String getTitle()
	{
		return info.title;
	}
	
	/**
	 * Returns false for a null path or any failure while loading, leaving the current diffuse map
	 * in place; it writes into the material loaded by load().
	 */
	private boolean loadTexture2(String path)
	{
		if(path == null) return false;

		try
		{
			Texture texture = owner.view.getAssetManager().loadTexture(new TextureKey(path, false));
			material.setTexture("DiffuseMap", texture);
		}
		catch(Exception ex)
		{
			return false;
		}

		return true;
	}

	void applyTexture(Vector searchPaths, TextureList useTexMap, TextureList defTexMap)
	{
		TextureMapInfo useInfo = useTexMap.findByModelId(info.id);
		TextureMapInfo defInfo = defTexMap.findByModelId(info.id);
		boolean loaded = false;

		if(useInfo != null)
		{
			// An entry without a file name is replaced by the default map's entry for the same
			// model, if one exists.
			if(!useInfo.hasFileName() && defInfo != null) useInfo = defInfo;
			for(int j = 0;j < searchPaths.size() & !loaded;j++)
			{
				String searchPath = (String) searchPaths.elementAt(j);
				String fullFilePath;

				// An empty search path means the entry's stored full path is tried as it is.
				// Otherwise the path is joined directly to the file name, so "C:\tex\" and
				// "wood.png" give "C:\tex\wood.png"; a search path without a trailing separator
				// would fuse the two.
				if(searchPath.equals(""))
				{
					fullFilePath = useInfo.getFullPath();
				}
				else
				{
					fullFilePath = searchPath + useInfo.getFileName();
				}

				if(FileUtils.exists(fullFilePath))
				{
					// For a network-share root, the file's directory is registered and the texture
					// is then loaded by bare file name. Otherwise the drive root is registered and
					// the path with its root stripped is loaded.
					if(FileUtils.getRoot(fullFilePath).equalsIgnoreCase("\\\\"))
					{
						owner.view.addSearchPath(FileUtils.getDirectory(fullFilePath));
					}
					else
					{
						owner.view.addSearchPath(FileUtils.getRoot(fullFilePath));
					}

					String TexturePath;
							
					if(FileUtils.getRoot(fullFilePath).equalsIgnoreCase("\\\\"))
					{
						TexturePath = FileUtils.getFileName(fullFilePath);
					}
					else
					{
						TexturePath = FileUtils.stripRoot(fullFilePath);
					}
					
					if(loadTexture2(TexturePath))
					{
						// The first path that loads is stored back on the map entry, and the loop
						// stops.
						useInfo.setFullPath(fullFilePath);
						loaded = true;
					}
				}
			}
		}

		if(!loaded)
		{
			// If the section's own texture also fails, the method returns without setting the
			// material on the model again.
			if(!loadTexture2(info.texturePath))
			{
				return;
			}
		}

		model.setMaterial(material);
	}

	@Override
	public String toString()
	{
		return this.getTitle();
	}
}
