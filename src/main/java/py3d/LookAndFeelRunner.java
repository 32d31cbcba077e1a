/*
 * Runs on the Swing event thread to install a look and feel chosen by platform, then builds the
 * main window for the given file. Any exception from either step is printed; if installing the
 * look and feel fails, the window is not created.
 */
package py3d;

import de.javasoft.plaf.synthetica.SyntheticaGreenDreamLookAndFeel;

import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

import app.core.DisplayHelper;

/**
 * Sets up the Look & Feel and then opens the main window for the given
 * filename.
 */
class LookAndFeelRunner implements Runnable {
	private final String file;
	LookAndFeelRunner(String filename) {
		file = filename;
	}
	
	@Override
	public void run() {
		try {
			UIManager.put("Synthetica.window.decoration", Boolean.TRUE);
			UIManager.put("Synthetica\u200b.window.opaque", Boolean.FALSE);
			UIManager.put("Synthetica\u200b.text.antialias", Boolean.TRUE);
			
			// The checks run in order, so the Mac test wins over the old-Java test, and every
			// other platform gets the Synthetica theme.
			if (DisplayHelper.isMacTiger()) {
				UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
				
			} else if (DisplayHelper.isOldJava()) {
				UIManager.setLookAndFeel(new MetalLookAndFeel());

			} else {
				UIManager.setLookAndFeel(new SyntheticaGreenDreamLookAndFeel());
			}
			
			if (DisplayHelper.isMacOs()) {
				System.setProperty("apple.laf.useScreenMenuBar", "true");
			}
			new Main3D(file);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
