/*
 * Restricts what a Swing text document accepts: each insertion is cut down to its leading run of
 * allowed characters, and to an optional maximum length, before it reaches the plain document. The
 * constructor chosen fixes one filter mode for the document's life: a set of allowed characters,
 * an inclusive range of character codes, a set of forbidden characters, or no character filter.
 * The public filter strings are ready-made sets to pass to the string constructors.
 */
package webmanager.gui.util;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class AnkDocument extends PlainDocument {

    public static String FILTER_ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZ" + "abcdefghijklmnopqrstuvwxyz";
    public static String FILTER_NUMBER = "0123456789";
    public static String FILTER_IPADDRESS = FILTER_NUMBER + ".";
    public static String FILTER_HEX = FILTER_NUMBER + "ABCDEFabcdef";
    public static String FILTER_PARTITION_NAME = FILTER_ALPHABET + FILTER_NUMBER + "-_ .";
    public static String FILTER_BOOTPATH = FILTER_NUMBER + "/.";
    public static String EXCLUDED_CLUSTERPRO_NAME = "&=#";

    /**
     * Filter modes; only the exclude mode is public, and it is the one value the int-only
     * constructor accepts.
     */
    private final int FILTER_TYPE_SETS = 0;

    private final int FILTER_TYPE_RANGE = 1;

    private final int FILTER_TYPE_FREE = 2;

    public static final int FILTER_TYPE_EXCLUDE = 3;

    private int _nFilterType = FILTER_TYPE_FREE;

    private int _nStart = 0;

    private int _nEnd = 0;

    private String _validValues = "";

    private String _inValidValues = "";

    /**
     * Zero or less means no length limit; every mode checks it before each character.
     */
    private int _nMaxLength = -1;

    private boolean _bSingleLine = true;

    public AnkDocument(String filterString) {
        // A null or empty set would reject every character, so it falls back to no filtering
        // instead.
        if (filterString == null || filterString.length() == 0) {
            _nFilterType = FILTER_TYPE_FREE;
            return;
        }
        else {
            _nFilterType = FILTER_TYPE_SETS;
            _validValues = filterString;
        }
    }

    public AnkDocument(int filterType) {
        // Any other value throws; this constructor only builds the exclude filter, with
        // EXCLUDED_CLUSTERPRO_NAME as the forbidden set.
        if (filterType != FILTER_TYPE_EXCLUDE) {
            throw new IllegalArgumentException("Invalid parameters: invalid parameter");
        }
        this._nFilterType = filterType;
        _inValidValues = EXCLUDED_CLUSTERPRO_NAME;
    }
    public AnkDocument(String filterString, int nMaxLength) {
        this(filterString);
        _nMaxLength = nMaxLength;
    }

    public AnkDocument(int nStart, int nEnd) {
        _nFilterType = FILTER_TYPE_RANGE;
        // Bounds are swapped if given in reverse, so (57, 48) and (48, 57) both accept the codes
        // 48 to 57 inclusive.
        if (nStart < nEnd) {
            _nStart = nStart;
            _nEnd = nEnd;
        }
        else {
            _nStart = nEnd;
            _nEnd = nStart;
        }
    }

    public AnkDocument(int nMaxLength, boolean bSingleLine) {
        _nFilterType = FILTER_TYPE_FREE;
        _nMaxLength = nMaxLength;
        _bSingleLine = bSingleLine;
    }

    public AnkDocument(int nStart, int nEnd, int nMaxLength, boolean bSingleLine) {
        this(nStart, nEnd);
        _nMaxLength = nMaxLength;
        _bSingleLine = bSingleLine;
    }

    @Override
    public void insertString(int offset, String text, AttributeSet attributes) {
        if (text == null || text.length() == 0) {
            return;
        }
        String sInsert = "";
        // Characters are taken up to the first rejected one or the length limit
        switch (_nFilterType) {
            case FILTER_TYPE_SETS:
                for (int i = 0; i < text.length(); i++) {

                    // The limit counts the document's current length plus the characters already
                    // taken: with a limit of 5, a length of 3 and text "abcd", only "ab" is kept.
                    if (_nMaxLength > 0 && getLength() + i >= _nMaxLength) {
                        break;
                    }

                    char temp = text.charAt(i);

                    // A character outside the set ends the scan, so "12a3" under FILTER_NUMBER
                    // inserts only "12".
                    if (_validValues.indexOf(temp) == -1) {
                        break;
                    }
                    sInsert = sInsert + temp;
                }
                break;
            case FILTER_TYPE_FREE:
                for (int i = 0; i < text.length(); i++) {

                    if (_nMaxLength > 0 && getLength() + i >= _nMaxLength) {
                        break;
                    }

                    char temp = text.charAt(i);
                    sInsert = sInsert + temp;
                }
                break;
            case FILTER_TYPE_RANGE:
                for (int i = 0; i < text.length(); i++) {

                    if (_nMaxLength > 0 && getLength() + i >= _nMaxLength) {
                        break;
                    }

                    char temp = text.charAt(i);

                    // Compares the character's code against the stored bounds, both inclusive.
                    if (temp < _nStart || temp > _nEnd) {
                        break;
                    }
                    sInsert = sInsert + temp;
                }
                break;
            case FILTER_TYPE_EXCLUDE:
                for (int i = 0; i < text.length(); i++) {

                    if (_nMaxLength > 0 && getLength() + i >= _nMaxLength) {
                        break;
                    }
                    char temp = text.charAt(i);

                    if (_inValidValues.indexOf(temp) != -1) {
                        break;
                    }

                    sInsert = sInsert + temp;
                }
                break;
        }

        // An insertion cut to nothing still reaches this call, as an empty string.
        try {
            super.insertString(offset, sInsert, attributes);
        }
        catch (BadLocationException e) {
        }
    }
}
