package app.camera;

import app.coords.Messages;
import app.drill.PerformerVisuals;

/**
 * @class VisualsTranslator
 * @description Changes numbers to words for visualisations in GUI.
 */
public class VisualsTranslator {

  /**
   * Constructor for VisualsTranslator
   */
  public VisualsTranslator() {
  }

  /**
   * Translate equipment type to a string
   * @param equipmentId
   * @return
   */
  public String translateEquipment(int equipmentId) {
    // The message key is built from the raw id, so every id in use needs an entry such as
    // "...equipment.3".
    return Messages.getString("realview.VisualsTranslator.equipment." + equipmentId);
  }

  /**
   * Translate body movement to a string
   * @param visuals
   * @return
   */
  public String translateLowerLimit(PerformerVisuals visuals) {
    short bodyMovement = visuals.getBodyMovement();
    // The absolute value is used, so -4 and 4 both read "(over 4 counts)".
    int moveCounts = Math.abs(visuals.getBodyMoveCounts());

    StringBuffer buffer = new StringBuffer(Messages.getString("realview.VisualsTranslator.lower." + bodyMovement));
    // The suffix is added only when counts are present and not zero.
    if (visuals.hasBodyMoveCounts() && moveCounts != 0) {
      buffer.append(" (over " + moveCounts + " counts)");
    }
    return buffer.toString();
  }

  /**
   * Translate the upper limit of motion to a string
   * @param visuals
   * @return
   */
  public String translateUpperLimit(PerformerVisuals visuals) {
    short equipmentMovement = visuals.getEquipmentMovement();
    int moveCounts = Math.abs(visuals.getEquipmentMoveCounts());
    // The text key uses the equipment movement, matching describe(), which decides through
    // hasEquipmentMovement().
    StringBuffer buffer = new StringBuffer(Messages.getString("realview.VisualsTranslator.upper." + equipmentMovement));
    if (visuals.hasEquipmentMoveCounts() && moveCounts != 0) {
      buffer.append(" (over " + moveCounts + " counts)");
    }
    return buffer.toString();
  }

  /**
   * Translate a walking style to a string
   * @param walk
   * @return
   */
  public String translateWalk(int walk) {
    return Messages.getString("realview.VisualsTranslator.walk." + walk);
  }

  /**
   * Translate a pace to a string
   * @param pace
   * @return
   */
  public String translatePace(int pace) {
    return Messages.getString("realview.VisualsTranslator.pace." + pace);
  }

  /**
   * Translate the facing style to a string
   * @param facestyle
   * @return
   */
  public String translateFacestyle(int facestyle) {
    return Messages.getString("realview.VisualsTranslator.facestyle." + facestyle);
  }

  /**
   * Translate the face turn to a string
   * @param visuals
   * @return
   */
  public String translateFaceTurn(PerformerVisuals visuals) {
    byte turn = visuals.getFaceDirection();
    int moveCounts = Math.abs(visuals.getFaceMoveCounts());
    StringBuffer buffer = new StringBuffer(Messages.getString("realview.VisualsTranslator.faceturn." + turn));
    if (visuals.hasFaceMoveCounts() && moveCounts != 0) {
      buffer.append(" (over " + moveCounts + " counts)");
    }
    return buffer.toString();
  }

  /**
   * Appends a part to a string buffer
   * @param buffer
   * @param part
   */
  private void appendPart(StringBuffer buffer, String part)
  {
    if (buffer.length() > 0) {
      buffer.append(", ");
    }

    buffer.append(part);
  }

  /**
   * Describe the performer visuals
   * @param visuals
   * @return
   */
  public String describe(PerformerVisuals visuals) {
    StringBuffer buffer = new StringBuffer();

    if (visuals.hasBodyType()) {
      // Body and hat add a fixed message only; their type values do not change the text.
      appendPart(buffer, Messages.getString("visualsTranslator.1"));
    }

    if (visuals.hasHatType()) {
      appendPart(buffer, Messages.getString("visualsTranslator.2"));
    }

    if (visuals.hasEquipmentType()) {
      appendPart(buffer, translateEquipment(visuals.getEquipmentType()));
    }

    if (visuals.hasBodyMovement()) {
      appendPart(buffer, translateLowerLimit(visuals));
    }

    if (visuals.hasEquipmentMovement()) {
      appendPart(buffer, translateUpperLimit(visuals));
    }

    if (visuals.hasWalkStyle()) {
      appendPart(buffer, translateWalk(visuals.getWalkStyle()));
    }
    if (visuals.hasWalkPace()) {
      appendPart(buffer, translatePace(visuals.getWalkPace()));
    }

    if (visuals.hasFaceStyle()) {
      appendPart(buffer, translateFacestyle(visuals.getFaceStyle()));
    }

    if (visuals.hasFaceDirection()) {
      appendPart(buffer, translateFaceTurn(visuals));
    }

    return buffer.toString();
  }

} // end VisualsTranslator
/* END */
