package webmanager.gui.main;

/**
 * ボタンなどの状態を禁止状態または許可状態に設定するインターフェイス
 *
 */
public interface DisabledListener {
	/**
	 * 画面上のボタンを押せない状態にする.
	 */
	public void setAllDisabled();

	/**
	 * 画面上のボタンを押せる状態にする.
	 */
	public void setAllEnabled();
}
