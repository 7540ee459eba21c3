/*
 * Exposes the start and end dates of a date-range source.
 */
package torvaRia.gui.DateRange;

import java.util.Date;

public interface DateRangeBase {
	
	Date getStartDate();
	Date getEndDate();	
}
