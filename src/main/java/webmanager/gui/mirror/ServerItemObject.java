package webmanager.gui.mirror;

import javax.swing.JLabel;

/**
 * This class initialize a server component
 */
class ServerItemObject extends JLabel
{
  ///////////////////////////////////////
  //static members
  ///////////////////////////////////////
  public static final int TYPE_NORMAL = 0;
	public static final int TYPE_BOLD = 1;
	public static final int TYPE_GRAY = 2;

	/**
	 * server name
	 */
	private String _svrName;
	
	/**
	 * server name's type : TYPE_NORMAL, TYPE_BOLD, TYPE_GRAY
	 */
	private int _type;

  /**
   * @param name
   * @param type
   */
  public ServerItemObject( String name, int type )
  {
    // The label text and toString both show the plain name.
    super( name );
    _svrName = name;
    // The type is not validated; the renderer treats unknown values as TYPE_NORMAL.
    _type = type;
  }

  /**
   * @see java.lang.Object#toString()
   */
  public String toString()
  {
    return _svrName;
  }
  
  /**
   * @return server's name type
   */
  public int getType()
  {
  	return _type;
  }
}
