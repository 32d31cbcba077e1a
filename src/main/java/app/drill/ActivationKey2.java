package app.drill;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Reads and writes the FACE chunk, which keeps the facing of performers in the older file formats
 * that have no VIS1 chunk: per page, the performers that have a face style or face angle.
 * Chunk: "FACE", int length, short page count, then per page a short count and per performer its
 * id (short), face style (byte) and face angle (float; Float.MAX_VALUE = none).
 */
public class ActivationKey2 {
	private static final int RECORD = 7;
	private final Drill drill;

	public ActivationKey2(Drill drill) {
		this.drill = drill;
	}

	private static boolean hasFace(Performer p) {
		PerformerVisuals v = p.getExpression();
		return v != null && (v.hasFaceStyle() || v.hasFaceAngle());
	}

	public void writeFace(DataOutputStream dos) throws IOException {
		int pages = drill.getPageCount();
		int len = 2;
		for (int i = 0; i < pages; i++) {
			len += 2;
			for (Performer p : drill.getPage(i))
				if (hasFace(p))
					len += RECORD;
		}
		dos.writeBytes("FACE");
		dos.writeInt(len);
		dos.writeShort(pages);
		for (int i = 0; i < pages; i++) {
			Page page = drill.getPage(i);
			int n = 0;
			for (Performer p : page)
				if (hasFace(p))
					n++;
			dos.writeShort(n);
			for (Performer p : page)
				if (hasFace(p)) {
					PerformerVisuals v = p.getExpression();
					dos.writeShort(p.getPerformerId());
					dos.writeByte(v.getFaceStyle());
					dos.writeFloat(v.getFaceAngle());
				}
		}
	}

	/** Reads the chunk body (the tag was read by the caller) into the pages read before it. */
	public void readFace(DataInputStream dis) throws IOException {
		dis.readInt();
		int pages = dis.readShort();
		for (int i = 0; i < pages; i++) {
			int n = dis.readShort();
			Page page = (i < drill.getPages().size()) ? drill.getPages().get(i) : null;
			for (int k = 0; k < n; k++) {
				short id = dis.readShort();
				byte style = dis.readByte();
				float angle = dis.readFloat();
				Performer p = (page == null) ? null : page.findById(id);
				if (p == null)
					continue;
				PerformerVisuals v = p.copyExpression();
				v.setFaceStyle(style);
				v.setFaceAngle(angle);
				p.replaceExpression(v);
			}
		}
	}
}
