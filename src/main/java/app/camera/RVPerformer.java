package app.camera;

import com.jme3.animation.LoopMode;
import com.jme3.math.Vector2f;
import com.jme3.math.Vector3f;
import com.jme3.scene.Node;
import com.jme3.scene.Spatial;

import app.coords.Vector2;
import app.drill.Label;
import app.drill.PerformerVisuals;
import app.events2.ChangeBodyEvent;
import app.events2.ChangeEquipmentEvent;
import app.events2.ChangeHatEvent;
import app.events2.MoveBodyEvent;
import app.events2.MoveEquipmentEvent;
import app.events2.MovePerformerEvent;
import app.events2.RotateBodyEvent;
import app.events2.RotateShoulderEvent;
import app.events2.StandEvent;
import app.events2.StartPerformerEvent;
import app.events2.WalkEvent;

import java.util.Vector;

/**
 * <p>
 * The visual representation of a performer in the drill. This class schedules
 * the events that drive the performer's model (body movements, equipment moves,
 * stands, walks and turns), keeps the model's position and angles up to date,
 * manages the label attached to the performer and picks the level of detail
 * of the model from the camera views.
 */

public class RVPerformer 
{
	private boolean turning = false; //whether the last scheduled move turned back

	//stride sizes and the thresholds between them
	private static float angleA = 0.208f;
	private static float angleB = 0.2273f;
	private static float angleC = 0.25f;
	private static float angleD = 0.2777f;
	private static float angleE = 0.3125f;
	private static float angleF = 0.3571f;
	private static float angleG = 0.4166f;
	private static float angleH = 0.4545f;
	private static float angleI = 0.5f;
	private static float angleJ = 0.5555f;
	private static float angleK = 0.625f;
	private static float angleL = 0.714f;
	private static float angleM = 0.8333f;
	private static float angleN = 1f;
	private static float angleO = 1.25f;

	private static float midAngleP = (angleM + angleO) / 2;
	private static float midAngleQ = (angleK + angleM) / 2;
	private static float midAngleR = (angleE + angleK) / 2;
	private static float midAngleS = (angleA + angleE) / 2;
	private static float midAngleT = (angleN + angleO) / 2;
	private static float midAngleU = (angleM + angleN) / 2;
	private static float midAngleV = (angleL + angleM) / 2;
	private static float midAngleW = (angleK + angleL) / 2;
	private static float midAngleX = (angleJ + angleK) / 2;
	private static float midAngleY = (angleI + angleJ) / 2;
	private static float midAngleZ = (angleH + angleI) / 2;
	private static float midAngleA = (angleG + angleH) / 2;
	private static float midAngleB = (angleF + angleG) / 2;
	private static float midAngleC = (angleE + angleF) / 2;
	private static float midAngleD = (angleD + angleE) / 2;
	private static float midAngleE = (angleC + angleD) / 2;
	private static float midAngleF = (angleB + angleC) / 2;
	private static float midAngleG = (angleA + angleB) / 2;

	private int prevMoveMode = -1; //the face style at the previous move
	private int lastSide = 0; //1 if the previous move turned back, 2 if not, 0 before any move
	private float baseAngle = 0.0f; //the facing angle the body turns are based on, in radians
	private float lastSpan = -1; //the distance covered by the previous move
	private boolean wasMoving = false; //whether the previous move covered any distance

	private int nextStepFrame = -1; //the count at which the step animation is restarted

	AppConfig world; //the world containing the performer

	private int performerId; //the id number of the performer
	private Avatar animator; //the animated model object
	private Label action = null; //the label of the current action
	private ViewLabel attachment = null; //the label shown with the performer
	boolean lodEnabled = true; //true if a label may be attached to the performer when an action is set

	Vector2 position = null; //the performer's current location on the floor of the drill
	private Vector2 lastPosition = null; //the position of the last scheduled move

	private String stateKey = ""; //the state key given with the current action

	private int bodyId = -1; //the identifier for this performer's visual model
	private int upperAnim = -1; //the identifier of the current upper-level animation
	private int leftAnim = -1; //the identifier of the current equipment
	private int idleAnim = -1; //the identifier of the current idle animation
	private int rightAnim = -1; //the identifier of the current hat
	private int gait = -1; //the walk style
	private int stance = -1; //the stand style
	private int moveMode = -1; //the face style
	private int strideType = -1; //the walk pace

	private float torsoAngle; //the current rotation of the torso, in radians
	private float hipAngle; //the performer's facing angle in radians
	private float hipTarget; //the angle the torso is turned towards

	//window of a face-angle offset, used when checking for turning back
	private float pendingAngle;
	private float pendingStart;
	private float pendingEnd;
	private boolean moveCountPending = false;

	private Vector stepZones; //the time ranges in which body movements are played
	
	
	public RVPerformer(AppConfig world, int performerId, PerformerVisuals start, Vector2 initPos, boolean allowLOD, boolean fadeAway)
	{
		this.world = world; //store the pointer to the world
		this.performerId = performerId;
		
		this.position = new Vector2(initPos); //make a copy of the initial position
		
		stepZones = new Vector(); //create the list of step zones
		
		this.lodEnabled = allowLOD;

		initialize(start, fadeAway);
	}

	private void initialize(PerformerVisuals v, boolean fadeAway)
	{
		
		if (v != null && v.hasBodyType())
		{
			bodyId = v.getBodyTypeId();
		}
		
		animator = world.getAvatarFactory().createAvatar(bodyId); //create the performer's visual model
			
		setHipAngle(hipAngle, true, fadeAway);
		
		setHipTarget(hipTarget);
		
		setTorsoAngle(torsoAngle, true);
		
		applyRightAnim(v, fadeAway);
		applyLeftAnim(v, fadeAway);
		
		stopIdleAnim(); 
		
		stopUpperAnim();
	}
	

	public void applyLeftAnim(PerformerVisuals v, boolean fadeAway)
	{
		//take over the equipment of the visuals, if they have any
		if (v != null && (v.hasEquipmentGroup() | v.hasEquipmentType()))
		{
			leftAnim = v.getEquipmentType();
			idleAnim = -1;	
		}
		
		animator.setEquipment(leftAnim, fadeAway);
	}

	public void applyRightAnim(PerformerVisuals v, boolean fadeAway)
	{
		if (v != null && v.hasHatType())
		{
			rightAnim = v.getHatType();
		}
		
		animator.setHat(rightAnim, fadeAway); 
	}
	

	//The angle in radians of the line from the current position to the target position.
	private float angleTo(Vector2 targetPosition)
	{
		// With no position yet, for example after reset, every direction is treated as angle zero.
		if (position == null) return 0; //if the position is null, return an angle of zero
		
		Vector2f p = new Vector2f(position.y, position.x);
		Vector2f t = new Vector2f(targetPosition.y, targetPosition.x);
		Vector2f dist = t.subtract(p); //find translation vector between the points
		return dist.getAngle();
	}

	//Whether the target position lies behind the performer's base angle.
	private boolean isTurningBack(float markTime, PerformerVisuals v, Vector2 targetPosition)
	{
		// Face style 1 never turns back, so the window state is left untouched for it.
		if (moveMode == 1) return false;
		
		float angle = angleTo(targetPosition);
		float b = baseAngle;
		float e = 0;
		
		if (v.faceAngleOffset != 0)
		{
			pendingStart = markTime;
			// The window ends half the offset after markTime, e.g. markTime 4 and offset -2 give
			// an end of 5.
			pendingEnd = markTime + Math.abs(v.faceAngleOffset/2);
			pendingAngle = b;
		}

		// Inside the window opened by a face-angle offset, the angle saved when the window opened
		// is used instead of the current base angle; outside it the window is cleared to 0..0, so
		// the check falls back to baseAngle.
		if (markTime < pendingEnd && markTime >= pendingStart) e = pendingAngle;
		else
		{
			e = baseAngle;
			pendingEnd = 0;
			pendingStart = 0;
		}
		
		// Lifting the angle by a full turn (2*pi) makes the difference from the reference angle
		// fall in [0, 2*pi) whenever the angle from getAngle is at most a full turn below it, so a
		// single range check covers every direction.
		if (angle < e) angle += 6.2831855f;

		float diff = angle - e;

		// Only a move between a quarter and three quarters of a turn from the reference angle
		// counts as turning back; e.g. a difference of pi (straight behind) gives true, a
		// difference of 0.3 gives false.
		if (diff < 4.71238898f && diff > 1.57079633f) return true;
		else return false;
	}

	//Classifies the direction of the move relative to the base angle:
	//10 forward, 11 backward, 12 crabstep left, 13 crabstep right.
	public int classifyTurn(float markTime, PerformerVisuals v, Vector2 targetPosition)
	{
		if (moveMode == 1) return 10;

		float angle = angleTo(targetPosition);
		float b = baseAngle;

		if (angle < b) angle += 6.2831855f;

		float diff = angle - b;

		// Only an exact difference of zero gives forward here; a difference of exactly 2*pi cannot
		// occur after the lift above, and any other unmatched value, such as NaN, falls through to
		// forward as well.
		if (diff == 0) return 10;
		else if (Math.abs(diff - 3.14159265f) < 0.01f) return 11;
		else if (diff > 0 && diff <= 1.57079633f) return 12;
		else if (diff > 0 && diff < 3.14159265f && diff > 1.57079633f) return 13;
		else if (diff >= 4.71238898f && diff < 6.2831855f) return 13;
		else if (diff > 3.14159265f && diff < 4.71238898f) return 12;
		else return 10;
	}

	private void planHipSteps(float markTime, PerformerVisuals oldV, PerformerVisuals v, Vector2 targetPosition, float hipSpan, boolean turningBack, float factor, boolean moving)
	{
		float angle = 0;

		if (hipSpan != 0)
		{
			angle = angleTo(targetPosition);
		}
		else
		{
			if (moveMode == 2)
			{
				angle = v.getFaceAngle();
			}
			else
			{
				angle = hipAngle;
			}
		}
		
		// Float.MAX_VALUE marks "no angle" (see setHipAngle); it is turned into 0 so that it never
		// reaches a rotation event.
		if (angle == Float.MAX_VALUE)
		{
			angle = 0;
		}

		if (moveMode == 2)
		{
			// When turning back, the hips face away from the direction of travel, so the direction
			// is flipped by half a turn.
			if (turningBack) angle += 3.14159265f;

			float b = baseAngle;
			float offset = 0;
			boolean forceTurn = false;

			if (v.hasFaceAngle())
			{
				b = v.getFaceAngle();
				offset = v.faceAngleOffset;
			}

			// An offset that is negative moves the turn earlier by that amount; a positive offset
			// leaves the start at markTime. The offset is made positive afterwards and is used
			// only as a duration.
			float group = Math.min(markTime + offset, markTime);
			offset = Math.abs(offset);

			boolean scissor = false; //whether the performer turns back towards the other side

			// A new base angle, or the first mark, decides whether the turn has to be forced and
			// whether the performer swings across to the other side (scissor) compared with the
			// previous move.
			if (baseAngle != b || markTime == 0)
			{
				baseAngle = b;
				if (offset == 0) forceTurn = true;
				if (lastSide == 1 && !turningBack) scissor = true;
				else if (lastSide == 2 && turningBack) scissor = true;
			}

			// Coming from face style 1 the shoulders were following the path, so they must be
			// turned back to the base angle.
			if (prevMoveMode == 1)
			{
				forceTurn = true;
			}
			if (turningBack)
			{
					lastSide = 1;
			}
			else
			{
					lastSide = 2;
			}

			boolean force = false;

			// Rotations are scheduled only in the cases listed here; in particular a performer
			// that stays in place twice in a row with no new face angle or face style in the
			// previous visuals gets no new rotation.
			if (markTime == 0)
			{
				force = true;
			} else if (oldV != null && (oldV.hasFaceAngle() || oldV.hasFaceStyle()))
			{
				force = true;
			} else if (lastSpan == 0 && hipSpan != 0)
			{
				force = true;
			} else if (hipSpan == 0 && lastSpan != 0)
			{
				force = true;
			} else if (hipSpan != 0)
			{
				force = true;
			}

			if (force)
			{
					
				if (hipSpan == 0)
				{
					if (offset == 0)
					{
						// Durations are kept at no less than 0.1 so that a zero offset still gives
						// a short visible turn.
						world.schedule(group, new RotateBodyEvent(this, baseAngle, true, Math.max(offset, 0.1f)));
						world.schedule(group, new RotateShoulderEvent(this, baseAngle, Math.max(offset, 0.1f)));
					}
					else
					{
						world.schedule(group, new RotateBodyEvent(this, b, true, Math.max(offset, 0.1f)));
						world.schedule(group, new RotateShoulderEvent(this, b, Math.max(offset, 0.1f)));
					}
				}
				else if (scissor)
				{
					world.schedule(group, new RotateShoulderEvent(this, baseAngle, Math.max(offset, 0.1f)));
					// In a scissor the shoulders start turning first and the hips follow halfway
					// through the offset with a fixed 0.2 blend.
					world.schedule(group + offset/2, new RotateBodyEvent(this, baseAngle, true, 0.2f));
				}
				else if (gait == 2)
				{
					if (offset != 0 || forceTurn || offset == 0 && prevMoveMode == 1)
					{
						world.schedule(group, new RotateShoulderEvent(this, baseAngle, Math.max(offset, 0.1f)));
					}
					world.schedule(group + offset/2, new RotateBodyEvent(this, baseAngle, true, 0.2f));
				}
				else if (gait == 4 || gait == 5)
				{
					// For walk styles 4 and 5 the whole body turns along the path, and only while
					// actually moving.
					if (hipSpan != 0)
					{
						world.schedule(markTime, new RotateShoulderEvent(this, angle, factor));
						world.schedule(markTime, new RotateBodyEvent(this, angle, true, factor));
					}
				}
				else
				{
					if ((offset != 0 || forceTurn))
					{
						world.schedule(group, new RotateShoulderEvent(this, baseAngle, Math.max(offset, 0.1f)));
					}
					world.schedule(group + offset/2, new RotateBodyEvent(this, angle, true, 0.2f));
				}
			}
		}
		else if (moveMode == 1)
		{
			if (v.hasFaceStyle())
			{
				// A new face style invalidates the stored angle so that the comparison below
				// always schedules a rotation.
				hipAngle = Float.MAX_VALUE;
			}

			if (position != null && hipAngle != angle)
			{
				world.schedule(markTime, new RotateShoulderEvent(this, angle, factor));
				world.schedule(markTime, new RotateBodyEvent(this, angle, true, factor));
			}
		}

		// lastSpan and hipAngle are updated last so that the checks above compare against the
		// previous move.
		lastSpan = hipSpan;
		hipAngle = angle;
	}

	public void scheduleStanceChanges(float markTime, PerformerVisuals v)
	{
		if (v == null) return;

		if (v.hasBodyType() && !v.isBodyType(bodyId))
		{
			bodyId = v.getBodyTypeId();
			world.schedule(markTime, new ChangeBodyEvent(this, bodyId));
		}

		if (v.hasHatType() && !v.isHatType(rightAnim))
		{
			rightAnim = v.getHatType();

			world.schedule(markTime, new ChangeHatEvent(this, rightAnim));
		}
	}

	/**
	 * Check the performer's visuals to see if their equipment has changed and, if so,
	 * schedule the change. Also schedule their equipment movement. While crawling
	 * across a distance, the equipment movement is held back until the performer stands.
	 * @param markTime the time in seconds from the start of the move
	 * @param v the PerformerVisuals of the next move
	 * @param position1 the location the performer is leaving at the start of the move (null on the first page of a range, no distance)
	 * @param position2 the location the performer is arriving to at the end of the move
	 */
	public void scheduleStepStart(float markTime, PerformerVisuals v, Vector2 position1, Vector2 position2)
	{
		float s = position2.distanceTo(position1);
		boolean moving = s != 0;
		// The blend time is at least 0.25 even when the offset is zero. v is dereferenced here,
		// before the null check on the next condition.
		float fade = Math.max(Math.abs(v.bodyAngleOffset), 0.25f);
		
		boolean dealtWithEquipment = false;
		
		if (v != null && (v.hasEquipmentGroup() | v.hasEquipmentType()) && !v.isEquipmentType(leftAnim)) 
		{
			leftAnim = v.getEquipmentType();
			this.world.schedule(markTime, new ChangeEquipmentEvent(this, leftAnim));
			dealtWithEquipment = true;
		}
		
		// startTweaker is moved earlier by a negative body angle offset; a positive offset leaves
		// it at markTime.
		float startTweaker = Math.min(markTime + v.bodyAngleOffset, markTime);
		
		// While crawling (walk styles 4 and 5) across a distance, only the pending flag is set;
		// the equipment movement is played by the first later call whose move covers no distance.
		if ((v.getWalkStyle() == 5 || v.getWalkStyle() == 4) && moving)
		{
			System.out.println("move Last Count = "+ moveCountPending);
			moveCountPending = true;
			return;
		}

		// This branch runs before the checks on the movement kind, so a held-back movement is
		// played even if it is a spin or a one-time movement.
		if (moveCountPending && s == 0)
		{
			this.world.schedule(startTweaker, new MoveEquipmentEvent(this, v.getEquipmentMovement(), fade, moving));
			System.out.println("Running Equipment Visual:" + v.getEquipmentMovement());
			moveCountPending = false;
			return;
		} 
		else if (!v.hasEquipmentMovement())
		{
			return;
		}
		else if (v.isSpinEquipment()) 
		{
			return;
		} 
		else if (!dealtWithEquipment  
		          && v.isOneTimeEquipmentMovement() 
		          && markTime > 0
		          && v.getEquipmentMoveCounts() > 126) 
		{
			return;
		}
		
		// A start moved before time zero by a negative offset is dropped rather than clamped.
		if (startTweaker >= 0) 
		{
				this.world.schedule(startTweaker, new MoveEquipmentEvent(this, v.getEquipmentMovement(), fade, moving));
		}
	}

	public void scheduleStepEnd(float markTime, PerformerVisuals v, Vector2 position1, Vector2 position2)
	{
		float s = position2.distanceTo(position1);
		boolean moving = s != 0;
		
		if (!v.hasBodyMovement()) return;
	
		// Body movements longer than 126 counts are started only at the first mark, and ballet
		// movements of that length not even then.
		if (markTime > 0 && v.getBodyMoveCounts() > 126) return;
		
		if (v.getBodyMoveCounts() > 126 && PerformerVisuals.isBalletMovement(v.getBodyMovement())) return;
		
		float startTweaker = Math.min(markTime + v.lowerBodyFaceAngleOffset, markTime);
		float fade = Math.max(Math.abs(v.lowerBodyFaceAngleOffset), 0.25f);
		
		//If the performer isn't moving, do a body movement at the end of their move
		if (!moving)
		{
			world.schedule(startTweaker, new MoveBodyEvent(this, v.getBodyMovement(), fade));
		}

		// The zone is recorded even when the performer is moving and no body movement was
		// scheduled, so isOutsideStepZones also treats that time range as taken.
		ValueRange vr = new ValueRange(this, startTweaker, startTweaker + fade); //the time range covered by the body movement
		stepZones.add(vr); //add the value range to the vector of step zones
	}

	/** 
	 * Schedule the spinning equipment movements of the next move. A spin may be
	 * repeated several times within the given time or stretched over several
	 * times its length, depending on the equipment movement.
	 *
	 * @param markTime the time in seconds from the start of the move
	 * @param v the PerformerVisuals of the next move
	 * @param speed the time given for one spin
	 * @param position1 the location the performer is leaving at the start of the move
	 * @param position2 the location the performer is arriving to at the end of the move
	 */
	public void scheduleFootEvents(float markTime, PerformerVisuals v, float speed, Vector2 position1, Vector2 position2) 
	{
		float s = position2.distanceTo(position1);
		boolean moving = s != 0;

		if (v == null) return;
		
		if ((v.getWalkStyle() == 5 || v.getWalkStyle() == 4) && moving)
		{
			moveCountPending = true;
			return;
		}
		
		if (v.hasEquipmentMovement() && v.isSpinEquipment()) 
		{
			short mid = v.getEquipmentMovement();
			
			float timer = speed;
			int totalSpins = 1;
			
			// Ids 1031 to 1033 split the time into 2, 3 or 4 back-to-back spins; ids 1034 to 1036
			// play a single spin stretched over 2, 3 or 4 times the time. Any other id plays one
			// spin of the given length.
			if (mid == 1031)
			{
				timer = speed/2;
				totalSpins = 2;
			}
			else if (mid == 1032)
			{
				timer = speed/3;
				totalSpins = 3;
			}
			else if (mid == 1033)
			{
				timer = speed/4;
				totalSpins = 4;
			}
			else if (mid == 1034)
			{
				timer = speed * 2f;
			}
			else if (mid == 1035)
			{
				timer = speed * 3f;
			}
			else if (mid == 1036)
			{
				timer = speed * 4f;
			}
			
			for (int i = 0; i < totalSpins; i++)
			{
				//start the equipment spin
				this.world.schedule(markTime, new MoveEquipmentEvent(this, mid, timer, moving));
				// Each spin starts where the previous one ended, e.g. speed 1 and id 1032 give
				// spins at markTime, +0.33 and +0.67.
				markTime += timer;
			}
		
		}
	}

	//Sets the count at which the step animation is restarted next, based on the walk pace.
	void resetStepFrame(int count)
	{
		// The gaps in counts here must stay in step with the same table in advanceStepFrame; both
		// fall back to 2 for unknown paces.
		if (strideType == 5)
		{
			nextStepFrame = count + 2;
		}
		else if (strideType == 6)
		{
			nextStepFrame = count + 4;
		}
		else if (strideType == 7)
		{
			nextStepFrame = count + 6;
		}
		else if (strideType == 8)
		{
			nextStepFrame = count + 8;
		}
		else if (strideType == 9)
		{
			nextStepFrame = count + 1;
		}
		else if (strideType == 10)
		{
			nextStepFrame = count + 2;
		}
		else if (strideType == 11)
		{
			nextStepFrame = count + 3;
		}
		else if (strideType == 12)
		{
			nextStepFrame = count + 4;
		}
		else if (strideType == 13)
		{
			nextStepFrame = count + 2;
		}
		else if (strideType == 14)
		{
			nextStepFrame = count + 4;
		}
		else if (strideType == 15)
		{
			nextStepFrame = count + 2;
		}
		else if (strideType == 16)
		{
			nextStepFrame = count + 8;
		}
		else if (strideType == 17)
		{
			nextStepFrame = count + 1;
		}
		else if (strideType == 18)
		{
			nextStepFrame = count + 1;
		}
		else if (strideType == 19)
		{
			nextStepFrame = count + 3;
		}
		else if (strideType == 20)
		{
			nextStepFrame = count + 2;
		}
		else if (strideType == 2)
		{
			nextStepFrame = count + 1;
		}
		else if (strideType == 3)
		{
			nextStepFrame = count + 4;
		}
		else
		{
			nextStepFrame = count + 2;
		}
	}

	//Returns true and sets the next restart count if the step animation has to be restarted at this count.
	boolean advanceStepFrame(int count)
	{
		// The step animation is restarted only once the count reaches the stored restart count;
		// e.g. pace 7 restarts every 6 counts.
		if (count >= nextStepFrame)
		{
			if (strideType == 5)
			{
				nextStepFrame = count + 2;
			}
			else if (strideType == 6)
			{
				nextStepFrame = count + 4;
			}
			else if (strideType == 7)
			{
				nextStepFrame = count + 6;
			}
			else if (strideType == 8)
			{
				nextStepFrame = count + 8;
			}
			else if (strideType == 9)
			{
				nextStepFrame = count + 1;
			}
			else if (strideType == 10)
			{
				nextStepFrame = count + 2;
			}
			else if (strideType == 11)
			{
				nextStepFrame = count + 3;
			}
			else if (strideType == 12)
			{
				nextStepFrame = count + 4;
			}
			else if (strideType == 13)
			{
				nextStepFrame = count + 2;
			}
			else if (strideType == 14)
			{
				nextStepFrame = count + 4;
			}
			else if (strideType == 15)
			{
				nextStepFrame = count + 2;
			}
			else if (strideType == 16)
			{
				nextStepFrame = count + 8;
			}
			else if (strideType == 17)
			{
				nextStepFrame = count + 1;
			}
			else if (strideType == 18)
			{
				nextStepFrame = count + 1;
			}
			else if (strideType == 19)
			{
				nextStepFrame = count + 3;
			}
			else if (strideType == 20)
			{
				nextStepFrame = count + 2;
			}
			else if (strideType == 2)
			{
				nextStepFrame = count + 1;
			}
			else if (strideType == 3)
			{
				nextStepFrame = count + 4;
			}
			else
			{
				nextStepFrame = count + 2;
			}
			return true;
		}
		return false;
	}

	//The duration of one step animation cycle for the current walk pace.
	float getStrideDuration(float speed)
	{
		float duration;
		// The duration is one animation cycle in seconds; e.g. pace 7 at a speed of 0.5 gives 3
		// seconds.
		if (strideType == 3)
		{
			duration = speed * 4f;
		}
		else if (strideType == 2)
		{
			duration = speed;
		}
		else if (strideType == 5)
		{
			duration = speed * 2f;
		}
		else if (strideType == 6)
		{
			duration = speed * 4f;
		}
		else if (strideType == 7)
		{
			duration = speed * 6f;
		}
		else if (strideType == 8)
		{
			duration = speed * 8f;
		}
		else if (strideType == 9)
		{
			duration = speed;
		}
		else if (strideType == 10)
		{
			duration = speed * 2f;
		}
		else if (strideType == 11)
		{
			duration = speed * 3f;
		}
		else if (strideType == 12)
		{
			duration = speed * 4f;
		}
		else if (strideType == 13)
		{
			duration = speed * 0.72f;
		}
		else if (strideType == 14)
		{
			duration = speed * 1.35f;
		}
		else if (strideType == 15)
		{
			duration = speed * 2f;
		}
		else if (strideType == 16)
		{
			duration = speed * 2.6f;
		}
		else if (strideType == 17)
		{
			duration = speed * 0.54f;
		}
		else if (strideType == 18)
		{
			duration = speed;
		}
		else if (strideType == 19)
		{
			duration = speed * 1.4f;
		}
		else if (strideType == 20)
		{
			duration = speed * 2f;
		}
		else
		{
			duration = speed * 2f;
		}
		return duration;
	}

	//Picks the stride style matching the distance covered in one step animation cycle.
	int classifyStride(float distance)
	{
		float stride;
		// The distance is rescaled to a per-cycle stride before it is matched against the
		// thresholds; paces 14 and 19 always give a stride of 0 and so the smallest style.
		if (strideType == 3)
		{
			stride = distance * 2f;
		}
		else if (strideType == 2)
		{
			stride = distance / 2f;
		}
		else if (strideType == 5)
		{
			stride = distance;
		}
		else if (strideType == 6)
		{
			stride = distance * 2f;
		}
		else if (strideType == 7)
		{
			stride = distance * 3f;
		}
		else if (strideType == 8)
		{
			stride = distance * 4f;
		}
		else if (strideType == 9)
		{
			stride = distance / 2f;
		}
		else if (strideType == 10)
		{
			stride = distance;
		}
		else if (strideType == 11)
		{
			stride = distance * 1f;
		}
		else if (strideType == 12)
		{
			stride = distance * 2f;
		}
		else if (strideType == 13)
		{
			stride = distance / 3f;
		}
		else if (strideType == 14)
		{
			stride = distance * 0f;
		}
		else if (strideType == 15)
		{
			stride = distance;
		}
		else if (strideType == 16)
		{
			stride = distance * 1f;
		}
		else if (strideType == 17)
		{
			stride = distance / 4f;
		}
		else if (strideType == 18)
		{
			stride = distance / 2f;
		}
		else if (strideType == 19)
		{
			stride = distance * 0f;
		}
		else if (strideType == 20)
		{
			stride = distance;
		}
		else
		{
			stride = distance;
		}

		// Walk style 1 chooses among all fifteen stride styles by the midpoints between
		// neighbouring sizes; every other style chooses among only five, e.g. a stride of 0.7
		// gives STYLE_10 (between 0.47 and 0.73).
		if (gait == 1)
		{
			if (stride > midAngleT) return WalkEvent.STYLE_14;
			if (stride > midAngleU) return WalkEvent.STYLE_13;
			if (stride > midAngleV) return WalkEvent.STYLE_12;
			if (stride > midAngleW) return WalkEvent.STYLE_11;
			if (stride > midAngleX) return WalkEvent.STYLE_10;
			if (stride > midAngleY) return WalkEvent.STYLE_9;
			if (stride > midAngleZ) return WalkEvent.STYLE_8;
			if (stride > midAngleA) return WalkEvent.STYLE_7;
			if (stride > midAngleB) return WalkEvent.STYLE_6;
			if (stride > midAngleC) return WalkEvent.STYLE_5;
			if (stride > midAngleD) return WalkEvent.STYLE_4;
			if (stride > midAngleE) return WalkEvent.STYLE_3;
			if (stride > midAngleF) return WalkEvent.STYLE_2;
			if (stride > midAngleG) return WalkEvent.STYLE_1;
			return WalkEvent.STYLE_0;
		}
		if (stride > midAngleP) return WalkEvent.STYLE_14;
		if (stride > midAngleQ) return WalkEvent.STYLE_12;
		if (stride > midAngleR) return WalkEvent.STYLE_10;
		if (stride > midAngleS) return WalkEvent.STYLE_4;
		return WalkEvent.STYLE_0;
	}

	/**
	 * Schedule the stand or walk events of one step of a move, together with the
	 * turns of the hips and shoulders.
	 * @param markTime the time in seconds from the start of the move
	 * @param oldV the PerformerVisuals of the previous move
	 * @param v the PerformerVisuals of the next move
	 * @param targetPosition the location the performer moves to
	 * @param count the count of this step
	 * @param speed the time given for the step
	 * @param nextPosition the location of the following step
	 */
	public void scheduleMove(float markTime, PerformerVisuals oldV, PerformerVisuals v, Vector2 targetPosition, int count, float speed, Vector2 nextPosition)
	{
		float distance = targetPosition.distanceTo(this.position);
		boolean moving = distance != 0;
		boolean movingNext = targetPosition.distanceTo(nextPosition) != 0;
		boolean turningBack = isTurningBack(markTime, v, targetPosition);
		boolean restart = false;

		// The step animation restarts on the first mark, on starting or stopping, on a change of
		// pace or walk style, and on a change of direction; otherwise it restarts only when its
		// count comes due.
		if (markTime == 0) restart = true;
		if (moving != wasMoving) restart = true;
		// strideType and gait are compared here before being updated from v below, so a change
		// takes effect on this mark.
		if (strideType != v.getWalkPace() || gait != v.getWalkStyle()) restart = true;
		if (turning != turningBack) restart = true;

		wasMoving = moving;

		if (v.hasFaceStyle()) moveMode = v.getFaceStyle();
		if (v.hasStandStyle()) stance = v.getStandStyle();
		if (v.hasBodyMovement()) upperAnim = v.getBodyMovement();
		if (v.hasWalkPace()) strideType = v.getWalkPace();
		if (v.hasWalkStyle()) gait = v.getWalkStyle();

		if (restart) resetStepFrame(count);
		if (!restart) restart = advanceStepFrame(count);

		// Walk style 3 uses stand style 3 instead of 2.
		if (gait == 3 && stance == 2) stance = 3;

		if (!moving)
		{
			if (stance == 3 | stance == 2)
			{
				if (restart)
				{
					world.schedule(markTime, new StandEvent(this, stance, getStrideDuration(speed)));
				}
			}
			else if (isOutsideStepZones(markTime))
			{
				if (upperAnim > 0)
				{
					world.schedule(markTime, new StandEvent(this, upperAnim, speed));
				}
				else
				{
					world.schedule(markTime, new StandEvent(this, stance, speed));
				}
			}
		}
		else
		{
			if (restart)
			{
				if (gait == 2)
				{
					// Walk style 2 passes the turn code from classifyTurn as the walk style, which
					// is later played through playCrabstep.
					world.schedule(markTime, new WalkEvent(this, classifyTurn(markTime, v, targetPosition), classifyStride(distance), getStrideDuration(speed)));
				}
				else if (gait == 4)
				{
					world.schedule(markTime, new WalkEvent(this, gait, classifyStride(distance), turningBack, getStrideDuration(speed)));
				}
				else if (gait == 5)
				{
					world.schedule(markTime, new WalkEvent(this, gait, classifyStride(distance), turningBack, getStrideDuration(speed)));
				}
				else
				{
					world.schedule(markTime, new WalkEvent(this, gait, classifyStride(distance), turningBack, getStrideDuration(speed)));
				}
			}
			world.schedule(markTime, new MovePerformerEvent(this, targetPosition, speed));
		}

		// The hip planning runs before position is updated, because angleTo measures from the old
		// position.
		planHipSteps(markTime, oldV, v, targetPosition, distance, turningBack, speed, moving);

		this.position = targetPosition;
		lastPosition = targetPosition;
		prevMoveMode = moveMode;
		turning = turningBack;
	}

	/**
	 * Reset the performer's visualization back to the beginning of their drill
	 * performance.
	 * @param v the PerformerVisuals of the move's starting position
	 * @param startPosition the Vec2 reflecting the position where the performer begins
	 */
	public void resetTo(PerformerVisuals v, Vector2 startPosition)
	{
		// Copies are made so that later changes by the caller don't affect the scheduled start
		// event.
		PerformerVisuals copyVisuals = new PerformerVisuals(v);
		Vector2 copyLocation = new Vector2(startPosition);

		world.schedule(0, new StartPerformerEvent(this, copyLocation, copyVisuals));
		position = copyLocation;
		lastPosition = copyLocation;
	}

	/**
	 * Reset the torso angle and play the idle animation on the lower body.
	 * @param fadeAway not used
	 */
	public void idle(boolean fadeAway)
	{
		resetTorsoAngle();
		
		animator.playLowerBody("idle", 0.001f, LoopMode.DontLoop);
	}

	/**
	 * Start a stand animation on the lower body. Stand styles from 2 to 100 use
	 * their body movement animation, all others the blended idle animation.
	 * @param markingMode the stand style
	 * @param blendVal the blend time of the animation
	 */
	public void playStance(int markingMode, float blendVal)
	{
		if (markingMode >= 2 && markingMode <= 100)
		{
			animator.playLowerBody(PerformerVisuals.getBodyMovementFileName(markingMode), blendVal, LoopMode.DontLoop);
		}
		else
		{
			animator.playLowerBody("idle.blend", blendVal, LoopMode.DontLoop);
		}

		stance = markingMode;
		// 0xFFFFFFFF is -1, meaning no walk style while standing.
		gait = 0xFFFFFFFF;
	}

	//gait is a turn code from classifyTurn
	public void playCrabstep(int gait, int strideType, float blendVal)
	{
		// Turn codes 10 and 11 are played as a forward or backward walk with walk style 1; stride
		// styles other than 14, 12 and 10 get the longest crabstep.
		if (gait == 10)
		{
			playCrawl(1, strideType, false, blendVal);		
		} 
		else if (gait == 11)
		{
			playCrawl(1, strideType, true, blendVal);   
		}
		else if (gait == 12)
		{
			if (strideType == WalkEvent.STYLE_14)
			{
				animator.playLowerBody("Crabstep 6 to 5 L", blendVal, LoopMode.Loop);
			}
			else if (strideType == WalkEvent.STYLE_12)
			{
					animator.playLowerBody("Crabstep 6 to 5 L", blendVal, LoopMode.Loop);
			}
			else if (strideType == WalkEvent.STYLE_10)
			{
				animator.playLowerBody("Crabstep 8 to 5 L", blendVal, LoopMode.Loop);
			}
			else
			{
				animator.playLowerBody("Crabstep 16 to 5 L", blendVal, LoopMode.Loop);
			}
		}
		else if (gait == 13)
		{
			if (strideType == WalkEvent.STYLE_14)
			{
				animator.playLowerBody("Crabstep 6 to 5 R", blendVal, LoopMode.Loop);
			}
			else if (strideType == WalkEvent.STYLE_12)
			{
					animator.playLowerBody("Crabstep 6 to 5 R", blendVal, LoopMode.Loop);
			}
			else if (strideType == WalkEvent.STYLE_10)
			{
				animator.playLowerBody("Crabstep 8 to 5 R", blendVal, LoopMode.Loop);
			}
			else
			{
				animator.playLowerBody("Crabstep 16 to 5 R", blendVal, LoopMode.Loop);
			}
		}
	}

	/**
	 * Start a walking or crawling animation for the performer's lower body.
	 * @param gait the walk style (3 high step, 4 baby crawl, 5 army crawl)
	 * @param strideType the stride style, used to pick the animation
	 * @param motion true to walk backwards
	 * @param blendVal the blend time of the animation
	 */
	public void playCrawl(int gait, int strideType, boolean motion, float blendVal)
	{
		
		// Crawls ignore motion and play the same animation in both directions.
		if (motion)
		{
			if (gait == 4)
			{
				animator.playUpperBodyWithMode("baby crawl", blendVal, LoopMode.Loop);
				animator.playLowerBody("baby crawl", blendVal, LoopMode.Loop);				
			} 
			else if (gait == 5)
			{
					animator.playUpperBodyWithMode("army crawl", blendVal, LoopMode.Loop);				
					animator.playLowerBody("army crawl", blendVal, LoopMode.Loop);
			} 
			else if (strideType == WalkEvent.STYLE_14)
			{
				
				animator.playLowerBody("5 to 5 backwards L", blendVal, LoopMode.Loop);
			}
			else if (strideType == WalkEvent.STYLE_13)
			{
				animator.playLowerBody("5 to 5 backwards L", blendVal, LoopMode.Loop);
			}
			else if (strideType == WalkEvent.STYLE_12)
			{
					animator.playLowerBody("6 to 5 backwards L", blendVal, LoopMode.Loop);
			}
			else if (strideType == WalkEvent.STYLE_11)
			{
					animator.playLowerBody("7 to 5 backwards L", blendVal, LoopMode.Loop);
			}
			else if (strideType == WalkEvent.STYLE_10)
			{
				animator.playLowerBody("8 to 5 backwards L", blendVal, LoopMode.Loop);
			}
			 else if (strideType == WalkEvent.STYLE_9)             
			 {
				 animator.playLowerBody("9 to 5 backwards L", blendVal, LoopMode.Loop);
			 }
			 else if (strideType == WalkEvent.STYLE_8)
			 {
				 animator.playLowerBody("10 to 5 backwards L", blendVal, LoopMode.Loop);
			 }
			 else if (strideType == WalkEvent.STYLE_7)
			 {
				animator.playLowerBody("11 to 5 backwards L", blendVal, LoopMode.Loop);
			 }
			 else if (strideType == WalkEvent.STYLE_6)
			 {
				animator.playLowerBody("12 to 5 backwards L", blendVal, LoopMode.Loop);
			}
			else if (strideType == WalkEvent.STYLE_5)
			{
			 animator.playLowerBody("14 to 5 backwards L", blendVal, LoopMode.Loop);
			}
			else if (strideType == WalkEvent.STYLE_4)
			{
			 animator.playLowerBody("16 to 5 backwards L", blendVal, LoopMode.Loop);
			}
			else if (strideType == WalkEvent.STYLE_3)
			{
			 animator.playLowerBody("18 to 5 backwards L", blendVal, LoopMode.Loop);
			}
			else if (strideType == WalkEvent.STYLE_2)
			{
			 animator.playLowerBody("20 to 5 backwards L", blendVal, LoopMode.Loop);
			}
			else if (strideType == WalkEvent.STYLE_1)
			{
			 animator.playLowerBody("22 to 5 backwards L", blendVal, LoopMode.Loop);
			}
			else
			{
			 animator.playLowerBody("24 to 5 backwards L", blendVal, LoopMode.Loop);
			}
		} 
		else if (gait == 3)
		{
			if (strideType == WalkEvent.STYLE_14)
			{
				
				animator.playLowerBody("highstep 6 to 5 front L", blendVal, LoopMode.Loop);
			}
			else if (strideType == WalkEvent.STYLE_12)
			{
					animator.playLowerBody("highstep 6 to 5 front L", blendVal, LoopMode.Loop);
			}
			else if (strideType == WalkEvent.STYLE_10)
			{
				animator.playLowerBody("highstep 8 to 5 front L", blendVal, LoopMode.Loop);
			}
			else if (strideType == WalkEvent.STYLE_4)
			{
			 animator.playLowerBody("highstep 16 to 5 front L", blendVal, LoopMode.Loop);
			}
			else
			{
			 animator.playLowerBody("highstep 24 to 5 front L", blendVal, LoopMode.Loop);
			}

		}
		else 
		{
			if (gait == 4)
			{
				animator.playUpperBodyWithMode("baby crawl", blendVal, LoopMode.Loop);
				animator.playLowerBody("baby crawl", blendVal, LoopMode.Loop);				
			} 
			else if (gait == 5)
			{
					animator.playUpperBodyWithMode("army crawl", blendVal, LoopMode.Loop);				
					animator.playLowerBody("army crawl", blendVal, LoopMode.Loop);
			} 
			else if (strideType == WalkEvent.STYLE_14)
			{
				
				animator.playLowerBody("4 to 5 front L", blendVal, LoopMode.Loop);
			}
			else if (strideType == WalkEvent.STYLE_13)
			{
				animator.playLowerBody("5 to 5 front L", blendVal, LoopMode.Loop);
			}
			else if (strideType == WalkEvent.STYLE_12)
			{
					animator.playLowerBody("6 to 5 front L", blendVal, LoopMode.Loop);
			}
			else if (strideType == WalkEvent.STYLE_11)
			{
					animator.playLowerBody("7 to 5 front L", blendVal, LoopMode.Loop);
			}
			else if (strideType == WalkEvent.STYLE_10)
			{
				animator.playLowerBody("8 to 5 front L", blendVal, LoopMode.Loop);
			}
			 else if (strideType == WalkEvent.STYLE_9)             
			 {
				 animator.playLowerBody("9 to 5 front L", blendVal, LoopMode.Loop);
			 }
			 else if (strideType == WalkEvent.STYLE_8)
			 {
				 animator.playLowerBody("10 to 5 front L", blendVal, LoopMode.Loop);
			 }
			 else if (strideType == WalkEvent.STYLE_7)
			 {
				animator.playLowerBody("11 to 5 front L", blendVal, LoopMode.Loop);
			 }
			 else if (strideType == WalkEvent.STYLE_6)
			 {
				animator.playLowerBody("12 to 5 front L", blendVal, LoopMode.Loop);
			}
			else if (strideType == WalkEvent.STYLE_5)
			{
			 animator.playLowerBody("14 to 5 front L", blendVal, LoopMode.Loop);
			}
			else if (strideType == WalkEvent.STYLE_4)
			{
			 animator.playLowerBody("16 to 5 front L", blendVal, LoopMode.Loop);
			}
			else if (strideType == WalkEvent.STYLE_3)
			{
			 animator.playLowerBody("18 to 5 front L", blendVal, LoopMode.Loop);
			}
			else if (strideType == WalkEvent.STYLE_2)
			{
			 animator.playLowerBody("20 to 5 front L", blendVal, LoopMode.Loop);
			}
			else if (strideType == WalkEvent.STYLE_1)
			{
			 animator.playLowerBody("22 to 5 front L", blendVal, LoopMode.Loop);
			}
			else
			{
			 animator.playLowerBody("24 to 5 front L", blendVal, LoopMode.Loop);
			}

		} 
		stance = 0xFFFFFFFF; //no stand style while walking
	}

	/**
	 * Sets the idle animation of the performer.
	 * @param idleAnim the identifier for the requested animation
	 * @param blendVal the blend time; -1 is passed on as is, other values are at least 0.15
	 * @param fadeAway passed on to the model
	 */
	public void setIdleAnim(int idleAnim, float blendVal, boolean fadeAway)
	{
		this.idleAnim = idleAnim; 

		// -1 is passed through unchanged; any other blend time is raised to at least 0.15, so
		// startIdleAnim's 0 becomes 0.15.
		if (blendVal == -1) 
		{
			animator.playEmoteAnim(idleAnim, -1f, fadeAway);
		}
		else 
		{
			animator.playEmoteAnim(idleAnim, Math.max(blendVal, 0.15f), fadeAway);
		}
	}

	/**
	 * Starts up the passed idle animation with the smallest blend time.
	 * @param idleAnim the number of the new idle animation
	 */
	public void startIdleAnim(int idleAnim)
	{
		setIdleAnim(idleAnim, 0f, false);
	}

	/**
	 * Replays the current idle animation with no blend time, if there is one.
	 */
	public void stopIdleAnim()
	{
		if (idleAnim == -1) return; 
		else 
		{
			animator.playEmoteAnim(idleAnim, 0.0f, false);
		}
	}

	/**
	 * Sets the upper-level animation of the performer.
	 * @param upperAnim the identifier for the requested animation
	 * @param fadeVal the blend time; -1 is passed on as is, other values are at least 0.25
	 */
	public void setUpperAnim(int upperAnim, float fadeVal)
	{
		this.upperAnim = upperAnim;
		
		if (fadeVal == -1) 
		{
			animator.playLowerBodyForId(upperAnim, -1);
		}
		else 
		{
			// Any blend time other than -1 is raised to at least 0.25.
			animator.playLowerBodyForId(upperAnim, Math.max(fadeVal, 0.25f));
		}
	}

	/**
	 * Starts up the passed upper-level animation with the smallest blend time.
	 * @param upperAnim the number of the new upper-level animation
	 */
	public void startUpperAnim(int upperAnim)
	{
		setUpperAnim(upperAnim, 0f);
	}

	/**
	 * Replays the current upper-level animation with no blend time, if there is one.
	 */
	public void stopUpperAnim()
	{
		if (upperAnim == -1) return; 
		else 
		{
			animator.playLowerBodyForId(upperAnim, 0.0f);
		}
	}

	/**
	 * Moves the performer and their label to a given position. The position is
	 * given in 3D, but only the X and Z values are used. Nothing happens if the
	 * position is unchanged. The world is notified and the level of detail updated.
	 * @param pos a Vector representing a position to move the performer to
	 */
	public void setPosition(Vector3f pos, boolean fadeAway)
	{
		Vector2 temp = new Vector2(pos.x, pos.z);
		// position may be null after reset; the comparison is done on the new position, so it is
		// never dereferenced here.
		if (temp.isEqualTo(position)) return;
		
		position = temp;
		world.updatePerformerPosition(this, pos.x, pos.z, fadeAway);
		
		if (attachment != null)
		{
			attachment.setPosition(pos.x, pos.z, fadeAway);
		}
		
		updateLod(fadeAway);
	}

	/**
	 * Moves the performer and their label to the specified 2D position and
	 * notifies the world. If the specified position is exactly the same as the
	 * performer's current position (and isn't being forced) then nothing will happen.
	 * @param pos the position the performer will move to
	 * @param fadeAway whether or not the action is forced
	 */
	public void moveTo(Vector2 pos, boolean fadeAway, boolean b)
	{
		// fadeAway forces the move even onto the same position; b is what is passed on to the
		// world and the label.
		if (pos.isEqualTo(this.position) && !fadeAway) return; //if force is false and the old and new position are equal, then do not do anything
		
		this.position = pos; //set the performer's position to the new position
		float to_x = position.x;
		float to_y = position.y;
		
		world.updatePerformerPosition(this, to_x, to_y, b);
		
		if (attachment != null)
		{
			attachment.setPosition(to_x, to_y, b);
		}
		
		updateLod(b);
	}

	/**
	 * An overloaded version of moveTo that is not forced.
	 * @param pos the position you are moving the performer to
	 */
	public void moveTo(Vector2 pos, boolean b)
	{
		moveTo(pos, false, b);
	}
	
	/**
	 * Moves the performer to a position far outside the drill space (1000, 1000).
	 */
	public void stopMoving(boolean b)
	{
		moveTo(new Vector2(1000, 1000), b);
	}

	/**
	 * Notifies the world and the label of the performer's current position again.
	 */
	public void refreshPosition(boolean b)
	{
		if (position == null) return;
		float x = position.x;
		float y = position.y;
		
		world.updatePerformerPosition(this, x, y, b);
		
		if (attachment != null)
		{
			attachment.setPosition(x, y, b);
		}
	}

	/**
	 * Returns the hip angle.
	 * @return the angle the performer is facing, in radians
	 */
	/** The distance of the last move; 0 while standing. */
	public float getSpeed()
	{
		return Math.max(lastSpan, 0);
	}

	/** The facing angle (radians). */
	public float getHeading()
	{
		return getHipAngle();
	}

	public float getHipAngle()
	{
		return hipAngle;
	}

	/**
	 * Sets the angle the hips are facing and notifies the world.
	 * @param hipAngle the facing angle, in radians
	 * @param fadeAway whether the angle is applied even when it is unchanged
	 */
	public void setHipAngle(float hipAngle, boolean fadeAway, boolean forceValue)
	{
		if (hipAngle == Float.MAX_VALUE) 
		{	
			//Float.MAX_VALUE stands for "no angle"
			if (AppConfig.DEBUG) System.out.println("trying to set angle to NO_ANGLE at setHipAngle (1)");
			hipAngle = 0;
		}
		// An unchanged angle is skipped unless fadeAway forces it; the world is notified before
		// the field is updated.
		if (hipAngle == this.hipAngle && !fadeAway)
		{
			return;
		}
		world.updatePerformerAngle(this, hipAngle, forceValue);
		
		this.hipAngle = hipAngle;
	}

	public void setHipAngle(float hipAngle, boolean fadeAway)
	{	
		if (hipAngle == Float.MAX_VALUE) 
		{	
			if (AppConfig.DEBUG) System.out.println("trying to set angle to NO_ANGLE at setHipAngle (2)");
			hipAngle = 0;
		}
		// The flags are passed in swapped order, so this overload never forces an unchanged angle
		// and its fadeAway becomes forceValue.
		setHipAngle(hipAngle, false, fadeAway);
	}

	/**
	 * Returns the angle the torso turns towards.
	 * @return the target angle in radians
	 */
	public float getHipTarget()
	{
			return hipTarget;
	}

	/** 
	 * Turn the torso towards the hip target, relative to the hip angle.
	 */
	public void updateHipAngle()
	{
		// The target is first brought within half a turn of the hip angle, so the torso turns the
		// short way.
		setTorsoAngle(closestAngle(hipTarget, hipAngle) - hipAngle);
	}

	public void setHipTarget(float hipTarget)
	{
		this.hipTarget = hipTarget;
		updateHipAngle();
	}

	/**
	 * Rotate the performer's torso without changing the rotation of the hips.
	 * The angle is only applied when it differs from the current one and b is not set.
	 * @param v the torso angle
	 * @param b when set, nothing is applied
	 */
	public void setTorsoAngle(float v, boolean b)
	{
		// With b set nothing is applied, which is how initialize leaves the model's spine as it
		// is.
		if (v != torsoAngle && !b)
		{
			animator.setSpineBlend(v);
			this.torsoAngle = v;
		}
	}

	/**
	 * Rotate the performer's torso without changing the rotation of the hips.
	 * @param v the torso angle in radians
	 */
	void setTorsoAngle(float v)
	{
		setTorsoAngle(v, false);
	}

	/**
	 * Returns the angle between the hips and the torso, in radians.
	 * @return the torso angle
	 */
	public float getTorsoAngle()
	{
		return torsoAngle;
	}

	/**
	 * Applies the current torso angle to the model again.
	 */
	public void applyTorsoAngle()
	{
		animator.setSpineBlend(torsoAngle);
	}

	/**
	 * Rotate the performer's torso so that it faces the same direction as the hips.
	 */
	public void resetTorsoAngle()
	{
		torsoAngle = 0;
		animator.setSpineBlend(torsoAngle);
	}


	public void resetHipTarget()
	{
		this.hipTarget = 0.0f;		
		this.setTorsoAngle(0.0f);
	}

	/**
	 * Change the performer's visual model, detaching the performer from the world
	 * and attaching it again with the new model. If no change was made, then nothing
	 * will happen.
	 * @param id the value representing the performer's new model
	 */
	public void setBodyId(int id, boolean fadeAway) 
	{
		// The model is rebuilt from stored ids only, with null visuals, so the current equipment
		// and hat are kept.
		if (bodyId == id) return;

		world.detachPerformer(this, false, fadeAway);
		
		bodyId = id;
		initialize((PerformerVisuals)null, fadeAway);

		world.attachPerformer(this, fadeAway);
	}

	/**
	 * Change the performer's equipment. If no change was made, then nothing
	 * will happen.
	 * @param leftAnim an identifier representing the equipment
	 */
	public void setLeftAnim(int leftAnim, boolean fadeAway)
	{
		if (this.leftAnim == leftAnim) return;
		
		animator.setEquipment(leftAnim, fadeAway);
		this.leftAnim = leftAnim;
		// A new equipment clears the idle animation, so stopIdleAnim does nothing until a new one
		// is set.
		idleAnim = -1;
	}

	/**
	 * Change the performer's hat. If no change was made, then nothing
	 * will happen.
	 * @param rightAnim an identifier representing the hat
	 */
	public void setRightAnim(int rightAnim, boolean fadeAway)
	{
		if (this.rightAnim == rightAnim) return;
		
		animator.setHat(rightAnim, fadeAway);
		this.rightAnim = rightAnim;
	}

	//The level of detail from the nearest camera view that sees the performer: 0 near, 1 middle, 2 far.
	private int lodFromCrowd()
	{
		int level = 2;
		
		for (CameraView cameraView : world.getCrowdView())
		{
			if (cameraView.isVisible(getSpatial().getWorldBound()))
			{
				// The nearest visible view wins: under 15 units gives 0, under 40 gives 1,
				// otherwise 2. With no view seeing the performer it stays at 2.
				if (getSpatial().getLocalTranslation().distance(cameraView.getLocation()) < 15f)
				{
					level = 0;
				}
				else if (getSpatial().getLocalTranslation().distance(cameraView.getLocation()) < 40)
				{
					level = Math.min(level, 1);
				}
				else
				{
					level = Math.min(level, 2);
				}
			}
		}
		return level;
	}

	void applyLod(int level, boolean fadeAway)
	{
		// Nothing is changed if the model already has this level.
		if (animator.hasSlot(level)) return;
		
		animator.setSlot(level);
		
		int levelIndex = 0;
		
		if (level == 2)
		{
			// Levels 1 and 2 map to mesh levels 6 and 8; level 0 uses the full mesh 0.
			levelIndex = 8;
		}
		else if (level == 1)
		{
			levelIndex = 6;
		}
		((Node) animator.getRootModel()).getChild(0).setLodLevel(levelIndex);
	}

	void updateLod(boolean fadeAway)
	{
		applyLod(lodFromCrowd(), fadeAway);
	}

	public int getLod()
	{
		return animator.getSlot();
	}

	void registerPerformer(boolean fadeAway)
	{
		world.getCrowdView().addPerformer(this, fadeAway);
	}

	String getActionLabel()
	{
		if (action == null) return "";
		else return action.getLabel();
	}

	ViewLabel getAttachment()
	{
		return attachment;
	}

	void setLodEnabled(boolean value)
	{
		lodEnabled = value;
	}

	boolean isLodEnabled()
	{
		return lodEnabled;
	}

	/**
	 * Reset the performer's state to the settings in the PerformerVisuals and
	 * clear the position and the current animations.
	 * @param v the PerformerVisuals of the new settings that the performer is adopting
	 */
	public void reset(PerformerVisuals v)
	{
		// position is set to null here; angleTo then returns 0 and refreshPosition does nothing
		// until a position is set again.
		position = null;
		
		bodyId = -1;
		leftAnim = -1;
		rightAnim = -1;
		idleAnim = -1;
		gait = v.getWalkStyle();
		stance = v.getStandStyle();
		moveMode = v.getFaceStyle();
		strideType = v.getWalkPace();

		// The face angle may be Float.MAX_VALUE, meaning no angle; setHipAngle turns that into 0.
		hipAngle = v.getFaceAngle();
		torsoAngle = 0;
		hipTarget = 0;
		nextStepFrame = -1;
		baseAngle = 0;
		lastSide = 0;
		lastSpan = -1;
	}

	/**
	 * Dispose of the performer's model and label and release the references to them.
	 */
	public void dispose(boolean fadeAway)
	{
		// animator is null afterwards, so later calls such as getSpatial, isIdle or toString
		// throw.
		animator.dispose(fadeAway);
		animator = null;

		if (attachment != null)
		{
			attachment.dispose(fadeAway);
		}

		attachment = null;
	}

	/**
	 * Determines if the model is not currently being displayed.
	 * @return true if the model is detached
	 */
	public boolean isIdle()
	{
		return animator.isDetached();
	}

	/**
	 * Shift an angle by a full turn so that it lies close to another angle.
	 * @param angle the angle to shift
	 * @param previousAngle the angle to get close to
	 * @return the shifted angle
	 */
	public float closestAngle(float angle, float previousAngle)
	{
		// An angle more than half a turn away is shifted by a full turn. Then a target in the back
		// half is moved to the side of the previous angle, e.g. previous -0.5 and angle 3.0 give
		// -3.28.
		if ((previousAngle - angle) > 3.14159265f) 
		{
			angle += (2*3.14159265f);
		}
		
		if ((angle - previousAngle) > 3.14159265f) 
		{
			angle -= (2*3.14159265f);
		}

		if 	((previousAngle < 0) && (angle > 1.57079632f) )
		{	
			angle -=(2*3.14159265f);
		}
		
		if ((previousAngle > 1.57079632f) && (angle < 0) )
		{	
			angle +=(2*3.14159265f);
		}
		return angle;
	}

	public Vector3f toWorldPoint(Vector2 p)
	{
		return world.toWorldPoint(p, getSpatial());
	}

	/**
	 * Set the action being performed by the performer. If there is no label yet
	 * and labels are allowed for the performer, a new label is created; otherwise
	 * the text of the existing label is updated. The performer is then registered
	 * with the world.
	 * @param action the Label of the action
	 * @param stateKey the state key of the action
	 */
	public void setAction(Label action, char stateKey, boolean fadeAway)
	{
		this.action = action;

		this.stateKey = stateKey + "";
		
		// A label is created only while lodEnabled is set. A new label is not given the text here;
		// only an existing one is updated.
		if (attachment == null)
		{
			if (lodEnabled)
			{
				attachment = new ViewLabel(this, this);
			}
		}
		else
		{
			attachment.setText(getActionKey());
		}
		
		registerPerformer(fadeAway);
		
	}

	/**
	 * Set the performer id for the performer
	 * @param performerId the numerical id of the performer
	 */
	public void setPerformerId(int performerId)
	{
		this.performerId = performerId;
	}

	/**
	 * Get the performer id
	 * @return that number
	 */
	public int getPerformerId()
	{
		return performerId;
	}

	/**
	 * Returns the name of the current action, or an empty string if there is none.
	 * @return key for label
	 */
	String getActionKey()
	{
		if (action == null)
		{		
			return "";
		}
		else
		{
			return action.getName();
		}
	}

	String getStateKey()
	{
		return stateKey;
	}

	/**
	 * Return the root Spatial representation of the Performer's 3D visuals.
	 * @return the Spatial the performer is represented by
	 */
	public Spatial getSpatial()
	{
		return animator.getRootModel();
	}

	@Override
	public String toString()
	{
		StringBuffer b = new StringBuffer("RVPerformer: ID=" + performerId + " LOD="
						   + getLod());
		if (animator != null)
		{
			b.append(" Body=" + animator.getName());
		}

		return b.toString();
	}

	//Returns true when no step zone contains the given time.
	private boolean isOutsideStepZones(float markTime)
	{
		for (int i=0; i < stepZones.size(); i++)
		{
			if (((ValueRange)stepZones.elementAt(i)).contains(markTime))
			{
				return false;
			}
		}
		
		return true;
	}

	public void clearStepZones()
	{
		stepZones.clear();
	}

}
