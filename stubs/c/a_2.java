// Stand-in for the absent QR encoder's barcode format type; the encoding is handed on to ZXing.
package c;

public enum a_2 {
	QR_CODE(com.google.zxing.BarcodeFormat.QR_CODE);

	public final com.google.zxing.BarcodeFormat format;

	a_2(com.google.zxing.BarcodeFormat format) {
		this.format = format;
	}
}
