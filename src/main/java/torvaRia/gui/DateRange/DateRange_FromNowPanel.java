/*
 * Lets the user give a range as whole days before and after the current moment, in two text
 * fields. Any edit of either field asks the shared sub-panel to fire a range change. Going the
 * other way, update turns an incoming start and end back into day counts. Start and end dates are
 * recomputed from the clock on every read, so the same field values give a later range later on.
 */
package torvaRia.gui.DateRange;

import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A range of whole days around now: so many days in the past to so many in the future.
 */
public class DateRange_FromNowPanel extends DateRange_SubPanel {

    private final JTextField past = new JTextField(4);
    private final JTextField future = new JTextField(4);

    public DateRange_FromNowPanel() {
        setOpaque(false);
        add(new JLabel("Past days"));
        add(past, ROW_END);
        add(new JLabel("Future days"));
        add(future, ROW_END);
        DocumentListener dl = new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                fireRangeChanged();
            }

            public void removeUpdate(DocumentEvent e) {
                fireRangeChanged();
            }

            public void changedUpdate(DocumentEvent e) {
                fireRangeChanged();
            }
        };
        // Both fields share one listener. The setText calls in update also trigger it, and the
        // sub-panel's updating flag keeps those changes from being sent on.
        past.getDocument().addDocumentListener(dl);
        future.getDocument().addDocumentListener(dl);
    }

    public void UpdateFromNowPanel(Date start, Date end) {
        // Goes through acceptDateEvent so the updating flag is set while the fields change.
        acceptDateEvent(new DateRangeEvent(this, start, end));
    }

    @Override
    void update(Date start, Date end) {
        long now = System.currentTimeMillis();
        // Rounds to the nearest day and clamps at zero. A start 36 hours ago gives 1.5, which
        // rounds to 2; a start in the future gives 0.
        past.setText(String.valueOf(Math.max(0, Math.round((now - start.getTime()) / (double) DAY_MS))));
        future.setText(String.valueOf(Math.max(0, Math.round((end.getTime() - now) / (double) DAY_MS))));
    }

    /** @return the past days, or null when the field holds no whole number of days */
    public Integer getPast() {
        return days(past);
    }

    public Integer getFuture() {
        return days(future);
    }

    public void setPast(Integer days) {
        past.setText(String.valueOf(days));
    }

    public void setFuture(Integer days) {
        future.setText(String.valueOf(days));
    }

    public boolean isRangePastValid() {
        return getPast() != null;
    }

    public boolean isRangeFutureValid() {
        return getFuture() != null;
    }

    public Date getStartDate() {
        // The unboxed int is multiplied by the long DAY_MS, so 30 days becomes 30 × 86,400,000 ms
        // without int overflow.
        return isRangePastValid() ? new Date(System.currentTimeMillis() - getPast() * DAY_MS) : null;
    }

    public Date getEndDate() {
        return isRangeFutureValid() ? new Date(System.currentTimeMillis() + getFuture() * DAY_MS) : null;
    }

    private static Integer days(JTextField field) {
        try {
            int d = Integer.parseInt(field.getText().trim());
            // Negative numbers count as invalid, just like text that is not a whole number.
            // getStartDate or getEndDate then return null, and fireRangeChanged sends nothing.
            return d >= 0 ? d : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
