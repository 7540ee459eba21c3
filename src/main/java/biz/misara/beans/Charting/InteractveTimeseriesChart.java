package biz.misara.beans.Charting;

import com.misara.upg.UPGConstants;

import java.awt.BorderLayout;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.data.time.Second;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;

/**
 * "Launch Interactive Trend": a zoomable time-series chart of a trend's data (drag to zoom, the
 * mouse wheel zooms too, right-click for the chart menu).
 */
public class InteractveTimeseriesChart extends JPanel {

    /**
     * @param url    the trend's plot URL
     * @param legend whether the chart shows a legend of its pens
     * @param format the data format asked of the plot server
     */
    public InteractveTimeseriesChart(String url, boolean legend, UPGConstants.Format format) {
        super(new BorderLayout());
        try {
            TrendData data = TrendData.load(url, format);
            TimeSeriesCollection dataset = new TimeSeriesCollection();
            // Column 0 is the time, so pens start at 1; each pen becomes one series named by its
            // header.
            for (int c = 1; c < data.columns.length; c++) {
                TimeSeries series = new TimeSeries(data.columns[c]);
                for (Object[] row : data.rows) {
                    // Second drops milliseconds. addOrUpdate keeps the last value when two rows
                    // fall in the same second, where add would throw on the duplicate period. A
                    // null value becomes a gap.
                    series.addOrUpdate(new Second((Date) row[0]), (Double) row[c]);
                }
                dataset.addSeries(series);
            }
            // No title, then legend as asked, tooltips on, URLs off.
            JFreeChart chart = ChartFactory.createTimeSeriesChart(null, "Time", "Value", dataset, legend, true, false);
            ChartPanel chartPanel = new ChartPanel(chart);
            chartPanel.setMouseWheelEnabled(true);
            add(chartPanel, BorderLayout.CENTER);
        } catch (Exception e) {
            // Any failure, including a load, cast or parse error, puts this label where the chart
            // would be.
            add(new JLabel("The trend data could not be loaded: " + e), BorderLayout.CENTER);
        }
    }
}
