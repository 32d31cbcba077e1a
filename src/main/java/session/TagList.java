package session;

import java.util.ArrayList;
import java.util.List;

/**
 * Listing of the remote directory of the account last opened: one row per file.
 */
public class TagList {

    private final List<PermissionRow> rows = new ArrayList<>();

    public TagList() {
    }

    void add(PermissionRow row) {
        rows.add(row);
    }

    public int size() {
        return rows.size();
    }

    public PermissionRow rowAt(int index) {
        return rows.get(index);
    }

    /**
     * Returns the same row as rowAt for the same index; rows stay in the order they were added.
     */
    public PermissionRow getTag(int index) {
        return rows.get(index);
    }

    /** The row of the named file, or null. */
    public PermissionRow find(String name) {
        // Linear scan; when names repeat, the first row added wins.
        for (PermissionRow row : rows)
            if (row.getName().equals(name))
                return row;
        return null;
    }
}
