/*
 * Lets the user pick explicit start and end dates with two date pickers. A change is passed on
 * only when both dates are set and the end is not before the start. update fills both pickers from
 * an incoming range.
 */
package torvaRia.gui.DateRange;

import java.util.Date;

import javax.swing.JLabel;

import org.jdesktop.swingx.JXDatePicker;

/**
 * An explicit start and end date.
 */
public class DateRange_SpecifyDatePanel extends DateRange_SubPanel {

    private final JXDatePicker start = new JXDatePicker();
    private final JXDatePicker end = new JXDatePicker();

    public DateRange_SpecifyDatePanel() {
        setOpaque(false);
        add(new JLabel("Start"));
        add(start, ROW_END);
        add(new JLabel("End"));
        add(end, ROW_END);
        start.addActionListener(e -> changed());
        end.addActionListener(e -> changed());
    }

    private void changed() {
        // This check goes further than fireRangeChanged's null test, so an end date before the
        // start is never sent to listeners.
        if (isStartDateValid() && isEndDateValid()) {
            fireRangeChanged();
        }
    }

    public void UpdateSpecifyDatePanel(Date startDate, Date endDate) {
        acceptDateEvent(new DateRangeEvent(this, startDate, endDate));
    }

    @Override
    void update(Date startDate, Date endDate) {
        start.setDate(startDate);
        end.setDate(endDate);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The pickers are child components, and disabling the panel alone would leave them active,
        // so each is switched explicitly.
        super.setEnabled(enabled);
        start.setEnabled(enabled);
        end.setEnabled(enabled);
    }

    public Date getStartDate() {
        return start.getDate();
    }

    public Date getEndDate() {
        return end.getDate();
    }

    public boolean isStartDateValid() {
        return start.getDate() != null;
    }

    /** The end must be set and not before the start. */
    public boolean isEndDateValid() {
        return end.getDate() != null && (start.getDate() == null || !end.getDate().before(start.getDate()));
    }
}
