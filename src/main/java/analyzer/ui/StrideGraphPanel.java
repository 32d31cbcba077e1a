/*
 * Draws the stride preview by reading the dialog's three sliders on every paint, holding no state
 * of its own. The shortest value sets the line's height at the left edge and the longest at the
 * right edge. The position slider picks an x and a point interpolated along that line, labelled
 * with getStride to two decimals.
 */
package analyzer.ui;

import app.core.StringResources;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JPanel;

@SuppressWarnings("serial")
class StrideGraphPanel extends JPanel
{

	final StrideSettingsDialog dialog;
	
	public StrideGraphPanel(StrideSettingsDialog dialog)
	{
		this.dialog = dialog;
		try
		{
			setupStyle();
		}
		catch( Exception ex )
		{
			ex.printStackTrace();
		}
	}
	
	void setupStyle()
	{
		setOpaque(false);
		setFont(new Font("Dialog", Font.PLAIN, 11));
	}
	
	public void paint(Graphics g)
	{
		super.paint(g);
		
		// paint grid
		g.setColor(Color.lightGray);
		// Vertical grid lines every 4 position steps; with the maximum of 36 that is 4 through 32,
		// eight lines.
		for( int t = 4; t < dialog.positionSlider.getMaximum(); t += 4 )
		{
			int x = xForValue(t);
			g.drawLine(x, 0, x, getHeight());
		}
		for( int t = 4; t < dialog.longestSlider.getMaximum(); t += 4 )
		{
			int y = yForValue(t);
			g.drawLine(0, y, getWidth(), y);
		}

		// paint graph		
		g.setColor(Color.blue);
		int min = shortestY(), max = longestY();
		g.drawLine(0, min, getWidth(), max);

		g.setColor(Color.red);
		int x = positionX(), y = min + (max - min) * dialog.positionSlider.getValue() / dialog.positionSlider.getMaximum();
		g.drawOval(x - 5, y - 5, 10, 10);
		
		g.drawOval(getWidth() - 65, getHeight() - 15, 10, 10);
		g.drawString(StringResources.getString("clinic.StrideSettings.0"), getWidth() - 50, getHeight() - 6);
		
		g.drawString(dialog.format.format(dialog.getStride()) + StringResources.getString("clinic.StrideSettings.1"), x - 12, y - 10);
	}
	
	private int shortestY()
	{
		return yForValue(dialog.shortestSlider.getValue());
	}

	private int longestY()
	{
		return yForValue(dialog.longestSlider.getValue());
	}

	private int positionX()
	{
		return xForValue(dialog.positionSlider.getValue());
	}

	private int xForValue(int value)
	{
		return  getWidth() * value / dialog.positionSlider.getMaximum();
	}
	
	private int yForValue(int value)
	{
		// Integer mapping of the longest slider's range onto the height, bottom to top: with range
		// 20 to 52 and height 320, value 24 gives 320 - 320*4/32 = 280.
		return getHeight() - getHeight() * (value - dialog.longestSlider.getMinimum()) / (dialog.longestSlider.getMaximum() - dialog.longestSlider.getMinimum());
	}
	
}
