/*
 * Tag name styles: Simple is sent as "y", Default as "n".
 */
package torvaRia.gui.params;

public enum TagNameType
{
    Default,
    Simple 
}
