/*
 * Transparent overlay above the stage view that shades a stride zone, briefly shows undo and redo
 * names, and holds a narrow toggle button on its west side. The zone is the union of circles
 * around each selected point, with diameters derived from the stride range, the drill's maximum
 * stride and the view zoom. updateZone rebuilds it when the drill begins an update, when the view
 * updates, or when setStride or setZoneVisible change it. Settings changes reload the color, the
 * alpha and the button visibility.
 */
package stage;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

import app.core.AppWindow;
import app.core.LicenseChecker;
import app.drill.Drill;
import app.graph.HighlightList;
import app.graph.StageView;
import app.settings.AppConstants;
import app.view.EventBus;
import layout.AlignedFlowLayout;
import py3d.MainView;

// Transparent overlay panel painting the stride zone and undo/redo hints
public class StridePanel extends JPanel {
   private StageWindowPanel mapPanel;
   private AppWindow settings;
   /**
    * Only the absolute difference of these sets the circle size, and endStride also becomes the
    * selected index of the temporary list.
    */
   private int startStride, endStride;
   private StageView mapView;
   private Area zoneArea=new Area();
   private Drill drill;

   private boolean zoneVisible = true;
   private Color zoneColor = AppConstants.LIGHT_GRAY;
   private float zoneAlpha = 0.3f; // 0-1

   final JButton toggleButton = new JButton();
   private final BorderLayout borderLayout = new BorderLayout();
   private final JPanel buttonPanel = new JPanel();
   private final AlignedFlowLayout flowLayout = new AlignedFlowLayout();

    private boolean mideTorEnabled=true;
    private boolean buttonAllowed=true;

    Tooltip tooltip=new Tooltip(this);
    private Font font=new Font("Dialog",Font.BOLD,18);

    public StridePanel(){
	try{
	    initLayout();
	}
	catch(Exception e){
	    e.printStackTrace();
	}
    }

   /**
    * The fields must be assigned before registerListeners, which reads drill, mapView and
    * settings.
    */
   public StridePanel(StageWindowPanel mapPanel, AppWindow settings,StageView mapView, Drill drill, MainView view){
      try{
	  this.mapPanel=mapPanel;
	  this.settings=settings;
	  this.mapView=mapView;
	  this.drill=drill;
	  registerListeners(view);
	  initLayout();
          toggleButton.setIcon(new ImageIcon(settings.getAppPaths().getResource("prodSheetButton.png")));
	  toggleButton.setVisible(false);
	  refreshSettings();
      }
      catch(Exception e){
	e.printStackTrace();
      }
   }
    
    private void registerListeners(MainView view){
	drill.addListener(new StrideUpdateListener(this));
	mapView.addListener(new ZoneRefreshListener(this));
	settings.getAppSettings().getPrefs().addSettingsListener(new SettingsRefreshListener(this));
	settings.getUndoManager().addListener(new TooltipListener(this));
	view.getStatusBar().addListener(new EnableListener(this));
    }

    // load zone color, transparency and button visibility from settings
    final void refreshSettings(){
        zoneColor = settings.getAppSettings().getDisplayColor("StrideZoneColor",AppConstants.LIGHT_GRAY); 
	// convert percentage to ratio
        zoneAlpha = settings.getAppSettings().getDisplayInt("StrideZoneTransparency",30)/100.0f; 
	mideTorEnabled=settings.getAppSettings().getDisplayBool("MideTor",true);
	// The button shows only if it is allowed, enabled in settings, and the session lacks the basic
	// product flag.
	toggleButton.setVisible(buttonAllowed && mideTorEnabled && !settings.getSessionState().hasProductFlag(LicenseChecker.productBasic));
    }

   private void initLayout(){
      setLayout(borderLayout);
      setOpaque(false);
      buttonPanel.setOpaque(false);
      buttonPanel.setLayout(flowLayout);
      flowLayout.setAlignment(FlowLayout.CENTER);
      flowLayout.setHgap(0);
      flowLayout.setVgap(0);

      toggleButton.addMouseListener(new StrideEnterListener(this));
      toggleButton.setFocusable(false);
      toggleButton.setFocusPainted(false);
      toggleButton.setPreferredSize(new Dimension(16,200));

      buttonPanel.add(toggleButton);
      add(buttonPanel,BorderLayout.WEST);
   }

    @Override
    public void paint(Graphics gBrush){
      super.paint(gBrush);
      if(zoneVisible){
	Graphics2D g2 = (Graphics2D)gBrush;
	gBrush.setColor(zoneColor);
	// The zone is drawn with the configured alpha, then the composite is reset to opaque so the
	// tooltip box and text paint at full strength.
	g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, zoneAlpha));
	g2.fill(zoneArea);
	g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));
      }

      // show tooltip
	String text = tooltip.getText();

	if(text != null){
	    gBrush.setFont(font);
	    FontMetrics fm = gBrush.getFontMetrics();
	    int width = fm.stringWidth(text);
	    // The text is centred horizontally, and ypos is the baseline; the white box runs from 20
	    // px above it to 10 px below, with 10 px of padding on each side.
	    int xpos = getWidth()/2 - width/2;
	    int ypos = getHeight()/2;

	    gBrush.setColor(Color.white);
	    gBrush.fillRect(xpos-10,ypos-20,width+20,30);
	    gBrush.setColor(Color.black);
	    gBrush.drawString(text, xpos, ypos);
	}
    }

   final void updateZone(){
      // Resetting first means a hidden zone or an empty selection leaves nothing to fill.
      zoneArea.reset();

      if(!zoneVisible)
          return;
        
      // This works on a copy of the view's selection, marked quiet and invisible, rather than on
      // mapView.selected itself.
      HighlightList buffer=new HighlightList(mapView);
      buffer.setQuiet(true);
      buffer.setVisible(false);
      buffer.copyFrom(mapView.selected);
      buffer.setSelectedIndex(endStride);
      EventBus eventBus=mapView.viewport;

      // calculate screen diameter from strides
      int dist=Math.abs(startStride-endStride);
      // The diameter in pixels is maxStrideInches × distance / 36 × zoom × 2; for example, 30
      // inches, a distance of 3 and zoom 1 give 30·3/36·1·2 = 5.
      int inches = Math.round(drill.maxStrideInches*dist/36.0f*eventBus.zoom*2f);

      // add a circle around each point to the stride zone
      for(int i=0;i<buffer.size(); i++)
      {
	// The screen point is copied so that translating it to the corner does not move the point held
	// by the list entry.
	Point center=new Point(buffer.get(i).getScreenPoint(eventBus));
	center.translate(-inches/2,-inches/2); // shift to the circle's top-left corner
      	Dimension dim=new Dimension(inches,inches);
	Ellipse2D c=new Ellipse2D.Float(center.x,center.y,dim.width,dim.height);
	Area a = new Area(c);
	zoneArea.add(a);
      }
   }

   public void setStride(int start, int end){
      startStride=start;
      endStride=end;
      updateZone();
   }

   public void setZoneVisible(boolean v){
      if(zoneVisible==v) return; // already visible/invisible
      zoneVisible=v;
      // The zone is rebuilt before the repaint; hiding it leaves the area empty after the reset.
      updateZone();
      repaint();
   }

   void forwardMouse(final MouseEvent evt){
	      // This does nothing while the button is disabled, which EnableListener sets while the
	      // status bar control is open.
	      if(!toggleButton.isEnabled()) return;
      	      // The mouse-entered event is handed to the stage panel's wheel dispatch.
      	      mapPanel.fireWheeled(evt);
    }

    public void setButtonAllowed(boolean allowed){
	// While the button is disabled the call is ignored and buttonAllowed keeps its prior value;
	// unlike refreshSettings, it skips the product flag check.
	if(!toggleButton.isEnabled()) return;
	buttonAllowed=allowed;
	toggleButton.setVisible(buttonAllowed && mideTorEnabled);
    }

}
