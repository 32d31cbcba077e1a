/*
 * Decides, from a lockup slot number and three compatibility flags, whether to ask the user to
 * switch to the classic perspective view or to turn off multisampling and shadows. Accepting
 * either prompt writes display preferences, clears the trace and exits the process. saveLockupInfo
 * stores the slot and flags in setup preferences and flushes them. On a later start,
 * handleLockupTrace reads them back, prompts and clears the trace. handleLockupState runs the same
 * tree on in-memory values, and checkLockup is a smaller check driven only by the flags.
 */
package app.realview;

import app.AppSettings;
import app.core.AppWindow;
import app.core.StringResources;
import app.camera.AppConfig;
import app.camera.WorldStatus;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class RealViewStartupAssistant {

	public RealViewStartupAssistant(AppWindow display) {
		super();
		preferences = display.getAppSettings();
		parentFrame = display.getDisplayHelper().getFrame();
	}

	/**
	 * Clears the trace before exiting, so the next handleLockupTrace finds slot 0 and does not
	 * prompt again, then shows a notice and ends with status 0.
	 */
	private void exitApplication() {
		resetLockupTrace();
		JOptionPane.showMessageDialog(parentFrame, StringResources.getString("realView.RealViewStartupAssistant.0"));
		System.exit(0);
	}

	/**
	 * On Yes, turns the classic view on and the perspective view off, then exits; on No, nothing
	 * is changed.
	 */
	private void promptSwitchToClassic() {
		String message = new StringBuilder(String.valueOf(StringResources.getString("realView.RealViewStartupAssistant.1")))
			.append(StringResources.getString("realView.RealViewStartupAssistant.2")).append(StringResources.getString("realView.RealViewStartupAssistant.3"))
			.append(StringResources.getString("realView.RealViewStartupAssistant.4")).append(StringResources.getString("realView.RealViewStartupAssistant.5"))
			.toString();

		if (JOptionPane.showConfirmDialog(parentFrame, message, StringResources.getString("realView.RealViewStartupAssistant.6"),
			JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
			preferences.setDisplayBool("PerspectiveClassicView", true);
			preferences.setDisplayBool("PerspectiveView", false);
			exitApplication();
			return;
		} else {
			return;
		}
	}

	/**
	 * On Yes, sets multisampling to 0 and turns shadows off, which makes isLowEndConfig true from
	 * then on, then exits.
	 */
	private void promptDisableMultisampling() {

		String message = new StringBuilder(String.valueOf(StringResources.getString("realView.RealViewStartupAssistant.9")))
			.append(StringResources.getString("realView.RealViewStartupAssistant.10")).append(StringResources.getString("realView.RealViewStartupAssistant.11"))
			.append(StringResources.getString("realView.RealViewStartupAssistant.12")).append(StringResources.getString("realView.RealViewStartupAssistant.13"))
			.toString();
		if (JOptionPane.showConfirmDialog(parentFrame, message, StringResources.getString("realView.RealViewStartupAssistant.14"),
			JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
			preferences.setDisplayInt("PerspectiveUseMultiSampling", 0);
			preferences.setDisplayBool("PerspectiveUseShadows", false);
			exitApplication();
		}
	}

	private boolean isPerspectiveView() {
		return preferences.getDisplayBool("PerspectiveView", false);
	}

	private boolean isMultiSamplingEnabled() {
		int multiSampling;
		multiSampling = preferences.getDisplayInt("PerspectiveUseMultiSampling", 0);
		if (multiSampling > 0) {
			return true;
		} else {
			return false;
		}
	}

	private boolean areShadowsEnabled() {
		// Defaults to true, so an unset key counts as shadows being on.
		return preferences.getDisplayBool("PerspectiveUseShadows", true);
	}

	/**
	 * True only when multisampling is 0 or less and shadows are explicitly off.
	 */
	private boolean isLowEndConfig() {
		if (isMultiSamplingEnabled() || areShadowsEnabled()) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Flushes at once so that handleLockupTrace can read the values back on a later start.
	 */
	public void saveLockupInfo(WorldStatus compatInfo) {
		preferences.setSetupInt("RVLockupTrace", compatInfo.slot);

		preferences.setSetupBool("RVLockupCompatInfoAvail", compatInfo.hasRenderer);
		preferences.setSetupBool("RVLockupCompatOpenGL", compatInfo.viewReady);
		preferences.setSetupBool("RVLockupCompatMultiSample", compatInfo.loaded);

		preferences.flushPrefs();
	}

	public void resetLockupTrace() {
		preferences.setSetupInt("RVLockupTrace", 0);
		preferences.flushPrefs();
	}

	/**
	 * Prompts only when hasRenderer is set. A view that is not ready leads to the classic-view
	 * prompt, but only while the perspective view is on; a ready view that is not loaded leads to
	 * the multisampling prompt unless the config is already low-end.
	 */
	public void checkLockup(WorldStatus compatInfo) {
		if (compatInfo.hasRenderer) {
			if (!compatInfo.viewReady) {
				if (isPerspectiveView()) {
					promptSwitchToClassic();
				}
			} else if (!compatInfo.loaded) {
				if (!isLowEndConfig()) {
					promptDisableMultisampling();
				}
			}
		}
	}

	/**
	 * Slots 1 to 3 always suggest the classic view; slot 4 walks the flags; any other slot does
	 * nothing, and the trace is left untouched.
	 */
	public void handleLockupState(WorldStatus compatInfo) {
		int slot = compatInfo.slot;
		if (slot == 1) {
			promptSwitchToClassic();
		} else if (slot == 2) {
			promptSwitchToClassic();
		} else if (slot == 3) {
			promptSwitchToClassic();
		} else if (slot == 4) {
			if (!compatInfo.hasRenderer) {
				promptSwitchToClassic();
			} else if (!compatInfo.viewReady) {
				promptSwitchToClassic();
			} else if (!compatInfo.loaded) {
				if (isLowEndConfig()) {
					promptSwitchToClassic();
				} else {
					promptDisableMultisampling();
				}
			} else if (isMultiSamplingEnabled()) {
				promptDisableMultisampling();
			} else {
				promptSwitchToClassic();
			}
		}
	}

	/**
	 * Returns false with no change for slot 0. Otherwise it prompts, clears the trace and returns
	 * true for slots 1 to 4, or false for any other value.
	 */
	public boolean handleLockupTrace(AppConfig config) {
		boolean handled;
		int slot;

		handled = false;
		slot = preferences.getSetupInt("RVLockupTrace", 0);
		if (slot == 0)
			return false;

		if (slot == 1) {
			promptSwitchToClassic();
			handled = true;
		} else if (slot == 2) {
			promptSwitchToClassic();
			handled = true;
		} else if (slot == 3) {
			promptSwitchToClassic();
			handled = true;
		} else if (slot == 4) {
			handled = true;
			boolean hasRenderer = preferences.getSetupBool("RVLockupCompatInfoAvail", false);
			if (!hasRenderer) {
				promptSwitchToClassic();
			} else {
				boolean viewReady = preferences.getSetupBool("RVLockupCompatOpenGL", false);
				if (!viewReady) {
					promptSwitchToClassic();
				} else {
					boolean loaded = preferences.getSetupBool("RVLockupCompatMultiSample", false);
					// Example: flags true, true, false, multisampling 0 and shadows unset; shadows
					// default to on, so the config is not low-end and the multisampling prompt is
					// shown.
					if (!loaded) {
						if (isLowEndConfig()) {
							promptSwitchToClassic();
						} else {
							promptDisableMultisampling();
						}
					} else if (isMultiSamplingEnabled()) {
						promptDisableMultisampling();
					} else {
						promptSwitchToClassic();
					}
				}
			}
		}
		resetLockupTrace();
		return handled;
	}

	private AppSettings preferences;
	private JFrame parentFrame;
}
