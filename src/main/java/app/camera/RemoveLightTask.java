/*
 * Wraps detaching one spot light from one scene node as a Callable, the counterpart of
 * AddLightTask; call delegates to removeLight and returns null.
 */
package app.camera;

import com.jme3.light.SpotLight;
import com.jme3.scene.Node;

import java.util.concurrent.Callable;

class RemoveLightTask implements Callable {


  final AppConfig owner;
  private final Node node;
  private final SpotLight spotLight;


  RemoveLightTask(AppConfig owner, Node node, SpotLight spotLight) {
    this.owner = owner;
    this.node = node;
    this.spotLight = spotLight;
  }


  public Void removeLight() {
    node.removeLight(spotLight);
    return null;
  }


  @Override
  public Object call() {
    return removeLight();
  }
}
