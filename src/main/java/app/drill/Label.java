package app.drill;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import app.view.EventBus;
import config.FileUtils;

public class Label {
    private final float centimetersPerInch = 2.54f;
    private short     labelId = 0;
    private String    label = null;
    private String    name = null;
    private String    notes = null;
    public boolean    visible = true;
    private String    instruction = null;
    private int       length = 0;
    public char       code = '?';
    public boolean    highlighted = false;

    public Label() {}
    public Label(short id) {
        labelId=id;
    }

    public Label(short id, String label, String name) {
        this.labelId = id;
        this.label = label;
        this.name = name;
    }

    public Label(Label original) {
        copyFrom(original);
    }

    /**
     * Initializes the object from a data stream in the format written by
     * {@link #write(DataOutputStream)}.
     */
    public Label(DataInputStream in) throws IOException {

        // The id is a signed 16-bit value, the same width write() uses, so a round trip keeps it
        // unchanged.
        labelId = in.readShort();

        // Each byte is read as one character
        byte bytelength = in.readByte();
        // readByte is signed, so a stored length of 128 to 255 reads as negative and the text is
        // left null; 0 also leaves it null rather than empty.
        if (bytelength>0) {
            StringBuffer buffer = new StringBuffer(bytelength);
            for (int i=0; i<bytelength; ++i) {
                // Each byte becomes one char, so only characters below 256 survive a write and
                // read; write() keeps just the low byte.
                buffer.append((char) in.readUnsignedByte());
            }
            this.label = buffer.toString();
        }

        bytelength = in.readByte();
        if (bytelength>0) {
            StringBuffer buffer = new StringBuffer(bytelength);
            for (int i=0; i<bytelength; ++i) {
                buffer.append((char)in.readUnsignedByte());
            }
            this.name = buffer.toString();
        }

        bytelength = in.readByte();
        if (bytelength>0) {
            StringBuffer buffer = new StringBuffer(bytelength);
            for (int i=0; i<bytelength; ++i) {
                buffer.append((char)in.readUnsignedByte());
            }
            this.notes = buffer.toString();
        }

        bytelength = in.readByte();
        if (bytelength>0) {
            StringBuffer buffer = new StringBuffer(bytelength);
            for (int i=0; i<bytelength; ++i) {
                buffer.append((char)in.readUnsignedByte());
            }
            this.instruction = buffer.toString();
        }

        // The length is stored as a signed short, so values outside -32768..32767 do not survive a
        // round trip.
        length = (int)in.readShort();
    }

    /**
     * Must match write(): 2 for the id, 1 length byte plus the characters for each of the four
     * texts, 2 for the length. Example: label "A1", name "Bob", others null gives 2+3+4+1+1+2 =
     * 13.
     */
    public int getSerializedSize() {
        int n=2;
        n++;
        if (label!=null) n+=Math.min(label.length(), 127);
        n++;
        if (name!=null) n+=Math.min(name.length(), 127);
        n++;
        if (notes!=null) n+=Math.min(notes.length(), 127);
        n++;
        if (instruction!=null) n+=Math.min(instruction.length(), 127);
        n+=2;
        return n;
    }

    /**
     * Writes the data for this label to a data stream:
     * 2          bytes: short LabelId
     * 1          byte:  length of Label text
     * Label.length() bytes: low byte of each label character
     * 1          byte:  length of Name text
     * Name.length()  bytes: low byte of each name character
     * 1          byte:  length of Notes text
     * Notes.length() bytes: low byte of each notes character
     * 1          byte:  length of Instruction text
     * Instruction.length() bytes: low byte of each instruction character
     * 2          bytes: short representing the length in centimeters
     */
    public void write(DataOutputStream out) throws IOException {
        out.writeShort(labelId);
        int labelLen = 0;
        if (label!=null) labelLen = Math.min(label.length(), 127);
        // The length byte is read back as signed, so a text longer than 127 characters is
        // written cut to its first 127 characters.
        out.writeByte(labelLen);
        for (int i=0; i<labelLen; ++i) out.writeByte((byte)label.charAt(i));
        int nameLen = 0;
        if (name!=null) nameLen = Math.min(name.length(), 127);
        out.writeByte(nameLen);
        for (int i=0; i<nameLen; ++i) out.writeByte((byte)name.charAt(i));
        int notesLen = 0;
        if (notes!=null) notesLen = Math.min(notes.length(), 127);
        out.writeByte(notesLen);
        for (int i=0; i<notesLen; ++i) out.writeByte((byte)notes.charAt(i));
        int instLen = 0;
        if (instruction!=null) instLen =  Math.min(instruction.length(), 127);
        out.writeByte(instLen);
        for (int i=0; i<instLen; ++i) out.writeByte((byte)instruction.charAt(i));
        // The length field is in centimetres, the unit getFormattedLength and setFormattedLength
        // convert from and to.
        out.writeShort(length); // 2-byte value
    }

    /**
     * Returns a string containing all characters after the new line character
     * without including the new line character.
     * Returns null if the new line character doesn't exist in the string.
     */
    private static String getSecondLine(String text) {
        int newLineIndex = text.indexOf('\n');
        if ( newLineIndex == -1 ) {
            return null;
        }
        else {
            // A trailing new line yields an empty string, not null.
            return text.substring(newLineIndex + 1 );
        }
    }

    /**
     * Returns a string containing all characters up to but not including the
     * new line character.
     * If the new line character doesn't exist in the string,
     * then the entire string is returned.
     */
    private static String getFirstLine(String text) {
        int newLineIndex = text.indexOf('\n');
        if ( newLineIndex == -1 ) {
            return text;
        }
        else {
            return text.substring( 0, newLineIndex);
        }
    }

    /**
     * Merges the name and notes strings together into one name string
     * that uses a new line character to delineate the original two strings.
     */
    private String joinNameAndNotes( ) {

        // Starts empty so that notes without a name still produce "\n" followed by the notes,
        // keeping the notes on the second line.
        String newName = "";
        if ( this.name != null ) {
            newName = this.name;
        }

        if ( this.notes != null ) {
            newName = newName + '\n' + this.notes;
        }

        return newName;
    }

    /**
     * Reads a label in the compact form, in which the name and notes are
     * stored together as one string.
     */
    public static Label read(DataInputStream in) throws IOException {
        Label label = new Label();

        label.labelId = in.readShort();

        // Each byte is read as one character
        byte bytelength = in.readByte();
        if (bytelength>0) {
            StringBuffer buffer = new StringBuffer(bytelength);
            for (int i=0; i<bytelength; ++i) {
                buffer.append((char) in.readUnsignedByte());
            }
            label.label = buffer.toString();
        }

        // Read in the name, which holds the name and notes joined by a new line
        bytelength = in.readByte();
        if (bytelength>0) {
            StringBuffer buffer = new StringBuffer(bytelength);
            for (int i=0; i<bytelength; ++i) {
                buffer.append((char)in.readUnsignedByte());
            }

            String nameAndNotes = buffer.toString();

            // Parse the name from before the new line character, and the notes after it.
            // It's okay to have a null for the notes.
            label.name = getFirstLine( nameAndNotes );
            label.notes = getSecondLine( nameAndNotes );

        }

        return label;
    }

    /**
     * Returns the size of the compact form written by
     * {@link #writeCompact(DataOutputStream)}.
     */
    public int getCompactSize() {
        // 2 for the id plus one length byte each for the label and the joined name/notes. Example:
        // label "A1", name "Bob", notes "x" gives 4+2+3+1+1 = 11.
        int n=4;
        if (label!=null) {
            n += Math.min(label.length(), 127);
        }
        // The joined name and notes, with its newline, capped as writeCompact caps it.
        n += Math.min(joinNameAndNotes().length(), 127);
        return n;
    }

    /**
     * Writes the label in the compact form, with the name and notes joined
     * into one string.
     */
    public void writeCompact(DataOutputStream out) throws IOException {
        out.writeShort(labelId);
        int labelLen = 0;
        if (label!=null) labelLen = Math.min(label.length(), 127);
        out.writeByte(labelLen);
        for (int i=0; i<labelLen; ++i) {
            out.writeByte((byte)label.charAt(i));
        }

        // Joined here so read() can split the name and notes again at the first new line; a new
        // line inside the name would shift text into the notes.
        String nameAndNotes = joinNameAndNotes( );
        labelLen = Math.min(nameAndNotes.length(), 127);
        out.writeByte(labelLen);
        for (int i=0; i<labelLen; ++i) {
            out.writeByte((byte)nameAndNotes.charAt(i));
        }
    }

    /**
     * Copies the id, texts, length and code from the given label into this one.
     * No listeners are notified.
     */
    public void copyFrom(Label L) {
        // A null source leaves this label unchanged.
        if (L==null) return;
        labelId=L.labelId;

        label = null;
        name = null;
        notes = null;
        instruction = null;

        // Empty texts become null so that isEmpty() and the null checks elsewhere treat them as
        // absent.
        if (L.label!=null) {
            if (L.label.length()==0)
                label=null;
            else
                label= new String(L.label);
        }

        if (L.name!=null) {
            if (L.name.length()==0)
                name=null;
            else
                name= new String(L.name);
        }

        if (L.notes!=null) {
            if (L.notes.length()==0)
                notes=null;
            else
                notes= new String(L.notes);
        }

        if (L.instruction!=null) {
            if (L.instruction.length()==0)
                instruction=null;
            else
                instruction=new String(L.instruction);
        }

        // visible and highlighted are not copied.
        length=L.length;
        code=L.code;
    }

    // formats a length in inches as feet and inches
    private String formatLength(int inches) {
        // Example: 70 inches gives 5 feet and 10 inches, shown as 5'-10".
        int feet = inches/12;
        inches = inches%12;
        return ""+feet+"'-"+inches+"\"";
    }

    private float toInches(float cm) {
        return cm/centimetersPerInch;
    }

    // ----- get/set methods -----
    public short  getId()          { return labelId; }
    /**
     * Getters return "" for null so callers need no null checks; the fields themselves may still
     * be null.
     */
    public String getLabel()       { return (label==null)?"":label; }
    public String getInstruction() { return (instruction==null)?"":instruction; }
    public void   setInstruction(String value) { instruction = value; }
    public String getName()        { return (name==null)?"":name; }
    public String getNotes()       { return (notes==null)?"":notes; }

    public void setLabel(String value) {
        label = value;
    }

    public void setName(String value) {
        name = value;
    }
    public boolean hasName() {
        String name = getName();
        if (name.length()>0) {
            return true;
        } else {
            return false;
        }
    }

    public void setNotes(String value) {
        notes = value;
    }

    public int  getLength()  { return length; }
    public void setLength(int value) { length = value; }

    public String getFormattedLength() {
        // Example: 178 cm is 70.08 inches, rounded to 70, shown as 5'-10".
        return formatLength(Math.round(toInches(length)));
    }

    private int parseDigits(String s) {
        int value=0;
        String trimmed = s.trim();
        for (int i=0; i<trimmed.length(); ++i) {
            // Every character that is not a digit is skipped, so "5 ft" parses as 5 and a string
            // with no digits gives 0.
            int digitValue = trimmed.charAt(i)-'0';
            if (digitValue>=0 && digitValue<=9)
                value = (value*10) + digitValue;
        }
        return value;
    }

    public void setFormattedLength(String lengthString) {
        String[] parts = lengthString.split("-");
        int len;
        if (parts.length==1) {
            len = parseDigits(parts[0]);
            // A single number below 7 is taken as feet, anything else as inches. Example: "6"
            // means 72 inches, "7" means 7 inches.
            if (len < 7) len *= 12;
        } else {
            // Only the first two parts are used. Example: "5-10" gives 70 inches, stored as
            // round(177.8) = 178 cm.
            len = parseDigits(parts[0])*12 + parseDigits(parts[1]);
        }
        setLength(Math.round(len * centimetersPerInch));
    }

    public boolean isEmpty() {
        // Length and code are not considered, so a label with only a length still counts as empty.
        if (label==null && name==null && notes==null && instruction==null) return true;
        return false;
    }

    // ----- Display methods -----
    public void drawLabelAt(Graphics g, EventBus bus, Performer p, int frame, boolean highlighted) {
        if (p!=null && label!=null) {
            if (p.isVisible()) {
                FontMetrics fm = g.getFontMetrics();
                int labelWidth = fm.stringWidth(label);
                int labelHeight = fm.getAscent();
                g.setColor(Color.lightGray);
                Point coord = p.pointFor(bus, frame);
                // Draws a leader line from the performer to the offset where the text is centred.
                g.drawLine(coord.x, coord.y, coord.x+p.offsetX, coord.y+p.offsetY);
                if (highlighted) g.setColor(Color.white);
                else g.setColor(Color.black);
                // Centres the text horizontally on the offset point and roughly vertically using
                // the ascent.
                g.drawString(label,coord.x-(labelWidth/2)+p.offsetX,coord.y+(labelHeight/2)+p.offsetY);
            }
        }
    }

    public void drawLabel(Graphics g, EventBus bus, Performer p, boolean highlighted) {
        if (p!=null && label!=null) {
            if (p.isVisible()) {
                FontMetrics fm = g.getFontMetrics();
                int labelWidth = fm.stringWidth(label);
                int labelHeight = fm.getAscent();
                g.setColor(Color.darkGray);
                Point coord = p.getScreenPoint(bus);
                g.drawLine(coord.x, coord.y, coord.x+p.offsetX, coord.y+p.offsetY);
                // When not highlighted, white copies offset by one pixel each way give the black
                // text a halo so it stays readable over the field.
                if (!highlighted) {
                    g.setColor(Color.white);
                    g.drawString(label,coord.x-(labelWidth/2)+p.offsetX-1,coord.y+(labelHeight/2)+p.offsetY-1);
                    g.drawString(label,coord.x-(labelWidth/2)+p.offsetX+1,coord.y+(labelHeight/2)+p.offsetY+1);
                }
                if (highlighted) g.setColor(Color.white);
                else g.setColor(Color.black);
                g.drawString(label,coord.x-(labelWidth/2)+p.offsetX,coord.y+(labelHeight/2)+p.offsetY);
            }
        }
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        // The name is escaped, but the label is appended as it stands.
        if (name != null)
            buffer.append("Nm=" + FileUtils.escape(name) + ' ');
        if (label != null)
            buffer.append("Lbl=" + label + ' ');
        buffer.append("ID=" + labelId);
        return buffer.toString();
    }
}
