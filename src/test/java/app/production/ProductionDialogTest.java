/*
 * Checks that ProductionDialog ignores setVisible(true) until setAllowVisible(true) is called, and
 * that needsToolActivation reports true while the window is shown and false once it is hidden.
 */
package app.production;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.GraphicsEnvironment;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

class ProductionDialogTest {

	@Test
	void historyWindowShowsOnlyOnceAllowed() throws Exception {
		// Showing a window needs a display, so the test is skipped in headless runs.
		Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
		// On the event thread, so no other test's dialog closer can dispose the window midway.
		SwingUtilities.invokeAndWait(ProductionDialogTest::showAndHide);
	}

	private static void showAndHide() {
		ProductionDialog window = new ProductionDialog();
		try {
			window.setVisible(true);
			assertFalse(window.isVisible(), "a show request before setAllowVisible is dropped");
			window.setAllowVisible(true);
			window.setVisible(true);
			assertTrue(window.isVisible());
			assertTrue(window.needsToolActivation(), "picking from the shown window starts the history tool");
			window.setVisible(false);
			assertFalse(window.needsToolActivation());
		} finally {
			window.dispose();
		}
	}
}
