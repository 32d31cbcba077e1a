package cast;

import app.camera.Avatar;
import app.camera.ViewAsset;

/**
 * One row of the figurine mapping: a symbol and its optional uniform, hat, equipment and figurine
 * name.
 */
final class FigurineEntry
{
  char symbol;
  Avatar uniform = null;
  ViewAsset hat;
  ViewAsset equipment = null;
  String figurine = null;
  final RealViewMapEditor owner;
  
  public FigurineEntry(RealViewMapEditor paramRealViewMapEditor, char paramChar, String paramString, Avatar paramAvatar, ViewAsset paramViewAsset1, ViewAsset paramViewAsset2)
  {
    owner = paramRealViewMapEditor;
    symbol = paramChar;
    figurine = paramString;
    uniform = paramAvatar;
    hat = paramViewAsset1;
    equipment = paramViewAsset2;
  }
  
  /**
   * The figurine name is not checked, so an entry with only a figurine still counts as empty.
   */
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
   * A missing part maps to 0, so 0 is taken to mean "none" in the id fields.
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
  
  /**
   * Fixed placeholders stand in for missing parts, e.g. "A NoUniform NoHat NoEquipment NoFigurine"
   * for a bare entry with symbol A.
   */
  public String toString()
  {
    StringBuffer localStringBuffer = new StringBuffer();
    localStringBuffer.append(symbol + " ");
    if (uniform == null) {
      localStringBuffer.append("NoUniform");
    } else {
      localStringBuffer.append(uniform.getName());
    }
    localStringBuffer.append(" ");
    if (hat == null) {
      localStringBuffer.append("NoHat");
    } else {
      localStringBuffer.append(hat.getTitle());
    }
    localStringBuffer.append(" ");
    if (equipment == null) {
      localStringBuffer.append("NoEquipment");
    } else {
      localStringBuffer.append(equipment.getTitle());
    }
    localStringBuffer.append(" ");
    if (figurine == null) {
      localStringBuffer.append("NoFigurine");
    } else {
      localStringBuffer.append(figurine);
    }
    return localStringBuffer.toString();
  }
}
