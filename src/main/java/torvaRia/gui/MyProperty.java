package torvaRia.gui;

import biz.misara.defines.iEvent;
import biz.misara.interfaces.iEventListener;
import biz.misara.interfaces.iEventProducer;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolBar;

/**
 * This is a visual bean class that is meant to represent properties of another object. 
 *
 *
 */
public class MyProperty extends JPanel implements iEventProducer, Comparable {
    
    /** Creates new form MyProperty */
    public MyProperty() {
        initComponents();
    }
    
    /**
     * Sets up the property record with the name/value pair.
     * Example: 
     * <pre>
     * name -> City
     * value -> New York
     * </pre>
     * 
     * @param name The name of the property in which to use
     * @param value The value of the property in which to use
     */
    public MyProperty(String name, String value) {
        // The label and text field exist only after initComponents, so it must run before the two
        // setters.
        initComponents();
        setPropertyName(name);
        setPropertyValue(value);
    }
    
    /**
     * Sets the property name. 
     * @param propertyName The name of the property. Only viewable.
     */
    public void setPropertyName(String propertyName) {
        this.name.setText(propertyName);
    }

    /**
     * Sets the property value. This value can be edited by the user
     * @param propertyValue The value of this property that the user can edit.
     */
    public void setPropertyValue(String propertyValue) {
        this.value.setText(propertyValue);
    }

    /**
     * Sets whether the addBtn is enabled or not
     * @param enabled <code>true</code> if the addBtn is enabled, <code>false</code> otherwise
     */
    public void setAddEnabledTo(boolean enabled) {
        this.addBtn.setEnabled(enabled);
    }
    
    /**
     * Sets whether the removeBtn is enabled or not
     * @param enabled <code>true</code> if the removeBtn is enabled, <code>false</code> otherwise
     */
    public void setRemoveEnabledTo(boolean enabled) {
        this.removeBtn.setEnabled(enabled);
    }
    
    /**
     * Gets the property name.
     * @return The property name
     */
    public String getPropertyName() {
        return this.name.getText();
    }
    
    /**
     * Gets the property value
     * @return The property value
     */
    public String getPropertyValue() {
        return this.value.getText();
    }
    /**
     * The list of intended recipients
     */
    private List gEventListeners = new ArrayList();
    /**
     * Mutex to enable thread safety
     */
    private Object gEventListenersMutex = new Object();

    /**
     * This method allows a consumer of your events to register.
     * 
     * @param listener object that implements the iEventListener interface
     * @return a <code>boolean</code> value indicating whether it adhered to your rules to allow that object to be an event recipient
     */
    public boolean register_iEventListener(iEventListener listener) {
        // Registration always succeeds and the list allows duplicates, so a listener added twice
        // receives each event twice.
        synchronized(gEventListenersMutex) {
            gEventListeners.add(listener);
        }
        return true;
    }

    /**
     * This method allows a consumer of your events to unregister. Events will not be sent to this object, if this method was invoked
     * @param listener object that implements the iEventListener interface
     */
    public void remove_iEventListener(iEventListener listener) {
        synchronized(gEventListenersMutex) {
            // ArrayList.remove drops only the first matching entry, so a listener registered twice
            // stays registered once.
            gEventListeners.remove(listener);
        }        
    }
    
    /**
     * {@inheritDoc}
     */   
    public int compareTo(Object obj) {
        // Any object that is not a MyProperty throws ClassCastException. Ordering is by name only,
        // case-sensitive, and ignores the value. PropertiesPanel.removeProperty relies on a result
        // of 0 to find every row with the same name.
        MyProperty other =(MyProperty)obj;
        return this.getPropertyName().compareTo(other.getPropertyName());
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        name = new JLabel();
        value = new JTextField();
        actionBar = new JToolBar();
        removeBtn = new JButton();
        addBtn = new JButton();

        FormListener formListener = new FormListener();

        setFocusable(false);
        setMaximumSize(new java.awt.Dimension(32767, 20));
        setMinimumSize(new java.awt.Dimension(300, 20));
        setPreferredSize(new java.awt.Dimension(300, 25));
        setLayout(new java.awt.BorderLayout());

        name.setFont(new java.awt.Font("Verdana", 1, 10));
        name.setText("Level ");
        name.setFocusable(false);
        name.setPreferredSize(new java.awt.Dimension(50, 14));
        add(name, java.awt.BorderLayout.WEST);

        value.setFont(new java.awt.Font("Verdana", 1, 10));
        value.setForeground(new java.awt.Color(0, 51, 102));
        value.setMaximumSize(new java.awt.Dimension(2147483647, 20));
        value.setMinimumSize(new java.awt.Dimension(200, 18));
        value.setPreferredSize(new java.awt.Dimension(200, 18));
        value.addFocusListener(formListener);
        value.addKeyListener(formListener);
        // Tab goes to valueKeyPressed instead of moving the focus on.
        value.setFocusTraversalKeys(java.awt.KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, java.util.Collections.emptySet());
        add(value, java.awt.BorderLayout.CENTER);

        actionBar.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        actionBar.setFloatable(false);
        actionBar.setRollover(true);
        actionBar.setFocusable(false);
        actionBar.setOpaque(false);
        actionBar.setPreferredSize(new java.awt.Dimension(38, 20));

        removeBtn.setText("-");
        // The buttons are not focusable, so clicking one leaves keyboard focus in the value field.
        removeBtn.setFocusable(false);
        removeBtn.addActionListener(formListener);
        actionBar.add(removeBtn);

        addBtn.setText("+");
        addBtn.setFocusable(false);
        addBtn.addActionListener(formListener);
        actionBar.add(addBtn);

        add(actionBar, java.awt.BorderLayout.EAST);

    }//GEN-END:initComponents

    /**
     * Routes Swing callbacks to the handlers below by source component. One instance serves the
     * text field and both buttons.
     */
    private class FormListener implements java.awt.event.ActionListener, java.awt.event.FocusListener, java.awt.event.KeyListener {
        FormListener() {}
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            if (evt.getSource() == removeBtn) {
                MyProperty.this.removeBtnActionPerformed(evt);
            }
            else if (evt.getSource() == addBtn) {
                MyProperty.this.addBtnActionPerformed(evt);
            }
        }

        public void focusGained(java.awt.event.FocusEvent evt) {
            if (evt.getSource() == value) {
                MyProperty.this.valueFocusGained(evt);
            }
        }

        public void focusLost(java.awt.event.FocusEvent evt) {
        }

        public void keyPressed(java.awt.event.KeyEvent evt) {
            if (evt.getSource() == value) {
                MyProperty.this.valueKeyPressed(evt);
            }
        }

        public void keyReleased(java.awt.event.KeyEvent evt) {
        }

        public void keyTyped(java.awt.event.KeyEvent evt) {
        }
    }

    private void valueFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_valueFocusGained
        // Selecting the whole text on focus means the first keystroke replaces the value instead
        // of appending to it.
        value.getCaret().setSelectionVisible(true);
        value.setSelectionStart(0);
        value.setSelectionEnd(value.getText().length());
    }//GEN-LAST:event_valueFocusGained

    private void addBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addBtnActionPerformed
        // PropertiesPanel.accept_iEvent treats 1301 as a request to append a new property. The
        // lock that guards registration is passed along with the list.
        iEvent e = new iEvent(this, 1301);
        iEvent.notifyEventListeners(gEventListeners, e, gEventListenersMutex);
    }//GEN-LAST:event_addBtnActionPerformed

    private void removeBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_removeBtnActionPerformed
        // 1302 asks the owning panel to remove every row whose name equals this one.
        iEvent e = new iEvent(this, 1302);
        iEvent.notifyEventListeners(gEventListeners, e, gEventListenersMutex);
    }//GEN-LAST:event_removeBtnActionPerformed

    private void valueKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_valueKeyPressed
        // Tab sends the same request as the + button.
        if (evt.getKeyCode() == KeyEvent.VK_TAB) {
            iEvent e = new iEvent(this, 1301);
            iEvent.notifyEventListeners(gEventListeners, e, gEventListenersMutex);
        } else if ((evt.getKeyCode() == KeyEvent.VK_BACK_SPACE) || (evt.getKeyCode() == KeyEvent.VK_DELETE)) {
            // Check to see if this should be deleted
            if (this.value.getText().length() < 1) {
                // keyPressed fires before the key edits the text, so this checks the length before
                // deletion. Backspace on "a" empties the field, and only the next Backspace sends
                // the remove request.
                iEvent e = new iEvent(this, 1302);
                iEvent.notifyEventListeners(gEventListeners, e, gEventListenersMutex);
            }
        } else {
            // Every other key, including arrows and modifiers, is reported as 1303, which the
            // panel records as an edit.
            iEvent e = new iEvent(this, 1303);
            iEvent.notifyEventListeners(gEventListeners, e, gEventListenersMutex);
        }
    }//GEN-LAST:event_valueKeyPressed
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JToolBar actionBar;
    private javax.swing.JButton addBtn;
    private javax.swing.JLabel name;
    private javax.swing.JButton removeBtn;
    private javax.swing.JTextField value;
    // End of variables declaration//GEN-END:variables
    
}
