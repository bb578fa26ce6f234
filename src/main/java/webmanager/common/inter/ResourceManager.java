/*
 * Loads the property bundle that belongs to a caller and looks up its message strings and images.
 * The locale is chosen per thread group, and the bundle name comes from a given string or the
 * caller's class. Lookups try the plain key first, then a key with a platform suffix, and finally
 * return the key itself.
 */
package webmanager.common.inter;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

import webmanager.gui.main.WMClientApplet;

/**
 * WebManager resource.
 */
public class ResourceManager {

    private static final String POST_SUFFIX = ".properties";

    private static final String RESOURCE_PREFIX = "webmanager.resources";

    private static final String IMG_PREFIX = "/webmanager/gui/img/";

    /**
     * Static, so every instance shares it, and each construction overwrites it for all instances.
     */
    private static Locale _locale = null;

    private String _fileName = null;

    private PropertyResourceBundle _res = null;

    public ResourceManager( Object obj ) {
        // The applet's locale is looked up by the current thread group's hash code as a decimal
        // string; a null result falls back to the JVM default locale.
        int intThdGrpCode = Thread.currentThread().getThreadGroup().hashCode();
        setLocaleValue( WMClientApplet.getLocale( String.valueOf( intThdGrpCode ) ) );
        if ( _locale == null ) {
            setLocaleValue( Locale.getDefault() );
        }

        setResourceBundle( obj );
    }

    private static void setLocaleValue( Locale locale ) {
        _locale = locale;
    }

    /**
     * load the PropertyResourceBundle.
     * 
     * @param obj
     */
    private void setResourceBundle( Object obj ) {

        if ( obj == null ) {
            throw new IllegalArgumentException( "Invalid parameters: null obj" );
        }

        if ( obj instanceof String ) {
            _fileName = ( String ) obj;
        } else {
            // A class such as webmanager.gui.main.Foo gives the name
            // "webmanager.resources.gui.main.Foo", because exactly "webmanager".length() leading
            // characters are dropped whatever the name starts with.
            String name = obj.getClass().getName();
            int n = "webmanager".length();
            _fileName = RESOURCE_PREFIX + name.substring( n, name.length() );
        }

        try {
            // If no bundle exists for the chosen locale, English is tried; if that also fails,
            // only a message is printed and _res keeps its previous value.
            _res = ( PropertyResourceBundle ) ResourceBundle.getBundle( _fileName, _locale );
        } catch ( MissingResourceException e ) {
            try {
                _res = ( PropertyResourceBundle ) ResourceBundle.getBundle( _fileName, Locale.ENGLISH );
            } catch ( MissingResourceException ev ) {
                System.out.println( "The resource file " + _fileName + " is not found!" );
            }
        }
    }

    /**
     * @param key
     * @return message String.
     */
    public String getNoVerString( String key ) {

        if ( key == null ) {
            throw new IllegalArgumentException( "Invalid parameters: null key!" );
        }

        // ResourceBundle.getString throws MissingResourceException for an absent key, and
        // getString relies on this to move on to suffixed keys.
        return _res.getString( key );
    }

    /**
     * @param key
     * @param mainWin
     * @return message String.
     */
    public String getVerString( String key, WMClientApplet mainWin ) {

        if ( key == null ) {
            throw new IllegalArgumentException( "Invalid parameters: null key!" );
        }

        if ( mainWin == null ) {
            throw new IllegalArgumentException( "Invalid parameters: null mainWin!" );
        }

        // Version 2 reads only "key.windows". Other versions try "key.solaris" on Solaris,
        // ignoring any exception, and then read "key.linux".
        if ( mainWin.getVersion() == 2 ) {
            return _res.getString( key + ".windows" );
        } else {
            if ( mainWin.isSolaris() ) {
                try {
                    return _res.getString( key + ".solaris" );
                } catch ( Exception e ) {
                }
            }
            return _res.getString( key + ".linux" );
        }
    }

    /**
     * get the noversion string with the given parameters.
     * 
     * @param id
     * @param args
     * @return formatted version string.
     */
    public String getNoVerString( String id, String[] args ) {

        if ( args != null ) {
            String pattern = getNoVerString( id );
            // MessageFormat fills {0}, {1} and so on from args, so the pattern "File {0} not
            // found" with {"a.txt"} gives "File a.txt not found".
            return MessageFormat.format( pattern, ( Object[] ) args );
        } else {
            return getNoVerString( id );
        }
    }

    /**
     * get the string(noVer or verStr) in the resource file(properites file).
     * 
     * @param key
     * @param mainWin
     * @return message string.
     */
    public String getString( String key, WMClientApplet mainWin ) {

        if ( key == null ) {
            throw new IllegalArgumentException( "Invalid parameters: null key!" );
        }

        if ( mainWin == null ) {
            throw new IllegalArgumentException( "Invalid parameters: null mainWin!" );
        }

        // A key found in neither form returns the key itself, so the caller shows raw text instead
        // of getting an exception.
        try {
            return getNoVerString( key );
        } catch ( Exception noverException ) {
            try {
                return getVerString( key, mainWin );
            } catch ( Exception verException ) {
                return key;
            }
        }
    }

    /**
     * @param name
     * @return ImageIcon loaded from the image folder.
     */
    public static ImageIcon getImageIcon( String name ) {
        if ( name == null ) {
            throw new IllegalArgumentException( "Invalid parameters: null file name!" );
        }
        // The name resolves on the classpath under IMG_PREFIX, so "ok.gif" loads
        // "/webmanager/gui/img/ok.gif".
        return new ImageIcon( ResourceManager.class.getResource( IMG_PREFIX + name ) );
    }
}
