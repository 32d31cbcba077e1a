/*
 * Keeps a header and a body text in two Swing text areas and moves them to and from a "COVR"
 * block. write puts a tag, size, version byte, then each text as an unsigned short length followed
 * by one byte per character; read takes the same layout from the size int on. getText and setText
 * reach the areas by field number.
 */
package app.drill;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.swing.JTextArea;

public class NoteBlock {
    static int formatVersion = 0;
    JTextArea headerArea = new JTextArea();
    JTextArea bodyArea = new JTextArea();

    void read(DataInputStream in) throws IOException {
        in.readInt();  // block size, not needed
        in.readByte(); // format version, not needed
        // The lengths are 16-bit shorts, so texts longer than 65535 characters do not round trip.
        int len = in.readUnsignedShort();
        StringBuffer buffer = new StringBuffer(len);
        for (int i=0; i<len; ++i) {
            // Each byte becomes a character from 0 to 255; write keeps only the low byte of each
            // character, so higher characters change on a round trip.
            buffer.append((char)in.readUnsignedByte());
        }
        headerArea.setText(buffer.toString());
        len = in.readUnsignedShort();
        buffer = new StringBuffer(len);
        for (int i=0; i<len; ++i) {
            buffer.append((char)in.readUnsignedByte());
        }
        bodyArea.setText(buffer.toString());
    }

    void write(DataOutputStream out) throws IOException {
        // nothing is written when both texts are empty
        if (getSize()==5) return;
        out.writeBytes("COVR");
        out.writeInt(getSize());
        out.writeByte(formatVersion);
        String headerText = headerArea.getText();
        out.writeShort(headerText.length());
        for (int i=0; i<headerText.length(); ++i) out.writeByte((byte)headerText.charAt(i));
        String bodyText = bodyArea.getText();
        out.writeShort(bodyText.length());
        for (int i=0; i<bodyText.length(); ++i) out.writeByte((byte)bodyText.charAt(i));
    }

    private int getSize() {
        // 5 is the version byte plus two 2-byte lengths, so a size of 5 means both texts are
        // empty.
        return 5+headerArea.getText().length()+bodyArea.getText().length();
    }

    public String getText(int fieldNumber) {
        if (fieldNumber == 1 ) {
            return headerArea.getText();
        }
        if (fieldNumber == 2) {
            return bodyArea.getText();
        }
        // Field numbers other than 1 and 2 give an empty string here, and setText ignores them.
        return "";
    }

    public void setText(String text, int fieldNumber) {
        if (fieldNumber == 1 ) {
            headerArea.setText(text);
        }
        if (fieldNumber ==2) {
            bodyArea.setText(text);
        }
    }
}
