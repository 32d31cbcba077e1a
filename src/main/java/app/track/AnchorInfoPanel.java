package app.track;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

import app.core.StringResources;

/**
 *  AnchorInfoPanel shows the anchor values of a track.
 */

public class AnchorInfoPanel extends JPanel {

	private int value;
	private int endValue;
	private int startValue;
	private ImageIcon icon;
	/**
	 * Any mode other than MODE_SELECT uses the single-value or message display.
	 */
	private int mode = PageTabEvent.MODE_SELECT;

	private TrackPanel context;

	private Font titleFont = new Font("Dialog", Font.BOLD, 13);
  private Font smallFont = new Font("Dialog", Font.PLAIN, 11);
	private Font labelFont = new Font("Dialog", Font.BOLD, 12);
	private Font tinyFont = new Font("Dialog", Font.BOLD, 9);

	public AnchorInfoPanel() {
		try {
			initialize();
	  	} catch (Exception e) {
		  	e.printStackTrace();
	  	}
  	}

  	/**
  	 * Unlike the no-argument constructor, this one loads the icon. Select-mode painting calls
  	 * icon.paintIcon, so that mode needs this constructor.
  	 */
  	public AnchorInfoPanel(TrackPanel parent) {
	  	try {
		  	context = parent;
			setBackground(context.theme.getBackgroundColor());
			icon = new ImageIcon(context.settings.getAppPaths().getResource("anchorInfoPanel.png"));
	  		initialize();
	  	} catch (Exception e) {
		  	e.printStackTrace();
	  	}
  	}

	/**
	 * Called from constructors.
	 */
	private void initialize() {

		setLayout( null );
		setBorder( BorderFactory.createLoweredBevelBorder() );
	}

	/**
	 * setBounds
	 *
	 * @param r Rectangle
	 */
	@Override
	public void setBounds(Rectangle r) {
		super.setBounds(r);

		// This calls the four-int setBounds, not this method, so there is no recursion. It makes
		// the panel 4 pixels smaller in each direction and moves it to (2, 2) inside its parent.
		setBounds(2, 2, getSize().width - 4, getSize().height - 4);
	}

	/**
	 * Sets the display mode.
	 */
	public void setMode(int mode) {
		this.mode = mode;
		repaint();
	}

	/**
	 * set end value
	 */
	public void setEndValue(int value) {
		// Skipping an unchanged value avoids an unneeded repaint; the same check is made in
		// setStartValue and setValue.
		if (endValue == value) {
			return;
		}

		endValue = value;
		repaint();
	}

  public void setStartValue(int value) {
    if (startValue == value) {
      return;
    }

    startValue = value;
    repaint();
  }

	/**
	 * set value
	 */
	public void setValue(int index) {
		if (value == index) {
			return;
		}

		this.value = index;
		repaint();
	}

	/**
	 * Centres the number horizontally on x using the current font, so the font must be set before
	 * this call.
	 */
	private void drawCenteredNumber(Graphics g, int i, int x, int y) {
		String target = Integer.toString(i);
		int xFromMetric = g.getFontMetrics().stringWidth(target) / 2;
		g.setColor(Color.BLACK);
		g.drawString(target, x - xFromMetric, y);
	}

	/*
	 * In select mode this paints the icon with the start value, the end value
	 * and their difference; otherwise it paints the current value or, when
	 * the zoom control is not active, a message with the selected index.
	 */
	@Override
	public void paint(Graphics g) {
    // Add the text antialias rendering hint to enable text antialiasing only
    // on this component.
    Graphics2D g2d = (Graphics2D)g;
    g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                         RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

		super.paint(g);

		if (mode == PageTabEvent.MODE_SELECT) {
			// 17 is the horizontal centre for the three numbers drawn over the icon.
			int real_x = 17;

			// Use a smaller font and shift one pixel when a value has more than 3 digits.
			if ( (startValue > 999) | (endValue > 999)) {
				g.setFont(tinyFont);
				real_x--;
			} else {
				g.setFont(labelFont);
			}

			icon.paintIcon(this, g, 2, 2);
			drawCenteredNumber(g, startValue, real_x, 14);
			drawCenteredNumber(g, endValue, real_x, 31);
			// Draw delta.
			drawCenteredNumber(g, endValue - startValue, real_x, 49);
		} else {
			// Not select mode.
			if (context.zoomSpinner.isUnlocked()) {
				// Use a smaller font when the value has more than 3 digits.
				if (value > 999) {
					g.setFont(smallFont);
				} else {
					g.setFont(titleFont);
				}

				drawCenteredNumber(g, value, 18, 32);
			} else {
				// Blank mode.
				g.drawString(StringResources.getString("track.TrackInfoPanel.5"),
				             5, 14);
  		  	g.drawString(StringResources.getString("track.TrackInfoPanel.6"),
		   				 5, 26);
			  g.drawString(Integer.toString(context.getSelectedIndex()), 5, 40);
			}
		}
    // Turns text antialiasing back off on the shared Graphics after painting.
    g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                         RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
  }
}
