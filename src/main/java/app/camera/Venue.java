/*
 * Describes one venue read from an INI section: its id and title, plus an optional model with its
 * material and texture. It also holds placement, stadium spot light positions and aim points, spot
 * cone settings, an optional press-box camera position, and nested extension venues. The
 * constructor reads every setting and then loads the model at once through the owner's asset
 * manager, so that manager must be ready before a venue is built. Extensions are built recursively
 * with the same owner and INI file.
 */
package app.camera;

import com.jme3.asset.AssetManager;
import com.jme3.material.Material;
import com.jme3.material.RenderState;
import com.jme3.math.Vector3f;
import com.jme3.renderer.queue.RenderQueue;
import com.jme3.scene.Spatial;

import java.util.Vector;

import lombok.SneakyThrows;
import config.IniFile;

public class Venue {


  private AppConfig owner;
  private int venueId;
  private String title;
  /**
   * Null or empty means the venue has no model; isPathMissing reports only the null case.
   */
  private String path = null;
  private String materialPath;
  private String texturePath;
  private Spatial model;
  private Vector3f translation;
  private Vector3f rotation;
  private Vector3f scale;
  /**
   * Holds extension venues in the order the Extensions key lists them.
   */
  private Vector extensions = new Vector<Venue>();
  /**
   * Stays null unless the section gives PressBoxPosition.
   */
  private CameraState pressBox = null;

  /**
   * Light positions and the points they aim at; each stays null when its key is absent.
   */
  private Vector3f stadiumLight1;
  private Vector3f stadiumLight2;
  private Vector3f stadiumLight3;
  private Vector3f stadiumLight4;
  private Vector3f stadiumLight1Point;
  private Vector3f stadiumLight2Point;
  private Vector3f stadiumLight3Point;
  private Vector3f stadiumLight4Point;
  /**
   * When their keys are absent, the spot settings default to a range of 150, an inner angle of 20
   * and an outer angle of 50.
   */
  private float spotRange;
  private float spotInnerAngle;
  private float spotOuterAngle;


  /**
   * SneakyThrows lets the checked exception for a missing ID escape without a throws clause;
   * VenueList.loadFromIni catches it as Exception.
   */
  @SneakyThrows
  public Venue(AppConfig owner, IniFile ini, String section) {
    super();
    this.owner = owner;
    // -1 serves both as the default and as the missing marker, so a section that explicitly sets
    // ID to -1 is rejected too.
    venueId = ini.getInt(section, "ID", -1);
    if(venueId == -1) {
      throw new Exception("Information in realViewAsset.ini for " + section + " not found.");
    }
    title = ini.getString(section, "Title", "Untitled");
    path = ini.getString(section, "Path", null);
    materialPath = ini.getString(section, "MaterialPath", null);
    texturePath = ini.getString(section, "TexturePath", null);
    translation = ini.getVector3f(section, "Translation", (Vector3f) null);
    rotation = ini.getVector3f(section, "Rotation", (Vector3f) null);
    scale = ini.getVector3f(section, "Scale", (Vector3f) null);
    //lights
    stadiumLight1 = ini.getVector3f(section, "StadiumLight1", (Vector3f) null);
    stadiumLight2 = ini.getVector3f(section, "StadiumLight2", (Vector3f) null);
    stadiumLight3 = ini.getVector3f(section, "StadiumLight3", (Vector3f) null);
    stadiumLight4 = ini.getVector3f(section, "StadiumLight4", (Vector3f) null);
    //default light points
    stadiumLight1Point = ini.getVector3f(section, "StadiumLight1Point", (Vector3f) null);
    stadiumLight2Point = ini.getVector3f(section, "StadiumLight2Point", (Vector3f) null);
    stadiumLight3Point = ini.getVector3f(section, "StadiumLight3Point", (Vector3f) null);
    stadiumLight4Point = ini.getVector3f(section, "StadiumLight4Point", (Vector3f) null);
    //Spot range variables
    spotRange = ini.getFloat(section, "SpotRange", 150.0F);
    spotInnerAngle = ini.getFloat(section, "SpotInnerAngle", 20.0F);
    spotOuterAngle = ini.getFloat(section, "SpotOuterAngle", 50.0F);
    Vector3f position = ini.getVector3f(section, "PressBoxPosition", (Vector3f) null);
    if(position != null) {
      pressBox = new CameraState(position);
    }
    // Each listed name is read as another section of the same INI file; a failure in any extension
    // propagates and aborts this venue as well.
    String[] names = ini.getStrings(section, "Extensions");
    for(String extensionName: names) {
      extensions.add(new Venue(owner, ini, extensionName));
    }
    // Loading runs last so that the path, placement and material fields are already set.
    loadAssets();
  }


  /**
   * Without a path the model stays null. With a path, translation, rotation, scale, materialPath
   * and texturePath must all be present, since each is used without a null check.
   */
  private void loadAssets() {
    if(path == null) return;
    if(path.isEmpty()) return;
    
    AssetManager assetManager = owner.getAssetManager();
    model = assetManager.loadModel(path);
    model.setLocalTranslation(translation);
    // jME's rotate takes these as angles in radians about x, y and z.
    model.rotate(rotation.x, rotation.y, rotation.z);
    model.scale(scale.x, scale.y, scale.z);

    // The material uses alpha blending and the loaded texture as its DiffuseMap; the model itself
    // is queued in the opaque bucket with shadows off.
    Material material = assetManager.loadMaterial(materialPath);
    material.getAdditionalRenderState().setBlendMode(RenderState.BlendMode.Alpha);
    material.setTexture("DiffuseMap", assetManager.loadTexture(texturePath));
    model.setQueueBucket(RenderQueue.Bucket.Opaque);
    model.setMaterial(material);
    model.setShadowMode(RenderQueue.ShadowMode.Off);
  }


  public String getTitle() {
    return title;
  }


  public Spatial getModel() {
    return model;
  }


  public CameraState getPressBox() {
    return pressBox;
  }


  /**
   * Copies into a fresh array, so callers cannot change the stored extension list through the
   * result.
   */
  public Venue[] getExtensions() {
    Venue[] result = new Venue[extensions.size()];
    extensions.copyInto(result);
    return result;
  }


  public boolean matchesId(int matchId) {
    if(venueId == matchId) return true;
    return false;
  }


  public int getVenueId() {
    return venueId;
  }

  /**
   * @return the stadiumLight
   */
  public Vector3f getStadiumLight1() {
    return stadiumLight1;
  }


  /**
   * @return the stadiumLight
   */
  public Vector3f getStadiumLight2() {
    return stadiumLight2;
  }


  /**
   * @return the stadiumLight
   */
  public Vector3f getStadiumLight3() {
    return stadiumLight3;
  }


  /**
   * @return the stadiumLight
   */
  public Vector3f getStadiumLight4() {
    return stadiumLight4;
  }


  /**
   * @return the stadiumLight1Point
   */
  public Vector3f getStadiumLight1Point() {
    return stadiumLight1Point;
  }


  /**
   * @return the stadiumLight2Point
   */
  public Vector3f getStadiumLight2Point() {
    return stadiumLight2Point;
  }


  /**
   * @return the stadiumLight3Point
   */
  public Vector3f getStadiumLight3Point() {
    return stadiumLight3Point;
  }


  /**
   * @return the stadiumLight4Point
   */
  public Vector3f getStadiumLight4Point() {
    return stadiumLight4Point;
  }


  /**
   * @return the spotRange
   */
  public float getSpotRange() {
    return spotRange;
  }


  /**
   * @return the spotInnerAngle
   */
  public float getSpotInnerAngle() {
    return spotInnerAngle;
  }


  /**
   * @return the spotOuterAngle
   */
  public float getSpotOuterAngle() {
    return spotOuterAngle;
  }


  /**
   * True only for a null path; an empty path counts as present here even though loadAssets skips
   * it.
   */
  public boolean isPathMissing() {
    if(path == null) return true;
    return false;
  }


  @Override
  public String toString() {
    return title;
  }
}
