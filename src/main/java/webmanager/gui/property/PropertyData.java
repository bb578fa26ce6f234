package webmanager.gui.property;

import webmanager.common.http.ResponseAnalyzer;

/**
 * Data wrapper for a property analyzer.
 */
public class PropertyData {
    // analyzer stores a network response for a property of a server
    private ResponseAnalyzer analyzer = null;

    // Is this associated server a LITE server
    private boolean isLite = false;

    /**
     * @param paraAnlyzer
     *            Response analyzer Only Response analyzer has a method to
     *            analyze an array to string
     */
    public PropertyData(ResponseAnalyzer paraAnlyzer, boolean isLite) {
        // The analyzer is required; every getter below passes the call straight to it.
        if (paraAnlyzer == null) {
            throw new IllegalArgumentException(
                    "Invalid Paramter: paraAnlyzer null ");
        }
        this.isLite = isLite;
        analyzer = paraAnlyzer;
    }

    /**
     * @param value
     * @return Please see the function of ResponseAnalyzer
     */
    public String getContent(String value) {
        return analyzer.getContent(value);
    }

    /**
     * @param name
     * @return Please see the function of ResponseAnalyzer
     */
    public String getValueByName(String name) {
        return analyzer.getValueByName(name);
    }

    /**
     * @param name
     * @return Please see the function of ResponseAnalyzer
     */
    public int getIntByName(String name) {
        return analyzer.getIntByName(name);
    }


    /**
     * @param structure The data is name = {"data1","data2"}
     * or name = {["data1","data2"],["data3","data4"]}
     * @return String STRUCT of an array string. return {"data1","data2"} etc string.
     */
    public String[] analyzeStructureToString(String structure) {
        return analyzer.analyzeStructureToString(structure);
    }
    
    
    /**
     * @param arrayName The data is
     * name= 
     * {"Pool,"Property"} 
     * {"Pool|webmgr_all",""}
     * {"Pool|disk",""}
     * return String Array of without the array name  it will ouput. return {"Pool,"Property"},{"Pool|webmgr_all",""},{"Pool|disk",""} etc String !. The non-array feature was wrapped.
     */
    public String[] getArrayToString(String arrayName) {
        // Returns only the array rows, without the array name.
        return analyzer.getArrayToString(arrayName);
    }
    
    
    /**
     * get the value of the entry in a structure
     */
    public String getPropertyValueByName(String structName,String propName) {
        // Looks up one named entry within the given structure.
        return analyzer.getPropertyValueByName(structName, propName);
    }
    
    /**
     * Reports the flag given to the constructor; it never changes afterwards.
     */
    public boolean isLITE(){
        return isLite;
    }

}
