/*
 * Singly linked node pairing one JMenuBar with the next node; the two-argument constructor puts a
 * node ahead of an existing chain, and a null next ends it.
 */
package jaldenix.action;

import javax.swing.JMenuBar;

/*
 * 链表结构节点，用于记录多个MenuBar
 */
public class MenuBarNode {
	private JMenuBar menuBar = null;
	private MenuBarNode nextNode = null;
	
	public MenuBarNode(JMenuBar menu){
		this.menuBar = menu;
	}
	
	public MenuBarNode(JMenuBar menu,MenuBarNode next){
		this(menu);
		this.nextNode = next;
	}
	
	public JMenuBar getMenuBar() {
		return menuBar;
	}

	public void setMenuBar(JMenuBar menuBar) {
		this.menuBar = menuBar;
	}

	public MenuBarNode getNextNode() {
		return nextNode;
	}

	public void setNextNode(MenuBarNode nextNode) {
		this.nextNode = nextNode;
	}
	
}
