/*
 * Carries a date range together with the source that produced it; listeners read the source, start
 * and end through the getters.
 */
package torvaRia.gui.DateRange;

import java.util.Date;

public class DateRangeEvent {

	public DateRangeEvent(DateRangeBase source, Date start, Date end) {
		this.source = source;
		this.start = start;
		this.end = end;
	}
	
	DateRangeBase source = null;
	Date start;
	Date end;

	public DateRangeBase getSource() {
		return source;
	}

	public Date getEnd() {
		return end;
	}

	public Date getStart() {
		return start;
	}

}
