/*
 * Hangs asset models on the skeleton attachment nodes of an avatar's first model. One goes on the
 * asset's connecting bone, and another goes on a second bone when that bone's name resolves. The
 * constructor links model to attachment node and node to asset spatial through owner.app.attach,
 * passing the pool flag through. detach() undoes these links and hands the spatials to
 * owner.app.releaseSpatial. The four single-entry arrays are the state the two methods share.
 */
package app.camera;

import com.jme3.animation.Bone;
import com.jme3.animation.SkeletonControl;
import com.jme3.scene.Node;
import com.jme3.scene.Spatial;

/** 
 * Attaches an asset model to the bone attachment nodes of an Avatar's model,
 * optionally to a second bone as well.
 */ 
class AttachmentBinding {

  /**
   * Avatar (and therefore AppConfig) to which this binding is attached.
   */
  final Avatar owner; 

  /**
   * Constructor for AttachmentBinding 
   */ 
  AttachmentBinding(Avatar owner, ViewAsset asset, boolean pool) { 
    this.owner = owner;	
    primaryNodes = new Node[1];
    secondaryNodes = new Node[1];
    spatials = new Spatial[1];
    secondarySpatials = new Spatial[1];

    String bodyPart = asset.getConnectingBodyPart();
    for (int i = 0; i < 1; i++) { 
      Spatial modelSpatial = owner.models[i];
      SkeletonControl skeletonControl = modelSpatial
          .getControl(SkeletonControl.class);
      // If the primary bone is missing, the constructor returns early and leaves the array entries
      // null, and detach() skips those entries.
      if (skeletonControl.getSkeleton().getBone(bodyPart) == null) { 
        if (AppConfig.debug) System.out.println("Unable to find the bone " + bodyPart + " in the model " + owner.spec);
        return;
      } 

      Node node = skeletonControl.getAttachmentsNode(bodyPart);
      // obtainModel() is called once for each bone, so the secondary attachment gets its own
      // spatial rather than sharing the primary one.
      Spatial spatial = asset.obtainModel();
      owner.app.attach((Node) modelSpatial, node, pool);
      owner.app.attach(node, spatial, pool);

      primaryNodes[i] = node;
    
      String secondaryBodyPart = asset.getConnectingBodyPart2();;
      // The secondary attachment is made only when a second bone name is given and the skeleton
      // has that bone; otherwise its array entries stay null.
      Bone bone = (secondaryBodyPart != null) ? skeletonControl.getSkeleton().getBone(secondaryBodyPart) : null;
      Node secondaryNode = (bone != null) ? skeletonControl.getAttachmentsNode(secondaryBodyPart) : null;

      Spatial secondSpatial = null;
      if (secondaryNode != null) {
        secondSpatial = asset.obtainModel();
        owner.app.attach((Node) modelSpatial, secondaryNode, pool);
        owner.app.attach(secondaryNode, secondSpatial, pool);
      } 

      if (secondaryNode != null) {
        secondaryNodes[i] = secondaryNode;
      }

      spatials[i] = spatial;
      secondarySpatials[i] = secondSpatial;
    } 
  } 
	
	void detach(boolean pool) {
		for (int i = 0; i < 1; i++) {
			if (spatials[i] == null) continue;
			spatials[i].removeFromParent();
			// The spatial is unlinked from its node before the node is unlinked from the model,
			// which is the reverse of the order used when attaching.
			owner.app.detach(primaryNodes[i], spatials[i], pool);
			owner.app.detach((Node)owner.models[i], primaryNodes[i], pool);
      owner.app.releaseSpatial(spatials[i]);

      spatials[i] = null;
      primaryNodes[i] = null;

      if (secondarySpatials[i] != null) {
				secondarySpatials[i].removeFromParent();
				owner.app.detach(secondaryNodes[i], secondarySpatials[i], pool);
				owner.app.detach((Node)owner.models[i], secondaryNodes[i], pool);
        owner.app.releaseSpatial(secondarySpatials[i]);

        secondarySpatials[i] = null;
        secondaryNodes[i] = null;
      }
    }
	}

	private Node primaryNodes[];
	private Node secondaryNodes[];
	Spatial spatials[];
	private Spatial secondarySpatials[];

} /*** EOF ***/
