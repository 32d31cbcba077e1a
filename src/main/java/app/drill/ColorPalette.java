/*
 * Holds the colours that performers refer to by index, and reads and writes them as a "COLR"
 * block. New colours go through findOrAddColor, lookups through getColor, and write produces the
 * layout the stream constructor reads. compact walks every performer on every page of the owning
 * Drill. It drops colours no performer uses, renumbers the remaining references, and marks the
 * document dirty when a reference changed.
 */
package app.drill;

import java.awt.Color;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Objects;
import java.util.Vector;

class ColorPalette extends Vector {
    Drill document;

    public ColorPalette(Drill document) {
        this.document = document;
        addElement(Color.black);
    }

    public ColorPalette(Drill document, DataInputStream in) throws IOException {
        this.document = document;
        in.readInt(); // block size, not needed
        // Reading begins at the size field; the "COLR" tag that write puts before it is not read
        // here. A zero or negative count reads no colours and falls to the black default below.
        int numColors = in.readShort();
        for (int i=0; i<numColors; ++i) {
            addElement(new Color(in.readInt(), in.readInt(), in.readInt()));
        }
        if (size()==0) addElement(Color.black);
    }

    Color getColor(int index) {
        // An out-of-range index falls back to 0, and an empty palette gets black first so
        // elementAt(0) succeeds.
        if (index<0 | index>=size()) index=0;
        if (size()==0) addElement(Color.black);
        return (Color) elementAt(index);
    }

    int findOrAddColor(Color c) {
        // look for an existing instance of the color, and return it if found
        for (int i=0; i<size(); ++i) {
            // Compares by value, so an equal colour held in another Color object is found
            // rather than added again.
            if (Objects.equals(c, elementAt(i))) return i;
        }
        // At most 127 colours are kept; once full, an unseen colour gets index 0 instead of being
        // added.
        if (size()>=127) return 0;
        addElement(c);
        document.dirty=true;
        return size()-1;
    }

    private int getDataSize() {
        // Counts the bytes after the size int: 2 for the short count plus 12 per colour for three
        // ints, so 3 colours give 38.
        return 2+size()*12;
    }

    private boolean[] getUsedFlags() {
        boolean[] flags = new boolean[size()];
        Iterator pages = document.getPages().iterator();
        while (pages.hasNext()) {
            Page page = (Page)pages.next();
            Iterator itemsToMove = page.iterator();
            while (itemsToMove.hasNext()) {
                Performer p = (Performer)itemsToMove.next();
                if (p.colorIndex>=0 && p.colorIndex<flags.length) {
                    flags[p.colorIndex]=true;
                }
            }
        }
        return flags;
    }

    void write(DataOutputStream out) throws IOException {
        out.writeBytes("COLR");
        out.writeInt(getDataSize());
        int size = size();
        out.writeShort(size);
        for (int i=0; i<size; ++i) {
            Color c = getColor(i);
            out.writeInt(c.getRed());
            out.writeInt(c.getGreen());
            out.writeInt(c.getBlue());
        }
    }

    public void compact() {
        boolean dirtyFlag = false;
        int pageCount = document.getPageCount();

        // determine the used-status for all colors
        boolean[] used = getUsedFlags();

        // delete unused colors and compensate for the index shift
        for (int i=used.length-1; i>=0; --i) {
            if (used[i]==false) {
                removeElementAt(i);

                // adjust any color index references that exceed this one
                for (int n=0; n<pageCount; ++n) {
                    Page page = document.getPage(n);
                    if (page!=null) {
                        for (int p=0; p<page.size(); ++p) {
                            Performer perf = page.getPerformer(p);
                            if (perf!=null) {
                                // Each reference above the removed slot moves down one; removing
                                // colour 1 of three turns index 2 into 1.
                                if (perf.colorIndex > i) {
                                    --perf.colorIndex;
                                    dirtyFlag=true;
                                }
                            }
                        }
                    }
                }
            }
        }

        // reset color indexes that are out of range
        int maxIndex = size()-1;
        // If no colour was used, the palette is now empty and maxIndex is -1, so every remaining
        // reference becomes 0; getColor re-adds black on its next call.
        for (int n=0; n<pageCount; ++n) {
            Page page = document.getPage(n);
            if (page!=null) {
                for (int p=0; p<page.size(); ++p) {
                    Performer perf = page.getPerformer(p);
                    if (perf!=null) {
                        if (perf.colorIndex<0 | perf.colorIndex>maxIndex) {
                            perf.colorIndex=0;
                            dirtyFlag=true;
                        }
                    }
                }
            }
        }

        if (dirtyFlag) {
            document.dirty = true;
        }
    }
}
