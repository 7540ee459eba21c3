/*
 * Lets the user choose a date range in one of three ways: an explicit start and end pair, a span
 * before and after now, or a calendar month. A check box swaps between a specify-date view and a
 * choose view, and in the choose view two radio buttons swap a month card and a from-now card;
 * listeners on these widgets keep the cached mode in line with what is shown. getStartDate and
 * getEndDate branch on that cached mode and ask the matching sub-panel, so the mode must be set
 * first, which the constructor does through setup. The three sub-panels are registered as
 * listeners of one another.
 */
package torvaRia.gui.DateRange;

import com.misara.AppLog;

import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class DateRangePanel extends javax.swing.JPanel {
	
	public enum dateRangeMode_enum {
		SpecifyDate,
		FromNow,
		Month
	}
	
	/**
	 * Cached mode that getStartDate and getEndDate branch on. It is written by setDateRangeMode,
	 * getDateRangeMode and both action listeners, and it stays null until setup runs.
	 */
	private dateRangeMode_enum mode;
	
	/**
	 * Recomputes the mode from the widgets instead of trusting the cached field, and stores the
	 * result. A ticked check box wins over the radio buttons, and when From Now is not selected
	 * the mode falls through to Month.
	 */
	public dateRangeMode_enum getDateRangeMode() {
		if (chkSpecifyDate.isSelected()) {
			mode = dateRangeMode_enum.SpecifyDate;
		} else 
		if (rbtnFromNow.isSelected()) {
			mode = dateRangeMode_enum.FromNow;
		} else {
			mode = dateRangeMode_enum.Month;
		}
		return mode;
	}
	
	/**
	 * Stores the mode and brings the widgets into line with it. Calling setSelected on the check
	 * box does not fire its action listeners, so this method has to switch the cards itself. A
	 * null argument is stored first, and then the switch throws NullPointerException.
	 */
	public void setDateRangeMode(dateRangeMode_enum dateRangeMode) {
		mode = dateRangeMode;
		CardLayout chooseCardsLayout = (CardLayout) this.pnlChooseCards.getLayout();
		CardLayout cl = (CardLayout) this.pnlCards.getLayout();
		
		switch (dateRangeMode) {
		case Month: 
			chkSpecifyDate.setSelected(false);
			
			pnlSpecifyDate.setEnabled(false);
			cl.show(pnlCards, "Choose");
			rbtnChooseMonth.setSelected(true);
			chooseCardsLayout.show(pnlChooseCards, "Choose Month");
			break;
		case FromNow: 
			chkSpecifyDate.setSelected(false);
			
			pnlSpecifyDate.setEnabled(false);
			cl.show(pnlCards, "Choose");
			rbtnFromNow.setSelected(true);
			chooseCardsLayout.show(pnlChooseCards, "From Now");
			break;
		// Choose Month is selected and its card shown behind the specify-date card, so unticking
		// the box later lands in Month mode.
		case SpecifyDate: 
			chkSpecifyDate.setSelected(true);
			
			pnlSpecifyDate.setEnabled(true);
			cl.show(pnlCards, "SpecifyDate");
			rbtnChooseMonth.setSelected(true);
			chooseCardsLayout.show(pnlChooseCards, "Choose Month");
			break;
		}
	}

	/**
	 * Pushes one range into all three sub-panels so each shows it whichever mode is chosen; the
	 * month panel takes only the start date.
	 */
	public void updateDateRangePanel(Date startDate, Date endDate) {
		pnlFromNow.UpdateFromNowPanel(startDate, endDate);
		pnlMonth.UpdateMonthPanel(startDate);
		pnlSpecifyDate.UpdateSpecifyDatePanel(startDate, endDate);
	}
	
	public Date getStartDate() {
		// The specify-date value is the default, and the switch overrides it only for Month and
		// FromNow. The cached mode is used as it stands, so it reflects the last listener or
		// setter call. The value must be non-null because it is logged through toString.
		Date returnDate = pnlSpecifyDate.getStartDate(); 
		switch (mode) {
		case Month:
			returnDate = pnlMonth.getStartDate();
			break;
		case FromNow:
			returnDate = pnlFromNow.getStartDate();
			break;
		}
		AppLog.info("StartDate: " + returnDate.toString());
		return returnDate;
	}

	public Date getEndDate() {
		// Same selection as getStartDate, applied to the end date.
		Date returnDate = pnlSpecifyDate.getEndDate(); 
		switch (mode) {
		case Month:
			returnDate = pnlMonth.getEndDate();
			break;
		case FromNow:
			returnDate = pnlFromNow.getEndDate();
			break;
		}
		AppLog.info("EndDate: " + returnDate.toString());
		return returnDate;
	}

	/**
	 * Returns the from-now past value whatever the current mode is; it must be non-null for the
	 * log call.
	 */
	public Integer getFromNow_Past() {
		Integer past = pnlFromNow.getPast();
		AppLog.info("Past: " + past.toString());
		return past;
	}
	
	public Integer getFromNow_Future() {
		Integer future = pnlFromNow.getFuture();
		AppLog.info("Future: " + future.toString());
		return future;
	}
	
	/**
	 * Checks only the from-now fields, even when another mode is active. When both checks fail,
	 * the future message overwrites the past one, so only that message is reported. The method
	 * either throws or returns true; it never returns false.
	 */
	public boolean isDateRangeValid() throws DateRangeException {
		boolean isValid = true;
		String err = null;
		
		if (!this.isRangePastValid()) {
			err = "Date Ranges Panel: From Now - Past is invalid";
			isValid = false;
		}
		if (!this.isRangeFutureValid()) {
			err = "Date Ranges Panel: From Now - Future is invalid";
			isValid = false;
		}
		
		if (err != null) {
			throw new DateRangeException(err);
		}
		
		return isValid;
	}
	
	public void setFromNow_Past(Integer past) {
		pnlFromNow.setPast( past);
	}
	
	public void setFromNow_Future(Integer future) {
		pnlFromNow.setFuture(future);
	}
	
	/**
	 * The specify-date checks are not consulted by isDateRangeValid and have to be called
	 * separately.
	 */
	public boolean isStartDateValid() {
		return pnlSpecifyDate.isStartDateValid();
	}
	
	public boolean isEndDateValid() {
		return pnlSpecifyDate.isEndDateValid();
	}
	
	public boolean isRangePastValid() {
		return pnlFromNow.isRangePastValid();
	}
	
	public boolean isRangeFutureValid() {
		return pnlFromNow.isRangeFutureValid();
	}
    
	/** Creates new form DateRangePanel */
    public DateRangePanel() {
        // initComponents must run first because it creates every sub-panel that the following
        // lines use.
        initComponents();
        // Default from-now span: 30 back and 0 ahead.
        pnlFromNow.setPast(30);
        pnlFromNow.setFuture(0);
        Calendar now = Calendar.getInstance();
        Date today = now.getTime();
        pnlMonth.UpdateMonthPanel(today);
        Date endDate = today;
        // getTime returns a new Date, so moving the calendar back a month leaves today and endDate
        // unchanged. Calendar clamps the day, so starting from the 31st the start date becomes the
        // last day of a shorter previous month.
        now.add(Calendar.MONTH, -1);
        Date startDate = now.getTime(); 
        pnlSpecifyDate.UpdateSpecifyDatePanel(startDate, endDate);
        // setup runs last, after the sub-panels already hold their default values.
        setup();
    }
    
    private void setup() {
    	// Setting Month first gives mode a value before any getter or listener can read it.
    	setDateRangeMode(dateRangeMode_enum.Month);
    	
    	// This listener does the real work; the one added in initComponents calls an empty
    	// handler.
    	chkSpecifyDate.addActionListener(new chkSpecifyDateListener());
    	// One listener is shared by both radio buttons and tells them apart by action command.
    	ActionListener al = new RadioButtonGroupActionListener(); 
    	rbtnFromNow.addActionListener(al);
    	rbtnChooseMonth.addActionListener(al);
    	
    	// keep the three sub-panels in sync with each other
    	pnlSpecifyDate.addDateRangeListener(pnlMonth);
    	pnlSpecifyDate.addDateRangeListener(pnlFromNow);

    	pnlMonth.addDateRangeListener(pnlSpecifyDate);
    	pnlMonth.addDateRangeListener(pnlFromNow);

    	// Each sub-panel listens to the other two and never to itself.
    	pnlFromNow.addDateRangeListener(pnlMonth);
    	pnlFromNow.addDateRangeListener(pnlSpecifyDate);
    	
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // The button group keeps the two radio buttons mutually exclusive, which getDateRangeMode
        // relies on when it treats "not From Now" as Month.
        timeContraintsButtonGroup = new ButtonGroup();
        chkSpecifyDate = new JCheckBox();
        pnlCards = new JPanel();
        pnlChoose = new JPanel();
        rbtnFromNow = new JRadioButton();
        rbtnChooseMonth = new JRadioButton();
        pnlChooseCards = new JPanel();
        pnlChooseMonthCard = new JPanel();
        pnlMonth = new DateRange_MonthPanel();
        pnlFromNowCard = new JPanel();
        pnlFromNow = new DateRange_FromNowPanel();
        pnlSecifyDateCard = new JPanel();
        pnlSpecifyDate = new DateRange_SpecifyDatePanel();

        // Every container here is non-opaque so the parent's background shows through.
        setOpaque(false);

        chkSpecifyDate.setText("Specify Date");
        chkSpecifyDate.setOpaque(false);
        chkSpecifyDate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chkSpecifyDateActionPerformed(evt);
            }
        });

        pnlCards.setOpaque(false);
        pnlCards.setLayout(new CardLayout());

        // setName only sets the component name. The keys that CardLayout.show matches are the
        // strings passed to add, such as "Choose" further down.
        pnlChoose.setName("Choose"); // NOI18N
        pnlChoose.setOpaque(false);

        timeContraintsButtonGroup.add(rbtnFromNow);
        rbtnFromNow.setText("From Now");
        rbtnFromNow.setOpaque(false);
        rbtnFromNow.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rbtnFromNowActionPerformed(evt);
            }
        });

        timeContraintsButtonGroup.add(rbtnChooseMonth);
        rbtnChooseMonth.setText("Choose Month");
        rbtnChooseMonth.setOpaque(false);

        pnlChooseCards.setName("ChooseCards"); // NOI18N
        pnlChooseCards.setOpaque(false);
        pnlChooseCards.setLayout(new CardLayout());

        pnlChooseMonthCard.setName("Month"); // NOI18N
        pnlChooseMonthCard.setOpaque(false);

        GroupLayout pnlChooseMonthCardLayout = new GroupLayout(pnlChooseMonthCard);
        pnlChooseMonthCard.setLayout(pnlChooseMonthCardLayout);
        pnlChooseMonthCardLayout.setHorizontalGroup(
            pnlChooseMonthCardLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlChooseMonthCardLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlMonth, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(15, Short.MAX_VALUE))
        );
        pnlChooseMonthCardLayout.setVerticalGroup(
            pnlChooseMonthCardLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlChooseMonthCardLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlMonth, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(-1, Short.MAX_VALUE))
        );

        // "Choose Month" is the card key and equals rbtnChooseMonth's text, so the radio listener
        // can show this card by action command.
        pnlChooseCards.add(pnlChooseMonthCard, "Choose Month");

        pnlFromNowCard.setName("FromNow"); // NOI18N
        pnlFromNowCard.setOpaque(false);

        GroupLayout pnlFromNowCardLayout = new GroupLayout(pnlFromNowCard);
        pnlFromNowCard.setLayout(pnlFromNowCardLayout);
        pnlFromNowCardLayout.setHorizontalGroup(
            pnlFromNowCardLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 147, Short.MAX_VALUE)
            .add(pnlFromNowCardLayout.createParallelGroup(GroupLayout.LEADING)
                .add(pnlFromNowCardLayout.createSequentialGroup()
                    .add(8, 8, 8)
                    .add(pnlFromNow, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
        );
        pnlFromNowCardLayout.setVerticalGroup(
            pnlFromNowCardLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 79, Short.MAX_VALUE)
            .add(pnlFromNowCardLayout.createParallelGroup(GroupLayout.LEADING)
                .add(pnlFromNowCardLayout.createSequentialGroup()
                    .addContainerGap()
                    .add(pnlFromNow, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(13, Short.MAX_VALUE)))
        );

        // "From Now" likewise matches rbtnFromNow's text.
        pnlChooseCards.add(pnlFromNowCard, "From Now");

        GroupLayout pnlChooseLayout = new GroupLayout(pnlChoose);
        pnlChoose.setLayout(pnlChooseLayout);
        pnlChooseLayout.setHorizontalGroup(
            pnlChooseLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlChooseLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlChooseLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(rbtnFromNow, GroupLayout.DEFAULT_SIZE, 116, Short.MAX_VALUE)
                    .add(rbtnChooseMonth))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlChooseCards, GroupLayout.PREFERRED_SIZE, 147, GroupLayout.PREFERRED_SIZE)
                .add(23, 23, 23))
        );
        pnlChooseLayout.setVerticalGroup(
            pnlChooseLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlChooseLayout.createSequentialGroup()
                .add(pnlChooseLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlChooseLayout.createSequentialGroup()
                        .add(rbtnFromNow)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(rbtnChooseMonth))
                    .add(pnlChooseCards, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(27, Short.MAX_VALUE))
        );

        pnlCards.add(pnlChoose, "Choose");

        pnlSecifyDateCard.setName("Specify Date"); // NOI18N
        pnlSecifyDateCard.setOpaque(false);

        // The specify-date card is an empty 296 by 106 spacer. The real specify-date panel sits
        // beside the check box outside pnlCards, so it stays visible and is only enabled or
        // disabled.
        GroupLayout pnlSecifyDateCardLayout = new GroupLayout(pnlSecifyDateCard);
        pnlSecifyDateCard.setLayout(pnlSecifyDateCardLayout);
        pnlSecifyDateCardLayout.setHorizontalGroup(
            pnlSecifyDateCardLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 296, Short.MAX_VALUE)
        );
        pnlSecifyDateCardLayout.setVerticalGroup(
            pnlSecifyDateCardLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 106, Short.MAX_VALUE)
        );

        // This key has no space, unlike the component name set above; show calls must use
        // "SpecifyDate".
        pnlCards.add(pnlSecifyDateCard, "SpecifyDate");

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(chkSpecifyDate)
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(pnlSpecifyDate, GroupLayout.PREFERRED_SIZE, 264, GroupLayout.PREFERRED_SIZE))
                    .add(layout.createSequentialGroup()
                        .add(25, 25, 25)
                        .add(pnlCards, GroupLayout.PREFERRED_SIZE, 296, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(22, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(chkSpecifyDate)
                    .add(pnlSpecifyDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCards, GroupLayout.DEFAULT_SIZE, 106, Short.MAX_VALUE)
                .addContainerGap())
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Empty generated handler; the behaviour lives in chkSpecifyDateListener.
     */
    private void chkSpecifyDateActionPerformed(ActionEvent evt) {//GEN-FIRST:event_chkSpecifyDateActionPerformed
    }//GEN-LAST:event_chkSpecifyDateActionPerformed

    /**
     * Also empty. rbtnChooseMonth has no generated handler, and both buttons are handled by
     * RadioButtonGroupActionListener.
     */
    private void rbtnFromNowActionPerformed(ActionEvent evt) {//GEN-FIRST:event_rbtnFromNowActionPerformed
    }//GEN-LAST:event_rbtnFromNowActionPerformed
	
	/**
	 * Ticking switches to the specify-date card and mode. Unticking shows the choose card and
	 * takes the mode back from the radio buttons.
	 */
	private class chkSpecifyDateListener implements ActionListener {
		public void actionPerformed(ActionEvent evt) {
			CardLayout cl = (CardLayout) pnlCards.getLayout();
			if (chkSpecifyDate.isSelected()) {
				cl.show(pnlCards, "SpecifyDate");
				mode = dateRangeMode_enum.SpecifyDate;
				pnlSpecifyDate.setEnabled(true);
			}
			else {
				cl.show(pnlCards, "Choose");
				pnlSpecifyDate.setEnabled(false);
				// Called for its side effect: with the box unticked, it resets mode from the radio
				// buttons and ignores the return value.
				getDateRangeMode();
			}

		}
	}
    
    /**
     * Any command other than "Choose Month" is taken as From Now, which holds because only these
     * two buttons are registered with this listener.
     */
    private class RadioButtonGroupActionListener implements ActionListener {
		public void actionPerformed(ActionEvent evt) {
			CardLayout cl = (CardLayout) pnlChooseCards.getLayout();
			// the action command is the button text, which is also the card name
			String cardName = evt.getActionCommand().toString();
			if (cardName.compareTo("Choose Month") == 0) {
				mode = dateRangeMode_enum.Month;
			}  else {
				mode = dateRangeMode_enum.FromNow;				
			}
			// The card shown is the one whose key equals the command, either "Choose Month" or
			// "From Now".
			cl.show(pnlChooseCards, evt.getActionCommand());
		}
	}
    
    private ButtonGroup timeContraintsButtonGroup;
    private DateRange_MonthPanel pnlMonth;
    private DateRange_FromNowPanel pnlFromNow;
    private DateRange_SpecifyDatePanel pnlSpecifyDate;
    private JCheckBox chkSpecifyDate;
    private JPanel pnlCards;
    private JPanel pnlChoose;
    private JPanel pnlChooseCards;
    private JPanel pnlChooseMonthCard;
    private JPanel pnlFromNowCard;
    private JPanel pnlSecifyDateCard;
    private JRadioButton rbtnChooseMonth;
    private JRadioButton rbtnFromNow;

}
