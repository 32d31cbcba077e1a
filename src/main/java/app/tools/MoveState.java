/*
 * Records a prop's state before and after an edit so the prop in the owner's document can be set
 * to any point between the two. The constructor and captureState read the start values,
 * captureMovedState reads an edited copy's values as the end, and applyInterpolated finds the live
 * prop by propId and writes a blend of them; applyFinal writes the end state. hasChanged compares
 * the stored attributes with initialProp, which MoveStateTable.addCopy fills. The document, the
 * original list and normalizeCorners are all reached through the owning PropsTool.
 */
package app.tools;

import app.coords.Vector2;
import app.drill.EventElement;
import app.drill.Performer;

import com.jme3.math.FastMath;

/**
	Collection of fields to track changes made to an EventElement
*/
class MoveState {

    int propId;
    int groupId;
    int colorIndex;
    int styleIndex;
    short shapeCode;
    /**
     * -1 means the prop follows no performer; any other value makes applyInterpolated pin the
     * prop's start to that performer.
     */
    short targetId = -1;
    float lineWidth;
    Vector2 startPoint;
    Vector2 startPointCopy;
    Vector2 endPoint;
    Vector2 endPointCopy;
    float startRotation = 0;
    float endRotation = 0;
    Vector2 startDelta;
    Vector2 endDelta;
    boolean moved = false;
    EventElement initialProp = null;

    /**
     * alpha 0 gives the start values and 1 the end ones: with startRotation 0 and endRotation 90,
     * alpha 0.5 writes 45. Nothing changes if the prop is no longer in the document.
     */
    void applyInterpolated(float alpha) {
        EventElement original = (EventElement) owner.doc.findAnnotation((short) propId);
        if ((original == null)) {
            return;
        }

        owner.normalizeCorners(original);
        if (targetId != -1) {
            Performer target = owner.doc.getHandles().findById(targetId);
            // A target id whose performer is not found leaves position and rotation as they are,
            // but the attributes below are still written.
            if (target != null) {
                original.rotation = FastMath.interpolateLinear(alpha, startRotation, endRotation);

                original.setStart(target.position, owner.doc.viewport);
                original.setDelta(endDelta, owner.doc.viewport);
            }
        } else if (moved) {
            original.rotation = FastMath.interpolateLinear(alpha, startRotation, endRotation);
            if ((startPoint != null) && (startPointCopy != null)) {
                original.setStart(startPoint.interpolate(startPointCopy, alpha), owner.doc.viewport);
            }
            if ((startDelta != null) && (endDelta != null)) {
                original.setDelta(startDelta.interpolate(endDelta, alpha), owner.doc.viewport);
            }
            // With no start delta, the end delta is written at full size whatever alpha is.
            if ((startDelta == null) && (endDelta != null)) {
                original.setDelta(endDelta, owner.doc.viewport);
            }
        }

        // Color, shape, group, width, style and target are applied at every alpha, not
        // interpolated.
        original.setColor(colorIndex);
        original.shapeCode = shapeCode;
        original.setGroup(groupId);
        // The float width is truncated here, so 2.7 is written as 2.
        original.lineWidth = (int) lineWidth;
        original.setStyle(styleIndex);
        original.target = targetId;
    }

    void applyFinal() {
        applyInterpolated(1.0f);
    }

    void resetToOriginal() {
        captureState((EventElement) owner.originalList.findById((short) propId));
    }

    void captureState(EventElement propdata) {
        if (propdata == null) {
            return;
        }
        // startDelta is replaced only when the prop has a second point, so a one-point prop keeps
        // any delta stored before.
        if (propdata.points[1] != null) {
            startDelta = propdata.points[1].subtract(propdata.points[0]);
        }
        startPoint = propdata.points[0];
        endPoint = propdata.points[1];
        startRotation = propdata.rotation;
        lineWidth = propdata.lineWidth;
        colorIndex = propdata.getColor();
        shapeCode = propdata.shapeCode;
        styleIndex = propdata.getStyle();
        groupId = propdata.getGroup();
    }

    void captureMovedState(EventElement copy, boolean start) {
        if (copy == null) {
            return;
        }
        // moved is set only for a move and nothing here clears it, so a later non-move update
        // keeps the earlier move active.
        if (start) {
            moved = true;
        }
        if (copy.points[1] != null) {
            endDelta = copy.points[1].subtract(copy.points[0]);
        }
        startPointCopy = new Vector2(copy.points[0]);
        if (copy.points[1] != null) {
            endPointCopy = new Vector2(copy.points[1]);
        }
        endRotation = copy.rotation;
        lineWidth = copy.lineWidth;
        colorIndex = copy.color;
        shapeCode = copy.shapeCode;
        styleIndex = copy.getStyle();
        groupId = copy.getGroup();
    }

    public float getStartRotation() {
        return startRotation;
    }

    /**
     * Only color, shape, group, line width and style are compared, so position and rotation edits
     * are not reported; false when no initialProp was stored.
     */
    boolean hasChanged() {
        if (initialProp == null) {
            return false;
        }
        owner.normalizeCorners(initialProp);
        if (initialProp.getColor() != colorIndex) {
            return true;
        }
        if (initialProp.shapeCode != shapeCode) {
            return true;
        }
        if (initialProp.getGroup() != groupId) {
            return true;
        }
        if (initialProp.getLineWidth() != lineWidth) {
            return true;
        }
        if (initialProp.getStyle() != styleIndex) {
            return true;
        }
        return false;
    }

    public MoveState(PropsTool tool, EventElement prop) {
        owner = tool;
        // The style set here is replaced by captureState below, which takes the prop's own style.
        this.styleIndex = -1;
        this.targetId = -1;
        this.startRotation = 0.0f;
        this.endRotation = 0.0f;
        this.moved = false;
        this.initialProp = null;
        this.propId = prop.getId();
        this.targetId = prop.target;
        captureState(prop);

    }

    final PropsTool owner;

    @Override
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("PropID:" + propId);
        // endDelta is printed under the label stopSize.
        out.append(" stopSize:" + endDelta);
        out.append(" moved:" + moved);
        out.append(" initialProp:" + initialProp);
        return out.toString();
    }

}
