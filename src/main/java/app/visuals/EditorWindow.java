/*
 * Shows a VisualsEditorPanel in an undecorated, non-modal dialog owned by the application frame,
 * and gives the panel a back-reference through its floatingWindow field. Showing is gated by
 * setVisibleAllowed, and each successful show asks the panel to refresh its mode.
 */
package app.visuals;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRootPane;

import app.core.AppWindow;

public class EditorWindow extends JDialog {
	private final int width = 400;
	private final int height = 400;
	private JFrame ownerFrame;
	private VisualsEditorPanel content;
	private boolean visibleAllowed = false;
	long openedAt=0;
	private final JPanel contentPanel = new JPanel();
	private final BorderLayout contentLayout = new BorderLayout();

	public EditorWindow() {
		super(new Frame(),"RVEditorWindow",false);
		try {
			getRootPane().setWindowDecorationStyle(JRootPane.NONE);
			setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			setUndecorated(true);
			buildLayout();
		}
		catch (Exception e) {e.printStackTrace();}
	}
	
	public EditorWindow(AppWindow aw, VisualsEditorPanel vep) {
		super(aw.getDisplayHelper().getFrame(), "RVEditorWindow", false);
		try {
			getRootPane().setWindowDecorationStyle(JRootPane.NONE);
			setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			setUndecorated(true);
			ownerFrame = aw.getDisplayHelper().getFrame();
			content=vep;
			// The panel is linked and stored before buildLayout runs, because buildLayout calls
			// content.attachHandleTo.
			vep.floatingWindow=this;
			buildLayout();
			setSize(new Dimension(width,height));
			contentPanel.setBackground(aw.getDisplayHelper().getBackgroundColor());
			
		}
		catch (Exception e) {e.printStackTrace();}
	}
	
	private void buildLayout() {
		
		content.attachHandleTo(true,this);

		contentPanel.setLayout(contentLayout);
		this.getContentPane().add(contentPanel);
		contentPanel.add(content,BorderLayout.CENTER);
		
	}
	
	void repositionNearOwner(){
		setSize(new Dimension(width,height));
		// Puts the right edge 20 px inside the owner's right edge and the bottom 74 px above the
		// owner's bottom. For example, an owner at x=0 with width 1000 gives x=580. It needs
		// ownerFrame, which only the AppWindow constructor sets.
		setLocation(ownerFrame.getX()+ownerFrame.getWidth()-this.getSize().width-20,ownerFrame.getY()+ownerFrame.getHeight()-this.getSize().height-74);
	}
	
	@Override
	protected void processWindowEvent(WindowEvent e)
	{
		// Dropping WINDOW_CLOSING means DISPOSE_ON_CLOSE never runs when the window manager asks
		// to close.
		if(e.getID()==WindowEvent.WINDOW_CLOSING) return;
		super.processWindowEvent(e);
	}	
	
	@Override
	public void setVisible(boolean b){
		// A request to show is dropped while visibleAllowed is false; a request to hide is always
		// passed through.
		if(b && !visibleAllowed) return;
		super.setVisible(b);
		if(b)content.updatePanelMode();
	}
	
	public void setVisibleAllowed(boolean b){
		visibleAllowed=b;
	}

		
}
