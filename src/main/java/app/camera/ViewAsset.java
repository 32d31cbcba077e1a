/*
 * Holds one equipment model described by an ini section. Construction parses the section into a
 * ViewAssetInfo and, when a model path is given, loads the model, its material and diffuse
 * texture, and records each animation's length. Later, applyTo chooses a diffuse texture for the
 * shared material, preferring a user texture found under one of the given locations and falling
 * back to the configured texture path.
 */
package app.camera;

import com.jme3.animation.AnimControl;
import com.jme3.asset.TextureKey;
import com.jme3.material.Material;
import com.jme3.material.RenderState;
import com.jme3.renderer.queue.RenderQueue;
import com.jme3.scene.Spatial;
import com.jme3.texture.Texture;

import config.FileUtils;
import config.IniFile;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class ViewAsset {
	
	private ViewAssetList assetList;
	private ViewAssetInfo info;
	private Spatial model = null;
	private Material material; //instance material shared by all Spatials 
	private TextureKey textureKey;
	private Texture texture;
	/**
	 * Maps each animation name to its length as a Float, filled once in load.
	 */
	private Hashtable animationLengths = new Hashtable();
	
	///////////////////////////////////////////
	//  Initialize
	
	public ViewAsset(ViewAssetList assetList, IniFile ini, String section) throws Exception
	{
		this.assetList = assetList;
		this.info = new ViewAssetInfo(this, ini, section);
		this.load();
	}
	
	private void load()
	{
		// Without a Path the asset has no model, material or texture, and hasModel reports false.
		if(this.info.path == null) return;
		
		this.model = assetList.app.getAssetManager().loadModel(info.path);
		this.model.setLocalTranslation(info.translation);
		// Rotation and Scale must be set whenever Path is, since their components are read
		// directly.
		this.model.rotate(info.rotation.x, info.rotation.y, info.rotation.z);
		this.model.scale(info.scale.x, info.scale.y, info.scale.z);
				
		this.material = assetList.app.getAssetManager().loadMaterial(info.materialPath);
		this.material.getAdditionalRenderState().setBlendMode(RenderState.BlendMode.Alpha);

		// The texture key is built with vertical flipping turned off.
		this.textureKey = new TextureKey(info.texturePath, false);
		this.texture    = assetList.app.getAssetManager().loadTexture(textureKey);
		this.material.setTexture("DiffuseMap", texture);

		model.setQueueBucket(RenderQueue.Bucket.Opaque);
		model.setMaterial(material);
		model.setShadowMode(RenderQueue.ShadowMode.Cast);
		
		// get animation list
		AnimControl anim = model.getControl(AnimControl.class);
		// The model must carry an AnimControl, because its animation names are read without a null
		// check.
		Collection names = anim.getAnimationNames();
		for(Iterator iter = names.iterator(); iter.hasNext();)
		{
			String name = (String)iter.next();
			float len = anim.getAnimationLength(name);
			this.animationLengths.put(name, new Float(len));
		}
	}
	
	boolean hasModel()
	{
		if(this.model != null) return true;
		return false;
	}
	
	Spatial obtainModel() { return this.assetList.app.obtainSpatial(this.model); }
	
	public boolean isId(int id) 
	{ 
		if(this.info.id == id) return true;
		return false;
	}
	public int getId() { return this.info.id; }
	
	public boolean isGroup(int group)
	{
		if(this.info.group == group) return true;
		return false;
	}
	public int getGroup() { return this.info.group; }
			
	String getConnectingBodyPart() { return this.info.connectingBodyPart; }
	String getConnectingBodyPart2() { return this.info.connectingBodyPart2; }
	
	///////////////////////////////////////////
	//  Access
	
	public ViewAssetInfo getInfo() { return info; }
	public String getTitle() { return this.info.title; }
	
    String getAnimationPrefix() 
    { 
    	String prefix = this.info.animationPrefix;
    	// A null prefix gives "", and any other prefix gets a dot appended, so "walk" becomes
    	// "walk.".
    	return (prefix == null ? "" : prefix + "."); 
    }
    
	//////////////////////////////////////////////////
	//  TIM
	
	private boolean applyDiffuse(String path)
	{
		if(path == null) return false;
		
		// Any failure to load leaves the material's current texture in place and is reported only
		// as false.
		try {
			// set diffuse texture to instance material
			Texture texture = assetList.app.getAssetManager().loadTexture(new TextureKey(path, false));
			this.material.setTexture("DiffuseMap", texture);
			return true;
		} catch(Exception e) {
			return false;
		}
	}

    void applyTo(Vector locations, TextureList undefinedMaps, TextureList fixedMaps)
    {
		// Both lists are matched on this asset's ID.
		TextureMapInfo undefined = undefinedMaps.findByModelId(info.id);
		TextureMapInfo fixed = fixedMaps.findByModelId(info.id);
		
    	// set as user texture
		boolean done = false;
		if(undefined != null)
		{
			// An undefined entry with no file name borrows the fixed entry for the same ID, when
			// there is one.
			if(!undefined.hasFileName() && fixed != null) undefined = fixed;
			
			// search dynamic
			for(int i = 0; i < locations.size() && done == false; i++)
			{
				// Locations are tried in order, and the first whose file exists and loads wins.
				String location = (String)locations.elementAt(i);
				String dynamicTextureFullPath;
				// An empty location makes the entry's own full path get used.
				if("".equals(location)) dynamicTextureFullPath = undefined.getFullPath();
				else dynamicTextureFullPath = location + undefined.getFileName();
					
				// check game path
				if(FileUtils.exists(dynamicTextureFullPath))
				{
					// select active folder
					if(FileUtils.getPrefix(dynamicTextureFullPath).equalsIgnoreCase("\\\\"))
						assetList.app.selectFolder(FileUtils.getParentFolder(dynamicTextureFullPath));
					else
						assetList.app.selectFolder(FileUtils.getPrefix(dynamicTextureFullPath));

					// try to load
					String entryName;
					// As with the folder choice above, a double-backslash prefix loads by share
					// name and any other prefix loads by entry name.
					if(FileUtils.getPrefix(dynamicTextureFullPath).equalsIgnoreCase("\\\\"))
						entryName = FileUtils.getShareName(dynamicTextureFullPath);
					else
						entryName = FileUtils.getEntryName(dynamicTextureFullPath);
							
					if(this.applyDiffuse(entryName))
					{
						// The path that worked is written back onto the matched TextureMapInfo
						// entry.
						undefined.setFullPath(dynamicTextureFullPath);
						done = true;
					}
				}
			}
		} // end if(undefined != null)
			
		
		// search fixed
		if(done == false)
		{
			// If the configured texture also fails to load, the method returns without reassigning
			// the material to the model.
			if(!this.applyDiffuse(this.info.texturePath)) return;
		}
		
		// apply to model
		this.model.setMaterial(this.material);
    }
    @Override
    public String toString() { return this.getTitle(); }
}
