/*
 * Wraps attaching one spot light to one scene node as a Callable, so the attach can be handed to
 * code that runs Callables later; call delegates to addLight and returns null.
 */
package app.camera;

import com.jme3.light.SpotLight;
import com.jme3.scene.Node;

import java.util.concurrent.Callable;

class AddLightTask implements Callable {


  final AppConfig owner;
  private final Node node;
  private final SpotLight spotLight;


  AddLightTask(AppConfig owner, Node node, SpotLight spotLight) {
    this.owner = owner;
    this.node = node;
    this.spotLight = spotLight;
  }


  public Void addLight() {
    node.addLight(spotLight);
    return null;
  }


  @Override
  public Object call() {
    return addLight();
  }
}
