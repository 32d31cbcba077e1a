// Stand-in for the absent QR encoder's module matrix: wraps ZXing's BitMatrix.
package d;

public class b_2 {
	private final com.google.zxing.common.BitMatrix matrix;

	public b_2(com.google.zxing.common.BitMatrix matrix) {
		this.matrix = matrix;
	}

	/** side length in modules */
	public int a() {
		return matrix.getWidth();
	}

	/** true where the module at (x, y) is dark */
	public boolean a(int x, int y) {
		return matrix.get(x, y);
	}
}
