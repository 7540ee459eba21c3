package torvaRia.gui.params;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Locale;

import org.junit.jupiter.api.Test;

import torvaRia.gui.GraphPanel;
import torvaRia.gui.SwingFind;

class NumericBoxTest {

    @Test
    void aSteppedMarginReadsBackAsItShows() {
        Locale before = Locale.getDefault();
        // a decimal comma and a grouping dot by default
        Locale.setDefault(Locale.GERMANY);
        try {
            NumericBox margin = SwingFind.all(new GraphPanel(), NumericBox.class).get(0);
            margin.setText("2.5");
            margin.increment();
            assertEquals("3.5", margin.getText());
            assertEquals(3.5f, margin.getNumber().floatValue());

            // a stored trend gives the value back through setFromURLValue
            margin.setText("999.5");
            margin.increment();
            margin.setFromURLValue(margin.getText());
            assertEquals("1000.5", margin.getText());

            margin.setText("1.2.3");
            assertFalse(margin.isTextValidDecimal());
        } finally {
            Locale.setDefault(before);
        }
    }
}
