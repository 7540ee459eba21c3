package biz.misara.beans.gui.TrendIcon;

/**
 * Renders a trend's data as a table; only referenced as a field type.
 */
public class LocalTableRenderer {
}
