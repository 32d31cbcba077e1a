/*
 * Opens a URI in the desktop's default handler. On macOS it calls the static openURL method of
 * com.apple.eio.FileManager through reflection, passing an escaped string. On other systems it
 * runs rundll32 with url.dll,FileProtocolHandler. The platform check runs once, in the
 * constructor. A static helper builds file: URIs from a folder and a file name.
 */
package app.browser;

import config.WindowUtils;

import java.awt.Frame;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URISyntaxException;

public class UriOpener {
	private boolean macOs;

	public UriOpener(Frame frame) {
		this.macOs = WindowUtils.isMac();
	}

	private void openWithRundll32(URI uri) throws IOException {
		Runtime.getRuntime().exec(new String[] { "rundll32", "url.dll,FileProtocolHandler", uri.toString() });
	}

	/**
	 * Escapes only spaces and dollar signs, so "a b$c" becomes "a%20b%24c", and passes every other
	 * character through as it is.
	 */
	private static String encodeUrl(final String url) {
		final StringBuffer newUrl = new StringBuffer();

		for (int i = 0; i < url.length(); i++) {
			final char c = url.charAt(i);
			if (c == ' ') {
				newUrl.append("%20");
			} else if (c == '$') {
				newUrl.append("%24");
			} else {
				newUrl.append(c);
			}
		}
		System.out.println("URL String: " + newUrl.toString());
		return newUrl.toString();
	}

	private void openWithFileManager(URI uri) throws IOException {
		try {
			Class fileManagerClass = Class.forName("com.apple.eio.FileManager");
			Method method = fileManagerClass.getMethod("openURL", new Class[] { String.class });
			// The target is null because openURL is invoked as a static method.
			method.invoke(null, new Object[] { encodeUrl(uri.toString()) });
		} catch (Exception e) {
			// Any reflection failure, such as the class being absent, surfaces to callers as an
			// IOException.
			throw new IOException("Could not open URI: " + uri + " - " + e);
		}
	}

	public void openUri(URI uri) throws IOException {
		if (macOs) {
			openWithFileManager(uri);
		} else {
			openWithRundll32(uri);
		}
	}

	public void openUriString(String uriStr) throws IOException, URISyntaxException {
		URI uri = new URI(uriStr);
		openUri(uri);
	}

	/**
	 * The file name is appended directly, so folderPath needs a trailing separator. For example,
	 * "C:\docs\" with "a.txt" gives the path "/C:/docs/a.txt".
	 */
	public static URI fileUri(String folderPath, String fileName) throws URISyntaxException {
		folderPath = folderPath.replace('\\', '/');
		String urlString = encodeUrl(new URI("file", "", "/" + folderPath + fileName, null, null).toString());
		final URI uri = new URI(urlString);
		return uri;
	}
	 

}
