/*
 * Lets the user pick a month and year. The range runs from midnight on the first of that month to
 * midnight on the first of the next, in the default time zone. Both controls fire range changes,
 * and update selects the month and year that contain an incoming start date.
 */
package torvaRia.gui.DateRange;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JComboBox;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * A month of a year: the range runs from the first of the month to the first of the next.
 */
public class DateRange_MonthPanel extends DateRange_SubPanel {

    /**
     * getMonths may hold a thirteenth entry for calendars that have one. Keeping only twelve makes
     * the combo index match Calendar's zero-based MONTH field.
     */
    private final JComboBox month = new JComboBox(Arrays.copyOf(new DateFormatSymbols().getMonths(), 12));
    private final JSpinner year = new JSpinner(new SpinnerNumberModel(2000, 1970, 2100, 1));

    public DateRange_MonthPanel() {
        setOpaque(false);
        // The pattern # shows the year without a grouping separator, as 2024 rather than 2,024.
        year.setEditor(new JSpinner.NumberEditor(year, "#"));
        add(month, ROW_END);
        add(year, ROW_END);
        month.addActionListener(e -> fireRangeChanged());
        year.addChangeListener(e -> fireRangeChanged());
    }

    public void UpdateMonthPanel(Date date) {
        acceptDateEvent(new DateRangeEvent(this, date, null));
    }

    @Override
    void update(Date start, Date end) {
        Calendar c = Calendar.getInstance();
        c.setTime(start);
        month.setSelectedIndex(c.get(Calendar.MONTH));
        year.setValue(c.get(Calendar.YEAR));
    }

    public Date getStartDate() {
        return monthStart(0).getTime();
    }

    public Date getEndDate() {
        return monthStart(1).getTime();
    }

    private Calendar monthStart(int monthsLater) {
        Calendar c = Calendar.getInstance();
        // clear zeroes every field first, so the result falls exactly at midnight rather than at
        // the current time of day.
        c.clear();
        c.set(((Number) year.getValue()).intValue(), month.getSelectedIndex(), 1);
        // Calendar.add carries into the year, so December 2024 plus one month gives 1 January
        // 2025.
        c.add(Calendar.MONTH, monthsLater);
        return c;
    }
}
