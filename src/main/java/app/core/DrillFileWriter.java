package app.core;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Writes a drill file as tagged blocks (such as GrdHeaderBlock and PointTableBlock): each block is
 * its four-byte signature and payload size, then the payload. Strings are written as in the drill
 * file: a short length, then the characters.
 */
class DrillFileWriter {

	/**
	 * DataOutputStream writes every number big-endian.
	 */
	private final DataOutputStream out;

	DrillFileWriter(DataOutputStream out) {
		this.out = out;
	}

	/**
	 * Writes exactly the first four bytes of the signature, so a shorter array throws
	 * IndexOutOfBoundsException; size is a four-byte int.
	 */
	void writeHeader(byte[] signature, int size) throws IOException {
		out.write(signature, 0, 4);
		out.writeInt(size);
	}

	void writeShort(int value) throws IOException {
		out.writeShort(value);
	}

	void writeBoolean(boolean value) throws IOException {
		out.writeBoolean(value);
	}

	/** Writes the string; null is written as an empty one. */
	void save(String text) throws IOException {
		if (text == null) {
			out.writeShort(0);
			return;
		}
		// The length counts characters, not bytes; writeShort keeps only its low 16 bits.
		out.writeShort(text.length());
		// writeChars writes each char as two bytes, high byte first.
		out.writeChars(text);
	}

	/** The bytes save writes for the string. */
	int stringSize(String text) {
		// Must match save. Example: "abc" is 3 * 2 + 2 = 8 bytes, and null is 2.
		return (text == null) ? 2 : text.length() * 2 + 2;
	}
}
