package py3d;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;

import app.core.LicenseChecker;
import config.FileUtils;

/**
 * Starts the application.
 */
public class Main3D {
	/**
	 * Constructor.
	 * @param filename	The name of the file to open.
	 */
	public Main3D(String filename) {
		LicenseChecker.configureSynthetica();
		
		// Create the main application window.
		TheaterWindow window = new TheaterWindow(filename);
		
		// Ask Java for the dimensions of the physical screen.
		Dimension size = Toolkit.getDefaultToolkit().getScreenSize();
		
		// Ask Java for the insets of the screen.
		Insets insets = Toolkit.getDefaultToolkit().getScreenInsets(GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration());
		
		// Set a very large size for the window.
		window.setSize(new Dimension(Short.MAX_VALUE, Short.MAX_VALUE));
		
		// Record various dimensions we just obtained.
		int x = insets.left;
		int y = insets.top;
		// Usable area excludes taskbars and docks; e.g. a 1080-high screen with a 40-pixel bottom
		// inset leaves 1040.
		int width = size.width - insets.left - insets.right;
		int height = size.height - insets.top - insets.bottom;
		
		// Set the initial bounds and the maximum window size.
		window.setBounds(new Rectangle(0, 0, size.width, size.height + 100));
		window.setMaximizedBounds(new Rectangle(x, y, width, height));
		
		// Shown only after bounds are set so the window never appears at the oversized
		// Short.MAX_VALUE size.
		window.setVisible(true);
	}

	/**
	 * Runs the Java program on the thread that handles user input.
	 * @param args Expecting a single command-line argument: the filename to
	 *             open, if any.
	 */
	public static void main(String[] args) {
		// Suck in a single command-line argument, the filename we'll open.
		String filename = null;
		// A missing or nonexistent file leaves filename null, and the window opens without a file.
		if (args.length > 0) {
			if (FileUtils.isExistingFile(args[0])) {
				filename = args[0];
			}
		}

		// Run the user interface on the default Swing event thread.
		EventQueue.invokeLater(new LookAndFeelRunner(filename));
	}
}
