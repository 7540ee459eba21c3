package torvaRia.gui.DateRange;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JPanel;

/**
 * Shared part of the three range sub-panels: the listeners, told of a range the user changed.
 * Changes made by acceptDateEvent or the Update methods are not sent on.
 */
abstract class DateRange_SubPanel extends JPanel implements DateRangeBase, DateRangeListener {

    /**
     * 86,400,000 ms: a fixed day with no daylight-saving change.
     */
    static final long DAY_MS = 24L * 60 * 60 * 1000;

    /** Ends a row: each control, after its label where it has one, gets a row of its own. */
    static final GridBagConstraints ROW_END = new GridBagConstraints();

    static {
        // GridBagLayout copies the constraints when a component is added, so this one instance
        // serves every panel.
        ROW_END.gridwidth = GridBagConstraints.REMAINDER;
    }

    DateRange_SubPanel() {
        super(new GridBagLayout());
    }

    private final List<DateRangeListener> listeners = new ArrayList<DateRangeListener>();
    /** True while the panel is being set from code, so its own change events are not sent. */
    boolean updating = false;

    public void addDateRangeListener(DateRangeListener l) {
        listeners.add(l);
    }

    void fireRangeChanged() {
        // While the panel is set from code no events go out, so chained panels do not echo a
        // change back and forth.
        if (updating) {
            return;
        }
        Date start = getStartDate();
        Date end = getEndDate();
        // An incomplete range is not sent.
        if (start == null || end == null) {
            return;
        }
        DateRangeEvent e = new DateRangeEvent(this, start, end);
        // Listeners are called in the order added; one added twice hears each event twice.
        for (DateRangeListener l : listeners) {
            l.acceptDateEvent(e);
        }
    }

    @Override
    public void acceptDateEvent(DateRangeEvent e) {
        updating = true;
        try {
            update(e.getStart(), e.getEnd());
        } finally {
            // Cleared in finally, so an update that throws does not silence the panel for good.
            updating = false;
        }
    }

    /** Shows the given range in this panel's own terms. */
    abstract void update(Date start, Date end);
}
