/*
 * Two-column Source/Item table model that starts empty, skips rows already present when adding,
 * and removes listed rows in one step, notifying listeners only when something was removed.
 */
package torvaRia.gui;

import biz.misara.beans.gui.iTable.iGeneralTableModel;

import java.util.List;
import java.util.Vector;

public class iTrendTableModel extends iGeneralTableModel 
{
	
	public iTrendTableModel() 
	{
		
		super(new String[] {"Source", "Item"}, 0);
		
	}
	
	public void addRowNoDups(List aRow) 
	{
		
		if (!this.getDataVector().contains(aRow)) 
		{
		
			super.addRow(aRow.toArray());
		
		} //if (!getDataVector().contains(aRow)) 
	
	} //public void addRowNoDups(List aRow)
	
	public void removeItems(List items)
	{
		Vector data = this.getDataVector();
		
		if (data.removeAll(items))
		{
			this.fireTableDataChanged();
		}
	}
	
}
