package app.camera;

/**
 * @class WorldListener
 * @description Listener with empty default handlers for world events.
 */
public class WorldListener {

  public void onChange(KeyEventSpec changed) { }
  public void onLoaded(WorldStatus status)   { }
	public void onReset()                      { }
  public void onStatus(WorldStatus status)   { }
  public void onReady(WorldStatus status)    { }

  public void onEventStart(WorldEvent event) {}
  public void onEventEnd(WorldEvent event)   {}
  public void onEventTick(WorldEvent event)  {}
  public void onEventLoad(WorldEvent event)  {}
  public void onEventStop(WorldEvent event)  {}
  public void onEventPause(WorldEvent event) {}

} // end
/* END */
