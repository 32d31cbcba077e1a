package app.sylanex;

import java.util.EventListener;

/**
 * Callbacks are empty, so subclasses override only the notices they need.
 */
public class ControlListener implements EventListener 
{
  public void onChanged(ControlEvent e){}
  public void onReset(ControlEvent e){}
  public void onOpen(ControlEvent e){}
  public void onClose(ControlEvent e){}
}
