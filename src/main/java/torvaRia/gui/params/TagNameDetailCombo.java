/*
 * Offers Default or Simple tag names and asks the linked GraphPanel to redraw the current trend on
 * each selection, so setGraphPanel must run before any run-time selection. The choice travels as a
 * y/n flag under the simplepens key: updateProperty writes "y" only for Simple, and
 * setFromURLValue reads it back.
 */
package torvaRia.gui.params;

import torvaRia.gui.GraphPanel;
import torvaRia.util.ItemProperties;
import torvaRia.util.ServerPlotAPI;
import torvaRia.util.UPG_Parameter;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.Beans;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

public class TagNameDetailCombo extends JComboBox<TagNameType> implements UPG_Parameter
{
    public TagNameDetailCombo()
    {
        setModel(new DefaultComboBoxModel<>(TagNameType.values()));

        // Design-time copies get no listener, so they need no GraphPanel.
        if (Beans.isDesignTime()) {
            return;
        }

        this.addItemListener(new ItemListener(){

            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED)
                    graphPanel.updateCurrentTrend();
            }
        });
    }

    @Override
    public TagNameType getSelectedItem() {
        return (TagNameType) super.getSelectedItem();
    }

    GraphPanel graphPanel = null;

    public void setGraphPanel(GraphPanel gp){
        graphPanel = gp;
    }

    public GraphPanel getGraphPanel(){
        return graphPanel;
    }

    @Override
    public void setFromURLValue(Object value) {
        // "y" or "Y" gives Simple, while "n", null or any other text gives Default, the same as
        // the default.
        if (value != null && value.toString().equalsIgnoreCase("y")) {
            setSelectedItem(TagNameType.Simple);
        } else {
            setSelectedItem(TagNameType.Default);
        }
    }

    @Override
    public void setDefaultValue() {
        setSelectedItem(TagNameType.Default);
    }

    @Override
    public void updateProperty(ItemProperties itemProperties) {
        itemProperties.put(ServerPlotAPI.Parameter.simplepens.name(), getSelectedItem() == TagNameType.Simple ? "y" : "n");
    }
}
