/*
 * Joins three mutable static numbers into a version string; as initialised, CurrentVersion()
 * returns "3.5.2".
 */
package torvaRia;

public class Version
{
    public static int Major = 3;
    public static int Minor = 5;
    public static int Revision = 2;

    public Version()
    {
    }

    public static String CurrentVersion()
    {
        return Major + "." + Minor + "." + Revision;
    }
}
