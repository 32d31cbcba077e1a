/*
 * Holds a document's pages as PageNode items kept sorted by their integer index, and moves them to
 * and from a chunked binary format. Three readers (PTAB, PTB5, PTB6) each skip the size field,
 * read a count and entries, drop repeated page indexes and sort. Two more chunks are applied to an
 * already loaded list by position or by index: PTBC carries one color name per page and PTB2
 * carries per-page flags plus the list's version. The writers emit the matching tag, a byte size
 * computed by the sizeVersion helpers, and the entries. Lookups such as indexFloor, indexBefore
 * and indexAfter assume ascending order, which sortById restores after every insertion.
 */
package app.drill;

import config.IniFile;
import java.awt.Color;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

/**
 * A raw Vector whose elements are PageNode objects; getItem casts each element, so only PageNode
 * values may be added.
 */
public class TabList extends Vector
{

        /**
         * Numbering base for labels: formatLabel makes the first top-level page read as this
         * value. It is stored in PTB5 and PTB6 headers and as the index -1 entry of PTB2.
         */
        private int version;
        /**
         * A limit of zero or less, including the -1 set by the constructor, means every page
         * counts as visible in countVisible.
         */
        private int limit;
        /**
         * Owning document; markChanged sets its dirty flag and sends it change notifications.
         */
        private Drill document;

        ///////////////////////////////////////////////////////////////////////////////
        public static TabList readTabs(Drill document, DataInputStream in) throws IOException {
        //
        //  Read PTAB data
        //
                TabList target = new TabList(document);
                // The four-byte tag is read by the caller, so the stream is expected to start at
                // the size field; the size is read only to advance past it.
                in.readInt();                   // total chunk size
                // Count is a signed short, so a negative value reads no entries.
                int nEntries = in.readShort();

                // Each entry is read fully before the duplicate check so the stream stays aligned
                // even when the entry is dropped.
                for (int i=0; i<nEntries; i++) {
                        PageNode pageItem = new PageNode(target);
                        pageItem.read(in);

                        // Skip duplicate page numbers
                        boolean found = false;
                        // The first entry read with a given index is kept and later ones are
                        // discarded, so the list never holds two pages with the same index.
                        for (int j = 0; j < target.size(); j++) {
                                int page = target.getItem(j).index;
                                if (pageItem.index == page)
                                        found = true;
                        }
                        if (!found)
                                target.addElement(pageItem);
                }

                // Entries may arrive in any order, and the positional lookups below need ascending
                // index order.
                target.sortById();
                return target;
        }

        ///////////////////////////////////////////////////////////////////////////////
        public static TabList readTabsV6(Drill document, DataInputStream in) throws IOException {
        //
        //  Read PTB5 data
        //
                TabList target = new TabList(document);
                in.readInt();                   // total chunk size
                // PTB5 differs from PTAB by this version short and by the readV2 entry layout.
                target.version = in.readShort();
                int nEntries = in.readShort();

                for (int i=0; i<nEntries; i++) {
                        PageNode pageItem = new PageNode(target);
                        // PTB5 entries use the readV2 layout; the rest of the loop matches
                        // readTabs.
                        pageItem.readV2(in);

                        // Skip duplicate page numbers
                        boolean found = false;
                        for (int j = 0; j < target.size(); j++) {
                                int page = target.getItem(j).index;
                                if (pageItem.index == page)
                                        found = true;
                        }
                        if (!found)
                                target.addElement(pageItem);
                }

                target.sortById();
                return target;
        }

        ///////////////////////////////////////////////////////////////////////////////
        public TabList(Drill document, DataInputStream in) throws IOException {
        //
        //  Read PTB6 data
        //
                this(document);
                // Same flow as the static readers, but PTB6 entries are read with readV3 directly
                // into this new instance.
                in.readInt();                   // total chunk size
                this.version = in.readShort();
                int nEntries = in.readShort();

                for (int i=0; i<nEntries; i++) {
                        PageNode pageItem = new PageNode(this);
                        pageItem.readV3(in);

                        // Skip duplicate page numbers
                        boolean found = false;
                        for (int j = 0; j < size(); j++) {
                                int page = getItem(j).index;
                                if (pageItem.index == page)
                                        found = true;
                        }
                        if (!found)
                                this.addElement(pageItem);
                }

                sortById();
        }



        ///////////////////////////////////////////////////////////////////////////////
        public boolean hasLabels() {
                // Any page with a color set is enough; writeColors uses this to skip the color
                // chunk when no page has one.
                for (PageNode page : (Iterable<PageNode>) this) {
                        if (page.getColor() != null)
                                return true;
                }
                return false;
        }

        ///////////////////////////////////////////////////////////////////////////////
        public void readColors(DataInputStream in) throws IOException {
        //
        //  Read custom color data
        //
                in.readInt();                   // total chunk size
                // The name string is stored as a short length and then one byte per character,
                // each widened to a char.
                int entrySize = in.readShort();
                StringBuffer str = new StringBuffer(entrySize);
                for (int i=0; i<entrySize; i++) {
                        str.append ((char)in.readUnsignedByte());
                }

                // split drops trailing empty strings, so "a;b;" yields two names. The i-th name
                // goes to the i-th page, so tabs must already be loaded and sorted in the order
                // they were written.
                String[] entries = str.toString().split (";");
                for (int i=0; i<entries.length; i++) {
                        String colorName = entries[i];
                        Color newColor = null;
                        // A single dot stands for "no color" and clears the page's color to null.
                        if (!colorName.equalsIgnoreCase("."))
                                newColor = IniFile.findColor(colorName);
                        getItem(i).setColor(newColor);
                }
        }

        ///////////////////////////////////////////////////////////////////////////////
        public void writeColors(DataOutputStream out) throws IOException {
        //
        //  Write custom color data
        //
                if (!hasLabels())
                        return;
                // Builds "name;" for every page in list order so that readColors can assign the
                // names back by position.
                StringBuffer str = new StringBuffer();
                
                for (PageNode page : (Iterable<PageNode>) this) {
                        str.append (page.getColorName());
                        str.append (";");
                }
                String colorChunk = str.toString();

                // Size field covers the short length plus one byte per character: for "a;b;" it
                // writes 6, then 4, then the four bytes.
                out.writeBytes("PTBC");
                out.writeInt(colorChunk.length()+2);
                out.writeShort(colorChunk.length());
                for (int i=0; i<colorChunk.length(); i++)
                        out.writeByte((byte)colorChunk.charAt(i));
        }


        ///////////////////////////////////////////////////////////////////////////////
        void writeVersion6(DataOutputStream out) throws IOException {
        //
        //  Write PTB6 format (UTF-8 entries)
        //
                out.writeBytes("PTB6");
                // Size is computed before writing so it can precede the entries it describes.
                out.writeInt(sizeVersion6());
                out.writeShort(version);
                out.writeShort(size());
                for (int i=0; i<size(); i++)
                        getItem(i).writeUtf8(out);
                // PTB6 is followed by its optional PTBC color chunk, which is written only when
                // some page has a color; PTB5 and PTAB writers do not add it.
                writeColors(out);
        }

        ///////////////////////////////////////////////////////////////////////////////
        void writeVersion6Compact(DataOutputStream out) throws IOException {
        //
        //  Write PTB6 format
        //
                out.writeBytes("PTB6");
                // Same header as writeVersion6, but entries are written with writeV3 and sized
                // with getFullSize.
                out.writeInt(sizeVersion6Compact());
                out.writeShort(version);
                out.writeShort(size());
                for (int i=0; i<size(); i++)
                        getItem(i).writeV3(out);
                writeColors(out);
        }

        ///////////////////////////////////////////////////////////////////////////////
        void writeVersion5(DataOutputStream out) throws IOException {
        //
        //  Write PTB5 format
        //
                out.writeBytes("PTB5");
                // PTB5 entries use writeV2 and getShortSize, matching readTabsV6.
                out.writeInt(sizeVersion5());
                out.writeShort(version);
                out.writeShort(size());
                for (int i=0; i<size(); i++)
                        getItem(i).writeV2(out);
        }

        ///////////////////////////////////////////////////////////////////////////////
        void writeVersionAb(DataOutputStream out) throws IOException {
        //
        //  Write PTAB format
        //
                out.writeBytes("PTAB");
                // PTAB has no version short; only the count precedes the entries, matching
                // readTabs.
                out.writeInt(sizeVersionAb());
                out.writeShort(size());
                for (int i=0; i<size(); i++)
                        getItem(i).write(out);
        }

        ///////////////////////////////////////////////////////////////////////////////
        private int sizeVersion6() throws UnsupportedEncodingException {

                // Counts bytes after the int size field: version short, count short, then each
                // entry's UTF-8 size. Example: two entries of 10 bytes each give 2 + 2 + 20 = 24.
                int size = 2;               // file format version

                size += 2;                 // number of point table entries      

                int nEntries = size();
                for (int i=0; i<nEntries; i++)
                        size += getItem(i). getUtf8Size();
                return size;
        }


        ///////////////////////////////////////////////////////////////////////////////
        private int sizeVersion6Compact() {

                // Same layout as sizeVersion6 but with each entry's getFullSize, the size matching
                // writeV3.
                int size = 2;               // file format version

                size += 2;                 // number of point table entries      

                int nEntries = size();
                for (int i=0; i<nEntries; i++)
                        size += getItem(i). getFullSize();
                return size;
        }

        ///////////////////////////////////////////////////////////////////////////////
        private int sizeVersion5() {

                // Header of four bytes plus each entry's getShortSize, matching writeV2.
                int size = 2;               // file format version

                size += 2;                 // number of point table entries      

                int nEntries = size();
                for (int i=0; i<nEntries; i++)
                        size += getItem(i). getShortSize();
                return size;
        }

        ///////////////////////////////////////////////////////////////////////////////
        private int sizeVersionAb() {

                // Starts at 2 rather than 4 because PTAB carries no version short.
                int size = 2;               // number of point table entries    

                int nEntries = size();
                for (int i=0; i<nEntries; i++)
                        size += getItem(i). getLegacySize();
                return size;
        }


        ///////////////////////////////////////////////////////////////////////////////
        public void readFlags(DataInputStream in) throws IOException {
        //
        //  Read GUI data
        //
                in.readInt();                   // total chunk size
                // Each record is seven bytes, as written by writeVersion2: index short, enabled
                // flag, kind short and alignment short.
                int nEntries = in.readShort();
                for (int i=0; i<nEntries; i++) {
                        int page = in.readShort();
                        boolean enabled = in.readBoolean();
                        short version = in.readShort();
                        short alignX = in.readShort();

                        // The record with index -1 carries the list's version in its kind field
                        // rather than describing a page.
                        if (page == -1)
                                this.version = version;
                        // Flags are matched by page index, so tabs must be loaded first; records
                        // for indexes not in the list are ignored.
                        PageNode item = findById(page);
                        if (item != null) {
                                item.enabled = enabled;
                                item.tabKind = version;
                                item.alignment = alignX;
                        }
                }
        }

        ///////////////////////////////////////////////////////////////////////////////
        public void writeVersion2(DataOutputStream out) throws IOException {
        //
        //  Write GUI data
        //
                int nTabs = size() + 1;          // +1 for Drill version entry
                // Each record is 2 + 1 + 2 + 2 = 7 bytes, plus 2 for the count. With 3 pages nTabs
                // is 4 and the size is 2 + 28 = 30.
                int size = 2 + 7*nTabs;

                out.writeBytes("PTB2");
                out.writeInt(size);
                out.writeShort(nTabs);

                for (int i=0; i<nTabs; i++) {
                        PageNode item;
                        // The extra last record is built on the fly with index -1 so readFlags can
                        // recover the version from it.
                        if (i == nTabs-1) {
                                item = new PageNode(this);
                                item.index = -1;                // special marker for Drill version number
                                item.tabKind = (short) this.version;
                        }
                        else
                                item = getItem(i);

                        out.writeShort(item.index);
                        out.writeBoolean(item.enabled);
                        out.writeShort(item.tabKind);
                        out.writeShort(item.alignment);
                }
        }

        ///////////////////////////////////////////////////////////////////////////////
        public TabList(Drill document) {
                // No limit by default, and labels start at 1.
                this.limit = -1;
                this.version = 1;
                this.document = document;
        }

        ///////////////////////////////////////////////////////////////////////////////
        public TabList(TabList copy) {
                // Pages are copied with the PageNode copy constructor, and version and limit are
                // copied as well.
                this.document = copy.document;

                for (PageNode page : (Iterable<PageNode>) copy)
                        this.addElement(new PageNode(page));

                this.version = copy.version;
                this.limit = copy.limit;
        }

        ///////////////////////////////////////////////////////////////////////////////
        public Drill getDocument() {
                return document;
        }

        ///////////////////////////////////////////////////////////////////////////////
        public void reset() {
                // Clears every page and returns the version to its default, then notifies the
                // document.
                this.removeAllElements();
                this.version = 1;
                markChanged();
        }

        ///////////////////////////////////////////////////////////////////////////////
        public void copyFrom(TabList copy) {
                // Takes the first countVisible pages of the source; with a positive limit and
                // sorted order these are the pages indexed up to that limit. putItem adds the
                // source's PageNode objects themselves rather than copies, and neither version nor
                // limit is copied.
                this.removeAllElements();

                for (int i=0; i<copy.countVisible(); i++) {
                        this.putItem(copy.getItem(i));
                }

                markChanged();
        }
                
        ///////////////////////////////////////////////////////////////////////////////
        public void markChanged() {
                // Central change hook. reset, copyFrom and setVersion call it; the add and remove
                // methods below do not.
                document.dirty = true;
                document.notifyPointTableChanged(this);
        }

        ///////////////////////////////////////////////////////////////////////////////
        public int getVersion() {
                return version;
        }

        ///////////////////////////////////////////////////////////////////////////////
        public void setVersion(int value) {
                // An unchanged value returns early, so the document is neither marked dirty nor
                // notified.
                if (version == value)
                        return;
                version = value;
                markChanged();
        }

        ///////////////////////////////////////////////////////////////////////////////
        public int countVisible() {
                // Counts pages with index at most the limit. With indexes [2, 5, 9] and limit 5
                // the result is 2.
                if (limit <= 0)
                        return size();
                int visibleItems = 0;
                for (int i=0; i<size(); i++) {
                        if (getItem(i).index <= limit)
                                visibleItems++;
                }
                return visibleItems;
        }

        ///////////////////////////////////////////////////////////////////////////////
        public void setLimit(int limit) {
                this.limit = limit;
        }

        ///////////////////////////////////////////////////////////////////////////////
        public PageNode getItem(int index) {
        //
        //  Return the tab at position "index", or null if out of range
        //
                return ((index < 0) |(index >= size())) ? 
                        null : (PageNode)elementAt(index);
        }

        ///////////////////////////////////////////////////////////////////////////////
        public PageNode getLastItem() {
                // An empty list gives getItem(-1), which returns null.
                return getItem(size() - 1);
        }

        ///////////////////////////////////////////////////////////////////////////////
        public void sortById() {
                // An empty list gives sortRange(0, -1), which returns at once.
                sortRange(0, size()-1);
        }


        ///////////////////////////////////////////////////////////////////////////////
        public PageNode getByRank(int rank) {
        //
        //  Return the page whose index is the rank-th smallest, starting from one
        //

                int lastRank = -1;
                // Each pass picks the smallest index above the previous pick. For indexes [3, 7,
                // 9] and rank 2 it picks 3, then 7. Only indexes above -1 are considered, and a
                // rank of zero or less, or one beyond the number of pages, returns null.
                int picked = -1;
                for (int r=0; r<rank; r++) {
                        int bestPage = Integer.MAX_VALUE;
                        int bestIndex = -1;
                        for (int i=0; i<size(); i++) {
                                PageNode item = getItem(i);
                                if ((item.index < bestPage) && (item.index > lastRank)) {
                                        bestPage = item.index;
                                        bestIndex = i;
                                }
                        }
                        lastRank = bestPage;
                        picked = bestIndex;
                }

                return (picked == -1) ? null : getItem(picked);
        }

        ///////////////////////////////////////////////////////////////////////////////
        public int getIdAt(int index) {
        //
        //  Return the index of the tab at position "index", or -1
        //
                PageNode item = getItem(index);
                // An out-of-range position yields -1 through the null from getItem.
                return (item == null) ? -1 : item.index;
        }

        
        ///////////////////////////////////////////////////////////////////////////////
        public PageNode getFloorItem(int lineNumber) {
        //
        //  Return the tab which has the index <= "lineNumber"
        //
                return getItem(indexFloor(lineNumber));
        }

        ///////////////////////////////////////////////////////////////////////////////
        public PageNode findById(int lineNumber) {
        //
        //  Return the tab with index "lineNumber"
        //
                for (int i=0; i<size(); i++) {
                        if (getItem(i).index == lineNumber)
                                return getItem(i);
                }
                return null;
        }

        ///////////////////////////////////////////////////////////////////////////////
        public int indexFloor(int lineNumber) {
        //
        //  Return the position of the tab which has 
        //  the index <= "lineNumber"
        //
                for (int i=1; i<size(); i++) {
                        // Scans from position 1, so position 0 is returned even when its own index
                        // exceeds lineNumber. For [2, 5, 9] and 6 the result is 1; for 1 it is 0;
                        // an empty list gives -1, and getFloorItem then returns null.
                        if (getItem(i).index > lineNumber)
                                return i-1;
                }
                // No page lies above lineNumber, so the last position is the floor.
                return size() - 1;
        }

        ///////////////////////////////////////////////////////////////////////////////
        public PageNode getItemBefore(int lineNumber) {
        //
        //  Return the tab which has the index < "lineNumber"
        //
                return getItem(indexBefore(lineNumber));
        }

        ///////////////////////////////////////////////////////////////////////////////
        public PageNode getItemAfter(int lineNumber) {
        //
        //  Return the tab which has the index > "lineNumber"
        //
                return getItem(indexAfter(lineNumber));
        }

        ///////////////////////////////////////////////////////////////////////////////
        public int indexBefore(int lineNumber) {
        //
        //  Return the position of the tab which has 
        //  the index < "lineNumber"
        //
                for (int i=1; i<size(); i++) {
                        // Like indexFloor but stops at an equal index too. For [2, 5, 9] and 5 the
                        // result is position 0.
                        if (getItem(i).index >= lineNumber)
                                return i-1;
                }
                // When nothing is at or above lineNumber the last position is returned; on an
                // empty list the result is 0, which getItem turns into null.
                return Math.max(size() - 1, 0);
        }

        ///////////////////////////////////////////////////////////////////////////////
        public int indexAfter(int lineNumber) {
        //
        //  Return the position of the tab which has 
        //  the index > "lineNumber"
        //
                for (int i=0; i<size(); i++) {
                        // First position whose index exceeds lineNumber. For [2, 5, 9] and 5 it is
                        // 2.
                        if (getItem(i).index > lineNumber)
                                return i;
                }
                // With no larger index the last position is returned even though its index is not
                // greater; an empty list gives -1.
                return size() - 1;
        }



        ///////////////////////////////////////////////////////////////////////////////
        public String labelById(int lineNumber, boolean fullLabel) {
        //
        //  Return the label of the tab with index "lineNumber"
        //
                for (int i=0; i<size(); i++) {
                        if (getItem(i).index == lineNumber)
                                return formatLabel(i, fullLabel);
                }
                return null;
        }

        ///////////////////////////////////////////////////////////////////////////////
        public String formatLabel(int index, boolean fullLabel) {
        //
        //  Return the label for the item at "index"
        //
                int topLabel = version-1;
                // Each non-subset page up to the position starts a new number and resets the
                // letter count; each subset page bumps the letter.
                int subLabel = 0;

                // Positions beyond the list give an empty label.
                if (index >= size())
                        return "";

                // With version 1 and pages [main, subset, subset, main], position 2 ends with
                // topLabel 1 and subLabel 2.
                for (int i=0; i<=index; i++) {
                        if (!getItem(i).isSubset()) {
                                topLabel++;
                                subLabel = 0;
                        }
                        else
                                subLabel++;
                }

                if (subLabel > 0) {
                        // Adding the letter count to 64 makes 1 'A' and 2 'B', so the example
                        // gives "1B" in full form or "B" alone. Position 3 gives "2".
                        char z = (char)(64 + subLabel);
                        if (fullLabel)
                                return topLabel + "" + z;
                        else
                                return z + "";
                }
                else	
                        return topLabel + "";

        }

        ///////////////////////////////////////////////////////////////////////////////
        public PageNode createItem(int index) {
        //
        //  Create a new page at "index" (if does not exist)
        //
                if (findById(index) != null)
                        return null;

                // Index must be unused, otherwise null is returned and nothing changes; the list
                // is re-sorted so the new page takes its ordered place.
                PageNode page = new PageNode(this, index);
                this.addElement(page);
                sortById();
                return page;
        }           

        ///////////////////////////////////////////////////////////////////////////////
        public PageNode addNewItem(int index, boolean subPage, String name) {
        //
        //  Create a new page at "index" (if does not exist)
        //
                if (findById(index) != null)
                        return null;

                // Same rule as createItem: an existing index returns null; the page is built with
                // its subset flag and name.
                PageNode page = new PageNode(this, index, subPage, name);
                this.addElement(page);
                sortById();
                return page;
        }           

        ///////////////////////////////////////////////////////////////////////////////
        public PageNode putItem(PageNode page) {
                // Replaces any page that has the same index, keeping indexes unique, then
                // re-sorts.
                PageNode existing = findById(page.index);
                if (existing != null)
                        this.removeElement(existing);
                // Unlike reset, this does not call markChanged.
                this.addElement(page);
                sortById();
                return page;
        }

        ///////////////////////////////////////////////////////////////////////////////
        public PageNode removeById(int index) {
                // Returns null when no page has the index; the removal is not announced to the
                // document.
                PageNode page = findById(index);
                if (page != null)
                        this.removeElement(page);
                return page;
        }


        ///////////////////////////////////////////////////////////////////////////////
        public void removeAfter(int index) {
        //
        //  Remove all items which have the index greater than "index"
        //
                for (int i=size()-1; i>=0; i--) {
                        // Walking from the end keeps positions not yet visited stable as elements
                        // are removed.
                        PageNode page = getItem(i);
                        if (page.index > index)
                                this.removeElement(page);
                }
        }


        ///////////////////////////////////////////////////////////////////////////////
        public void resetAll() {
                // Asks every page to recompute its line count; the order of the calls has no
                // effect on the list.
                for (int i=size()-1; i>=0; i--) {
                        getItem(i).updateLineCount();
                }
        }



        ///////////////////////////////////////////////////////////////////////////////
        private void sortRange(int startIndex, int endIndex) {
        //
        //  Sort items by their index
        //
                int i = startIndex;
                // Hoare-style quicksort on the page index, using the index of the middle element
                // as pivot value.
                int j = endIndex;

                // Ranges of zero or one element are already sorted, which also ends the recursion.
                if (startIndex >= endIndex)
                        return;

                // The pivot is a value, not a position, so swaps that move the middle element do
                // not change it.
                int middleItem = getItem((startIndex + endIndex) >> 1).index;
                do {
                        while (getItem(i).index < middleItem) i++;
                        while (getItem(j).index > middleItem) j--;
                        // Equal indexes are swapped too, which keeps both scans moving and splits
                        // runs of equal values.
                        if (i <= j) {
                                PageNode temp = getItem(i);
                                setElementAt(getItem(j), i);
                                setElementAt(temp, j);
                                i++; j--;
                        }
                } while (i <= j);
                // After the loop j < i; the left part ends at j and the right part starts at i,
                // and any elements between them equal the pivot.
                sortRange(startIndex, j);
                sortRange(i, endIndex);
        }

}
