/*
 * Holds a list of keyword-tagged lines, each a four-letter keyword, a space, then its values, and
 * moves it between a Latin-1 text file, a CRLF text file and a length-prefixed binary chunk tagged
 * GRID. Lookups scan from the front and act on the first line that starts with the keyword, so a
 * later duplicate line is never read or changed. Each setter replaces that first line in place,
 * appends a line when none exists, or removes it for its clearing value. The resolve methods
 * rewrite a path line when they find the file in another directory. The static word parsers split
 * lines on single spaces and are also called by GridScene.
 */
package app.view;

import config.FileUtils;
import config.WindowUtils;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Vector;

/**
 * Elements are expected to be Strings; methods here cast each element and throw ClassCastException
 * on anything else.
 */
public class GridModel extends Vector {
	public GridModel() {
	}

	/**
	 * Clears the list, reads the file and may add TITL and VERS lines; see loadFromFile.
	 */
	public GridModel(String fileName) throws IOException {
		loadFromFile(fileName);
	}

	/**
	 * Each line is copied into a new String, so the two models do not share a list; other must
	 * hold only Strings.
	 */
	public GridModel(GridModel other) {
		for(int i=0;i<other.size();i++) {
			addElement(new String((String)other.elementAt(i)));
		}
	}

	/**
	 * Reads a binary chunk; the stream must already be past the four tag bytes, as readGrid
	 * requires.
	 */
	public GridModel(DataInputStream in) throws IOException {
		readGrid(in);
	}

	@Override
	public void clear( ) {
		removeAllElements();
	}

    public final int offsetX = 0;
    public final int offsetY = 0;

	/**
	 * Returns the first line that starts with prefix, or null when none does, including on an
	 * empty model. Matching is by prefix, so "VT" would also match a "VTMJ" line.
	 */
	public String findLine(String prefix) {
		Iterator i = this.iterator();
	    String s;
	    do {
	    	if(!i.hasNext()) {
	    		return null;
	    	}
	    	s = (String)i.next();
	    }while(!s.startsWith(prefix));
	    return s;
	}

    /**
     * Same search as findLine, but returns the position, or -1 when absent; the setters use it to
     * overwrite in place so that line order is kept.
     */
    public int indexOfPrefix(String prefix) {
    	for(int i=0;i<this.size();i++) {
    		if(((String)elementAt(i)).startsWith(prefix)) {
    			return i;
    		}
    	}
    	return -1;
    }

	/**
	 * Writes the tag, then a byte count covering everything after the count itself: 2 for the
	 * short line count, plus 1 length byte and one byte per char for each line. Example: lines
	 * "AB" and "CDE" give 2 + 3 + 4 = 9.
	 */
	public void writeGrid(DataOutputStream out) throws IOException {
		out.writeBytes("GRID");
		int j = 0x2;
	    for(int k = 0; k < size(); k++)
	    {
	        String s = (String)elementAt(k);
	        j += 1 + s.length();
	    }

	    out.writeInt(j);
	    out.writeShort(new Integer(size()).shortValue());
	    for(int l = 0; l < size(); l++)
	    {
	        String line = (String)elementAt(l);
	        int length = line.length();
	        // Each char contributes only its low 8 bits, which readGrid reads back unsigned as
	        // chars 0..255.
	        out.writeByte(new Integer(length).byteValue());
	        for(int j1 = 0; j1 < length; j1++) {
	            out.writeByte(line.charAt(j1));
	        }
	    }

	}

	public void writeGridCompat(DataOutputStream out) throws IOException {
		writeGridUnit0(out);
	}

	/**
	 * Same layout as writeGrid, but a line starting "UNIT 2" is written with "UNIT 2" replaced by
	 * "UNIT 0". The replacement has the same length, so the byte count computed from the unchanged
	 * lines still matches. The model itself is not modified.
	 */
	public void writeGridUnit0(DataOutputStream out) throws IOException {
		out.writeBytes("GRID");
	    int j = 0x2;
	    for(int k = 0; k < size(); k++) {
	        String s = (String)elementAt(k);
	        j += 1 + s.length();
	    }
	    out.writeInt(j);
	    out.writeShort(new Integer(size()).shortValue());
	    for(int l = 0; l < size(); l++) {
	        String line = (String)elementAt(l);
	        if(line.startsWith("UNIT 2")) {
	            line = line.replace("UNIT 2", "UNIT 0");
	        }
	        int length = line.length();
	        out.writeByte(new Integer(length).byteValue());
	        for(int j1 = 0; j1 < length; j1++) {
	            out.writeByte(line.charAt(j1));
	        }

	    }
	}


	/**
	 * Clears the list, then reads the body that writeGrid produces, starting at its byte count.
	 * The count is read and discarded, and the short line count drives the loop, so a negative
	 * count yields an empty model.
	 */
	public void readGrid(DataInputStream in) throws IOException {
		this.clear();
	    in.readInt();
	    short x = in.readShort();
		for(int k = 0; k < x; k++) {
			// Line lengths are read unsigned, in the range 0..255.
			int l = in.readUnsignedByte();
		    StringBuffer stringbuffer = new StringBuffer(l);
		    for(int j1 = 0; j1 < l; j1++)
		        {
		        // The byte is read unsigned, so values 128..255 become the matching Latin-1
		        // chars.
		        stringbuffer.append((char)in.readUnsignedByte());
		    }

		    addElement(stringbuffer.toString());
		}
	}
	
	/**
	 * Reads each line as Latin-1 with its terminator stripped, and returns this so calls can be
	 * chained.
	 */
	public GridModel loadFromFile(String filename) throws IOException {
	    this.clear();

	    BufferedReader br = new BufferedReader(new FileReader(filename, StandardCharsets.ISO_8859_1));
	    try {
	    String line;
	    while((line = br.readLine())  != null)
	    {
	      addElement(line);
	    }
	    } finally {
	      br.close();
	    }

	    // if no TITLE, set to filename
	    if(getTitle() == null)
	    {
	      // Stores the whole filename as the title, but getTitle later returns only the part
	      // before its first space.
	      insertElementAt("TITL " +filename, 0);
	    }

	    // if no VERSION, set to 0 0
	    if(getVersion() == -1)
	    {
	      // Also inserted at 0, after the title check, so when both lines are missing the order is
	      // VERS, TITL, then the file's lines. A VERS line whose first word is not an integer
	      // makes getVersion throw NumberFormatException out of this method.
	      insertElementAt("VERS " + Integer.toString(0) + " " + Integer.toString(0), 0);
	    }

	    return this;
	  }

	/**
	 * Creates or truncates the file and writes raw bytes, so reading it back with loadFromFile's
	 * Latin-1 decoding restores the same chars.
	 */
	public void saveToFile(String filename) throws IOException {
	    DataOutputStream out = new DataOutputStream(new FileOutputStream(filename));

	    try {
	    int nlines = size();
	    for(int i = 0; i < nlines; i++)
	    {
	      String line = (String) elementAt(i);
	      int lineLength = line.length();
	      // Writes the low byte of each char with CRLF endings. The stream is closed once
	      // all lines are written.
	      for(int j = 0; j < lineLength; j++)
	      {
	        out.writeByte(line.charAt(j));
	      }
	      // write newline
	      out.writeByte(13);
	      out.writeByte(10);
	    }
	    } finally {
	      out.close();
	    }
	  }

	public String lineAt(int index) {
		return (String)elementAt(index);
	}

	public String getTitle() {
		String line = findLine("TITL");
	    // Only the first word after the keyword is returned.
	    return (line != null) ? getWord(line, 1) : null;
	}

	public int getVersion() {
		String line = findLine("VERS");
	    // Returns -1 when there is no VERS line; throws NumberFormatException when the first word
	    // is not an integer.
	    return (line != null) ? getInt(line, 1) : -1;
	}

	/**
	 * -1 is the clearing value and removes the first VENU line if one exists; any other value
	 * replaces that line in place or appends a new line at the end.
	 */
	public void setVenu(int venue) {
	    String line = "VENU " + venue;
		int i = indexOfPrefix("VENU");
		if (venue == -1) {
			if(i != -1) {
				this.removeElementAt(i);
			}
		} else if(i == -1) {
			this.addElement(line);
		} else {
			this.setElementAt(line, i);
		}	
	}

	/**
	 * Goes through getVenu, so a VENU line holding -1 counts as absent and a non-numeric one
	 * throws.
	 */
	public boolean hasVenu() {
		if(getVenu() != -1) {
			return true;
		} else {
			return false;
		}
	}

	public void clearVenu()
	  {
	    setVenu(-1);
	  }

	public int getVenu()
	  {
		String s = findLine("VENU");
	    return (s == null) ? -1 : getInt(s, 1);
	  }
	
	/**
	 * Removes the line when WindowUtils.isEmpty(path) is true; otherwise follows the same
	 * replace-or-append rule as setVenu.
	 */
	public void setSurface(String path) {
		String line = "SRFC " + path;
		int i = indexOfPrefix("SRFC");
		if (WindowUtils.isEmpty(path)) {
			if(i != -1) {
				this.removeElementAt(i);
			}
		} else if(i == -1) {
			this.addElement(line);
		} else {
			this.setElementAt(line, i);
		}
	}
	
	/**
	 * Unlike hasVenu, this only checks that an SRFC line exists, whatever path it holds.
	 */
	public boolean hasSurface() {
		if(indexOfPrefix("SRFC") != -1) {
			return true;
		} else {
			return false;
		}
	}
	
	public boolean isSurfaceValid() {
		String srfc = getSurface();
		return(srfc == null) ? false : FileUtils.exists(srfc);
	}
	
	public void clearSurface() {
		setSurface((String)null);
	}
	
	public String getSurface() {
		String line = findLine("SRFC");
		// stripKeyword keeps everything after the fifth char, so a path containing spaces comes
		// back whole.
		return(line == null) ? null : stripKeyword(line);
	}
	
	/**
	 * Returns 0 when no surface is set, 2 when it was moved next to drillPath's directory or under
	 * folder (the line is rewritten), 1 when the stored path exists as is, and -1 otherwise. The
	 * lookup beside drillPath is tried before the stored path.
	 */
	public int resolveSurface(String folder, String drillPath) {
		String s = getSurface();
		if(s == null)
	    {
	      return 0;
	    }
	    // Only the file name is kept, so the file can be looked up in other directories.
	    String fname = FileUtils.getFileName(s);
	    if(drillPath != null)
	    {
	      String besideDrill = FileUtils.joinPath(FileUtils.getDirectory(drillPath), fname);
	      if(FileUtils.exists(besideDrill))
	      {
	        setSurface(besideDrill);
	        return 2;
	      }
	    }
	    if(FileUtils.exists(s))
	    {
	      return 1;
	    }
	    // folder is concatenated directly, so it must end with a separator.
	    String inFolder = folder + fname;
	    if(FileUtils.exists(inFolder))
	    {
	      setSurface(inFolder);
	      return 2;
	    } else
	    {
	      return -1;
	    }
	}

	/**
	 * Returns false and changes nothing when a GRND line exists. Otherwise it writes GRND, using
	 * an empty path when ground is null so the line still exists and a second call returns false.
	 * Surface, venue and sky are set only where they are absent; a venue or sky of -1, or a null
	 * surface, adds no line.
	 */
	public boolean initialise(String ground, String surface, int venue, int sky) {
		if(hasGround()) {
	        return false;
	    }
	    if(ground != null) {
	        setGround(ground);
	    } else {
	        setGround("");
	    }
	    if(!hasSurface()) {
	        if(surface != null) {
	            setSurface(surface);
	        }
	    }
	    if(!hasVenu()) {
	        setVenu(venue);
	    }
	    if(!hasSky()) {
	        setSky(sky);
	    }
	    return true;	
	}

	/**
	 * Only null removes the line; an empty string is stored as "GRND ", so hasGround stays true
	 * and getGround returns "".
	 */
	public void setGround(String path)
	  {
	    String s = "GRND " + path;
	    int i = indexOfPrefix("GRND");
	    if(path == null)
	    {
	      if(i != -1)
	      {
	        removeElementAt(i);
	      }
	    } else
	    if(i == -1)
	    {
	      addElement(s);
	    } else
	    {
	      setElementAt(s, i);
	    }
	  }

	public boolean hasGround() {
		if(indexOfPrefix("GRND") != -1) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isGroundValid() {
		String grnd = getGround();
		return (grnd == null) ? false : FileUtils.exists(grnd);
	}

	public void clearGround() {
		setGround((String) null);
	}

	public String getGround() {
		String line = findLine("GRND");
	    return (line == null) ? null : stripKeyword(line);
	}

	/**
	 * Uses the same order as resolveSurface (beside drillPath, then the stored path, then folder)
	 * and the same return codes, and returns 0 for an empty path as well as for none.
	 */
	public int resolveGround(String folder, String drillPath) {
		String fname = getGround();
		if(fname == null) {
			return 0;
		}
		
		if(fname.length() == 0) {
			return 0;
		}
				
		String name = FileUtils.getFileName(fname);
		if(drillPath != null) {
			String besideDrill = FileUtils.joinPath(FileUtils.getDirectory(drillPath), name);
			if(FileUtils.exists(besideDrill)) {
				setGround(besideDrill);
				return 2;
			}
		}
		if(FileUtils.exists(fname)) {
			return 1;
		} else {
			String inFolder = folder + name;
			if(FileUtils.exists(inFolder)) {
				setGround(inFolder);
				return 2;
			} else {
				return -1;
			}
		}
	}

	/**
	 * -1 clears the line; any other value follows the same replace-or-append rule as setVenu.
	 */
	public void setSky(int sky) {
		String s = "SSKY " + sky;
	    int i = indexOfPrefix("SSKY");
	    if(sky == -1)
	    {
	      if(i != -1)
	      {
	        removeElementAt(i);
	      }
	    } else
	    if(i == -1)
	    {
	      addElement(s);
	    } else
	    {
	      setElementAt(s, i);
	    }	
	}

	public boolean hasSky() {
		if(getSky() != -1) {
			return true;
		} else {
			return false;
		}
	}

	public void clearSky()
	  {
	    setSky(-1);
	  }

	public int getSky() {
		String s = findLine("SSKY");
	    return (s == null) ? -1 : getInt(s, 1);		
	}

	public boolean hasCover() {
		if(getCover() != null) {
		  return true;
		} else {
		  return false;
		}
		}
	
	/**
	 * Called only by clearCover and resolveCover; null removes the COVR line.
	 */
	private void setCover(String s)
	  {
	    String line = "COVR " + s;
	    int i = indexOfPrefix("COVR");
	    if(s == null | s == "")
	    {
	      if(i != -1)
	      {
	        removeElementAt(i);
	      }
	    } else
	    if(i == -1)
	    {
	      addElement(line);
	    } else
	    {
	      setElementAt(line, i);
	    }
	  }

	public void clearCover() {
		setCover((String)null);
	}
	
	public String getCover() {
		String line = findLine("COVR");
		return(line == null) ? null : stripKeyword(line);	
	}

	/**
	 * Uses the same order and return codes as resolveSurface, except that a null folder skips the
	 * folder lookup and the method returns -1.
	 */
	public int resolveCover(String folder, String drillPath) {
		String path = getCover();
		if(path == null) {
			return 0;
		}

		String fname = FileUtils.getFileName(path);
		if(drillPath != null) {
			String besideDrill = FileUtils.joinPath(FileUtils.getDirectory(drillPath), fname);
			if(FileUtils.exists(besideDrill)) {
				setCover(besideDrill);
				return 2;
			}
		}
	    if(FileUtils.exists(path)) {
	    	return 1;
	    }
	    if(folder != null) {
	    	String inFolder = folder + fname;
	    	if(FileUtils.exists(inFolder)) {
	    		setCover(inFolder);
	    		return 2;
	    	}
	    }

	    return -1;
	}

    /**
     * Returns the word_number-th space-separated word; the keyword counts as word 0, for which ""
     * is returned. Each loop step jumps past the next space. Example: "VENU 3" is padded to "VENU
     * 3 ", word 1 starts at 5 and ends at 6, giving "3". Asking for a word past the last one, or
     * landing between two adjacent spaces, yields "".
     */
    public static String getWord(String s, int word_number) {
        int 
        word_start = 0,
        word_end = 0;    
    
        // add a space to avoid an out of bounds error
        String padded = s + ' ';
        for (int i=0; i < word_number; i++)
        {
            word_start = padded.indexOf(" ", word_start) + 1; //get location of the word in the string
            word_end = padded.indexOf(" ", word_start);    //get location of the end of the word
            if(word_end < 0)    //number of words < word_no
                return "";
        }
        
        if(word_end <= 0 | word_start == word_end)
            return "";
        
        return padded.substring(word_start, word_end);    
    }

	/**
	 * A missing word comes back as "", so parseInt throws NumberFormatException.
	 */
	public static int getInt(String s, int i) {
		return Integer.parseInt(getWord(s, i));
	}

	/**
	 * Float.valueOf also throws NumberFormatException on a missing or non-numeric word.
	 */
	public static float getFloat(String s, int i) {
		return Float.valueOf(getWord(s, i)).floatValue();
	}

	/**
	 * Reads three consecutive words starting at word as red, green and blue; for example, "MAJC
	 * 255 0 0" with word 1 gives red. The Color constructor throws IllegalArgumentException for
	 * values outside 0..255.
	 */
	public static Color getColor(String s, int word) {
        int r = getInt(s, word++);
        int g = getInt(s, word++);
        int b = getInt(s, word);
        return new Color(r, g, b);
    }

	/**
	 * Drops the four-letter keyword and its separator. null gives "", and a line shorter than five
	 * chars throws StringIndexOutOfBoundsException.
	 */
	public static String stripKeyword(String s) {
		return (s == null) ? "" : s.substring(5, s.length());
	}

	@Override
	public String toString() {
        StringBuffer s = new StringBuffer();
        s.append("GridModel Dump\n");
        for (int i=0; i<this.size(); i++) {
            s.append("  " + lineAt(i) + '\n');    
        }
        s.append("Total lines: " + size() + '\n');
        return s.toString();
    }
	
}
