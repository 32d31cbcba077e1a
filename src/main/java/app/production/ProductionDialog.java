/*
 * An undecorated, non-modal window that hosts the selection-history panel. It registers itself as
 * the panel's popup window and attaches the panel's handle to itself. setVisible(true) does
 * nothing until setAllowVisible(true) has been called, while hiding works at any time. Close
 * requests from the window system are dropped. positionNearParent places the window near the
 * lower-right corner of the parent frame.
 */
package app.production;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRootPane;

import app.core.AppWindow;

public class ProductionDialog extends JDialog {

    private final int WIDTH = 260;
    private final int HEIGHT = 500;
    long timestamp = 0;
    private JFrame parentFrame;
    private SelectionHistoryPanel panel;
    private final JPanel contentPanel = new JPanel();
    private final BorderLayout contentLayout = new BorderLayout();
    /**
     * Starts false, so the dialog cannot be shown until setAllowVisible(true) is called.
     */
    private boolean allowVisible = false;

    public ProductionDialog(Frame parentFrame, String title, boolean modal) {
        super(parentFrame, title, modal);
        try {
            this.getRootPane().setWindowDecorationStyle(JRootPane.NONE);
            setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            setUndecorated(true); // no title bar buttons
            initLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ProductionDialog() {
        this(new Frame(), "ProductionWindow", false);
    }

    public ProductionDialog(AppWindow app, SelectionHistoryPanel panel) {
        // In this constructor panel is assigned before initLayout, which attaches the panel's
        // handle and adds the panel to the content.
        super(app.getDisplayHelper().getFrame(), "ProductionWindow", false);
        try {
            this.getRootPane().setWindowDecorationStyle(JRootPane.NONE);
            setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            setUndecorated(true);
            this.parentFrame = app.getDisplayHelper().getFrame();
            this.panel = panel;
            panel.popupWindow = this;
            initLayout();
            setSize(new Dimension(WIDTH, HEIGHT));
            contentPanel.setBackground(app.getDisplayHelper().getBackgroundColor());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initLayout() {
        panel.attachHandleTo(true, this);
        contentPanel.setLayout(contentLayout);
        contentPanel.add(panel, BorderLayout.CENTER);
        getContentPane().add(contentPanel);
    }

    void positionNearParent() {
        setSize(new Dimension(WIDTH, HEIGHT));
        // Example: with a parent at x 100 and width 1000, the left edge is 100 + 1000 - 260 - 12 =
        // 828. The top edge is the parent's bottom minus the height of 500 and 70 more.
        setLocation(parentFrame.getX() + parentFrame.getWidth() - this.getSize().width - 12,
                parentFrame.getY() + parentFrame.getHeight() - this.getSize().height - 70);
    }

    // this block is to ignore the system close button
    protected void processWindowEvent(WindowEvent e) {
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            return;
        }
        super.processWindowEvent(e);
    }

    public void setVisible(boolean show) {
        // Hiding is never blocked; only showing depends on allowVisible.
        if (show && !allowVisible) {
            return;
        }
        super.setVisible(show);
    }

    public void setAllowVisible(boolean allow) {
        allowVisible = allow;
    }

    public boolean isAllowVisible() {
        return allowVisible;
    }

    /** While the window shows, picking an entry first switches to the history selection tool. */
    boolean needsToolActivation() {
        return isVisible();
    }

}
