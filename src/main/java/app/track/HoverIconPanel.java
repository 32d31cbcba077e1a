package app.track;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

import app.core.DisplayHelper;
import app.widgets.ScaledLabel;

/**
 * Simple panel provides a ScaledLabel component and a border.
 */
public class HoverIconPanel extends JPanel {

	/** Appearance settings. */
	private DisplayHelper helper;

	/** Displays the associated anchor. */
	private PageAnchor anchor;

	/* GUI Components */
	private BorderLayout layout = new BorderLayout();
	/**
	 * A lowered bevel with white highlights and grey shadows.
	 */
	private Border bevelBorder = BorderFactory.createBevelBorder(BevelBorder.LOWERED,
			Color.white, Color.white,
			new Color( 0x75, 0x75, 0x75 ),
			new Color( 0xa8,0xa8, 0xa8));
	private ScaledLabel iconLabel = new ScaledLabel();

	/**
	 * Create the hover icon panel.
	 *
	 * @param helper User interface display helper
	 */
	public HoverIconPanel( DisplayHelper helper ) {
		try {
			this.helper = helper;
			// Failures are only printed, so a panel may be built without its border or listener.
			buildUi();

		}	catch( Exception e ) {
			e.printStackTrace();
		}
	}


	/**
	 * Build form.
	 */
	private void buildUi() {
		iconLabel.setOpaque(false);
		setLayout(layout);
		setBorder(bevelBorder);
		addMouseListener( new IconPanelMouseAdapter(this));
		add( iconLabel, BorderLayout.CENTER );
		setBackground(helper.getDarkerColor());
		// The panel starts empty, so hover highlighting stays off until an anchor is set.
		setAnchor( (PageAnchor) null );
	}

	void onEntered( MouseEvent e ) {
		// The highlight shows only when an icon is present, so an empty panel does not react on
		// hover.
		if(iconLabel.getIcon() != null)
			setBackground(helper.getBackgroundColor());
	}

	final void onExited( MouseEvent e ) {
		setBackground(helper.getDarkerColor());
	}

	// === [ CONTROLLER: Accessor ] ============================================

	/**
	 * Get the associated anchor.
	 *
	 * @return the anchor.
	 */
	public PageAnchor getAnchor() {
		return anchor;
	}

	/**
	 * Set the page anchor and show its icon.
	 * @param anchor anchor associated with this icon.
	 */
	public void setAnchor(PageAnchor anchor) {
		// Passing null clears the icon. Otherwise the anchor's current icon is shown, as it is at
		// the time of the call.
		this.anchor = anchor;
		if ( anchor == null )
			iconLabel.setIcon(null);
		else
			iconLabel.setIcon(anchor.currentIcon());
	}

}
