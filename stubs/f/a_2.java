// Stand-in for the absent QR encoder's writer; the encoding is handed on to ZXing's QRCodeWriter.
package f;

import java.util.EnumMap;
import java.util.Hashtable;
import java.util.Map;

public class a_2 {

	public d.b_2 a(String content, c.a_2 format, int width, int height, Hashtable<c.b_2, g.a_2> hints)
			throws com.google.zxing.WriterException {
		Map<com.google.zxing.EncodeHintType, Object> zxingHints = new EnumMap<>(com.google.zxing.EncodeHintType.class);
		for (Map.Entry<c.b_2, g.a_2> e : hints.entrySet())
			zxingHints.put(e.getKey().hint, e.getValue().level);
		return new d.b_2(new com.google.zxing.qrcode.QRCodeWriter().encode(content, format.format, width, height, zxingHints));
	}
}
