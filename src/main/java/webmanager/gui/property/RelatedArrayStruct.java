/*
 * Builds a two-column table in which each entry of a primary list becomes one row, holding the
 * entry's name and a comma-joined list of its related child values, all read from PropertyData by
 * key. A null analyzer gives null, and an empty primary list gives an empty table.
 */
package webmanager.gui.property;

import java.util.Vector;

public class RelatedArrayStruct extends PropertyTableCell
{
	private String primaryKey = null;
	private String childkey = null;
	public RelatedArrayStruct(String paraPrimaryKey, String paraChildkey)
	{
		primaryKey = paraPrimaryKey;
		childkey = paraChildkey;
	}
	
	protected Vector<Vector<String>> collectProperty(PropertyData analyzer)
	{
		if(analyzer == null)
			return null;
		
		Vector<Vector<String>> dataVector = new Vector<Vector<String>>();
		String[] primaryData = analyzer.getArrayToString(primaryKey);
		if(primaryData.length == 0)
			return dataVector;
		
		Vector<String> rowVector = null;
		String childName = null;
		String[] childs = null;
		StringBuffer cellValue = null;
		
		for(int primaryIndex = 0; primaryIndex < primaryData.length; primaryIndex ++)
		{
			childName = analyzer.getContent(primaryData[primaryIndex]);
			// The child list key is the child name with childkey appended, so "srv1" and "Grp"
			// give "srv1Grp". Children "a" and "b" then make the cell "a,b", and no children make
			// an empty cell.
			childs = analyzer.getArrayToString(childName + childkey);
			rowVector = new Vector<String>();
			rowVector.add(childName);
			if(childs.length == 0)
			{
				rowVector.add("");
				dataVector.add(rowVector);
			}
			else
			{
				cellValue = new StringBuffer("");
				for(int childIndex = 0; childIndex < childs.length; childIndex++)
				{
					if(childIndex != 0)
						cellValue.append(",");
					cellValue.append(analyzer.getContent(childs[childIndex]));
				}
				rowVector.add(cellValue.toString());
				dataVector.add(rowVector);
			}

		}
		return dataVector;
	}
	/**
	 * Does nothing, so names and values stay exactly as they were read.
	 */
	protected void internationalize(Vector<Vector<String>> dataBeforeI18N, PropertyI18N i18ner) 
	{
		return;
	}

}
