package torvaRia.gui.DateRange;

import java.util.Date;

/**
 * Carries a changed range from one panel to its listeners; neither date is checked or copied.
 */
public class DateRangeEvent {

	public DateRangeEvent(DateRangeBase startDateLabel, Date value, Date value0) {
		source = startDateLabel;
		this.start = value;
		this.end = value0;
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
