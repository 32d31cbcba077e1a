/*
 * Holds the venues built from every INI section whose name has the vnu extension, finds them by
 * id, and remembers which one is the default.
 */
package app.camera;

import java.util.Iterator;
import java.util.Vector;

import config.FileUtils;
import config.IniFile;

public class VenueList extends Vector<Venue> {
  private AppConfig owner;
  private Venue defaultVenue = null;


  public VenueList(AppConfig owner) {
    super();
    this.owner = owner;
  }


  /**
   * Clears the list first, so reloading replaces entries instead of appending. A section that
   * fails to build is printed and skipped. The section named Default.vnu, in any case, becomes the
   * default venue; the default is not reset here, so it keeps its earlier value if a later file
   * lacks that section.
   */
  void loadFromIni(IniFile ini) {
    removeAllElements();
    for(String section: ini.getSections()) {
      if(FileUtils.hasExtension(section, "vnu")) {
        try {
          Venue venue = new Venue(owner, ini, section);
          add(venue);
          if(section.equalsIgnoreCase("Default.vnu")) {
            defaultVenue = venue;
          }
        } catch(Exception e) {
          System.out.println("Problem loading RVVenue: " + section);
          e.printStackTrace();
        }
      }
    }
  }


  /**
   * Returns the first venue with that id in section order, or null.
   */
  public Venue findVenueById(int id) {
    for(Iterator i=iterator(); i.hasNext(); ) {
      Venue venue = (Venue) i.next();
      if(venue.matchesId(id)) return venue;
    }
    return null;
  }


  public Venue getDefaultVenue() {
    return defaultVenue;
  }
}
