/*
 * Non-modal progress box without window decorations, showing a title and a label with percent and
 * kilobytes. It stays hidden for sizes below 5,000,000 bytes. The download and copy threads each
 * create one and feed it running byte counts through updateMessage(int). They close it with
 * dispose.
 */
package webmanager.gui.main;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.text.MessageFormat;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

import webmanager.common.inter.ResourceManager;

/*
 *  下载日志或另存日志文件到本地的过程显示框
 */
public class CollectMessageDialog extends JDialog {
	/*
	 *  设置进度条显示界面的最低条件（文件下载时的文件字节大小）
	 */
	public static final int DIALOG_SHOW_CONDITION = 5000000;

	// 文件大小
	private int contentLength;

	// 国际化
	private ResourceManager _resMgr;

	// 标题名
	private String title;

	// 当前进度显示
	private JLabel jLabelLoadWindow = new JLabel("Loading...");

	/*
	 *  构造函数
	 */
	public CollectMessageDialog(int contentLength,ResourceManager resMgr,String title,Frame frame){
		// Non-modal, so the worker threads keep running while the box is shown.
		super(frame, false);
		this.contentLength = contentLength;
		this._resMgr = resMgr;
		this.title = title;
		initDialog();
	}

	/*
	 *  显示框初始化
	 */
	public void initDialog() {
		// 初始化弹出窗口的标题样式 
		JLabel jLabelTitle = new JLabel(_resMgr.getNoVerString(title));
		jLabelTitle.setFont(new Font("SansSerif", Font.BOLD, 20));
		jLabelTitle.setForeground(Color.BLACK);
		JPanel jPanelLoadWindow = new JPanel(new BorderLayout());
		Border border1 = (Border) BorderFactory.createEmptyBorder(0, 45, 0,
				60);
		jPanelLoadWindow.setBorder(border1);
		jPanelLoadWindow.add(jLabelTitle, BorderLayout.CENTER);

		JPanel jPanelLow = new JPanel(new BorderLayout());
		Border border2 = (Border) BorderFactory.createEmptyBorder(3, 3, 3, 3);
		jPanelLow.setBorder(border2);
		JPanel jPanelL = new JPanel(new BorderLayout());
		jPanelL
				.setBorder((Border) BorderFactory.createLoweredBevelBorder());
		jLabelLoadWindow.setFont(new Font("SansSerif", Font.PLAIN, 12));
		jPanelL.add(jLabelLoadWindow);
		jPanelLow.add(jPanelL);

		Container container = getContentPane();
		JPanel jPanelAll = new JPanel(new BorderLayout());
		Border brackline = (Border) BorderFactory.createLineBorder(
				Color.BLACK, 1);
		Border raisedbevel = BorderFactory.createRaisedBevelBorder();
		Border loweredbevel = BorderFactory.createLoweredBevelBorder();
		Border compound = BorderFactory.createCompoundBorder(raisedbevel,
				loweredbevel);
		compound = BorderFactory.createCompoundBorder(brackline, compound);
		jPanelAll.setBorder(compound);
		jPanelAll.add(jPanelLoadWindow, BorderLayout.CENTER);
		jPanelAll.add(jPanelLow, BorderLayout.SOUTH);
		container.add(jPanelAll);
		this.setUndecorated(true);
		this.pack();
		// A null reference centers the box on the screen.
		this.setLocationRelativeTo(null);
	}
	
	public void setVisible(boolean b) {
		// For example, a length of 4,000,000 keeps the box hidden even when setVisible(true) is
		// called.
		if(getContentLength() >= DIALOG_SHOW_CONDITION) {
			super.setVisible(b);
		}else{
			super.setVisible(false);
		}
	}

	public void updateMessage(String msg) {
		jLabelLoadWindow.setText(msg);
		jLabelLoadWindow.repaint();
	}
	
	public void updateMessage(int complete) {
				// 计算百分比
				NumberFormat numberFormat = NumberFormat.getInstance();
				numberFormat.setMaximumFractionDigits(2);
				numberFormat.setMinimumFractionDigits(2);
				// For example, 2,500,000 of 5,000,000 bytes gives "50.00", with two decimals
				// always shown.
				String result = numberFormat.format((float) complete / (float) contentLength
						* 100);

				// 格式化显示内容
				String pattern = _resMgr.getNoVerString("LogReceived");
				// The arguments are the percentage, the kilobytes received and the total
				// kilobytes; the integer division rounds down, so 5,000,000 bytes is shown as
				// 4882.
				String[] msgArgs = { result, String.valueOf(complete / 1024),
						String.valueOf(contentLength / 1024) };
				// The pattern comes from the resource manager, so each language can place the
				// three values in its own order.
				String msg = MessageFormat.format(pattern, (Object[]) msgArgs);
				updateMessage(msg);
	}
	
	/*
	 *  返回文件大小
	 *  @return 文件大小
	 */
	public int getContentLength(){
		return contentLength;	
	}

}
