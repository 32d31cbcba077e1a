/*
 * Tracks the lowest and highest float seen, growing to take in single values or another range.
 * Each call reports whether a bound was written.
 */
package app.coords;

public class FloatRange
{
    /**
     * The range starts empty: min starts above and max below any value, so the first include sets
     * both.
     */
    public float min = Float.MAX_VALUE;
    public float max = -Float.MAX_VALUE;

    public boolean extendTo( FloatRange r )
    {
        boolean changed = false;

        if (includeMax( r.max ))
            changed = true;

        if (includeMin( r.min ))
            changed = true;

        return changed;
    }

    public boolean include( float v )
    {
        boolean changed = false;

        if (includeMax( v ))
            changed = true;

        if (includeMin( v ))
            changed = true;

        return changed;
    }

    /**
     * An equal value also counts as a change, since only a strictly smaller v is rejected.
     */
    public boolean includeMax( float v )
    {
        if (v < max)
        {
            return false;
        } else
        {
            max = v;
            return true;
        }
    }

    public boolean includeMin( float v )
    {
        if (v > min)
        {
            return false;
        } else
        {
            min = v;
            return true;
        }
    }

    public FloatRange()
    {

    }

    @Override
    public String toString()
    {
        return "min="+Float.toString(min)+" max="+Float.toString(max);
    }

}

// EOF
