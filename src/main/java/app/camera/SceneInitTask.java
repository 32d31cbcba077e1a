/*
 * Builds the whole 3D scene when run as a Callable. It checks the graphics capabilities, registers
 * asset locators and image loaders, reads the asset table, and creates the lights. It then sets up
 * the camera, the focus markers, the shadow disc, input and listeners, loads textures, materials,
 * animations, models and equipment, and applies the visuals. Progress goes to app.loader, and the
 * ready flag is set only after every step has returned without throwing. Any exception closes the
 * loader and is passed to handleInitError.
 */
package app.camera;

import com.jme3.light.AmbientLight;
import com.jme3.light.DirectionalLight;
import com.jme3.light.SpotLight;
import com.jme3.material.Material;
import com.jme3.material.RenderState;
import com.jme3.math.ColorRGBA;
import com.jme3.math.FastMath;
import com.jme3.math.Vector3f;
import com.jme3.renderer.queue.RenderQueue;
import com.jme3.scene.Geometry;
import com.jme3.scene.shape.Box;
import com.jme3.scene.shape.Cylinder;
import com.jme3.scene.shape.Sphere;

import config.IniFile;

import java.util.concurrent.Callable;

import javax.swing.JPopupMenu;

class SceneInitTask implements Callable
{
  final app.camera.AppConfig app;

  SceneInitTask(app.camera.AppConfig app)
  {
    this.app = app;
  }

  public Void initScene()
  {
    // Load scene and create ground.
    try
    {
      // Heavyweight popups let Swing menus draw above the heavyweight render canvas instead of
      // behind it.
      JPopupMenu.setDefaultLightWeightPopupEnabled(false);
      // The stage and progress numbers are passed to the loader as they are: stage 4 here,
      // progress 40000 mid-way, and stage 5 at the end.
      app.loader.setStage(4, 5000);

      // Exit if the current graphics card is inadequate.

      if (!app.checkCapabilities())
      {
        // Throwing sends the failure to the catch block below, which closes the loader and reports
        // the error, instead of building a scene.
        throw new Exception("Insufficient graphics card capabilities.");
      }

      // Reset the scene graph.
      app.rootNode.detachAllChildren();

      app.rootNode.attachChild(app.modelNode);
      app.rootNode.attachChild(app.groundNode);

      // Set up assets.
      app.inputManager = app.getInputManager();
      // Locators are tried in the order they are registered, so an asset inside realViewAssets.zip
      // is found before a file of the same name in assetDir.
      app.assetManager = app.getAssetManager();
      app.assetManager.registerLocator(app.basePath+"realViewAssets.zip", com.jme3.asset.plugins.ZipLocator.class);
      app.assetManager.registerLocator(app.assetDir, com.jme3.asset.plugins.FileLocator.class);
      app.assetManager.registerLoader(com.jme3.texture.plugins.AWTLoader.class, "jpg");
      app.assetManager.registerLoader(com.jme3.texture.plugins.AWTLoader.class, "png");
      app.assetManager.registerLoader(com.jme3.texture.plugins.AWTLoader.class, "gif");

      // Read assets table.
      app.assetIni = new IniFile(app.basePath+"realViewAssets.ini");

      // Prepare and attach lighting.
      app.sunLight = new DirectionalLight();
      // The direction is the end point minus the start point: (0,-50,-105) minus (0,50,105) gives
      // (0,-100,-210), pointing down and toward negative z.
      app.sunLight.setDirection(new Vector3f(0, -50, -105).subtract(new Vector3f(0, 50, 105)));
      app.sunLight.setColor(ColorRGBA.White.mult(0.8f));
      app.rootNode.addLight(app.sunLight);

      app.fillLight = new DirectionalLight();
      // (0,0,0) minus (0,50,-105) gives (0,-50,105), pointing down and toward positive z.
      app.fillLight.setDirection(new Vector3f(0, 0, 0).subtract(new Vector3f(0, 50, -105)));
      app.fillLight.setColor(ColorRGBA.White.mult(0.8f));

      app.ambientLight = new AmbientLight();
      app.ambientLight.setColor(ColorRGBA.White.mult(0.3f));
      app.rootNode.addLight(app.ambientLight);

      // Create a sphere marking a spotlight position.
      Sphere lightSphere = new Sphere(30, 30, 1.0f);
      Geometry geomA = new Geometry("Spotlight", lightSphere);
      Material lightMaterial = new Material(app.assetManager, "Common/MatDefs/Misc/Unshaded.j3md");
      lightMaterial.setColor("Color", new ColorRGBA(1.0f, 1.0f, 0.0f, 0.25f));
      geomA.setMaterial(lightMaterial);
      geomA.setLocalTranslation(-42, 50, -105);

      // Configure spotlights.
      app.spotA = new SpotLight();
      app.spotA.setSpotRange(app.spotRange);
      // The angles are set in degrees and converted to the radians SpotLight takes; for example,
      // 30 degrees becomes about 0.524.
      app.spotA.setSpotInnerAngle(app.spotInnerDeg*FastMath.DEG_TO_RAD);
      app.spotA.setSpotOuterAngle(app.spotOuterDeg*FastMath.DEG_TO_RAD);
      app.spotA.setColor(ColorRGBA.White.mult(4.0f));
      app.spotA.setPosition(new Vector3f(-42, 50, 105));
      // Each spot sits above a corner at x ±42, z ±105 and height 50, and aims at a ground point
      // near the centre. For spotA, (-35,0,15) minus (-42,50,105) gives (7,-50,-90).
      app.spotA.setDirection(new Vector3f(-35, 0, 15).subtract(new Vector3f(-42, 50, 105)));

      app.spotB = new SpotLight();
      app.spotB.setSpotRange(app.spotRange);
      app.spotB.setSpotInnerAngle(app.spotInnerDeg*FastMath.DEG_TO_RAD);
      app.spotB.setSpotOuterAngle(app.spotOuterDeg*FastMath.DEG_TO_RAD);
      app.spotB.setColor(ColorRGBA.White.mult(4.0f));
      app.spotB.setPosition(new Vector3f(-42, 50, -105));
      app.spotB.setDirection(new Vector3f(-35, 0, -15).subtract(new Vector3f(-42, 50, -105)));

      app.spotC = new SpotLight();
      app.spotC.setSpotRange(app.spotRange);
      app.spotC.setSpotInnerAngle(app.spotInnerDeg*FastMath.DEG_TO_RAD);
      app.spotC.setSpotOuterAngle(app.spotOuterDeg*FastMath.DEG_TO_RAD);
      app.spotC.setColor(ColorRGBA.White.mult(4.0f));
      app.spotC.setPosition(new Vector3f(42, 50, 105));
      app.spotC.setDirection(new Vector3f(35, 0, 15).subtract(new Vector3f(42, 50, 105)));

      app.spotD = new SpotLight();
      app.spotD.setSpotRange(app.spotRange);
      app.spotD.setSpotInnerAngle(app.spotInnerDeg*FastMath.DEG_TO_RAD);
      app.spotD.setSpotOuterAngle(app.spotOuterDeg*FastMath.DEG_TO_RAD);
      app.spotD.setColor(ColorRGBA.White.mult(4.0f));
      app.spotD.setPosition(new Vector3f(42, 50, -105));
      // spotD mirrors spotA in both x and z: (35,0,-15) minus (42,50,-105) gives (-7,-50,90).
      app.spotD.setDirection(new Vector3f(35, 0, -15).subtract(new Vector3f(42, 50, -105)));

      // Reattach the models to the scene.
      app.rootNode.detachAllChildren();
      app.rootNode.attachChild(app.modelNode);
      app.rootNode.attachChild(app.groundNode);

      app.setupCamera();

      // Create the focus point geometries for adjusting the camera.
      Box focusPoint = new Box(0.0001f, 0.0001f, 0.0001f);
      Geometry firstCube = new Geometry("focusPoint", focusPoint);
      Material firstMat = new Material(app.assetManager, "Common/MatDefs/Misc/Unshaded.j3md");
      firstCube.setMaterial(firstMat);
      firstCube.setShadowMode(RenderQueue.ShadowMode.CastAndReceive);
      app.registerGeometry(firstCube, false);
      Geometry secondCube = new Geometry("focusPoint", focusPoint);
      secondCube.setMaterial(new Material(app.assetManager, "Common/MatDefs/Misc/Unshaded.j3md"));
      secondCube.setShadowMode(RenderQueue.ShadowMode.CastAndReceive);
      app.registerGeometry(secondCube, false);

      // Pass the focus geometries to the FocusController and take its focus spatial.
      app.focusController.setFocusGeometries(firstCube, secondCube);
      // This is read after setFocusGeometries has run, so focusSpatial is the controller's node
      // once the markers are assigned.
      app.focusSpatial = app.focusController.focusNode;
      app.setFocusVisible(false);

      // Disable shadows on the scene nodes.
      app.rootNode.setShadowMode(RenderQueue.ShadowMode.Off);
      app.modelNode.setShadowMode(RenderQueue.ShadowMode.Off);
      app.groundNode.setShadowMode(RenderQueue.ShadowMode.Off);

      // Create the transparent disc (a flat cylinder).
      Cylinder discShape = new Cylinder(30, 30, 1.0f, 0.001f, true);
      app.shadowDisc = new Geometry("Spotlight", discShape);
      Material shadowDiscMaterial = new Material(app.assetManager, "Common/MatDefs/Misc/Unshaded.j3md");
      shadowDiscMaterial.setColor("Color", new ColorRGBA(1.0f, 1.0f, 0.0f, 0.25f));
      app.shadowDisc.setMaterial(shadowDiscMaterial);
      app.shadowDisc.setLocalTranslation(20, 0.02f, 20);
      app.shadowDisc.rotate(FastMath.HALF_PI, 0.0f, 0.0f);

      // Enable transparency.
      shadowDiscMaterial.getAdditionalRenderState().setBlendMode(RenderState.BlendMode.Alpha);

      // The disc receives shadows.
      app.shadowDisc.setShadowMode(RenderQueue.ShadowMode.Receive);

      // Activate queue bucket.
      app.shadowDisc.setQueueBucket(RenderQueue.Bucket.Translucent);

      // Setup user input.
      app.setupInput();

      // Setup listeners.
      app.setupListeners();

      app.loader.setProgress(40000);

      // Load information for actual models.
      app.textureLoader.load(app.assetIni);
      // All five loaders read the asset table opened above, and they all finish before
      // applyVisuals(true) runs.
      app.materialLoader.load(app.assetIni);
      app.animationLoader.load(app.assetIni);
      app.modelLoader.load(app.assetIni);
      app.equipmentLoader.load(app.assetIni);

      // Apply the visuals.
      app.applyVisuals(true);

      // Note initialization completion.
      app.ready = true;

      app.loader.setStage(5, 5000);
      // The loader is closed here on success and in the catch block on failure, so it is closed on
      // either path.
      app.loader.close();

      app.finishLoading();
    }
    catch(Exception e)
    {
      e.printStackTrace();
      app.loader.close();
      app.handleInitError(e);
    }

    // These dumps sit after the try block, so they also print when initialization failed.
    if (app.hasFlag("DumpAnimations")) System.out.println(app.describeAnimations(0));

    if (app.hasFlag("DumpGraphicsCard")) System.out.println(app.describeGraphicsCard());

    return null;
  }

  @Override
  public Object call()
  {
    return initScene();
  }
}
