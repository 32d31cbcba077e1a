/*
 * Builds a small fixed-size accept button that, when given a control panel, becomes the default
 * button of that panel's root pane and binds Escape to cancel. Clicks reach onAccept through
 * AcceptActionListener and Escape reaches onCancel through EscapeAction. Both do nothing without a
 * control panel.
 */
package app.sylanex;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

import app.core.StringResources;
import app.widgets.AntialiasedButton;

public class AcceptButton extends AntialiasedButton
{private ControlPanel controlPanel;
 
 public AcceptButton()
 {super();
  try
  {init();
  }catch(Exception e) 
   {e.printStackTrace();
   }
 }
 
 /**
  * controlPanel must be set before configure runs, because configure reaches the panel's root
  * pane; the no-argument constructor skips configure entirely.
  */
 public AcceptButton(ControlPanel parent)
 {super();
  try
  {controlPanel=parent;
   init();
   configure();
  }catch(Exception e) 
   {e.printStackTrace();
   }
 }

 private void init()
 {setText(StringResources.getString("common.Accept"));
  setFont(new Font("Dialog", Font.PLAIN, 10));
  setFixedWidth(80);   
  setFocusable(false);   
  setDefaultCapable(true);
 }

 /**
  * Sets the help status to Accept, then notifies listeners through fireApplied, which calls their
  * onReset.
  */
 final void onAccept()
 {if(controlPanel==null) return;
  controlPanel.setStatus("Accept");
  controlPanel.fireApplied();
 }
  
 /**
  * Cancel calls the owner's cancelTool, which cancels the tool bar's tool.
  */
 final void onCancel()
 {if(controlPanel==null) return;
  controlPanel.cancelTool();
 }

 public void setFixedWidth(int w){setSizes(new Dimension(w,18));}
 
 public void setSizes(Dimension d)
 {setMaximumSize(d);
  setMinimumSize(d);
  setPreferredSize(d);
 }
 
 public void configure()
 {setDefaultCapable(true);
  controlPanel.getRootPane().setDefaultButton(this);
  addActionListener(new AcceptActionListener(this));
  
  // Add 'escape' key stroke.
  KeyStroke escapeKey=KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0,false);
  Action escape=new EscapeAction(this);
  // WHEN_IN_FOCUSED_WINDOW lets Escape fire wherever focus sits in the window; the ESCAPE key in
  // the input map must match the one used in the action map.
  controlPanel.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKey,"ESCAPE");
  controlPanel.getRootPane().getActionMap().put("ESCAPE",escape);  
 }

}
