/*
 * Downloads a log archive from a URL into a temporary file while the user picks where to save it,
 * then copies the temporary file to that place. The constructor starts a download thread and a
 * file-chooser thread together. The download thread reports progress through tempSaveStatus. After
 * the dialog is approved, the chooser thread polls that status every 500 ms and starts a copy
 * thread on success. Each thread registers with the main window as an interrupt listener and stops
 * by checking its own flag. The temporary file is deleted by the chooser thread once the download
 * has ended, by the download thread if the user has already cancelled, or by the copy thread when
 * it finishes.
 */
package webmanager.gui.main;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

import webmanager.common.inter.ResourceManager;
import webmanager.gui.util.WMOptionPane;

/*
 *  选择log保存文件并复制文件内容的类
 *
 */
public class CollectLogSaveOption{
	/**
	 * Shared by all instances: the last target path, set in the copy thread's finally block even
	 * when the copy fails, so the next chooser opens in that path's parent folder.
	 */
	public static String userChoosePath = null;

	// linux版本导出后的默认文件名
	final String FILE_NAME_LINUX = "log.tar.gz";

	// windows版本导出后的默认文件名
	final String FILE_NAME_WINDOWS = "log.cab";

	// linux版本导出后的后缀名
	final String FILE_END_LINUX = ".tar.gz";

	// windows版本导出后的后缀名
	final String FILE_END_WINDOWS = ".cab";

	/**
	 * Download states 0 to 4, each the previous plus one, written by the download thread and read
	 * by the polling loop in showFileChooser.
	 */
	final int TEMP_SAVE_STATUS_SUCCESS = 0;

	final int TEMP_SAVE_STATUS_SAVING = TEMP_SAVE_STATUS_SUCCESS + 1;

	final int TEMP_SAVE_STATUS_ERROR = TEMP_SAVE_STATUS_SAVING + 1;

	/**
	 * Set when the number of bytes written differs from the Content-Length the server reported.
	 */
	final int TEMP_SAVE_STATUS_PART = TEMP_SAVE_STATUS_ERROR + 1;

	final int TEMP_SAVE_STATUS_INTERRUPT = TEMP_SAVE_STATUS_PART + 1;

	/**
	 * -1 means the download thread has not started yet; the polling loop treats it like any
	 * unknown state and keeps waiting. Volatile, so the polling loop sees each change.
	 */
	private volatile int tempSaveStatus = -1;

	// 等待下载状态时每次休眠的时间
	final int THREAD_SLEEP_TIME = 500;

	// 浏览器主类实例
	private WMClientApplet _mainWin;

	private String url;

	private ResourceManager _resMgr = null;

	// 国际化处理实例
	private ResourceManager logSaveResMgr = null;

	// 从服务器下载的文件放到temp目录下的临时文件
	private File downLoadTempFile = null;

	// 文件导出后的文件名
	private String logFileName = null;

	/**
	 * Button chosen in the save dialog, -1 while it is still open; forced to CANCEL_OPTION on
	 * every path that gives up, so the download thread knows to delete its temporary file.
	 */
	private int user_option = -1;

	// 文件下载线程中是否有中断操作
	private boolean hasDownloadInterrupt = false;

	// 复制文档线程中是否有中断操作
	private boolean hasCopyInterrupt = false;

	// 显示文件选择器线程中是否有中断操作
	private boolean hasChooseInterrupt = false;

	// 下载日志或另存日志文件到本地的过程显示框
	CollectMessageDialog processDialog;

	private Thread fileChooserThread;

	private Thread downloadThread;

	/**
	 * Created only when the download succeeds after the user approved a target.
	 */
	private Thread fileSaveThread;

	/*
	 *  构造方法
	 */
	public CollectLogSaveOption(WMClientApplet mainWin, ResourceManager resMgr,
			String url) {
		this._mainWin = mainWin;
		this._resMgr = resMgr;
		this.url = url;
		this.logSaveResMgr = new ResourceManager(this);
		// Both threads start at once, so the download runs while the save dialog is open.
		initThread();
		startThread();
	}

	public void initThread() {
		this.downloadThread = new Thread(new LogDownloadThread(this.url));
		this.fileChooserThread = new Thread(new FileChooserShowThread());
	}

	public void startThread() {
		this.downloadThread.start();
		this.fileChooserThread.start();
	}

	/*
	 * 弹出选择文件窗口显示线程
	 */
	class FileChooserShowThread implements Runnable, ThreadInterruptListener {
		public void run() {

			// Registering lets the main window call interrupt(); the finally block unregisters on
			// every exit, including the error path.
			_mainWin.addInterruptObject(this);
			try {
				showFileChooser();
			} catch (LogCollectException e) {
				WMOptionPane.showErrorDialog(_mainWin.getTopFrame(), 
						314,e.getDetailMesg(), false);
				return;
			} finally {
				_mainWin.removeInterruptObject(this);
			}
		}

		/**
		 * Only sets the flag; it is checked after the save dialog closes, not while it is shown.
		 */
		public void interrupt() {
			CollectLogSaveOption.this.hasChooseInterrupt = true;
		}

		/*
		 * 弹出文件选择窗口
		 */
		public void showFileChooser() throws LogCollectException {
			//设置默认文件名（版本号2表示windows）
			String defaultName = 2 == _mainWin.getVersion() ? FILE_NAME_WINDOWS
					: FILE_NAME_LINUX;
			// The download thread may already have replaced logFileName with the server's file
			// name; otherwise the default for the platform is used, where version 2 means Windows.
			if(logFileName == null){
				logFileName = defaultName;
			}
			File zipFile = new File(logFileName);
			JFileChooser fileChooser = null;
			//如果是第一次设置默认文件
			if(null == userChoosePath){
				fileChooser = new JFileChooser();          
			}else{
				//获取用户选择文件的父文件夹
				File firstChooseFile = new File(userChoosePath).getParentFile();
				//父文件夹不存在时先创建
				if(!firstChooseFile.exists()){
					// The folder of the last save may have been removed since, so it is recreated
					// before the chooser opens it.
					firstChooseFile.mkdirs();
				}
				fileChooser = new JFileChooser(firstChooseFile);          
			}

			fileChooser.addChoosableFileFilter(new LogFileFilter());
			//设置默认显示的文件名
			fileChooser.setSelectedFile(zipFile);       
			//文件选择窗口退出时，获取点击的按钮
			user_option = fileChooser.showSaveDialog(_mainWin.getTopFrame());

			// While the download thread is still alive, the temporary file is left for that
			// thread; it deletes the file itself if the user has cancelled.
			if(hasChooseInterrupt){
				System.out.println("LogCollect fail from CollectProgressDialog Choose file#interrupt");
				if(null != downLoadTempFile){
					if(!downloadThread.isAlive()){
						downLoadTempFile.delete();
					}
				}
				return;
			}
			if (JFileChooser.APPROVE_OPTION == user_option) {
				//获取选择的文件的绝对路径
				String path = fileChooser.getSelectedFile().getAbsolutePath();
				//设置文件后缀名
				String fileEnd = 2 == _mainWin.getVersion() ? FILE_END_WINDOWS
						: FILE_END_LINUX;
				//用户选的文件没有后缀名时增加后缀名
				if (!fileChooser.getSelectedFile().getName().endsWith(fileEnd)) {
					// For example, "mylogs" on Linux becomes "mylogs.tar.gz"; a name that already
					// ends with the suffix is kept.
					path += fileEnd;
				}
				File newFile = new File(path);
				//判断同名文件存在
				if (newFile.exists()) {
					//弹出覆盖内容确认对话框
					int optionNum = WMOptionPane.showConfirmDialog(_mainWin.getTopFrame(),
							logSaveResMgr.getNoVerString("error.file.exist"), false);
					// Any answer other than 0 counts as refusing to overwrite and ends the whole
					// save.
					if(0 != optionNum) {
						user_option = JFileChooser.CANCEL_OPTION;
						if(null != downLoadTempFile){
							if(!downloadThread.isAlive()){
								downLoadTempFile.delete();
							}
						}
						return;
					}
				}
				//等待下载任务结束，成功后才进行保存任务
				while(true){
					try {
						Thread.sleep(THREAD_SLEEP_TIME);
					} catch (InterruptedException e) {
						return;
					}
					//如果临时文件创建成功并存在，则另存为
					switch(tempSaveStatus)
					{
					// The copy runs on its own thread with the file size for progress, and
					// returning ends the chooser thread.
					case TEMP_SAVE_STATUS_SUCCESS:
						fileSaveThread = new Thread(new LogSaveThread(downLoadTempFile.getAbsolutePath(),newFile.getAbsolutePath(), (int)downLoadTempFile.length()));
						fileSaveThread.start();
						return;
					case TEMP_SAVE_STATUS_SAVING:
						// processDialog is null until the download thread creates it, and it only
						// appears for large downloads.
						if(null != processDialog && !processDialog.isVisible()){
							processDialog.setVisible(true);
						}
						break;
					case TEMP_SAVE_STATUS_ERROR:
						if(null != downLoadTempFile){
							if(!downloadThread.isAlive()){
								downLoadTempFile.delete();
							}
						}
						// Caught in run(), which shows the message in an error dialog.
						throw new LogCollectException("SaveTempFail");
					case TEMP_SAVE_STATUS_PART:
						if(null != downLoadTempFile){
							if(!downloadThread.isAlive()){
								downLoadTempFile.delete();
							}
						}
						throw new LogCollectException("SaveFilePartError");
					// On INTERRUPT the state never changes again, so the loop ends once the download
					// thread has ended and the temp file is deleted.
					case TEMP_SAVE_STATUS_INTERRUPT:
						if(null != downLoadTempFile){
							if(!downloadThread.isAlive()){
								downLoadTempFile.delete();
								return;
							}
						}
						break;
					// Covers -1, the state before the download thread has set SAVING; the loop
					// keeps waiting.
					default:break;
					}
				}
			} 
			// Reached when the dialog was closed without approval.
			user_option = JFileChooser.CANCEL_OPTION;
			if(null != downLoadTempFile){
				if(!downloadThread.isAlive()){
					downLoadTempFile.delete();
				}
			}
		}
	}

	/*
	 *  创建日志下载线程
	 */
	class LogDownloadThread implements Runnable, ThreadInterruptListener {
		private String url = null;

		public LogDownloadThread(String url) {
			this.url=url;
		}

		public void run() {
			_mainWin.addInterruptObject(this);
			// 从服务器上下载临时日志文件
			downLoadTempFile = downloadFileToTemp(url);
			// The user cancelled while this thread was still alive, so the chooser thread left the
			// file for this thread to delete.
			if(user_option == JFileChooser.CANCEL_OPTION && null != downLoadTempFile){
				downLoadTempFile.delete();
			}
			_mainWin.removeInterruptObject(this);
		}

		public void interrupt() {
			CollectLogSaveOption.this.hasDownloadInterrupt = true;
		}

		/*
		 *  获取临时日志文件
		 */
		private File downloadFileToTemp(String url) {
			// Set before connecting, so the polling loop can show the progress dialog during the
			// transfer.
			tempSaveStatus = TEMP_SAVE_STATUS_SAVING;
			// 临时日志文件对象
			File retFile = null;
			DataInputStream in = null;
			DataOutputStream out = null;

			int contentLength = 0;
			try {
				URL tempUrl = new URL(url);
				HttpURLConnection connection = (HttpURLConnection)tempUrl.openConnection();
				in = new DataInputStream(connection.getInputStream());
				// 获取数据总长度
				contentLength = connection.getContentLength();
				// 获取数据文件名
				String tempFileName = connection.getHeaderField("Content-disposition");
				// Without a Content-disposition header the default file name stays.
				String[] tempArray = null == tempFileName ? new String[0] : tempFileName.split("filename=");
				// 校准文件名
				if (tempArray.length > 1) {
					// For example, "attachment; filename=log.cab" splits into "attachment; " and
					// "log.cab". The name only reaches the chooser if it is set before the chooser
					// reads logFileName.
					logFileName = tempArray[1];
				}		
				// 建立临时文件
				// Kept in the field at once, so the polling loop finds it when it sees the state.
				downLoadTempFile = retFile = File.createTempFile("webmgr_", ".temp");
				out = new DataOutputStream(new FileOutputStream(retFile));
				int length = 4096;
				byte[] buffer = new byte[length];
				int count = 0;
				// 文件读入数据的累计值
				int countSum = 0;
				// 初始化过程显示框
				processDialog = new CollectMessageDialog(contentLength, logSaveResMgr,"LogDownload",_mainWin.getTopFrame());
				while( (count = in.read(buffer)) > 0 ){
					out.write(buffer, 0, count);
					countSum += count;
					processDialog.updateMessage(countSum);
					// The interrupt is checked after each chunk of up to 4096 bytes; the partial
					// file is returned, and the finally block still closes the streams.
					if(hasDownloadInterrupt){
						processDialog.dispose();
						tempSaveStatus = TEMP_SAVE_STATUS_INTERRUPT;
						System.out.println("LogCollect fail from CollectLogSaveOption download from server#interrupt");
						return retFile;
					}
				}
			}catch(Exception e) {
				// Any failure, from a bad URL to a read error, ends here; retFile is still null if
				// the temporary file was never created.
				tempSaveStatus = TEMP_SAVE_STATUS_ERROR;
				return retFile;
			}finally{
				if (null != out) {
					try {
						out.close();
					} catch (IOException e) {
					}
				}
				if (null != in) {
					try {
						in.close();
					} catch (IOException e) {
					}
				}
				if (null != processDialog) {
					processDialog.dispose();
				}
			}
			// A length of -1 (server sent no Content-Length) cannot be checked against the file size.
			if (-1 != contentLength && contentLength != retFile.length()) {
				// For example, a Content-Length of 10000 with 8192 bytes written gives PART.
				tempSaveStatus = TEMP_SAVE_STATUS_PART;
			}else{
				tempSaveStatus = TEMP_SAVE_STATUS_SUCCESS;
			}
			return retFile;
		}

	}

	/*
	 *  另存日志文件的线程
	 */
	class LogSaveThread implements Runnable, ThreadInterruptListener {
		// 临时文件存放位置
		private String fileFrom;
		// 目标存放位置
		private String fileTo;
		//文件大小
		private int fileLength;
		public LogSaveThread(String fileFrom,String fileTo,int length) {
			this.fileFrom = fileFrom;
			this.fileTo = fileTo;
			this.fileLength = length;
		}

		public void run() {
			_mainWin.addInterruptObject(this);
			// Replaces the download dialog in the shared field, so the polling loop and this
			// thread use the same field.
			processDialog = new CollectMessageDialog(fileLength, logSaveResMgr,"LogSave",_mainWin.getTopFrame());
			if(!processDialog.isVisible()){
				processDialog.setVisible(true);
			}
			try {
				fileCopy(fileFrom, fileTo, fileLength);
			} catch (LogCollectException e) {
				WMOptionPane.showErrorDialog(_mainWin.getTopFrame(), 314,e.getDetailMesg(), false);
				return;
			}
			finally{
				processDialog.dispose();
				// Runs on every exit, so the path is remembered and the temporary file is removed
				// even after a failed copy.
				userChoosePath = fileTo;
				if(null != downLoadTempFile){
					downLoadTempFile.delete();
				}
				_mainWin.removeInterruptObject(this);
			}
		}

		public void interrupt() {
			CollectLogSaveOption.this.hasCopyInterrupt = true;
		}

		/*
		 * 从临时日志文件拷贝到选择的文件路径
		 */
		private String fileCopy(String fFrom, String fTo,int fileLength)
		throws LogCollectException {
			InputStream is = null;
			OutputStream os = null;
			String ret = null;
			try {
				is = new FileInputStream(fFrom);
				os = new FileOutputStream(fTo);
			} catch (IOException e) {
				// Only one of the two streams may have opened, so each is closed separately before
				// the failure is reported.
				try{
					if(is != null){
						is.close();
					}
				}catch(IOException e_is){
				}
				try{
					if(os != null){
						os.close();
					}
				}catch(IOException e_os){
				}

				throw new LogCollectException("SaveChooseFail");
			}

			int count = 0;
			int countSum = 0;
			byte[] b = new byte[4096];

			try {
				while ((count = is.read(b)) != -1) {
					os.write(b, 0, count);
					countSum += count;
					processDialog.updateMessage(countSum);
					// An interrupt leaves a partly written target file; the finally block still
					// closes both streams.
					if(hasCopyInterrupt){
						processDialog.dispose();
						System.out.println("LogCollect fail from CollectProgressDialog copy file#interrupt");
						return ret;
					}
				}

			} catch (IOException e) {
				System.out.println("CLPFile filecopy catch IOException:" + e);
				ret = e.getLocalizedMessage();
				throw new LogCollectException("SaveChooseFail");
			} finally {
				try {
					is.close();
				} catch (IOException e) {
				}
				try {
					os.close();
				} catch (IOException e) {
				}
			}
			return ret;
		}
	}

	/*
	 * 文件选择过滤器
	 */
	class LogFileFilter extends FileFilter {
		//选择窗口文件筛选类型的描述
		String description_linux = logSaveResMgr.getNoVerString("FileDescription.linux");
		String description_windows = logSaveResMgr.getNoVerString("FileDescription.windows");

		String description;
		//文件筛选类型的后缀名
		String fileSuffix;

		LogFileFilter() {
			// Version 2 selects the Windows description and ".cab"; every other version selects
			// the Linux ".tar.gz".
			description = (2 == _mainWin.getVersion())?
					description_windows:description_linux;
			fileSuffix = (2 == _mainWin.getVersion())?
					FILE_END_WINDOWS:FILE_END_LINUX;
		}

		public boolean accept(File file) {
			// Directories must pass the filter so the user can navigate into them.
			if (file.isDirectory()) {
				return true;
			}
			String filename = file.getName();
			return filename.endsWith(fileSuffix);
		}

		public String getDescription() {
			return description;
		}
	}

	/*
	 * 日志另存过程中捕获的异常信息
	 */
	class LogCollectException extends Exception {

		String[] detailMesg;

		public LogCollectException(String i18nStr) {
			// The key is translated when the exception is built, and it is wrapped in a
			// one-element array as the error dialog takes.
			detailMesg = new String[] { logSaveResMgr.getNoVerString(i18nStr)};
		}

		public String[] getDetailMesg() {
			return detailMesg;
		}

	}
}
