/*
 * Writes a command list as a COM1 chunk and reads it back. Two commands with equal text and tabs
 * merge into one range holding both ids. The chunk is a four-byte tag, a four-byte size, and the
 * body that the size counts.
 */
package app.lines;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.jupiter.api.Test;

class RangeListTest {

	@Test
	void commandSetSurvivesTheCom1Chunk() throws Exception {
		RangeList commands = new RangeList(null);
		commands.addRange((short) 3, 0, 4, "Forward march", "8 counts");
		commands.addRange((short) 5, 0, 4, "Forward march", "8 counts");
		commands.addRange((short) 7, 4, 8, "Halt", "");
		assertEquals(2, commands.size(), "equal text and tabs share one range");

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		commands.writeTo(new DataOutputStream(bytes));
		byte[] chunk = bytes.toByteArray();
		assertEquals("COM1", new String(chunk, 0, 4, "US-ASCII"));

		DataInputStream in = new DataInputStream(new ByteArrayInputStream(chunk));
		in.skipBytes(4); // the chunk tag, read by Drill before it hands over
		// A second stream reads bytes 4 to 7 as a big-endian int without moving the first stream.
		int size = new DataInputStream(new ByteArrayInputStream(chunk, 4, 4)).readInt();
		assertEquals(chunk.length - 8, size, "the size counts the bytes after the size field");

		RangeList read = new RangeList(null);
		read.readFrom(in);
		// readFrom consumes the size field and the whole body, so nothing is left after it.
		assertEquals(0, in.available());
		assertEquals(2, read.size());
		TabRange first = read.getRange(0);
		assertEquals("Forward march", first.getGroup());
		assertEquals("8 counts", first.getTransition());
		// The start tab 0 given to addRange reads back as 1, while the stop tab 4 stays 4.
		assertEquals(1, first.getStartTab());
		assertEquals(4, first.getStopTab());
		assertTrue(first.hasId((short) 3) && first.hasId((short) 5));
		assertTrue(read.getRange(1).hasId((short) 7));
	}
}
