/*
 * Callback through which a DateRangeEvent is delivered to a listener.
 */
package torvaRia.gui.DateRange;

public interface DateRangeListener {

	public void acceptDateEvent(DateRangeEvent e);
}
