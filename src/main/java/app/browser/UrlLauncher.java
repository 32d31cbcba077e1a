/*
 * Launches a URL string. On macOS it uses MRJFileUtils.openURL. Elsewhere it first runs "start
 * <url>", and if that exec throws, it retries with rundll32. If every attempt fails, it shows a
 * localized message over the stored frame.
 */
package app.browser;

import app.ftp.Messages;

import com.apple.mrj.MRJFileUtils;

import java.awt.Frame;
import java.io.IOException;
import java.net.URL;

import javax.swing.JOptionPane;

/**
 * Cette classe permets de launcher un lien
 *
 */
public class UrlLauncher {
	private Frame frame;
	private boolean macOs;

	public UrlLauncher(Frame frame) {
		this.frame = frame;
		this.macOs = System.getProperty("os.name").toLowerCase().indexOf("mac") != -1;

	}

	public void openUrl(URL url) {
		launchUrl(url.toString());
	}

	public void launchUrl(String url) {
		boolean success = true;
		if (macOs) {
			try {
				MRJFileUtils.openURL(url);
			} catch (IOException E) {
				System.out.println(E);
				success = false;
			}
		} else {
			try {
				// Runtime.exec throws only when the process cannot be started, so a command that
				// starts and then fails still counts as success.
				Runtime.getRuntime().exec("start " + url);
			} catch (IOException E) {
				success = false;
			}
			if (!success) {
				// Reset so the rundll32 attempt alone decides the outcome.
				success = true;
				try {
					Runtime.getRuntime().exec(new String[] { "rundll32", "url.dll,FileProtocolHandler", url });
				} catch (IOException E) {
					success = false;
				}
			}
		}

		if (!success) {
			JOptionPane.showMessageDialog(frame,Messages.getString("URLLauncher.4"));
		}
	}

}
