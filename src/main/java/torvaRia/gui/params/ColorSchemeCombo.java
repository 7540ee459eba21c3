/*
 * Offers the Dark and Light color schemes and asks the linked GraphPanel to redraw the current
 * trend whenever an item is selected, so setGraphPanel must run before any run-time selection. The
 * scheme travels as a flag under the cs key: updateProperty writes "1" for Light and "0" for Dark,
 * and setFromURLValue reads it back.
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

public class ColorSchemeCombo extends JComboBox<ColorSchemeType> implements UPG_Parameter
{
    public ColorSchemeCombo()
    {
        setModel(new DefaultComboBoxModel<>(ColorSchemeType.values()));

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
    public ColorSchemeType getSelectedItem() {
        return (ColorSchemeType) super.getSelectedItem();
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
        // Only "1" gives Light, while "0", null, "light" or any other text falls back to Dark, the
        // same as the default.
        if (value != null && value.toString().equalsIgnoreCase("1")) {
            setSelectedItem(ColorSchemeType.Light);
        } else {
            setSelectedItem(ColorSchemeType.Dark);
        }
    }

    @Override
    public void setDefaultValue() {
        setSelectedItem(ColorSchemeType.Dark);
    }

    @Override
    public void updateProperty(ItemProperties itemProperties) {
        itemProperties.put(ServerPlotAPI.Parameter.cs.name(),getSelectedItem() == ColorSchemeType.Light ? "1" : "0");
    }
}
