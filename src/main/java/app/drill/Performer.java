/*
 * Holds one performer of a drill: an identity (ID, kind, shape and rank), a field position, a
 * byte-encoded facing angle and heading, a display symbol and color index, and optional visual
 * parameter sets. Positions are kept in field units and converted to a cached screen point through
 * the EventBus. The bus also supplies the scale and reversed flag used to recompute pixel offsets
 * for the angle mark and heading line whenever the bus-aware setters change position, angle, size
 * or heading. Records are read from and written to a fixed byte layout at a caller-supplied
 * offset, written as CSV rows, and merged or copied between performers. The draw methods paint the
 * cached or slot-specific screen point with Graphics, and every one of them skips performers that
 * are not visible or are hidden.
 */
package app.drill;

import com.jme3.math.FastMath;

import app.coords.Vector2;
import app.view.EventBus;
import app.camera.ViewAsset;
import app.camera.ViewAssetList;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

// A performer: position, heading, symbol and optional visual parameters.
public class Performer {
	/**
	 * Color returned by colorFor for any highlighted performer, in place of the palette color.
	 */
	public static final Color lightGrayColor = Color.LIGHT_GRAY;
	/**
	 * Kind code tested by isKindA/B/C against 1, 2 and 3; the default of 3 makes a new performer
	 * answer true to isKindC.
	 */
	private byte kind = 3;
	private short performerId = 0;
	private short shape = 0;
	private short rank = 0;
	private byte angle = 0;
	/**
	 * Size feeds updateAngleOffsets as a radius of performerScale times size/2, so the default 4
	 * gives twice the scale.
	 */
	private byte size = 4;		//Default performerSize
	/**
	 * Pixel offsets of the angle mark from the screen point, recomputed by updateAngleOffsets and
	 * narrowed to a byte.
	 */
	public byte offsetX = 0, offsetY = 0;
	/**
	 * Heading in 1/128ths of a half turn: 64 maps to pi/2 and -128 to -pi, as in
	 * getHeadingRadians.
	 */
	private byte heading = 0;
	/**
	 * Pixel end offsets of the heading line relative to the screen point, recomputed by
	 * updateHeadingOffsets.
	 */
	public byte headingX = 0, headingY = 0;
	public char symbol = 'X';
	public byte colorIndex = 0;			//Default color
	public Vector2 position = null;
	/**
	 * Cached screen location of position; null means getScreenPoint rebuilds it on next use.
	 */
	private Point screenPoint = null;
	/**
	 * Runtime-only visibility; unlike hidden it is not written to the byte record, and both must
	 * allow drawing.
	 */
	private boolean visible = true;
	private boolean showCross = false;
	private boolean showTriangle = false;
	private boolean hidden = false;
	/**
	 * Holds bits 1 and 2 (mask 0x06) of the flags byte when read from a record; writeTo ORs it
	 * back in.
	 */
	private byte paramBits = 0;
	private boolean showDiamond = false;
	private boolean highlighted = false;
	
	/**
	 * Screen points for the first and second displayed slot, returned by pointFor ahead of the
	 * cached screen point.
	 */
	public Point primaryPoint=null;   //Primary screen position.
	public Point secondaryPoint=null;
	public Vector2 primaryPosition=null;
	public Vector2 secondaryPosition=null;
	
	/**
	 * Selection per displayed slot; colorForSide shows yellow for a selected slot before any
	 * highlight color.
	 */
	public boolean selectedFirst = false;
	public boolean selectedSecond = false;
	
	//Optional visual parameters (equipment, hat, body).
	private PerformerVisuals expression = null;
	//Optional second visual parameters.
	private PerformerVisuals overlayExpression = null;
	
	//---------------------------------------------------------------------
	public Performer() {
		// A default performer sits at the field origin with a screen point of (0,0), so it can be
		// drawn before any EventBus conversion.
		setPosition(new Vector2(), new Point());
	}
	
	//---------------------------------------------------------------------
	public Performer(Vector2 newPosition, EventBus eventBus) {
		// moveTo converts through the bus at once, so eventBus must not be null here.
		moveTo(newPosition, eventBus);
	}
	  
	//---------------------------------------------------------------------
	//Not a full copy! Copy some performer basic parameters.
	public static Performer copyBasic(Performer pf) {
		// Only the ID and, when it holds data, a copy of the expression carry over; everything
		// else keeps the defaults of the no-argument constructor.
		Performer newPerformer = new Performer();
		newPerformer.performerId = pf.performerId;
		if (pf.hasExpression()) {
			newPerformer.expression = pf.copyExpression();
		}
		return newPerformer;
	}
	
	//---------------------------------------------------------------------
	//Non-destructive duplicate.
	public Performer(Performer oldPerformer) {
		// Visual state beyond the record fields (visible, showTriangle, the slot points and
		// positions, the selection flags) is not carried over and keeps its default.
		this.kind = oldPerformer.kind;
		this.performerId = oldPerformer.performerId;
		this.shape = oldPerformer.shape;
		this.rank = oldPerformer.rank;
		this.angle = oldPerformer.angle;
		this.size = oldPerformer.size;
		this.offsetX = oldPerformer.offsetX;
		this.offsetY = oldPerformer.offsetY;
		this.heading = oldPerformer.heading;
		this.headingX = oldPerformer.headingX;
		this.headingY = oldPerformer.headingY;
		this.symbol = oldPerformer.symbol;
		this.colorIndex = oldPerformer.colorIndex;
		// Position gets a new Vector2, so moving the duplicate leaves the source in place.
		this.position = new Vector2(oldPerformer.position);
		if (oldPerformer.screenPoint != null) {
			this.screenPoint = new Point(oldPerformer.screenPoint);
		}
		this.showCross = oldPerformer.showCross;
		this.hidden = oldPerformer.hidden;
		this.paramBits = oldPerformer.paramBits;
		this.showDiamond = oldPerformer.showDiamond;
		this.highlighted = oldPerformer.highlighted;
		if (oldPerformer.expression != null) {
			// The visual sets are rebuilt with this performer passed as owner rather than shared
			// with the source.
			this.expression = new PerformerVisuals(this, oldPerformer.expression);
		}
		if (oldPerformer.overlayExpression != null) {
			this.overlayExpression = new PerformerVisuals(this, oldPerformer.overlayExpression);
		}
	}

	//---------------------------------------------------------------------
	//Import performer from binary file bytes.
	public Performer(byte[] fileBytes, int i) {
		// Record layout from offset i: ID at 0-1, kind at 2, shape 3-4, rank 5-6, color 9, angle
		// 10, size 11, symbol 12, x 13-14, y 15-16, flags 17, heading 18, two-byte fields
		// big-endian. The unsigned value is narrowed to a short, so 0xFFFF reads as -1.
		this.performerId = new Integer(readUnsigned(fileBytes, 0+i, 2)).shortValue(); //signed 16bit
		this.kind = fileBytes[2+i];
		
		this.shape = new Integer(readUnsigned(fileBytes, 3+i, 2)).shortValue();
		this.rank = new Integer(readUnsigned(fileBytes, 5+i, 2)).shortValue();
		
		this.colorIndex = fileBytes[9+i];
		this.angle = fileBytes[10+i];
		
		this.size = fileBytes[11+i];
		
		// Only the single byte at offset 12 forms the symbol; bytes 7-8 are not read.
		this.symbol = (char)fileBytes[12+i];
		
		//Position shifted by -32768 (to signed value) then scaled by /192.
		int px=readUnsigned(fileBytes, 13+i, 2);
		int py=readUnsigned(fileBytes, 15+i, 2);		
		// Worked example: bytes 0x80 0xC0 give 32960, and (32960-32768)/192 = 1.0 field unit; 0x80
		// 0x00 gives 0.0.
		this.position = new Vector2((px-32768)/192.0f, (py-32768)/192.0f);
		
		//Flag bits.
		this.hidden = (fileBytes[17+i] & 0x01) > 0;
		this.paramBits = (byte)(fileBytes[17+i] & 0x06);
		this.showDiamond = (byte)(fileBytes[17+i] & 0x08) ==0x08;
		this.highlighted = (byte)(fileBytes[17+i] & 0x10) ==0x10;
		
		this.heading = fileBytes[18+i];

		// A stored rank of 0x8000 or more turns negative after the short narrowing; such values
		// are replaced with 1 after printing the record.
		if (rank<0) {
			//Patch bad rank values.
			System.out.println("Bad shape rank for performer: "+this);
			this.rank = 1; 
		}
	}
	
	//---------------------------------------------------------------------
	public void writeTo(byte[] fileBytes, int i) {
		// Mirrors the record constructor's layout; the caller must supply at least i+20 bytes
		// since offset 19 is also written.
		writeUnsigned(fileBytes, performerId, 0+i, 2);
		fileBytes[2+i] = kind;
		writeUnsigned(fileBytes, shape, 3+i, 2);
		writeUnsigned(fileBytes, rank, 5+i, 2);
		// The symbol also goes into bytes 7-8 as a two-byte value, while byte 12 repeats its low
		// byte for the reader.
		writeUnsigned(fileBytes, symbol, 7+i, 2);
		fileBytes[9+i] = colorIndex;
		fileBytes[10+i] = angle;
		fileBytes[11+i] = size;
		fileBytes[12+i] = new Integer(symbol).byteValue();
		
		// Inverse of the reader's scaling: x = 1.0 gives 192+32768 = 32960, stored as 0x80 0xC0;
		// intValue truncates toward zero, so fractions below 1/192 unit are dropped.
		int px=new Float(position.x*192.0f+32768.0f).intValue();
		int py=new Float(position.y*192.0f+32768.0f).intValue();
		writeUnsigned(fileBytes, px, 13+i, 2);
		writeUnsigned(fileBytes, py, 15+i, 2);
		// The flags byte is rebuilt from zero, so only hidden, paramBits, diamond and highlight
		// end up in it.
		if(hidden==true) {
			fileBytes[17+i]=0x01;    
		}
		else {
			fileBytes[17+i]=0x00;  
		}
		fileBytes[17+i] = (byte)(fileBytes[17+i] | paramBits);
		if (showDiamond) {
			fileBytes[17+i] = (byte)(fileBytes[17+i] | 0x08);
		}
		if (highlighted) {
			fileBytes[17+i] = (byte)(fileBytes[17+i] | 0x10);
		}

		fileBytes[18+i] = heading;
		
		// Offset 19 has no field and is always zeroed.
		fileBytes[19+i] = 0;
	}
	 
	//---------------------------------------------------------------------
	static int readUnsigned(byte[] fileBytes, int i, int n) {
		int result = 0;
		for(int ptr=0;ptr<n;ptr++) {
			result=result<<8;
			result = result | (fileBytes[i+ptr]<0 ? fileBytes[i+ptr]&0xFF : fileBytes[i+ptr]);
		}
		return result;
	}
	
	//---------------------------------------------------------------------
	//Big-endian write of n bytes.
	void writeUnsigned(byte[] fileBytes, int value, int i, int n) {		
		if (n>=4) {
			fileBytes[3+i] = (byte)((byte)value & 0xFF);
			value = value>>8;
		}
		if (n>=3) {
			fileBytes[2+i] = (byte)((byte)value & 0xFF);
			value = value>>8;
		}
		if (n>=2) {
			fileBytes[1+i] = (byte)((byte)value & 0xFF);
			value = value>>8;
		}
		fileBytes[0+i] = (byte)((byte)value & 0xFF);
	}
	
	
	//---------------------------------------------------------------------
	//* Import, Merge overwrite all performer parameters.
	//  if other's property is null or 0, that will not merged.
	public Performer merge(Performer other, boolean visualMerge) {
		// Kind, ID, shape and rank take other's value only when positive, so zero or negative
		// values (including shorts that read as negative) leave the current ones.
		if (other.kind > 0) {
			kind = other.kind;
		}
		if (other.performerId > 0) {
			performerId = other.performerId;
		}
		if (other.shape > 0) {  //shape only set once when first create.
			this.shape = other.shape;
		}
		if (other.rank > 0) {
			this.rank = other.rank;
		}
		// These fields are copied without any check, so other's defaults overwrite this
		// performer's values.
		this.size = other.size;
		this.angle = other.angle;
		this.offsetX = other.offsetX;
		this.offsetY = other.offsetY;
		this.heading = other.heading;
		this.headingX = other.headingX;
		this.headingY = other.headingY;
		// A blank symbol counts as unset; a color index of 0 or more is copied, so only negative
		// indices are skipped.
		if (other.symbol != ' ') {
			this.symbol = other.symbol;
		}
		if (other.colorIndex >= 0) {
			this.colorIndex = other.colorIndex;
		}
		// other.position must be non-null; it is copied into a new Vector2.
		this.position = new Vector2(other.position);
		if (other.screenPoint != null) {
			this.screenPoint = new Point(other.screenPoint);
		}
		this.showCross = other.showCross;
		this.hidden = other.hidden;
		this.paramBits = other.paramBits;
		this.showDiamond = other.showDiamond;
		this.highlighted = other.highlighted;

		// Visual merge replaces the primary expression even with null via mergeExpression, but the
		// overlay is only replaced when other has one.
		if (visualMerge == true) {
			mergeExpression(other);
			if (other.overlayExpression != null) {
				this.overlayExpression = new PerformerVisuals(this, other.overlayExpression);
			}
		}
		
		return this;
	}

	//---------------------------------------------------------------------
	//Copy other's expression.
	public void mergeExpression(Performer sp) {
		// Delegates to setExpression, so a null source clears this performer's expression.
		this.setExpression(sp.expression);
	}

	/**
	 * A non-null value is rebuilt with this performer as owner; passing null clears the
	 * expression.
	 */
	public void setExpression(PerformerVisuals exp) {
		if (exp == null) {
			this.expression = null;
		} else {
			this.expression = new PerformerVisuals(this, exp);
		}
	}
	
	//---------------------------------------------------------------------
	public int getShapeKey() {
		// Packs shape into the high 16 bits and adds rank, so shape 2 and rank 5 give 131072+5 =
		// 131077; a negative rank lowers the key.
		return ((int)this.shape<<16)+this.rank;
	}
	
	//---------------------------------------------------------------------
	public short getPerformerId() {
		return performerId;
	}
	
	//---------------------------------------------------------------------
	public short getShape() {
		return shape;
	}
	
	//---------------------------------------------------------------------
	public short getRank() {
		return rank;
	}
	
	/**
	 * dm supplies the palette color for colorIndex; highlighting overrides it with light gray.
	 */
	public Color colorFor(Drill dm) {
		Color returnColor = dm.getColor(colorIndex);
		if (highlighted == true) {
			//Just override color for highlighted
			returnColor = lightGrayColor;
		}
		return returnColor;
	}
	
	//For occurrence 1 or 2 when two visible.
	public Color colorForSide(Drill dm, int side) {
		// side 0 and 1 match the two display slots; any other side falls through to colorFor.
		if (side == 0 && selectedFirst) {
			return Color.yellow;
		}
		if (side == 1 && selectedSecond) {
			return Color.yellow;
		}
		return colorFor(dm);
	}
	
	//---------------------------------------------------------------------
	public char getSymbol() {
		return symbol;
	}
	
	//---------------------------------------------------------------------
	public byte getSize() {
		return size;
	}

	//---------------------------------------------------------------------
	public byte getAngle() {
		return angle;
	}

	//---------------------------------------------------------------------
	public void setPerformerId(Annotation an, short value) {
		// The annotation is marked changed before the value is stored, and only when it tracks
		// IDs; a null annotation just sets the value.
		if (an != null && an.isTrackingIds()) {
			an.markChanged();
		}
		performerId = new Integer(value).shortValue();
	}
	
	//---------------------------------------------------------------------
	public void setShape(Annotation an, short value) {
		// Shape and rank changes share the shape-tracking switch of the annotation.
		if (an != null && an.isTrackingShapes()) {
			an.markChanged();
		}
		shape = value;
	}
	
	//---------------------------------------------------------------------
	public void setRank(Annotation an, short value) {
		if (an != null && an.isTrackingShapes()) {
			an.markChanged();
		}
		rank = value;
	}
	
	//---------------------------------------------------------------------
	public void setShapeAndRank(Annotation an, short shape1, short rank1) {
		// Each part notifies the annotation separately, so a tracking annotation is marked twice.
		setShape(an, shape1);
		setRank(an, rank1);
	}
	
	//---------------------------------------------------------------------
	public void setParamBits(int bits) {
		// Stored as a byte; writeTo ORs it into the flags byte, so bits other than 1-2 would mix
		// with the hidden, diamond and highlight flags.
		paramBits = (byte) bits;
	}
	
	//---------------------------------------------------------------------
	public int getParamBits() {
		return paramBits;
	}
	
	//---------------------------------------------------------------------
	//For rendering painter Heading line.
	public int getHeading() {
		return heading;
	}
	
	//---------------------------------------------------------------------
	//For rendering painter Heading line.
	public void setHeading(byte value) {
		// The stored value changes but headingX and headingY are not recomputed until
		// refreshScreenPoint or setHeadingFromRadians with a bus runs.
		heading = value;
	}
	
	//---------------------------------------------------------------------
	//Default 0 (North) Range is positive pi (East) to negative pi (West)
	public float getHeadingRadians() {
		// Example: heading 64 gives pi/2 and -64 gives -pi/2.
		return ((float)heading/(float)128)*(float)Math.PI;
	}
	
	//---------------------------------------------------------------------
	//Set heading from Radian angle.
	public void setHeadingFromRadians(double angle, EventBus eventBus) {
		//Normal range is positive pi (East) to negative pi (West)
		double degree = (angle/Math.PI)*(double)128;
		// Inverse of getHeadingRadians with rounding: pi/2 gives 64; pi gives 128, which the byte
		// cast wraps to -128, the same direction.
		this.heading = (byte) Math.round(degree);
		// Without a bus only the stored heading changes; the line offsets wait for the next
		// refresh.
		if (eventBus != null) {
			updateHeadingOffsets(eventBus);
		}
	}
	
	
	//---------------------------------------------------------------------
	//Checks whether the heading angle points into the sector of the given vector.
	private boolean isInSector(int headVectorX, int headVectorY, int angle) {
		// Returns true once any sector rule matches, otherwise false; the angle is the byte
		// heading, -128 to 127.
		boolean validSector = false;
		// The vector decides which axis dominates; at exactly equal magnitudes only the left/right
		// rules can match.
		boolean yOverX = FastMath.abs(headVectorY)>FastMath.abs(headVectorX);
		
		//Check up (North) or down (South).
		if (yOverX == true && headVectorY>0) {
			// Y-dominant positive vector: headings beyond ±64, a half-turn range centred on ±128.
			if (angle > 64 && angle <= 128) { 
				//right (North to East)
				return true;
			}
			if (angle >= -128 && angle < -64) {
				//left  (West to North)
				return true;
			}
		}
		
		if (yOverX == true && headVectorY<0) {  //Base sector from North.
			// Y-dominant negative vector: headings strictly within ±64 of 0.
			if (angle > -64 && angle < 64) {  //+ -
				return true;
			}
		}
		
		//Check left (West) or right (East).
		//Note: checked after (y>x) so left/right takes priority on the corners.
		if (headVectorX<0 && angle>0 && angle<128) {
			return true;
		}
		// Positive x: headings strictly between -128 and 0.
		if (headVectorX>0 && angle>-128 && angle<0) {
			return true;
		}
		
		return validSector;
	}
	
	//---------------------------------------------------------------------
	public boolean isNearPosition(Vector2 positionFocus) {
		//Important for signed argument value direction. (+/-)
		float vx=(position.x-positionFocus.x)*10;
		// The vector from focus to performer is scaled by 10 before rounding, so offsets under
		// 0.05 unit round to 0. Example: performer at (0,1) and focus (0,0) give (0,10), which is
		// Y-dominant positive, so headings above 64 or below -64 count as near.
		float vy=(position.y-positionFocus.y)*10;
		return isInSector(Math.round(vx), Math.round(vy), this.heading);
	}
	
	//---------------------------------------------------------------------
	//No eventBus, Point screen quick update only.
	public void setPosition(Vector2 pos, Point screenPoint) {
		// Copies both values without the bus, so the angle and heading offsets keep their old
		// values until the next refresh.
		position = new Vector2(pos);
		this.screenPoint = new Point(screenPoint);
	}
	
	//---------------------------------------------------------------------
	public void moveTo(Vector2 pos, EventBus eventBus) {
		// The bus conversion in refreshScreenPoint also recomputes both offset pairs.
		position = new Vector2(pos);
		refreshScreenPoint(eventBus);
	}
	
	//---------------------------------------------------------------------
	public void setAngle(byte angle, EventBus eventBus) {
		this.angle = angle;
		// Needs a non-null bus since the offsets are rebuilt at once.
		updateAngleOffsets(eventBus);
	}

	//---------------------------------------------------------------------
	public void setSize(int size, EventBus eventBus) {
		// Sizes of 0 or less are ignored and leave the offsets untouched.
		if (size > 0) { //Valid size.
			this.size = new Integer(size).byteValue();
			updateAngleOffsets(eventBus);
		}
	}

	//---------------------------------------------------------------------
	public void setAngleAndSize(byte angle, int size, EventBus eventBus) {
		// Unlike setSize, the angle offsets are rebuilt here even when the size is rejected.
		this.angle = angle;
		if (size > 0) { //Valid size.
			this.size = new Integer(size).byteValue();
		}
		updateAngleOffsets(eventBus);
	}

	//---------------------------------------------------------------------
	public void setShowDiamond(boolean b) {
		showDiamond = b;
	}	
	
	//---------------------------------------------------------------------
	public boolean isShowDiamond() {
		return showDiamond;
	}	
	
	//---------------------------------------------------------------------
	public void setHighlighted(boolean b) {
		highlighted = b;
	}
	
	//---------------------------------------------------------------------
	public boolean isHighlighted() {
		return highlighted;
	}
	
	//---------------------------------------------------------------------
	public void setVisible(boolean bl) {
		visible = bl;
	}
	
	//---------------------------------------------------------------------
	public void setHidden(boolean bl) {
		hidden = bl;
	}
	
	//---------------------------------------------------------------------
	public boolean isHidden() {
		return hidden;
	}
	
	//---------------------------------------------------------------------
	public boolean isHiddenOrHighlighted() {
		// Non-short-circuit or of both stored flags.
		return (hidden | highlighted);
	}
	
	//---------------------------------------------------------------------
	public void drag(Vector2 p, EventBus eventBus) {
		// Adds p as a field-unit delta, then re-projects through the bus.
		position = new Vector2(position.x+p.x, position.y+p.y);
		refreshScreenPoint(eventBus);
	}
	
	//---------------------------------------------------------------------
	public void refreshScreenPoint(EventBus eventBus) {
		// The screen point is set before the offset updates, and both offsets are refreshed since
		// the bus scale or reversal may have changed.
		screenPoint = eventBus.toScreenPoint(position);
		updateAngleOffsets(eventBus);
		updateHeadingOffsets(eventBus);
	}
	
	//---------------------------------------------------------------------
	public Point pointFor(EventBus eventBus, int measureIndex) {
		// measureIndex 0 or 1 selects a slot point; slot 1 falls back to the primary point when no
		// secondary exists; any other index or missing point uses the cached screen point.
		if (measureIndex==0 && primaryPoint!=null) {  //1st shown from the top.
			return primaryPoint;
		}
		if (measureIndex==1 && secondaryPoint!=null) {  //2nd shown from the top.
			return secondaryPoint;
		}
		if (measureIndex==1 && primaryPoint!=null) {  //No 2nd older measure.
			return primaryPoint;
		}
		return getScreenPoint(eventBus);
	}
	
	//---------------------------------------------------------------------
	//Contrast to pointFor(), this not involve EventBus coordinate conversion.
	public Vector2 positionFor(int measureIndex) {  //measureIndex=slot
		if (measureIndex==0 && primaryPosition!=null) {  //1st shown from the top.
			return primaryPosition;
		}
		if (measureIndex==1 && secondaryPoint!=null) {  //2nd shown from the top.
			return secondaryPosition;
		}
		if (measureIndex==1 && primaryPosition!=null) {  //No 2nd older measure.
			return primaryPosition;
		}
		return position;
	}
	
	//---------------------------------------------------------------------
	private void updateAngleOffsets(EventBus eventBus) {
		// Example: performerScale 10 and size 4 give radius 20.
		float radius = eventBus.performerScale * ((float) size/2.0f);  //size 4=normal.
		// Angle 0 places the mark straight along y by the radius, with sign flipped when the bus
		// is reversed.
		if (angle==0) { //Special for north.
			offsetX = 0;
			if (eventBus.isReversed() == true) {
				offsetY = new Float(-radius).byteValue();
			}
			else {
				offsetY = new Float(radius).byteValue();
			}
			return;
		}
		
		// Example with radius 20: angle 64 gives pi/2, so offsetX = 20 and offsetY rounds to 0; a
		// reversed bus subtracts pi, which negates both.
		double radianAngle = Math.PI*angle/128.0;
		if (eventBus.isReversed() == true) {
			radianAngle = radianAngle-Math.PI;
		}
			
		// byteValue truncates toward zero and keeps the low 8 bits, so offsets beyond ±127 wrap.
		offsetX = new Double(Math.sin(radianAngle)*(double)radius).byteValue();
		offsetY = new Double(Math.cos(radianAngle)*(double)radius).byteValue();
	}

	//---------------------------------------------------------------------
	private void updateHeadingOffsets(EventBus eventBus) {
		//Heading line length is at least 12.
		float radius = Math.max(eventBus.performerScale, 12);
		
		// Heading 0 points the line along y by the radius, negated when reversed.
		if (heading==0) { //Special for north.
			headingX = 0;
			if (eventBus.isReversed() == true) {
				headingY = new Float(-radius).byteValue();
			}
			else {
				headingY = new Float(radius).byteValue();
			}
			return;
		}
		
		// Example: scale 10 gives radius 12; heading -64 gives -pi/2, so headingX = -12 and
		// headingY = 0.
		double radianAngle = Math.PI*heading/128.0;
		if (eventBus.isReversed() == true) {
			radianAngle = radianAngle-Math.PI;
		}
		
		headingX = new Double(Math.sin(radianAngle)*(double) radius).byteValue();
		headingY = new Double(Math.cos(radianAngle)*(double) radius).byteValue();
	}
	
	
	//---------------------------------------------------------------------
	public Point getScreenPoint(EventBus eventBus) {
		// A null cache is rebuilt here, which needs a non-null bus; otherwise the bus is not used.
		if (screenPoint == null) { //Lazily computed.
			refreshScreenPoint(eventBus);
		}
		return screenPoint;
	}
	
	//---------------------------------------------------------------------
	public void clearScreenPoint() {
		screenPoint = null;
	}
	
	//---------------------------------------------------------------------
	//Assign the next sequence number as ID when none is set.
	public void initIdFrom(Drill dm) {
		// ID 0 marks an unassigned performer; any non-zero ID, even negative, is kept.
		if (performerId==0) {
			performerId = dm.nextSequence();
		}
	}
	
	//---------------------------------------------------------------------
	//* Select Range.
	public boolean isWithin(Vector2 p, float range) {
		// Square test with strict bounds on both axes, not a circle. Example with range 0.4 around
		// (0,0): (0.3,0.3) is inside, (0.4,0) is not.
		if (p.x>position.x-range && p.x<position.x+range && p.y>position.y-range && p.y<position.y+range) {
			return true;
		}
		return false;
	}
	
	//---------------------------------------------------------------------
	public boolean isWithinReach(Vector2 p) {
		// Reach is a square of half-width 0.4 field units.
		return isWithin(p, 0.2f*2);
	}
	
	//---------------------------------------------------------------------
	public boolean containedIn(Polygon polygon, EventBus eventBus) {
		// Tests the screen point, so the polygon must be in screen coordinates.
		return (polygon.contains(getScreenPoint(eventBus)));
	}

	
	//---------------------------------------------------------------------
	//For merge performerLine.
	public boolean hasSameId(Performer other) {
		// Null never matches; otherwise IDs compare directly, so two unassigned performers with ID
		// 0 match.
		if (other==null) {
			return false;
		}
		if (performerId == other.performerId) {
			return true;
		}
		return false;
	}
	
	//---------------------------------------------------------------------
	public boolean hasSameShape(Performer other) {
		if (other == null) {
			return false;
		}
		if (shape == other.shape) {
			return true;
		}
		return false;
	}

	//---------------------------------------------------------------------
	public boolean isVisible() {
		// Both the runtime flag and the stored hidden flag must allow it.
		if (visible == true && hidden == false) {
			return true;
		}
		return false;
	}
	
	//---------------------------------------------------------------------
	public boolean isKindA() {
		if(kind==1) {
			return true;
		}
		return false;
	}
	
	//---------------------------------------------------------------------
	public boolean isKindB() {
		if(kind==2) {
			return true;
		}
		return false;
	}
	
	//---------------------------------------------------------------------
	public boolean isKindC() {
		if(kind==3) {
			return true;
		}
		return false;
	}
	
	//---------------------------------------------------------------------
	public void setKind(byte kind2) {
		kind = kind2;
	}
	
	//---------------------------------------------------------------------
	public void setShowCross(boolean b) {
		showCross=b;
	}
	
	//---------------------------------------------------------------------
	public boolean isShowCross() {
		return showCross;
	}
	
	//---------------------------------------------------------------------
	public void setShowTriangle(boolean b) {
		showTriangle = b;
	}
	
	
	//***********************************************************************
	//**************************** Render 2D *********************************
	//***********************************************************************
	private void drawCross(Graphics graphics, EventBus eventBus) {
		// Draws the 16-pixel X three times, offset left and up by one pixel, for a thicker red
		// mark, then restores the caller's color.
		Color cl = graphics.getColor();
		graphics.setColor(Color.red);
		Point screenPoint2 = new Point(getScreenPoint(eventBus));
		graphics.drawLine(screenPoint2.x-8, screenPoint2.y-8, screenPoint2.x+8, screenPoint2.y+8);
		graphics.drawLine(screenPoint2.x-8, screenPoint2.y+8, screenPoint2.x+8, screenPoint2.y-8);
		screenPoint2.x--;
		graphics.drawLine(screenPoint2.x-8, screenPoint2.y-8, screenPoint2.x+8, screenPoint2.y+8);
		graphics.drawLine(screenPoint2.x-8, screenPoint2.y+8, screenPoint2.x+8, screenPoint2.y-8);
		screenPoint2.x++;
		screenPoint2.y--;
		graphics.drawLine(screenPoint2.x-8, screenPoint2.y-8, screenPoint2.x+8, screenPoint2.y+8);
		graphics.drawLine(screenPoint2.x-8, screenPoint2.y+8, screenPoint2.x+8, screenPoint2.y-8);
		graphics.setColor(cl);
	}
	
	
	//---------------------------------------------------------------------
	private void drawFocusTriangle(Graphics graphics, EventBus eventBus) {
		// Non-short-circuit or: skips when not visible or hidden.
		if(!visible|hidden){
			return;
		}
		System.out.println("paintFocusMark"); 
		Color cl = graphics.getColor();
		Point screenPoint2 = new Point(getScreenPoint(eventBus));
		// Example: markerScale 10 gives focusSize 17 and hs 8; y is reduced by 4, then the apex
		// sits at y-8 and the base at y+8 from x-9 to x+7.
		int focusSize = Math.round(Math.max(eventBus.markerScale, 15)+2);
		int hs = focusSize/2;
		screenPoint2.y-=(focusSize/4); //Revise y down.
		int[] xPoints= new int[3];
		xPoints[0]= screenPoint2.x;
		xPoints[1]= screenPoint2.x+hs-1;
		xPoints[2]= screenPoint2.x-hs-1;
		int[] yPoints= new int[3];
		yPoints[0]= screenPoint2.y-hs;
		yPoints[1]= screenPoint2.y+hs;
		yPoints[2]= screenPoint2.y+hs;
		// Filled orange then outlined red, after which the caller's color is restored.
		graphics.setColor(Color.ORANGE);
		graphics.fillPolygon(xPoints, yPoints, 3);
		graphics.setColor(Color.RED);
		graphics.drawPolygon(xPoints, yPoints, 3);
		graphics.setColor(cl);
	}

	
	//---------------------------------------------------------------------
	public void drawDiamond(Graphics graphics, EventBus eventBus) {
		if (showDiamond == false) {
			return;
		}
		if(!visible|hidden){
			return;
		}
		Color cl = graphics.getColor();
		
		// Highlighted diamonds use a lighter magenta so they differ from the normal diamond color.
		if (highlighted == true) {
			graphics.setColor(Color.MAGENTA.brighter().brighter());
		}
		else {
			graphics.setColor(Color.MAGENTA);
		}
		
		Point screenPoint2 = new Point(getScreenPoint(eventBus));
		
		// Half-diagonal of the diamond is at least 8 pixels; a second diamond one pixel smaller
		// thickens the outline.
		int starSize = Math.round(Math.max(eventBus.performerScale, 8));
		graphics.drawLine(screenPoint2.x, screenPoint2.y-starSize, screenPoint2.x+starSize, screenPoint2.y);
		graphics.drawLine(screenPoint2.x+starSize, screenPoint2.y, screenPoint2.x, screenPoint2.y+starSize);
		graphics.drawLine(screenPoint2.x, screenPoint2.y+starSize, screenPoint2.x-starSize, screenPoint2.y);
		graphics.drawLine(screenPoint2.x-starSize, screenPoint2.y, screenPoint2.x, screenPoint2.y-starSize);
		
		starSize--;
		graphics.drawLine(screenPoint2.x, screenPoint2.y-starSize, screenPoint2.x+starSize, screenPoint2.y);
		graphics.drawLine(screenPoint2.x+starSize, screenPoint2.y, screenPoint2.x, screenPoint2.y+starSize);
		graphics.drawLine(screenPoint2.x, screenPoint2.y+starSize, screenPoint2.x-starSize, screenPoint2.y);
		graphics.drawLine(screenPoint2.x-starSize, screenPoint2.y, screenPoint2.x, screenPoint2.y-starSize);
		
		graphics.setColor(cl);
	}
	
	
	//---------------------------------------------------------------------
	public void drawDot(Graphics graphics, EventBus eventBus) {
		if(!visible|hidden) {
			return;
		}
		// Fixed 7-pixel dot (2*3+1) centred on the screen point, in the caller's current color.
		int radius=3;
		Point screenPoint2 = getScreenPoint(eventBus);
		graphics.fillOval(screenPoint2.x-radius, screenPoint2.y-radius, radius*2+1, radius*2+1);
		
		if (showCross == true) {
			drawCross(graphics, eventBus);
		}
	}
	
	//---------------------------------------------------------------------
	public void drawCircle(Graphics graphics, EventBus eventBus, int diameter) {
		if(!visible|hidden) {
			return;
		}
		
		// Integer division drops the odd pixel, e.g. diameter 9 gives radius 4, so the oval spans
		// x-4 to x+5.
		int radius = diameter/2;
		Point screenPoint2 = getScreenPoint(eventBus);
		graphics.fillOval(screenPoint2.x-radius, screenPoint2.y-radius, diameter, diameter);
		
		if (showCross == true) {
			drawCross(graphics, eventBus);
		}
	}
	
	//---------------------------------------------------------------------
	public void drawCircleAtSlot(Graphics graphics, EventBus eventBus, int diameter, int measureIndex) {
		if (!visible|hidden) {
			return;
		}
		
		int radius = diameter/2;
		// Uses the slot point from pointFor rather than the cached screen point.
		Point screenPoint2 = pointFor(eventBus, measureIndex);
		graphics.fillOval(screenPoint2.x-radius, screenPoint2.y-radius, diameter, diameter);
		
		if (showCross == true) {
			drawCross(graphics, eventBus);
		}
	}

	//---------------------------------------------------------------------
	//Heading line stand alone, optional.
	public void drawHeading(Graphics graphics, EventBus eventBus, int measureIndex) {
		if(!visible|hidden){
			return;
		}
		Point screenPoint2 = pointFor(eventBus, measureIndex);
		// The end point uses headingX/headingY from the last offset update, then a 3-pixel X marks
		// the tip.
		int endPointX2 = screenPoint2.x+headingX;
		int endPointY2 = screenPoint2.y+headingY; 
		graphics.drawLine(screenPoint2.x, screenPoint2.y, endPointX2, endPointY2);
		
		graphics.drawLine(endPointX2-1, endPointY2-1, endPointX2+1, endPointY2+1);
		graphics.drawLine(endPointX2-1, endPointY2+1, endPointX2+1, endPointY2-1);
	}
	
	//---------------------------------------------------------------------
	//Symbol for Performer, or a solid dot.
	public void drawSymbol(Graphics graphics, EventBus eventBus, int moveX, int moveY, boolean solidDot) {
		if (!visible|hidden) {
			return;
		}
		// One-element buffer for drawChars.
		char[] symbolArray = {symbol};
		
		Point screenPoint2 = getScreenPoint(eventBus);
		
		if (solidDot==false) {
			// Baseline is shifted left by moveX and down by moveY so callers can centre the glyph;
			// solidDot draws a 6-pixel dot instead.
			graphics.drawChars(symbolArray, 0, 1, screenPoint2.x-moveX, screenPoint2.y+moveY);
		}
		else {
			//Just paint symbol with Dot
			graphics.fillOval(screenPoint2.x-3, screenPoint2.y-3, 6, 6);
		}
	}

	
	//---------------------------------------------------------------------
	public void drawSymbolChars(Graphics graphics, EventBus eventBus, int moveX, int moveY, char[] symbolArray) {
		if(!visible|hidden) {
			return;
		}
		
		// The focus triangle is drawn first so the symbol paints on top of it.
		if (showTriangle) {
			drawFocusTriangle(graphics, eventBus);
		}
		
		// symbolArray is a caller buffer of length 1 or more; element 0 is overwritten on each
		// call.
		symbolArray[0] = symbol;
		Point screenPoint2 = getScreenPoint(eventBus);
		graphics.drawChars(symbolArray, 0, 1, screenPoint2.x-moveX, screenPoint2.y+moveY);
	}
	
	//---------------------------------------------------------------------
	//This matches drawCircleAtSlot().
	public void drawSymbolAtSlot(Graphics graphics, EventBus eventBus, int moveX, int moveY, char[] symbolArray, int measureIndex) {
		if (!visible | hidden) {
			return;
		}
		
		if (showTriangle) {
			// The triangle is placed at the cached screen point, while the symbol uses the slot
			// point.
			drawFocusTriangle(graphics, eventBus);
		}
		
		symbolArray[0] = symbol;
		Point screenPoint2 = pointFor(eventBus, measureIndex);
		graphics.drawChars(symbolArray, 0, 1, screenPoint2.x-moveX, screenPoint2.y+moveY);
	}

	
	//***********************************************************************
	
	//---------------------------------------------------------------------
	//Writes one row: horizontal, vertical, angle, symbol.
	public void writeCsv(BufferedWriter bw) {
		if(bw==null) {
			return;
		}

		// Position is scaled by 192 per field unit, the same factor as the byte record, without
		// its 32768 offset.
		float mh=192;  //max. horizontal value
		float mv=192;
		int angle = 0;
		
		// Heading converts to degrees with integer division: -64 gives 90, -128 gives 180, 64
		// gives (64*180)/128+180 = 270, 127 gives 181, and 0 stays 0.
		if (heading < 0) {
			angle = (Math.abs(heading)*180)/128;
		}
		else if (heading > 0) {
			angle = ((128-heading)*180)/128+180;  //180 to 360
		}
		
		float valHorizontal = mh*position.x;
		float valVertical = mv*position.y;
		
		// Example row for position (1.0,-0.5), heading -64 and symbol A: 192,-96,90,A.
		String rowContent = new StringBuilder().append(Math.round(valHorizontal)).append(",").append(Math.round(valVertical)).append(",").append(angle).append(",").append(symbol).toString();
		// Write errors are printed and swallowed, so the caller gets no signal.
		try {
			bw.write(rowContent);
			bw.newLine();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	//---------------------------------------------------------------------
	public void writeExpression(DataOutputStream dos) throws IOException {
		// Nothing is written when there is no expression, so the reader must know from elsewhere
		// whether to call readExpression.
		if (expression != null) {
			expression.writeTo(dos);
		}
	}
	
	//---------------------------------------------------------------------
	public void readExpression(DataInputStream dis) throws IOException {
		// Always builds a new expression from the stream, replacing any current one.
		expression = new PerformerVisuals(this, dis);
	}
	
	//---------------------------------------------------------------------
	public boolean hasExpression() {
		// A present but empty expression counts as none, unlike hasOverlayExpression, which only
		// checks for null.
		return expression == null ? false : !expression.isEmpty();
	}
	
	public boolean hasOverlayExpression() {
		if (overlayExpression != null) {
			return true;
		} else {
			return false;
		}
	}

	//---------------------------------------------------------------------
	//return Expression size = Expression index
	public int getExpressionIndex() {
		// Serialized size of the expression, 0 when absent.
		return expression == null ? 0 : expression.getSerializedSize();
	}

	//---------------------------------------------------------------------
	public PerformerVisuals copyExpression() {
		// Never returns null; without an expression an empty set owned by this performer is made.
		return expression == null ? new PerformerVisuals(this) : new PerformerVisuals(expression);
	}

	public PerformerVisuals getExpression() {
		return expression;
	}

	//--------------------------------------------------------------------- 
	//if source 1st then 2nd expression is same, then ~false.
	//If current is null, an empty or null replacement is ignored.
	public boolean replaceExpression(PerformerVisuals newExpression) {  //Return true if both are not same.
		// With no current expression, only a non-empty replacement is accepted.
		if (this.expression == null) {
			if (newExpression == null) {
				return false;
			}
			else {
				if (newExpression.isEmpty()) {
					return false;
				}
			}
		}
		else {
			// Otherwise a replacement equal to the current expression is rejected.
			if (this.expression.isSameAs(newExpression) ) {
				return false;
			}
		}
		// The passed object is stored itself, not a copy, and true reports a change.
		this.expression = newExpression;
		return true;
	}
	
	//---------------------------------------------------------------------
	//Set equipment (and group) from the symbol's entry.
	public boolean applySymbol(char symbol2, Drill dm, ViewAssetList drillProps) {
		boolean updated = false;
		// Returns false without changes when props or the symbol entry are missing or the entry's
		// valueC is not positive.
		if (drillProps == null) {
			return updated;
		}
		SymbolEntry symbolEntry = dm.getRange(symbol2);
		if (symbolEntry == null) {
			return updated;
		}
		if (symbolEntry.valueC <= 0) {
			return updated;
		}
		// The current expression is edited in place; a fresh one is attached only if the asset
		// lookup succeeds.
		PerformerVisuals directExpression = this.expression;
		if (directExpression == null) {
			directExpression = new PerformerVisuals(this);
		}
		directExpression.setEquipmentType(symbolEntry.valueC);
		ViewAsset asset = drillProps.findById(symbolEntry.valueC);
		// When no asset matches, a fresh expression is dropped, but an existing one keeps the new
		// equipment type while the method reports false.
		if (asset != null) {
			directExpression.setEquipmentGroup(asset.getGroup());
			this.expression = directExpression;
			updated = true;
		}
		return updated;
	}
	
	//---------------------------------------------------------------------
	//Apply one default relational symbol onto performer.
	//Note: Updates only blank parameters unless preferredEquipment is set.
	public boolean applySymbolFull(char symbol2, Drill dm, ViewAssetList drillProps, boolean preferredEquipment, boolean isMusicMode) {
		// Ensures an expression exists, then applies equipment (valueC), hat (valueB) and body
		// (valueA). Each is applied when the entry value is positive and either the expression was
		// just created, the field is unset, or preferredEquipment forces it.
		SymbolEntry symbolEntry = dm.getRange(symbol2);
		boolean updated = false;
		if (symbolEntry == null) {
			return updated;
		}
		// Recorded before creation so the later tests can tell a fresh expression from an existing
		// one.
		boolean isPreviouslyNull = this.expression == null;
		if (isPreviouslyNull) {
			if (isMusicMode == true) {
				//Music Mode, load parameters from the video settings.
				this.expression = new PerformerVisuals(this, dm.getVideoSettings());
			}
			else {
				this.expression = new PerformerVisuals(this);
			}
		}
		// Uses non-short-circuit or; drillProps must be non-null whenever this branch runs.
		if (symbolEntry.valueC > 0 && ((isPreviouslyNull | this.expression.hasEquipmentType() == false) | preferredEquipment)) {
			this.expression.setEquipmentType(symbolEntry.valueC);

			ViewAsset asset = drillProps.findById(symbolEntry.valueC);
			if (asset != null) {
				int defaultMove = -1;
				this.expression.setEquipmentGroup(asset.getGroup());
				// The default movement comes from the group just set, and is applied only when
				// preferred and non-zero.
				defaultMove = this.expression.getDefaultEquipmentMovement();
				//Apply default movement only when equipment is preferred.
				if (preferredEquipment) {
					if (defaultMove != 0) {
						this.expression.setEquipmentMovement(defaultMove);
					}
				}
			}
			// Reports an update once the type is set, even if no asset was found for it.
			updated = true;
		}
		
		// Hat and body values are used only in music mode.
		if (isMusicMode == true) {
			if (symbolEntry.valueB > 0 && ((isPreviouslyNull | this.expression.hasHatType() == false) | preferredEquipment)) {
				this.expression.setHatType(symbolEntry.valueB);
				updated = true;
			}
			if (symbolEntry.valueA > 0 && ((isPreviouslyNull | this.expression.hasBodyType() == false) | preferredEquipment)) {
				this.expression.setBodyTypeId(symbolEntry.valueA);
				updated = true;
			}
		}
		
		//Default equipment when none is set.
		if (this.expression.hasEquipmentType() == false) {
			// Falls back to equipment type 1 in group 1 when still without equipment, but only for
			// a new expression, one without a body type, or when preferred.
			if ((isPreviouslyNull | this.expression.hasBodyType() == false) | preferredEquipment) {
				this.expression.setEquipmentType(1);
				this.expression.setEquipmentGroup(1);
				updated = true;
			}
		}
		return updated;
	}
	
	//*********************************************************************
	public PerformerVisuals getOverlayExpression() {
		return overlayExpression;
	}
	
	/**
	 * Stores the given object as is, with no owner rebuild, unlike setExpression.
	 */
	public void setOverlayExpression(PerformerVisuals expression) {
		this.overlayExpression = expression;
	}
	
	//*********************************************************************
	//Format loaded data to String representation.
	@Override
	public String toString() {
		// Debug text with ID, shape, rank, symbol and position; the record constructor prints it
		// for bad ranks.
		StringBuilder sb = new StringBuilder();
		sb.append("ID:").append(performerId);
		sb.append(" shp:").append(shape);
		sb.append(" rnk:").append(rank);
		sb.append(" sym:").append(symbol);
		sb.append(" ").append(position);
		
		return sb.toString();
	}


}
