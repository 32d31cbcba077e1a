/*
 * Regenerates hold and move ranges for the tabs where a command id has no range. apply first
 * builds Segments, which are the gaps between the sorted ranges of each performer on the first
 * page. findRun then walks each gap page by page, comparing the performer's position with the one
 * on the previous page, and cuts the gap into runs that are all Hold or all Move. Each run becomes
 * a range in a scratch RangeList, which is merged into the owner and sorted. release clears the
 * segments and drops the owner, so it belongs after apply.
 */
package app.lines;

import app.drill.Drill;
import app.drill.Page;
import app.drill.Performer;
import app.coords.Vector2;

import java.util.ArrayList;

public class SegmentList extends ArrayList {
    private RangeList owner;

    public Drill getModel() {
        return owner.getModel();
    }

    public SegmentList(RangeList owner) {
        this.owner = owner;
    }

    public void release() {
        clearSegments();
        owner = null;
    }

    /**
     * A range with startTab s and stopTab t covers pages s-1 to t. With 10 pages and one range
     * 4..6 for a performer, the gaps are tabs 1..3 and 7..9. A performer with no ranges gets one
     * gap, 1..9.
     */
    private void computeSegments() {
        clearSegments();
        // Sorting first keeps each performer's ranges in tab order, and the gap scan depends on
        // that order.
        owner.sort();
        Page firstPage = getModel().getPage(0);
        for (Performer p : (Iterable<Performer>) firstPage) {
            short performerId = p.getPerformerId();
            RangeList ranges = owner.rangesWithId(performerId);
            int lastStop = 0;
            for (int i = 0; i < ranges.size(); i++) {
                TabRange thisRange = (TabRange) ranges.get(i);
                int thisStart = thisRange.getStartTab() - 1;
                int thisStop = thisRange.getStopTab();
                if (thisStart - lastStop > 0)
                    this.add(new Segment(this, performerId, lastStop + 1, thisStart));
                lastStop = thisStop;
            }
            if (lastStop < owner.getModel().getPageCount() - 1)
                this.add(new Segment(this, performerId, lastStop + 1, owner.getModel().getPageCount() - 1));
        }
    }

    /**
     * The returned text becomes the transition of each generated range.
     */
    final String describe(TabAction action) {
        if (action == TabAction.Hold)
            return "hold";
        if (action == TabAction.Move)
            return "move";
        return "Undefined";
    }

    /**
     * Tab k compares page k-1 with page k. For positions A, A, B, C on pages 0 to 3 and a gap
     * 1..3, the first call gives Hold over 1..1, and the next call, starting at 2, gives Move over
     * 2..3. A missing page or performer returns null, which ends the caller's loop.
     */
    private Run findRun(short performerId, int start, int stop) {
        TabAction thisAction = TabAction.Undefined;
        TabAction lastAction = TabAction.Undefined;
        Vector2 previousPosition = null;
        String runDescription = null;
        Page initialPage = getModel().getPage(Math.max(start - 1, 0));
        if (initialPage == null)
            return null;
        Performer initialPerformer = initialPage.findById(performerId);
        if (initialPerformer == null)
            return null;
        previousPosition = initialPerformer.position;
        for (int pageIndex = start; pageIndex <= stop; pageIndex++) {
            Page page = getModel().getPage(pageIndex);
            if (page == null)
                return null;
            Performer performer = page.findById(performerId);
            if (performer == null)
                return null;
            Vector2 position = performer.position;
            if (pageIndex == start) {
                if (previousPosition.isEqualTo(position))
                    thisAction = TabAction.Hold;
                else
                    thisAction = TabAction.Move;
                previousPosition = position;
                lastAction = thisAction;
            } else {
                if (previousPosition.isEqualTo(position))
                    thisAction = TabAction.Hold;
                else
                    thisAction = TabAction.Move;
                // The position advances only while the action repeats; the first change ends the
                // run at the previous tab.
                if (lastAction == thisAction) {
                    previousPosition = position;
                    lastAction = thisAction;
                } else {
                    return new Run(this, start, pageIndex - 1, lastAction);
                }
            }
        }
        return new Run(this, start, stop, lastAction);
    }

    public void apply() {
        computeSegments();
        RangeList newRanges = new RangeList(owner.getModel());
        for (Segment segment : (Iterable<Segment>) this) {
            // The window is widened by one on each side so that ranges bordering the gap are
            // found. The first of them lends its group; if there is none the group is untitled.
            RangeList segmentRanges = owner.rangesWithIdIn(segment.getCommandId(), segment.getStart() - 1, segment.getStop() + 1);
            String segmentGroup = "untitled";
            if (!segmentRanges.isEmpty())
                segmentGroup = ((TabRange) segmentRanges.get(0)).getGroup();
            int runStart = segment.getStart();
            int runStop = segment.getStop();
            short id = segment.getCommandId();
            Run run = null;
            do {
                run = findRun(segment.getCommandId(), runStart, runStop);
                if (run != null) {
                    // addRange adds one to the start again, so the new range spans exactly
                    // run.start to run.end.
                    newRanges.addRange(id, run.start - 1, run.end, segmentGroup, run.label);
                    runStart = run.end + 1;
                }
            } while ((run != null) && (runStart <= runStop));
        }
        // Merging goes through addRange, so the new ranges also take their ids out of overlapping
        // ranges in the owner.
        owner.copyInto(newRanges);
        owner.sort();
    }

    public void clearSegments() {
        for (Segment segment : (Iterable<Segment>) this) {
            segment.detach();
        }
        this.clear();
    }

    @Override
    public String toString() {
        StringBuffer result = new StringBuffer();
        for (Segment segment : (Iterable<Segment>) this) {
            result.append(segment + "\n");
        }
        return result.toString();
    }
}
