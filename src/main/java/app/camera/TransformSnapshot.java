package app.camera;

import com.jme3.math.Quaternion;
import com.jme3.math.Vector3f;
import com.jme3.scene.Spatial;

/**
 * @class TransformSnapshot
 * @description Captures the local transform of a spatial for later restore.
 */
class TransformSnapshot {

  /**
   * The slot is ignored; model 0 is always the one captured.
   */
  TransformSnapshot(Avatar owner, int slot) {
    this.owner = owner;
		Spatial spatial = owner.models[0];
    // These are copies of the spatial's transform objects, so later changes made in place to them
    // do not change what restore() applies.
    this.translation = spatial.getLocalTranslation().clone();
    this.rotation = spatial.getLocalRotation().clone();
    this.scale = spatial.getLocalScale().clone();
  }

	void restore(int slot) {
			Spatial spatial = owner.models[0];
      spatial.setLocalTranslation(translation);
      spatial.setLocalRotation(rotation);
      spatial.setLocalScale(scale);
  }

	/**
	 * @brief The Avatar owning this snapshot.
	 */
	final Avatar owner; 

  private Vector3f translation;
  private Quaternion rotation;
  private Vector3f scale;

}
/* END */
