package torvaRia.gui;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * This class is meant to be a base list renderer. Classes can inherit from this class and
 * override ONLY the getListCellRendererComponent.
 * 
 *
 */
public class PropertyListRenderer extends DefaultListCellRenderer {         
    
    /**
     * This is a deliberate override of the method. The parent class would honor the isSelected by setting the back
     * and forground colors based on the selection status. However, for our purpose, we do not set this and simply
     * return this renderer unchanged.
     * @param list The list which this label is placed in
     * @param value The value of this label
     * @param index The index in the list
     * @param isSelected True if this label is selected; false otherwise
     * @param cellHasFocus True is this label has focus; false otherwise
     * @return The component that will be used to render this label in the list.
     */
    public Component getListCellRendererComponent(JList list, Object value,int index, boolean isSelected,boolean cellHasFocus) {
        // Skips super, so text, colors and border are never taken from value or from the selection
        // state. Every cell paints with whatever this label was last set to.
        return this;
    }
}
