/*
 * Holds one symbol's assignment in the map editor: a character, an optional uniform avatar, hat
 * and equipment asset, and a figurine name. isEmpty looks only at the three assets and ignores the
 * figurine name. The get...Value methods turn each asset into its id. toString joins the symbol
 * and all four parts with spaces, writing a placeholder word for each null.
 */
package cast;

import app.camera.Avatar;
import app.camera.ViewAsset;

final class FigurineEntry
{
  char symbol;
  Avatar uniform = null;
  ViewAsset hat;
  ViewAsset equipment = null;
  String figurine = null;
  final RealViewMapEditor owner;
  
  public FigurineEntry(RealViewMapEditor mapEditor, char symbolChar, String figurineName, Avatar uniformAvatar, ViewAsset hatAsset, ViewAsset equipmentAsset)
  {
    owner = mapEditor;
    symbol = symbolChar;
    figurine = figurineName;
    uniform = uniformAvatar;
    hat = hatAsset;
    equipment = equipmentAsset;
  }
  
  boolean isEmpty()
  {
    if (uniform != null) {
      return false;
    }
    if (hat != null) {
      return false;
    }
    if (equipment != null) {
      return false;
    }
    return true;
  }
  
  /**
   * 0 stands for an unset uniform, so an avatar whose id is 0 gives the same result as none; the
   * hat and equipment getters follow the same rule.
   */
  int getUniformValue()
  {
    return uniform == null ? 0 : uniform.getId();
  }
  
  int getHatValue()
  {
    return hat == null ? 0 : hat.getId();
  }
  
  int getEquipmentValue()
  {
    return equipment == null ? 0 : equipment.getId();
  }
  
  public String toString()
  {
    StringBuffer text = new StringBuffer();
    // Adding a char to a String appends the character itself, so symbol 'A' gives "A ".
    text.append(symbol + " ");
    if (uniform == null) {
      text.append("NoUniform");
    } else {
      text.append(uniform.getName());
    }
    text.append(" ");
    if (hat == null) {
      text.append("NoHat");
    } else {
      text.append(hat.getTitle());
    }
    text.append(" ");
    if (equipment == null) {
      text.append("NoEquipment");
    } else {
      text.append(equipment.getTitle());
    }
    text.append(" ");
    if (figurine == null) {
      text.append("NoFigurine");
    } else {
      text.append(figurine);
    }
    return text.toString();
  }
}
