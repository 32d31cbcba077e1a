/*
 * One span of tabs that groups command ids under a group name and a transition label. startTab is
 * the first page plus one and stopTab is the last page, so getLength counts transitions and
 * getRangeText prints the page pair. RangeList creates ranges through addRange and reuses one when
 * matches finds the same tabs and labels. It serializes ranges with writeTo and reads them back
 * through the stream constructor.
 */
package app.lines;

import app.drill.CommandRecord;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

public class TabRange {
    private String group;
    private int stopTab;
    private CommandIdList commandIds;
    private String transition;
    private int startTab;
    private RangeList owner;

    public String getGroup() {
        return group;
    }

    public String getTransition() {
        return transition;
    }

    public int getStartTab() {
        return startTab;
    }

    public int getStopTab() {
        return stopTab;
    }

    /**
     * startTab 4 and stopTab 5 give a length of 2 and the range text 3-5.
     */
    public int getLength() {
        return stopTab - startTab + 1;
    }

    public String getRangeText() {
        return (startTab - 1) + "-" + stopTab;
    }

    public CommandIdList getCommandIds() {
        return commandIds;
    }

    public TabRange(RangeList owner, String group, String transition, int startTab, int stopTab) {
        this.owner = owner;
        this.group = group;
        this.transition = transition;
        this.startTab = startTab;
        this.stopTab = stopTab;
        this.commandIds = new CommandIdList(this);
    }

    public TabRange(RangeList owner, DataInputStream dataInputStream) throws IOException {
        this.owner = owner;
        this.readFrom(dataInputStream);
    }

    /**
     * Empties the id list, then drops it and the owner; after this any call that reaches the id
     * list meets a null reference.
     */
    public void release() {
        if (commandIds != null)
            this.commandIds.releaseAll();
        commandIds = null;
        owner = null;
    }

    /**
     * Reads a short length and then one unsigned byte per character, so only characters 0 to 255
     * survive a round trip. A negative length makes the StringBuffer constructor throw.
     */
    private String readString(DataInputStream dataInputStream) throws IOException {
        short nameLength = dataInputStream.readShort();
        StringBuffer buf = new StringBuffer(nameLength);
        for (int i = 0; i < nameLength; i++)
            buf.append((char) dataInputStream.readUnsignedByte());
        return buf.toString();
    }

    /**
     * Null is written as length zero. Each character keeps only its low byte, which matches
     * readString.
     */
    private void writeString(DataOutputStream dataOutputStream, String str) throws IOException {
        int nameLength = (str == null) ? 0 : str.length();
        dataOutputStream.writeShort(nameLength);
        for (int i = 0; i < nameLength; i++)
            dataOutputStream.writeByte((byte) str.charAt(i));
    }

    /**
     * The first six bytes are the two tab shorts and the group length, and two more are the
     * transition length. Group A, transition hold and two ids give 6 + 1 + 2 + 4 + 6 = 19.
     */
    int getSerializedSize() {
        int result = 6;
        result += group.length();
        result += 2;
        result += transition.length();
        result += commandIds.getSerializedSize();
        return result;
    }

    /**
     * The field order must mirror writeTo; tabs are read as signed shorts.
     */
    void readFrom(DataInputStream dataInputStream) throws IOException {
        startTab = dataInputStream.readShort();
        stopTab = dataInputStream.readShort();
        group = readString(dataInputStream);
        transition = readString(dataInputStream);
        commandIds = new CommandIdList(this, dataInputStream);
    }

    void writeTo(DataOutputStream dataOutputStream) throws IOException {
        dataOutputStream.writeShort(startTab);
        dataOutputStream.writeShort(stopTab);
        writeString(dataOutputStream, group);
        writeString(dataOutputStream, transition);
        commandIds.writeTo(dataOutputStream);
    }

    boolean removeId(short id) {
        return commandIds.removeId(id);
    }

    void addId(short id) {
        commandIds.addId(id);
    }

    void shiftStopTab(int delta) {
        stopTab += delta;
    }

    void shiftStartTab(int delta) {
        startTab += delta;
    }

    /**
     * Both setters trim their input, while matches compares without trimming.
     */
    public void setTransition(String transition) {
        this.transition = transition.trim();
    }

    /**
     * Only the argument is trimmed, and the comparison ignores case.
     */
    public boolean isTransition(String test) {
        return transition.equalsIgnoreCase(test.trim());
    }

    public void setGroup(String group) {
        this.group = group.trim();
    }

    /**
     * startTab is inside and stopTab is not, so a range 4..6 contains tabs 4 and 5.
     */
    public boolean containsTab(int tabIndex) {
        if (tabIndex < startTab || tabIndex >= stopTab)
            return false;
        else return true;
    }

    /**
     * Both ends are inclusive. Returns true when either end of the given span lies in this range
     * or the span encloses it; range 4..6 overlaps 6..9 and 1..10 but not 7..9.
     */
    public boolean overlaps(int newStartTab, int newStopTab) {
        if (newStartTab >= startTab && newStartTab <= stopTab)
            return true;
        if (newStopTab >= startTab && newStopTab <= stopTab)
            return true;
        if (newStartTab <= startTab && newStopTab >= stopTab)
            return true;
        return false;
    }

    /**
     * Tabs must be equal; transition and group are compared ignoring case but not surrounding
     * spaces.
     */
    public boolean matches(String group, String transition, int startTab, int stopTab) {
        if (startTab != this.startTab)
            return false;
        if (stopTab != this.stopTab)
            return false;
        if (!this.transition.equalsIgnoreCase(transition))
            return false;
        if (!this.group.equalsIgnoreCase(group))
            return false;
        return true;
    }

    public boolean hasId(short id) {
        return commandIds.hasId(id);
    }

    public boolean containsAllIds(Vector ids) {
        return commandIds.containsAllIds(ids);
    }

    /**
     * Returns true at the first vector element that is held. Elements must be Short, and an empty
     * vector gives false.
     */
    public boolean containsAnyId(Vector ids) {
        for (Iterator i = ids.iterator(); i.hasNext(); ) {
            Short id = (Short) i.next();
            if (commandIds.containsId(id))
                return true;
        }
        return false;
    }

    public boolean hasNoIds() {
        return commandIds.isEmpty();
    }

    /**
     * The returned Proximity keeps a reference to this range.
     */
    public Proximity getProximity(int startTab, int stopTab) {
        return new Proximity(this, startTab, stopTab);
    }

    /**
     * Copies the group as the title and each id as a Short into the record's id vector; the tabs
     * and the transition are not carried over.
     */
    public CommandRecord toCommandSet() {
        CommandRecord result = new CommandRecord();
        result.setTitle(this.group);
        Vector ids = result.getIds();
        for (CommandId id : (Iterable<CommandId>) this.commandIds) {
            ids.add(Short.valueOf(id.getId()));
        }
        return result;
    }

    @Override
    public String toString() {
        String result = "start=" + startTab +
                ", stop=" + stopTab +
                ", group=" + group +
                ", transition=" + transition +
                ", " + commandIds;
        return result;
    }
}
