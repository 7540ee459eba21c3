/*
 * Color schemes offered by ColorSchemeCombo: Light is sent as "1", Dark as "0".
 */
package torvaRia.gui.params;

public enum ColorSchemeType
{
    Dark,
    Light 
}
