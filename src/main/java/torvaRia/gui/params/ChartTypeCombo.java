/*
 * Offers every ChartType as a choice and keeps a GraphPanel in step with it. Selecting an item
 * shows the panel's margin panel only for Default, then redraws the current trend. setFromURLValue
 * and setDefaultValue set the choice, and updateProperty writes its constant name under the chart
 * key. setGraphPanel must run before any run-time selection, because the listener calls the panel
 * directly.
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

public class ChartTypeCombo extends JComboBox<ChartType> implements UPG_Parameter
{
    public ChartTypeCombo()
    {
        setModel(new DefaultComboBoxModel<>(ChartType.values()));

        if (Beans.isDesignTime()) {
            return;
        }

        this.addItemListener(new ItemListener(){

            @Override
            public void itemStateChanged(ItemEvent e) {
                // Only the SELECTED half of a change acts, so one switch redraws once and not
                // again for the deselected item.
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    graphPanel.setMarginPanelVisible(getSelectedItem() == ChartType.Default);
                    graphPanel.updateCurrentTrend();
                }
            }
        });
    }

    @Override
    public ChartType getSelectedItem() {
        return (ChartType) super.getSelectedItem();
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
        // Case is ignored, so "sparkline" picks SparkLine, while null or any other text gives
        // Default.
        if (value != null && value.toString().equalsIgnoreCase(ChartType.SparkLine.name())) {
            setSelectedItem(ChartType.SparkLine);
        } else {
            setSelectedItem(ChartType.Default);
        }

    }

    @Override
    public void setDefaultValue() {
        setSelectedItem(ChartType.Default);
    }

    @Override
    public void updateProperty(ItemProperties itemProperties) {
        // The enum name is written as is, e.g. "SparkLine", which setFromURLValue reads back.
        itemProperties.put(ServerPlotAPI.Parameter.chart.name(), getSelectedItem().name());
    }
}
