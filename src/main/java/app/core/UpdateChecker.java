package app.core;

import java.io.File;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Restarts the program so that settings read only at start take effect: the settings are written,
 * a new program process is started with the same Java, JVM options, class path and main class,
 * and this one exits.
 */
public class UpdateChecker {

	private final AppWindow app;

	public UpdateChecker(AppWindow app) {
		this.app = app;
	}

	/** The command line that starts the program again. */
	List<String> restartCommand() {
		// Example: the java under java.home's bin directory, then the JVM options such as -Xmx,
		// then -cp and the class path, then the main class.
		List<String> command = new ArrayList<String>();
		command.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
		command.addAll(ManagementFactory.getRuntimeMXBean().getInputArguments());
		command.add("-cp");
		command.add(System.getProperty("java.class.path"));
		command.add("py3d.Main3D");
		return command;
	}

	public void restartApplication() {
		// Written before the new process starts, so it reads the current settings.
		app.getAppSettings().flushPrefs();
		try {
			// inheritIO sends the new process's output to this process's console.
			new ProcessBuilder(restartCommand()).inheritIO().start();
		} catch (IOException e) {
			// Without a new process this one keeps running; the user restarts by hand.
			JOptionPane.showMessageDialog(app.getDisplayHelper().getFrame(),
					StringResources.getString("Crew.18") + e.getMessage());
			return;
		}
		// Reached only after the new process has started.
		System.exit(0);
	}
}
