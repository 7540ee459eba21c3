package biz.misara.beans.Charting;

import com.misara.app.support.IconifiedJFrame;
import com.misara.upg.UPGConstants;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import torvaRia.gui.DataPanel;

/**
 * "View Data": a window with a trend's rows in a table and each pen's statistics.
 */
public class DataFrame {

    /**
     * Loads the trend's data and opens its window; a failed load is shown in a message.
     *
     * @return the window, or null when the data could not be loaded
     */
    public static JFrame create(String url, UPGConstants.Format format) {
        // A failed load shows a modal error dialog, and the caller gets null instead of a frame.
        TrendData data;
        try {
            data = TrendData.load(url, format);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "The trend data could not be loaded:\n" + e, "View Data",
                    JOptionPane.ERROR_MESSAGE);
            return null;
        }
        JFrame frame = new IconifiedJFrame("Trend data");
        DataPanel panel = new DataPanel();
        Object[][] rows = new Object[data.rows.size()][];
        for (int i = 0; i < rows.length; i++) {
            // Each row is cloned so that putting the formatted time string into column 0 leaves
            // the Date rows of the loaded data unchanged.
            rows[i] = data.rows.get(i).clone();
            rows[i][0] = TrendData.format((java.util.Date) rows[i][0]);
        }
        panel.setData(data.columns, rows);
        frame.getContentPane().add(panel);
        frame.setSize(800, 600);
        frame.setLocationRelativeTo(null);
        // The frame is made visible on the event thread, so it is returned before it shows.
        SwingUtilities.invokeLater(() -> frame.setVisible(true));
        return frame;
    }
}
