/*
 * Small 2D point type whose arithmetic methods return new points and leave the receiver unchanged;
 * only set and copyFrom overwrite it. Angles, absolute values and square roots go through jME's
 * FastMath.
 */
package app.coords;

import com.jme3.math.FastMath;

public class Vector2
{
    // 2D point with float coordinates.

    public float x = 0.0f;
    public float y = 0.0f;

    public Vector2()
    {

    }

    public Vector2( float px, float py )
    {
        x = px;
        y = py;
    }

    public Vector2( Vector2 other )
    {
        x = other.x;
        y = other.y;
    }

    public void copyFrom( Vector2 other )
    {
        set( other.x, other.y );
    }

    public void set( float px, float py )
    {
        x = px;
        y = py;
    }

    /**
     * The doubles are narrowed to float.
     */
    public Vector2( double px, double py )
    {
        x = new Float( px );
        y = new Float( py );
    }

    public boolean isEqualTo( Vector2 other )
    {
        if (other == null)
            return false;

        if (other.x == x && other.y == y)
        {
            return true;
        } else
        {
            return false;
        }
    }

    /**
     * Each axis is tested separately against 0.4, so the tolerance is a square. (0,0) and
     * (0.3,0.3) count as near although they are about 0.42 apart.
     */
    public boolean isNear( Vector2 other )
    {
        if (FastMath.abs( other.x - x ) < 0.4 &&
            FastMath.abs( other.y - y ) < 0.4)
        {
            return true;
        } else
        {
            return false;
        }
    }

    /**
     * A null other gives 0, and a zero squared distance returns 0 without calling sqrt.
     */
    public float distanceTo( Vector2 other )
    {
        if (other == null)
            return 0;

        float r = (FastMath.abs( x - other.x )
                 * FastMath.abs( x - other.x ))
                + (FastMath.abs( y - other.y )
                 * FastMath.abs( y - other.y ));

        if (r == 0)
            return 0;
        else
            return FastMath.sqrt( r );
    }

    /**
     * subtract gives this minus b, and adding PI turns that direction around. For example, from
     * (0,0) toward (1,0), n is (-1,0), atan2 gives PI, and the result is 2*PI.
     */
    public float angleTo( Vector2 b )
    {
        // Angle in radians of the direction
        // from this point toward point b.

        Vector2 n = this.subtract( b );
        return FastMath.PI + FastMath.atan2( n.y, n.x );
    }

    /**
     * Subtracting radAngle turns the point clockwise when y points up. Rotating (1,0) around (0,0)
     * by PI/2 gives angleStart 2*PI, and cos and sin of 3*PI/2 then give about (0,-1).
     */
    public Vector2 rotateAround( Vector2 b, float radAngle )
    {
        // Rotates this point around b by radAngle.

        float angleStart = b.angleTo( this );
        float ray = b.distanceTo( this );

        float dx = FastMath.cos( angleStart - radAngle ) * ray;
        float dy = FastMath.sin( angleStart - radAngle ) * ray;

        float destx = b.x + dx;
        float desty = b.y + dy;

        return new Vector2( destx, desty );
    }

    public Vector2 subtract( Vector2 v )
    {
        if (v == null)
            return new Vector2( x, y );

        return new Vector2( x - v.x, y - v.y );
    }

    public Vector2 add( Vector2 v )
    {
        if (v == null)
            return new Vector2( x, y );

        return new Vector2( x + v.x, y + v.y );
    }

    public Vector2 scale( float r )
    {
        return new Vector2( x * r, y * r );
    }

    public Vector2 translate( float px, float py )
    {
        return new Vector2( x + px, y + py );
    }

    public Vector2 addTo( Vector2 base )
    {
        // Like add( v ), but without the null check.

        return new Vector2( base.x + x, base.y + y );
    }

    public boolean isZero()
    {
        if (x == 0.0f && y == 0.0f)
            return true;
        else
            return false;
    }

    public Vector2 midpoint( Vector2 other )
    {
        // Return the center between two points.

        return new Vector2(
            (x + other.x) / 2,
            (y + other.y) / 2 );
    }

    /**
     * A ratio of 0 yields this point's coordinates and a ratio of 1 yields other's.
     */
    public Vector2 interpolate( Vector2 other, float ratio )
    {
        float px = FastMath.interpolateLinear( ratio, x, other.x );
        float py = FastMath.interpolateLinear( ratio, y, other.y );
        return new Vector2( px, py );
    }

    @Override
    public String toString()
    {
        return "x="+Float.toString(x)+" y="+Float.toString(y);
    }

}

// EOF
