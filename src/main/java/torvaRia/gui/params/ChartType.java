/*
 * Lists the two chart styles that ChartTypeCombo offers and sends by name.
 */
package torvaRia.gui.params;

public enum ChartType
{
    Default,
    SparkLine
}
