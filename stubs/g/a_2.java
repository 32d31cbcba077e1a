// Stand-in for the absent QR encoder's error-correction levels; the encoding is handed on to ZXing.
package g;

public enum a_2 {
	L(com.google.zxing.qrcode.decoder.ErrorCorrectionLevel.L);

	public final com.google.zxing.qrcode.decoder.ErrorCorrectionLevel level;

	a_2(com.google.zxing.qrcode.decoder.ErrorCorrectionLevel level) {
		this.level = level;
	}
}
