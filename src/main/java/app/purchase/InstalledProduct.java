package app.purchase;

import java.sql.Timestamp;
import java.text.DateFormat;

/**
 * This class represents an existing installation of 3D on this computer.
 */
public class InstalledProduct
{

    // class members
    String path;
    String productPrefix = "";
    String serialNumber;
    int majorVersion = 0;
    /**
     * Formatted date text, null until setInstallDate is called.
     */
    String installDate;
    /**
     * Null until a version reader assigns it.
     */
    String[] plugIns = null;

    /**
     * Construct a new installation object.
     *
     * @param path the directory where 3D has been found.
     */
    public InstalledProduct(String path)
    {
        this.path = path;
    }

    /**
     * Return a brief string summary for this installation.
     * This includes the directory, version, and install date.
     *
     * @return the string summary.
     */
    @Override
    public String toString()
    {
        StringBuffer s = new StringBuffer("3D");
        // Edition names are added only for version 4; other versions show just the number.
        if(this.majorVersion == 4)
        {
            if(this.productPrefix.equals("3DJH"))
            {
                s.append(" Basic");
            }
            if(this.productPrefix.equals("3DJIA"))
            {
                // Note the trailing space: "3D Interactive  v.4" gets two spaces.
                s.append(" Interactive ");
            }
            if(this.productPrefix.equals("3DJPRO"))
            {
                s.append(" Professional");
            }
        }
        // Example: "3D Basic v.4 - Installed on 3/5/09 at "C:\3D\"".
        s.append(" v." + this.majorVersion);
        s.append(" - Installed on " + this.installDate);
        s.append(" at \"" + this.path + "\"");
        return s.toString();
    }

    /**
     * Return a description of this installation with its serial number.
     *
     * @return the description string.
     */
    public String getDescription()
    {
        StringBuffer s = new StringBuffer("3D");
        if(this.majorVersion == 4)
        {
            if(this.productPrefix.equals("3DJH"))
            {
                s.append(" Basic");
            }
            if(this.productPrefix.equals("3DJIA"))
            {
                s.append(" Interactive ");
            }
            if(this.productPrefix.equals("3DJPRO"))
            {
                s.append(" Professional");
            }
        }
        s.append(" v." + this.majorVersion);
        // Example: "3D v.7  (SN: 3DJPRO-12345)". The serial number is null if no reader ran.
        s.append("  (SN: " + this.productPrefix + "-" + this.serialNumber + ")");
        return s.toString();
    }
    
    /**
     * See if this looks like a valid 3D installation.
     *
     * @return boolean
     */
    public boolean isValid()
    {
        // productPrefix starts as "", so validity rests on majorVersion > 0.
        if(this.productPrefix != null && this.majorVersion > 0)
        {
            return true;
        }
        return false;
    }

    /**
     * Set the installation date of this product.
     *
     * @param date long
     */
    public void setInstallDate(long date)
    {
        // date is milliseconds since the epoch, formatted in the default locale's short style.
        this.installDate =
            DateFormat.getDateInstance(DateFormat.SHORT).
            format(new Timestamp(date));
    }
}
