/*
 * Builds one UpdateEntry per section of a Product and returns the first entry whose present
 * constraints all accept an UpdateQuery. A null field in an entry imposes no restriction, so an
 * entry with no constraints matches any query. Because the scan stops at the first match, section
 * order decides which entry wins when several match.
 */
package app.updater;

import session.Product;

import config.WindowUtils;

import java.util.Vector;

public class UpdateSelector {
  private Vector entries = new Vector();

  public UpdateSelector(Product p){
    String[] sections = p.getSections();
    for(int i = 0; i < sections.length; i++){
      entries.add(new UpdateEntry(p, sections[i]));
    }
  }

  private UpdateEntry entryAt(int n){
    return (UpdateEntry)entries.elementAt(n);
  }

  /**
   * Compares dotted versions part by part and pads the shorter one with "0". All-digit parts
   * compare numerically; other parts compare lexically. For example, in "1.10" against "1.9", the
   * parts 10 and 9 differ in length, so the result is positive, and "1.0" equals "1". Callers use
   * only the sign.
   */
  public static int compareVersions(String a, String b){
    String[] pa = a.split("\\.");
    String[] pb = b.split("\\.");
    int n = Math.max(pa.length, pb.length);
    for(int i = 0; i < n; i++){
      String x = i < pa.length ? pa[i] : "0";
      String y = i < pb.length ? pb[i] : "0";
      int c;
      if(x.matches("\\d+") && y.matches("\\d+")){
        // The lookahead keeps the last digit, so "000" becomes "0" rather than empty. Once zeros
        // are stripped, a longer digit string is the larger number.
        x = x.replaceFirst("^0+(?=\\d)", "");
        y = y.replaceFirst("^0+(?=\\d)", "");
        c = x.length() != y.length() ? x.length() - y.length() : x.compareTo(y);
      }else{
        c = x.compareTo(y);
      }
      if(c != 0) return c;
    }
    return 0;
  }

  public UpdateEntry findMatch(UpdateQuery query){
    boolean match;
    for(int i = 0; i < entries.size(); i++){
      UpdateEntry e = entryAt(i);
      match = true;

      if(e.prodCode != null){
        // A trailing comma on both sides makes the query match an item ending a comma-separated
        // list, so "AB" matches "AB,CD" but not "ABC,CD".
        if((e.prodCode+',').indexOf(query.product+',') == -1) match = false;
      }

      if(e.minVersion != null){
        // Both bounds are inclusive: only a minVersion above the query version, or a maxVersion
        // below it, excludes the entry.
        if(compareVersions(e.minVersion, query.version) > 0) match = false;
      }

      if(e.maxVersion != null){
        if(compareVersions(e.maxVersion, query.version) < 0) match = false;
      }

      if(e.os != null){
        // An OS value starting with WIN is rejected on Mac, and one starting with MAC is rejected
        // elsewhere; any other OS value does not restrict.
        if(e.os.toUpperCase().startsWith("WIN")){
          if(WindowUtils.isMac()) match = false;
        }
      }
      if(e.os != null){
        if(e.os.toUpperCase().startsWith("MAC")){
          if(!WindowUtils.isMac()) match = false;
        }
      }

      if(e.serialName != null){
        if((e.serialName.toUpperCase()+',').indexOf(query.serialName.toUpperCase()+',') == -1){
          match = false;
        }
      }

      if(e.variant != null){
        if(e.variant.toUpperCase().compareToIgnoreCase(query.variant.toUpperCase()) != 0){
          match = false;
        }
      }

      // A Beta value of "yes" needs a nonzero betaLevel and "no" needs zero. Any other value must
      // equal the level's decimal text, so "2" matches only betaLevel 2.
      if(e.beta != null){
        if(e.beta.equalsIgnoreCase("yes")){
          if(query.betaLevel == 0) match = false;
        }else if(e.beta.equalsIgnoreCase("no")){
          if(query.betaLevel != 0) match = false;
        }else{
          if(!(e.beta).equalsIgnoreCase(String.valueOf(query.betaLevel))){
            match = false;
          }
        }
      }

      if(match) return e;
    }
    return null;
  }
}
