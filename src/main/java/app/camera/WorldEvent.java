package app.camera;

import java.util.EventObject;

/**
 * @class WorldEvent
 * @description Event carrying an optional payload.
 */
public class WorldEvent extends EventObject {
  /**
	 * Constructor
	 * @param source
	 */
  public WorldEvent(Object source) {
		super(source);
	}

  /**
   * @brief Payload data of the event.
   */
  Object payload; 

  /**
   * @brief Returns the payload data for the event. 
   * @return the payload of this event. 
   */
  public Object getPayload() { 
    return payload; 
  } 

} /*** EOF ***/
