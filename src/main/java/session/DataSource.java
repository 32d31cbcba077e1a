package session;

import app.ftp.AccountRequest;
import app.ftp.FileItem;
import app.ftp.GroupCollection;
import app.ftp.GroupEntry;
import config.IniFile;

import java.util.ArrayList;
import java.util.List;

/**
 * The record of an account as kept on the server (file {@link #RECORD_NAME} in the account's
 * directory): owner, serial prefix, status, the machine keys activated with their serials, the
 * groups of users and the products bought. The session fetches it when an account is opened
 * and sends it back when a task finishes with changes.
 */
public class DataSource {

    public static final String RECORD_NAME = "account.ini";
    static final String ACCOUNT = "Account";
    static final String SERIALS = "Serials";
    static final String MACHINES = "Machines";
    static final String GROUP_NAMES = "GroupNames";

    private final String accountName;
    private final String localPath;
    private IniFile record;
    private boolean loaded;
    private boolean changed;
    private GroupCollection groups;
    private final List<FileItem> files = new ArrayList<>();

    /**
     * The local copy is read at once. loaded only reports whether the server held a record; an
     * empty file yields an empty record.
     */
    DataSource(String accountName, String localPath, boolean loaded) {
        this.accountName = accountName;
        this.localPath = localPath;
        this.loaded = loaded;
        refresh();
    }

    String getLocalPath() {
        return localPath;
    }

    String getAccountName() {
        return accountName;
    }

    boolean isChanged() {
        return changed;
    }

    void clearChanged() {
        changed = false;
    }

    /**
     * Every change is written to the local copy at once and flagged so that the session uploads
     * it. The session clears the flag only after the upload succeeds.
     */
    private void changed() {
        changed = true;
        record.save();
    }

    /** Reads the record again from its local copy. */
    public void refresh() {
        // Rebuilds the groups from the record, so group edits not yet written by saveGroups are
        // lost.
        record = new IniFile(localPath);
        groups = new GroupCollection();
        groups.loadAll(record);
    }

    public String getId() {
        return AccountRequest.beforeDot(accountName);
    }

    public String getName() {
        return record.getString(ACCOUNT, "Name", AccountRequest.afterDot(accountName));
    }

    public String getSerialPrefix() {
        return record.getString(ACCOUNT, "SNPrefix", "");
    }

    public String getPath() {
        // Falls back to the serial prefix, which itself falls back to "".
        return record.getString(ACCOUNT, "Path", getSerialPrefix());
    }

    public String getStatus() {
        return record.getString(ACCOUNT, "Status", "");
    }

    /** A notice the server keeps for the account (for example why it is blocked), or "". */
    public String getNotice() {
        return record.getString(ACCOUNT, "Notice", "");
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isLocked() {
        return record.getBoolean(ACCOUNT, "Locked", false);
    }

    public boolean isValid() {
        String status = getStatus();
        // A missing or empty Status counts as valid, as does "OK" in any case.
        return status.length() == 0 || status.equalsIgnoreCase("OK");
    }

    /** The serial kept for the machine key, or "" when there is none. */
    public String findSerial(String key) {
        if (key == null)
            return "";
        return record.getString(SERIALS, key, "");
    }

    public boolean hasSerial(String key) {
        // A Machines entry written by register counts even when no serial is kept for the key.
        return key != null && (findSerial(key).length() > 0 || record.getString(MACHINES, key, null) != null);
    }

    public void deleteSerial(String key) {
        // Clears both sections and saves, even when the key was in neither.
        record.removeKey(SERIALS, key);
        record.removeKey(MACHINES, key);
        changed();
    }

    /** A serial may be used when the record lists none, or lists it. */
    public boolean isSerialAllowed(String serial) {
        // No [Allowed] keys means no restriction; a listed serial matches without regard to case.
        String[] allowed = record.getKeys("Allowed");
        if (allowed.length == 0)
            return true;
        for (String a : allowed)
            if (a.equalsIgnoreCase(serial))
                return true;
        return false;
    }

    public int getActivations() {
        // Distinct keys of both sections, case ignored. Serials {A1} with Machines {a1, B2} gives
        // 2.
        java.util.Set<String> keys = new java.util.HashSet<>();
        for (String k : record.getKeys(SERIALS))
            keys.add(k.toLowerCase());
        for (String k : record.getKeys(MACHINES))
            keys.add(k.toLowerCase());
        return keys.size();
    }

    public int getMaxActivations() {
        // 1 when the record sets no limit.
        return record.getInt(ACCOUNT, "MaxActivations", 1);
    }

    public int getInstallCount() {
        return getActivations();
    }

    public int getInstallLimit() {
        return getMaxActivations();
    }

    public boolean hasGroup() {
        return record.getString(ACCOUNT, "Group", "").length() > 0;
    }

    public int getGroupSize() {
        return record.getInt(ACCOUNT, "GroupSize", 0);
    }

    /** Records this machine (its key) on the account; no serial is made here. */
    public void register(String version, String key, String description, int devices, int objects, int systems, String seed) {
        // Stored as "version|description|devices|objects|systems"; seed is not kept. A second call
        // for the same key replaces the entry.
        record.setString(MACHINES, key, version + "|" + description + "|" + devices + "|" + objects + "|" + systems);
        changed();
    }

    public void setPlugins(String[] codes) {
        record.setStrings(ACCOUNT, "Plugins", codes);
        changed();
    }

    public int countAll() {
        return groups.size();
    }

    public GroupCollection getGroups() {
        return groups;
    }

    /** Writes the groups back into the record. */
    public void saveGroups() {
        groups.saveAll(record);
        changed();
    }

    public String findSavedGroupName(String groupId) {
        return record.getString(GROUP_NAMES, groupId, null);
    }

    public void setProductCode(String code) {
        record.setString(ACCOUNT, "ProductCode", code);
        changed();
    }

    public String getProductCode() {
        return record.getString(ACCOUNT, "ProductCode", "");
    }

    public void setAccount(Object account) {
        record.setString(ACCOUNT, "Owner", String.valueOf(account));
        changed();
    }

    public int getObjectCount() {
        return record.getInt(ACCOUNT, "ObjectCount", 0);
    }

    public void setObjectCount(int n) {
        record.setInt(ACCOUNT, "ObjectCount", n);
        changed();
    }

    public int getSystemCount() {
        return record.getInt(ACCOUNT, "SystemCount", 0);
    }

    public void setSystemCount(int n) {
        record.setInt(ACCOUNT, "SystemCount", n);
        changed();
    }

    public void setGroup(int type, String groupId, String groupName, int size) {
        record.setString(ACCOUNT, "Group", groupId);
        record.setInt(ACCOUNT, "GroupType", type);
        record.setInt(ACCOUNT, "GroupSize", size);
        // The name is also kept under the group id in [GroupNames], so findSavedGroupName still
        // finds it after the account moves to another group.
        record.setString(GROUP_NAMES, groupId, groupName);
        changed();
    }

    // ---- permission store: the shared files of the account and who may use them ----

    void addFile(FileItem item) {
        files.add(item);
    }

    void clearFiles() {
        files.clear();
    }

    /** One row per shared file, with the group of the user who owns it (else the administrator). */
    public PermissionRow[] allRows() {
        List<PermissionRow> rows = new ArrayList<>();
        for (FileItem f : files) {
            GroupEntry owner = groups.findByName(f.getUser());
            // Files whose user matches no group are shown under the administrator group. Time and
            // size are 0 because these rows do not come from a listing.
            rows.add(new PermissionRow(f.getName(), 0L, 0L, f, owner != null ? owner : groups.getAdministrator()));
        }
        return rows.toArray(new PermissionRow[0]);
    }

    /** The rows of the group's shared files, of those it may read and/or write as asked. */
    public PermissionRow[] rowsFor(GroupEntry group, boolean read, boolean write) {
        List<PermissionRow> rows = new ArrayList<>();
        for (FileItem f : files) {
            String id = f.getId();
            boolean r = group.hasReadAll() || group.canRead(id);
            boolean w = group.hasWriteAll() || group.canWrite(id);
            // The two tests are alternatives: a file is listed when it passes either one asked
            // for, and with both false nothing is listed. ReadAll or WriteAll covers every file.
            if ((read && r) || (write && w))
                rows.add(new PermissionRow(f.getName(), 0L, 0L, f, group));
        }
        return rows.toArray(new PermissionRow[0]);
    }

    /** Removes the row's file from its group (remove) or grants it, then keeps the change. */
    void applyRow(PermissionRow row, boolean remove) {
        // The group is looked up again by name, so the change lands in the current collection even
        // after refresh replaced it. A row whose group is gone is ignored without error.
        GroupEntry group = groups.findByName(row.getGroup().getName());
        if (group == null)
            return;
        String id = row.getFileItem().getId();
        // Only read access changes here; write access is left as it was.
        if (remove) {
            group.removeReader(id);
        } else {
            group.addReader(id);
        }
        saveGroups();
    }

    // ---- catalog of an order: prices, information pages and the codes issued ----

    /** The price of a product or upgrade code in the price list (priceList "" for the default). */
    public String getPrice(String priceList, String code) {
        // Looks in the named list, then the default list, then gives "". priceList "EU" with code
        // X tries [Prices.EU] X, then [Prices] X.
        String section = priceList == null || priceList.length() == 0 ? "Prices" : "Prices." + priceList;
        String price = record.getString(section, code, null);
        return price != null ? price : record.getString("Prices", code, "");
    }

    /** The address of the page describing a product, or "". */
    public String getInfoUrl(String code) {
        return record.getString("Info", code, "");
    }

    /** A code the server issued for this account (kind: Upgrade, NewProduct, Viewer, Activation), or "". */
    public String getIssuedCode(String kind) {
        return record.getString("Keys", kind, "");
    }
}
