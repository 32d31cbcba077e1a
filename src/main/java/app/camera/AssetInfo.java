package app.camera;

import com.jme3.math.Vector3f;
import config.IniFile;
import lombok.SneakyThrows;

/**
 * @description RealView asset description read from a section of the asset INI file.
 */
public class AssetInfo {

  @SneakyThrows
  public AssetInfo(Avatar owner, IniFile assetFile, String section) {

    this.owner = owner;

    // An ID of -1, missing or explicit, rejects the whole section with an unchecked exception.
    this.assetId = assetFile.getInt(section, "ID",-1);
    if (this.assetId == -1) {
      throw new Exception("Informaion in realViewAsset.ini for " + section + " not found.");
    }

    this.title = assetFile.getString(section, "Title", "Untitled");
    
    this.description = assetFile.getString(section, "Description", "");
    
    this.vendor = assetFile.getString(section, "Vendor", "");
    // The URL and paths default to null, not the empty string, so callers must check for null.
    this.vendorUrl = assetFile.getString(section, "VendorURL", null);
    this.lodPaths[0] = assetFile.getString(section, "LODHighPath", null);
    
		// A section without Rotation falls back to Bodies/DefaultRotation, and to null when that
		// is absent too.
		this.rotation = assetFile.getVector3f(section, "Rotation", assetFile.getVector3f(
        "Bodies", "DefaultRotation", (Vector3f) null));

		// Scale uses the same fallback chain through Bodies/DefaultScale.
		this.scale = assetFile.getVector3f(section, "Scale", assetFile.getVector3f(
        "Bodies", "DefaultScale", (Vector3f) null));

    this.texturePath = assetFile.getString(section, "TexturePath", null);
    this.materialPath = assetFile.getString(section, "MaterialPath", null);
  }

  /**
	 * @brief Title of the RealView model.  
	 */
	String title;

  /**
   * Vendor description of the model
   */
  String description;

  /**
   * Vendor of the model
   */
  String vendor;

  /**
   * Web URL of the vendor of the model
   */
  String vendorUrl; 


  public String getTitle() { 
    return title;
  }

  public String getVendor() { 
		return vendor;
  }

  public String getVendorUrl() { 
		return vendorUrl;
  }

  public String getDescription() { 
    return description;
  }

  /**
   * @brief LOD model paths; index 0 holds the high LOD path
   */
  String[] lodPaths = new String[3];

	/**
	 * RealView path to texture image
	 */
	String texturePath;

  /**
   * The material shader and properties
   */
  String materialPath;

	/**
	 * @brief Rotation vector to adjust alignment of model in 3D world.
	 */
	Vector3f rotation;

  /**
	 * @brief Scale required to adjust model size in 3D world.
	 */
	Vector3f scale;

  /**
   * @brief RealView asset identifier.
   */
  int assetId;

  Avatar owner;

  public void clearOwner() { 
		owner = null;
  }

  /**
   * Return a string containing the name and id of the RealView asset.
   * @return
   */
  @Override
  public String toString() {
    return title + " (ID:" + assetId + ")";
  }

} /*** EOF ***/
