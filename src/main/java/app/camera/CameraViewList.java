/*
 * Builds and holds the display's four cameras, sky, ground, helmet and blimp, each a CameraView
 * with its own orbit limits. The sky view uses the application's main camera and the others use
 * clones of it. addViews must run before the other methods, since they use the four named fields.
 * The list routes cursor hits, selection, shadow and name settings to the views, and turns
 * performer labels and hides them depending on which view sees them.
 */
package app.camera;

import app.coords.Messages;

import com.jme3.input.MouseInput;
import com.jme3.input.controls.MouseButtonTrigger;
import com.jme3.input.controls.Trigger;
import com.jme3.math.Vector2f;
import com.jme3.math.Vector3f;
import com.jme3.renderer.Camera;
import com.jme3.scene.Spatial;

import java.util.Iterator;
import java.util.Vector;

/**
 * Extension of Vector that contains CameraView's.
 */

public class CameraViewList extends Vector<CameraView> {
  private AppConfig app;

  /**
   * These four views are also list elements; the fields give named access and are null until
   * addViews runs.
   */
  CameraView skyView;
  HelmetCamera helmetView;
  GroundCamera groundView;
  CameraView blimpView;

  public CameraViewList(AppConfig App) {
    super();
    app = App;
  }

  /**
   * Uses the main camera itself rather than a clone, so its name and frustum change for the whole
   * application. The aspect ratio comes from the camera's pixel size: 800x600 gives 1.333. The
   * vertical limit just under π/2 keeps the orbit short of straight overhead.
   */
  private void addSkyView(Spatial target) {
    Camera camera = app.getCamera();
    camera.lookAt(camera.getLocation(), new Vector3f(0, 0, 0));
    camera.setName("Sky"); //$NON-NLS-1$
    camera.setFrustumPerspective(45f,
        (float) camera.getWidth() / camera.getHeight(),
        .2f, 1000);

    skyView = new CameraView(app, camera, target, Messages.getString("realView.RVCameraList.1")); //$NON-NLS-1$
    skyView.registerWithInput(app.getInputManager());
    skyView.setMinDistance(1.0F);
    skyView.setMaxDistance(150f);
    skyView.setMaxVerticalRotation(((float) Math.PI) / 2 - .001f);
    skyView.setMinVerticalRotation(.01F);
    skyView.setInvertVerticalAxis(true);
    skyView.setDefaultDistance(70);
    skyView.setLookAtOffset(new Vector3f(0, 1.725F,
        0));
    skyView.setDefaultHorizontalRotation(((float) Math.PI) / 2);
    skyView.setDefaultVerticalRotation((float) Math.PI / 4);
    skyView
        .setToggleRotationTrigger(new Trigger[] { new MouseButtonTrigger(
            MouseInput.BUTTON_LEFT) });
    skyView.setZoomSensitivity(0.5F);
    // Saves the starting pose, so it must follow the defaults set above.
    skyView.storeState();
    add(skyView);
  }

  private void addHelmetView(Spatial target) {
    Camera camera = app.getCamera().clone();
    camera.setFrustumPerspective(45f,
        (float) camera.getWidth() / camera.getHeight(),
        .2f, 300);
    camera.setLocation(new Vector3f(0, 0, 10));
    camera.setName("Helmet"); //$NON-NLS-1$
    camera.lookAt(camera.getLocation(), new Vector3f(0, 0, 0));

    // Constructing the new view deletes the shared chase-camera mapping names, which strips the
    // sky view as well. enableInput right after gives the sky view its bindings back.
    skyView.removeInputMappings();
    helmetView = new HelmetCamera(app, camera, target);
    skyView.enableInput();
    helmetView.setLookAtOffset(new Vector3f(0, 1.89F, 0));
    // Minimum and maximum distance 0 put the camera at the look-at point, 1.89 above the target.
    helmetView.setMinDistance(0);
    helmetView.setMaxDistance(0);
    helmetView.setMaxVerticalRotation(((float) Math.PI) / 2 - .001f);
    helmetView.setMinVerticalRotation(.01F);
    helmetView.setDefaultDistance(0);
    helmetView.setDefaultHorizontalRotation(-(float) Math.PI / 2);
    helmetView.setDefaultVerticalRotation((float) Math.PI / 16);
    // Trailing lets the camera swing behind the target as the target moves.
    helmetView.setTrailingEnabled(true);
    helmetView.setZoomSensitivity(0.5F);
    helmetView.storeState();
    add(helmetView);
  }

  private void addGroundView(Spatial target) {
    Camera camera = app.getCamera().clone();
    camera.setFrustumPerspective(45f,
        (float) camera.getWidth() / camera.getHeight(),
        1, 300);
    camera.setLocation(new Vector3f(0, 0, 10));
    camera.setName("Ground"); //$NON-NLS-1$
    camera.lookAt(camera.getLocation(), new Vector3f(0, 0, 0));

    skyView.removeInputMappings();
    groundView = new GroundCamera(app, camera, target);
    skyView.enableInput();
    groundView.setLookAtOffset(new Vector3f(0, 1.75F,
        0));
    groundView.setMinDistance(2.0F);
    groundView.setMaxDistance(10f);
    groundView.setMaxVerticalRotation(((float) Math.PI) / 2 - .001f);
    groundView.setMinVerticalRotation(.01F);
    groundView.setDefaultDistance(7);
    groundView.setDefaultHorizontalRotation(((float) Math.PI) / 2);
    groundView.setDefaultVerticalRotation((float) Math.PI / 16);
    groundView.setTrailingEnabled(true);
    groundView.setZoomSensitivity(0.5F);
    groundView.storeState();
    add(groundView);
  }

  private void addBlimpView(Spatial target) {
    Camera camera = app.getCamera().clone();
    camera.setFrustumPerspective(45f,
        (float) camera.getWidth() / camera.getHeight(), 1,
        500);
    camera.setLocation(new Vector3f(0, 0, 10));
    camera.setName("Blimp"); //$NON-NLS-1$
    camera.lookAt(camera.getLocation(), new Vector3f(0, 0, 0));

    skyView.removeInputMappings();
    blimpView = new CameraView(app, camera, target, Messages.getString("realView.RVCameraList.5")); //$NON-NLS-1$
    skyView.enableInput();
    blimpView.setMinDistance(30F);
    blimpView.setMaxDistance(100F);
    blimpView.setMaxVerticalRotation(((float) Math.PI) / 2 - .001f);
    // Equal minimum and maximum tilt pin the blimp camera just short of straight down; only
    // distance and heading can change.
    blimpView.setMinVerticalRotation(((float) Math.PI) / 2 - .001f);
    blimpView.setDefaultDistance(75);
    blimpView.setDefaultHorizontalRotation(((float) Math.PI) / 2);
    blimpView.setDefaultVerticalRotation(((float) Math.PI) / 2 - .001f);
    blimpView.setZoomSensitivity(0.5F);
    blimpView.storeState();
    add(blimpView);
  }

  /**
   * Checks ground, then helmet, then sky. Ground and helmet need the label within 15 units of
   * their camera, and sky within 40. The blimp view is not considered.
   */
  private boolean isNearTarget(ViewLabel label) {

    if (groundView.isActive()
        && (label.distanceTo(groundView.getLocation()) < 15)) {
      return true;
    }
    if (helmetView.isActive()
        && (label.distanceTo(helmetView.getLocation()) < 15)) {
      return true;
    }
    if (skyView.isActive() && (label.distanceTo(skyView.getLocation()) < 40)) {
      return true;
    }
    return false;
  }

  /**
   * Sky must come first because the other three calls use its input methods. Ground and helmet
   * follow the same spatial as sky, while the blimp follows its own.
   */
  void addViews(Spatial sky, Spatial blimp) {
    addSkyView(sky);
    addGroundView(sky);
    addHelmetView(sky);
    addBlimpView(blimp);
  }

  CameraView getViewAtCursor() {
    Vector2f mousePos = app.getInputManager().getCursorPosition();
    return getViewAt(mousePos);
  }

  /**
   * Returns the first active view in list order whose rectangle holds the point, so where
   * rectangles overlap, the order set by moveToFront decides. Returns null if none holds it.
   */
  CameraView getViewAt(Vector2f mousePos) {
    Iterator<CameraView> itr = iterator();
    while (itr.hasNext()) {
      CameraView cv = itr.next();
      if (!cv.isActive()) {
        continue;
      }
      if (cv.containsPoint(mousePos)) {
        return cv;
      }
    }
    return null;
  }

  /**
   * Adds a performer to the crowd the views watch: its level of detail is set from the nearest
   * view that sees it.
   */
  public void addPerformer(RVPerformer performer, boolean fadeAway) {
    // The views are not consulted here; the performer's updateLod does the work.
    performer.updateLod(fadeAway);
  }

  /**
   * Matching ignores case, and the first hit wins; returns null when none matches.
   */
  public CameraView getViewByName(String cameraName) {
    Iterator<CameraView> itr = iterator();
    while (itr.hasNext()) {
      CameraView cv = itr.next();
      if (cv.hasName(cameraName)) {
        return cv;
      }
    }
    return null;
  }

  /**
   * Stops at the first moved view, so views later in the list keep their old lastLocation until a
   * later call reaches them.
   */
  boolean anyViewMoved() {
    Iterator<CameraView> itr = iterator();
    while (itr.hasNext()) {
      CameraView cv = itr.next();
      if (!cv.isActive()) {
        continue;
      }
      if (cv.hasMoved()) {
        return true;
      }
    }
    return false;
  }

  /**
   * Swaps rather than shifts: moving C in [A, B, C, D] gives [C, B, A, D]. A view not in the list
   * leaves it unchanged.
   */
  void moveToFront(CameraView currentView) {
    for (int i = 0; i < size(); i++) {
      if (elementAt(i) != currentView) {
        continue;
      }
      CameraView zero = elementAt(0);
      setElementAt(currentView, 0);
      setElementAt(zero, i);
      return;
    }
  }

  void updateAll(boolean animated) {
    Iterator<CameraView> itr = iterator();
    while (itr.hasNext()) {
      CameraView cv = itr.next();
      cv.update(animated);
    }
  }

  /**
   * Calls setActive on every view, which tears down each one that is active.
   */
  void setAllActive(boolean animated) {
    Iterator<CameraView> itr = iterator();
    while (itr.hasNext()) {
      CameraView cv = itr.next();
      cv.setActive(animated);
    }
  }

  /**
   * Hides the label when level of detail is off. Otherwise the label is used without a null check.
   * The angle comes from the first of ground and helmet whose frustum holds the performer, falling
   * back to the sky view. Visibility comes from isNearTarget.
   */
  void chooseTarget(RVPerformer observer, boolean animated) {
    ViewLabel label = observer.getAttachment();
    if (!observer.isLodEnabled()) {
      if (label != null) {
        label.setVisible(false, animated);
      }
      return;
    }
    if (groundView.isVisible(observer.getSpatial().getWorldBound())) {
      label.setAngle(groundView.getHorizontalRotation());
    } else if (helmetView.isVisible(observer.getSpatial().getWorldBound())) {
      label.setAngle(helmetView.getHorizontalRotation());
    } else {
      label.setAngle(skyView.getHorizontalRotation());
    }
    label.setVisible(isNearTarget(label), animated);
  }

  void setAllShadows(boolean enabled) {
    Iterator<CameraView> itr = iterator();
    while (itr.hasNext()) {
      CameraView cv = itr.next();
      cv.setShadows(enabled);
    }
  }

  /**
   * The sky view is left out and keeps its own target.
   */
  void refreshTargets(RVPerformer origRVP) {
    helmetView.refreshSelection(origRVP);
    groundView.refreshSelection(origRVP);
    blimpView.refreshSelection(origRVP);
  }
  public void selectTarget(RVPerformer origRVP, boolean animated) {
    helmetView.select(origRVP, animated);
    groundView.select(origRVP, animated);
    blimpView.select(origRVP, animated);
  }

  void setAllShowNames(boolean enabled) {
    Iterator<CameraView> itr = iterator();
    while (itr.hasNext()) {
      CameraView cv = itr.next();

      cv.setShowName(enabled);
    }
  }

  /**
   * The sky view's tilt rounded to whole degrees: π/4 radians gives 45.
   */
  public int getTiltDegrees() {
    float tilt = skyView.getVerticalRotation();
    return (int) Math.round(Math.toDegrees(tilt));
  }
}
