/*
 * Accepts file names ending in .txt in any letter case, so "NOTES.TXT" passes as well as
 * "notes.txt", ignores the directory, and supplies the message CoverSheetPanel shows when a name
 * fails.
 */
package printing;

import app.core.StringResources;

import java.io.File;
import java.io.FilenameFilter;

class TextFileFilter2 implements FilenameFilter {
  
  final CoverSheetPanel owner;
    
  TextFileFilter2(CoverSheetPanel owner){
    this.owner = owner;
  }
  
    public boolean accept(File dir, String name) {
      if(name.toLowerCase().endsWith(".txt")) { //$NON-NLS-1$
        return true;
      } 
      return false;
    }
    
    public String getErrorMessage() {
      return StringResources.getString("CoverSheetPrinter.15"); //$NON-NLS-1$
    }
  }
