/*
 * Holds the optional look and motion settings of one performer: body, hat, equipment, walk, stand
 * and facing. Each field has an unset marker that the has* tests and isEmpty check against: 0 for
 * ids and styles, 127 for counts, and Float.MAX_VALUE for angles. Instances are built empty,
 * copied, filled from a PropertyMap or an IniFile section, or read from a binary record, and are
 * written back through writeTo, writeWithHeader or saveTo. Plain setters mark the object dirty
 * only when the stored value changes, and mergeFrom and diffFrom read that flag to report whether
 * anything was taken over or differs. Static helpers sort movement ids into toss, spin and ballet
 * ranges and map ids to animation names.
 */
package app.drill;

import app.coords.Messages;
import app.coords.PropertyMap;
import config.IniFile;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

// visual properties for performers
public class PerformerVisuals {
    /**
     * When true, readBody parses the older layout through readLegacyBody instead of the current
     * one.
     */
    private boolean legacyFormat = false;
    /**
     * Supplies the performer id that writeTo puts ahead of each binary record; it is null in
     * instances made by the no-argument, PropertyMap and IniFile constructors and by readFrom.
     */
    private Performer owner = null;
    /**
     * Record version written as the first body byte, and equal to the number of field bytes that
     * follow it in writeBody's order: 2+2+1+2+1+2+2+1+1+1+1+1+4+1+1+1+4+1+1 = 30. Readers compare
     * a stored version against it to skip trailing bytes, so adding a field means raising it by
     * that field's byte size.
     */
    private static int currentVersion = 30;

    /**
     * Display names are fetched from Messages once, during class initialisation, not on each use.
     */
    public static final String[] bodyTypeNames = {
            Messages.get("drill.PerformerVisuals.0"),
            Messages.get("drill.PerformerVisuals.1"),
            Messages.get("drill.PerformerVisuals.2"),
            Messages.get("drill.PerformerVisuals.3"),
            Messages.get("drill.PerformerVisuals.4"),
            Messages.get("drill.PerformerVisuals.5"),
            Messages.get("drill.PerformerVisuals.6")
    };
    public static final String[] standStyleNames = {
            Messages.get("drill.PerformerVisuals.7"),
            Messages.get("drill.PerformerVisuals.8"),
            Messages.get("drill.PerformerVisuals.9"),
            Messages.get("drill.PerformerVisuals.31")
    };
    public static final String[] hatTypeNames = {
            Messages.get("drill.PerformerVisuals.10"),
            Messages.get("drill.PerformerVisuals.11"),
            Messages.get("drill.PerformerVisuals.12")
    };
    public static final String[] faceStyleNames = {
            Messages.get("drill.PerformerVisuals.13"),
            Messages.get("drill.PerformerVisuals.14"),
            Messages.get("drill.PerformerVisuals.15"),
            Messages.get("drill.PerformerVisuals.18"),
            Messages.get("drill.PerformerVisuals.19"),
            Messages.get("drill.PerformerVisuals.20"),
            Messages.get("drill.PerformerVisuals.21"),
            Messages.get("drill.PerformerVisuals.22"),
            Messages.get("drill.PerformerVisuals.23"),
            Messages.get("drill.PerformerVisuals.24"),
            Messages.get("drill.PerformerVisuals.25"),
            Messages.get("drill.PerformerVisuals.26"),
            Messages.get("drill.PerformerVisuals.27"),
            Messages.get("drill.PerformerVisuals.28"),
            Messages.get("drill.PerformerVisuals.29"),
            Messages.get("drill.PerformerVisuals.30")
    };
    public static final String[] walkStyleNames = {
            Messages.get("drill.PerformerVisuals.16"),
            Messages.get("drill.PerformerVisuals.17")
    };
    /**
     * Short and byte fields count as set only when they are strictly positive, so a value that
     * wraps negative on a setter's narrowing cast reads as unset.
     */
    private short bodyTypeId = 0;        // 0=none
    private short bodyMovement = 0;      // 0=none
    /**
     * 127 is the largest byte value and serves as the "no counts" marker; hasBodyMoveCounts,
     * isEmpty and diffFrom all test against it.
     */
    private byte bodyMoveCounts = 127;   // 127 = special code = not used

    private short hatTypeId = 0;         // 0=none
    private byte equipmentGroup = 0;     // 0=none
    private short equipmentTypeId = 0;   // 0=none
    private short equipmentMovement = 0; // 0=none, 1=horns up, 2=horns down, 3=press box
    private byte equipmentMoveCounts = 127; // 127 = special code = not used
    private byte walkStyle = 0;                // 0=none
    private byte walkPace = 0;                // 0=none
    private byte standStyle = 0;               // 0=none
    private byte faceStyle = 0;                // 0=none
    /**
     * Float.MAX_VALUE marks an unset angle, and the tests against it use exact equality, so every
     * ordinary angle, including 0, counts as set.
     */
    private float faceAngle = Float.MAX_VALUE; // Float.MAX_VALUE = not used
    private byte faceMoveCounts = 127;         // 127 = special code = not used
    private byte faceDirection = 0;            // 0=none
    private byte lowerBodyFaceStyle = 0;                // 0=none
    private float lowerBodyFaceAngle = Float.MAX_VALUE; // Float.MAX_VALUE = not used
    private byte lowerBodyFaceMoveCounts = 127;         // 127 = special code = not used
    private byte lowerBodyFaceDirection = 0;            // 0=none
    /**
     * Play-once flags set by the setOneTime* methods. Only oneTimeEquipmentMovement is written to
     * the IniFile section, and neither flag goes into the binary record.
     */
    public boolean oneTimeEquipmentMovement = false;
    public boolean oneTimeBodyMovement = false;
    /**
     * Setters set it only when a value changes; readBody, readLegacyBody and writeTo clear it;
     * mergeFrom saves and restores it around its own changes.
     */
    private boolean dirty = false;                      // compared to the last save/load

    /**
     * Runtime adjustments that no serialiser, copy constructor, isSameAs or diffFrom touches, so
     * they start at 0 in every new instance.
     */
    public float faceAngleOffset = 0;
    public float lowerBodyFaceAngleOffset = 0;
    public float bodyAngleOffset = 0;


    /**
     * Every field keeps its unset default, so isEmpty is true and owner is null.
     */
    public PerformerVisuals() {
    }

    /**
     * Empty visuals tied to a performer, so that writeTo can emit that performer's id.
     */
    public PerformerVisuals(Performer p) {
        owner = p;
    }

    /**
     * Seeds the look from a property map. The type, group, style and angle keys are read, the move
     * counts and directions get their unset markers, and walkPace is fixed at 1. Because walkPace
     * is 1, isEmpty is false for every instance built here.
     */
    public PerformerVisuals(PropertyMap pm) {
        bodyTypeId = (short) pm.getInt("PV_BODY_TYPE");
        bodyMovement = 0;       // default = none,
        bodyMoveCounts = (byte) 127;
        hatTypeId = (short) pm.getInt("PV_HAT_TYPE");
        equipmentGroup = (byte) pm.getInt("PV_EQUIPMENT_GROUP");
        equipmentTypeId = (short) pm.getInt("PV_EQUIPMENT_TYPE");
        equipmentMovement = 0;  // default = none,
        equipmentMoveCounts = (byte) 127;
        walkStyle = (byte) pm.getInt("PV_WALK_STYLE");
        walkPace = 1;
        standStyle = (byte) pm.getInt("PV_STAND_STYLE");
        faceStyle = (byte) pm.getInt("PV_FACE_STYLE");
        faceAngle = pm.getFloat("PV_FACE_ANGLE");
        faceMoveCounts = (byte) 127;
        faceDirection = 0;  // default = none,
        // The lower-body style and angle read the same PV_FACE_STYLE and PV_FACE_ANGLE keys as the
        // upper face, so both facings start equal.
        lowerBodyFaceStyle = (byte) pm.getInt("PV_FACE_STYLE");
        lowerBodyFaceAngle = pm.getFloat("PV_FACE_ANGLE");
        lowerBodyFaceMoveCounts = (byte) 127;
        lowerBodyFaceDirection = 0; // default = none,
    }

    /**
     * Copies the persisted fields and oneTimeEquipmentMovement from newProps, and takes the owner
     * from p. A null newProps leaves the empty defaults. dirty is not copied, so the copy starts
     * clean.
     */
    public PerformerVisuals(Performer p, PerformerVisuals newProps) {
        owner = p;
        if (newProps == null)
            return;
        bodyTypeId = newProps.bodyTypeId;
        bodyMovement = newProps.bodyMovement;
        bodyMoveCounts = newProps.bodyMoveCounts;
        hatTypeId = newProps.hatTypeId;
        equipmentGroup = newProps.equipmentGroup;
        equipmentTypeId = newProps.equipmentTypeId;
        equipmentMovement = newProps.equipmentMovement;
        equipmentMoveCounts = newProps.equipmentMoveCounts;
        oneTimeEquipmentMovement = newProps.oneTimeEquipmentMovement;
        walkStyle = newProps.walkStyle;
        walkPace = newProps.walkPace;
        standStyle = newProps.standStyle;
        faceStyle = newProps.faceStyle;
        faceAngle = newProps.faceAngle;
        faceMoveCounts = newProps.faceMoveCounts;
        faceDirection = newProps.faceDirection;
        lowerBodyFaceStyle = newProps.lowerBodyFaceStyle;
        lowerBodyFaceAngle = newProps.lowerBodyFaceAngle;
        lowerBodyFaceMoveCounts = newProps.lowerBodyFaceMoveCounts;
        lowerBodyFaceDirection = newProps.lowerBodyFaceDirection;
    }

    /**
     * Reads a record body as writeTo lays it out after the performer id, so the caller must
     * already have consumed that id short.
     */
    public PerformerVisuals(Performer p, DataInputStream in)
            throws IOException {
        this(p);
        readBody(in);
        dirty = false;
    }

    /**
     * Reads a writeWithHeader record. The stream must already be past the four-byte tag; the int
     * size is read and discarded, and the body is then parsed from its own version byte. The
     * result has no owner.
     */
    public static PerformerVisuals readFrom(DataInputStream in) throws IOException {
        PerformerVisuals newVisual = new PerformerVisuals();
        in.readInt();   // absorb the size
        newVisual.readBody(in);
        return newVisual;
    }

    /**
     * newProps must be non-null, because its owner is read before the two-argument constructor's
     * null check; the copy shares that owner.
     */
    public PerformerVisuals(PerformerVisuals newProps) {
        this(newProps.owner, newProps);
    }

    /**
     * Starts from all unset defaults, then applies loadFrom to the given section.
     */
    public PerformerVisuals(IniFile config, String section) {
        loadFrom(config, section);
    }

    /**
     * Copies the set fields of newProps into this object, replacing fields that are already set
     * only when overwrite is true, and returns whether any setter reported a change. The object's
     * dirty flag is saved and restored around the merge, so merging alone leaves isDirty
     * unchanged. Example: with overwrite false, this hat 0 and newProps hat 2, the hat becomes 2
     * and the merge returns true; with this hat 1, the hat stays 1.
     */
    public boolean mergeFrom(PerformerVisuals newProps, boolean overwrite) {
        boolean currentDirty = dirty;
        dirty = false; // track only the changes made by this merge

        // Each step requires the field to be set in newProps, so a merge can add or replace values
        // but never clear one.
        if (newProps.hasBodyType() && (overwrite | !hasBodyType()))
            setBodyTypeId(newProps.getBodyTypeId());
        if (newProps.hasBodyMovement() && (overwrite | !hasBodyMovement()))
            setBodyMovement(newProps.getBodyMovement());
        if (newProps.hasHatType() && (overwrite | !hasHatType()))
            setHatType(newProps.getHatType());
        if (newProps.hasEquipmentGroup() && (overwrite | !hasEquipmentGroup()))
            setEquipmentGroup(newProps.getEquipmentGroup());
        if (newProps.hasEquipmentType() && (overwrite | !hasEquipmentType()))
            setEquipmentType(newProps.getEquipmentType());
        // Movements are reapplied through the play-once setters unless the equipment movement of
        // newProps is a spin (1030–1036). Those setters mark dirty even when the value is
        // unchanged, so taking either branch makes the merge return true.
        if (newProps.hasEquipmentMovement() && (overwrite | !hasEquipmentMovement()) && !newProps.isSpinEquipment())
            setOneTimeEquipmentMovement(newProps.getEquipmentMovement(), true);
        if (newProps.hasBodyMovement() && (overwrite | !hasBodyMovement()) && !newProps.isSpinEquipment())
            setOneTimeBodyMovement(newProps.getBodyMovement(), true);
        if (newProps.hasWalkStyle() && (overwrite | !hasWalkStyle()))
            setWalkStyle(newProps.getWalkStyle());
        if (newProps.hasWalkPace() && (overwrite | !hasWalkPace()))
            setWalkPace(newProps.getWalkPace());
        if (newProps.hasStandStyle() && (overwrite | !hasStandStyle()))
            setStandStyle(newProps.getStandStyle());
        if (newProps.hasFaceStyle() && (overwrite | !hasFaceStyle()))
            setFaceStyle(newProps.getFaceStyle());
        if (newProps.hasFaceAngle() && (overwrite | !hasFaceAngle()))
            setFaceAngle(newProps.getFaceAngle());
        if (newProps.hasLowerBodyFaceStyle() && (overwrite | !hasLowerBodyFaceStyle()))
            setLowerBodyFaceStyle(newProps.getLowerBodyFaceStyle());
        if (newProps.hasLowerBodyFaceAngle() && (overwrite | !hasLowerBodyFaceAngle()))
            setLowerBodyFaceAngle(newProps.getLowerBodyFaceAngle());

        // Captures this merge's result before the flag the object had on entry is restored.
        boolean dirtied = dirty;
        dirty = currentDirty;
        return dirtied;
    }

    /**
     * Parses a current-format body: a version byte that counts the field bytes after it, then the
     * fields in writeBody's order. Version 23 means the record stops before the four lower-body
     * facing fields (7 bytes, 30 − 7 = 23), which then keep their prior values. Bytes beyond the
     * 30 known ones are skipped; for example, version 33 reads the fields and then discards 3 more
     * bytes.
     */
    private void readBody(DataInputStream in) throws IOException {
        if (legacyFormat) {
            readLegacyBody(in);
            return;
        }

        byte version = in.readByte();          // record version / size
        bodyTypeId = in.readShort();
        bodyMovement = in.readShort();
        bodyMoveCounts = in.readByte();
        hatTypeId = in.readShort();
        equipmentGroup = in.readByte();
        equipmentTypeId = in.readShort();
        equipmentMovement = in.readShort();
        equipmentMoveCounts = in.readByte();
        walkStyle = in.readByte();
        walkPace = in.readByte();
        standStyle = in.readByte();
        faceStyle = in.readByte();
        faceAngle = in.readFloat();
        faceMoveCounts = in.readByte();
        faceDirection = in.readByte();

        // version 23 records carry no lower body facing
        if (version != 23) {
            lowerBodyFaceStyle = in.readByte();
            lowerBodyFaceAngle = in.readFloat();
            lowerBodyFaceMoveCounts = in.readByte();
            lowerBodyFaceDirection = in.readByte();
        }

        // skip any extra bytes beyond the known record
        for (int i = PerformerVisuals.currentVersion; i < version; ++i)
            in.readByte();
        // Cleared so that a freshly read record counts as matching storage, whatever setters ran
        // before it.
        dirty = false;
    }

    /**
     * Older layout without hatTypeId or lower-body facing: 21 field bytes follow the version byte
     * (30 − 2 − 7), and any bytes past 21 are skipped the same way. hatTypeId and the lower-body
     * fields are left as they were.
     */
    private void readLegacyBody(DataInputStream in) throws IOException {
        byte version = in.readByte();          // record version / size
        bodyTypeId = in.readShort();
        bodyMovement = in.readShort();
        bodyMoveCounts = in.readByte();
        equipmentGroup = in.readByte();
        equipmentTypeId = in.readShort();
        equipmentMovement = in.readShort();
        equipmentMoveCounts = in.readByte();
        walkStyle = in.readByte();
        walkPace = in.readByte();
        standStyle = in.readByte();
        faceStyle = in.readByte();
        faceAngle = in.readFloat();
        faceMoveCounts = in.readByte();
        faceDirection = in.readByte();

        // skip any extra bytes beyond the known record
        for (int i = 21; i < version; ++i)
            in.readByte();
        dirty = false;
    }

    /**
     * Bytes that writeTo emits: 0 when empty, otherwise the 2-byte performer id, the version byte
     * and 30 field bytes, 2 + 1 + 30 = 33. It must follow writeTo and writeBody whenever the
     * layout changes.
     */
    int getSerializedSize() {
        if (isEmpty())
            return 0;
        return 3 + currentVersion;
    }

    /**
     * Field order here must match readBody exactly. The leading version byte lets readers skip
     * trailing fields they do not know and recognise the shorter 23-byte layout.
     */
    private void writeBody(DataOutputStream out) throws IOException {
        out.writeByte(currentVersion);          // record version / size
        out.writeShort(bodyTypeId);
        out.writeShort(bodyMovement);
        out.writeByte(bodyMoveCounts);
        out.writeShort(hatTypeId);
        out.writeByte(equipmentGroup);
        out.writeShort(equipmentTypeId);
        out.writeShort(equipmentMovement);
        out.writeByte(equipmentMoveCounts);
        out.writeByte(walkStyle);
        out.writeByte(walkPace);
        out.writeByte(standStyle);
        out.writeByte(faceStyle);
        out.writeFloat(faceAngle);
        out.writeByte(faceMoveCounts);
        out.writeByte(faceDirection);
        out.writeByte(lowerBodyFaceStyle);
        out.writeFloat(lowerBodyFaceAngle);
        out.writeByte(lowerBodyFaceMoveCounts);
        out.writeByte(lowerBodyFaceDirection);
    }

    /**
     * Emits nothing for empty visuals, which matches getSerializedSize's 0; otherwise it writes
     * the performer id short and then the body. dirty is cleared first, so even an empty,
     * unwritten instance counts as saved.
     */
    void writeTo(DataOutputStream out) throws IOException {
        dirty = false;
        if (isEmpty())
            return;

        if (owner == null) {
            // Writing 0 keeps the record at 33 bytes even without an owner; a message also goes to
            // standard output.
            out.writeShort(0);
            System.out.println("trying to save a visual when the visuals owner performer=null");
        } else {
            out.writeShort(owner.getPerformerId());
        }
        writeBody(out);
    }

    /**
     * Self-describing form that readFrom reads back: the four tag bytes from writeBytes, an int
     * body length of 1 + 30 = 31 (version byte plus fields), then the body. Unlike writeTo, it
     * writes even when the object is empty and leaves dirty untouched.
     */
    void writeWithHeader(DataOutputStream out)
            throws IOException {
        out.writeBytes("VsD1");
        out.writeInt(1 + currentVersion);
        writeBody(out);
    }

    /**
     * Writes every persisted field under its own key, plus oneTimeEquipmentMovement, which the
     * binary record lacks; dirty is not changed.
     */
    public void saveTo(IniFile config, String section) {
        config.putInt(section, "bodyTypeID", bodyTypeId);
        config.putInt(section, "bodyMovement", bodyMovement);
        config.putInt(section, "bodyMoveCounts", bodyMoveCounts);
        config.putInt(section, "hatTypeID", hatTypeId);
        config.putInt(section, "equipmentGroup", equipmentGroup);
        config.putInt(section, "equipmentTypeID", equipmentTypeId);
        config.putInt(section, "equipmentMovement", equipmentMovement);
        config.putInt(section, "equipmentMoveCounts", equipmentMoveCounts);
        config.putBoolean(section, "oneTimeEquipmentMovement", oneTimeEquipmentMovement);
        config.putInt(section, "walkStyle", walkStyle);
        config.putInt(section, "walkPace", walkPace);
        config.putInt(section, "standStyle", standStyle);
        config.putInt(section, "faceStyle", faceStyle);
        config.putFloat(section, "faceAngle", faceAngle);
        config.putInt(section, "faceMoveCounts", faceMoveCounts);
        config.putInt(section, "faceDirection", faceDirection);
        config.putInt(section, "lowerBodyFaceStyle", lowerBodyFaceStyle);
        config.putFloat(section, "lowerBodyFaceAngle", lowerBodyFaceAngle);
        config.putInt(section, "lowerBodyFaceMoveCounts", lowerBodyFaceMoveCounts);
        config.putInt(section, "lowerBodyFaceDirection", lowerBodyFaceDirection);
    }

    /**
     * Reads the same keys that saveTo writes, passing each field's current value as the last
     * argument; dirty is not changed here.
     */
    public void loadFrom(IniFile config, String section) {
        bodyTypeId = config.getInt(section, "bodyTypeID", bodyTypeId);
        bodyMovement = config.getInt(section, "bodyMovement", bodyMovement);
        bodyMoveCounts = config.getInt(section, "bodyMoveCounts", bodyMoveCounts);
        hatTypeId = config.getInt(section, "hatTypeID", hatTypeId);
        equipmentGroup = config.getInt(section, "equipmentGroup", equipmentGroup);
        equipmentTypeId = config.getInt(section, "equipmentTypeID", equipmentTypeId);
        equipmentMovement = config.getInt(section, "equipmentMovement", equipmentMovement);
        equipmentMoveCounts = config.getInt(section, "equipmentMoveCounts", equipmentMoveCounts);
        oneTimeEquipmentMovement = config.getBoolean(section, "oneTimeEquipmentMovement", oneTimeEquipmentMovement);
        walkStyle = config.getInt(section, "walkStyle", walkStyle);
        walkPace = config.getInt(section, "walkPace", walkPace);
        standStyle = config.getInt(section, "standStyle", standStyle);
        faceStyle = config.getInt(section, "faceStyle", faceStyle);
        faceAngle = config.getFloat(section, "faceAngle", faceAngle);
        faceMoveCounts = config.getInt(section, "faceMoveCounts", faceMoveCounts);
        faceDirection = config.getInt(section, "faceDirection", faceDirection);
        lowerBodyFaceStyle = config.getInt(section, "lowerBodyFaceStyle", lowerBodyFaceStyle);
        lowerBodyFaceAngle = config.getFloat(section, "lowerBodyFaceAngle", lowerBodyFaceAngle);
        lowerBodyFaceMoveCounts = config.getInt(section, "lowerBodyFaceMoveCounts", lowerBodyFaceMoveCounts);
        lowerBodyFaceDirection = config.getInt(section, "lowerBodyFaceDirection", lowerBodyFaceDirection);
    }

    /**
     * Set means strictly positive, so 0 and negative ids both count as no body type.
     */
    public boolean hasBodyType() {
        return (bodyTypeId > 0) ? true : false;
    }

    public boolean isBodyType(int check) {
        return (bodyTypeId == check) ? true : false;
    }

    public short getBodyTypeId() {
        return bodyTypeId;
    }

    /**
     * Stores newId narrowed to a short, so 70000 becomes 4464; dirty is set only when the compared
     * value differs.
     */
    public void setBodyTypeId(int newId) {
        if (bodyTypeId == newId)
            return;
        bodyTypeId = (short) newId;
        dirty = true;
    }

    /**
     * Sets the movement and the play-once flag together. dirty is set unconditionally, because the
     * flag can change even when the movement does not.
     */
    public void setOneTimeBodyMovement(int newMove, boolean onceThrough) {
        setBodyMovement(newMove);
        oneTimeBodyMovement = onceThrough;
        dirty = true;
    }

    public boolean hasBodyMovement() {
        return (bodyMovement > 0) ? true : false;
    }

    public short getBodyMovement() {
        return bodyMovement;
    }

    public void setBodyMovement(int newValue) {
        if (bodyMovement == newValue)
            return;
        bodyMovement = (short) newValue;
        dirty = true;
    }

    /**
     * Counts are present whenever they differ from the 127 marker, including 0 and negative
     * values.
     */
    public boolean hasBodyMoveCounts() {
        return (bodyMoveCounts != 127) ? true : false;
    }

    public byte getBodyMoveCounts() {
        return bodyMoveCounts;
    }

    public void setBodyMoveCounts(int newValue) {
        if (bodyMoveCounts == newValue)
            return;
        bodyMoveCounts = (byte) newValue;
        dirty = true;
    }

    public boolean hasHatType() {
        return (hatTypeId > 0) ? true : false;
    }

    public boolean isHatType(int check) {
        return (hatTypeId == check) ? true : false;
    }

    public short getHatType() {
        return hatTypeId;
    }

    public void setHatType(int newHatType) {
        if (hatTypeId == newHatType)
            return;
        hatTypeId = (short) newHatType;
        dirty = true;
    }

    public boolean hasEquipmentMovement() {
        return (equipmentMovement > 0) ? true : false;
    }

    public short getEquipmentMovement() {
        return equipmentMovement;
    }

    /**
     * Like setOneTimeBodyMovement, it always marks dirty; mergeFrom uses it to carry equipment
     * movements across.
     */
    public void setOneTimeEquipmentMovement(int newValue, boolean playOnce) {
        setEquipmentMovement(newValue);
        oneTimeEquipmentMovement = playOnce;
        dirty = true;
    }

    public boolean isOneTimeEquipmentMovement() {
        return oneTimeEquipmentMovement;
    }

    public void setEquipmentMovement(int newValue) {
        if (equipmentMovement == newValue)
            return;
        equipmentMovement = (short) newValue;
        dirty = true;
    }

    public boolean hasEquipmentMoveCounts() {
        return (equipmentMoveCounts != 127) ? true : false;
    }

    public byte getEquipmentMoveCounts() {
        return equipmentMoveCounts;
    }

    /**
     * Narrowed to a byte; passing 127 restores the unset marker.
     */
    public void setEquipmentMoveCounts(int newValue) {
        if (equipmentMoveCounts == newValue)
            return;
        equipmentMoveCounts = (byte) newValue;
        dirty = true;
    }

    public boolean hasEquipmentType() {
        return (equipmentTypeId > 0) ? true : false;
    }

    public short getEquipmentType() {
        return equipmentTypeId;
    }

    public boolean isEquipmentType(int check) {
        return (equipmentTypeId == check) ? true : false;
    }

    public void setEquipmentType(int newEquipmentType) {
        if (equipmentTypeId == newEquipmentType)
            return;
        equipmentTypeId = (short) newEquipmentType;
        dirty = true;
    }

    public boolean hasEquipmentGroup() {
        return (equipmentGroup > 0) ? true : false;
    }

    public byte getEquipmentGroup() {
        return equipmentGroup;
    }

    public boolean isEquipmentGroup(int check) {
        return (equipmentGroup == check) ? true : false;
    }

    public void setEquipmentGroup(int newEquipmentGroup) {
        if (equipmentGroup == newEquipmentGroup)
            return;
        equipmentGroup = (byte) newEquipmentGroup;
        dirty = true;
    }

    /**
     * Primary toss ids are 1010–1014 and secondary ones 2010–2014. getEquipmentMovementFileName
     * maps both ranges to the same five toss animations, so 1012 and 2012 both give toss3.
     */
    public static boolean isTossMovement(int check) {
        if (check >= 1010 && check <= 1014)
            return true;
        return isSecondaryTossMovement(check);
    }

    public static boolean isSecondaryTossMovement(int check) {
        if (check >= 2010 && check <= 2014)
            return true;
        return false;
    }

    /**
     * Spin ids are 1030–1036. getEquipmentMovementFileName maps all seven to a single spin
     * animation, and mergeFrom and diffFrom treat them specially.
     */
    public static boolean isSpinMovement(int check) {
        if (check >= 1030 && check <= 1036)
            return true;
        return false;
    }

    public boolean isSpinEquipment() {
        return isSpinMovement(equipmentMovement);
    }

    /**
     * Ballet ids are 500–503, which getBodyMovementFileName maps to the four ballet animations.
     */
    public static boolean isBalletMovement(int check) {
        if (check >= 500 && check <= 503)
            return true;
        return false;
    }

    public boolean hasWalkStyle() {
        return (walkStyle > 0) ? true : false;
    }

    public byte getWalkStyle() {
        return walkStyle;
    }

    /**
     * The value is narrowed to a byte, so 200 becomes −56 and hasWalkStyle then reports no walk
     * style.
     */
    public void setWalkStyle(int newWalkStyle) {
        if (walkStyle == newWalkStyle)
            return;
        walkStyle = (byte) newWalkStyle;
        dirty = true;
    }

    public boolean hasWalkPace() {
        return (walkPace > 0) ? true : false;
    }

    public byte getWalkPace() {
        return walkPace;
    }

    public void setWalkPace(int newWalkPace) {
        if (walkPace == newWalkPace)
            return;
        walkPace = (byte) newWalkPace;
        dirty = true;
    }

    public boolean hasStandStyle() {
        return (standStyle > 0) ? true : false;
    }

    public byte getStandStyle() {
        return standStyle;
    }

    public void setStandStyle(int newValue) {
        if (standStyle == newValue)
            return;
        standStyle = (byte) newValue;
        dirty = true;
    }

    public boolean hasFaceStyle() {
        return (faceStyle > 0) ? true : false;
    }

    public byte getFaceStyle() {
        return faceStyle;
    }

    public void setFaceStyle(int newValue) {
        if (faceStyle == newValue)
            return;
        faceStyle = (byte) newValue;
        dirty = true;
    }

    public boolean hasFaceMoveCounts() {
        return (faceMoveCounts != 127) ? true : false;
    }

    public byte getFaceMoveCounts() {
        return faceMoveCounts;
    }

    public void setFaceMoveCounts(int newValue) {
        if (faceMoveCounts == newValue)
            return;
        faceMoveCounts = (byte) newValue;
        dirty = true;
    }

    /**
     * An angle counts as set for every value except the Float.MAX_VALUE marker, including 0 and
     * negative angles.
     */
    public boolean hasFaceAngle() {
        return (faceAngle != Float.MAX_VALUE) ? true : false;
    }

    public float getFaceAngle() {
        return faceAngle;
    }

    /**
     * The comparison is exact, so any different float, however close, marks dirty.
     */
    public void setFaceAngle(float newValue) {
        if (faceAngle == newValue)
            return;
        faceAngle = newValue;
        dirty = true;
    }

    public boolean hasFaceDirection() {
        return (faceDirection > 0) ? true : false;
    }

    public byte getFaceDirection() {
        return faceDirection;
    }

    public void setFaceDirection(int newValue) {
        if (faceDirection == newValue)
            return;
        faceDirection = (byte) newValue;
        dirty = true;
    }

    public boolean hasLowerBodyFaceStyle() {
        return (lowerBodyFaceStyle > 0) ? true : false;
    }

    public byte getLowerBodyFaceStyle() {
        return lowerBodyFaceStyle;
    }

    public void setLowerBodyFaceStyle(int newValue) {
        if (lowerBodyFaceStyle == newValue)
            return;
        lowerBodyFaceStyle = (byte) newValue;
        dirty = true;
    }

    public boolean hasLowerBodyFaceMoveCounts() {
        return (lowerBodyFaceMoveCounts != 127) ? true : false;
    }

    public byte getLowerBodyFaceMoveCounts() {
        return lowerBodyFaceMoveCounts;
    }

    public void setLowerBodyFaceMoveCounts(int newValue) {
        if (lowerBodyFaceMoveCounts == newValue)
            return;
        lowerBodyFaceMoveCounts = (byte) newValue;
        dirty = true;
    }

    public boolean hasLowerBodyFaceAngle() {
        return (lowerBodyFaceAngle != Float.MAX_VALUE) ? true : false;
    }

    public float getLowerBodyFaceAngle() {
        return lowerBodyFaceAngle;
    }

    public void setLowerBodyFaceAngle(float newValue) {
        if (lowerBodyFaceAngle == newValue)
            return;
        lowerBodyFaceAngle = newValue;
        dirty = true;
    }

    public byte getLowerBodyFaceDirection() {
        return lowerBodyFaceDirection;
    }

    /**
     * 0 means none; isEmpty and diffFrom test this field against 0 directly.
     */
    public void setLowerBodyFaceDirection(int newValue) {
        if (lowerBodyFaceDirection == newValue)
            return;
        lowerBodyFaceDirection = (byte) newValue;
        dirty = true;
    }

    /**
     * True only when every persisted field holds its unset marker: 0 or below for ids and styles,
     * 127 for counts, Float.MAX_VALUE for angles. One-time flags and angle offsets are ignored.
     * writeTo and getSerializedSize use this test to drop empty records.
     */
    public boolean isEmpty() {
        if (bodyTypeId > 0)
            return false;
        if (bodyMovement > 0)
            return false;
        if (bodyMoveCounts != 127)
            return false;
        if (hatTypeId > 0)
            return false;
        if (equipmentGroup > 0)
            return false;
        if (equipmentTypeId > 0)
            return false;
        if (equipmentMovement > 0)
            return false;
        if (equipmentMoveCounts != 127)
            return false;
        if (walkStyle > 0)
            return false;
        if (walkPace > 0)
            return false;
        if (standStyle > 0)
            return false;
        if (faceStyle > 0)
            return false;
        if (faceAngle != Float.MAX_VALUE)
            return false;
        if (faceMoveCounts != 127)
            return false;
        if (faceDirection > 0)
            return false;
        if (lowerBodyFaceStyle > 0)
            return false;
        if (lowerBodyFaceAngle != Float.MAX_VALUE)
            return false;
        if (lowerBodyFaceMoveCounts != 127)
            return false;
        if (lowerBodyFaceDirection > 0)
            return false;
        return true;
    }

    /**
     * Compares every persisted field for exact equality; owner, dirty, the one-time flags and the
     * offsets are ignored, and a null argument yields false.
     */
    public boolean isSameAs(PerformerVisuals newProps) {
        if (newProps == null)
            return false;
        if (bodyTypeId != newProps.bodyTypeId)
            return false;
        if (bodyMovement != newProps.bodyMovement)
            return false;
        if (bodyMoveCounts != newProps.bodyMoveCounts)
            return false;
        if (hatTypeId != newProps.hatTypeId)
            return false;
        if (equipmentGroup != newProps.equipmentGroup)
            return false;
        if (equipmentTypeId != newProps.equipmentTypeId)
            return false;
        if (equipmentMovement != newProps.equipmentMovement)
            return false;
        if (equipmentMoveCounts != newProps.equipmentMoveCounts)
            return false;
        if (walkStyle != newProps.walkStyle)
            return false;
        if (walkPace != newProps.walkPace)
            return false;
        if (standStyle != newProps.standStyle)
            return false;
        if (faceStyle != newProps.faceStyle)
            return false;
        if (faceAngle != newProps.faceAngle)
            return false;
        if (faceMoveCounts != newProps.faceMoveCounts)
            return false;
        if (faceDirection != newProps.faceDirection)
            return false;
        if (lowerBodyFaceStyle != newProps.lowerBodyFaceStyle)
            return false;
        if (lowerBodyFaceAngle != newProps.lowerBodyFaceAngle)
            return false;
        if (lowerBodyFaceMoveCounts != newProps.lowerBodyFaceMoveCounts)
            return false;
        if (lowerBodyFaceDirection != newProps.lowerBodyFaceDirection)
            return false;
        return true;
    }

    /**
     * Builds visuals with the same owner that hold just the fields set here that differ from
     * newProps. The diff starts empty, so each copied value differs from its default and marks the
     * diff dirty, and that flag shows whether anything was copied. Example: body 3 and hat 2 here,
     * against body 3 and hat 0 in newProps, yields a diff with only hat 2. Fields set in newProps
     * but unset here are not reported. A null newProps returns this object itself unless it is
     * empty.
     */
    public PerformerVisuals diffFrom(PerformerVisuals newProps) {
        if (newProps == null)
            return (isEmpty()) ? null : this;

        PerformerVisuals diff = new PerformerVisuals(owner);
        if (bodyTypeId != 0 && bodyTypeId != newProps.bodyTypeId)
            diff.setBodyTypeId(bodyTypeId);
        if (bodyMovement != 0 && bodyMovement != newProps.bodyMovement)
            diff.setBodyMovement(bodyMovement);
        if (bodyMoveCounts != 127 && bodyMoveCounts != newProps.bodyMoveCounts)
            diff.setBodyMoveCounts(bodyMoveCounts);
        if (hatTypeId != 0 && hatTypeId != newProps.hatTypeId)
            diff.setHatType(hatTypeId);
        if (equipmentGroup != 0 && equipmentGroup != newProps.equipmentGroup)
            diff.setEquipmentGroup(equipmentGroup);
        if (equipmentTypeId != 0 && equipmentTypeId != newProps.equipmentTypeId)
            diff.setEquipmentType(equipmentTypeId);
        // A spin equipment movement is kept in the diff even when both sides hold the same spin
        // id.
        if (equipmentMovement != 0 && (equipmentMovement != newProps.equipmentMovement || (isSpinEquipment())))
            diff.setEquipmentMovement(equipmentMovement);
        if (equipmentMoveCounts != 127 && equipmentMoveCounts != newProps.equipmentMoveCounts)
            diff.setEquipmentMoveCounts(equipmentMoveCounts);
        if (walkStyle != 0 && walkStyle != newProps.walkStyle)
            diff.setWalkStyle(walkStyle);
        if (walkPace != 0 && walkPace != newProps.walkPace)
            diff.setWalkPace(walkPace);
        if (standStyle != 0 && standStyle != newProps.standStyle)
            diff.setStandStyle(standStyle);
        if (faceStyle != 0 && faceStyle != newProps.faceStyle)
            diff.setFaceStyle(faceStyle);
        if (faceAngle != Float.MAX_VALUE && faceAngle != newProps.faceAngle)
            diff.setFaceAngle(faceAngle);
        if (faceMoveCounts != 127 && faceMoveCounts != newProps.faceMoveCounts)
            diff.setFaceMoveCounts(faceMoveCounts);
        if (faceDirection != 0 && faceDirection != newProps.faceDirection)
            diff.setFaceDirection(faceDirection);
        if (lowerBodyFaceStyle != 0 && lowerBodyFaceStyle != newProps.lowerBodyFaceStyle)
            diff.setLowerBodyFaceStyle(lowerBodyFaceStyle);
        if (lowerBodyFaceAngle != Float.MAX_VALUE && lowerBodyFaceAngle != newProps.lowerBodyFaceAngle)
            diff.setLowerBodyFaceAngle(lowerBodyFaceAngle);
        if (lowerBodyFaceMoveCounts != 127 && lowerBodyFaceMoveCounts != newProps.lowerBodyFaceMoveCounts)
            diff.setLowerBodyFaceMoveCounts(lowerBodyFaceMoveCounts);
        if (lowerBodyFaceDirection != 0 && lowerBodyFaceDirection != newProps.lowerBodyFaceDirection)
            diff.setLowerBodyFaceDirection(lowerBodyFaceDirection);

        // Null means nothing was copied or this object is empty.
        return (diff.isDirty() && !isEmpty()) ? diff : null;
    }

    /**
     * Lets callers mark or clear the unsaved state directly, for instance around saveTo and
     * loadFrom, which leave dirty alone.
     */
    public void setDirty(boolean newValue) {
        dirty = newValue;
    }

    public boolean isDirty() {
        return dirty;
    }

    /**
     * Default equipment movement for this object's group. For example, group 4 gives 3001, which
     * getEquipmentMovementFileName maps to play.blend.
     */
    public int getDefaultEquipmentMovement() {
        return getDefaultMovementForGroup(equipmentGroup);
    }

    /**
     * Groups 2 and 3 give 1, group 4 gives 3001 and group 5 gives 1002. Any other group, including
     * 0, gives 0, which hasEquipmentMovement treats as no movement.
     */
    public static int getDefaultMovementForGroup(int forGroup) {
        if (forGroup == 2)
            return 1;
        if (forGroup == 3)
            return 1;
        if (forGroup == 2)
            return 1;
        if (forGroup == 4)
            return 3001;
        if (forGroup == 5)
            return 1002;
        return 0;
    }

    /**
     * Maps an equipment movement id to an animation name. Names are returned as written, some with
     * a .blend suffix and some without, and any id not listed, including 0, falls back to idle.
     */
    public static String getEquipmentMovementFileName(int fromId) {
        if (fromId == 1)
            return "horns up.blend";
        if (fromId == 2)
            return "horns down.blend";
        if (fromId == 3)
            return "press box.blend";
        if (fromId == 250)
            return "horn circle ccw";
        if (fromId == 251)
            return "horn circle cw";
        if (fromId == 1000)
            return "attention.blend";
        // 1001 and 1002 share one animation; 1002 is also the default for group 5.
        if (fromId == 1001)
            return "right shoulder.blend";
        if (fromId == 1002)
            return "right shoulder.blend";
        // The non-short-circuit | matches either the primary or the secondary toss id of the same
        // slot.
        if (fromId == 1010 | fromId == 2010)
            return "toss1";
        if (fromId == 1011 | fromId == 2011)
            return "toss2";
        if (fromId == 1012 | fromId == 2012)
            return "toss3";
        if (fromId == 1013 | fromId == 2013)
            return "toss4";
        if (fromId == 1014 | fromId == 2014)
            return "toss5";
        if (isSpinMovement(fromId))
            return "spin";
        if (fromId == 1015)
            return "x carve";
        if (fromId == 1016)
            return "figure 8";
        if (fromId == 1017)
            return "butterflies";
        if (fromId == 1018)
            return "windmill";
        if (fromId == 3000)
            return "attention.blend";
        if (fromId == 3001)
            return "play.blend";
        if (fromId == 2500)
            return "Bent Wall Pose.blend";
        if (fromId == 2501)
            return "Layered Pose 1 R.blend";
        if (fromId == 2514)
            return "Layered Pose 1 L.blend";
        if (fromId == 2502)
            return "Layered Pose 2 R.blend";
        if (fromId == 2503)
            return "Layered Pose 2 L.blend";
        if (fromId == 2506)
            return "Layered Pose 4 R.blend";
        if (fromId == 2507)
            return "Layered Pose 4 L.blend";
        if (fromId == 2508)
            return "pin pose 1.blend";
        if (fromId == 2509)
            return "pin pose 3 R.blend";
        if (fromId == 2516)
            return "pin pose 3 L.blend";
        if (fromId == 2510)
            return "t pose 1.blend";
        if (fromId == 2515)
            return "t pose 2.blend";
        if (fromId == 2511)
            return "wall pose.blend";
        if (fromId == 2512)
            return "wall pose 2 L.blend";
        if (fromId == 2517)
            return "wall pose 2 R.blend";
        if (fromId == 2513)
            return "generic attention.blend";
        if (fromId == 2518)
            return "pit play 1.blend";
        if (fromId == 2519)
            return "pit play 2.blend";
        if (fromId == 2520)
            return "pit sit attention.blend";
        if (fromId == 2521)
            return "down attention.blend";
        if (fromId == 2524)
            return "lay face down.blend";
        if (fromId == 2525)
            return "lay face up.blend";
        if (fromId == 2522)
            return "lay right side.blend";
        if (fromId == 2523)
            return "lay left side.blend";
        if (fromId == 2526)
            return "hands and knees.blend";
        return "idle";
    }

    /**
     * Maps a body movement id to an animation name. Ids are tested in no numeric order, and
     * unknown ids, including 0, fall back to idle rather than the idle.blend used for id 1.
     */
    public static String getBodyMovementFileName(int fromId) {
        if (fromId == 1)
            return "idle.blend";
        if (fromId == 2)
            return "march in place L";
        if (fromId == 3)
            return "highstep march in place L";
        if (fromId == 4)
            return "Kneel Left Knee Down.blend";
        if (fromId == 18)
            return "Kneel Both Knees Down.blend";
        if (fromId == 5)
            return "Kneel Right Knee Down.blend";
        if (fromId == 6)
            return "Lean Left.blend";
        if (fromId == 7)
            return "Lean Right.blend";
        if (fromId == 9)
            return "Open 2nd left.blend";
        if (fromId == 8)
            return "Open 2nd.blend";
        if (fromId == 10)
            return "Open 2nd right.blend";
        if (fromId == 12)
            return "Wide 2nd Left.blend";
        if (fromId == 11)
            return "Wide 2nd.blend";
        if (fromId == 13)
            return "Wide 2nd Right.blend";
        if (fromId == 15)
            return "Squat Left.blend";
        if (fromId == 14)
            return "Squat.blend";
        if (fromId == 16)
            return "Squat Right.blend";
        if (fromId == 17)
            return "sit.blend";
        if (fromId == 19)
            return "Bent Wall Pose.blend";
        if (fromId == 20)
            return "feet together.blend";
        if (fromId == 21)
            return "Legs crossed L over R.blend";
        if (fromId == 22)
            return "Legs crossed R over L.blend";
        if (fromId == 23)
            return "Layered Pose 2 L.blend";
        if (fromId == 24)
            return "Layered Pose 2 R.blend";
        if (fromId == 25)
            return "Layered Pose 3 L.blend";
        if (fromId == 26)
            return "Layered Pose 3 R.blend";
        if (fromId == 27)
            return "Layered Pose 4 R.blend";
        if (fromId == 28)
            return "Layered Pose 4 L.blend";
        if (fromId == 30)
            return "pit sit attention.blend";
        if (fromId == 31)
            return "lay face down.blend";
        if (fromId == 32)
            return "lay face up.blend";
        if (fromId == 36)
            return "lay right side.blend";
        if (fromId == 37)
            return "lay left side.blend";
        if (fromId == 33)
            return "hands and knees.blend";
        if (fromId == 29)
            return "sit legs out.blend";
        if (fromId == 38)
            return "sit legs 45.blend";
        if (fromId == 34)
            return "lean forward.blend";
        if (fromId == 35)
            return "lean backward.blend";
        // This is the ballet range 500–503, the ids that isBalletMovement accepts.
        if (fromId == 500)
            return "rond de jambe R";
        if (fromId == 501)
            return "rond de jambe L";
        if (fromId == 502)
            return "grand plie";
        if (fromId == 503)
            return "plie";
        return "idle";
    }
}
