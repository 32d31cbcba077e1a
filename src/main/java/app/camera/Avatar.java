package app.camera;

import com.jme3.animation.LoopMode;
import com.jme3.asset.AssetManager;
import com.jme3.asset.TextureKey;
import com.jme3.material.Material;
import com.jme3.material.RenderState;
import com.jme3.renderer.queue.RenderQueue;
import com.jme3.scene.Spatial;
import com.jme3.texture.Texture;

import app.drill.PerformerVisuals;
import config.FileUtils;
import config.IniFile;

import java.util.Vector;

/**
 * Avatar owning the single LOD model array, its material and the animation channels, equipment and
 * hat bindings built onto it.
 */
public class Avatar
{
  AppConfig app = null;
  AssetInfo spec;

  private int animSlot = 0;

  final Spatial[] models = new Spatial[1];
  private Material material;

  private AnimationChannels upperBody = null;
  private AnimationChannels lowerBody = null;
  private BoneOverride spineControl = null;

  private ViewAsset equipment = null;
  private AnimationChannels equipmentAnim = null;
  private AttachmentBinding equipmentModel = null;
  private AttachmentBinding hatModel = null;



  /**
   * Leaves the models and channels unset; copy() fills them in after this constructor returns.
   */
  public Avatar(AppConfig app, AssetInfo spec)
  {
    this.app = app;
    this.spec = spec;
  }

  /**
   * Loads the models right away, but no animation channels are built here, so the play methods on
   * this instance fail until it is copied.
   */
  public Avatar(AppConfig app, IniFile ini, String section)
  {
    this.app = app;
    this.spec = new AssetInfo(this, ini, section);
    loadModels();
  }

  /**
   * Returns false on a null path or any loading exception, leaving the material's current
   * DiffuseMap in place.
   */
  private boolean loadDiffuseTexture(String path)
  {
    if (path == null) return false;

    try
    {
      Texture tex = app.getAssetManager().loadTexture(new TextureKey(path, false));
      material.setTexture("DiffuseMap", tex);
      return true; // success
    }
    catch(Exception e)
    {
      return false; // failure
    }
  }

  private void loadModels()
  {
    AssetManager assetManager = app.getAssetManager();

    material = app.getAssetManager().loadMaterial(spec.materialPath);
    // Alpha blending is set on the shared material, while the model itself is later put in the
    // opaque bucket.
    material.getAdditionalRenderState().setBlendMode(RenderState.BlendMode.Alpha);

    // The loop bound is 1, so only lodPaths[0] is loaded even if the spec lists more paths.
    for (int lod = 0; lod < 1; lod++)
    {
      // Load model.
      Spatial model = assetManager.loadModel(spec.lodPaths[lod]);

      // Scale and rotate as configured in the spec.
      model.scale(spec.scale.x, spec.scale.y, spec.scale.z);
      model.rotate(spec.rotation.x, spec.rotation.y, spec.rotation.z);

      // Enable shadow casting.
      model.setShadowMode(RenderQueue.ShadowMode.Cast);

      // Cull dynamically and render in the opaque bucket.
      model.setCullHint(Spatial.CullHint.Dynamic);
      model.setQueueBucket(RenderQueue.Bucket.Opaque);

      models[lod] = model;
    }
  }



  // Clears the equipment assigned to the avatar.

  private void clearEquipment(boolean dispose)
  {
    // A disposed avatar has app set to null, so clearing becomes a no-op and the fields are left
    // untouched.
    if (isDetached())
      return;

    if (equipmentModel != null)
    {
      equipmentModel.detach(dispose);
      equipmentModel = null;
    }

    if (equipmentAnim != null)
    {
      equipmentAnim.release();
      equipmentAnim = null;
    }

    equipment = null;
  }



  // Clears any hat assigned to the avatar.

  private void clearHat(boolean dispose)
  {
    if (isDetached())
      return;

    if (hatModel != null)
    {
      hatModel.detach(dispose);
      hatModel = null;
    }
  }


  void playUpperBodyWithAlt(String equipmentPrefix, String altName, float speed, boolean eyesClosed, boolean skipAltName)
  {
    // A speed of -1 passes through unchanged; any other speed is raised to at least 0.001, so 0 or
    // a negative becomes 0.001.
    if (speed != -1.0f)
      speed = Math.max(0.001f, speed);

    // Play animation for the performer model.
    try
    {
      // When the body has the prefixed animation, the equipment animation below is played too;
      // otherwise the method returns after the plain one.
      upperBody.playAnimation(animSlot, equipmentPrefix+altName, speed, LoopMode.DontLoop);
    }
    catch(Exception e1)
    {
      // Without the prefixed animation, only the plain one is played on the body.
      try
      {
        upperBody.playAnimation(animSlot, altName, speed, LoopMode.DontLoop);
      }
      catch(Exception e2)
      {
        if (AppConfig.debug) System.out.println("ERROR - Upper body animation \""+altName+"\" not found for \""+getName()+"\".");
      }
      return;
    }

    // Play animation for the equipment model.
    try
    {
      // With skipAltName, a closed-eyes request loops "wave" at speed 1 and any other request
      // plays "idle.closed" once at the given speed.
      if (skipAltName)
      {
        if (eyesClosed)
          equipmentAnim.playAnimation(animSlot, equipmentPrefix+"wave", 1.0f, LoopMode.Loop);
        else
          equipmentAnim.playAnimation(animSlot, equipmentPrefix+"idle.closed", speed, LoopMode.DontLoop);
      }
      else
        equipmentAnim.playAnimation(animSlot, equipmentPrefix+altName, speed, LoopMode.DontLoop);
    }
    catch(Exception e)
    {
    }
  }


  void playUpperBody(String name, float speed)
  {
    if (speed != -1.0f) speed = Math.max(0.001f, speed);

    try
    {
      upperBody.playAnimation(animSlot, name, speed, LoopMode.DontLoop);
    }
    catch(Exception e)
    {
      if (AppConfig.debug) System.out.println("ERROR - Upper body animation \""+name+"\" not found for \""+getName()+"\".");
      return;
    }

    // Play corresponding animation for the equipment model.
    try
    {
      // Played only after the body animation succeeded; a null equipmentAnim or a missing name is
      // swallowed.
      equipmentAnim.playAnimation(animSlot, name, speed, LoopMode.DontLoop);
    }
    catch(Exception e)
    {
    }
  }


  /**
   * loopMode is not used; the body always plays with DontLoop.
   */
  void playUpperBodyWithMode(String name, float speed, LoopMode loopMode)
  {
    if (speed != -1.0f) speed = Math.max(0.001f, speed);

    try
    {
      upperBody.playAnimation(animSlot, name, speed, LoopMode.DontLoop);
    }
    catch(Exception e)
    {
      if (AppConfig.debug) System.out.println("ERROR - Upper body animation \""+name+"\" not found for \""+getName()+"\".");
    }
  }


  void playLowerBody(String name, float speed, LoopMode loopMode)
  {
    // The lower body uses a floor of 0.01 rather than 0.001; -1 is passed through.
    if (speed != -1.0f) speed = Math.max(0.01f, speed);

    try
    {
      lowerBody.playAnimation(animSlot, name, speed, loopMode);
    }
    catch(Exception e)
    {
      if (AppConfig.debug) System.out.println("ERROR - Lower body animation \""+name+"\" not found for \""+getName()+"\".");
    }
  }


  void playEmoteAnim(int emoteId, float speed, boolean eyesClosed)
  {
    // Without equipment there is no animation prefix, so nothing is played.
    if (equipment == null) return;

    String equipmentPrefix = equipment.getAnimationPrefix();
    String animName = PerformerVisuals.getEquipmentMovementFileName(emoteId);
    // IDs 1000 to 1002 and 2500 to 2526 take the skipAltName branch in playUpperBodyWithAlt.
    boolean skipAltName = (emoteId >= 1000 && emoteId <= 1002) || (emoteId >= 2500 && emoteId <= 2526);
    playUpperBodyWithAlt(equipmentPrefix, animName, speed, eyesClosed, skipAltName);
  }


  void playLowerBodyForId(int bodyId, float speed)
  {
    // Plays the lower body animation belonging to a body movement ID.

    String animName = PerformerVisuals.getBodyMovementFileName(bodyId);

    playLowerBody(animName, speed, LoopMode.DontLoop);
  }


  // Applies the spine blend value.

  void setSpineBlend(float blend)
  {
    // Throws if called before copy() has created the spine control.
    spineControl.applyPose(blend);
  }


  Spatial getRootModel()
  {
    return models[0];
  }


  // Re-creates the avatar from the spec, including clones for all
  // LOD models.

  Avatar copy()
  {
    // The channels are built with this avatar as owner but over the copy's cloned models.
    Avatar avatar = new Avatar(app, spec);

    // Clone all LOD models.

    for (int lod = 0; lod < 1; lod++)
      avatar.models[lod] = app.cloneSpatial(models[lod]);

    avatar.material = material.clone();

    avatar.upperBody = new AnimationChannels(this, avatar.models);
    // Upper body holds the bones from Spine1 down; the lower body holds those up to Spine and the
    // two toe tips, so the two split at the spine.
    avatar.upperBody.addFromRoot("Bip01 Spine1");

    avatar.lowerBody = new AnimationChannels(this, avatar.models);
    avatar.lowerBody.addToRoot("Bip01 Spine");
    avatar.lowerBody.addToRoot("Bip01 R Toe0Nub");
    avatar.lowerBody.addToRoot("Bip01 L Toe0Nub");
    avatar.spineControl = new BoneOverride(this, avatar.models, "Bip01 Spine1");

    return avatar;
  }


  // Sets the equipment of the avatar, replacing any previous one.

  void setEquipment(int eqID, boolean dispose)
  {
    // Dispose the existing equipment first.
    clearEquipment(dispose);

    // If there is supposed to be no equipment at all, we are finished.
    if (eqID <= 0) return;

    // Find the asset corresponding to eqID.

    equipment = app.getAssetList().findById(eqID);
    if (equipment == null)
    {
      System.out.println("Equipment ID "+eqID+" not found in equipment list");
      return;
    }

    // Equipment ID 1 resets the upper body to "idle" at speed 0, which the floor raises to 0.001.
    if (eqID == 1)
      playUpperBody("idle", 0);

    // If the equipment has no model file specified, there is nothing to do
    // and we can exit without error.
    if (!equipment.hasModel()) return;

    // Attach the new equipment.
    equipmentModel = new AttachmentBinding(this, equipment, dispose);

    // Create the animation channels of the equipment model.
    try
    {
      // A failure here leaves equipmentAnim null while the model stays attached; the play methods
      // tolerate that.
      equipmentAnim = new AnimationChannels(this, equipmentModel.spatials);
    } catch(Exception e) {if (AppConfig.debug) System.out.println(e.getMessage()); e.printStackTrace();}
  }



  // Sets the hat of the avatar, replacing any previous one.
  // A hat without a model is not an error.
  
  void setHat(int eqID, boolean dispose)
  {
    // Remove the existing hat if any.
    clearHat(dispose);

    // If there is supposed to be no hat at all, we are finished.
    if (eqID <= 0) return;

    // Find the asset corresponding to eqID.

    ViewAsset newHat = app.getAssetList().findById(eqID);
    if (newHat == null)
    {
      if (AppConfig.debug) System.out.println("Hat ID "+eqID+" not found in equipment list");
      return;
    }

    // If the equipment has no model file specified, there is nothing to do
    // and we can exit without error.
    if (!newHat.hasModel()) return;

    // Attach the new hat.
    hatModel = new AttachmentBinding(this, newHat, dispose);
  }


  // Applies the first texture found under the candidate prefixes to the
  // models, falling back to the texture of the spec.

  void applyTextures(Vector textureCandidatePrefixes, TextureList realPlaybackMaps, TextureList replayMaps)
  {
    // Look up the texture maps for this avatar's asset ID.
    TextureMapInfo realPlaybackRiderMap = realPlaybackMaps.findByModelId(spec.assetId);
    TextureMapInfo replayEditRiderMap = replayMaps.findByModelId(spec.assetId);

    // Note: any of these is allowed to remain null.
    boolean success = false;
    // With no real-playback map, the candidate search is skipped and only the spec texture is
    // tried.
    if (realPlaybackRiderMap != null)
    {
      TextureMapInfo bestRiderMap = realPlaybackRiderMap; // start off with the first map.
      if (!bestRiderMap.hasFileName() && (replayEditRiderMap != null)) bestRiderMap = replayEditRiderMap; // if the first map has no file name, use the second one.

      for (int riderTexIndex = 0; riderTexIndex < textureCandidatePrefixes.size() && !success; riderTexIndex++)
      {
        String fileName = (String)textureCandidatePrefixes.elementAt(riderTexIndex);
        String rawName;

        // An empty candidate selects the map's full path; any other candidate is used as a prefix.
        if (fileName.equals(""))
          rawName = bestRiderMap.getFullPath();
        else
          rawName = fileName+bestRiderMap.getFileName();

        if (FileUtils.exists(rawName))
        {
          // Set the texture root from the file's location.
          if (FileUtils.getFolder(rawName).equalsIgnoreCase("\\\\"))
            app.setTextureRoot(FileUtils.getRootFolder(rawName));
          else
            app.setTextureRoot(FileUtils.getFolder(rawName));

          // Obtain the texture path from the full path.
          String baseName;
          if (FileUtils.getFolder(rawName).equalsIgnoreCase("\\\\"))
            baseName = FileUtils.getRelativePath(rawName);
          else
            baseName = FileUtils.getAbsolutePath(rawName);

          // Load the texture into the material.
          success = loadDiffuseTexture(baseName);

          // Remember the path of the texture found; this also ends the search.
          if (success) bestRiderMap.setFullPath(rawName);
        }
      }
    }

    // Fall back to the spec's texture if none has been found.
    if (!success)
    {
      // When both lookups fail, the models keep their previous material.
      if (!loadDiffuseTexture(spec.texturePath))
        return;
    }

    // Apply the material to all LOD models.
    for (int lod = 0; lod < 1; lod++)
      models[lod].setMaterial(material);
  }



  // Tests whether the avatar is for the performer with a given ID.

  public boolean hasId(int id)
  {
    if (spec.assetId == id) return true;
    return false;
  }


  // Returns the asset ID of the avatar.

  public int getId()
  {
    return spec.assetId;
  }


  public boolean hasSlot(int slotIndex)
  {
    if (animSlot == slotIndex) return true;
    return false;
  }


  public int getSlot()
  {
    return animSlot;
  }



  // Sets the slot of this avatar.

  void setSlot(int slotIndex)
  {
    // Setting the same slot does nothing; otherwise the pose of the old slot is carried over to
    // the new one unless the old slot is -1.
    if (animSlot == slotIndex) return;

    TransformSnapshot snapshot = null;
    if (animSlot != -1) snapshot = new TransformSnapshot(this, animSlot);

    animSlot = slotIndex;

    if (snapshot != null) snapshot.restore(animSlot);
  }


  public String getName()
  {
    return spec.title;
  }


  public AssetInfo getSpec()
  {
    return spec;
  }


  public boolean isDetached()
  {
    if (app == null) return true;
    return false;
  }



  // Frees all resources of this avatar.

  void dispose(boolean dispose)
  {
    // Models are released first, then the channels and spec, then equipment and hat; app is
    // cleared last because the equipment clearing checks it.
    if (models != null)
    {
      for (int i = 0; i < 1; i++)
      {
        models[i].removeFromParent();
        app.releaseSpatial(models[i]);
        models[i] = null;
      }
    }

    if (upperBody != null) upperBody.release();
    upperBody = null;

    if (lowerBody != null) lowerBody.release();
    lowerBody = null;

    if (spineControl != null) spineControl.release();
    spineControl = null;

    if (spec != null) spec.clearOwner();
    spec = null;

    // spec is already null here, but clearEquipment and clearHat only read the bindings.
    clearEquipment(dispose);
    clearHat(dispose);

    material = null;
    app = null;
  }


  @Override
  public String toString()
  {
    return this.getName();
  }
}
