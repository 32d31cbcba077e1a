/*
 * Reads one ini section into the settings a PropAsset needs: id, group, descriptive text, model
 * path, placement vectors, attachment part, material and texture paths, and animation prefix. A
 * missing ID aborts construction, so every instance built has an id other than -1.
 */
package app.camera;

import com.jme3.math.Vector3f;
import config.IniFile;

public class PropInfo
{
	PropAsset owner;
	int id;
	int group;
	String title;
	String description;
	String vendor;
	String vendorUrl;
	String path; // Relative path to resources.
	Vector3f translation;
	Vector3f rotation;
	Vector3f scale;
	String connectingBodyPart;
	/**
	 * PropAsset treats the text "null" here as "keep the model's own material".
	 */
	String materialPath; 
	String texturePath;
	String animationPrefix;
	
	public PropInfo(PropAsset owner, IniFile info, String section)
	{
		try
		{
			this.owner	= owner;
			id			= info.getInt(section, "ID", -1);
			// -1 is the default returned when the key is absent, so it is taken to mean the
			// section lacks an ID.
			if(id == -1) throw new Exception("Informaion in realViewAsset.ini for "+section+" not found.");
			group			= info.getInt(section, "Group", -1);
			title			= info.getString(section, "Title", "Untitled");
			description		= info.getString(section, "Description", "");
			vendor			= info.getString(section, "Vendor", "");
			vendorUrl		= info.getString(section, "VendorURL", null);
			path			= info.getString(section, "Path", null);
			translation		= info.getVector(section, "Translation", (Vector3f)null);
			rotation		= info.getVector(section, "Rotation", (Vector3f)null);
			scale			= info.getVector(section, "Scale", (Vector3f)null);
			connectingBodyPart = info.getString(section, "ConnectingBodyPart", null);
			materialPath	= info.getString(section, "MaterialPath", null);
			texturePath		= info.getString(section, "TexturePath", null);
			animationPrefix	= info.getString(section, "animationPrefix", null);
		}
		catch(Throwable t)
		{
			// Any failure, checked or not, reaches the caller unchanged and unwrapped.
			throw rethrow(t);
		}
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}
