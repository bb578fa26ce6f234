/*
 * Button that draws a plain dark gray line border in place of the look-and-feel default border.
 */
package webmanager.gui.main;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JButton;

/**
 * 濃い灰色の枠線を持つボタンコンポーネント
 */
class TitleButton extends JButton {
	
	public TitleButton(){
		setBorder(BorderFactory.createLineBorder(Color.DARK_GRAY));
	}

}
