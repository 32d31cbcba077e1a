/*
 * Holds one 16-bit command id and reads or writes it as a single big-endian short, so each id
 * takes two bytes in a stream. CommandIdList creates these when loading and in addId, and finds
 * them by value through matchesId.
 */
package app.lines;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class CommandId {
    private short id;

    public short getId() {
        return id;
    }

    public CommandId(short id) {
        this.id = id;
    }

    public CommandId(DataInputStream dataInputStream) throws IOException {
        readFrom(dataInputStream);
    }

    public void reset() {
    }

    int getSerializedSize() {
        return 2;
    }

    void readFrom(DataInputStream dataInputStream) throws IOException {
        id = dataInputStream.readShort();
    }

    void writeTo(DataOutputStream dataOutputStream) throws IOException {
        dataOutputStream.writeShort(id);
    }

    /**
     * The short is widened to int for the comparison, so an int outside the short range never
     * matches.
     */
    public boolean matchesId(int other) {
        if (id == other)
            return true;
        return false;
    }

    @Override
    public String toString() {
        return "" + id;
    }
}
