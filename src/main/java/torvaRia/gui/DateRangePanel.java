/*
 * Lets the user pick a day with a date picker and an hour from an editable list, and converts
 * between that choice and text of the form yyyy-MM-dd, a separator and an hour. setDateText reads
 * such text into the two controls, and getDateString builds it back joined by a space. Both
 * directions use one static formatter shared by every instance. The picker starts at the current
 * date and the hour list at its first entry.
 */
package torvaRia.gui;

import com.misara.AppLog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;
import org.jdesktop.swingx.JXDatePicker;

public class DateRangePanel extends JPanel {
    
    /**
     * It is shared by every panel and also serves as the picker's display and input format.
     */
    private static SimpleDateFormat sSDF = new SimpleDateFormat ("yyyy-MM-dd");
    private JLabel dateLbl;
    private JComboBox hourBox;
    private JXDatePicker jXDatePicker;

    /** Creates a new instance of DateRangePanel */
    public DateRangePanel() {        
        initComponents ();    

        // Makes the picker show and accept dates as yyyy-MM-dd, matching the text handled by
        // setDateText and getDateString.
        jXDatePicker.setFormats(new DateFormat[] {sSDF});
        initilizeDateRanges();        
    }
    
    public String getDateLabel(){
        return dateLbl.getText();
    }
    
    
    public void setDateLabel( String label ){
        dateLbl.setText(label);
    }
    
    public void setDateText(Object o) {
        setDateText(o.toString());
    }

    public void setDateText(String text) {
        // this will reformat the date.
        Date date = new Date();
        try {
            // parse reads only the leading yyyy-MM-dd part, so trailing hour text does not cause a
            // failure.
            date = sSDF.parse(text);
            // The hour follows the date after a space, or after the '+' a URL gives in its place.
            if (text.length() > 11) {
                // Ten date characters plus the separator fill positions 0 to 10, so the hour
                // starts at index 11; text of 11 characters or fewer leaves the hour box
                // unchanged. Because the box is editable, a value outside the list such as 13:30
                // is still shown.
                hourBox.setSelectedItem(text.substring(11));
            }
        } catch (ParseException err) {
            // On failure the hour box keeps its previous value and the picker moves to the current
            // day.
            AppLog.err( "Error Occured while parsing '" + text + "', using " + sSDF.format(date));
        }
        setDate(date);
    }
    
    public Date getDate() {
        // a cleared date field falls back to today, as text that does not parse does
        return jXDatePicker.getDate() != null ? jXDatePicker.getDate() : new Date();
    }

    public void setDate( Date date ) {
        jXDatePicker.setDate( date );
    }
    
    
    
    private void initilizeDateRanges()
    {
        // With the picker at the current date, getDateString gives today with the first hour entry
        // until the user changes either.
        jXDatePicker.setDate( new Date() );    
        
    }
    
    /**
     * Since the hour box is editable, the hour part is whatever text was typed, unchecked. For
     * example 5 March with "13:00" gives "2024-03-05 13:00". A cleared picker gives today.
     */
    public String getDateString(){
        
        // The cast holds for list entries and for typed text alike, since an editable combo box
        // stores the typed text as a String.
        String hour = (String) hourBox.getSelectedItem();
        Date jxDate = getDate();
        
        return sSDF.format(jxDate)+" "+hour;
    }
    
    
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        dateLbl = new JLabel();
        jXDatePicker = new JXDatePicker();
        hourBox = new JComboBox();

        setPreferredSize(new Dimension(162, 50));
        dateLbl.setForeground(new Color(0, 51, 153));
        dateLbl.setHorizontalAlignment(SwingConstants.RIGHT);
        dateLbl.setText("[label not set]");

        jXDatePicker.setFont(new Font("Verdana", 0, 11));

        hourBox.setBackground(new Color(255, 255, 255));
        hourBox.setEditable(true);
        // The model starts with 00:00 selected, and that hour is used until another is chosen or
        // set.
        hourBox.setModel(new DefaultComboBoxModel(new String[] { "00:00", "01:00", "02:00", "03:00", "04:00", "05:00", "06:00", "07:00", "08:00", "09:00", "10:00", "11:00", "12:00", "13:00", "14:00", "15:00", "16:00", "17:00", "18:00", "19:00", "20:00", "21:00", "22:00", "23:00" }));
        hourBox.setMinimumSize(new Dimension(60, 22));
        hourBox.setPreferredSize(new Dimension(60, 20));
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(dateLbl)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jXDatePicker, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(hourBox, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // A stretchable gap above the row keeps the controls at the bottom of the panel's height.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(0, 0, Short.MAX_VALUE)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(dateLbl, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .add(jXDatePicker, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                    .add(hourBox, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))
            )
        );
    }
}
