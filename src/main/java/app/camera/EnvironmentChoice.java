/*
 * Holds one environment selection: surface and ground paths, plus sky and venue ids. It can
 * compare two selections and describe one as text. Text fields use null for no selection and ids
 * use -1. toString looks up sky and venue titles through the owner's sky and venue lists.
 */
package app.camera;

import config.FileUtils;

public class EnvironmentChoice {


  private AppConfig owner;
  public String surface;
  public String ground;
  public int skyId;
  public int venueId;


  public EnvironmentChoice(AppConfig owner) {
    this.owner = owner;
    reset();
  }


  /**
   * Sets the no-selection markers: null for both paths and -1 for both ids.
   */
  public void reset() {
    surface = null;
    ground = null;
    skyId = -1;
    venueId = -1;
  }


  /**
   * Paths compare without regard to case, and two nulls count as equal, while ids must match
   * exactly. Example: surface "A.png" against "a.PNG" matches, but skyId 3 against 4 does not.
   */
  public boolean matches(EnvironmentChoice choice) {
    if(choice.surface == null) {
      if(surface != null) return false;
    } else if(!choice.surface.equalsIgnoreCase(surface)) return false;
    if(choice.ground == null) {
      if(ground != null) return false;
    } else if(!choice.ground.equalsIgnoreCase(ground)) return false;
    if(choice.skyId != skyId) return false;
    if(choice.venueId != venueId) return false;
    return true;
  }


  public AppConfig getOwner() {
    return owner;
  }


  private boolean isNullOrEmpty(String s) {
    if(s == null) return true;
    if(s.length() == 0) return true;
    return false;
  }


  /**
   * Prints four indented lines, each ending in a newline. An id that matches no list entry prints
   * the no-value text. Empty or null paths print the no-value text, and other paths are shortened
   * by FileUtils.shortName.
   */
  @Override
  public String toString() {

    StringBuffer sb = new StringBuffer();
    sb.append("     Venue: ");
    Venue venueId1 = owner.getVenueList().findVenueById(venueId);
    if(venueId1 == null) {
      sb.append("No Venue"); 
    } else {
      sb.append(venueId1.getTitle());
    }
    sb.append('\n');
    sb.append("     Sky: ");
    SkyInfo sky = owner.getSkyList().findById(skyId);
    if(sky == null) {
      sb.append("No Sky");
    } else {
      sb.append(sky.getTitle());
    }
    sb.append('\n');
    sb.append("     Ground: ");
    if(isNullOrEmpty(ground)) {
      sb.append("No Ground");
    } else {
      sb.append(FileUtils.shortName(ground));
    }
    sb.append('\n');
    sb.append("     Surface: ");
    if(isNullOrEmpty(surface)) {
      sb.append("No Surface");
    } else {
      sb.append(FileUtils.shortName(surface));
    }
    sb.append('\n');
    return sb.toString();
  }
}
