/*
 * Describes how one TabRange lies relative to a window of tabs from startTab to stopTab. The
 * constructor computes every field once: two position labels that compare the range's ends with
 * the window's ends, an out-of-range flag, and the number of tabs before the range and shared with
 * the window. describePrefix and describeOverlap turn those counts into text, and matchesPosition
 * tests both labels together.
 */
package app.lines;

public class Proximity {
    private boolean outOfRange;
    private int startTab;
    private int stopTab;
    private StartPosition startPos = StartPosition.At;
    private StopPosition stopPos = StopPosition.At;
    private TabRange range = null;
    private int prefixCount = 0;
    private int overlapCount = 0;

    public boolean isOutOfRange() {
        return outOfRange;
    }

    public Proximity() {
        this(null, 0, 0);
    }

    /**
     * With a null range both labels stay At, both counts stay zero and outOfRange stays false.
     */
    public Proximity(TabRange range, int startTab, int stopTab) {
        this.range = range;
        this.startTab = startTab;
        this.stopTab = stopTab;
        if (range == null)
            return;
        if (range.getStartTab() < startTab)
            startPos = StartPosition.Before;
        else if (range.getStartTab() > startTab)
            startPos = StartPosition.At;
        else startPos = StartPosition.After;
        // The range's stop is Before, At or After stopTab as it is less than, equal to or greater
        // than it.
        if (range.getStopTab() < stopTab)
            stopPos = StopPosition.Before;
        else if (range.getStopTab() > stopTab)
            stopPos = StopPosition.After;
        else stopPos = StopPosition.At;
        // The range counts as out of range when both of its ends lie before startTab or both lie
        // after stopTab.
        outOfRange = false;
        if (range.getStartTab() < startTab && range.getStopTab() < startTab)
            outOfRange = true;
        if (range.getStartTab() > stopTab && range.getStopTab() > stopTab)
            outOfRange = true;
        // The range's first page is its startTab minus one. For a window 2 to 8 and a range with
        // startTab 5 and stopTab 6, the prefix is 5 - 1 - 2 = 2. The count is never negative.
        prefixCount = Math.max(range.getStartTab() - 1 - this.startTab, 0);
        // Same example: min(8, 6) - max(2, 4) = 2 shared tabs.
        overlapCount = Math.min(this.stopTab, range.getStopTab()) - Math.max(this.startTab, range.getStartTab() - 1);
    }

    public void detach() {
        range = null;
    }

    public String describePrefix() {
        if (prefixCount == 0)
            return "";
        else
            return "at " + prefixCount + " ";
    }

    /**
     * Gives an empty string for zero, "1 count" for one, and a plural such as "2 counts" for any
     * other value.
     */
    public String describeOverlap() {
        if (overlapCount == 0)
            return "";
        else {
            StringBuffer buf = new StringBuffer(overlapCount + " count");
            if (overlapCount != 1)
                buf.append("s");
            return buf.toString();
        }
    }

    public boolean matchesPosition(StartPosition startPosition, StopPosition stopPosition) {
        if ((this.startPos == startPosition) && (this.stopPos == stopPosition))
            return true;
        else
            return false;
    }

    @Override
    public String toString() {
        return "proximity of commandSet wrt start/stop tabs:\n" +
                "    commandSet startingCount=" + range.getStartTab() + " stoppingCount" + range.getStopTab() + "\n" +
                "    commandSet is " + startPos + " startTab " + startTab + " and is " + stopPos + " stopTab " + stopTab + "\n" +
                "    outOfRange=" + outOfRange;
    }
}
