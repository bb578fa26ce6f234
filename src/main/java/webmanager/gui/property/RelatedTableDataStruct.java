/*
 * Builds the property table data for a resource: one property list common to all servers plus one
 * list per server, each split into a normal part and a detail part, and then turns every list into
 * localized name/value rows. getPropertyTableData runs collectProperty and then internationalize,
 * and marks the data as built. Both getters build the data lazily on first use, and setCellDataOld
 * forces a rebuild on the next get. serverNameMap links each server name to its list position,
 * with position 0 reserved for the common list.
 */
package webmanager.gui.property;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;


public class RelatedTableDataStruct
{
	/**
	 * These flag values are compared against fields of each parsed property record. SERVER_SPECIAL
	 * and NAME_I18N share "1", but they are read from different fields.
	 */
	private final String DETAIL_PROPERTY 	= "2"; 
	private final String SERVER_SPECIAL 	= "1";
	private final String NAME_I18N 			= "1";
	private final String VALUE_CONVERT 		= "2";
	/**
	 * Shown in place of a server-specific property's value in the common list.
	 */
	private final String SERVER_DIFF_STRING = "ServerDiffStr";
	
	protected PropertyStruct<Vector<Vector<String>>> dataStruct = null;
	
	protected HashMap<String, Integer> serverNameMap = new HashMap<String, Integer>();
	protected boolean isInitialized 		= false;
	private final String PLUGIN_KEY = "Properties";
	private final String SERVER_NAME_LIST_KEY = "SvrDiffList";
	private final String DIFF_SERVER_PROPETY = "SvrDiffProp";
	private final String CONFIGED_SERVER = "DefinedStartableSrvs";
	private final String SEPARATOR = "_";
	private final int ROW_INDEX_AT_STRUCT = 0;
	private int serverNameIndex = 1;
	public RelatedTableDataStruct()
	{
	
	}
	
	public void getPropertyTableData(PropertyData analyzer, PropertyI18N i18ner)
	{
		if(analyzer == null || i18ner == null)
			return;
		
		dataStruct = internationalize(collectProperty(analyzer), i18ner);
		isInitialized = true;
	}
	
	/**
	 * Returns the rows for one server's column. The name lookup happens before any lazy build, so
	 * every name yields null until the data has been built by getPropertyTableData or
	 * getCommonTableCell.
	 */
	public Vector<Vector<String>> getPropertyTableCell(String columnName, boolean isDetail, 
													PropertyData analyzer, PropertyI18N i18ner)
	{
		Integer index = serverNameMap.get(columnName);
		
		// Server positions run from 1 to the number of mapped servers, so position 0, the common
		// list, cannot be reached through a server name.
		if(index == null || index < 1 || index > serverNameMap.size())
			return null;
		
		if(!isInitialized)
			getPropertyTableData(analyzer, i18ner);
		
		if(isDetail)	
			return dataStruct.getAdditionalElemetAt(index);
		else
			return dataStruct.getElementAt(ROW_INDEX_AT_STRUCT, index);

	}
	
	public Vector<Vector<String>> getCommonTableCell(boolean isDetail, PropertyData analyzer, PropertyI18N i18ner)
	{
		if(!isInitialized)
			getPropertyTableData(analyzer, i18ner);
		
		// index 0 holds the properties common to all servers
		if(isDetail)	
			return dataStruct.getAdditionalElemetAt(0);
		else
			return dataStruct.getElementAt(ROW_INDEX_AT_STRUCT, 0);
	} 
	
	public void  setCellDataOld()
	{
		isInitialized = false;
	}
	
	
	/**
	 * Reads the property records under "Properties" into common and per-server element lists. Each
	 * record holds a name, a value, a detail flag, a conversion flag and a server-specific flag. A
	 * record with an empty name adds another value to the property just before it. Returns null
	 * when the analyzer or the server difference list is null.
	 */
	private PropertyStruct<ArrayList<PropertyElementData>> collectProperty(PropertyData analyzer)
	{
		if(analyzer == null)
			return null;

		// Reset so that each rebuild numbers the servers from 1 again.
		serverNameIndex = 1;
		PropertyStruct<ArrayList<PropertyElementData>> dataStruct = new PropertyStruct<ArrayList<PropertyElementData>>();
		ArrayList<PropertyElementData> commonProp = new ArrayList<PropertyElementData>();
		ArrayList<PropertyElementData> serverDiffProp = new ArrayList<PropertyElementData>();
		ArrayList<PropertyElementData> detailCommonProp = new ArrayList<PropertyElementData>();
		ArrayList<PropertyElementData> detailServerDiffProp = new ArrayList<PropertyElementData>();
		PropertyElementData commonValueProp = null;
		PropertyElementData svrSplValueProp = null;
		HashMap<String , PropertyElementData> diffHashMap = new HashMap<String, PropertyElementData>();
		
		String[] properties = analyzer.getArrayToString(PLUGIN_KEY);
		String[] tempStr = null;
		ArrayList<String> liteNotShowList = new ArrayList<String>();
		// In LITE mode, these detail properties are left out of the table.
		if(analyzer.isLITE())
		{
			liteNotShowList.add("FailoverTargetServer");
			liteNotShowList.add("MonitorSimulateFlag");
			liteNotShowList.add("MonitorDumpFlag");
			liteNotShowList.add("MonitorMigrationFlag");
			liteNotShowList.add("NICEValue");
			liteNotShowList.add("TononReconfirmationFlag");
			liteNotShowList.add("TononRecoveryFlag");
		}
		
		for(int i = 0; i < properties.length; i++)
		{
			tempStr = analyzer.analyzeStructureToString(properties[i]);
			if(tempStr[0].equals(""))
			{
				// A server-specific common entry keeps only its first value, because every value
				// of such an entry is shown as the ServerDiffStr marker; the per-server default
				// copy gets every value.
				if(!commonValueProp.isServerSpecial())
					commonValueProp.addValue(tempStr[1]);
				svrSplValueProp.addValue(tempStr[1]);
			}
			else
			{
				// Each property gets two objects: the first goes into the common list, and the
				// second is the per-server default.
				commonValueProp = new PropertyElementData(tempStr[0], tempStr[1], tempStr[2], tempStr[3], tempStr[4]);
				svrSplValueProp = new PropertyElementData(tempStr[0], tempStr[1], tempStr[2], tempStr[3]);
				if(commonValueProp.isDetail())
				{
					// Only detail properties are filtered in LITE mode, and a skipped property is
					// also kept out of the per-server lists.
					if(analyzer.isLITE() && liteNotShowList.contains(commonValueProp.getName()))
						;
					else
					{
						detailCommonProp.add(commonValueProp);
						if(commonValueProp.isServerSpecial()) 
						{
							detailServerDiffProp.add(svrSplValueProp);
							// Registered by name; each server's difference pass replaces this entry
							// with that server's own copy.
							diffHashMap.put(svrSplValueProp.getName(), svrSplValueProp);
						}
					}
				}
				else
				{
					commonProp.add(commonValueProp);
					if(commonValueProp.isServerSpecial()) 
					{
						serverDiffProp.add(svrSplValueProp);
						diffHashMap.put(svrSplValueProp.getName(), svrSplValueProp);
					}
				}
			}
		}
		
		dataStruct.addElementToRow(commonProp, ROW_INDEX_AT_STRUCT);
		dataStruct.addAdditionalElement(detailCommonProp);
		
		// Names of the servers whose values differ; every other configured server gets plain
		// copies of the defaults.
		String[] svrDiffArray = analyzer.getArrayToString(SERVER_NAME_LIST_KEY);
		if(svrDiffArray != null && svrDiffArray.length >= 0)
		{
			String serverName = null;
			HashMap<String, Boolean> svrDiffMap = new HashMap<String, Boolean>();
			
			for(int i = 0; i < svrDiffArray.length; i++)
			{
				svrDiffMap.put(analyzer.getContent(svrDiffArray[i]), true);
	
			}
			
			String[] configServer = analyzer.getArrayToString(CONFIGED_SERVER);
			ArrayList<PropertyElementData> rowList = null;
			Boolean isExists = false;
			// Servers without differences get their lists first. Example: if A, B and C are
			// configured and only B differs, A gets position 1, C gets position 2, and then B gets
			// position 3.
			for(int index = 0; index < configServer.length; index++)
			{
				isExists = svrDiffMap.get(analyzer.getContent(configServer[index]));
				if(isExists == null || isExists == false)
				{
					rowList = new ArrayList<PropertyElementData>();
					for(int i = 0; i < serverDiffProp.size(); i++)
					{
						PropertyElementData elementProperty = serverDiffProp.get(i);
						// Clones keep each server's list separate from the shared defaults.
						rowList.add(elementProperty.clone());
					}
					dataStruct.addElementToRow(rowList, ROW_INDEX_AT_STRUCT);
					rowList = new ArrayList<PropertyElementData>();
					for(int i = 0; i < detailServerDiffProp.size(); i++)
					{
						PropertyElementData elementProperty = detailServerDiffProp.get(i);
						rowList.add(elementProperty.clone());
					}
					dataStruct.addAdditionalElement(rowList);

					serverNameMap.put(analyzer.getContent(configServer[index]), serverNameIndex++);
				}
			}
			
			for(int i = 0; i < svrDiffArray.length; i++)
			{
				serverName = analyzer.getContent(svrDiffArray[i]);
				// Each differing server starts from fresh copies of the per-server defaults.
				ArrayList<PropertyElementData> svrRow = CloneArrayList(serverDiffProp);
				ArrayList<PropertyElementData> svrDetailRow = CloneArrayList(detailServerDiffProp);
				// Pointing the name map at these copies makes the lookups below reach this
				// server's lists, rather than the defaults or an earlier server's copies.
				for(PropertyElementData copy : svrRow)
					diffHashMap.put(copy.getName(), copy);
				for(PropertyElementData copy : svrDetailRow)
					diffHashMap.put(copy.getName(), copy);
				
				// Overrides are read from the key "SvrDiffProp_" plus the server name. Their
				// records use the same layout as the main list, and a record with an empty name
				// adds a further value to the last overridden property.
				String[] diffProp = analyzer.getArrayToString(DIFF_SERVER_PROPETY + SEPARATOR + serverName);
				PropertyElementData element = null;
				for(int j = 0; j < diffProp.length; j++)
				{
					tempStr = analyzer.analyzeStructureToString(diffProp[j]);
					if(tempStr[0].equals(""))
						element.addValue(tempStr[1]);
					else
					{
						// Only this server's copy is overwritten; values not overridden keep the
						// defaults.
						element = diffHashMap.get(tempStr[0]);
						// Clearing first makes the override replace the default values rather than
						// extend them.
						element.clearValue();
						element.addValue(tempStr[1]);
					}
				}
				
				// This server's own copies are stored.
				dataStruct.addElementToRow(svrRow, ROW_INDEX_AT_STRUCT);

				dataStruct.addAdditionalElement(svrDetailRow);
				serverNameMap.put(analyzer.getContent(svrDiffArray[i]), serverNameIndex++);
			}
			
			return dataStruct;
		}

		return null;
	}
	
	private ArrayList<PropertyElementData> CloneArrayList(ArrayList<PropertyElementData> list)
	{
		ArrayList<PropertyElementData> destList = new ArrayList<PropertyElementData>();
		for(PropertyElementData element : list)
			destList.add(element.clone());
		
		return destList;
	} 
	
	/**
	 * Converts each row element list, in index order, and then the additional list into row
	 * vectors using i18nElementProperty2List, so that list positions still match serverNameMap.
	 */
	private PropertyStruct<Vector<Vector<String>>> internationalize(PropertyStruct<ArrayList<PropertyElementData>> dataBeforeI18N
																			, PropertyI18N i18Ner)
	{
		if(dataBeforeI18N == null)
			return null;
		
		PropertyStruct<Vector<Vector<String>>> dataStruct = new PropertyStruct<Vector<Vector<String>>>();
		
		for(int index = 0; index < dataBeforeI18N.size(); index++)
		{
			dataStruct.addRowElement(i18nElementProperty2List(dataBeforeI18N.getRowElementsAt(index), i18Ner));
		}
		
		dataStruct.setAdditionalList(i18nElementProperty2List(dataBeforeI18N.getAdditionalList(), i18Ner));
				
		return dataStruct;
	}
	
	private ArrayList<Vector<Vector<String>>> i18nElementProperty2List(ArrayList<ArrayList<PropertyElementData>> listsList, PropertyI18N i18Ner)
	{
		ArrayList<Vector<Vector<String>>> dataList = new ArrayList<Vector<Vector<String>>>();
		for(ArrayList<PropertyElementData> list : listsList)
		{
			dataList.add(i18nElementPropertyList(list, i18Ner));
		}
		
		return dataList;
	}
	
	/**
	 * Turns each property into one row per value. The first row carries the name, localized when
	 * the name flag is set, and later rows leave the name column empty. Values flagged for
	 * conversion or server-specific go through convertPropertyName; values flagged only for name
	 * localization go through convertValue with the property name. Example: a conversion property
	 * with values "1" and "0" gives the rows [name, converted ResourcePropOn] and ["", converted
	 * ResourcePropOff].
	 */
	private Vector<Vector<String>> i18nElementPropertyList(ArrayList<PropertyElementData> list , PropertyI18N i18Ner)
	{
		Vector<Vector<String>> dataVector = new Vector<Vector<String>>();
		ArrayList<String> valueList = null;
		Vector<String> rowVector = null;
		for(PropertyElementData element : list)
		{
			valueList = element.getAllValues();
			
			for(int index = 0; index < valueList.size(); index++)
			{
				rowVector = new Vector<String>();
				if(index == 0)
				{
					if(element.isNameNeededi18N())
						rowVector.add(i18Ner.convertPropertyName(element.getName()));
					else
						rowVector.add(element.getName());
				}
				else
					rowVector.add("");
				if(element.isValueNeededI18N())
				{
					if(element.needConvertProperty())
						rowVector.add(i18Ner.convertPropertyName(valueList.get(index)));
					else
						rowVector.add(i18Ner.convertValue(element.getName(), valueList.get(index)));
				}
				else
					rowVector.add(valueList.get(index));
				
				dataVector.add(rowVector);
			}
		}
		
		return dataVector;
	}

	/**
	 * One property with its values and display flags, parsed from a record by the five-argument
	 * constructor.
	 */
	class PropertyElementData
	{
		private String name	 				= null;
		private ArrayList<String> valueList	= null;
		private boolean isDetail			= false;
		private boolean isServerSpecial		= false;
		private boolean isNameI18N			= false;
		private boolean isValueConverted	= false;
		
		
		public PropertyElementData(String paraName)
		{
			name = paraName;
			valueList = new ArrayList<String>();
		}
		/**
		 * Builds the per-server form: the server-specific flag is passed as an empty string, which
		 * leaves isServerSpecial false, so the real values are shown.
		 */
		public PropertyElementData(String paraName, String paraValue, String detailStr, String isPlugin)
		{
			this(paraName, paraValue, detailStr, isPlugin, "");
		}
		
		public PropertyElementData(String paraName, String paraValue, String detailStr, String isPlugin, String ServerSpecialStr)
		{
			name = paraName;
			valueList = new ArrayList<String>();
			valueList.add(paraValue);
			if(DETAIL_PROPERTY.equals(detailStr))
				isDetail = true;
			
			if(NAME_I18N.equals(isPlugin))
			{
				isNameI18N = true;
			}
			if(SERVER_SPECIAL.equals(ServerSpecialStr))
			{
				isServerSpecial = true;
			}
			if(VALUE_CONVERT.equals(isPlugin) )
			{
				isValueConverted = true;
			}
		}
		public String getName()
		{
			return name;
		}
		public String getValue()
		{
			if(isServerSpecial)
				return SERVER_DIFF_STRING;
			if(isValueConverted)
			{
				if("1".equals(valueList.get(0)))
					valueList.set(0, "ResourcePropOn");
				else
					valueList.set(0, "ResourcePropOff");
			}
			return valueList.get(0);
		}
		
		public void addValue(String value)
		{
			valueList.add(value);
		}
		
		/**
		 * Rewrites the stored list in place and returns that same list. Every value becomes
		 * ServerDiffStr for a server-specific entry; for a conversion entry, "1" becomes
		 * ResourcePropOn and anything else becomes ResourcePropOff.
		 */
		public ArrayList<String> getAllValues()
		{
			if(isServerSpecial) 
			{
				for(int index = 0; index < valueList.size(); index++)
				{
					valueList.set(index, SERVER_DIFF_STRING);
				}
			}
			if(isValueConverted)
			{
				for(int index = 0; index < valueList.size(); index++)
				{
					if("1".equals(valueList.get(index)))
						valueList.set(index, "ResourcePropOn");
					else
						valueList.set(index, "ResourcePropOff");
				}
			}
			return valueList;
		}
		
		public void clearValue()
		{
			valueList.clear();
		}
		public boolean isDetail()
		{
			return isDetail;
		}
		public boolean isServerSpecial()
		{
			return isServerSpecial;
		}
		public boolean isNameNeededi18N()
		{
			return isNameI18N;
		}
		/**
		 * True when the value needs any translation: conversion, a localized name, or the
		 * server-specific marker.
		 */
		public boolean isValueNeededI18N()
		{
			if(!isValueConverted && !isNameI18N && !isServerSpecial)
				return false;
			return true;
		}
		public boolean needConvertProperty()
		{
			if(!isValueConverted && !isServerSpecial)
				return false;
			return true;
		}
		
		/**
		 * Copies the name, the detail, name and conversion flags, and a new value list holding the
		 * same strings; isServerSpecial stays false in the copy.
		 */
		public PropertyElementData clone()
		{
			PropertyElementData cloned = new PropertyElementData(name);
			cloned.isDetail = isDetail;
			cloned.isNameI18N = isNameI18N;
			cloned.isValueConverted = isValueConverted;
			cloned.valueList = (ArrayList<String>) valueList.clone();
			
			return cloned;
		}
		
	}
	
}
