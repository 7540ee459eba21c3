/*
 * X-range modes: Real is sent as "y", Symmetric as "n".
 */
package torvaRia.gui.params;

public enum XRangeDetailType
{
    Real,
    Symmetric 
}
