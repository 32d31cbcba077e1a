package analyzer.ui;

import app.core.AppWindow;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRootPane;

/**
 * Top-level <code>Dialog</code> class for the analyzer environment.
 */
@SuppressWarnings("serial")
public class AbstractAnalyzerDialog extends JDialog
{
	
	/**
	 * The model we are connected to.
	 */
	private AppWindow settings;
	
	/**
	 * The analysis panel we contain.
	 */
	private AnalysisPanel panel;
		
	/**
	 * The panel that contains our content.
	 */
	private final JPanel contentPanel = new JPanel();
	
	/**
	 * The layout manager for our content panel.
	 */
	private final BorderLayout layout = new BorderLayout();
	
	/*
	 *
	 * CONSTRUCTION
	 *
	 */
	
	/**
	 * Creates a new <code>AbstractAnalyzerDialog</code>, not part of
	 * a containing environment.
	 *
	 * @param parent is the <code>Frame</code> that is the parent of the dialog
	 * @param title is the name of the dialog
	 * @param modal indicates whether or not the dialog is modal, that is,
	 *   that it takes user focus and does not allow other windows to be active
	 *   at the same time
	 */
	public AbstractAnalyzerDialog(Frame parent, String title, boolean modal)
	{
		super(parent, title, modal);
		
		try
		{
			// Decoration must be removed before the dialog is first made displayable, otherwise
			// setUndecorated throws.
			getRootPane().setWindowDecorationStyle(JRootPane.NONE);
			setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			setUndecorated(true);

			buildLayout();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * Creates a new <code>AbstractAnalyzerDialog</code>, not part of
	 * a containing environment.
	 */
	public AbstractAnalyzerDialog()
	{
		// A fresh hidden Frame serves as owner when no application window exists.
		this(new Frame(), "AbstractAnalyzer", false);
	}
	
	/**
	 * Creates a new <code>AbstractAnalyzerDialog</code> attached to the
	 * rest of the application.
	 *
	 * @param settings a reference to the model
	 * @param panel the analysis panel to show
	 */
	public AbstractAnalyzerDialog(AppWindow settings, AnalysisPanel panel)
	{
		this(settings.getDisplayHelper().getFrame(), "AbstractAnalyzer", false);
		this.settings = settings;
		this.panel = panel;
		
		// The panel keeps a reference back to this dialog as its frame.
		panel.frame = this;
		panel.attachHandleTo(true, this);
		panel.setVisible(true);
		contentPanel.setBackground(settings.getDisplayHelper().getBackgroundColor());
		contentPanel.add(panel, BorderLayout.CENTER);
		
		// set default size
		setSize(panel.getSize());
	}
	
	/**
	 * Helper to build base layout.
	 */
	private void buildLayout()
	{
		contentPanel.setLayout(layout);
		getContentPane().add(contentPanel);
	}
	
	
	/*
	 *
	 * INTERACTION
	 *
	 */
	
	public void setVisible(boolean visible)
	{
		// Hiding retires the panel and drops it, so any later call that uses the panel fails with
		// a null pointer unless a new panel is supplied.
		if( !visible && panel != null )
		{
			// retire UI
			panel.buildUi();
			panel = null;
		}
		
		super.setVisible(visible);
	}

	/**
	 * Positions the window near the top-right corner of the application window.
	 */
	public void positionWindow()
	{
		// get size & position of main window
		Frame frame = settings.getDisplayHelper().getFrame();

		// position at the top right, offset by the panel's origin
		Dimension size = new Dimension(600, 200);
		setSize(size);
		panel.layoutComponents(size);
		setLocation(
			frame.getX() + frame.getWidth() - getSize().width - panel.origin.x,
			frame.getY() + panel.origin.y);

		// show on top
		toFront();
	}
	
	/**
	 * Remembers the position & size of the window the next time it is
	 * displayed.
	 */
	public void saveBounds()
	{
		// save bounds
		settings.getAppSettings().setPanelPosition(panel.getPanelId(), getLocation());
		// The expanded size is saved rather than the current window size.
		settings.getAppSettings().setPanelSize(panel.getPanelId(), panel.getExpandedSize());
	}

	/**
	 * Show the window in the same position it was before it was hidden. If this
	 * is the first time being shown, position the window automatically.
	 */
	public void restoreBounds()
	{
		// get positions from preferences
		Point location = settings.getAppSettings().getDefaultPanelPosition(panel.getPanelId());
		Dimension size = settings.getAppSettings().getPanelSize(panel.getPanelId());
		
		// A non-short-circuit OR, so both values are always fetched; either one missing falls back
		// to automatic placement.
		if( location == null | size == null )
		{
			// position near the main window
			positionWindow();
		}
		else
		{
			// position from preferences
			setSize(size);
			setLocation(location);
			panel.layoutComponents(size);
		}
	}

	/**
	 * Refresh the model of the dialog.
	 */
	public void refresh()
	{
		panel.onShown();
	}

	/**
	 * Sets the action listener for the panel.
	 * 
	 * @param listener the listener to be informed when the 'Show this panel' box is clicked
	 */
	void setActionListener(ActionListener listener)
	{
		panel.addCheckBoxListener(listener);
	}

	/**
	 * Deselects the panel's checkbox.
	 */
	void deselectCheckbox()
	{
		panel.deselectCheckbox();
	}
}
