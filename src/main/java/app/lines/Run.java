/*
 * One stretch of tabs, start to end inclusive, over which a performer only holds or only moves;
 * label is the text its SegmentList gives that action.
 */
package app.lines;

class Run {
    int start;
    int end;
    TabAction action;
    String label;
    final SegmentList owner;

    public Run(SegmentList owner, int start, int end, TabAction action) {
        this.owner = owner;
        this.start = start;
        this.end = end;
        this.action = action;
        this.label = owner.describe(action);
    }

    @Override
    public String toString() {
        return String.valueOf(start) + ".." + end + " " + label;
    }
}
