/*
 * Holds the TabRanges of a Drill; each range ties command ids to a span of tabs and carries a
 * group and a transition label. addRange puts an id into a range and takes it out of every other
 * range that overlaps the new span. normalize then uses SegmentList to fill the tabs an id has no
 * range for with hold or move ranges, and sorts the list. shiftTabs keeps ranges aligned when
 * pages are inserted or removed. The stream form is a four-byte tag, a size int, a short count and
 * then the ranges.
 */
package app.lines;

import app.coords.Messages;
import app.drill.Drill;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

public class RangeList extends ArrayList {
    private Drill model;
    /**
     * sort skips its work while this flag is true and sets it when it finishes. addRange and
     * readFrom clear it, so true means the list is already in order.
     */
    private boolean dirty = false;

    public Drill getModel() {
        return model;
    }

    public RangeList(Drill model) {
        super();
        this.model = model;
    }

    /**
     * Releases each range, which empties its id list, before clearing the list.
     */
    public void releaseAll() {
        for (TabRange range : (Iterable<TabRange>) this) {
            range.release();
        }
        this.clear();
    }

    /**
     * Counts only the two-byte range count and the ranges, not the four-byte tag or the size int
     * itself.
     */
    private int computeSerializedSize() {
        int result = 2;
        for (TabRange range : (Iterable<TabRange>) this) {
            result += range.getSerializedSize();
        }
        return result;
    }

    /**
     * Expects the stream to be past the four tag bytes that writeTo emits, because reading starts
     * at the size int. Existing ranges are released first, so afterwards the list holds only what
     * the stream contains.
     */
    public void readFrom(DataInputStream dataInputStream) throws IOException {
        this.releaseAll();
        dirty = false;
        // the stored size field is read and ignored
        dataInputStream.readInt();
        short count = dataInputStream.readShort();
        for (int i = 0; i < count; i++) {
            TabRange range = new TabRange(this, dataInputStream);
            this.add(range);
        }
    }

    public void writeTo(DataOutputStream dataOutputStream) throws IOException {
        dataOutputStream.writeBytes("COM1");
        dataOutputStream.writeInt(computeSerializedSize());
        dataOutputStream.writeShort(size());
        for (TabRange range : (Iterable<TabRange>) this) {
            range.writeTo(dataOutputStream);
        }
    }

    /**
     * Walks backwards so that removing an element does not shift the ones still to be visited.
     */
    private void removeEmpty() {
        for (int i = size() - 1; i >= 0; i--) {
            TabRange range = (TabRange) this.get(i);
            if (range.hasNoIds()) {
                this.remove(i);
            }
        }
    }

    /**
     * Removes the id from every range that overlaps the span and holds it, and returns true if any
     * removal happened. Ranges emptied this way stay in the list until removeEmpty runs.
     */
    private boolean anyRangeHasId(short id, int startTab, int stopTab) {
        boolean result = false;
        RangeList others = rangesWithIdIn(id, startTab, stopTab);
        for (Iterator i = others.iterator(); i.hasNext(); ) {
            TabRange other = (TabRange) i.next();
            if (other.removeId(id))
                result = true;
        }
        return result;
    }

    /**
     * Orders by startTab and then by length, so of two ranges that start together the shorter
     * comes first.
     */
    private int compareRanges(TabRange lhs, TabRange rhs) {
        if (lhs.getStartTab() > rhs.getStartTab())
            return 1;
        if (lhs.getStartTab() < rhs.getStartTab())
            return -1;
        if (lhs.getLength() > rhs.getLength())
            return 1;
        if (lhs.getLength() < rhs.getLength())
            return -1;
        return 0;
    }

    /**
     * Passes startTab - 1 because addRange adds one back, so each range is rebuilt with the same
     * tabs, group and transition.
     */
    void copyInto(RangeList other) {
        for (TabRange range : (Iterable<TabRange>) other) {
            for (CommandId id : (Iterable<CommandId>) range.getCommandIds()) {
                addRange(id.getId(), range.getStartTab() - 1, range.getStopTab(), range.getGroup(), range.getTransition());
            }
        }
    }

    /**
     * Removes ranges whose transition matches either of two message strings, going backwards so
     * indices stay valid.
     */
    void removeSeparators() {
        for (int i = size() - 1; i >= 0; i--) {
            TabRange range = getRange(i);
            if (range.isTransition(Messages.getString("Commands.1")) | range.isTransition(Messages.getString("Commands.2")))
                this.remove(i);
        }
    }

    void removeRangesAt(int tabIndex) {
        RangeList candidates = rangesAt(tabIndex);
        this.removeAll(candidates);
    }

    void removeRangesOverlapping(int startTabIndex, int stopTabIndex) {
        RangeList candidates = rangesOverlapping(startTabIndex, stopTabIndex);
        this.removeAll(candidates);
    }

    /**
     * The argument is a list position, not a tab; a position out of bounds gives null.
     */
    public TabRange getRange(int tabIndex) {
        if (tabIndex < 0 | tabIndex >= size())
            return null;
        else
            return (TabRange) get(tabIndex);
    }

    /**
     * A range containing tab afterIndex + 1 grows at its stop, and a range starting after that tab
     * moves as a whole. For afterIndex 2 and shift 1, a range 3..5 becomes 3..6 and a range 4..6
     * becomes 5..7.
     */
    public void shiftRanges(int afterIndex, int shiftAmount) {
        for (TabRange range : (Iterable<TabRange>) this) {
            if (range.containsTab(afterIndex + 1)) {
                range.shiftStopTab(shiftAmount);
            } else if (afterIndex + 1 < range.getStartTab()) {
                range.shiftStartTab(shiftAmount);
                range.shiftStopTab(shiftAmount);
            }
        }
    }

    /**
     * A positive shift drops ranges that contain afterIndex. A negative shift drops ranges that
     * touch the removed tabs and ranges that reach the last tab or beyond. Then every start or
     * stop above afterIndex moves. For afterIndex 2 and shift 1, a range 4..6 becomes 5..7, and
     * normalize regenerates hold and move ranges for the tabs left bare.
     */
    public void shiftTabs(int afterIndex, int shiftAmount) {
        if (shiftAmount == 0)
            return;
        removeSeparators();
        if (shiftAmount > 0) {
            removeRangesAt(afterIndex);
        } else {
            removeRangesOverlapping(afterIndex + 1, afterIndex + Math.abs(shiftAmount));
            removeRangesOverlapping(this.model.getPageCount() - 1, this.model.getPageCount() + Math.abs(shiftAmount) + 1);
        }
        for (TabRange range : (Iterable<TabRange>) this) {
            if (range.getStartTab() > afterIndex)
                range.shiftStartTab(shiftAmount);
            if (range.getStopTab() > afterIndex) {
                range.shiftStopTab(shiftAmount);
            }
        }
        normalize();
    }

    /**
     * Builds a SegmentList over this list and lets it add hold and move ranges for uncovered tabs,
     * then releases it and sorts.
     */
    public void normalize() {
        SegmentList segmentList = new SegmentList(this);
        segmentList.apply();
        segmentList.release();
        this.sort();
    }

    /**
     * Swap-based selection: each position i receives the smallest remaining range according to
     * compareRanges. Ranges 5..6, 2..4 and 2..2 end up as 2..2, 2..4, 5..6.
     */
    public void sort() {
        if (dirty)
            return;
        for (int i = 0; i < this.size(); i++) {
            TabRange thisRange = (TabRange) this.get(i);
            for (int j = i + 1; j < this.size(); j++) {
                TabRange nextRange = (TabRange) this.get(j);
                if (this.compareRanges(thisRange, nextRange) == 1) {
                    this.set(i, nextRange);
                    this.set(j, thisRange);
                    thisRange = nextRange;
                }
            }
        }
        dirty = true;
    }

    /**
     * Arguments are page numbers in either order; the range stores the earlier page plus one as
     * startTab and the later page as stopTab. Both addRange(7, 3, 5, g, t) and addRange(7, 5, 3,
     * g, t) give startTab 4 and stopTab 5. Equal pages add nothing and return null. An existing
     * range with the same tabs, group and transition is reused.
     */
    public TabRange addRange(short id, int start, int stop, String group, String transition) {
        if (start == stop)
            return null;
        int startTab = Math.min(start, stop) + 1;
        int stopTab = Math.max(start, stop);
        // Takes the id out of overlapping ranges first, so among the ranges overlapping this span
        // only the returned one holds the id.
        boolean isRangeChange = anyRangeHasId(id, startTab, stopTab);
        TabRange result = findRange(group, transition, startTab, stopTab);
        if (result == null) {
            result = new TabRange(this, group, transition, startTab, stopTab);
            this.add(result);
        }
        result.addId(id);
        dirty = false;
        // Only a removal can leave a range empty, so the cleanup runs only when one happened.
        if (isRangeChange)
            removeEmpty();
        return result;
    }

    /**
     * Removes each Short id from every range and drops the ranges that become empty. normalize
     * then fills the freed tabs of those ids with new hold or move ranges for performers on the
     * first page.
     */
    public void removeIds(Vector ids) {
        if (ids.size() == 0)
            return;
        removeSeparators();
        boolean isRangeChange = false;
        for (Iterator i = ids.iterator(); i.hasNext(); ) {
            Short id = (Short) i.next();
            if (anyRangeHasId(id, 0, model.getPageCount() - 1))
                isRangeChange = true;
        }
        if (isRangeChange)
            removeEmpty();
        normalize();
    }

    public void setAllGroups(String newGroup) {
        for (TabRange range : (Iterable<TabRange>) this) {
            range.setGroup(newGroup);
        }
    }

    /**
     * Returns the first range whose tabs match exactly and whose group and transition match
     * without regard to case, or null.
     */
    public TabRange findRange(String group, String transition, int startTab, int stopTab) {
        for (Iterator i = this.iterator(); i.hasNext(); ) {
            TabRange range = (TabRange) i.next();
            if (range.matches(group, transition, startTab, stopTab)) {
                return range;
            }
        }
        return null;
    }

    /**
     * The result lists are new RangeLists that share the same TabRange objects, so editing a range
     * through them also changes the range in this list.
     */
    public RangeList rangesWithIdIn(short id, int startTab, int stopTab) {
        RangeList candidates = rangesOverlapping(startTab, stopTab);
        return candidates.rangesWithId(id);
    }

    public RangeList rangesWithIdsIn(Vector ids, int startTab, int stopTab) {
        RangeList candidates = rangesOverlapping(startTab, stopTab);
        return candidates.rangesWithAnyId(ids);
    }

    /**
     * Uses containsTab, so a range's stopTab itself does not count as inside it.
     */
    public RangeList rangesAt(int tabIndex) {
        RangeList result = new RangeList(model);
        for (TabRange range : (Iterable<TabRange>) this) {
            if (range.containsTab(tabIndex))
                result.add(range);
        }
        return result;
    }

    public RangeList rangesOverlapping(int startTab, int stopTab) {
        RangeList result = new RangeList(model);
        for (TabRange range : (Iterable<TabRange>) this) {
            if (range.overlaps(startTab, stopTab))
                result.add(range);
        }
        return result;
    }

    public RangeList rangesWithId(short id) {
        RangeList result = new RangeList(model);
        for (TabRange range : (Iterable<TabRange>) this) {
            if (range.hasId(id))
                result.add(range);
        }
        return result;
    }

    public RangeList rangesWithAnyId(Vector ids) {
        RangeList result = new RangeList(model);
        for (TabRange range : (Iterable<TabRange>) this) {
            if (range.containsAnyId(ids))
                result.add(range);
        }
        return result;
    }

    public RangeList rangesWithAllIds(Vector ids) {
        RangeList result = new RangeList(model);
        for (TabRange range : (Iterable<TabRange>) this) {
            if (range.containsAllIds(ids))
                result.add(range);
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < this.size(); i++) {
            result.append((i + 1) + ". " + this.get(i) + "\n");
        }
        return result.toString();
    }
}
