/*
 * Renders each server entry of a list by reusing one opaque label for every cell: the text comes
 * from the value's toString, the font and colour from the ServerItemObject type, and the
 * background from the list's selection state.
 */
package webmanager.gui.mirror;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * This class initialize a server component
 */
class ServerItemRender extends JLabel implements ListCellRenderer
{
  ///////////////////////////////////////
  //static members
  ///////////////////////////////////////
	private static final Font BOLD_FONT = new Font("Dialog", Font.BOLD, 12);
	private static final Font NORMAL_FONT = new Font("Dialog", Font.PLAIN, 12);

	/**
	 * Default constructor
	 */
	public ServerItemRender()
	{
		super();
		// A JLabel is transparent by default, so without this the background set for selected and
		// unselected rows would never be painted.
		setOpaque( true );
	}
	

  /**
   * @see javax.swing.ListCellRenderer#getListCellRendererComponent(javax.swing.JList, java.lang.Object, int, boolean, boolean)
   */
  public Component getListCellRendererComponent( JList list,
                                                 Object value,
                                                 int index,
                                                 boolean isSelected,
                                                 boolean cellHasFocus )
  {
    //Cannot update because value is null
    if( value == null )
    {
      // Only the text is cleared; the font, colour and background from the previously rendered
      // cell stay in place.
      setText(null);
      return this;
    }
    
    setText( value.toString() );
    
		// Any non-null value must be a ServerItemObject, or this cast throws ClassCastException.
		int type = ((ServerItemObject)value).getType();
    switch( type )
    {
    	case ServerItemObject.TYPE_BOLD:
    		setBold();
    		break;
    	case ServerItemObject.TYPE_GRAY:
    		setGray();
    		break;
    	// Unknown types, such as 5, fall through to the normal case and render in plain black.
    	default:
	    case ServerItemObject.TYPE_NORMAL:
	    	setNormal();
	    	break;
    }
    
    if ( isSelected )
    {
      setBackground( list.getSelectionBackground() );
    }
    else
    {
      setBackground( list.getBackground() );
    }

    return this;
  }
  
  /**
   * set as Bold
   */
  private void setBold()
  {
    this.setFont( BOLD_FONT );
    this.setForeground( Color.BLACK );
  }
  
  /**
   * set as Gray
   */
  private void setGray()
  {
    this.setFont( NORMAL_FONT );
    this.setForeground( Color.GRAY );
  }
  
  /**
   * set as Normal
   */
  private void setNormal()
  {
    this.setFont( NORMAL_FONT );
    this.setForeground( Color.BLACK );
  }
  

  /* (non Javadoc)
	 * @see javax.swing.JComponent#getToolTipText(java.awt.event.MouseEvent)
	 */
	public String getToolTipText( MouseEvent e )
	{
		// Returns the text of whichever cell was rendered last, since this same label instance is
		// returned for every cell.
		return getText();
	}
}
