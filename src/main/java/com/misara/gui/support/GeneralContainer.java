/*
 * Base panel that keeps a weak registry of all its instances and can broadcast action events to
 * the active ones. Each constructed panel gets a sequential number and an "ID" string, is marked
 * active and is put into a static WeakHashMap. Static queries walk that map to count active
 * panels, find the first active panel of a class, or deliver one ActionEvent to each active panel
 * on the event thread. action_Close only clears the active flag, so a closed panel stays in the
 * map until it is garbage collected. Painting can optionally lay a vertical two-colour gradient
 * under the panel's content.
 */
package com.misara.gui.support;

import com.misara.AppLog;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Rectangle2D;
import java.util.Date;
import java.util.Iterator;
import java.util.Set;
import java.util.WeakHashMap;

import javax.swing.GroupLayout;
import javax.swing.JPanel;

/**
 * Provide generalized GUI behavior for a panel/frame
 *
 */
public class GeneralContainer extends JPanel implements ActionListener {

    /**
     * One-based and assigned from the shared counter; the third panel constructed gets 3 and the
     * ID "ID3".
     */
    public final int instanceNumber;
    /**
     * Weak keys let an entry disappear once its panel is unreachable and collected. The value is
     * the panel's ID string.
     */
    private static WeakHashMap sInstanceMap = new WeakHashMap<GeneralContainer, String>();

    /**
     * Field initializers, including objectActive = false, run before this body, so the
     * setObjectActive(true) call here is what makes a new panel active.
     */
    public GeneralContainer() {
        setObjectActive(true);

        // The counter only grows, so numbers are not reused after panels are collected.
        instanceCounter++;
        instanceNumber = instanceCounter;
        instanceID = "ID" + instanceNumber;
        sInstanceMap.put(this, instanceID);
        AppLog.info("GeneralContainer [" + instanceID + "]");
        initComponents();
    }

    /**
     * Returns the number, not the "ID" string kept in instanceID.
     */
    public int getInstanceID() {
        return instanceNumber;
    }

    /**
     * Returns the map's live key view, not a copy, so collected panels can drop out of it between
     * calls.
     */
    public static Set<GeneralContainer> getAllInstances() {
        return sInstanceMap.keySet();
    }

    /**
     * Closed panels that are not yet collected remain in the map but are not counted.
     */
    public static int getActiveInstanceCount() {
        int count = 0;
        Set<GeneralContainer> availablePanels = getAllInstances();

        Iterator<GeneralContainer> it = availablePanels.iterator();
        while (it.hasNext()) {
            GeneralContainer aPanel = it.next();
            if (aPanel.isObjectActive()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Matches subclasses too and returns the first active match in the map's unspecified iteration
     * order, or null if there is none.
     */
    public static GeneralContainer classAlreadyActive(Class cls) {
        Set<GeneralContainer> availablePanels = getAllInstances();

        Iterator<GeneralContainer> it = availablePanels.iterator();
        while (it.hasNext()) {
            GeneralContainer aPanel = it.next();
            if (aPanel.isObjectActive()) {
                if (cls.isInstance(aPanel)) {
                    return aPanel;
                }
            }
        }
        return null;
    }

    /**
     * Off the event thread, nothing is delivered; the call is logged and the stack dumped instead.
     * On the event thread, each active panel receives the same event. An exception from one panel
     * is logged, and the loop continues with the rest.
     */
    public static void sendEventToAllActiveInstances(ActionEvent event) {

        if (!EventQueue.isDispatchThread()) {
            AppLog.err(GeneralContainer.class, "sendEventToAllActiveInstances ....... not on EventThread");
            Thread.dumpStack();
            return;
        }
        Set<GeneralContainer> availablePanels = getAllInstances();

        Iterator<GeneralContainer> it = availablePanels.iterator();
        while (it.hasNext()) {
            GeneralContainer aPanel = it.next();

            if (aPanel.isObjectActive()) {

                AppLog.info(GeneralContainer.class, "......................Sending [" + event.getActionCommand() + "] Event to {#" + aPanel.getInstanceID() + "}");
                try {
                    aPanel.actionPerformed(event);
                } catch (Exception ex) {
                    AppLog.err(GeneralContainer.class, ex);
                }
            }
        }
    }

    public final boolean isObjectActive() {
        return objectActive;
    }

    public final void setObjectActive(boolean f) {
        objectActive = f;
    }

    private boolean objectActive = false;

    /**
     * Does not remove the panel from the registry or hide it; it only excludes the panel from the
     * active-only queries.
     */
    public void action_Close() {
        AppLog.info("CLOSING " + instanceID);
        setObjectActive(false);
    }
    private String gFrameTitle = this.getClass().getSimpleName() + " -- Please Update Frame Title";
    protected String gTabTitle = "<html>" + this.getClass().getSimpleName() + "<br>Please Update Tab Title";
    protected Date gLastUpdateTime = null;
    /**
     * Shared by every subclass, so numbering runs across all panel types together.
     */
    private static int instanceCounter = 0;
    private boolean gCanClose = true;
    private String instanceID;

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + "--- ID[" + instanceID + "]";
    }

    public void action_Refresh() {
        AppLog.debug(" received an unhandled Refresh event");
    }

    /**
     * Fallback for subclasses that do not override it; a broadcast reaching such a panel only
     * prints the command to standard error.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        String className = this.getClass().getName();
        System.err.println(className + " received unknown action event [" + e.getActionCommand() + "]");
    }
    private boolean gradientEnabled = false;
    private boolean gradientReverse = false;

    public boolean isGradientReverse() {
        return gradientReverse;
    }

    public void setGradientReverse(boolean gradientReverse) {
        this.gradientReverse = gradientReverse;
    }

    public boolean isGradientEnabled() {
        return gradientEnabled;
    }

    /**
     * Turning the gradient off leaves the panel non-opaque.
     */
    public void setGradientEnabled(boolean gradientEnabled) {
        this.gradientEnabled = gradientEnabled;
        if (gradientEnabled) {
            // an opaque panel would fill its background over the gradient
            setOpaque(false);
        }
    }

    boolean cyclic = true;
    
    /**
     * Read once per instance when its fields are initialized, so changing these affects only
     * panels constructed afterwards.
     */
    public static Color sGradientEndColor = new Color(220, 220, 255);
    public static Color sGradientStartColor = new Color(250, 250, 255);   
    
    private Color bgGradStart = sGradientStartColor;
    private Color bgGradEnd = sGradientEndColor;

    public Color getGradientBGStart() {
        return bgGradStart;
    }

    public void setGradientBGStart(Color bgGradStart) {
        this.bgGradStart = bgGradStart;
    }

    public Color getGradientBGEnd() {
        return bgGradEnd;
    }

    public void setGradientBGEnd(Color bgGradEnd) {
        this.bgGradEnd = bgGradEnd;
    }

    /**
     * Fills the whole panel with the gradient before super.paint draws the content on top. Without
     * reverse, the top starts at (250,250,255) and the bottom reaches (220,220,255); reverse swaps
     * the two colours.
     */
    @Override
    public void paint(Graphics g) {
        if (isGradientEnabled()) {
            Graphics2D g2 = (Graphics2D) g;

            // CREATE A BOUNDED RECTANGLE
            Rectangle2D.Float bounds = new Rectangle2D.Float(0, 0, this.getWidth(), this.getHeight());

            // PAINT THE RECTANGLE
            GradientPaint gp = new GradientPaint(
                    0, 0, !gradientReverse ? getGradientBGStart() : getGradientBGEnd(),
                    0, this.getHeight(), !gradientReverse ? getGradientBGEnd() : getGradientBGStart(),
                    cyclic);

            g2.setPaint(gp);
            g2.fill(bounds);
        }
        // PAINT THE PANEL CONTENT
        super.paint(g);
    }

    /**
     * This method is called from within the constructor to initialize the form. WARNING: Do NOT modify this code. The content of
     * this method is always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // An empty layout with a preferred size of 592 by 326 that can stretch without limit in
        // both directions.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 592, Short.MAX_VALUE));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 326, Short.MAX_VALUE));
    }// </editor-fold>//GEN-END:initComponents
}
