/*
 * Checked exception carrying a message about an invalid date range.
 */
package torvaRia.gui.DateRange;

public class DateRangeException extends Exception {

	public DateRangeException() {
	}

	public DateRangeException(String msg) {
	       super(msg);
	}
}
