/*
 * Holds a camera pose as two vectors plus a zoom value, stores and loads it in a fixed binary
 * layout, and blends two poses linearly. write emits a four-byte tag, an int, six floats and the
 * zoom. The stream constructor starts reading at the int, so the caller must already have consumed
 * the tag.
 */
package app.camera;

import com.jme3.math.FastMath;
import com.jme3.math.Vector3f;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class CameraState {
	public Vector3f location;
	public Vector3f lookAtPoint;
	public float zoom = 0;
	
	public CameraState() {
	}	
	/**
	 * Reads the int and discards it, then reads location x, y, z, then look-at x, y, z, then zoom,
	 * in the same order write uses.
	 */
	public CameraState(DataInputStream dis) {
		try {
			@SuppressWarnings("unused")
			int len = dis.readInt();
			float x = dis.readFloat();
			float y = dis.readFloat();
			float z = dis.readFloat();
			location = new Vector3f(x,y,z);			
			x = dis.readFloat();
			y = dis.readFloat();
			z = dis.readFloat();
			lookAtPoint = new Vector3f(x,y,z);	
			zoom = dis.readFloat();
		} catch (IOException e) {
			// Propagate the I/O error without declaring it
			throw rethrow(e);
		}
	}
	/**
	 * Reads only the first six entries, so zoom stays 0. An array shorter than six throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public CameraState(float[] buf) {
		location = new Vector3f(buf[0], buf[1], buf[2]);
		lookAtPoint = new Vector3f(buf[3], buf[4], buf[5]);
	}
	public CameraState(Vector3f Location, Vector3f LookAtPoint) {
		location = Location.clone();
		lookAtPoint = LookAtPoint.clone();
	}	
	public CameraState(Vector3f Location) {
		location = Location.clone();
		lookAtPoint = new Vector3f(0,0,0);
	}
	/**
	 * Null vectors are written as three zeros, so every record has the same size.
	 */
	public void write(DataOutputStream dos) throws IOException {
		dos.writeBytes("CAM1");
		dos.writeInt(30);
		if(location==null) {
			dos.writeFloat(0);
			dos.writeFloat(0);
			dos.writeFloat(0);
		} else {
			dos.writeFloat(location.x);
			dos.writeFloat(location.y);
			dos.writeFloat(location.z);
		}
		if(lookAtPoint==null) {
			dos.writeFloat(0);
			dos.writeFloat(0);
			dos.writeFloat(0);
		} else {
			dos.writeFloat(lookAtPoint.x);
			dos.writeFloat(lookAtPoint.y);
			dos.writeFloat(lookAtPoint.z);
		}
		dos.writeFloat(zoom);
	}

  /**
   * p of 0 gives this pose and 1 gives next. For example, p = 0.5 between locations (0,0,0) and
   * (10,0,4) gives (5,0,2). The result's zoom stays 0.
   */
  public CameraState interpolate(float p, CameraState next) {
    Vector3f location = FastMath.interpolateLinear(p, this.location, next.location);
    Vector3f  lookAtPoint = FastMath.interpolateLinear(p, this.lookAtPoint, next.lookAtPoint);
    CameraState state;
    state = new CameraState(location, lookAtPoint);
    return state;
  }
  
	/**
	 * Both vectors are cloned, so changing the copy leaves this state untouched; both must be
	 * non-null.
	 */
	public CameraState copy() {
		CameraState state = new CameraState();
		state.location = location.clone();
		state.lookAtPoint = lookAtPoint.clone();
		state.zoom = zoom;
		return state;
	} 
	@Override public Object clone() {
		CameraState state = new CameraState();
		state.location = location.clone();
		state.lookAtPoint = lookAtPoint.clone();
		state.zoom = zoom;
		return state;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
