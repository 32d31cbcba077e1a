/*
 * A chase camera that owns one rectangle of the canvas: it renders the scene through its own
 * camera there, outlines the rectangle with four green lines and places a text label at its top
 * edge. setViewport must run first: it records the rectangle, attaches the viewport through
 * ViewportHolder and builds the label and borders, and isActive means that viewport is attached.
 * Selecting a performer moves this control onto the performer's spatial so the camera follows it,
 * and update redraws the label and borders. captureState and setState keep one saved pose.
 */
package app.camera;

import app.coords.Messages;

import com.jme3.bounding.BoundingVolume;
import com.jme3.font.BitmapFont;
import com.jme3.font.BitmapText;
import com.jme3.input.ChaseCamera;
import com.jme3.input.MouseInput;
import com.jme3.input.controls.MouseButtonTrigger;
import com.jme3.input.controls.Trigger;
import com.jme3.material.Material;
import com.jme3.math.ColorRGBA;
import com.jme3.math.Vector2f;
import com.jme3.math.Vector3f;
import com.jme3.renderer.Camera;
import com.jme3.renderer.Camera.FrustumIntersect;
import com.jme3.renderer.queue.RenderQueue.Bucket;
import com.jme3.renderer.queue.RenderQueue.ShadowMode;
import com.jme3.scene.Geometry;
import com.jme3.scene.Spatial;
import com.jme3.scene.Spatial.CullHint;
import com.jme3.scene.shape.Line;

import javax.swing.JPanel;

public class CameraView extends ChaseCamera {
  AppConfig app;

  /**
   * Performer the camera follows; null when nothing is selected.
   */
  RVPerformer selected = null;
  /**
   * Camera position recorded by the last hasMoved call that reported movement; it starts at the
   * origin.
   */
  private Vector3f lastLocation = new Vector3f();
  private ViewportHolder viewportHolder = new ViewportHolder(this);

  private BitmapFont font = null;
  private BitmapText label = null;

  // Viewport bounds as fractions of the canvas, and the label's x position
  private float viewLeft, viewBottom, viewTop, viewRight, labelX;

  private Geometry topBorder, bottomBorder, rightBorder;
  private Geometry leftBorder = null;

  boolean hasSelection = false;

  /**
   * Last pose passed to setState. Null arguments are ignored, so this keeps the last non-null one.
   */
  private CameraState savedState = null;
  private String cameraName;

  // Attributes
  private boolean showName = true;
  private boolean showBorder = true;

  public CameraView(AppConfig App, Camera Cam, Spatial Target, String cameraName) {
    super(Cam, Target, App.getInputManager());
    app = App;
    this.cameraName = cameraName;
    initialize();
  }

  /**
   * The ChaseCamera constructor registers input mappings. Deleting them here leaves this camera
   * idle until enableInput registers again.
   */
  private void initialize() {
    removeInputMappings();
    setEnabled(true);
    setDragToRotate(true);
  }

  /**
   * The text depends on two fields. Without the selection flag, it shows only the camera name, or
   * nothing. With the flag but no performer, it shows a fixed message. Otherwise it shows the
   * performer's action key, state key and action label, and each optional part is added only when
   * non-empty. Placement: x is the viewport's left edge in pixels plus 4, so labelX 0.5 on an
   * 800-wide canvas gives 404, and y is the viewport's top edge. Without borders, the label is
   * centred horizontally at the canvas top.
   */
  private void updateLabel(boolean animated) {
    if (!hasSelection) {
      if (showName) {
        label.setText(cam.getName() + Messages.getString("realView.RVCamera.0")); //$NON-NLS-1$
      } else {
        label.setText(""); //$NON-NLS-1$
      }
    } else if (selected == null) {
      if (showName) {
        label.setText(cam.getName() + Messages.getString("realView.RVCamera.1")); //$NON-NLS-1$
      } else {
        label.setText(Messages.getString("realView.RVCamera.1")); //$NON-NLS-1$
      }
    } else {
      StringBuffer str;
      if (showName) {
        str = new StringBuffer(cam.getName() + Messages.getString("realView.RVCamera.2")); //$NON-NLS-1$
      } else {
        str = new StringBuffer(Messages.getString("realView.RVCamera.2")); //$NON-NLS-1$
      }
      String ostr = selected.getActionKey();
      if (ostr.length() > 0) {
        str.append(ostr + Messages.getString("realView.RVCamera.3")); //$NON-NLS-1$
      }
      str.append(Messages.getString("realView.RVCamera.4") + (selected.getStateKey())); //$NON-NLS-1$
      ostr = selected.getActionLabel();
      if (ostr.length() > 0) {
        str.append(Messages.getString("realView.RVCamera.5") + ostr); //$NON-NLS-1$
      }
      str.append(Messages.getString("realView.RVCamera.6")); //$NON-NLS-1$
      label.setText(str.toString());
    }
    float labelxbase = labelX * app.getCanvas().getWidth() + 4;
    float labelybase = viewTop * app.getCanvas().getHeight();
    if(!showBorder){
      labelxbase = app.getCanvas().getWidth()/2 - label.getLineWidth()/2;
      labelybase = app.getCanvas().getHeight();
    }

    app.moveSpatial(label, labelxbase, labelybase, 0,
        animated);
  }

  /**
   * Old borders are detached before new ones are built, so repeated calls do not stack lines, and
   * with showBorder off the view ends with no borders. Positions are viewport fractions times
   * canvas pixels: viewRight 0.5 on an 800-pixel canvas puts the right line at x = 400.
   */
  private void updateBorders(boolean animated) {
    float w = app.getCanvas().getWidth();
    float h = app.getCanvas().getHeight();
    
    float turn = 3;
    app.detachSpatial(app.overlayNode, leftBorder, animated);
    app.detachSpatial(app.overlayNode, rightBorder, animated);
    app.detachSpatial(app.overlayNode, bottomBorder, animated);
    app.detachSpatial(app.overlayNode, topBorder, animated);
    if(showBorder){
    Material mat = new Material(app.getAssetManager(),
        "Common/MatDefs/Misc/Unshaded.j3md"); //$NON-NLS-1$
    mat.setColor("Color", ColorRGBA.Green); //$NON-NLS-1$

    // Right border
    Line line;
    line = new Line(new Vector3f(viewRight * w, viewBottom * h, 0), new Vector3f(
        viewRight * w, viewTop * h, 0));
    line.setLineWidth(turn);
    rightBorder = new Geometry(cam.getName() + "Right Border", line); //$NON-NLS-1$
    rightBorder.setMaterial(mat);
    rightBorder.setCullHint(CullHint.Never);
    rightBorder.setShadowMode(ShadowMode.Receive);
    // The Gui bucket draws in screen pixels over the 3D scene, which is why the line ends are
    // pixel values.
    rightBorder.setQueueBucket(Bucket.Gui);
    app.attachSpatial(app.overlayNode, rightBorder, animated);

    // Left border
    line = new Line(new Vector3f(viewLeft * w, viewBottom * h, 0),
        new Vector3f(viewLeft * w, viewTop * h, 0));
    line.setLineWidth(turn);
    leftBorder = new Geometry(cam.getName() + "Left Border", line); //$NON-NLS-1$
    leftBorder.setMaterial(mat);
    leftBorder.setCullHint(CullHint.Never);
    leftBorder.setShadowMode(ShadowMode.Receive);
    leftBorder.setQueueBucket(Bucket.Gui);
    app.attachSpatial(app.overlayNode, leftBorder, animated);

    // Top border
    line = new Line(new Vector3f(viewRight * w, viewTop * h, 0), new Vector3f(
        viewLeft * w, viewTop * h, 0));
    line.setLineWidth(turn);
    topBorder = new Geometry(cam.getName() + "Top Border", line); //$NON-NLS-1$
    topBorder.setMaterial(mat);
    topBorder.setCullHint(CullHint.Never);
    topBorder.setShadowMode(ShadowMode.Receive);
    topBorder.setQueueBucket(Bucket.Gui);
    app.attachSpatial(app.overlayNode, topBorder, animated);

    // Bottom border
    line = new Line(new Vector3f(viewRight * w, viewBottom * h, 0),
        new Vector3f(viewLeft * w, viewBottom * h, 0));
    line.setLineWidth(turn);
    bottomBorder = new Geometry(cam.getName() + "Bottom Border", line); //$NON-NLS-1$
    bottomBorder.setMaterial(mat);
    bottomBorder.setCullHint(CullHint.Never);
    bottomBorder.setShadowMode(ShadowMode.Receive);
    bottomBorder.setQueueBucket(Bucket.Gui);
    app.attachSpatial(app.overlayNode, bottomBorder, animated);
    }
  }

  /**
   * The previous label is detached first, so a rebuild such as setShowName's leaves a single label
   * on the overlay. updateLabel reads the viewport fields, so setViewport sets them before calling
   * this.
   */
  private void createLabel(boolean animated) {
    app.detachSpatial(app.overlayNode, label, animated);

    font = app.getAssetManager().loadFont(
        "Interface/Fonts/Default.fnt"); //$NON-NLS-1$
    label = new BitmapText(font, false);
    label.setSize(15);
    label.setColor(ColorRGBA.White);

    app.attachSpatial(app.overlayNode, label, animated);
    updateLabel(animated);
  }

  /**
   * Mappings are deleted by name. Every ChaseCamera on the same input manager uses these names, so
   * other views lose these bindings too.
   */
  void removeInputMappings() {
    inputManager.deleteMapping("ChaseCamDown"); //$NON-NLS-1$
    inputManager.deleteMapping("ChaseCamUp"); //$NON-NLS-1$
    inputManager.deleteMapping("ChaseCamZoomIn"); //$NON-NLS-1$
    inputManager.deleteMapping("ChaseCamZoomOut"); //$NON-NLS-1$
    inputManager.deleteMapping("ChaseCamMoveLeft"); //$NON-NLS-1$
    inputManager.deleteMapping("ChaseCamMoveRight"); //$NON-NLS-1$
    inputManager.deleteMapping("ChaseCamToggleRotate"); //$NON-NLS-1$
  }

  /**
   * Registers this view's chase-camera mappings again, with rotation while the left mouse button
   * is held and inverted vertical movement.
   */
  void enableInput() {
    registerWithInput(inputManager);
    setDragToRotate(true);
    setInvertVerticalAxis(true);
    setToggleRotationTrigger(new Trigger[] { new MouseButtonTrigger(
        MouseInput.BUTTON_LEFT) });
  }

  /**
   * False when the view is inactive, has no selection or the id is -1; otherwise compares with the
   * followed performer's id.
   */
  boolean matchesId(int id) {
    if (!isActive()) {
      return false;
    }
    if (selected == null) {
      return false;
    }
    if (id == -1) {
      return false;
    }
    return (id == selected.getPerformerId());
  }

  /**
   * Choosing the same performer again changes nothing, a performer with id -1 is refused, and null
   * clears the selection. The label is redrawn only while the view is active.
   */
  void select(RVPerformer performer, boolean animated) {
    if (performer == selected) {
      return;
    }
    if ((performer != null) && (performer.getPerformerId() == -1)) {
      return;
    }
    selected = performer;
    attachTarget(selected);
    update(animated);
  }

  /**
   * Moves this control from the old target spatial to the selected performer's spatial, so the
   * camera follows it from then on. If that spatial is already the target, nothing changes. With
   * no selection, the control is only removed from the current target.
   */
  void attachTarget(RVPerformer performer) {
    if ((performer != null) && (performer != selected)) {
      selected = performer;
    }
    if ((selected != null) && (selected.getSpatial() == target)) {
      return;
    }
    if (target != null) {
      target.removeControl(this);
    }
    if (selected != null) {
      target = selected.getSpatial();
      if (target != null) {
        target.addControl(this);
      }
    }
  }

  /**
   * Re-attaches when the given performer carries the followed id. This picks up a different
   * spatial for the same id.
   */
  void refreshSelection(RVPerformer origRVP) {
    if (matchesId(origRVP.getPerformerId())) {
      attachTarget(origRVP);
    }
  }

  public boolean isActive() {
    return viewportHolder.isAttached();
  }

  /**
   * When active, removes the label and borders from the overlay, detaches the viewport and removes
   * the main view registered under this camera's name. Afterwards isActive is false, so
   * setViewport can build the view again.
   */
  void setActive(boolean animated) {
    if (!isActive()) {
      return;
    }
    app.detachSpatial(app.overlayNode, label, animated);
    app.detachSpatial(app.overlayNode, leftBorder, animated);
    app.detachSpatial(app.overlayNode, rightBorder, animated);
    app.detachSpatial(app.overlayNode, bottomBorder, animated);
    app.detachSpatial(app.overlayNode, topBorder, animated);
    viewportHolder.detach();
    app.getRenderManager().removeMainView(getName());
  }

  /**
   * showBorder is stored even when the view is already active, but nothing else changes then; the
   * new value takes effect on the next update. The rectangle fields must be set before createLabel
   * and updateBorders, which read them.
   */
  void setViewport(boolean showBorder, float Left, float Right, float Bottom,
      float Top, boolean shadowsEnabled, boolean animated) {
        this.showBorder = showBorder;

        
    if (isActive()) {
      return;
    }

    viewLeft = Left;
    viewBottom = Bottom;
    viewRight = Right;
    viewTop = Top;
    labelX = viewLeft;

    // Detach the scene from the default viewport
    app.getViewPort().detachScene(app.sceneNode);

    // Create view covering area of canvas
    viewportHolder.attach(shadowsEnabled);
    // Fractions of the canvas: 0, 0.5, 0, 1 is the left half at full height. resize then gives the
    // camera the canvas size in pixels.
    cam.setViewPort(Left, Right, Bottom, Top);
    cam.resize(app.getCanvas().getWidth(), app.getCanvas().getHeight(), false);
    createLabel(animated);
    updateBorders(animated);
  }

  /**
   * Edges count as inside. With an 800x600 canvas and a viewport spanning 0.5 to 1 across and 0 to
   * 0.5 up, x from 400 to 800 and y from 0 to 300 are inside.
   */
  boolean containsPoint(Vector2f p) {
    JPanel canvas = app.getCanvas();
    float top = cam.getViewPortTop() * canvas.getHeight();
    float bottom = cam.getViewPortBottom() * canvas.getHeight();
    float left = cam.getViewPortLeft() * canvas.getWidth();
    float right = cam.getViewPortRight() * canvas.getWidth();
    if ((p.x < left) || (p.x > right) || (p.y > top) || (p.y < bottom)) {
      return false;
    }
    return true;
  }

  /**
   * Partly visible volumes count as visible; only Outside is rejected.
   */
  boolean isVisible(BoundingVolume worldBound) {
    if (!isActive()) {
      return false;
    }
    return (cam.contains(worldBound) != FrustumIntersect.Outside);
  }

  void update(boolean animated) {
    if (!isActive()) {
      return;
    }
    updateLabel(animated);
    updateBorders(animated);
  }

  /**
   * Reports each change once: the new position is cloned into lastLocation, so later calls compare
   * against it and the camera's own vector is not shared. The first call is true unless the camera
   * sits at the origin.
   */
  boolean hasMoved() {
    Vector3f loc = cam.getLocation();
    if (lastLocation.equals(loc)) {
      return false;
    }
    lastLocation = loc.clone();
    return true;
  }

  Vector3f getLocation() {
    return cam.getLocation();
  }

  boolean hasName(String name) {
    return cam.getName().equalsIgnoreCase(name);
  }

  String getName() {
    return cam.getName();
  }

  Camera getViewCamera() {
    return cam;
  }

  /**
   * Returns a copy, so callers can change it without moving the target; a target must be set.
   */
  Vector3f getTargetPosition() {
    return target.getLocalTranslation().clone();
  }

  /**
   * Moves the followed spatial, not the camera, which then follows it through the chase control.
   */
  void moveCamera(float x, float y, float z, boolean animated) {
    app.moveSpatial(target, x, y, z, animated);
  }

  void moveCameraTo(Vector3f location, boolean animated) {
    app.moveSpatialTo(target, location, animated);
  }

  /**
   * Packs the orbit into the location vector: x holds the horizontal angle, y the vertical angle
   * and z the distance. For example, angles π/2 and π/4 at distance 70 give (1.571, 0.785, 70).
   * The look-at point is the target's position.
   */
  public CameraState captureState() {
    Vector3f pos = new Vector3f(getHorizontalRotation(), getVerticalRotation(),
        getDistanceToTarget());
    return new CameraState(pos, getTargetPosition());
  }

  void setShadows(boolean enabled) {
    viewportHolder.setShadowsEnabled(enabled);
  }

  void storeState() {
    setState(captureState());
  }

  public void setState(CameraState state) {
    if (state != null) {
      savedState = state;
    }
  }

  public CameraState getState() {
    return savedState;
  }

  /**
   * The label is rebuilt, and placed again, only when the value really changes.
   */
  public void setShowName(boolean enabled) {
    if (showName == enabled) {
      return;
    }
    showName = enabled;
    createLabel(true);
  }

  @Override
  public String toString() {
    return getName();
  }

  /**
   * Valid only after setViewport has created the label.
   */
  public float getLabelHeight() {
    return label.getLineHeight();
  }
}
