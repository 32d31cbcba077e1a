/*
 * Supplies the program's fixed web addresses. Every getter passes its address through openUrl,
 * which connects and then disconnects the HttpSession built from the settings and returns the
 * address unchanged. Callers such as UpdateManager use the returned string, for example as the
 * base of the registration URL.
 */
package app.core;

import app.settings.AppSettings;
import config.WindowUtils;
import app.ftp.HttpSession;

/**
 * Provides the program's web links.
 */
public class WebLinks {

	/**
	 * Created once per WebLinks and reused by every openUrl call.
	 */
	private HttpSession client;

	public WebLinks(AppSettings set) {
		client = new HttpSession(set);
	}

	/**
	 * Runs the session calls and returns the given URL.
	 * 
	 * @param url
	 *            a HTML page URL.
	 */
	public String openUrl(String url) {

		// The connect and disconnect round trip runs on every call, and the return value does not
		// depend on it.
		client.connect();
		client.disconnect();
		return url;
	}

	public String getUrl() {
		return openUrl("http://www.acme.example");
	}

	public String getHelpUrl() {
		return openUrl("http://www.acme.example/3DJavaDemoUser.html");
	}

	public String getSupportUrl() {
		return openUrl("http://www.acme.example/Frames/faq.html");
	}

	public String getContactUrl() {
		return openUrl("http://www.acme.example/Frames/feedback.html");
	}

	public String openPptInfo() {
		return openUrl("http://www.acme.example/3DPPT/PPTInformation.htm");
	}

	public String getRegistrationInfo() {
		return openUrl("http://www.acme.example/register.html");
	}

	public String openAudioConverters() {
		return openUrl("http://www.acme.example/audioconvertors.html");
	}

	public String getUpdateUrl() {
		return openUrl("http://www.acme.example/3dupdate.php");
	}

	public String openRegistration() {
		return openUrl("http://www.acme.example/reg.php");
	}

	public String openAssets() {
		return openUrl("http://www.acme.example/rvassets/assets.v8.zip");
	}

	public String openOptionalAssets() {
		return openUrl("http://www.acme.example/rvassets/optionalAssets.v8.zip");
	}
	
	/**
	 * Picks the Mac page when WindowUtils.isMacOs() is true and the Windows page otherwise.
	 */
	public String openTextureEditor() {
		if (WindowUtils.isMacOs())
			return openUrl("http://www.acme.example/3dguide/textureEditorMac.html");
		return openUrl("http://www.acme.example/3dguide/textureEditorWin.html");
	}
	
	public String openImageEditor() {
		return openUrl("http://www.acme.example/3dguide/imageEditor.html");
	}
	
	public String openScreenRecorder() {
		return openUrl("http://www.acme.example/3dguide/screenRecorder.html");
	}
	
}
