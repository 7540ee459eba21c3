/*
 * Offers Real or Symmetric x-range detail and asks the linked GraphPanel to redraw the current
 * trend on each selection, so setGraphPanel must run before any run-time selection. The choice
 * travels as a y/n flag under the realxrange key: updateProperty writes "y" only for Real, and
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

public class XRangeDetailCombo extends JComboBox<XRangeDetailType> implements UPG_Parameter
{
    public XRangeDetailCombo()
    {
        setModel(new DefaultComboBoxModel<>(XRangeDetailType.values()));

        if (Beans.isDesignTime()) {
            return;
        }

        this.addItemListener(new ItemListener(){

            @Override
            public void itemStateChanged(ItemEvent e) {
                // Deselection events are ignored, so switching items redraws once.
                if (e.getStateChange() == ItemEvent.SELECTED)
                graphPanel.updateCurrentTrend();
            }
        });
    }

    @Override
    public XRangeDetailType getSelectedItem() {
        return (XRangeDetailType) super.getSelectedItem();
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
        // Case is ignored, so "Y" also gives Real, while null, "n" or any other text gives
        // Symmetric.
        if (value != null && value.toString().equalsIgnoreCase("y")) {
            setSelectedItem(XRangeDetailType.Real);
        } else {
            setSelectedItem(XRangeDetailType.Symmetric);
        }
    }

    @Override
    public void setDefaultValue() {
        setSelectedItem(XRangeDetailType.Symmetric);
    }

    @Override
    public void updateProperty(ItemProperties itemProperties) {
        itemProperties.put(ServerPlotAPI.Parameter.realxrange.name(), getSelectedItem() == XRangeDetailType.Real ? "y" : "n");
    }
}
