package torvaRia.gui.DateRange;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Rectangle;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JCheckBox;
import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

import torvaRia.gui.SwingFind;

class DateRangePanelTest {

    private static final long DAY = 24L * 3600 * 1000;

    @Test
    void eachModeGivesItsOwnRange() {
        DateRangePanel p = new DateRangePanel();

        // Month mode (the default): this month, first to first
        Calendar c = Calendar.getInstance();
        c.clear();
        Calendar now = Calendar.getInstance();
        c.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), 1);
        assertEquals(c.getTime(), p.getStartDate());
        c.add(Calendar.MONTH, 1);
        assertEquals(c.getTime(), p.getEndDate());

        // From Now: 30 days back to now
        p.setDateRangeMode(DateRangePanel.dateRangeMode_enum.FromNow);
        assertEquals(30, p.getFromNow_Past());
        assertEquals(System.currentTimeMillis() - 30 * DAY, p.getStartDate().getTime(), 5000);
        assertEquals(System.currentTimeMillis(), p.getEndDate().getTime(), 5000);

        // Specify Date: a month back to today, as the constructor set it
        p.setDateRangeMode(DateRangePanel.dateRangeMode_enum.SpecifyDate);
        Calendar monthAgo = Calendar.getInstance();
        monthAgo.add(Calendar.MONTH, -1);
        assertEquals(monthAgo.getTimeInMillis(), p.getStartDate().getTime(), DAY);
        assertTrue(p.isStartDateValid() && p.isEndDateValid());
    }

    @Test
    void aChangeInOnePanelIsFollowedByTheOthers() {
        DateRangePanel p = new DateRangePanel();
        p.setFromNow_Past(10);
        p.setDateRangeMode(DateRangePanel.dateRangeMode_enum.SpecifyDate);
        assertEquals(System.currentTimeMillis() - 10 * DAY, p.getStartDate().getTime(), DAY);
        p.setDateRangeMode(DateRangePanel.dateRangeMode_enum.Month);
        Calendar tenDaysAgo = Calendar.getInstance();
        tenDaysAgo.add(Calendar.DAY_OF_MONTH, -10);
        Calendar start = Calendar.getInstance();
        start.setTime(p.getStartDate());
        assertEquals(tenDaysAgo.get(Calendar.MONTH), start.get(Calendar.MONTH));
        // the followers did not echo the change back
        assertEquals(10, p.getFromNow_Past());
    }

    @Test
    void invalidDaysFailTheRangeCheck() throws Exception {
        DateRangePanel p = new DateRangePanel();
        assertTrue(p.isDateRangeValid());
        p.setFromNow_Past(-1);
        DateRangeException e = assertThrows(DateRangeException.class, p::isDateRangeValid);
        assertEquals("Date Ranges Panel: From Now - Past is invalid", e.getMessage());
    }

    @Test
    void untickingSpecifyDateReturnsToTheRadioChoice() {
        DateRangePanel p = new DateRangePanel();
        p.setDateRangeMode(DateRangePanel.dateRangeMode_enum.FromNow);
        JCheckBox box = SwingFind.all(p, JCheckBox.class).get(0);
        box.doClick();
        Date specified = p.getStartDate();
        box.doClick();
        assertNotEquals(specified, p.getStartDate());
        assertEquals(System.currentTimeMillis() - 30 * DAY, p.getStartDate().getTime(), 5000);
    }

    @Test
    void everyControlOfTheSubPanelsLiesInsideTheSpaceGiven() {
        DateRangePanel p = new DateRangePanel();
        JFrame frame = new JFrame();
        frame.add(p);
        frame.pack();
        frame.setSize(1000, 800);
        frame.validate();
        for (DateRange_SubPanel sub : SwingFind.all(p, DateRange_SubPanel.class)) {
            assertTrue(new Rectangle(sub.getParent().getSize()).contains(sub.getBounds()), sub.getClass().getSimpleName());
            for (Component c : sub.getComponents()) {
                assertTrue(new Rectangle(sub.getSize()).contains(c.getBounds()), sub.getClass().getSimpleName() + " " + c);
            }
        }
        frame.dispose();
    }

    @Test
    void customRangeTextGivesBackItsDayAndHour() {
        torvaRia.gui.DateRangePanel p = new torvaRia.gui.DateRangePanel();
        // a trend URL gives '+' in place of the space
        p.setDateText("2024-03-05+08:00");
        assertEquals("2024-03-05 08:00", p.getDateString());
        // a cleared date field gives today
        p.setDate(null);
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 08:00", p.getDateString());
    }
}
