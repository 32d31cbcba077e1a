/*
 * Camera view that, after the base update, turns the camera with the target or with a selected
 * object's heading.
 */
package app.camera;

import app.i18n.Messages;
import com.jme3.math.Quaternion;
import com.jme3.math.Vector3f;
import com.jme3.renderer.Camera;
import com.jme3.scene.Spatial;

/*
 *  Helmet Camera
 */
public class HelmetCamera extends CameraView {
 public HelmetCamera(AppConfig win, Camera cam, Spatial target) {
     super(win, cam, target, Messages.getString("realView.RVHelmetCamera.0")); //$NON-NLS-1$
     hasSelection = true            ;
}

  @Override
  protected void updateCamera(float tpf) {
    super.updateCamera(tpf);
    
    // Without a selection the camera copies the target's world rotation.
    if (selected == null) {
      cam.setRotation(target.getWorldRotation());
    }
    else {
      Quaternion q = new Quaternion(0,0,0,0);
      // A selection with zero speed falls back to the target's rotation; a moving one yields a
      // pure yaw of its heading about the vertical axis.
      if ( selected.getSpeed() == 0)
    	  q  = target.getWorldRotation();
      else
          q.fromAngleAxis(selected.getHeading(), Vector3f.UNIT_Y);
      cam.setRotation(q);
    }
  }  
}
