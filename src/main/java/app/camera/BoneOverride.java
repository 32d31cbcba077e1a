package app.camera;

import com.jme3.animation.AnimControl;
import com.jme3.animation.Bone;
import com.jme3.math.Quaternion;
import com.jme3.math.Vector3f;
import com.jme3.scene.Spatial;
import lombok.SneakyThrows;

/**
 * Takes user control of a bone and the two spine bones of an Avatar's model.
 */ 
class BoneOverride { 

  @SneakyThrows
  BoneOverride(Avatar owner, Spatial[] modelSpatialArray, String boneName) { 
    this.owner = owner;
    bones = new Bone[1]; 

    spine2 = null;
    spine3 = null;

    for (int i = 0; i < 1; i++) { 
      Spatial  model = modelSpatialArray[i]; 
      AnimControl control = model.getControl(AnimControl.class); 
      if (control == null) { 
        throw new Exception("Unable to get an AnimControl with model "+ model.getName()); 
      } 

      bones[i] = control.getSkeleton().getBone(boneName);

      // The spine bones are looked up by fixed names in each model; the last model's bones are
      // kept.
      spine2 = control.getSkeleton().getBone("Bip01 Spine2");
      spine3 = control.getSkeleton().getBone("Bip01 Spine3");
      
      // Only the named bone is checked for null; missing spine bones fail later at setUserControl.
      if (bones[i] == null) { 
        throw new Exception("Unable to find "+boneName+" in model "+model.getName());
      }

      // override the transforms for these bones so as to stop their 
      // own animation tracks from moving them
      bones[i].setUserControl(true);

      spine2.setUserControl(true);
      spine3.setUserControl(true);
    } // for each model spatial (really only one) 
  }

  /**
   * Rotates the bone and both spine bones about the X axis by a third of the angle each.
   */  
  void applyPose(float angleRadians) { 

    // Zero translation and the bone's own scale keep it in place; only rotation is overridden.
    Vector3f translation = new Vector3f(0, 0, 0);
    Vector3f scale = bones[0].getLocalScale();

    // Each of the three bones takes a third of the angle, so together they bend by the full angle,
    // e.g. 90° as 30° each.
    Quaternion rotation = (new Quaternion(0, 0, 0, 0)).fromAngleAxis(angleRadians / 3, Vector3f.UNIT_X);
    rotation.normalizeLocal(); 

    for (Bone bone : bones) { 
      bone.setUserTransforms(translation, rotation, scale);
    }

    spine2.setUserTransforms(translation, rotation, scale);
    spine3.setUserTransforms(translation, rotation, scale);
  }


  void release() { 
    for (int i = 0; i < 1; i++) { 
      if (bones[i] != null) {
        bones[i].setUserControl(false);
      }
      bones[i] = null; 
    } 
    spine2.setUserControl(false);
    spine3.setUserControl(false);
  }

	/**
	 * @brief Spine bones moved together with the overridden bone.
	 */
  private Bone spine2;
  private Bone spine3; 
	
  private final Bone[] bones; 

  final Avatar owner; /* Outer class reference */

} /*** EOF ***/
