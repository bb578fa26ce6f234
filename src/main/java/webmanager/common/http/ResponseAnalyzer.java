/*
 * Parses a text response made of name=value lines into lookup tables and offers typed getters over
 * them. The constructor reads every line at once through initdata. Lines without '=' or starting
 * with // are skipped, name[i]=value lines are gathered into arrays sized by an earlier
 * name.Length line, and every other line goes to _nameList with its quotes kept. The getters strip
 * quotes on the way out, and the structure methods split comma-separated array members, where a
 * quoted member may itself contain commas.
 */
package webmanager.common.http;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

public class ResponseAnalyzer
{
    private final static String COMMENT = "//";
    private final static char STRING_QUOTE = 0x22;
    private final static char STRUCTURE_SPARATER = ',';

    private final static char EQUAL = '=';
    private final static char ARRAY_SIGN_LEFT = '[';
    private final static char ARRAY_SIGN_RIGHT = ']';

    private BufferedReader _in = null;
    /**
     * _nameList maps plain names to raw values with quotes included, and _arrayList maps array
     * names to completed String arrays; only the constructor fills them.
     */
    private Hashtable _nameList = new Hashtable();
    private Hashtable _arrayList = new Hashtable();

    /**
     * Line under analysis; the parsing helpers all read this field.
     */
    private String _currLine = null;

    private String enc = null;

    public ResponseAnalyzer(ResponseBody resp) throws HttpException
    {
        if(resp == null)
        {
            throw new IllegalArgumentException(
                    "Invalid parameters: null ResponseBody");
        }
        StringReader srd = resp.getInput();
        if(srd == null)
        {
            throw new IllegalArgumentException(
                    "Invalid parameters: null Responsecontent");
        }
        _in = new BufferedReader(srd);
        // Parsing happens eagerly, so a malformed response makes the constructor fail with
        // HttpException.
        initdata(); 
    }

    /**
     * init the response data
     * 
     * @throws HttpException
     */
    private void initdata() throws HttpException
    {
        try
        {
            // init the return value
            int index = 0;
            int length = 0;
            Hashtable<Integer, String> entries = null;
            String arrayName = null;

            while((_currLine = _in.readLine()) != null)
            {
                // trim heading and trailing spaces
                _currLine = _currLine.trim();
                // skip no definition and comment line
                if((_currLine.indexOf(EQUAL) == -1)
                        || (_currLine.startsWith(COMMENT)))
                {
                    continue;

                }

                // array length has initialized
                if(isArray())
                {
                    // A new array starts when none is open or the name changes; a half-filled
                    // array under another name is dropped without being stored.
                    if((index == 0) || !getArrayName().equals(arrayName))
                    {
                        // The length must have appeared earlier as a plain name.Length line.
                        // Example: Ids.Length=2, Ids[0]=5 and Ids[1]=7 store {"5","7"} under Ids.
                        length = getArrayLength();
                        if(length < 0)
                        {
                            throw new HttpException(255);
                        }
                        entries = new Hashtable<Integer, String>();
                        index = 0;
                        arrayName = getArrayName();

                    }
                    int arrayIndex = getArrayIndex();
                    // Any index outside 0..length-1 rejects the whole response. With length 0,
                    // every element line does so, which means a zero-length array is never stored.
                    if((arrayIndex < 0) || (arrayIndex >= length))
                    {
                        throw new HttpException(255);
                    }
                    String value = this.getValue();
                    if(value != null)
                    {
                        entries.put(arrayIndex, value);
                    }

                    // clear the old array status
                    if(++index >= length)
                    {
                        String[] array = new String[length];
                        for(Map.Entry<Integer, String> entry : entries.entrySet())
                        {
                            array[entry.getKey()] = entry.getValue();
                        }
                        _arrayList.put(getArrayName(), array);

                        // Resetting the counters lets the next element line, even one with the
                        // same name, start a fresh array.
                        index = 0;
                        length = 0;
                        entries = null;
                    }

                }
                else
                // save a name value pair
                {
                    // A repeated plain name keeps its last value.
                    _nameList.put(getName(), getValue());
                }
            }

        }
        catch(IOException e)
        {
            // reading the response failed
            throw new HttpException(255);

        }
    }

    /**
     * To check if the string is a array
     */
    private boolean isArray()
    {
        // Only the name part before the first '=' is searched, so a '[' inside the value does not
        // make the line an array element.
        String value = subString(0, _currLine.indexOf(EQUAL));
        if(value.indexOf(ARRAY_SIGN_LEFT) != -1)
        {
            return true;
        }
        return false;
    }

    /**
     * get the index between the array brackets
     */
    private int getArrayIndex()
    {
        // Uses the first '[' and the first ']' of the line; a non-numeric index throws
        // NumberFormatException.
        int posStart = _currLine.indexOf(ARRAY_SIGN_LEFT) + 1;
        int posEnd = _currLine.indexOf(ARRAY_SIGN_RIGHT);
        return Integer.parseInt(_currLine.substring(posStart, posEnd));
    }

    /**
     * To check if the string is a " " string pair.
     * 
     */
    private boolean isPair(String value)
    {
        // Unquoted text counts as complete, and quoted text is complete when it opens with a quote
        // and has another quote later. Example: abc and "a,b" are pairs, while "a and a"b are not.
        if(value.indexOf(STRING_QUOTE) == -1)
        {
            return true;
        }
        else if(value.indexOf(STRING_QUOTE) != 0)
        {
            return false;
        }
        else
        {
            String str = value.substring(1, value.length());
            if(str.indexOf(STRING_QUOTE) == -1)
            {
                return false;
            }
            else
            {
                return true;
            }
        }
    }

    /**
     * get the length for array
     */
    private int getArrayLength()
    {
        // Looks up name.Length in _nameList; if it is missing, parseInt receives null and throws
        // NumberFormatException.
        return (Integer.parseInt((String)_nameList.get(getArrayName() + ".Length")));
    }

    private String getValue()
    {
        return subString((_currLine.indexOf(EQUAL) + 1), _currLine.length());
    }

    /**
     * strip the surrounding quotes from the string
     * 
     * @param value
     */
    public String getContent(String value)
    {
        String str = value;
        int q = str.indexOf(STRING_QUOTE);
        // Outer quotes are removed only when the value starts with a quote and no leading
        // comma-separated part already forms a quoted pair. Example: "a,b" becomes a,b, while
        // "a","b" is returned unchanged.
        if((q == 0) && (! commaDisquotedCheck(value)))
        {

            return str.substring(1, str.length() - 1);
        }
        else
        {
            return str;
        }
    }

    /**
     * check whether a leading comma-separated part is already a complete
     * quoted pair
     * 
     * @param value
     */
    private boolean commaDisquotedCheck(String value)
    {
        // The parts are joined without their commas, and the last part is never tested. For
        // "a","b", the first part "a" is already a pair, so the result is true.
        StringBuffer str = new StringBuffer();
        String[] member = value.split(",");
        for(int i = 0; i < (member.length - 1); i++)
        {
            str.append(member[i]);
            if(isPair(str.toString()))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * get the array's name
     */
    private String getArrayName()
    {
        String value = subString(0, _currLine.indexOf(EQUAL));
        // The '[' position found in the name part is also its position in the whole line, because
        // the name part is a prefix of the line.
        return (_currLine.substring(0, (value.indexOf(ARRAY_SIGN_LEFT))));

    }

    private String getName()
    {
        return (_currLine.substring(0, _currLine.indexOf(EQUAL)));
    }

    /**
     * cut string as needed
     * 
     * @param start
     * @param end
     */
    private String subString(int start, int end)
    {
        // Returns null instead of throwing when the bounds are invalid.
        try
        {
            return (_currLine.substring(start, end));
        }
        catch(Exception e)
        {
            return null;
        }

    }

    /**
     * get the value in string by name
     * 
     * @param name
     */
    public String getValueByName(String name)
    {
        if(name == null)
        {
            throw new IllegalArgumentException("Invalid parameters: null key!");
        }
        String str = null;
        if((str = (String)_nameList.get(name)) == null)
        {
            return null;
        }
        else
        {
            // The stored value still carries its quotes; getContent strips them here.
            return getContent(str);
        }
    }

    /**
     * get the value of int by given name
     * 
     * @param name
     */
    public int getIntByName(String name)
    {
        String value = null;
        int i = -1;
        // A missing name throws IllegalArgumentException, and a non-integer value throws
        // NumberFormatException.
        if((value = getValueByName(name)) == null)
        {
            throw new IllegalArgumentException("Invalid parameters!");
        }
        i = Integer.parseInt(value);
        return i;
    }

    /*
     * get a string arrays' value
     */
    public String[] getArrayToString(String arrayName)
    {
        if(arrayName == null)
        {
            throw new IllegalArgumentException("Invalid parameters: null key!");
        }
        String[] strs = null;
        String[] strsn = null;
        int i = 0;
        if((strs = (String[])_arrayList.get(arrayName)) == null)
        {
            // no length defined: return null
            if(getValueByName(arrayName + ".Length") == null)
            {
                return strsn;
            }
            else
            {
                // A declared length with no stored array, for example Length=0, gives an empty
                // array instead of null.
                strsn = new String[0];
                return strsn;
            }
        }
        else
        {
            // Callers receive a new array, so changing it leaves the parsed table untouched.
            i = strs.length;
            strsn = new String[i];
            for(i = 0; i < strs.length; i++)
            {
                strsn[i] = strs[i];
            }

            return strsn;
        }
    }

    /**
     * get integer arrays
     * 
     * @param arrayName
     */
    public int[] getArrayToInteger(String arrayName)
    {
        if(arrayName == null)
        {
            throw new IllegalArgumentException("Invalid parameters: null key!");
        }
        String[] array = null;
        int[] arrayn = null;
        int i = 0;

        // Same null-versus-empty rule as getArrayToString; each element is then parsed with
        // Integer.parseInt, which throws on a non-numeric element.
        if((array = (String[])_arrayList.get(arrayName)) == null)
        {
            if(getValueByName(arrayName + ".Length") == null)
            {
                return arrayn;
            }
            else
            {
                arrayn = new int[0];
                return arrayn;
            }
        }
        else
        {
            i = array.length;
            arrayn = new int[i];

            for(i = 0; i < array.length; i++)
            {
                arrayn[i] = Integer.parseInt(array[i]);
            }

            return arrayn;

        }
    }

    /**
     * to analyze the structure, put each member to a slot in the array group
     * 
     */
    public String[] analyzeStructureToStrArr(String structure)
    {
        if(structure == null)
        {
            throw new IllegalArgumentException(
                    "Invalid parameters: null string!");
        }
        // StringTokenizer drops empty tokens, so a,,b yields two members. A token that is not a
        // complete pair opens a quoted member, the next such token closes it, and the commas are
        // restored between them. Example: "a,b",c gives a,b and c.
        StringTokenizer token = new StringTokenizer(structure, ",", false);
        Vector strs = new Vector();
        String value = null, content = null;
        boolean start = false;
        while(token.hasMoreTokens())
        {
            value = token.nextToken();
            if(isPair(value.trim()))
            {
                if(start)
                {
                    // Pair tokens inside an open quoted member, such as the b in "a,b,c", are
                    // appended to that member.
                    content = content + STRUCTURE_SPARATER + value;
                }
                else
                {
                    // one member finish adding to the slot
                    strs.add(getContent(value.trim()));

                }

            }
            else
            {
                if(start)
                {
                    content = content + STRUCTURE_SPARATER + value;
                    strs.add(getContent(content.trim()));
                    start = false;
                    content = null;
                }
                else
                {
                    start = true;
                    content = value;
                }
            }

        }
        String[] ret = new String[strs.size()];
        strs.toArray(ret);
        return ret;
    }

    /**
     * init the slot in the array to record the propertyName and propertyValue
     * 
     */
    public String[] analyzeStructureToString(String structure)
    {
        if(structure == null)
        {
            throw new IllegalArgumentException(
                    "Invalid parameters: null string!");
        }

        String tempStr = null;
        Vector strVec = new Vector();
        try
        {
            // Each pass takes one member from the front of the remaining text. Example:
            // "Name","x,y",3 gives Name, x,y and 3, because a quoted member ends only at a quote
            // followed by a comma.
            while(structure != null)
            {
                // trim heading and trailing spaces
                structure = structure.trim();

                // String token
                if(structure.startsWith(String.valueOf(STRING_QUOTE)))
                {
                    structure = structure.substring(1);
                    // have the index of STRING_QUOTE
                    int index = structure.indexOf("\",");
                    if(index >= 0)
                    {
                        // avoid that STRING_QUOTE(double quotation mark) is the
                        // end of string exactly.
                        tempStr = structure.substring(0, index);
                        // A quote-comma at the very end leaves nothing to parse, so the loop stops
                        // instead of adding an empty member.
                        if((index + 1) < (structure.length() - 1))
                        {
                            structure = structure.substring(index + 2);
                        }
                        else
                        {
                            structure = null;
                        }
                    }
                    else
                    {
                        // The last quoted member has no comma after it, so its final character,
                        // the closing quote, is dropped.
                        tempStr = structure.substring(0, structure.length() - 1);
                        structure = null;
                    }
                }
                else
                // non-string token
                {
                    // have the index of STRING_SEPARATER
                    int index = structure.indexOf(",");
                    if(index >= 0)
                    {
                        // avoid that STRING_SEPARATER is the end of string
                        // exactly.
                        tempStr = structure.substring(0, index);
                        // Empty members between commas are kept: a,,b gives a, an empty string and
                        // b, while a trailing comma adds nothing.
                        if(index < (structure.length() - 1))
                        {
                            structure = structure.substring(index + 1);
                        }
                        else
                        {
                            structure = null;
                        }
                    }
                    else
                    {
                        tempStr = structure;
                        structure = null;
                    }
                }
                // Each member is trimmed, which also removes spaces just inside the quotes of a
                // quoted member.
                strVec.add(tempStr.trim());
            }
        }
        catch(Exception e)
        {
            // Any parse failure gives an empty array, which getPropertyValueByName skips.
            return new String[0];
        }

        String[] ret = new String[strVec.size()];
        strVec.toArray(ret);
        return ret;
    }

    public void testAnalyzeStructureToString(String structure, String[] newStrArr)
    {
        // Runs the comma-token parser on the same input and prints each member that differs from
        // newStrArr, or the whole structure when the counts differ; nothing is returned.
        String[] oldStrArr = analyzeStructureToStrArr(structure);
        if(oldStrArr.length == newStrArr.length)
        {
            for(int i = 0; i < oldStrArr.length; i++)
            {
                if(!oldStrArr[i].equals(newStrArr[i]))
                {
                    System.out.println(oldStrArr[i]);
                    System.out.println(newStrArr[i]);
                    System.out.println();
                }
            }
        }
        else
        {
            System.out.println("-------------");
            System.out.println(structure);
            System.out.println("-------------");
        }
    }

    public String getPropertyValueByName(String structName, String propName)
    {
        if(structName == null)
        {
            throw new IllegalArgumentException(
                    "Invalid parameters: null structName");
        }
        if(propName == null)
        {
            throw new IllegalArgumentException(
                    "Invalid parameters: null propName");
        }

        // Each element of the named array is parsed as a structure whose first member is a
        // property name and whose second member is its value. Example: an element "Color","red"
        // answers red for Color. The first match wins, and null means there is no such array or no
        // match.
        String[] struct = (String[])_arrayList.get(structName);
        if(struct != null)
        {
            for(int i = 0; i < struct.length; i++)
            {
                String[] tempStr = analyzeStructureToString(struct[i]);
                // A struct with fewer than two members is skipped.
                if(tempStr.length > 1 && tempStr[0] != null
                        && tempStr[0].equals(propName))
                {
                    return tempStr[1];
                }
            }
        }
        return null;
    }
}
