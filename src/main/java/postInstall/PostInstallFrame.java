package postInstall;

import config.FileUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.io.File;
import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Window shown while the post-install cleanup runs.
 */
public class PostInstallFrame extends JFrame {
	String version = "1.0.0";
	private JPanel contentPanel;
	private BorderLayout layout = new BorderLayout();
	private JLabel messageLabel = new JLabel();
	private String appPath;

	public PostInstallFrame() {
		super();

		try {
			setDefaultCloseOperation(EXIT_ON_CLOSE);
			buildUi();

			// *** Run Post Install ***
			runPostInstall();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Creates the user interface.
	 */
	private void buildUi() {
		contentPanel = (JPanel) getContentPane();
		contentPanel.setLayout(layout);
		setSize(new Dimension(400, 300));
		setTitle("Post Install");

		messageLabel.setFont(new Font("Dialog", Font.BOLD, 16));
		messageLabel.setHorizontalAlignment(SwingConstants.CENTER);
		messageLabel.setText("Cleaning up after installation.");

		contentPanel.add(messageLabel, BorderLayout.CENTER);
	}

	/**
	 * Recreates the install timestamp file in the lib folder.
	 */
	private void createTimestamp() {
		try {
			// appPath ends with a separator from normalizePath, so plain concatenation forms the
			// path.
			File timestamp = new File(appPath + "lib/install.timestamp");
			// Deleting first makes createNewFile produce a fresh file whose time is now;
			// createNewFile does nothing when the file exists.
			if (timestamp.exists()) {
				timestamp.delete();
			}
			timestamp.getParentFile().mkdirs();
			timestamp.createNewFile();
			System.out.println(appPath + "lib/install.timestamp file created.");
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Calculate the absolute path to the install directory.
	 */
	private void resolveAppPath() {
		// The code source path is the program folder the classes run from, where the start reads
		// lib/install.timestamp.
		String appPath = FileUtils.getCodeSourcePath();

		// The true flag is passed so the result can be joined directly with relative names like
		// "lib/...".
		appPath = FileUtils.normalizePath(appPath, true);

		this.appPath = appPath;
		System.out.println("  Absolute path to app folder: " + appPath);
	}

	/**
	 * Runs the post-install tasks and exits.
	 */
	private void runPostInstall() {
		System.out.println();
		System.out.println("PostInstall (v." + version + ") starting...");

		// Calculate the path to the install folder
		resolveAppPath();

		// Mark the installation time
		createTimestamp();

		System.out.println("PostInstall finished.");

		// Exit the application
		System.exit(0);
	}

	/**
	 * The installer runs this step as its own program after copying the files.
	 */
	public static void main(String[] args) {
		new PostInstallFrame();
	}
}
