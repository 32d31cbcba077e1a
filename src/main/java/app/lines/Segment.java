/*
 * A stretch of tabs, start to stop inclusive, where one command id had no range when SegmentList
 * scanned; apply splits each one into hold or move runs. detach drops the reference back to the
 * list.
 */
package app.lines;

public class Segment {
    private short commandId;
    private int stop;
    private SegmentList owner;
    private int start;

    public short getCommandId() {
        return commandId;
    }

    public int getStart() {
        return start;
    }

    public int getStop() {
        return stop;
    }

    public Segment(SegmentList owner, short commandId, int start, int stop) {
        this.owner = owner;
        this.commandId = commandId;
        this.start = start;
        this.stop = stop;
    }

    public void detach() {
        owner = null;
    }

    @Override
    public String toString() {
        return "start=" + start +
                " stop=" + stop;
    }
}
