package app.fontchooser;

import config.WindowUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.Border;

import app.core.DisplayHelper;
import app.widgets.ScaledLabel;

/**
 A title bar panel with a close button that can drag its parent
 or a given target container.
 */
public class TitleBarPanel extends JPanel
{
	// the thickness of the bar in pixels
	private int size = 10;

	// determines whether the bar is vertical or horizontal
	// values: 0 (vertical, on the left) and 1 (horizontal, on top)
	private int orientation = 0;

	// the deltas for dragging
	private Point dragOffset = new Point();

	/**
	 * When false, drag events leave the target where it is; setTarget with a non-null container
	 * turns this back on.
	 */
	private boolean draggable = true;

	// the target that is dragged
	private Container target = null;

	// double click listeners
	private ArrayList listeners = new ArrayList();

	// the close button
	private final CrossPanel closeButton = new CrossPanel();

	// the layout of this panel
	private final BorderLayout layout = new BorderLayout();

	private final JPanel labelPanel = new JPanel();

	private final ScaledLabel label = new ScaledLabel();

	private final BorderLayout labelLayout = new BorderLayout();

	private final Border labelBorder =
			BorderFactory.createEmptyBorder(0, 2, 0, 0);

	/**
	 * Stays null when the no-argument constructor is used, and paint then skips the fade.
	 */
	private DisplayHelper theme;

	/**
	 * Builds the bar without a theme, so the background is left at its default.
	 */
	public TitleBarPanel()
	{
		try
		{
			buildUi();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * The background is one step darker than the theme's darker color; failures are printed rather
	 * than thrown.
	 */
	public TitleBarPanel(DisplayHelper dispObj)
	{
		try
		{
			theme = dispObj;
			setBackground(theme.getDarkerColor().darker());
			buildUi();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void buildUi()
	{
		setLayout(this.layout);
		this.setOpaque(false);

		// the label
		this.label.setFont(new Font("Dialog", Font.BOLD, 9));
		this.label.setForeground(Color.white);
		this.label.setBorder(this.labelBorder);

		this.addMouseListener(new HandleMousePressAdapter(this));
		this.addMouseMotionListener(new HandleDragAdapter(this));
		this.labelPanel.setOpaque(false);
		this.labelPanel.setLayout(this.labelLayout);
		this.labelPanel.add(this.label, BorderLayout.CENTER);
		this.add(this.labelPanel, BorderLayout.CENTER);
		this.add(this.closeButton, BorderLayout.EAST);
	}

	/**
	 * With no explicit target the bar drags whatever container currently holds it.
	 */
	private Container resolveTarget()
	{
		return this.target == null ? getParent() : this.target;
	}

	/**
	 * Moves the target so that the point grabbed at press time stays under the cursor.
	 */
	void dragTo(MouseEvent e)
	{
		if (!isDraggable())
			return;
		Point p = resolveTarget().getLocation();
		// The offset is relative to this bar, so the new location is the old one plus the cursor's
		// movement since the press.
		p.translate(e.getX() - this.dragOffset.x,
				e.getY() - this.dragOffset.y);
		// The glass pane bounds stand in for the visible area of the root pane when clamping.
		Rectangle r = getRootPane().getGlassPane().getBounds();
		Rectangle rThis = resolveTarget().getBounds();

		// keep p.y from going above the top edge
		if (this.orientation == 0)
		{
			p.y = Math.max(p.y, 0);
		}
		// These snaps only catch positions slightly above the limit, down to 30 pixels beyond it;
		// further out the value is kept.
		if (WindowUtils.isMacOs())
		{// on Mac, snap to 20 pixels instead of 0
			if (p.y < 20 && p.y > (-30))
			{
				p.y = 20;
			}
		}
		else
		{
			if (p.y < 0 && p.y > (-30))
			{
				p.y = 0;
			}
		}

		// p.x לא יחרוג מהקצה הימני
		if (this.target == null)
		{
			// Example: glass width 800, target width 200, p.x 650 gives delta 50, so p.x becomes
			// 600.
			int delta = p.x + rThis.width - r.width;
			if (delta > 0)
				p.x -= delta;
			delta = p.y + rThis.height - r.height;
			if (delta > 0)
				p.y -= delta;

			// p.x לא יחרוג מהקצה השמאלי
			p.x = Math.max(p.x, 0);
		}

		// Applied last so that the bottom-edge clamp above cannot push the target back into this
		// band.
		if (WindowUtils.isMacOs() && p.y > 0 && p.y < 24)
		{// on Mac, keep clear of the top 24 pixels
			p.y = 24;
		}

		resolveTarget().setLocation(p);
	}

	/**
	 Records the drag start point and notifies the double click listeners.
	 */
	void handlePress(MouseEvent e)
	{
		// Stored on every press, so a drag always measures from the latest press point.
		this.dragOffset = e.getPoint();
		if (e.getClickCount() == 2)
		{
			// Only listeners added through addDoubleClickListener are notified, each with id 1 and
			// command "doubleClick".
			for (Iterator i = this.listeners.iterator(); i.hasNext();)
			{
				ActionListener a = (ActionListener) i.next();
				a.actionPerformed(
						new ActionEvent(this, 1,
								"doubleClick"));
			}
			return;
		}
	}

	public void setTitle(String value)
	{
		this.label.setText(value);
	}

	public String getTitle()
	{
		return this.label.getText();
	}

	public void setTitleColor(Color c)
	{
		this.label.setForeground(c);
	}

	public Color getTitleColor()
	{
		return this.label.getForeground();
	}

	/**
	 * 1 shows the title label; any other value hides it and is treated as vertical.
	 */
	public void setOrientation(int value)
	{
		this.orientation = value;
		this.label.setVisible(value == 1);
		updateSize();
	}

	public int getOrientation()
	{
		return this.orientation;
	}

	/**
	 * Under 11 pixels the title uses 9 point, under 14 uses 10 point, otherwise 12 point.
	 */
	public void setPanelSize(int value)
	{
		this.size = value;
		if (value < 11)
		{
			this.label.setFont(new Font("Dialog", Font.BOLD, 9));
		}
		else if (value < 14)
		{
			this.label.setFont(new Font("Dialog", Font.BOLD,
					10));
		}
		else
		{
			this.label.setFont(new Font("Dialog", Font.BOLD,
					12));
		}
		updateSize();
	}

	public int getPanelSize()
	{
		return this.size;
	}

	public void setButtonVisible(boolean value)
	{
		this.closeButton.setVisible(value);
	}

	public void setDraggable(boolean value)
	{
		this.draggable = value;
	}

	public void attachTo(boolean isDraggable, Container target)
	{
		setTarget(target);
		this.draggable = isDraggable;
	}

	public boolean isDraggable()
	{
		return this.draggable;
	}

	/**
	 * A null value keeps the current draggable flag and returns dragging to the parent.
	 */
	public void setTarget(Container value)
	{
		this.target = value;
		if (this.target != null)
			setDraggable(true);
	}

	public Container getTarget()
	{
		return this.target;
	}

	public boolean hasTarget()
	{
		return this.target != null;
	}

	/**
	 * The bar is fixed at size in thickness and free to stretch along its length.
	 */
	public void updateSize()
	{
		setPreferredSize(new Dimension(this.size, this.size));
		setMinimumSize(new Dimension(this.size, this.size));
		if (this.orientation == 1)
		{
			setMaximumSize(new Dimension(Integer.MAX_VALUE, this.size));
		}
		else
		{
			setMaximumSize(new Dimension(this.size, Integer.MAX_VALUE));
		}
	}

	/**
	 * Without a theme, as the no-argument constructor leaves it, only the children are painted.
	 */
	@Override
	public void paint(Graphics g)
	{
		if (this.theme == null)
		{
			super.paint(g);
			return;
		}
		// generate a title bar image with color fades that match
		// the component dimensions
		Color c = this.theme.getDarkerColor();

		// vertical bar: fade across the width
		if (this.orientation == 0)
		{
			// Each line is 4 darker per channel, so the bar must not be so thick that a channel
			// drops below 0, or the Color constructor throws.
			for (int i = 0; i < this.size; i++)
			{
				Color c2 = new Color(c.getRed() - 4, c.getGreen() - 4,
						c.getBlue() - 4);
				g.setColor(c2);
				c = c2;
				g.drawLine(i, 0, i, getHeight());
			}

			// horizontal bar: fade down the height
		}
		else
		{
			for (int i = 0; i < this.size; i++)
			{
				Color c2 = new Color(c.getRed() - 4, c.getGreen() - 4,
						c.getBlue() - 4);
				g.setColor(c2);
				c = c2;
				g.drawLine(0, i, getWidth(), i);
			}
		}
		// Drawn after the fade so the child components sit on top of it.
		super.paint(g);
	}

	public void addCloseListener(ActionListener l)
	{
		// notified when the close button is clicked
		this.closeButton.addClickListener(l);
	}

	public void addDoubleClickListener(ActionListener l)
	{
		this.listeners.add(l);
	}
}
