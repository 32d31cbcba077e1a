package app.track;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import app.core.StringResources;
import app.drill.Drill;
import app.drill.PageNode;
import app.drill.SampleTrack;
import app.drill.TabList;

import app.widgets.AntialiasedButton;
import app.widgets.ScaledLabel;
import config.WindowUtils;
import layout.AlignedFlowLayout;
import layout.ColumnLayout;

/**
	Allows the user to advance the synchronization entry point.
*/
public class ManualAnimatorPanel extends JPanel {
	
	/** Track loader supplying the playback position. */
	private Loader currentItem = null;
	
	/** Current sample track. */
	private SampleTrack currentTrack = null;
	
	/** Updating text. */
	boolean updatingText = false;

	/** Sync active. */
	boolean syncActive = false;

	/** Host registry. */
	private ListenerRegistry host;
	
	/** The default button extracted from the root pane. */
	private JButton savedDefaultButton = null;
	
	/** The ESCAPE key action available before the model
	    panel was made visible. */
	private Action savedEscapeAction = null;

	/** Advance button. */
	private final AntialiasedButton advanceButton = new AntialiasedButton();

	/** Value label. */
	private final ScaledLabel valueLabel = new ScaledLabel();

	/** Text field containing the entered value. */
	private final JTextField valueField = new JTextField();

	/** Status label. */
	private final ScaledLabel separatorLabel= new ScaledLabel();

	/** Input panel. */
	private final JPanel inputPanel = new JPanel();

	/** Column layout. */
	private final ColumnLayout inputLayout = new ColumnLayout();

	/** Panel layout */
	private final AlignedFlowLayout panelLayout = new AlignedFlowLayout();

	/** Local reference to tab list. */
	private TabList entryList = null;
		
	/** Index of current list item. */
	private int entryIndex = -1;

	/** Last entry processed. */
	private PageNode lastEntry = null;

	/** The last entry time. */
	private double lastEntryTime = 0;
			
	/** Public constructor. */
	public ManualAnimatorPanel() {
		// Without a host, initComponents throws when registering its listener; the exception is
		// printed and the panel is left partly built.
		try {
			initComponents();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Assembly constructor. */
	public ManualAnimatorPanel( ListenerRegistry host ) {
		/** Record the host. */
		this.host = host;
		try {
			initComponents();
			/** Top off the visibility. */
			valueField.setVisible(false);
			// Hidden until setVisible(true) shows the field and button together with the panel.
			advanceButton.setVisible(false);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Initialize the components.
	 */
	private void initComponents() {
		this.setLayout(panelLayout);
		panelLayout.setHgap(5);
		panelLayout.setVgap(0);
		separatorLabel.setFont(new Font("Dialog", Font.PLAIN, 10));
		valueField.setFont(new Font("Dialog", Font.PLAIN, 10));
		valueLabel.setFont(new Font("Dialog", Font.PLAIN, 10));
		advanceButton.setFont(new Font("Dialog", Font.PLAIN, 10));
		advanceButton.setPreferredSize(new Dimension(10, 18));
		advanceButton.setFocusPainted(false);
		advanceButton.setText(
			StringResources.
				getString("track.ManualAnimatorPanel.4") );
		advanceButton.addActionListener( new AdvanceListener(this) );
		valueLabel.setText( 
			StringResources.
				getString("track.ManualAnimatorPanel.5") );
		valueField.addKeyListener( new ValueKeyListener(this) );
		// Registers a listener that puts the tab index shown in events into the value field.
		host.addListener(new TimeChangeListener(this));
		separatorLabel.setForeground(Color.red);
		separatorLabel.setHorizontalAlignment(SwingConstants.CENTER);
		separatorLabel.setText(".");
		valueField.setVerifyInputWhenFocusTarget(false);
		inputPanel.setLayout(inputLayout);
		inputPanel.add(valueLabel);
		inputPanel.add(valueField);
		add(separatorLabel, null);
		add(inputPanel, null);
		add(advanceButton, null);
	}
	
	/** Parse an integer value from the field. */
	private int parseValue() {
		try {
			// Empty or non-numeric text gives zero.
			return (new Integer(valueField.getText())).intValue();
		}catch(Exception e) {
			/** Fall back to zero. */
			return 0;
		}
	}
	
	/**
	 * Display an integer value in the field.
	 * @param value
	 */
	void showValue( int value) {
		/** Just quit if updating. */
		if(updatingText)
			return;
		// Skipped during the panel's own selectRange call so the field is not overwritten
		// mid-typing.
		valueField.setText( (Integer.valueOf(value)).toString() );
	}

	/** Respond to the select action. */
	void onAdvanceClicked(ActionEvent e) {
		/** Fire an advance on the host. */
		host.selectNextPage();
	}

	/**
	 * Select the next entry on the host.
	 */
	private void moveToNext(boolean includeSynched) {
		// Starts past the entry already found; a missing item falls back to the last item.
		int newIndex = entryIndex;
		PageNode entry = null;
		do {
			newIndex++;
			entry = entryList.getItem(newIndex);
			if(entry == null) {
				entry = entryList.getLastItem();
			}
			// Selects the first entry that qualifies, or any entry when includeSynched.
			if( !entry.isSubset() | includeSynched ) {
				host.selectTab( entry.index );
				return;
			}
		} while (newIndex < entryList.countVisible() - 1 );
		/** Bump to the front. */
		host.selectTab( 0 );		
	}
	
	/** Find the next best entry to advance into. */
	private PageNode findNextEntry(boolean includeSynched) {
		// Null before bind.
		if(entryList == null)
			return null;
		PageNode entry = null;
		do {
			// entryIndex moves forward for good, so later searches resume past this entry.
			entryIndex++;
			entry = entryList.getItem(entryIndex);
			// Past the end of the list, the last item is returned.
			if(entry == null) {
				return entryList.getLastItem();
			}
			if( includeSynched | !entry.isSubset() ) {
				return entry;
			}
		} while (entryIndex < entryList.countVisible() - 1 );
		/** No entry found. */
		return null;
	}

	/**
	 * Get the next step. 
	 */
	private void stepToEntry(boolean includeSynched) {
		// The first call only records a start sample; later calls add one sample per skipped
		// entry.
		PageNode nextEntry = findNextEntry(includeSynched);
		/** If null, just quit, for example if the last one gets
			reached. */
		if(nextEntry == null) return;
		/** Get the last entry and the current entry. */
		int lastEntryIndex = 0;
		// Index 0 is the base until an entry has been recorded.
		if(lastEntry == null) {
			lastEntryIndex = 0;
		} else
			lastEntryIndex = lastEntry.index;
		/** Get the entry index delta. */
		int deltaIndex = nextEntry.index - lastEntryIndex;	
		/** If the last entry is null, just store this one. */
		if(lastEntry == null) {
			lastEntry = nextEntry;
			lastEntryTime = currentItem.getPosition().getSeconds();
			currentTrack.addSample( lastEntryTime );
		} else if(deltaIndex > 0) {
			/** Otherwise, spread the elapsed time evenly over
				the skipped entries. */
			double currentEntryTime =
				currentItem.getPosition().getSeconds()
				-lastEntryTime;
			// Spreads the elapsed time evenly: 3 s over 3 entries adds samples at +1, +2 and +3 s.
			for(int i = 1; i<= deltaIndex; i++) {
				double nextEntryTime =
					lastEntryTime + 
						(currentEntryTime*
						((double)(i)/(double)deltaIndex));
				currentTrack.addSample( nextEntryTime );
			}
			lastEntry = nextEntry;
			// Equals the current position, the last sample added.
			lastEntryTime = currentTrack.getLastSample();
		} 
		// This runs whether or not a sample was added.
		moveToNext(includeSynched);
	}

	/** Respond to the Key Pressed event of the value field.  
		This is used to allow the user to type integer values directly 
		but allows the use of the left cursor key as well. */
	void handleKey(KeyEvent e) {
		// Left always steps back, even while syncing, and adds no sample.
		if(e.getKeyCode() == KeyEvent.VK_LEFT) {
			host.selectRelative(-1);
		}else if( e.getKeyCode() == KeyEvent.VK_SPACE 
						| e.getKeyCode() == KeyEvent.VK_RIGHT ) {
			if(syncActive) {
				// Style codes match those stored by the sync dialog; any other style does nothing.
				int syncStyle = host.getApp().getAppSettings().getAudioSyncStyle();
				if(syncStyle == 1) {
					/** Add a sample to the current track. */
					currentTrack.addSample(
						currentItem.getPosition().getSeconds());
					/** Step forward. */
					host.selectRelative(1);
				} else if(syncStyle == 2) {	
					/** Get the next synchro entry marked as 
						active. */
					stepToEntry(false);
				} else if(syncStyle == 3) {	
					/** Get the next synchro entry including
						sync subsets. */
					stepToEntry(true);
				}
			} else {
				/** Otherwise use the default value. */
				host.selectRelative(1);
			}
		}
	}
	
	/**
	 * Handle the input from the text field when a digit key
	 * is released.
	 * @param e the key event. 
	 */
	void handleDigitKey( KeyEvent e) {
		/** If a digit or number pad numeric, submit the
			new value. */
		if((e.getKeyCode() >= KeyEvent.VK_0 &&
				e.getKeyCode() <= KeyEvent.VK_9) |
			(e.getKeyCode() >= KeyEvent.VK_NUMPAD0 &&
				e.getKeyCode() <= KeyEvent.VK_NUMPAD9)
				)
		{
			/** Treat the typed value as an absolute 
				position. */
			updatingText = true;
			// The flag blocks showValue during this call so the typed text stays in place.
			host.trackPanel.selectRange(parseValue(), 0, 0);
			updatingText = false;
		}
	}
		
	/** Bind to a location. */
	public void bind(Loader item, Drill project) {
		/** Record the current item. */
		this.currentItem = item;
		/** Record the current track. */
		this.currentTrack = project.getSync();
		/** Is sync active. */
		syncActive = currentTrack != null;
		/** Fetch the tab list. */
		entryList = host.getTabList();
		/** Clear the current entry index. */
		entryIndex = -1;
		/** Clear the last entry. */
		lastEntry = null;
		/** Update the status label. */
		separatorLabel.setText( StringResources.
			getString("track.ManualAnimatorPanel.7") );
	}
	
	/**
	 * Force un-binding in preparation for disposition.
	 */
	public void unbind() {
		/** Is sync active. */
		syncActive = false;
		/** Update the status label. */
		separatorLabel.setText( StringResources.
			getString("track.ManualAnimatorPanel.8") );
	}

	
	/**
		Show the panel.
	*/
	@Override
	public void setVisible(boolean flag) {
		// The field and button are shown and hidden with the panel.
		super.setVisible(flag);
		valueField.setVisible(flag);
		advanceButton.setVisible(flag);
		/** Bind the keys when shown, restore them when hidden. */
		if(flag) {
			/** Request focus. */
			valueField.requestFocus();
			/** Save the default button. */
			savedDefaultButton = getRootPane().getDefaultButton();
			/** Save the escape key action. */
			savedEscapeAction = 
				getRootPane().getActionMap().get("ESCAPE");
			/** Now bind the keys. */
			WindowUtils.bindKeys( getRootPane(), advanceButton, advanceButton );
		} else {
			/** Unbind. */
			unbind();
			/** Restore the saved default button and escape action. */
			if(savedDefaultButton != null) {
				// Restoring only when non-null means a null default button is left replaced.
				getRootPane().setDefaultButton( savedDefaultButton );
			}
			if(savedEscapeAction != null) {
				getRootPane().getActionMap().put(
					"ESCAPE", savedEscapeAction );
			}
			/** Remove the default button. */
			advanceButton.setDefaultCapable(false);
		}
	}
}
