/*
 * Holds a list of boxed Float values plus a separate baseValue. Its arithmetic builds new series
 * element by element and combines the base values the same way. subtract returns null on a length
 * mismatch, and so does blend. plus relies on valueAt clamping instead.
 */
package app.coords;

import java.util.Vector;

public class FloatSeries extends Vector
{
    // List of float values on top of a base value.

    public float baseValue = 0.0f;

    public FloatSeries()
    {

    }

    /**
     * The given value becomes the first element, and baseValue stays 0.
     */
    public FloatSeries( float zeroValue )
    {
        addValue( zeroValue );
    }

    public float sum()
    {
        float t = baseValue;

        for (int i = 0; i < size(); ++i)
        {
            float v = valueAt( i );
            t += v;
        }
        return t;
    }

    public FloatSeries subtract( FloatSeries s )
    {
        if (s == null)
            return null;

        if (s.size() != size())
            return null;

        FloatSeries diff = new FloatSeries();

        for (int i = 0; i < size(); ++i)
        {
            diff.addValue( valueAt( i ) - s.valueAt( i ) );
        }

        diff.baseValue = baseValue - s.baseValue;

        return diff;
    }

    /**
     * For example, with three elements, n = 5 reads element 2 and n = -1 reads element 0.
     */
    public float valueAt( int n )
    {
        // The index is clamped to the series' bounds.

        if (size() == 0) return 0.0f;
        return ((Float) elementAt( Math.min( Math.max( n, 0 ), size() - 1 ) ));
    }

    /**
     * Unlike valueAt, this does no clamping, so an index outside the series throws from
     * Vector.setElementAt.
     */
    public void setValueAt( float f, int n )
    {
        setElementAt( new Float( f ), n );
    }

    public float addValue( float v )
    {
        addElement( new Float( v ) );

        return v;
    }

    public FloatSeries scaled( float k )
    {
        FloatSeries scaledSeries = new FloatSeries();

        for (int i = 0; i < size(); ++i)
        {
            scaledSeries.addValue( valueAt( i ) * k );
        }

        scaledSeries.baseValue = baseValue * k;

        return scaledSeries;
    }

    /**
     * If this series is shorter than s, valueAt repeats its last element, or gives 0 when it is
     * empty.
     */
    public FloatSeries plus( FloatSeries s )
    {
        // The result has the length of s.

        if (s == null)
            return null;

        FloatSeries sum = new FloatSeries();

        for (int i = 0; i < s.size(); ++i)
        {
            sum.addValue( valueAt( i ) + s.valueAt( i ) );
        }

        sum.baseValue = baseValue + s.baseValue;

        return sum;
    }

    /**
     * For example, a value of 2 blended toward 6 with k = 0.25 gives 2 + 4 * 0.25 = 3. A null b or
     * a k of zero returns this same object rather than a new series.
     */
    public FloatSeries blend( FloatSeries b, float k )
    {
        // Linear blend toward b by k.
        // Both series must have the same length.

        if (b == null)
            return this;
        if (size() != b.size())
        {
            return null;
        }

        if (k == 0.0f)
        {
            return this;
        }

        FloatSeries blend = new FloatSeries();

        for (int i = 0; i < size(); ++i)
        {
            float a_val = valueAt( i );
            float b_val = b.valueAt( i );

            float v_mid = a_val + (b_val - a_val) * k;
            blend.addValue( v_mid );
        }

        blend.baseValue = baseValue + (b.baseValue - baseValue) * k;

        return blend;
    }

}

// EOF
