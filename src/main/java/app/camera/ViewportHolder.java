/*
 * Owns one CameraView's render viewport and the optional shadow processor on it; a non-null view
 * is what counts as attached. attach creates a main view named after the owner's camera and
 * attaches the scene, and detach removes the shadows and then the scene. Shadow changes reach the
 * renderer only while the viewport is attached.
 */
package app.camera;

import com.jme3.math.Vector3f;
import com.jme3.renderer.ViewPort;
import com.jme3.shadow.PssmShadowRenderer;

class ViewportHolder {
  private ViewPort view;
  private PssmShadowRenderer shadowRenderer;
  private boolean shadowsOn;
  final CameraView owner;

  public ViewportHolder(CameraView owner){
    this.owner = owner;
    view = null;
    shadowRenderer = null;
    shadowsOn = false;
  }
  /**
   * Shadow maps of 1024 pixels split into 4 ranges, lit from (0, -1, -1) normalised to about (0,
   * -0.707, -0.707).
   */
  private PssmShadowRenderer createShadowRenderer() {
    PssmShadowRenderer shadowRenderer;
    shadowRenderer = new PssmShadowRenderer(owner.app.getAssetManager(),
        1024, 4);
    shadowRenderer.setDirection(new Vector3f(0, -1, -1).normalizeLocal());
    shadowRenderer.setLambda(0.6f);
    shadowRenderer.setShadowIntensity(0.4f);
    shadowRenderer.setFilterMode(PssmShadowRenderer.FilterMode.PCF4);
    return shadowRenderer;
  }

  /**
   * Records the flag even when detached. Enabling adds a processor only if none exists, and
   * disabling drops it, so a later enable builds a fresh one.
   */
  private void applyShadows(boolean enabled) {
    shadowsOn = enabled;
    if (!isAttached()) {
      return;
    }
    if (enabled) {
      if (shadowRenderer == null) {
        shadowRenderer = createShadowRenderer();
        view.addProcessor(shadowRenderer);
      }
    } else {
      if (shadowRenderer != null) {
        view.removeProcessor(shadowRenderer);
      }
      shadowRenderer = null;
    }
  }

  void attach(boolean shadowsEnabled) {
    if (isAttached()) {
      return;
    }
    view = owner.app.getRenderManager().createMainView(owner.getName(), owner.getViewCamera());
    // Clears colour, depth and stencil every frame.
    view.setClearFlags(true, true, true);
    view.attachScene(owner.app.sceneNode);
    owner.app.attachView(view);
    applyShadows(shadowsEnabled);
  }

  void detach() {
    if (!isAttached()) {
      return;
    }
    applyShadows(false);
    view.detachScene(owner.app.sceneNode);
    view.clearScenes();
    view = null;
  }

  /**
   * Ignored while detached, so the flag is not recorded then; attach uses its own argument
   * instead.
   */
  void setShadowsEnabled(boolean enabled) {
    if (!isAttached()) {
      return;
    }
    if (shadowsOn != enabled) {
      applyShadows(enabled);
    }
  }

  boolean isAttached() {
      if(view!=null){
        return true;
      }else{
        return false;
      }
  }
}
