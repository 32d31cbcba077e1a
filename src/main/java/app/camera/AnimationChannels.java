/*
 * Wraps a single animation channel, created on the AnimControl of an avatar's first model spatial,
 * so callers can add bones to it and play named animations. The constructor must run first.
 * release() clears the control's channels and drops both references, after which the other methods
 * cannot be used.
 */
package app.camera;

import com.jme3.animation.AnimChannel;
import com.jme3.animation.AnimControl;
import com.jme3.animation.LoopMode;
import com.jme3.scene.Spatial;
import config.FileUtils;
import lombok.SneakyThrows;

/**
 * Animation channels of an Avatar's model spatials.
 */ 
class AnimationChannels { 

  @SneakyThrows
  AnimationChannels(Avatar owner, Spatial[] modelSpatialArray) { 
    this.owner = owner; 
    channels = new AnimChannel[1]; 
    controls = new AnimControl[1]; 
    blend = false;
    for (int i = 0; i < 1; i++) { 
      Spatial  model = modelSpatialArray[i];
      AnimControl control = model.getControl(AnimControl.class); 
      // A model without an AnimControl stops construction; @SneakyThrows lets this checked
      // exception leave the constructor undeclared.
      if (control == null) { 
        throw new Exception("Unable to get an AnimControl with model " + model.getName()); 
      } 
      controls[i] = control; 
      channels[i] = control.createChannel(); 
    } 
  } 

  void addFromRoot(String bodyPart) {
    for (AnimChannel channel : channels) { 
      channel.addFromRootBone(bodyPart); 
    } 
  } 

  void addToRoot(String bodyPart) {
    for (AnimChannel channel : channels) { 
      channel.addToRootBone(bodyPart);;
    } 
  } 

  /**
   * The meaning of speed depends on the mode. For blend titles it becomes the blend time, floored
   * at 0.1, and the loop mode is not set. Otherwise a positive value is the wanted duration, so a
   * 2-second animation with speed 4 plays at channel speed 0.5. A value of -1 means normal speed
   * 1, and any other value leaves the channel speed unchanged.
   */
  void playAnimation(int slot, String animationTitle, float speed, LoopMode mode) {
    blend = FileUtils.isOfType(animationTitle,"blend");
    
    AnimChannel channel = channels[0]; 
    if (blend) {
      channel.setAnim(animationTitle, Math.max(speed, 0.1f));
    } 
    else { 
      channel.setAnim(animationTitle, 0.1f);
      if (speed == -1.0f) {
        channel.setSpeed(1);
      }
      if (speed > 0) {
        channel.setSpeed(channel.getAnimMaxTime()/speed);
      } 
      channel.setLoopMode(mode);
    } 
  } 

  void release() { 
    for (int i = 0; i < 1; i++) { 
      channels[i] = null; 
      controls[i].clearChannels(); 
      controls[i] = null;
    } 
  }

  /**
   * Is animation to be blended? 
   */  
  private boolean blend;

  /**
   * @brief Installed animation channels. 
   */
  private final AnimChannel[] channels; 

  /**
   * @brief Controls used for animation. 
   */
  private final AnimControl[] controls;	

  /**
   * @brief Owning class for AnimationChannels
   */
  final Avatar owner;
} /*** EOF ***/
