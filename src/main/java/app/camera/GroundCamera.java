/*
 * Camera view whose title comes from the localized message table and which enables object
 * selection.
 */
package app.camera;

import app.i18n.Messages;
import com.jme3.renderer.Camera;
import com.jme3.scene.Spatial;

public class GroundCamera extends CameraView {
  public GroundCamera(AppConfig win, Camera cam, Spatial target) {	
	super(win, cam, target, Messages.getString("realView.RVGroundCamera.0")); //$NON-NLS-1$
	hasSelection = true            ;
  }
}
