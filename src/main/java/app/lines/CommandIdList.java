/*
 * Keeps the command ids of one TabRange as a list of CommandId objects and looks them up by value
 * with linear scans. addId refuses an id that is already present, but readFrom appends whatever
 * the stream holds. In a stream the list is a short count followed by one short per id; writeTo
 * writes that form and getSerializedSize measures it.
 */
package app.lines;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

public class CommandIdList extends ArrayList {
    private TabRange range = null;

    public CommandIdList() {
    }

    public CommandIdList(TabRange range) {
        this.range = range;
    }

    public CommandIdList(TabRange range, DataInputStream dataInputStream) throws IOException {
        this(range);
        readFrom(dataInputStream);
    }

    public void releaseAll() {
        for (CommandId id : (Iterable<CommandId>) this) {
            id.reset();
        }
        this.clear();
    }

    /**
     * Two bytes for the count plus two per id, so three ids take 8 bytes.
     */
    int getSerializedSize() {
        int result = 2;
        for (CommandId id : (Iterable<CommandId>) this) {
            result += id.getSerializedSize();
        }
        return result;
    }

    /**
     * Appends to any ids already held instead of replacing them; a count read as zero or negative
     * adds nothing.
     */
    void readFrom(DataInputStream dataInputStream) throws IOException {
        short count = dataInputStream.readShort();
        for (int i = 0; i < count; i++) {
            CommandId id = new CommandId(dataInputStream);
            this.add(id);
        }
    }

    void writeTo(DataOutputStream dataOutputStream) throws IOException {
        dataOutputStream.writeShort(size());
        for (CommandId id : (Iterable<CommandId>) this) {
            id.writeTo(dataOutputStream);
        }
    }

    /**
     * Adding an id that is already held does nothing, so a list filled this way has no duplicates.
     */
    void addId(short id) {
        if (!hasId(id))
            this.add(new CommandId(id));
    }

    /**
     * Returns false when the id is absent; only the first match is removed.
     */
    boolean removeId(short removeId) {
        int idIndex = indexOfId(removeId);
        if (idIndex == -1)
            return false;
        else
            this.remove(idIndex);
        return true;
    }

    public boolean hasId(short id) {
        if (indexOfId(id) != -1)
            return true;
        else
            return false;
    }

    public boolean containsId(Short id) {
        return this.hasId(id);
    }

    /**
     * Requires equal sizes and every vector element to be held. Duplicates in the vector are not
     * checked, so a vector [1,1] matches a list holding 1 and 2. Vector elements must be Short.
     */
    public boolean containsAllIds(Vector ids) {
        if ((ids.size() != this.size()))
            return false;
        for (int i = 0; i < ids.size(); i++) {
            if (!this.containsId((Short) ids.elementAt(i)))
                return false;
        }
        return true;
    }

    /**
     * Returns the position of the first matching id, or -1.
     */
    public int indexOfId(short id) {
        for (int i = 0; i < size(); i++) {
            CommandId commandId = (CommandId) this.get(i);
            if (commandId.matchesId(id))
                return i;
        }
        return -1;
    }

    @Override
    public String toString() {
        // Ids are joined by commas without spaces, for example IDs=3,7.
        StringBuffer result = new StringBuffer("IDs=");
        for (int i = 0; i < this.size(); i++) {
            if (i > 0) {
                result.append(",");
            }
            result.append(get(i));
        }
        return result.toString();
    }
}
