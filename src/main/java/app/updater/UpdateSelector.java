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

  public UpdateEntry findMatch(UpdateQuery query){
    boolean match;
    for(int i = 0; i < entries.size(); i++){
      UpdateEntry e = entryAt(i);
      match = true;

      if(e.prodCode != null){
        if((e.prodCode+',').indexOf(query.product+',') == -1) match = false;
      }

      if(e.minVersion != null){
        if(e.minVersion.compareTo(query.version) > 0) match = false;
      }

      if(e.maxVersion != null){
        if(e.maxVersion.compareTo(query.version) < 0) match = false;
      }

      if(e.os != null){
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
