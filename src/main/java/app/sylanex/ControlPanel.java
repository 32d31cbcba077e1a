/*
 * A dockable panel that hosts one tool's settings panel and relays its changes to registered
 * listeners. The put methods wrap a keyed value in a ControlEvent and call each listener's
 * onChanged, while fireOpened, fireClosed and fireApplied announce open, close and accept. The
 * panel shows only while it has content, and setSlideOpen slides it in through a SlideAnimator
 * whose step count follows the effects setting. Positions are saved through the dialog when one is
 * set, and to the app settings otherwise.
 */
package app.sylanex;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.JPanel;

import app.core.AppWindow;
import app.core.StringResources;
import app.drill.Drill;
import app.fontchooser.DockablePanel;
import R.ToolPanel;
import py3d.MainView;
import texttemplate.Tool;

public class ControlPanel extends DockablePanel
{private static String titleText="Control";
 ControlDialog dialog=null;
 private Tool tool=null;
 /**
  * Listeners are notified in registration order, and one that is added twice is notified twice.
  */
 private Vector listeners=new Vector();  
 private Point lastLocation=new Point(12,70);

 MainView mainWindow;
 private Drill model;
 /**
  * Created during field initialisation, and reads effectsEnabled and mainWindow only when slide is
  * called.
  */
 private SlideAnimator slider=new SlideAnimator(this);
 boolean effectsEnabled=true; 
 
 public ControlPanel() 
 {try
   {init();
   }catch(Exception e)
    {e.printStackTrace();
    }
 }
 
 public ControlPanel(MainView mainWindow,Drill model,AppWindow context)
 {super(titleText,DockablePanel.defaultRaised,context);
  try
   {this.model=model;
    this.mainWindow=mainWindow;
    enableEvents(AWTEvent.MOUSE_MOTION_EVENT_MASK);
    // Reads the effects flag before init installs the settings listener that keeps the flag
    // current.
    refreshEffects();
    setBackground(context.getDisplayHelper().getBackgroundColor());
    init();            
    setTitle(StringResources.getString("controlPanel.ControlPanel.1"));
    // Starts hidden; setVisible shows the panel only after attachTo has given it content.
    setVisible(false);
   }catch(Exception e) 
    {e.printStackTrace();
    }
 }
  
 final void refreshEffects()
 {effectsEnabled=getApp().getAppSettings().getDisplayBool
    ("Effects",true);
 }
 
 private void init()
 {setSize(new Dimension(80,80));
  setOrientation(1);
  // Listen for settings changes to refresh the effects flag.
  getApp().getAppSettings().getPrefs().addSettingsListener
   (new ControlPanelPropertyListener(this));
 }
 
 /**
  * Attaches a given tool panel whose settings belong to a given tool.
  */
 public void attachTo(ToolPanel panel,Tool tool)
 {this.tool=tool;
  Dimension toolPanelSize=panel.getSize();
  // Adds getPanelSize() plus 4 to the height and 4 to the width, e.g. a 100x60 panel with
  // getPanelSize() of 14 gives 104x78.
  toolPanelSize.height+=getPanelSize()+4;
  toolPanelSize.width+=4;
  this.setSize(toolPanelSize);
  this.setContentPanel(panel);
 }
 
 public String commandName()
 {return ((ToolPanel)getContentPanel()).commandName();
 }
 
 public void clearContent()
 {setContentPanel((JPanel)null);
 }
 
 @Override
 public void setVisible(boolean state)
 {super.setVisible(state && hasContentPanel());
 }
 
 public void setSlideOpen(boolean open)
 {if(!hasContentPanel()) return;
  // Fire the appropriate event whether the panel is opening or closing.
  slider.slide(open);
  // Listeners hear onOpen or onClose only after the slide has started or the panel has been
  // hidden.
  if(open) fireOpened();
  else fireClosed();
 }

 @Override
 public void onUnplaced()
 {if(dialog==null) this.setLocation(5,20);
  else dialog.alignTopRight(); 
 }

 @Override
 public void savePosition()
 {if(dialog==null)
   {lastLocation=this.getLocation();
    getApp().getAppSettings().setPanelPosition(titleText,lastLocation);
   }else 
   {dialog.saveLocation();
   }
  
 }

 @Override
 public void applySavedPosition(Rectangle defaultBounds)
 {if(dialog==null)
   {super.applySavedPosition(defaultBounds);
    lastLocation=this.getLocation();
   }else 
   {dialog.restoreLocation(null);
   }
 }
 
 /**
  * These return the constructor's arguments, which are null for a panel built with the no-argument
  * constructor.
  */
 public Frame getMainFrame(){return mainWindow.getFrame();}
 public MainView getMainWindow(){return mainWindow;}
 public Drill getModel(){return model;}
 public Tool getTool(){return tool;}
 /**
  * Escape on AcceptButton ends up here and cancels the active tool through the tool bar.
  */
 public void cancelTool(){mainWindow.getToolBar().cancel();}
 public void setStatus(String txt){getApp().getHelpTracker().setActiveTool(txt);}
  
 public synchronized void addListener(ControlListener l)
 {listeners.addElement(l);
 }
  
 public synchronized void removeListener(ControlListener l)
 {listeners.removeElement(l);
 }
  
 public void fireOpened()
 {ControlEvent e=new ControlEvent(this);
  for(int i=0;i<listeners.size();i++)
   {ControlListener l=(ControlListener)listeners.elementAt(i);
    l.onOpen(e);
   }
 }
  
 public void fireClosed()
 {ControlEvent e=new ControlEvent(this);
  for(int i=0;i<listeners.size();i++)
   {ControlListener l=(ControlListener)listeners.elementAt(i);
    l.onClose(e);
   }
 }
  
 /**
  * The accept notice reaches listeners through onReset.
  */
 public void fireApplied()
 {ControlEvent e=new ControlEvent(this);
  for(int i=0;i<listeners.size();i++)
   {ControlListener l=(ControlListener)listeners.elementAt(i);
    l.onReset(e);
   }
 }

 public void putInt(String key,int value)
 {ControlEvent e=new ControlEvent(this,key,value);
  fireEvent(e);
 }

 public void putFloat(String key,float value)
 {ControlEvent e=new ControlEvent(this,key,value);
  fireEvent(e);
 }

 public void putBoolean(String key,boolean value)
 {ControlEvent e=new ControlEvent(this,key,value);
  fireEvent(e);
 }

 public void putString(String key,String value)
 {ControlEvent e=new ControlEvent(this,key,value);
  fireEvent(e);
 }

 public void putObject(String key,Object value)
 {ControlEvent e=new ControlEvent(this,key,value);
  fireEvent(e);
 }

 /**
  * A reset publishes 0, so listeners see it as an ordinary onChanged event.
  */
 public void resetInt(String key){putInt(key,0);}

 /**
  * Listeners are called one after another on the calling thread.
  */
 public void fireEvent(ControlEvent e)
 {for(int i=0;i<listeners.size();i++)
   {ControlListener l=(ControlListener)listeners.elementAt(i);
    l.onChanged(e);
   }
  
 }
  
}
