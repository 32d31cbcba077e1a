/*
 * Decides when to autosave a drill project, driven by settings and two Swing timers. attachView
 * copies the interval and the on/off flag from settings. The main timer runs only once both
 * enabled and active are set. tick runs a chain of guards before asking the saving notice dialog
 * for an AutoSave, and the saving flag then blocks further attempts until autoSave restores the
 * toolbar, restarts the main timer and clears the flag.
 */
package app.core;

import app.AppSettings;
import app.dialogs.SaveMode;
import app.dialogs.SavingNoticeDialog;
import app.drill.Drill;
import app.settings.SettingsListener;

import javax.swing.Timer;

import py3d.MainView;

public class AutoSaveManager {
	private AppWindow app;
	private AppSettings settings;
	private Drill project;
	private MainView view;
	boolean pendingSave = false;
	private boolean enabled = false;
	private boolean saving = false;
	private int minutes = -1;
	private boolean active = false;
	private SavingNoticeDialog saveAction;
	private boolean wasVisible;
	/**
	 * Starts with the largest possible delay, so nothing fires before setMinutes supplies the real
	 * interval.
	 */
	private final Timer timer = new Timer(Integer.MAX_VALUE, new FlagListener(this));
	private final SettingsListener changeListener = new RefreshListener(this);
	Timer checkTimer = new Timer(1, new TimerStopListener(this));

	public AutoSaveManager(AppWindow app, Drill project) {
		this.app = app;
		this.settings = app.getAppSettings();
		this.project = project;
		this.saveAction = new SavingNoticeDialog(app, project);
		settings.getPrefs().addSettingsListener(this.changeListener);
	}

	public void setView(MainView v) {
		view = v;
		attachView();
	}

	/**
	 * Because minutes starts at -1 and enabled at false, the first call always applies the stored
	 * interval. It also starts the timer if the setting is on and setActive has already run.
	 */
	final void attachView() {
		this.setMinutes(this.settings.getAutoSaveTimer());
		this.setEnabled(this.settings.isAutoSaveEnabled());
	}

	private void stopTimer() {
		pendingSave = false;
		this.timer.stop();
		System.out.println("AutoSave Timer Stopped");
	}

	private void startTimer() {
		if (!this.active) {
			return;
		} else if (!this.enabled) {
			return;
		} else {
			this.timer.start();
			pendingSave = false;
			System.out.println("AutoSave Timer Started");
		}
	}

	/**
	 * setView must have been called first, since view is dereferenced here. The toolbar is hidden
	 * while the frame's save timer is started and then put back to its previous visibility.
	 */
	final void autoSave() {
		this.wasVisible = view.getToolBar().isVisible();
		view.getToolBar().setVisible(false);
		System.out.println("--- AutoSaving ---");
		view.getFrame().actions.saveTimer.start();
		view.getToolBar().setVisible(this.wasVisible);
		this.startTimer();
		// This is the only place the flag is cleared, so checkAndSave stays blocked from the
		// moment it sets the flag until this line runs.
		this.saving = false;
		this.app.getDisplayHelper().getFrame().getToolkit().beep();
	}

	private void checkAndSave() {
		System.out.println("AutoSave checking to save.");
		// Every guard must pass before saving: active, enabled, a pending flag, unsaved changes, a
		// non-empty title, an existing file name, and no save already under way.
		if (!this.active) {
			return;
		} else if (!this.enabled) {
			return;
		} else if (!pendingSave) {
			return;
		} else if (!this.project.dirty) {
			return;
		} else if (this.project.isTitleEmpty()) {
			return;
		} else if (!this.project.hasFileName()) {
			return;
		} else if (this.saving) {
			return;
		}

		this.saving = true;
		this.runCommand(SaveMode.AutoSave);
		this.checkTimer.start();
	}

	public void setMinutes(int m) {
		// Skipping an unchanged value leaves the running timer's delay untouched.
		if (m == this.minutes) {
			return;
		}
		this.minutes = m;
		// Converts minutes to milliseconds, so 5 gives 300000. The int arithmetic overflows above
		// 35791 minutes, and 0 gives a zero delay.
		int ms = m * 60 * 1000;
		System.out.println("AutoSave timer is set to " + ms / 60000 + " minutes.");

		this.timer.setDelay(ms);
		this.timer.setInitialDelay(ms);
	}

	public void setEnabled(boolean v) {
		if (this.enabled == v) {
			return;
		} else {

			this.enabled = v;
			if (v) {
				this.startTimer();
			} else {
				this.stopTimer();
			}
		}
	}

	public void runCommand(SaveMode mode) {
		this.saveAction.showNotice(mode);
	}

	public void setActive() {
		this.active = true;
		if (this.enabled) {
			this.startTimer();
		}
	}

	public void tick() {
		checkAndSave();
	}
}
