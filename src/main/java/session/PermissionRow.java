package session;

import app.ftp.FileItem;
import app.ftp.GroupEntry;

/**
 * One row of a remote listing (file name, time, size), or of the account's permission store,
 * where it also names the shared file's record and the group the row is for.
 */
public class PermissionRow {

    private final String name;
    private final long timestamp;
    private final long size;
    private final FileItem fileItem;
    private final GroupEntry group;

    /**
     * A listing row has no file record or group; both getters return null for it.
     */
    public PermissionRow(String name, long timestamp, long size) {
        this(name, timestamp, size, null, null);
    }

    public PermissionRow(String name, long timestamp, long size, FileItem fileItem, GroupEntry group) {
        this.name = name;
        this.timestamp = timestamp;
        this.size = size;
        this.fileItem = fileItem;
        this.group = group;
    }

    public String getName() {
        return name;
    }

    /**
     * Milliseconds as given by the listing, 0 when the server gave none. Permission-store rows use
     * 0 for time and size.
     */
    public long getTimestamp() {
        return timestamp;
    }

    public long getSize() {
        return size;
    }

    public FileItem getFileItem() {
        return fileItem;
    }

    public GroupEntry getGroup() {
        return group;
    }
}
