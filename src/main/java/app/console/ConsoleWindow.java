/*
 * Undecorated, non-modal dialog that hosts a ConsolePanel and links itself through the panel's
 * window field. Through that link the panel hands positioning, saving and visibility to the
 * dialog. Its size follows the ConsoleSize display setting: a settings listener calls
 * applyConsoleSize, which turns the setting into a scale, resizes the panel, then sizes the dialog
 * to match. Close requests from the window system are dropped, so the dialog goes away only when
 * hidden through the panel.
 */
package app.console;

import app.core.AppWindow;
import app.core.StringResources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRootPane;

public class ConsoleWindow extends JDialog {
	private AppWindow context;
	private ConsolePanel consolePanel;
	private JPanel contentPanel = new JPanel();
	private BorderLayout contentLayout = new BorderLayout();
	private long lastUpdate = 0;
	private float scale = 1;
	/**
	 * Last applied ConsoleSize. Because it starts at 0, the first nonzero setting always applies.
	 */
	private int currentSize = 0;

	public ConsoleWindow(Frame owner, String title, boolean modal,
						 ConsolePanel consolePanel) {
		super(owner, title, modal);
		try {
			this.getRootPane().setWindowDecorationStyle( JRootPane.NONE );
			this.consolePanel = consolePanel;
			this.consolePanel.window = this;
			this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			this.setUndecorated(true);
			buildContent();
			this.setSize( new Dimension( 400, 500 ) );
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}


	public ConsoleWindow() {
		this(new Frame(), "ConsoleWindow",false, new ConsolePanel() );
	}

	public ConsoleWindow(AppWindow context, ConsolePanel consolePanel) {
		this(context.getDisplayHelper().getFrame(), StringResources.getString("console.ConsoleWindow.1") ,
				 false, consolePanel );
		this.context = context;
		consolePanel.window = this;
		// Replaces the 400 by 500 size set by the chained constructor with the panel's size.
		this.setSize( consolePanel.getSize() );
		contentPanel.setBackground( context.getDisplayHelper()
										   .getBackgroundColor() );
		context.getAppSettings().getPrefs()
				.addSettingsListener(new ConsoleSizeListener( this ));
	}

	private void buildContent() {
		this.setSize( ConsolePanel.defaultWidth,
			ConsolePanel.defaultHeight );
		contentPanel.setLayout(contentLayout);
		consolePanel.attachHandleTo(true, this);
		consolePanel.setVisible(true);
		this.getContentPane().add( contentPanel );
		contentPanel.add( consolePanel, BorderLayout.CENTER );
	}

	public int scaleValue(int value) {
		return Math.round( value * scale );
	}

	public void applyConsoleSize() {
		int newSize = context.getAppSettings().getDisplayInt( "ConsoleSize", 18);
		if(newSize == currentSize) { return; }
		currentSize = newSize;
		// A size of 18 is scale 1. For example, 24 gives 1.333, so the panel's default width of
		// 325 becomes 433.
		scale = (float)currentSize/18.0f;
		consolePanel.setScale( scale );
		this.setSize(consolePanel.getSize() );
		this.invalidate();
	}

	@Override
	protected void processKeyEvent(KeyEvent e) {
		if(e.getKeyCode() == KeyEvent.VK_ALT) {
			// Alt key events are marked consumed before the usual processing, so later handlers
			// that check isConsumed see them as handled.
			e.consume();
		}
		super.processKeyEvent(e);
	}


	@Override
	protected void processWindowEvent(WindowEvent e) {
		// Returning here keeps JDialog from running DISPOSE_ON_CLOSE or notifying window
		// listeners.
		if(e.getID() == WindowEvent.WINDOW_CLOSING) {
			return;
		}
		super.processWindowEvent(e);
	}

	public void positionRelativeToFrame() {
		Frame parent = context.getDisplayHelper().getFrame();
		// Sits 12 pixels in from the frame's right edge and 68 below its top; a frame at x 0,
		// width 1200, with a dialog width of 325 gives x 863.
		this.setLocation(parent.getX() + parent.getWidth() -
							 this.getSize().width - 12,
						 parent.getY() + 68);
	}

	public void saveLocation() {
		context.getAppSettings().setPanelPosition( consolePanel.getPanelId(),
			getLocation() );
	}

	public void restoreLocation(Rectangle bounds) {
		Point loc = context.getAppSettings()
				.getDefaultPanelPosition( consolePanel.getPanelId() );
		// When no position has been saved for this panel ID, it falls back to frame-relative
		// placement.
		if(loc != null) {
			this.setLocation( loc );
		} else {
			positionRelativeToFrame();
		}
	}
}
