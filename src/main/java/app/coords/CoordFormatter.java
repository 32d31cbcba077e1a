/*
 * Turns a float position on a grid into readable text that says how far it lies from the nearest
 * grid label and on which side, with separate methods for longitude and latitude. Both format
 * methods call findNearest to scan the labels of the shared GridScene. They scale the offset by
 * the matching config scale, round it to the step set by precisionMode, then join localized
 * message strings and the label fields. Those fields start from message strings and can be
 * replaced through setLabels and setUnitLabels, which changes every later result. labelFor reads
 * the fields back by LABEL_ index.
 */
package app.coords;

import app.view.GridLabel;
import app.view.GridScene;
import config.WindowUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class CoordFormatter
{
    /**
     * Precision modes for setPrecisionMode. The format methods test the first four in turn, and
     * any other value, including PRECISION_TENTH, falls through to the tenths branch.
     */
    public static int PRECISION_1 = 0;
    public static int PRECISION_HALF = 1;
    public static int PRECISION_QUARTER = 2;
    public static int PRECISION_EIGHTH = 3;
    public static int PRECISION_TENTH = 4;

    /**
     * Indexes accepted by labelFor, each mapped to one label field. An index outside these seven
     * yields an empty string.
     */
    public static int LABEL_0 = 0; // negative side label
    public static int LABEL_1 = 1;
    public static int LABEL_2 = 2;
    public static int LABEL_3 = 3;
    public static int LABEL_4 = 4; // unit name
    public static int LABEL_5 = 5;
    public static int LABEL_6 = 6; // zero label

    /**
     * Quarter steps are used until setPrecisionMode or setPrecisionByName changes the mode.
     */
    private int precisionMode = PRECISION_QUARTER;

    /**
     * Side and unit words, loaded from localized messages when the object is built. setLabels
     * replaces the first four and setUnitLabels the last four. Both abbreviations start from the
     * same message key.
     */
    private String negativeLabel = Messages.getString("realView.CoordFormatter.0");
    private String positiveLabel = Messages.getString("realView.CoordFormatter.1");
    private String negativeName = Messages.getString("realView.CoordFormatter.2");
    private String positiveName = Messages.getString("realView.CoordFormatter.3");
    private String unitName = Messages.getString("realView.CoordFormatter.23");
    private String negativeAbbrev = Messages.getString("realView.CoordFormatter.26");
    private String positiveAbbrev = Messages.getString("realView.CoordFormatter.26");
    private String zeroLabel = Messages.getString("realView.CoordFormatter.54");

    private boolean abbreviated = true;
    //
    // The abbreviated style uses the label fields
    // instead of the longer message strings.

    private int style = 0;
    //
    // Style zero puts the side label first.
    // Any other style puts the amount first.

    private NumberFormat numberFormat = new DecimalFormat( "#0.0" );
    /**
     * Supplies the labels searched by findNearest and the longitude and latitude scales. It is set
     * once by the constructor and read on every format call.
     */
    private GridScene model;

    public CoordFormatter( GridScene s )
    {
        model = s;
    }

    /**
     * Linear scan over every label in the model, where only line and mark labels of the requested
     * direction count. The strict less-than keeps the earliest label when two are equally far:
     * with labels at 10 and 20, a loc of 15 returns whichever comes first in the model. null comes
     * back when the model has no matching label.
     */
    private GridLabel findNearest( int direction, float loc )
    {
        // Finds the label of the given direction
        // whose position is closest to loc.

        GridLabel nearest = null;
        // Starting at the largest float means any finite distance beats it, so the first matching
        // label is taken at once.
        float dist = Float.MAX_VALUE;

        int m = model.size();

        for (int i = 0; i < m; ++i)
        {
            GridLabel e = model.getLabel( i );

            if (e.getType() == GridLabel.TYPE_LINE |
                e.getType() == GridLabel.TYPE_MARK)
            {
                if (e.getDirection() == direction)
                {
                    float q = loc - e.getPosition();
                    q = Math.abs( q );

                    if (q < dist)
                    {
                        nearest = e;
                        dist = q;
                    }
                }
            }
        }

        return nearest;
    }

    /**
     * Builds the text in one of two word orders chosen by style, and each order has its own early
     * return when the rounded amount is zero. With no matching label, shift stays 0 and shiftName
     * stays empty, so the offset is measured from 0.
     */
    public String formatLongitude( float loc )
    {
        // Describes a longitude position relative
        // to the nearest label.

        String text = "";

        int dir = GridLabel.LONGITUDE;
        // The label found here fixes both the reference point shift and the name that gets
        // printed.
        GridLabel nearest = findNearest( dir, loc );
        float shift = 0.0f;
        String shiftName = "";

        if (nearest != null)
        {
            shift = nearest.getPosition();
            shiftName = nearest.getName();
        }

        // Offset from the label, scaled to units and rounded to thousandths. For example, loc
        // 12.3456 with shift 10 and scale 1 gives 2.3456; times 1000 that is 2345.6, Math.round
        // gives 2346, and dividing by 1000 gives 2.346. Math.abs drops the sign, so the side is
        // decided later from loc and shift.
        float amount = Math.round( Math.abs( (loc - shift) * model.getConfig().longitudeScale ) * 1000.0f )
                       / 1000.0f; // thousandth of a unit

        float round;

        // Each branch divides the amount by its step, passes it through WindowUtils.roundTo and
        // cuts it to a whole number of steps with intValue, then multiplies back by the step. In
        // quarter mode a step count of 9 becomes 9 * 0.25 = 2.25.
        if (precisionMode == PRECISION_1)
        {
            // Eg. yards and do not show fractions.

            Float win = new Float( amount );
            round = WindowUtils.roundTo( win.floatValue(), 1 );
            round = new Float( WindowUtils.roundTo( round / 1.0f, 0 ) ).intValue();
        } else if (precisionMode == PRECISION_HALF)
        {
            // Eg. yards and show .5 fraction.
            // Truncate to nearest half unit.

            Float win = new Float( amount );
            round = WindowUtils.roundTo( win.floatValue(), 1 );
            round = new Float( WindowUtils.roundTo( round / 0.5f, 0 ) ).intValue();
            round = round * 0.5f;
        } else if (precisionMode == PRECISION_QUARTER)
        {
            // Eg. yards and show .25 fraction.
            // Truncate to nearest quarter unit.

            Float win = new Float( amount );
            round = WindowUtils.roundTo( win.floatValue(), 2 );
            round = new Float( WindowUtils.roundTo( round / 0.25f, 0 ) ).intValue();
            round = round * 0.25f;
        } else if (precisionMode == PRECISION_EIGHTH)
        {
            // Eg. yards and show .125 fraction.
            // Truncate to nearest eighth unit.

            Float win = new Float( amount );
            round = WindowUtils.roundTo( win.floatValue(), 3 );
            round = new Float( WindowUtils.roundTo( round / 0.125f, 0 ) ).intValue();
            round = round * 0.125f;
        } else
        {
            // Show tenths of a unit.

            Float win = new Float( amount );
            round = WindowUtils.roundTo( win.floatValue(), 1 );
            round = new Float( WindowUtils.roundTo( round / 0.1f, 1 ) ).intValue();
            round = round * 0.1f;
        }

        // Passed once more through roundTo. This is the value the zero and one tests below compare
        // and the value that gets printed.
        float value = WindowUtils.roundTo( new Float( round ).floatValue(), 3 );

        // Both branches build the same parts and differ only in where the side label sits relative
        // to the amount.
        if (style == 0)
        {
            // Side label first.

            String val = Messages.getString("realView.CoordFormatter.7");

            // A rounded amount of zero means loc sits at the label within the current precision,
            // so only the side and the label name are printed before returning. The side here
            // comes from the sign of loc, not from its place relative to the label.
            if (value == 0.0f)
            {
                if (loc < 0.0f)
                {
                    if (abbreviated)
                    {
                        text = negativeLabel + ": " +
                               Messages.getString("realView.CoordFormatter.8") +
                               shiftName + " " +
                               negativeAbbrev;
                    } else
                    {
                        text = negativeLabel + ": " +
                               Messages.getString("realView.CoordFormatter.8") +
                               shiftName +
                               Messages.getString("realView.CoordFormatter.10");
                    }
                } else if (loc > 0.0f)
                {
                    if (abbreviated)
                    {
                        text = positiveLabel + ": " +
                               Messages.getString("realView.CoordFormatter.11") +
                               shiftName + " " +
                               negativeAbbrev;
                    } else
                    {
                        text = positiveLabel + ": " +
                               Messages.getString("realView.CoordFormatter.11") +
                               shiftName +
                               Messages.getString("realView.CoordFormatter.13");
                    }
                } else
                {
                    if (abbreviated)
                    {
                        // Reached only when loc is exactly 0, which gets no side label. In this
                        // word order both forms are padded with seven trailing spaces.
                        text = Messages.getString("realView.CoordFormatter.14") +
                               shiftName + " " +
                               negativeAbbrev + "       ";
                    } else
                    {
                        text = Messages.getString("realView.CoordFormatter.14") +
                               shiftName +
                               Messages.getString("realView.CoordFormatter.15") +
                               "       ";
                    }
                }
                return text;
            }

            // The direction word depends on whether loc lies farther from zero than the label or
            // nearer to it, with separate messages for labels below and above zero. For example,
            // with shift -10, a loc of -12 is farther out and a loc of -8 is nearer.
            if (shift < 0.0f)
            {
                if (loc < shift)
                {
                    val = Messages.getString("realView.CoordFormatter.16");
                } else if (loc > shift)
                {
                    val = Messages.getString("realView.CoordFormatter.17");
                }
            } else if (shift > 0.0f)
            {
                if (loc > shift)
                {
                    val = Messages.getString("realView.CoordFormatter.18");
                } else if (loc < shift)
                {
                    val = Messages.getString("realView.CoordFormatter.19");
                }
            } else if (shift == 0.0f)
            {
                // A label at exactly zero always gets the same word as the farther-out case above
                // zero, and its name gets a prefix message.
                val = Messages.getString("realView.CoordFormatter.18");
                shiftName = Messages.getString("realView.CoordFormatter.21") +
                            shiftName;
            }

            // The number is printed through Float.toString, so a whole amount shows as, for
            // example, 3.0. Only the long form differs between an amount of exactly 1.0f and any
            // other amount, using a separate message for each.
            if (value == 1.0f)
            {
                if (abbreviated)
                {
                    val = value + " " + unitName + " " + val;
                } else
                {
                    val = value +
                          Messages.getString("realView.CoordFormatter.22") +
                          val;
                }
            } else
            {
                if (abbreviated)
                {
                    val = value + " " + unitName + " " + val;
                } else
                {
                    val = value +
                          Messages.getString("realView.CoordFormatter.23") +
                          val;
                }
            }

            // The side label again follows the sign of loc itself, and a loc of exactly 0 leaves
            // it out.
            if (loc < 0.0f)
            {
                if (abbreviated)
                {
                    text = negativeLabel + ": " + val + " " +
                           shiftName + " " + negativeAbbrev;
                } else
                {
                    text = negativeLabel + ": " + val + " " +
                           shiftName +
                           Messages.getString("realView.CoordFormatter.26");
                }
            } else if (loc > 0.0f)
            {
                if (abbreviated)
                {
                    text = positiveLabel + ": " + val + " " +
                           shiftName + " " + negativeAbbrev;
                } else
                {
                    text = positiveLabel + ": " + val + " " +
                           shiftName +
                           Messages.getString("realView.CoordFormatter.29");
                }
            } else
            {
                if (abbreviated)
                {
                    text = val + " " + shiftName + " " + negativeAbbrev;
                } else
                {
                    text = val + " " + shiftName +
                           Messages.getString("realView.CoordFormatter.31");
                }
            }
            return text;
        } else
        {
            // Amount first.

            String val = Messages.getString("realView.CoordFormatter.7");

            // Same zero early return as in the side-first order, but the message comes before the
            // side label and no padding is added.
            if (value == 0.0f)
            {
                if (loc < 0.0f)
                {
                    if (abbreviated)
                    {
                        text = Messages.getString("realView.CoordFormatter.8")
                               + negativeLabel + " " +
                               shiftName + " " +
                               negativeAbbrev;
                    } else
                    {
                        text = Messages.getString("realView.CoordFormatter.8")
                               + negativeLabel + " " +
                               shiftName +
                               Messages.getString("realView.CoordFormatter.10");
                    }
                } else if (loc > 0.0f)
                {
                    if (abbreviated)
                    {
                        text = Messages.getString("realView.CoordFormatter.11")
                               + positiveLabel + " " +
                               shiftName + " " +
                               negativeAbbrev;
                    } else
                    {
                        text = Messages.getString("realView.CoordFormatter.11")
                               + positiveLabel + " " +
                               shiftName +
                               Messages.getString("realView.CoordFormatter.13");
                    }
                } else
                {
                    if (abbreviated)
                    {
                        text = Messages.getString("realView.CoordFormatter.14") +
                               shiftName + " " +
                               negativeAbbrev;
                    } else
                    {
                        text = Messages.getString("realView.CoordFormatter.14") +
                               shiftName +
                               Messages.getString("realView.CoordFormatter.15");
                    }
                }
                return text;
            }

            // Same direction choice as in the side-first order, including the prefix for a label
            // at zero.
            if (shift < 0.0f)
            {
                if (loc < shift)
                {
                    val = Messages.getString("realView.CoordFormatter.16");
                } else if (loc > shift)
                {
                    val = Messages.getString("realView.CoordFormatter.17");
                }
            } else if (shift > 0.0f)
            {
                if (loc > shift)
                {
                    val = Messages.getString("realView.CoordFormatter.18");
                } else if (loc < shift)
                {
                    val = Messages.getString("realView.CoordFormatter.19");
                }
            } else if (shift == 0.0f)
            {
                val = Messages.getString("realView.CoordFormatter.18");
                shiftName = Messages.getString("realView.CoordFormatter.21") +
                            shiftName;
            }

            if (value == 1.0f)
            {
                if (abbreviated)
                {
                    val = value + " " + unitName + " " + val;
                } else
                {
                    val = value +
                          Messages.getString("realView.CoordFormatter.22") + val;
                }
            } else
            {
                if (abbreviated)
                {
                    val = value + " " + unitName + " " + val;
                } else
                {
                    val = value +
                          Messages.getString("realView.CoordFormatter.23") + val;
                }
            }

            // Here the side label follows the amount, and the label name and ending come after it.
            if (loc < 0.0f)
            {
                if (abbreviated)
                {
                    text = val + " " + negativeLabel + " " +
                           shiftName + " " +
                           negativeAbbrev;
                } else
                {
                    text = val + " " + negativeLabel + " " +
                           shiftName +
                           Messages.getString("realView.CoordFormatter.26");
                }
            } else if (loc > 0.0f)
            {
                if (abbreviated)
                {
                    text = val + " " + positiveLabel + " " +
                           shiftName + " " +
                           negativeAbbrev;
                } else
                {
                    text = val + " " + positiveLabel + " " +
                           shiftName + Messages.getString("realView.CoordFormatter.29");
                }
            } else
            {
                if (abbreviated)
                {
                    text = val + " " + shiftName + " " + negativeAbbrev;
                } else
                {
                    text = val + " " + shiftName +
                           Messages.getString("realView.CoordFormatter.31");
                }
            }
            return text;
        }
    }

    private String formatReference( float value )
    {
        // Names known reference offsets; otherwise formats the value.

        if (Math.abs(value) == 6.25)
        {
            return "NCAA";
        } else if (Math.abs(value) == 7.1)
        {
            return "NCAA";
        } else if (Math.abs(value) == 8.75)
        {
            return "HS";
        } else
        {
            return "@" + numberFormat.format( value );
        }
    }

    /**
     * Unlike formatLongitude, there is no style choice and no early return. A zero amount simply
     * drops the number and the direction word, and the ending is picked from the label's name and
     * the sign of shift rather than from the sign of loc.
     */
    public String formatLatitude( float loc )
    {
        // Describes a latitude position relative
        // to the nearest label.

        String text = "";

        int dir = GridLabel.LATITUDE;
        GridLabel nearest = findNearest( dir, loc );
        float shift = 0.0f;
        String shiftName = "";

        if (nearest != null)
        {
            shift = nearest.getPosition();
            shiftName = nearest.getName();
        }

        // Same scaled, thousandth-rounded offset as in formatLongitude, but using the latitude
        // scale.
        float amount = Math.round( Math.abs( (loc - shift) * model.getConfig().latitudeScale ) * 1000.0f )
                       / 1000.0f; // thousandth of a unit

        float round;

        // Same step rounding as in formatLongitude, where any mode other than the four listed
        // gives tenths.
        if (precisionMode == PRECISION_1)
        {
            // Eg. yards and do not show fractions.

            Float win = new Float( amount );
            round = WindowUtils.roundTo( win.floatValue(), 1 );
            round = new Float( WindowUtils.roundTo( round / 1.0f, 0 ) ).intValue();
        } else if (precisionMode == PRECISION_HALF)
        {
            // Eg. yards and show .5 fraction.
            // Truncate to nearest half unit.

            Float win = new Float( amount );
            round = WindowUtils.roundTo( win.floatValue(), 1 );
            round = new Float( WindowUtils.roundTo( round / 0.5f, 0 ) ).intValue();
            round = round * 0.5f;
        } else if (precisionMode == PRECISION_QUARTER)
        {
            // Eg. yards and show .25 fraction.
            // Truncate to nearest quarter unit.

            Float win = new Float( amount );
            round = WindowUtils.roundTo( win.floatValue(), 2 );
            round = new Float( WindowUtils.roundTo( round / 0.25f, 0 ) ).intValue();
            round = round * 0.25f;
        } else if (precisionMode == PRECISION_EIGHTH)
        {
            // Eg. yards and show .125 fraction.
            // Truncate to nearest eighth unit.

            Float win = new Float( amount );
            round = WindowUtils.roundTo( win.floatValue(), 3 );
            round = new Float( WindowUtils.roundTo( round / 0.125f, 0 ) ).intValue();
            round = round * 0.125f;
        } else
        {
            // Show tenths of a unit.

            Float win = new Float( amount );
            round = WindowUtils.roundTo( win.floatValue(), 1 );
            round = new Float( WindowUtils.roundTo( round / 0.1f, 1 ) ).intValue();
            round = round * 0.1f;
        }

        float value = WindowUtils.roundTo( new Float( round ).floatValue(), 3 );

        // Stays as this default message when the rounded amount is zero.
        String val = Messages.getString("realView.CoordFormatter.38");

        if (value != 0.0f)
        {
            // Checked only for a nonzero amount. A shift of exactly zero takes the second branch,
            // so it shares the words used for labels above zero.
            if (shift < 0.0f)
            {
                if (loc < shift)
                {
                    val = Messages.getString("realView.CoordFormatter.39");
                } else if (loc > shift)
                {
                    val = Messages.getString("realView.CoordFormatter.40");
                }
            } else if (shift >= 0.0f)
            {
                if (loc > shift)
                {
                    val = Messages.getString("realView.CoordFormatter.41");
                } else if (loc < shift)
                {
                    val = Messages.getString("realView.CoordFormatter.42");
                }
            }
        }

        if (value != 0.0f) // show amount unless 0
        {
            // Amount, unit and direction word are joined in that order.
            if (abbreviated)
            {
                val = value + " " + unitName + " " + val;
            } else
            {
                val = value +
                      Messages.getString("realView.CoordFormatter.43") +
                      val;
            }
        }

        // A label whose name is null is described by its position through formatReference, with
        // separate endings for negative, positive and zero positions. These tests come first
        // because the equals calls below would throw on a null name.
        if (shiftName == null && shift < 0.0f)
        {
            text = val + " " + negativeName +
                   Messages.getString("realView.CoordFormatter.45") +
                   formatReference( shift ) +
                   Messages.getString("realView.CoordFormatter.46");
        } else if (shiftName == null && shift > 0.0f)
        {
            text = val + " " + positiveName +
                   Messages.getString("realView.CoordFormatter.48") +
                   formatReference( shift ) +
                   Messages.getString("realView.CoordFormatter.49");
        } else if (shiftName == null && shift == 0.0f)
        {
            text = val + " " + Messages.getString("realView.CoordFormatter.51");
        } else if (shiftName.equals( "0" ) && shift > 0.0f)
        {
            // Reached for a label named "0" above zero. A "0" label sitting exactly at 0 matches
            // neither of these two branches and takes the general ending.
            if (abbreviated)
            {
                text = val + " " + positiveName + " " + zeroLabel;
            } else
            {
                text = val + " " + positiveName +
                       Messages.getString("realView.CoordFormatter.54");
            }
        } else if (shiftName.equals( "0" ) && shift < 0.0f)
        {
            if (abbreviated)
            {
                text = val + " " + negativeName + " " + zeroLabel;
            } else
            {
                text = val + " " + negativeName +
                       Messages.getString("realView.CoordFormatter.57");
            }
        } else
        {
            // General case: the label's own name, which is empty when no label was found, followed
            // by an abbreviation or a message.
            if (abbreviated)
            {
                text = val + " " + shiftName + " " + positiveAbbrev;
            } else
            {
                text = val + " " + shiftName +
                       Messages.getString("realView.CoordFormatter.59");
            }
        }
        return text;
    }

    /**
     * Reads back one of the label fields by LABEL_ index, reflecting any earlier setLabels or
     * setUnitLabels call. Unknown indexes return an empty string.
     */
    public String labelFor( int index )
    {
        if (index == LABEL_0)
        {
            return negativeLabel;
        } else if (index == LABEL_1)
        {
            return positiveLabel;
        } else if (index == LABEL_2)
        {
            return negativeName;
        } else if (index == LABEL_3)
        {
            return positiveName;
        } else if (index == LABEL_4)
        {
            return unitName;
        } else if (index == LABEL_5)
        {
            return negativeAbbrev;
        } else if (index == LABEL_6)
        {
            return zeroLabel;
        }
        return "";
    }

    /**
     * Stores the mode without checking it, and the format methods treat any value other than the
     * first four constants as tenths.
     */
    public void setPrecisionMode( int mode )
    {
        precisionMode = mode;
    }

    /**
     * Compares name, ignoring case, against four localized names. Every test runs, and a name
     * matching none leaves the mode as it was. Tenths can be set only through setPrecisionMode,
     * and a null name throws NullPointerException at the first comparison.
     */
    public void setPrecisionByName( String name )
    {
        if (name.equalsIgnoreCase( Messages.getString("realView.CoordFormatter.61") ))
        {
            setPrecisionMode( PRECISION_1 );
        }
        if (name.equalsIgnoreCase( Messages.getString("realView.CoordFormatter.62") ))
        {
            setPrecisionMode( PRECISION_HALF );
        }
        if (name.equalsIgnoreCase( Messages.getString("realView.CoordFormatter.63") ))
        {
            setPrecisionMode( PRECISION_QUARTER );
        }
        if (name.equalsIgnoreCase( Messages.getString("realView.CoordFormatter.64") ))
        {
            setPrecisionMode( PRECISION_EIGHTH );
        }
    }

    /**
     * Replaces the side labels used in formatLongitude and the side names used in formatLatitude.
     * The third and fourth arguments go to negativeName and positiveName.
     */
    public void setLabels(
        String negative,
        String positive,
        String horizontal,
        String vertical )
    {
        negativeLabel = negative;
        positiveLabel = positive;
        negativeName = horizontal;
        positiveName = vertical;
    }

    /**
     * Replaces the unit, the two abbreviations and the zero label, which show up in the next
     * format call and in labelFor.
     */
    public void setUnitLabels(
        String plural,
        String singularDown,
        String singularUp,
        String goalLabel )
    {
        unitName = plural;
        negativeAbbrev = singularDown;
        positiveAbbrev = singularUp;
        zeroLabel = goalLabel;
    }

}

// EOF
