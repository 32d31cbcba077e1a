// Stand-in for the absent QR encoder's hint keys; the encoding is handed on to ZXing.
package c;

public enum b_2 {
	ERROR_CORRECTION(com.google.zxing.EncodeHintType.ERROR_CORRECTION);

	public final com.google.zxing.EncodeHintType hint;

	b_2(com.google.zxing.EncodeHintType hint) {
		this.hint = hint;
	}
}
