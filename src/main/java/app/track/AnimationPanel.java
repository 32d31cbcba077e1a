/*
 * Builds a Swing control strip that drives playback over a drill's cards through TrackPanel: play,
 * pause and stop buttons, five mode toggles, and a seek slider that springs back to its center.
 * Small mouse listener classes forward events to the on* handlers. The handlers flip button
 * selection states, and later decisions read those states back. The handlers then call
 * startPlayback or stopPlayback. Playback runs either on PlaybackTimer or, in step mode or
 * synced-sound mode, through the sequence window bound to the track Loader. Each change is
 * broadcast to registered StatusListeners, with state codes 1 for stopped, 2 playing, 3 range, 4
 * paused and 5 resumed.
 */
package app.track;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.media.Time;
import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;

import app.core.AppWindow;
import app.core.LicenseChecker;
import app.core.StringResources;
import drill.ui.DrillOptionsDialog;
import app.drill.DocumentEvent;
import app.drill.Drill;
import layout.AlignedFlowLayout;
import layout.ColumnLayout;

import config.WindowUtils;
import app.realview.RealViewDialog;
import app.fontchooser.MenuItemButton;
import app.camera.WorldListener;

public class AnimationPanel extends JPanel 
{

    //////////////////////////////////////////////////////////////////////////
    // Fields Declaration -- AnimationPanel
    //////////////////////////////////////////////////////////////////////////
    /* events */
    private final Vector listeners = new Vector();

    //////////////////////////////////////////////////////////////////////////
    // Fields Declaration -- Common
    //////////////////////////////////////////////////////////////////////////

    /* application services */
    private JFrame frame;
    private AppWindow appContext;

    /* other components */
    TrackPanel playbackControl;
    ListenerRegistry eventSource;
    ManualAnimatorPanel sequenceWindow;
    Drill drill;

    /* track */
    Loader trackLoader = null;
    /**
     * Runs only while the slider is dragged: onSliderChanged starts it and onSliderReleased stops
     * it.
     */
    private final SeekTimer seekTimer = new SeekTimer(this);
    /**
     * Package-private so PlaybackListener can start it. It is stopped by stopPlayback and by
     * pausing, and restarted by startPlayback and by resuming.
     */
    final PlaybackTimer playbackTimer = new PlaybackTimer(this);
    /**
     * Set to the first card when playback starts, and updated through updatePosition when a tab is
     * removed.
     */
    int currentPosition = 0;

    /* state */
    private RealViewDialog displayWindow = null;
    /**
     * Records at playback start whether the display window was collapsed, so that stopPlayback can
     * collapse it again.
     */
    private boolean resumeOnRelease = false;
    /**
     * Set by PlaybackListener: true on a status report, false when the display reports ready.
     * isDisplayVisible returns false while this is false.
     */
    boolean playing = false;
    private String trackName = "";

    /* buttons */
    MenuItemButton playButton, pauseButton, stopButton, loopButton, allButton,
            soundButton, stepButton, fastButton, beginButton, endButton;

    /* sliders */
    private final JSlider slider = new JSlider();

    /* sub-panels */
    private final JPanel sliderPanel = new JPanel();
    private final BorderLayout sliderLayout = new BorderLayout();
    private final JPanel transportPanel = new JPanel();
    private final ColumnLayout transportLayout = new ColumnLayout();
    private final JPanel modePanel = new JPanel();

    /* layouts */
    private final AlignedFlowLayout mainLayout = new AlignedFlowLayout();
    private final GridLayout modeLayout = new GridLayout();
    private final GridLayout gridLayout = new GridLayout();

    /* borders */
    private final Border sliderBorder = BorderFactory.createEmptyBorder(0, 0, 3, 0);
    private final Border transportBorder = BorderFactory.createEmptyBorder(0, 3, 0, 0);
    private final Border panelBorder = BorderFactory.createEmptyBorder(0, 3, 0, 0);

    /**
     * Attached to the display window only in setDisplayWindow. It is the link that keeps the
     * playing flag up to date.
     */
    private final WorldListener playbackListener = new PlaybackListener(this);

    //////////////////////////////////////////////////////////////////////////
    // Constructors -- AnimationPanel
    //////////////////////////////////////////////////////////////////////////
    public AnimationPanel(JFrame frame, AppWindow appContext, 
        ListenerRegistry eventSource, TrackPanel playbackControl, 
        ManualAnimatorPanel sequenceWindow, Drill drill) 
    {
        // Setup failures are printed and not rethrown. The product-flag check after this block
        // runs either way.
        try {
            this.eventSource = eventSource;
            this.playbackControl = playbackControl;
            this.drill = drill;
            this.frame = frame;
            this.sequenceWindow = sequenceWindow;
            this.appContext = appContext;
            // The loader and all ten buttons must exist before buildLayout runs, because it
            // configures and places each button.
            trackLoader = new Loader();

            /* Create buttons */
            playButton = new MenuItemButton(appContext.getAppPaths().getImage("buttonPlay.png"));
            pauseButton = new MenuItemButton(appContext.getAppPaths().getImage("buttonPause.png"));
            stopButton = new MenuItemButton(appContext.getAppPaths().getImage("buttonStop.png"));
            loopButton = new MenuItemButton(appContext.getAppPaths().getImage("buttonLoop.png"));
            allButton = new MenuItemButton(appContext.getAppPaths().getImage("buttonAll.png"));
            soundButton = new MenuItemButton(appContext.getAppPaths().getImage("buttonSound.png"));
            stepButton = new MenuItemButton(appContext.getAppPaths().getImage("buttonStep.png"));
            fastButton = new MenuItemButton(appContext.getAppPaths().getImage("buttonFast.png"));
            beginButton = new MenuItemButton(appContext.getAppPaths().getImage("countTrackBegin.png"));
            endButton = new MenuItemButton(appContext.getAppPaths().getImage("countTrackEnd.png"));

            // Build the UI
            buildLayout();
            setBackground(appContext.getDisplayHelper().getBackgroundColor());

			// add listeners
			drill.addListener(new PlayerEventListener(this));
			// PositionListener keeps currentPosition in step with tab removals. The drill listener
			// registered just above stops playback and turns sound off on insert or focus changes,
			// and reloads the track on width events.
			eventSource.addListener(new PositionListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // The non-short-circuit | evaluates all three flag queries. If the session has any one of
        // the three product flags, the All button starts out selected.
        if(	appContext.getSessionState().hasProductFlag(LicenseChecker.productDrillPlayer)
        		|appContext.getSessionState().hasProductFlag(LicenseChecker.productViewer)
                	|appContext.getSessionState().hasProductFlag(LicenseChecker.productDrillDesigner)) 
        allButton.setSelected(true);
    }

    //////////////////////////////////////////////////////////////////////////
    // Constructors -- Utilities
    //////////////////////////////////////////////////////////////////////////
    private void buildLayout() 
    {
        /* setup main panel */
        setBorder(panelBorder);
        setPreferredSize(new Dimension(90, 60));

        /* setup slider */
        slider.setMaximum(16);
        slider.setMajorTickSpacing(8);
        slider.setMinorTickSpacing(2);
        slider.setRequestFocusEnabled(false);
        slider.setPaintTicks(true);
        slider.setOpaque(false);
        // Value 8 is the center of the range 0 to 16 and is the slider's rest position. It is set
        // before the change listener is added below, so setup never starts the seek timer.
        slider.setValue(8);
        slider.setFocusable(false);
        // The change listener steers the seek timer. The press and release listeners bracket a
        // drag, switching TrackPanel modes or broadcasting stopped and playing.
        slider.addChangeListener(new SliderChangeListener(this));
        slider.addMouseListener(new SliderReleaseListener(this));
        slider.addMouseListener(new SliderPressListener(this));

        /* setup buttons */
        beginButton.setSize(new Dimension(20, 20));
        beginButton.addMouseListener(new BeginButtonListener(this));
        endButton.setPreferredSize(new Dimension(15, 10));
        endButton.setSize(new Dimension(20, 20));
        endButton.addMouseListener(new EndButtonListener(this));

        // Each tooltip text comes from the string resources and is skipped when
        // WindowUtils.suppressToolTips() is true.
        if(!(WindowUtils.suppressToolTips())) playButton.setToolTipText(StringResources.getString("track.AnimationPanel.10"));
        playButton.setSize(new Dimension(40, 20));
        playButton.addMouseListener(new PlayButtonListener(this));

        if(!(WindowUtils.suppressToolTips())) pauseButton.setToolTipText(StringResources.getString("track.AnimationPanel.11"));
        pauseButton.setSize(new Dimension(20, 20));
        pauseButton.addMouseListener(new PauseMouseListener(this));

        if(!(WindowUtils.suppressToolTips())) stopButton.setToolTipText(StringResources.getString("track.AnimationPanel.12"));
        stopButton.setSize(new Dimension(20, 20));
        stopButton.addMouseListener(new StopMouseListener(this));
        
        if(!(WindowUtils.suppressToolTips())) loopButton.setToolTipText(StringResources.getString("track.AnimationPanel.13"));
        loopButton.setSize(new Dimension(20, 20));
        loopButton.addMouseListener(new LoopMouseListener(this));

        if(!(WindowUtils.suppressToolTips())) allButton.setToolTipText(StringResources.getString("track.AnimationPanel.14"));
        allButton.setSize(new Dimension(20, 20));
        allButton.addMouseListener(new AllMouseListener(this));

        if(!(WindowUtils.suppressToolTips())) soundButton.setToolTipText(StringResources.getString("track.AnimationPanel.15"));
        soundButton.setSize(new Dimension(20, 20));
        soundButton.addMouseListener(new SoundMouseListener(this));

        if(!(WindowUtils.suppressToolTips())) stepButton.setToolTipText(StringResources.getString("track.AnimationPanel.16"));
        stepButton.setSize(new Dimension(20, 20));
        stepButton.addMouseListener(new StepMouseListener(this));

        if(!(WindowUtils.suppressToolTips())) fastButton.setToolTipText(StringResources.getString("track.AnimationPanel.17"));
        fastButton.setSize(new Dimension(20, 20));
        fastButton.addMouseListener(new FastMouseListener(this));

        /* layout sub-panels */
        setLayout(mainLayout);
        sliderPanel.setLayout(sliderLayout);
        transportPanel.setLayout(transportLayout);
        // A GridLayout built with no arguments has one row, so the five mode buttons sit side by
        // side in equal cells.
        modePanel.setLayout(modeLayout);

        /* set options */
        mainLayout.setHgap(0);
        mainLayout.setVgap(0);
        sliderPanel.setBorder(sliderBorder);
        sliderPanel.setOpaque(false);
        playButton.setPreferredSize(new Dimension(32, 10));
        transportPanel.setBorder(transportBorder);
        transportPanel.setOpaque(false);
        modePanel.setOpaque(false);

        /* place buttons on panels */
        modePanel.add(loopButton);
        modePanel.add(allButton);
        modePanel.add(soundButton);
        modePanel.add(stepButton);
        modePanel.add(fastButton);
        modePanel.setPreferredSize(new Dimension(10, 15));
        transportPanel.add(playButton);
        transportPanel.add(pauseButton);
        transportPanel.add(stopButton);
        transportPanel.setPreferredSize(new Dimension(10, 17));
        // The begin and end buttons flank the slider, and the slider takes the remaining width in
        // the center.
        sliderPanel.add(beginButton, BorderLayout.WEST);
        sliderPanel.add(slider, BorderLayout.CENTER);
        sliderPanel.add(endButton, BorderLayout.EAST);
        sliderPanel.setPreferredSize(new Dimension(10, 20));

        /* place sub-panels on main panel */
        add(sliderPanel);
        add(transportPanel);
        add(modePanel);
        }

    /**
     * Calls the loader's finalize directly, then drops the loader and clears the track name before
     * the superclass finalizer runs.
     */
    protected void finalize() throws Throwable 
    {
        trackLoader.finalize();
        trackLoader = null;
        trackName = "";
        super.finalize();
    }

    /**
     * Stops playback only if play is selected, then clears the stop button's pressed look. Both
     * handlers accept a null event.
     */
    public void reset() 
    {
        onStopClicked(null);
        onStopReleased(null);
    }

    public void togglePlayback() 
    {
        // sends a null param because the play button needs a param to distiguish
        // between a UI-activated event and an internal event.
        onPlayClicked((MouseEvent) null);
    }

    //////////////////////////////////////////////////////////////////////////
    // Timer/Animation -- Animation panel
    //////////////////////////////////////////////////////////////////////////
    final boolean isDisplayVisible() 
    {
        // Returns before touching displayWindow when nothing is playing. The listener that sets
        // playing is registered only in setDisplayWindow, so displayWindow has been set by then.
        if (!playing) {
            return false;
        }
        return displayWindow.isVisible();
    }

    /**
     * Collapses the display again only if startPlayback found it collapsed. Then it stops the
     * timer, broadcasts stopped and returns TrackPanel to select mode. Button states are left
     * unchanged, so callers deselect play themselves.
     */
    final void stopPlayback() 
    {

        // if the drill player was exposed from auto shade mode (resumeOnRelease is true),
        // then put it back into auto shade mode
        if (isDisplayVisible() && resumeOnRelease) {
            displayWindow.collapseIfAutoShade();
			}

        playbackTimer.stopTimer();
        notifyStopped();
        playbackControl.setMode(PageTabEvent.MODE_SELECT);
	    }

    /**
     * Broadcasts the range, expands the display, puts TrackPanel in edit mode and selects the
     * start card. It then takes one of three paths: step mode, synced-sound mode, or timer-driven
     * visual playback.
     */
    private void startPlayback() 
    {
        int position;
        // Runs first, so listeners get the start and end range before any playing event.
        notifyPositionChanged();

        // if the drill player is in auto shade mode, expose it and set
        // resumeOnRelease so that it resumes auto shade mode after playback
        if (isDisplayVisible()) {
            // Read before expanding, because expandIfAutoShade changes the collapsed state.
            resumeOnRelease = displayWindow.isCollapsed();
            displayWindow.expandIfAutoShade();
        }

        // onBeginClicked and onEndClicked check for edit mode to decide between jumping cards and
        // resetting or scrolling the tabs.
        playbackControl.setMode(PageTabEvent.MODE_EDIT);
        position = getStartPosition();

        /* start one card earlier when sound is on */
        if (soundButton.isItemSelected()) {
            // Example: a start card of 5 becomes 4 when sound is on, while a start card of 0 stays
            // 0 because of the max.
            position = Math.max(position - 1, 0);
	        }

        /* start playing at selected card */
        playbackControl.selectIndex(position);
        currentPosition = position;
        /* start animation mode */
        if (stepButton.isItemSelected()) {
            // Step mode shows the sequence window and hides this panel. It neither starts the
            // timer nor broadcasts playing.
            sequenceWindow.setVisible(true);
            setVisible(false);
        } 
        else if (soundButton.isItemSelected()) {
            // As written, the sequence-window path runs only when the drill has no sync data and a
            // track is loaded. Any other case falls back to timer playback, the same as the
            // visual-only branch.
            if (drill.getSync().isEmpty() && trackLoader.isLoaded()) {
                sequenceWindow.setVisible(true);
                setVisible(false); // turns-off the animation control panel

                /* set up audio/visual sync model */
                allButton.selectItem();
                // Selecting All here affects later getStartPosition and getEndPosition calls, not
                // the position already chosen above.
                sequenceWindow.bind(trackLoader, drill);

                /* start the visual part */
                if (!isDisplayVisible()) {
                    // Rewinds here only when no display is playing. Otherwise
                    // PlaybackListener.onEventStart rewinds the loader when the display starts an
                    // event.
                    trackLoader.rewind();
                }

                notifyPlaying();
            } else {
                sequenceWindow.setVisible(false);
                setVisible(true);
                playbackTimer.restartTimer();
                notifyPlaying();
	            }
        } else {
            /* visual part only */
            sequenceWindow.setVisible(false);
            setVisible(true);
            playbackTimer.restartTimer();
            notifyPlaying();
    	    }
    	}

/**
 * When All is selected, the range is every card from 0 to getPageCount()-1. Otherwise it runs
 * between the pages of the two tab flags. For example, 12 pages with All selected gives the range
 * 0 to 11.
 */
final int getStartPosition() 
{
    if (allButton.isItemSelected()) {
        return 0;
        }
    return playbackControl.getTabPage(TrackPanel.FLAG_FIRST);
    }

/**
 * With All selected and no pages, this returns -1.
 */
final int getEndPosition() 
{
    if (allButton.isItemSelected()) {
        return playbackControl.getPageCount() - 1;
        }
    return playbackControl.getTabPage(TrackPanel.FLAG_SECOND);
    }

void updatePosition(PageTabEvent event) 
{
    currentPosition = event.getCurrentIndex();
    }

/**
 * Called when the drill's track line changes. An empty name unloads and clears the track. A
 * same-named track (case-insensitive) is kept loaded as it is.
 */
synchronized void loadTrack(DocumentEvent event) 
{
    String name;
    int result;

    // Runs on the same monitor as addListener and removeListener. The comparison ignores case, so
    // a name differing from trackName only in letter case returns without touching the loader.
    name = event.getLine().getFileName();

    /* check for duplicates */
    if (!name.isEmpty() && name.equalsIgnoreCase(trackName)) {
        return;
    } else {
        // A different name unloads the current track before loading the new one, so a failed load
        // leaves no track loaded.
        trackLoader.unload();
        trackName = "";
        if (name.isEmpty()) {
            return;
        }
    }

    /* load file */
    result = trackLoader.load(name);
    // A nonzero result leaves trackName empty while the loader is already unloaded.
    // Only results 2 and 3 show a message.
    if (result != 0) {
        if (result == 3) {
            JOptionPane.showMessageDialog(this, StringResources.getString("track.AnimationPanel.19"));
        }
        if (result == 2) {
            JOptionPane.showMessageDialog(this, StringResources.getString("track.AnimationPanel.20") + name // indicates the file name for error
                    + StringResources.getString("track.AnimationPanel.21"));
        }
        return;
    }
    // trackName is set only after a successful load, so the duplicate check only ever matches a
    // track that is actually loaded.
    trackName = name;
	}

/**
 * An Alt-click opens the options dialog (mode 1) instead of toggling. A null event from
 * togglePlayback skips the Alt check. After the toggle, pause is always cleared, and one of three
 * things follows: play now off stops playback, a busy loader shows a message, and otherwise
 * playback starts.
 */
void onPlayClicked(MouseEvent event)
{
    if (event != null) {
        if (event.isAltDown()) {
            DrillOptionsDialog drillDialog = new DrillOptionsDialog(drill, this.appContext, null, 1);
            drillDialog.setVisible(true);
            return;
        }
    }
        
    playButton.toggleItem();
    pauseButton.deselectItem();
    if (playButton.isItemNotSelected()) {
        stopPlayback();
        } 
    else if (trackLoader.isBusy()) {
        JOptionPane.showMessageDialog(this, StringResources.getString("track.AnimationPanel.22"));
        // Reverts the toggle, so the play button does not show playback that never started.
        playButton.deselectItem();
        }
    else {
        startPlayback();
        }
    }

/**
 * Pause is toggled first, and the outcome depends on both buttons. Play off with pause on selects
 * play, starts playback from scratch and broadcasts resumed, while pause stays selected. Play on
 * with pause off restarts the timer. Every other combination, including both off, stops the timer
 * and broadcasts paused.
 */
void onPauseClicked(MouseEvent event) 
{
    pauseButton.toggleItem();
    if (playButton.isItemNotSelected() && pauseButton.isItemSelected()) {
        /* control panel was stopped and paused */
        playButton.selectItem();
        startPlayback();
        notifyResumed();
        }
    else if (playButton.isItemSelected() && !pauseButton.isItemSelected()) {
        /* control panel was paused and resumes */
        playbackTimer.restartTimer();
        notifyResumed();
        } 
    else {
        /* control panel was playing and paused */
        playbackTimer.stopTimer();
        notifyPaused();
        }
    }

/**
 * Does nothing unless play is selected. The stop button then shows pressed until onStopReleased
 * clears it.
 */
final void onStopClicked(MouseEvent event) 
{
    if (playButton.isItemSelected()) {
        stopButton.selectItem();
        playButton.deselectItem();
        pauseButton.deselectItem();
        stopPlayback();
        }
    }

final void onStopReleased(MouseEvent event) 
{
    stopButton.deselectItem();
    }

/**
 * This class only toggles the loop button and reports it. Listeners receive the new state through
 * onLoopChanged.
 */
final void onLoopClicked(MouseEvent event) 
{
    loopButton.toggleItem();
    StatusEvent statusEvent = new StatusEvent(this);
    statusEvent.setActive(loopButton.isItemSelected());
    for (int i=0; i<listeners.size(); i++) {
        ((StatusListener) listeners.elementAt(i)).
            onLoopChanged(statusEvent);
        }
    }

/**
 * The new state is broadcast through onAllChanged after any restart.
 */
final void onAllClicked(MouseEvent event) 
{
    allButton.toggleItem();

    /* restart if running */
    if (isDisplayVisible() && playButton.isItemSelected()) {
        // The stop and start recompute the start position, so the new range applies while playback
        // continues.
        stopPlayback();
        startPlayback();
        }
    StatusEvent statusEvent = new StatusEvent(this);
    statusEvent.setActive(allButton.isItemSelected());
    for (int i=0; i<listeners.size(); i++) {
        ((StatusListener) listeners.elementAt(i)).
            onAllChanged(statusEvent);
        }
}

/**
 * Returns true only when the sync data is writable and the dialog result is nonzero. That nonzero
 * result is stored as the audio sync style.
 */
private boolean importAudioSync()
{
    /* silently fail if file not writeable */
    if (!drill.getSync().isWritable()) {
        return false;
        }

    /* ask user */
    AudioSyncDialog importDialog;
    importDialog = new AudioSyncDialog(frame, appContext, drill);
    if (importDialog.getResult() == 0) {
        return false;
        }
    appContext.getAppSettings().setAudioSyncStyle(importDialog.getResult());
    return true;
    }

final void onSoundClicked(MouseEvent event) {
    boolean wasPlaying;

    /* stop playback */
    wasPlaying = (playButton.isItemSelected()
            && pauseButton.isItemNotSelected());
    // wasPlaying excludes paused playback, so a paused run is not reset here and not restarted
    // below.
    if (wasPlaying) {
        reset();
        }

    /* clear audio sync */
    if ((event != null) && event.isAltDown() && trackLoader.isLoaded()) {
        // On Yes, the sync data is cleared and sound is deselected. The toggle just below then
        // selects sound again whatever its earlier state, so the checks that follow run with sound
        // on.
        int n = JOptionPane.showConfirmDialog(frame,
                StringResources.getString("track.AnimationPanel.23"),
                StringResources.getString("track.AnimationPanel.24"), JOptionPane.YES_NO_OPTION);
        if (n == JOptionPane.YES_OPTION) {
            drill.getSync().clear();
            soundButton.deselectItem();
            }
        }

    /* toggle sound */
    soundButton.toggleItem();
    // Sound, step and fast are mutually exclusive: toggling sound in either direction clears step
    // and fast.
    stepButton.deselectItem();
    fastButton.deselectItem();
    // Turning sound off skips this block, so playback stopped by reset above stays stopped.
    if (soundButton.isItemSelected()) {
         /* choose music file */
        if (!trackLoader.isLoaded()) {
            // With no track loaded, the user may open the options dialog to choose one.
            int n = JOptionPane.showConfirmDialog(frame,
                    StringResources.getString("track.AnimationPanel.25"),
                    StringResources.getString("track.AnimationPanel.26"), JOptionPane.YES_NO_OPTION);
            if (n == JOptionPane.YES_OPTION) {
                DrillOptionsDialog drillDialog = new DrillOptionsDialog(drill, this.appContext, null, 1);
                drillDialog.setVisible(true);
                }
            // If there is still no track, sound is turned back off and the method returns without
            // broadcasting onSoundChanged.
            if (!trackLoader.isLoaded()) {
                soundButton.deselectItem();
                return;
                }
            }

        /* sync audio */
        if (drill.getSync().isEmpty()) {
            // With empty sync data, a successful import selects All, resets, seeks the track to
            // time 0 and starts playback. A declined import turns sound off. Both paths return
            // before onSoundChanged.
            if (importAudioSync()) {
                allButton.selectItem();
                reset();
                trackLoader.seek(new Time(0.0));
                togglePlayback();
                } 
            else {
                soundButton.deselectItem();
                }
            return;
            } 
        else {
            // With existing sync data, playback stopped by reset is restarted so startPlayback
            // picks the sound path.
            if (wasPlaying) {
                togglePlayback();
                }
            }
        }

    StatusEvent statusEvent = new StatusEvent(this);
    statusEvent.setActive(soundButton.isItemSelected());
    for (int i=0; i<listeners.size(); i++) {
        ((StatusListener) listeners.elementAt(i)).
            onSoundChanged(statusEvent);
        }
    }

final void onStepClicked(MouseEvent event) {
    boolean wasPlaying;

    /* stop playback */
    wasPlaying = playButton.isItemSelected();
    // Unlike sound and fast, wasPlaying here counts paused playback too, because only the play
    // button is checked.
    if (wasPlaying) {
        reset();
        }

    stepButton.toggleItem();
    soundButton.deselectItem();
    fastButton.deselectItem();

    /* restart if was playing */
    if (wasPlaying) {
        // reset has deselected play, so togglePlayback selects it again and startPlayback applies
        // the new step state.
        togglePlayback();
        }

    /* notify caller */
    StatusEvent statusEvent = new StatusEvent(this);
    statusEvent.setActive(stepButton.isItemSelected());
    for (int i=0; i<listeners.size(); i++) {
        ((StatusListener) listeners.elementAt(i)).
            onStepChanged(statusEvent);
        }
    }

/**
 * wasPlaying means play on and pause off. Only the timer is paused around the toggle, with no
 * status broadcast.
 */
final void onFastClicked(MouseEvent event) {
    boolean wasPlaying;

    /* stop playback */
    wasPlaying = (playButton.isItemSelected()
            && pauseButton.isItemNotSelected());

    if (wasPlaying) {
        playbackTimer.stopTimer();
        }

    fastButton.toggleItem();
    stepButton.deselectItem();
    soundButton.deselectItem();

    /* restart if running */
    if (isDisplayVisible() && playButton.isItemSelected()) {
        // When the display is playing, a full stop and start re-runs startPlayback under the new
        // fast state and broadcasts stopped and then playing.
        stopPlayback();
        startPlayback();
        }

    /* restart if was playing */
    if (wasPlaying) {
        // Restarts the timer even if startPlayback above has already restarted it.
        playbackTimer.restartTimer();
        }

    /* notify caller */
    StatusEvent statusEvent = new StatusEvent(this);
    statusEvent.setActive(fastButton.isItemSelected());
    for (int i=0; i<listeners.size(); i++) {
        ((StatusListener) listeners.elementAt(i)).
            onFastChanged(statusEvent);
        }
    }

/**
 * When stopped, the press switches TrackPanel to edit mode so the seek can move the selection.
 * When playing, it only broadcasts stopped and leaves the playback timer running.
 */
final void onSliderPressed(MouseEvent event) {
    if (playButton.isItemNotSelected()) {
        playbackControl.setMode(PageTabEvent.MODE_EDIT);
        } else {
        notifyStopped();
        }
    }

/**
 * The seek speed is 8 minus the slider value. Slider 12 gives -4, stepping forward with a delay of
 * (9-4)*20 = 100 ms. Slider 3 gives 5, stepping backward at 80 ms. The first change after a stop
 * only starts the timer, which keeps the direction and delay left from before (0 and 0 at first).
 * The speed then follows from the next change.
 */
void onSliderChanged(ChangeEvent event) {
    int value;

    /* find direction */
    value = (8 - slider.getValue());

    /* update seek timer */
    if (seekTimer.isRunning()) {
        seekTimer.setSpeed(value);
        } else {
        seekTimer.start();
        }
    }

/**
 * Setting the value to 8 fires a change while the timer still runs, unless the value is already 8,
 * so setSpeed(0) leaves direction 0 and a 180 ms delay before the timer stops.
 */
final void onSliderReleased(MouseEvent event) {
    slider.setValue(8);
    seekTimer.stop();

    if (playButton.isItemNotSelected()) {
        playbackControl.setMode(PageTabEvent.MODE_SELECT);
        } else {
        notifyPlaying();
        }
    }

/**
 * In edit mode, this jumps to the start card. It brackets the jump with stopped and playing
 * broadcasts unless paused. In any other mode, it resets the tabs.
 */
final void onBeginClicked(MouseEvent event) {
    if (playbackControl.getMode()
            == PageTabEvent.MODE_EDIT) {

        /* update caller */
        if (pauseButton.isItemNotSelected()) {
            notifyStopped();
            }

        /* select first card */
        playbackControl.selectIndex(getStartPosition());

        /* update caller */
        if (pauseButton.isItemNotSelected()) {
            notifyPlaying();
            }
        } 
    else {
        playbackControl.resetTabs();
        }
    }

final void onEndClicked(MouseEvent event) {
    if (playbackControl.getMode()
            == PageTabEvent.MODE_EDIT) {

        /* update caller */
        if (pauseButton.isItemNotSelected()) {
            notifyStopped();
            }

        /* select last card */
        playbackControl.selectIndex(getEndPosition());
        // Selects the pause button's state after the jump without calling the pause handler or
        // stopping the timer.
        pauseButton.selectItem();
        } else {
        playbackControl.scrollToEnd();
        }
    }

//////////////////////////////////////////////////////////////////////////
// Helpers -- Special Listeners
//////////////////////////////////////////////////////////////////////////
/**
 * Adds the specified system events listener to receive system events
 * from this object.
 */
public synchronized void addListener(StatusListener listener) {
    // Duplicates are allowed, so a listener added twice receives each event twice.
    listeners.addElement(listener);
    }

/**
 * Removes the specified system events listener so that it no longer
 * receives system events from this object.
 */
public synchronized void removeListener(StatusListener listener) {
    // Vector.removeElement removes only the first occurrence of a listener that was added twice.
    listeners.removeElement(listener);
    }

/**
 * Helps system events listeners receive system events
 */
private void notifyStopped() {
    // Each notify method sends one StatusEvent to every listener in list order. The stopped event
    // carries state 1 and no position.
    StatusEvent event = new StatusEvent(this);
    event.setState(1);
    for (int i=0; i<listeners.size(); i++) {
        ((StatusListener) listeners.elementAt(i)).
        onStatusChanged(event);
        }
    }

private void notifyPlaying() {
    StatusEvent event = new StatusEvent(this);
    event.setState(2);
    event.setPosition(playbackControl.getSelectedIndex());
    for (int i=0; i<listeners.size(); i++) {
        ((StatusListener) listeners.elementAt(i)).
            onStatusChanged(event);
        }
    }

private void notifyPaused() {
    StatusEvent event = new StatusEvent(this);
    event.setState(4);
    event.setPosition(playbackControl.getSelectedIndex());
    for (int i=0; i<listeners.size(); i++) {
        ((StatusListener) listeners.elementAt(i)).
            onStatusChanged(event);
        }
    }

private void notifyResumed() {
    StatusEvent event = new StatusEvent(this);
    event.setState(5);
    event.setPosition(playbackControl.getSelectedIndex());
    for (int i=0; i<listeners.size(); i++) {
        ((StatusListener) listeners.elementAt(i)).
            onStatusChanged(event);
        }
    }

private void notifyPositionChanged() {
    StatusEvent event = new StatusEvent(this);
    event.setState(3);
    // Sends the range as position and secondary. For example, with All selected and 12 pages, it
    // sends 0 and 11.
    event.setPositionAndSecondary(getStartPosition(), getEndPosition());
    for (int i=0; i<listeners.size(); i++) {
        ((StatusListener) listeners.elementAt(i)).
            onStatusChanged(event);
    }
}

/**
 * Sets no state and reports through onTimeChanged rather than onStatusChanged.
 */
final void notifyTimeChanged() {
    StatusEvent event = new StatusEvent(this);
        event.setPosition(playbackControl.getSelectedIndex());
        for (int i = 0; i < listeners.size(); i++) {
            ((StatusListener) listeners.elementAt(i)).
                    onTimeChanged(event);
        }
    }

/**
 * A null dialog keeps the current window. A non-null dialog gets playbackListener attached, which
 * is what lets the playing flag change at all.
 */
public void setDisplayWindow(RealViewDialog dialog) 
    {
    if (dialog == null) {
        return;
        }
    this.displayWindow = dialog;
    this.displayWindow.addRenderListener(playbackListener);
    }
}
