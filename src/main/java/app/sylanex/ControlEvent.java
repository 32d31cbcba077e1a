/*
 * Carries one keyed value of a single type from a control panel to its listeners. Each typed
 * constructor sets the key and its matching field, and leaves the other fields at false, 0 or
 * null.
 */
package app.sylanex;

import java.util.EventObject;

public class ControlEvent extends EventObject 
{String key=null;
 boolean boolValue=false;
 int intValue=0;
 float floatValue=0;
 String stringValue=null;
 Object objectValue=null;
 
 /**
  * Used for open, close and apply notices, which carry no key and no value.
  */
 public ControlEvent(Object source)
 {super(source);
 }

 public ControlEvent(Object source,String key,int value)
 {this(source);
  this.key=key;
  this.intValue=value;
 }

 public ControlEvent(Object source,String key,float value)
 {this(source);
  this.key=key;
  this.floatValue=value;
 }

 public ControlEvent(Object source,String key,boolean value)
 {this(source);
  this.key=key;
  this.boolValue=value;
 }

 public ControlEvent(Object source,String key,String value)
 {this(source);
  this.key=key;
  this.stringValue=value;
 }

 public ControlEvent(Object source,String key,Object value)
 {this(source);
  this.key=key;
  this.objectValue=value;
 }

 public String getKey(){return key;}
 public int getIntValue(){return intValue;}
 public float getFloatValue(){return floatValue;}
 public String getStringValue(){return stringValue;}
 public Object getObjectValue(){return objectValue;}
 public boolean getBoolValue(){return boolValue;}
 /**
  * The cast throws ClassCastException if the event's source is not a ControlPanel.
  */
 public ControlPanel getControlPanel(){return (ControlPanel)getSource();}
}
