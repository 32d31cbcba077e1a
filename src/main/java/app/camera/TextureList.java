/*
 * Keeps texture mappings keyed by model id and moves them between three forms: an INI string list,
 * a property map with indexed keys, and a tagged binary block. It can merge in entries from assets
 * or view entries. It can also report textures whose files are absent under a root path and move
 * texture files to another directory. Lookups go through findByModelId, which returns the first
 * match in insertion order.
 */
package app.camera;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

import app.coords.PropertyMap;
import config.FileUtils;
import config.IniFile;

public class TextureList extends Vector<TextureMapInfo> {


  //----------------------------------------------------------------------------
  // Constructors
  //----------------------------------------------------------------------------

  public TextureList() {
  }


  /**
   * Each string must split on colons into exactly two tokens, id and path; other strings are
   * skipped, and a non-numeric id makes parseInt throw.
   */
  public TextureList(IniFile ini) {
    String[] strings = ini.getStrings("RealView", "Textures");
    for(int i=0; i<strings.length; i++) {
      String[] tokens = strings[i].split(":");
      if(tokens.length == 2) {
        add(new TextureMapInfo(Integer.parseInt(tokens[0]), tokens[1]));
      }
    }
  }


  public TextureList(PropertyMap propertyMap, DataInputStream in) throws IOException {
    // Reads past the length field that writeTo puts after the tag; the loop below relies on the
    // count instead.
    in.readInt();
    // The count is read back as an unsigned byte, matching the low 8 bits written by writeTo.
    int count = in.readUnsignedByte();
    for(int i=0; i<count; i++) {
      add(new TextureMapInfo(in));
    }

    // Property map entries are added after the stream entries. Their keys are TEXTURE_MODELID_n
    // and TEXTURE_FULL_FILE_PATHn, with n running from 0 to TOTAL_TEXTURES minus 1.
    int total = propertyMap.getInt("TOTAL_TEXTURES");
    for(int i=0; i<total; i++) {
      int modelId = propertyMap.getInt("TEXTURE_MODELID_" + i);
      //Model ids already read from the stream are not added a second time.
      if(!hasModelId(modelId)) {
        String fullPath = propertyMap.getString("TEXTURE_FULL_FILE_PATH" + i);
        add(new TextureMapInfo(modelId, fullPath));
      }
    }
  }


  /**
   * Unlike the stream constructor, this adds every indexed entry without checking for repeated
   * model ids.
   */
  public TextureList(PropertyMap propertyMap) {
    int total = propertyMap.getInt("TOTAL_TEXTURES");
    for(int i=0; i<total; i++) {
      int modelId = propertyMap.getInt("TEXTURE_MODELID_" + i);
      String fullPath = propertyMap.getString("TEXTURE_FULL_FILE_PATH" + i);
      add(new TextureMapInfo(modelId, fullPath));
    }
  }


  /**
   * Writes the same indexed keys the property-map constructors read, so a saved list reloads in
   * the same order. Higher-numbered keys from an earlier, longer save are not removed here;
   * readers stop at the total.
   */
  public void saveSettings(PropertyMap propertyMap) {
    propertyMap.setInt("TOTAL_TEXTURES", size());
    for(int i=0; i<size(); i++) {
      TextureMapInfo texture = getTexture(i);
      propertyMap.setInt("TEXTURE_MODELID_" + i, texture.modelId);
      propertyMap.setString("TEXTURE_FULL_FILE_PATH" + i, texture.getFullPath());
    }
  }


  private TextureMapInfo getTexture(int index) {
    return elementAt(index);
  }

  
  /**
   * Counts the one count byte plus each texture's serialized size, leaving out the tag and the
   * length field itself. Example: textures of 10 and 14 bytes give 25.
   */
  private int computeDataLength() {
    int length = 1;
    for(Iterator i=iterator(); i.hasNext(); ) {
      TextureMapInfo texture = (TextureMapInfo) i.next();
      length += texture.serializedSize();
    }
    return length;
  }
  

  /**
   * Layout is the tag TxD1, an int length, one count byte, then each texture. writeByte keeps only
   * the low 8 bits, so a list of 256 textures is written with a count of 0.
   */
  public void writeTo(DataOutputStream out, int formatVersion) throws IOException {
    out.writeBytes("TxD1");
    out.writeInt(computeDataLength());
    out.writeByte(size());
    for(Iterator i=iterator(); i.hasNext(); ) {
      TextureMapInfo texture = (TextureMapInfo) i.next();
      texture.write(out);
    }
    // Only a non-empty list with a format version above 6 gets the extra FAB1 tag, followed by a
    // zero length.
    if(size() > 0 && formatVersion > 6) {
      out.writeBytes("FAB1");
      out.writeInt(0);
    }
  }


  /**
   * Stores each texture's key under RealView/Textures, the same place the INI constructor reads.
   */
  public void saveToIni(IniFile ini) {
    String[] strings = new String[size()];
    for(int i=0; i<strings.length; i++) {
      strings[i] = getTexture(i).getKey();
    }
    ini.setStrings("RealView", "Textures", strings);
  }


  public boolean hasModelId(int modelId) {
    if(findByModelId(modelId) != null) return true;
    return false;
  }


  public TextureMapInfo findByModelId(int modelId) {
    for(Iterator i=iterator(); i.hasNext(); ) {
      TextureMapInfo texture = (TextureMapInfo) i.next();
      if(texture.hasModelId(modelId)) return texture;
    }
    return null;
  }


  /**
   * Returns textures that have a file name but no file at rootPath plus that name. rootPath is
   * concatenated as given, so it needs its trailing separator. Textures without a file name are
   * never reported.
   */
  public TextureList filterUnavailable(String rootPath) {
    TextureList result = new TextureList();
    for(Iterator i=iterator(); i.hasNext(); ) {
      TextureMapInfo texture = (TextureMapInfo) i.next();
      if(texture.hasFileName()) {
        if(!FileUtils.fileExists(rootPath + texture.getFileName())) {
          result.add(texture);
        }
      }
    }
    return result;
  }


  /**
   * Moves each named texture's file from its full path into the target directory under the same
   * file name; this method leaves fullPath as it was.
   */
  public void relocateFiles(String targetDirectoryPath) {
    for(Iterator i=iterator(); i.hasNext(); ) {
      TextureMapInfo texture = (TextureMapInfo) i.next();
      if(texture.hasFileName()) {
        FileUtils.moveFile(texture.fullPath, targetDirectoryPath + texture.getFileName());
      }
    }
  }

  
  /**
   * Adds a new mapping for each avatar whose id is absent and otherwise refreshes the existing
   * mapping from the avatar's spec. Every asset element is cast to Avatar.
   */
  public void mergeFrom(AssetList assets) {
    for(Iterator i=assets.iterator(); i.hasNext(); ) {
      Avatar avatar = (Avatar) i.next();
      TextureMapInfo texture = findByModelId(avatar.getId());
      if(texture == null) {
        add(new TextureMapInfo(avatar));
      } else {
        texture.copyFrom(avatar.getSpec());
      }
    }
  }
  

  /**
   * Merges view entries the same way, except that a missing id is added only when the entry's info
   * is loadable; existing mappings are refreshed regardless.
   */
  public void mergeFromEntries(ViewAsset[] entries) {
    for(ViewAsset entry: entries) {
      TextureMapInfo texture = findByModelId(entry.getId());
      if(texture == null) {
        if(entry.getInfo().isLoadable()) {
          add(new TextureMapInfo(entry));
        }
      } else {
        texture.copyFrom(entry.getInfo());
      }
    }
  }


  /**
   * Lists one file name per line, each ending in a newline, and skips textures without a file
   * name; an empty list gives an empty string.
   */
  public String listNames() {
    StringBuffer sb = new StringBuffer();
    for(Iterator i=iterator(); i.hasNext(); ) {
      TextureMapInfo texture = (TextureMapInfo) i.next();
      if(texture.hasFileName()) {
        sb.append(texture.getFileName() + '\n');
      }
    }
    return sb.toString();
  }
}
