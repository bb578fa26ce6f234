/*
 * Toggle button whose only customization is a thin dark gray line border.
 */
package webmanager.gui.main;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JToggleButton;

/**
 * ポップアップメニューを呼び出すためのトグルボタン。
 */
class PopMenuButton
	extends JToggleButton {

	/**
	 * コンストラクタ。
	 */
	public PopMenuButton() {

		setBorder(BorderFactory.createLineBorder(Color.DARK_GRAY));
	}
}
