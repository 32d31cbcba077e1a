/*
 * Reads one asset's settings from an ini section: ID, group, display text, model path and
 * transform, connecting body parts, material and texture paths, and animation prefix. A missing ID
 * throws, so the caller drops the section, while every other key has a default, mostly null.
 */
package app.camera;

import com.jme3.math.Vector3f;

import config.IniFile;

public class ViewAssetInfo
{
	ViewAsset       owner;
	
	// realViewAsset.ini
	int       id;
	int       group;
	String    title;
	String    description;
	String    vendor;
	String    vendorUrl;
	String    path;
	Vector3f    translation;
	Vector3f    rotation;
	Vector3f    scale;
	String    connectingBodyPart;
	String    connectingBodyPart2;
	String    materialPath;
	String    texturePath;
	String    animationPrefix;
	
	public ViewAssetInfo(ViewAsset owner, IniFile ini, String section) throws Exception
	{	
		this.owner = owner;
		
		// realViewAsset.ini
		this.id    		              = ini.getInt   (section, "ID", -1);
		// -1 is the default, so an explicit ID=-1 is rejected the same as a missing one.
		if(this.id == -1) throw new Exception("Informaion in realViewAsset.ini for " + section + " not found.");
		
		// Unlike ID, a missing Group is accepted and stays -1.
		this.group					= ini.getInt(section, "Group", -1);

		this.title                      = ini.getString(section, "Title", "Untitled");
		this.description        = ini.getString(section, "Description", "");	
		this.vendor                  = ini.getString(section, "Vendor", "");
		this.vendorUrl          = ini.getString(section, "VendorURL", null);

		this.path           = ini.getString(section, "Path", null);
		// These default to null when absent, and ViewAsset.load reads them only when Path is set.
		this.translation    = ini.getVector3f(section, "Translation", (Vector3f)null);
		this.rotation       = ini.getVector3f(section, "Rotation", (Vector3f)null);
		this.scale          = ini.getVector3f(section, "Scale", (Vector3f)null);
		this.connectingBodyPart  = ini.getString(section, "ConnectingBodyPart", null);
		this.connectingBodyPart2  = ini.getString(section, "ConnectingBodyPart2", null);
		
		this.materialPath      	= ini.getString(section, "MaterialPath", null);
		this.texturePath = ini.getString(section, "TexturePath", null);
		this.animationPrefix     = ini.getString(section, "animationPrefix", null);
	}
	
	/** True if the asset names a model file to load. */
	boolean isLoadable()
	{
		// This is stricter than the null check in ViewAsset.load, because an empty Path counts as
		// not loadable here.
		return this.path != null && this.path.length() > 0;
	}

	boolean hasMaterial()
	{
		if(this.materialPath != null) return true;
		return false;
	}
	
	public String getTitle() { return this.title; }
	public String getVendor() { return this.vendor; }
	public String getVendorUrl() { return this.vendorUrl; }
	public String getDescription() { return description; }
  
}
