package torvaRia.structures;

import biz.misara.util.Debug;

import java.util.Hashtable;

/**
 * A class that contains the gui feature permissions (singleton), could also be used for settings.
 * If the property table is null, then isPropertySetTo returns false.
 * <p/>
 * Known permissions:
 * Allow:ImageSave
 * Allow:DataSave
 * UserType:Administrator
 */
public class GuiPermissions {

    /**
     * Raw Hashtable, so null keys and null values are rejected.
     */
    private static Hashtable gPermissionHash = null;
    final public static String sAllowImageSave = "Allow:ImageSave";
    final public static String sAllowDataSave = "Allow:DataSave";
    final public static String sUserAdministor = "UserType:Administrator";

    private GuiPermissions() {
    }

    /**
     * Sets the properties for gui settings or features
     *
     * @param properties the key/value pairs
     */
    public static void setProperties(Hashtable properties) {
        // The table is copied, so later changes to the caller's table do not alter permissions. A
        // null argument makes the Hashtable constructor throw.
        gPermissionHash = new Hashtable(properties);
    }

    /**
     * Checks whether the given property was found and match object if so.
     * It uses toString to compare.
     *
     * @param property      the property to search for.
     * @param propertyValue object to compare with the property value
     * @return true if found and match, false otherwise
     */
    public static boolean isPropertySetTo(Object property, Object propertyValue) {
        // Before setProperties has run, every check answers false, so each feature stays denied.
        if (gPermissionHash == null) {
            if (Debug.isEnableErrorDebugOutput()) {
                Debug.errPrint(null, "GuiPermissions: Property table is null");
            }
            return false;
        }
        Object prop = gPermissionHash.get(property);
        if (prop == null) return false;
        // Values are compared by their toString text, so a stored Boolean true matches the string
        // "true". A null propertyValue throws here unless the property is missing.
        return prop.toString().compareTo(propertyValue.toString()) == 0;
    }
}
