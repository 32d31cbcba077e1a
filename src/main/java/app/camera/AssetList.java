package app.camera;

import com.jme3.scene.Spatial;
import config.FileUtils;
import config.IniFile;

import java.util.Iterator;
import java.util.Vector;

/**
 * @class AssetList
 * @description List of the RealView avatars loaded from the asset INI file.
 */
public class AssetList extends Vector<Avatar> {

	AppConfig world;

	public AssetList(AppConfig world) {
		this.world = world;		
	}

	private Avatar findDefault() { 
			// The default is ID 1000; if it is missing, avatar is null and copy() throws, so null
			// is returned.
			Avatar avatar = findAsset(1000);
			// Return a copy of the default avatar (ID 1000)
			try { 
				return avatar.copy();
      } catch(Exception e) {
        e.printStackTrace();
        return null;
      }
		}

	void loadAssets(IniFile ini) {
		// Each reload replaces the whole list; sections that fail are logged and skipped.
		removeAllElements();
		// Iterate through all sections in the INI file
		for (String section : ini.getSectionNames()) {
			// Only sections whose names are of type "bod" are read as avatars.
			if (FileUtils.isOfType(section,"bod")) { 
				try {
					// Treat each section as an asset
					add(new Avatar(world,ini, section));
				} catch(Exception e) {
          e.printStackTrace();
        }
			}
		}
	}

	Spatial getSpatial(int id) { 
		Avatar avatar = findAsset(id);
		return (avatar == null) ? null : avatar.getRootModel();
	}

	/** 
   * Returns a copy of the avatar with the given id, or of the default
   * avatar if it is missing or cannot be copied.
   * @param id
   * @return
   */
	Avatar getAssetOrFallback(int id) {
		// A missing id or a failed copy both fall back to a copy of the default, which may itself
		// be null.
		Avatar avatar = findAsset(id);
		if (avatar == null) {
			return findDefault();
		}
		
		// return a copy of the avatar so each instance is unique
		try {
			return avatar.copy();
    } catch(Exception e) {
      e.printStackTrace();
      
			// Try to recover by returning the default avatar model 
			return findDefault();
		}
	}

	void updateAll(Vector set, TextureList matA, TextureList matB) { 
		for (Avatar avatar : (Vector<Avatar>)this) { 
			avatar.applyTextures(set, matA, matB);
    }
	}

	/**
	 * Return the RealView asset with the specified id.
	 * @param id
	 * @return
	 */
	public Avatar findAsset(int id) {
		// The first match wins when ids repeat; null if none matches.
		Iterator<Avatar> iter = iterator();
		while (iter.hasNext()) { 
			Avatar avatar = iter.next();
			// Report the first asset that is found
			if (avatar.hasId(id)) { 
				return avatar;
			}
		}
		return null;
	}
	

} /*** EOF ***/
