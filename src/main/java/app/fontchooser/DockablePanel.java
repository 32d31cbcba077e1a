/*
 * Wraps a content panel under a TitleBarPanel handle that sits on top or on the left, with an
 * optional extra panel on the handle's east side and a raised or empty border. Mouse and close
 * events on the handle come back through DockableDoubleClickAdapter and DockableActionListener to
 * onDoubleClick and onHandleAction, empty hooks for subclasses. Title, size and drag settings are
 * passed on to the handle. A panel id, set only by the three-argument constructor, keys the
 * position kept in the application settings; without it, savePosition and applySavedPosition do
 * nothing.
 */
package app.fontchooser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import app.core.AppWindow;
import config.WindowUtils;

/**
 A panel that you can doc or float enclosed in a javax.swing.JPanel.
 */

public class DockablePanel extends JPanel
{

	static public boolean defaultRaised = true;

	static public boolean defaultFloating = false;

	private AppWindow app;

	private boolean raised = true;

	private String panelId = null;

	private JPanel content = null;

	private JPanel extra = null;

	private TitleBarPanel handle = new TitleBarPanel();

	private final BorderLayout layout = new BorderLayout();

	/**
	 * Leaves app null and keeps the unthemed handle, so the title bar paints no fade; the panel
	 * starts with an empty border.
	 */
	public DockablePanel()
	{
		try
		{
			buildUi();
			setRaised(false);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public DockablePanel(boolean raised, AppWindow _app)
	{
		try
		{
			this.app=_app;
			// The themed handle must replace the default one before buildUi, because buildUi adds
			// the handle to this panel and attaches the listeners to it.
			this.handle = new TitleBarPanel(app.getDisplayHelper());
			buildUi();
			setRaised(raised);
			setBackground(app.getDisplayHelper().getBackgroundColor());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public DockablePanel(String panelId, boolean raised,AppWindow _app)
	{
		this(raised,_app);
		// The id is assigned after the chained constructor has built the UI; only panels with an
		// id take part in saving and restoring positions.
		this.panelId = panelId;
	}

	private void buildUi()
	{
		this.setDoubleBuffered(false);
		setLayout(this.layout);
		// horizontal handle on top
		setOrientation(1);
		// The close button starts hidden; callers show it with setCloseVisible(true).
		setCloseVisible(false);
		// setOrientation has already added the handle to the north, and adding it again keeps it
		// there.
		add(this.handle, BorderLayout.NORTH);
		
		// Double clicks reach onDoubleClick through this mouse listener on the handle, not through
		// the handle's own double-click listener list.
		this.handle.addMouseListener(new DockableDoubleClickAdapter(this));
		this.handle.addCloseListener(new DockableActionListener(this));
	}

	public void setRaised(boolean value)
	{
		this.raised = value;
		if (value)
		{
			setBorder(BorderFactory.createRaisedBevelBorder());
		}
		else
		{
			setBorder(BorderFactory.createEmptyBorder());
		}
	}

	public void setCloseVisible(boolean value)
	{
		this.handle.setButtonVisible(value);
	}

	public void setTitle(String value)
	{
		this.handle.setTitle(value);
	}

	public String getTitle()
	{
		return this.handle.getTitle();
	}

	public Color getTitleColor()
	{
		return this.handle.getTitleColor();
	}

	public void setTitleColor(Color c)
	{
		this.handle.setTitleColor(c);
	}

	public void setOrientation(int value)
	{
		this.handle.setOrientation(value);
		// The handle is taken out and re-added so BorderLayout puts it in the region for the new
		// orientation: 1 places it north, any other value west.
		this.remove(this.handle);
		if (this.handle.getOrientation() == 1)
		{
			this.add(this.handle, BorderLayout.NORTH);
		}
		else
		{
			this.add(this.handle, BorderLayout.WEST);
		}
	}

	public int getOrientation()
	{
		return this.handle.getOrientation();
	}

	/**
	 * Sets the handle thickness in pixels; the handle also picks its title font from it, e.g. 12
	 * gives a 10 point font.
	 */
	public void setPanelSize(int value)
	{
		this.handle.setPanelSize(value);
	}

	public int getPanelSize()
	{
		return this.handle.getPanelSize();
	}

	public void setTipText(String value)
	{
		// no tooltip on Mac
		if (!WindowUtils.isMacOs())
			this.handle.setToolTipText(value);
	}

	public void setHandleVisible(boolean isVisible)
	{
		this.handle.setVisible(isVisible);
	}

	@Override
	public void setSize(int width, int height)
	{
		super.setSize(width, height);
		// Revalidating makes the layout redo itself for the new size.
		this.revalidate();
	}

	/**
	 * isDraggable wins over the dragging a non-null target turns on.
	 */
	public void attachHandleTo(boolean isDraggable, Container target)
	{
		this.handle.setTarget(target);
		// Must follow setTarget: in the other order, a non-null target would turn dragging back on
		// after false was asked for.
		this.handle.setDraggable(isDraggable);
	}

	public void setHandleDraggable(boolean draggable)
	{
		// A null target means the handle drags its own parent, which is this panel.
		attachHandleTo(draggable, null);
	}

	public boolean isHandleAttached()
	{
		return this.handle.hasTarget();
	}

	public Container getHandleTarget()
	{
		return this.handle.getTarget();
	}

	public void setExtraPanel(JPanel pnl)
	{
		if (this.extra != null)
		{
			// The previous extra panel is removed first so only the newest one stays on the
			// handle; passing null just clears it.
			this.handle.remove(this.extra);
		}
		this.extra = pnl;
		if (this.extra != null)
		{
			this.handle.add(this.extra, BorderLayout.EAST);
		}
	}

	/**
	 * Hook run by applySavedPosition whenever no usable saved position exists; it does nothing
	 * here.
	 */
	public void onUnplaced()
	{
	}

	/**
	 * Returns without using what getDefaultPanelPosition gives back, and needs the application to be
	 * set.
	 */
	public void loadPosition()
	{
		this.app.getAppSettings().getDefaultPanelPosition(this.panelId);
	}

	public void savePosition()
	{
		// The current location is stored under the panel id.
		if (this.panelId != null)
			this.app.getAppSettings().setPanelPosition(this.panelId,
					getLocation());
	}

	public void applySavedPosition(Rectangle bounds)
	{
		if (this.panelId == null)
			return;
		if (bounds == null)
		{
			onUnplaced();
			return;
		}
		Point pt = this.app.getAppSettings().getDefaultPanelPosition(this.panelId);
		if (pt == null)
		{
			onUnplaced();
			return;
		}
		// The saved point is used only if the panel, at its current size, fits wholly inside
		// bounds: a 100x50 panel at (700,300) fits bounds (0,0,800,600), but at (750,300) it does
		// not.
		Rectangle rect = new Rectangle(pt.x, pt.y, getWidth(), getHeight());
		if (bounds.contains(rect))
		{
			setLocation(pt);
		}
		else
		{
			onUnplaced();
		}
	}


	public boolean isInBounds(Rectangle bounds, boolean partialInclude)
	{
		Rectangle rect = getBounds();
		// The panel's bounds are shifted by the origin of bounds, so its location is treated as
		// relative to that rectangle.
		rect.translate(bounds.x, bounds.y);
		// An unchanged union means the shifted rectangle lies wholly inside: bounds
		// (10,10,200,200) and panel (0,0,50,50) give (10,10,50,50), so the result is true.
		if (bounds.union(rect).equals(bounds))
		{
			return true;
		}
		// Otherwise, with partialInclude, any overlap is enough.
		if (partialInclude && bounds.intersects(rect))
		{
			return true;
		}
		return false;
	}

	
	public JPanel getContentPanel()
	{
		return this.content;
	}
	
	public String getPanelId()
	{
		return panelId;
	}

	public void setContentPanel(JPanel content)
	{
		if (this.content != null)
		{
			// The old content is removed first so only one panel occupies the center region.
			remove(this.content);
		}
		this.content = content;
		if (this.content != null)
		{
			add(this.content, BorderLayout.CENTER);
		}
	}

	public boolean hasContentPanel()
	{
		return this.content != null;
	}
	
	public AppWindow getApp()
	{
		return this.app;
	}

	public void onDoubleClick()
	// called in case user double clicked on dockable panel
	{
	}

	/**
	 * Reached through DockableActionListener when the handle's close button is clicked.
	 */
	public void onHandleAction()
	// called in case user clicked on dockable panel x button
	{
	}

}
