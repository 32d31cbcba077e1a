package app.track;

import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
	A small direction indicator shown between the selection
	handles.
*/
public class DirectionIndicator extends JPanel {
	
	/** Direction right. */
	public static int DIRECTION_RIGHT = 1;
	
	/** Direction left. */
	public static int DIRECTION_LEFT = -1;
	
	/** No Direction set. */
	public static int DIRECTION_NONE = 0;

	/** Direction. */
	private int direction = DIRECTION_RIGHT;
	
	/** Direction right icon. */
	private ImageIcon rightIcon;

	/** Direction left icon. */
	private ImageIcon leftIcon;

	/** Direction right roll over icon. */
	private ImageIcon rightRollOverIcon;

	/** Direction left roll over icon. */
	private ImageIcon leftRollOverIcon;

	/** Owner. */
	private TrackPanel owner;
	
	/** Hovered flag. */
	boolean hovered = false;
	
	/**
		Public constructor.
	*/
	public DirectionIndicator() {
		// Here owner is null, so loadIcons throws and the exception is printed; the panel is left
		// without icons or a mouse listener.
		try {
			loadIcons();
		}catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
		Assembly constructor.
	*/
	public DirectionIndicator(TrackPanel owner) {
		try{
			// The owner must be set before loadIcons, which reads the resource path through it.
			this.owner = owner;
			loadIcons();
		}catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
		Load the icon properly.
	*/
	private void loadIcons() {
		/** Set the size of the indicator. */
		this.setSize(15, 10);
		/** Set it's  location . */
		this.setLocation(0,3);
		/** Set opaque. */
		this.setOpaque(false);
		/** Resource path for the icons. */
		String resPath = owner.settings.getAppPaths().getResourcePath();
		// Paths are joined as plain strings, so the resource path must end with a separator.
		this.rightIcon =
			new ImageIcon( resPath + 
				"directionIndicatorRight.png" );
		this.leftIcon =
			new ImageIcon( resPath + 
				"directionIndicatorLeft.png" );
		/** Set roll over icon. */
		this.rightRollOverIcon =
			new ImageIcon( resPath + 
				"directionIndicatorRight.rollOver.png" );
		/** Set roll over icon. */
		this.leftRollOverIcon =
			new ImageIcon( resPath + 
				"directionIndicatorLeft.rollOver.png" );
		/** Add a mouse listener. */
		this.addMouseListener( new IndicatorMouseListener(this) );
	}

	/**
		Paint the translated indicator.
	*/
	@Override
	public void paint(Graphics graphics) {
		super.paint(graphics);
		/** Paint the roll over indicator down. */
		if( owner.zoomSpinner.isEnabled() ) {
			// Icons are painted only while zoom is enabled; any direction other than right draws
			// the left icon.
			if( hovered ) {
				if( direction == DIRECTION_RIGHT )
					rightRollOverIcon.paintIcon(this, graphics, 0, 0);
				else
					leftRollOverIcon.paintIcon(this, graphics, 0, 0);
			} else {
				if( direction == DIRECTION_RIGHT )
					rightIcon.paintIcon(this, graphics, 0, 0);
				else
					leftIcon.paintIcon(this, graphics, 0, 0);
			}
		}
	}

	/**
		Set the direction pointer.
	*/
	public void setDirection( int direction ) {
		
		/** Ignore if the value has not changed. */
		if( direction == this.direction ) 
			return;

		/** The value changed.  Store the new value. */
		this.direction = direction;

		/** Refresh the ruler. */
		owner.ruler.updateFromTrack();
		/** Notify the owner. */
		owner.fireSelectionChanged();
		/** Fire the range end. */
		owner.fireRangeEnd();
		/** Refresh the track data on either side. */
		owner.repaint();
		/** Repaint the selection handles. */
		owner.tabA.repaint();
		// Both handles repaint because the direction changes how they are drawn.
		owner.tabB.repaint();
		/** Repaint the indicator. */
		this.repaint();		
	}

	/**
		Get an indication as to the direction selection.
	*/
	public boolean isRightDirection() {
		// Both NONE and LEFT count as not right.
		if( direction == DIRECTION_RIGHT )
			return true;
		return false;
	}
	
	/**
		Return the direction setting.
	*/
	public int getDirection() {
		return direction;
	}	

	/**
	 * Align the panel to the selection handles.
	 */
	public void alignToHandles() {

		// Hidden when the handles are 30 pixels apart or less, to leave room for the icon.
		setVisible(
				Math
						.abs(owner.tabA.getLocation().x - owner.tabB.getLocation().x) > 30);
		/** Center the indicator between the handles. */
		this.setLocation(
				(owner.tabA.getLocation().x + owner.tabB.getLocation().x) / 2,
				3);
	}
}
