/*
 * Hosts two sub-applets, a WMClientApplet management view and a clptrek_2 builder, and swaps the
 * menu bar, toolbar and content pane between them according to the current mode. init checks
 * file-access permission and then runs initCommon. initCommon sets the root URL, starts the
 * management applet and, in operate mode, runs the builder's init on a background thread; after
 * that, init builds the components and registers a listener. changeMode moves among the four mode
 * constants, doing permission switches, and hands builder entry to changeToBldMode, which finishes
 * the builder setup according to how far initialization has got. The flags isBldInitStarted,
 * bldInitFinshed and isBldInitialize, together with lockObject, coordinate that work across
 * threads, and destroy tears everything down once, guarded by needDestroy.
 */
package jaldenix.gui.main;

import clptrek.HttpInterruptException;
import clptrek.clptrek_2;

import jaldenix.action.ActionManager;
import jaldenix.action.MenuManager;
import jaldenix.action.ToolManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.SystemColor;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

import webmanager.common.http.HttpException;
import webmanager.common.polling.PollingManager;
import webmanager.gui.main.AlertTimeInfoCollector;
import webmanager.gui.main.AlertTimeInfoDialog;
import webmanager.gui.main.WMClientApplet;
import webmanager.gui.mirror.MirrorHelperDialog;
import webmanager.gui.util.CLPGuiUtil;

/**
 *
 * <p>Title: WebClusterManager</p>
 * <p>Description: メインApplet。 Clusterbuilderの表示とWebClusterManagerの表示を管理する。</p>
 */
public class MainApplet extends JApplet {

    /** 操作モード */
    public static final int OPERATE_MODE = 1;
    /** 参照モード */
    public static final int REFERENCE_MODE = 2;
    /** 構築モード */
    public static final int BUILDER_MODE = 3;
    /** 診断モード */
    public static final int SIMULATE_MODE = 4;

    /** オンラインオープン（モード変更） */
    public static final int ONLINE_OPEN = 1;
    /** 構成定義ウィザードを起動（モード変更） */
    public static final int START_WIZARD = 2;
    /** 構成定義を編集（モード変更） */
    public static final int IMPORT_CONFIG = 3;

    /** JavaWebStartモード：true */
    private static final String JWS_MODE = "1";
    /**
     * Name of the applet parameter compared with JWS_MODE; an absent parameter or any value other
     * than "1" leaves isJwsMode false.
     */
    private static final String JWS_MODE_KEY = "isJwsMode";

    /**
     * Set only in init and read only through getJwsMode.
     */
    private boolean isJwsMode = false;

    //背景色
    private static final String PARAM_BACK_COLOR = "back_color";
    //背景画像
    private static final String PARAM_BACK_IMAGE = "back_image";

    // 通信等に必要なRootURL
    private URL rootUrl = null;

    // WebClusterManager
    private WMClientApplet clsmgrApplet = null;
    // Clusterbuilder
    private clptrek.clptrek_2 builderApplet = null;
    // ActionManager
    private ActionManager actionManager = null;
    // Menumanager
    private MenuManager menuManager = null;
    // Toolmanager
    private ToolManager toolManager = null;
    // Contentpane
    private ContentPane contentPane = null;

    //構築モードの初期化が終了したかの判断
    private Boolean bldInitFinshed = new Boolean(false);
    /**
     * Monitor on which changeToBldMode's waiting thread and waitBuilderInitFinished block until
     * bldInitFinshed is true; it is notified by the start-up builder thread created in initCommon.
     */
    private Object lockObject = new Object();

    // Clusterbuilderの画面部分が初期化したことがあるか
    private boolean isBldInitialize = false;
    // Clusterbuilderの初期化が開始したか
    private boolean isBldInitStarted = false;

    // AppletMode
    private int currentMode = -1;

    //Custom(Wizard&Edit)
    private int chgType = ONLINE_OPEN;

    /**
     * Non-null only after getBackImage built an icon from the back_image parameter;
     * isNeedMainTransparency reports exactly this, and that turns on content-pane transparency and
     * the layered background label.
     */
    private ImageIcon backImage = null;

    /**
     * Created only when initCommon starts in operate mode; destroy suspends it if it is still
     * alive.
     */
    Thread bldInitThread = null;

    /** destroyメソッドの実行要否 */
    private boolean needDestroy = false;

    /**
     * JWSモードの場合、ウィンドウサイズ可変の機能を追加する。<br>
     * Appletの実行権限がない場合（SecurityExceptionが発生した場合）は初期化を行わずに終了する。
     */
    public void init() {

        // JWSモード判断
        if (JWS_MODE.equals(getParameter(JWS_MODE_KEY))) {
            // JWSモードのみの処理

            // JWSモードとして記録する
            this.isJwsMode = true;

            // JWSモードの場合、ウィンドウの振る舞いを設定する
            Frame f = getTopFrame();
            // getTopFrame walks up the parent chain to the nearest Frame; in JWS mode the applet
            // sits inside one, and the window is made resizable with the code base URL in its
            // title.
            f.setResizable(true);
            String url = getCodeBase().toString();
            f.setTitle("Cluster Manager ("+url+")");
            // Closing the window runs destroy before System.exit(0), so both sub-applets and the
            // action manager are shut down before the JVM ends.
            f.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    destroy();
                    System.exit(0);
                }
            });
        }

        // applet実行権限チェック
        try {
            // No file is created and the result of exists() is ignored; only the security check it
            // triggers matters here.
            File file = new File("test.txt");
            //Applet実行権限チェック　なければ例外出る
            file.exists();
        } catch (SecurityException e) {
            // 権限なければ例外が出るので、何もせずreturn
            // 初期化が未完了なので、needDestroyはfalseのまま
            return;
        }

        // On failure no components or listeners are installed and needDestroy stays false, so a
        // later destroy does nothing; setBackImage still runs below.
        if(!initCommon()) {
            // 初期化に失敗した場合、これ以降の処理は行わない
        } else {
            initComponent();
            initListener();
            needDestroy = true;
        }
        // Acts only if getBackImage inside initCommon loaded an image; if setRootURL threw first,
        // backImage is still null and nothing happens.
        setBackImage();
    }

    /**
     * 共通の初期化処理を行う。
     * @return 初期化結果(true:成功 false:失敗)
     */
    private boolean initCommon() {

        // Order matters: the root URL must exist before getBackImage, which builds the image URL
        // from getRootUrl. The management applet must be started before the builder is configured,
        // since the builder reads version, server IP and authorization from it.
        try {
            // Rootドメイン、Rootディレクトリを設定
            setRootURL(getCodeBase(), this);

            // WebClusterManager
            clsmgrApplet = new WMClientApplet();
            //背景色設定
            if (!getBackImage()) {
                // A background colour is applied only when no image was loaded; with an image the
                // management applet is instead told to be transparent.
                clsmgrApplet.setColor(getBackColor());
            }
            clsmgrApplet.setIsNeedTransparency(isNeedMainTransparency());
            clsmgrApplet.setRootURL(rootUrl, clsmgrApplet);
            clsmgrApplet.setMainApplet(this);
            // ActionManager
            actionManager = new ActionManager();
            actionManager.initAction(this);
            clsmgrApplet.init();
            clsmgrApplet.start();
            // If the management applet did not initialize, return before the builder is created,
            // so builderApplet stays null and init skips the UI.
            if (!clsmgrApplet.isInitialized()) {
                return false;
            }

            // Clusterbuilderの初期化
            builderApplet = new clptrek_2();
            // A management-applet version of 2 puts the builder into Windows-server mode; any
            // other value turns it off.
            if (clsmgrApplet.getVersion() == 2) {
                builderApplet.setWindowsServer(true);
            } else {
                builderApplet.setWindowsServer(false);
            }
            builderApplet.setRootURL(rootUrl);
            builderApplet.setConnectedIp(clsmgrApplet.getCurSerIP());
            builderApplet.setConfigAuthorize(clsmgrApplet.getConfigAuthorize());

            //ユーザーの言語設定を取得
            int thdGrpCode = Thread.currentThread().getThreadGroup().hashCode();
            // The locale is looked up by the current thread group's hash code as a string, so the
            // builder gets the same language setting the management applet registered for this
            // thread group.
            Locale clsMgrLocale = WMClientApplet.getLocale(String.valueOf(thdGrpCode));
            //builderAppletにも言語を設定
            builderApplet.setLocale(clsMgrLocale);
            builderApplet.setMainApplet(this);

            // 参照モードか操作モードかを判定する
            if (clsmgrApplet.isReference()) {
                // In reference mode no builder init starts here; isBldInitStarted stays false and
                // the first changeToBldMode performs the whole builder setup.
                currentMode = REFERENCE_MODE;
            } else {
                currentMode = OPERATE_MODE;
                // Set before the thread starts so that changeToBldMode sees initialization under
                // way and waits for it instead of starting a second init.
                isBldInitStarted = true;
                //ClusterBuilderの初期化スレッドを起動
                bldInitThread = new Thread() {
                    public void run() {
                        //割り込み対象登録
                        clsmgrApplet.addInterruptObject(Thread.currentThread());
                        // Registration lets the management applet interrupt this thread; the
                        // resulting HttpInterruptException ends it quietly with bldInitFinshed
                        // left false.
                        try {
                            synchronized (bldInitFinshed) {
                                bldInitFinshed = false;
                                // The load window stays hidden during background start-up;
                                // changeToBldMode shows it only if the user enters the builder
                                // before this init finishes.
                                builderApplet.setLoadWindowShowing(false);
                                builderApplet.init();
                                builderApplet.start();

                                // Waiters in changeToBldMode and waitBuilderInitFinished block on
                                // lockObject until bldInitFinshed is true. The flag is set under
                                // lockObject before notifyAll, so a waiter that checks it under
                                // the same lock does not miss the change.
                                synchronized (lockObject) {
                                    // ClusterBuilderの初期化完了
                                    bldInitFinshed = true;
                                    lockObject.notifyAll();
                                }
                            }
                        }
                        catch (HttpInterruptException e) {
                            //処理なし（InterruptException発生時のスレッド終了）
                        } finally {
                            //割り込み対象削除
                            clsmgrApplet.removeInterruptObject(Thread.currentThread());
                        }
                    }
                };
                // Started only after every builder setter above has run, so init sees the full
                // configuration.
                bldInitThread.start();
            }

            // アクションの可否を設定する。
            actionManager.initializeActionStatus();

            // メニューバーの初期化を行う
            menuManager = new MenuManager(this);
            // Only the management menu bar and toolbar are built now; the builder versions are
            // built later by changeToBldMode.
            menuManager.initClsMgrMenuBar();

            // ツールバーの初期化を行う
            toolManager = new ToolManager(this);
            toolManager.initClsMgrToolBar();

            // アラート表示情報管理クラス取得
            AlertTimeInfoCollector collector = (AlertTimeInfoCollector)
                clsmgrApplet.getClassManager().getInstanceByClass(AlertTimeInfoCollector.class);
            // 監視アラート表示情報更新
            collector.pollingUpdate();

            // Reached only after polling of the alert display information was triggered; init then
            // proceeds to initComponent.
            return true;

        } catch (HttpException e) {
            // HttpException from setRootURL (code 251 on a malformed URL) or from the management
            // calls makes init skip component setup.
            return false;
        }
    }

    /**
     *  コンポーネント初期化メソッド
     */
    private void initComponent() {

        // メニューバーをセットする
        JMenuBar menuBar = menuManager.getCurrentMenuBar();
        // The menu bar comes from menuManager's current bar, which at this point is the management
        // bar built in initCommon.
        this.setJMenuBar(menuBar);

        // コンテントペインの生成
        contentPane = new ContentPane(this);
        // クラスマネージャーのコンテントペインを初期化
        contentPane.initClsMgrComponent();
        // The content pane wrapper is added to the applet, and the builder parts are initialized
        // into it later by changeToBldMode.
        this.add(contentPane);

    }

    /**
     *  リスナ設定メソッド
     */
    private void initListener() {
        // ComponentAdapter
        addComponentListener(new ComponentAdapter() {
            /**
                表示時に新規構成であれば構築方法を選択させ、必要なら構築モードへ切り替える
             */
            public void componentShown(ComponentEvent e) {
                // 新規構成かどうかを判定
                if (clsmgrApplet.getTreePanel().isDummyConfig()) {
                    // 新規構成ファイルなら構築方法の選択ダイアログを表示する
                    ConstructOptionDialog confirmDlg = new ConstructOptionDialog(MainApplet.this);
                    // The option read from the dialog is kept in chgType, and loadConfig later
                    // uses it to choose how the builder loads its configuration.
                    confirmDlg.setVisible(true);
                    chgType = confirmDlg.getSelectOpt();
                    // START_WIZARD and IMPORT_CONFIG enter the builder; ONLINE_OPEN or any other
                    // value stays in the current mode, and chgType keeps that value until
                    // loadConfig resets it.
                    switch (chgType) {
                        case START_WIZARD:
                        case IMPORT_CONFIG:
                        changeMode(BUILDER_MODE);
                        break;
                    default:
                        ;
                    }
                }
            }
        });
    }

    /**
     * 表示部の初期化
     */
    public void start() {
        // contentPane is null when init stopped early, so start then does nothing.
        if (contentPane != null) {
            contentPane.setClsmgrDividerLocation();
        }
    }

    /**
     * 終了処理
     */
    public void destroy() {
        // destroyメソッドの実行要否の確認を行う
        if (!needDestroy) {
            // Returns when init never completed or destroy already ran, so a second call, for
            // example from the window listener and then the browser, is harmless.
            return;
        }

        // ClusterBuilderの初期化スレッドが実行中であれば、スレッドを中断する
        if ((null != this.bldInitThread) && this.bldInitThread.isAlive()) {
            // Pauses the builder start-up thread so it does not keep working on builderApplet
            // while that is destroyed below.
            this.bldInitThread.suspend();
        }
        // ActionManagerの終了処理
        if(null != actionManager){
            actionManager.destory();
        }
        // 各アプレットの終了処理
        if (builderApplet != null) {
            // The builder is destroyed before the management applet, whose fields it was
            // configured from.
            builderApplet.destroy();
        }
        if (clsmgrApplet != null) {
            clsmgrApplet.destroy();
        }

        // JMenubarのクリア
        setJMenuBar(null);
        // コンテントペインの非アクティブ化
        this.remove(contentPane);

        // Relayout and repaint after the menu bar and content pane were removed.
        validate();
        repaint();

        // Reset so any later destroy call returns at once.
        needDestroy = false;
    }

    /**
     * ClusterBulderの編集状態を取得する。
     */
    public boolean isEditConfig() {
        // builderApplet is null when initCommon failed before creating it, and that reads as not
        // editing.
        if (builderApplet != null) {
            return builderApplet.isEditConfig();
        } else {
            return false;
        }
    }

    /**
     * ルートURLの設定を行う
     * 引数：表示するAPPLETのcodeBase、applet
     * 設定値：ルートドメイン + ルートディレクトリ
     */
    public void setRootURL(URL codebase, Object applet) throws HttpException {
        // Cuts the source-file name from the code base. Example: applet MainApplet in package
        // jaldenix.gui.main gives delstr "MainApplet.java", so "x/app/MainApplet.java" (21 chars)
        // becomes "x/app/" after removing 15 chars.
        String strFileUrl = codebase.toString();
        String delstr = applet.getClass().getName();
        String strTemp = strFileUrl;

        // 引数の型がString型の場合はappletのクラス名の取得処理を飛ばす
        // String型以外の場合は"xxx.java"の形で取得される。
        if (applet instanceof String) {
             // With a String argument, delstr stays "java.lang.String" and strTemp keeps the code
             // base string, so the result is the code base unless the given string contains that
             // name.
             strFileUrl = (String) applet;
        } else {
            // Skipping the package length plus one drops the package and its dot:
            // "jaldenix.gui.main.MainApplet" with package length 17 leaves "MainApplet".
            String pack = applet.getClass().getPackage().getName();
            int n = pack.length();
            delstr = delstr.subSequence(n + 1, delstr.length()) + ".java";
        }

        // URLに"xxx.java"が含まれている場合は切り取る
        if (strFileUrl.indexOf(delstr) != -1) {
            // The cut counts from the end of the string, so it removes the right text only when
            // the file name is its suffix.
            int n = strFileUrl.length() - delstr.length();
            strTemp = strFileUrl.substring(0, n);
        }

        // ルートディレクトリをURL形式で格納する
        try {
            this.rootUrl = new URL(strTemp);
        } catch (MalformedURLException e) {
            // initCommon catches this HttpException and reports failure, so init builds no UI.
            throw new HttpException(251);
        }
    }

    /**
     * getBuilderApplet():Clusterbuilderを取得する
     **/
    public clptrek_2 getBuilderApplet() {
        return builderApplet;
    }

    /**
     * getClsmgrApplet():WebClusterManagerを取得する
     **/
    public WMClientApplet getClsmgrApplet() {
        return clsmgrApplet;
    }

    /**
     * ActionManagerを取得する
     **/
    public ActionManager getActionManager() {
        return this.actionManager;
    }

    /**
     * MenuManagerを取得する
     **/
    public MenuManager getMenuManager() {
        return this.menuManager;
    }

    /**
     * ToolManagerを取得する
     **/
    public ToolManager getToolManager() {
        return this.toolManager;
    }

    /**
     * True once builder initialization has begun, either at start-up in operate mode or on the
     * first changeToBldMode.
     */
    public boolean getisBldInitStarted(){
        return this.isBldInitStarted;
    }

    /**
     * changeMode(int): モードを切り替えます。
     * つまり、各メニューを表示したり、各パネルを表示する。
     **/
    public boolean changeMode(int newMode) {
        // Returns false for a value outside the four modes, for the current mode, or when a
        // permission switch is refused; every other path returns true.
        if (!validMode(newMode)) {
            return false;
        }
        if (currentMode == newMode) {
            return false;
        }
        // ClusterBuilderへ変更する場合はダイアログを消す
        if (newMode == BUILDER_MODE) {
            // Modeless management dialogs are hidden before the builder view replaces the
            // management view.
            getClsmgrApplet().getClassManager().setModelessDialogHide();
        }

        // Dispatch is on the old mode; each branch then decides its work from newMode.
        switch (currentMode) {
        case OPERATE_MODE: {
            if (newMode == REFERENCE_MODE) {
                //権限切り替えを行う
                boolean isSwitch = clsmgrApplet.getTreePanel().doPermissionSwitch();
                if (!isSwitch) {
                    return false;
                }
                // Once builder init has started, the new authorization goes to the builder's head
                // object; before that it is set on builderApplet directly, as initCommon does
                // before init.
                if (isBldInitStarted) {
                    builderApplet.getHead().setConfigAuthorize(
                        clsmgrApplet.getConfigAuthorize());
                } else {
                    builderApplet.setConfigAuthorize(clsmgrApplet.getConfigAuthorize());
                }
                actionManager.updateActionStatus();
                clsmgrApplet.setBuilderMode(false);
            } else if (newMode == BUILDER_MODE) {
                // changeToBldMode may finish on another thread, but currentMode becomes
                // BUILDER_MODE immediately after it returns.
                changeToBldMode();
                clsmgrApplet.setBuilderMode(true);
            } else {
                // Operate to simulate only clears the builder flag on the management applet.
                clsmgrApplet.setBuilderMode(false);
            }
            currentMode = newMode;
            break;
        }
        case REFERENCE_MODE: {
            //権限切り替えを行う
            boolean isSwitch = clsmgrApplet.getTreePanel().doPermissionSwitch();
            if (!isSwitch) {
                return false;
            }
            if (isBldInitStarted) {
                builderApplet.getHead().setConfigAuthorize(
                    clsmgrApplet.getConfigAuthorize());
            } else {
                builderApplet.setConfigAuthorize(clsmgrApplet.getConfigAuthorize());
            }
            actionManager.updateActionStatus();
            currentMode = newMode;
            if (newMode == BUILDER_MODE) {
                changeToBldMode();
                clsmgrApplet.setBuilderMode(true);
            } else {
                clsmgrApplet.setBuilderMode(false);
            }
            break;
        }
        case BUILDER_MODE: {
            // Leaving the builder swaps the menu bar and content pane back only after the
            // permission check passes. A refused switch returns false with the builder view
            // still shown and currentMode still BUILDER_MODE.
            if (newMode == REFERENCE_MODE) {
                //権限切り替えを行う
                boolean isSwitch = clsmgrApplet.getTreePanel().doPermissionSwitch();
                if (!isSwitch) {
                    return false;
                }
                if (isBldInitStarted) {
                    builderApplet.getHead().setConfigAuthorize(
                        clsmgrApplet.getConfigAuthorize());
                } else {
                    builderApplet.setConfigAuthorize(clsmgrApplet.getConfigAuthorize());
                }
                actionManager.updateActionStatus();
            }
            // These two calls, with no mode argument, are the same ones changeToBldMode uses to
            // show the builder, here switching the view back to management.
            setJMenuBar(menuManager.changeMenuBar());
            contentPane.changeMode();
            currentMode = newMode;
            clsmgrApplet.setBuilderMode(false);
            contentPane.setClsmgrDividerLocation();

            // 構築モードから他のモードに変更された場合は
            // ポーリング対象の再読み込みを行う
            PollingManager pm = (PollingManager)clsmgrApplet.getClassManager()
                .getInstanceByClass(PollingManager.class);
            // Polling targets are reloaded because the configuration may have changed while in the
            // builder.
            pm.reload();

            break;
        }
        case SIMULATE_MODE: {
            //診断モード終了前の処理を行う
            clsmgrApplet.getTreePanel().doBeforeLeaveSimulate();
            if (newMode == REFERENCE_MODE) {
                boolean isSwitch = clsmgrApplet.getTreePanel().doPermissionSwitch();
                if (!isSwitch) {
                    return false;
                }
                if (isBldInitStarted) {
                    builderApplet.getHead().setConfigAuthorize(
                        clsmgrApplet.getConfigAuthorize());
                } else {
                    builderApplet.setConfigAuthorize(clsmgrApplet.getConfigAuthorize());
                }
                actionManager.updateActionStatus();
                clsmgrApplet.setBuilderMode(false);
            } else if (newMode == BUILDER_MODE) {
                changeToBldMode();
                clsmgrApplet.setBuilderMode(true);
            } else {
                clsmgrApplet.setBuilderMode(false);
            }
            currentMode = newMode;
            break;
        }
        // An unset currentMode (-1) lands here: the mode is not changed, yet the shared tail below
        // still runs and the method returns true.
        default:
            break;
        }
        // Shared tail for every accepted switch: refreshes toolbar mode, alert dialog,
        // transparency, recovery dialogs and About status.
        toolManager.updateCurrentMode();

        //監視アラート情報の有効化
        AlertTimeInfoDialog dlg = (AlertTimeInfoDialog)
            getClsmgrApplet().getClassManager().getInstanceByClass(AlertTimeInfoDialog.class);
        dlg.setAllEnabled();

        //背景画像設定
        setTransparency();

        // Each value stored under "RECOVERY_IMG_TABLE" is treated as a MirrorHelperDialog and has
        // its execute button state refreshed; a missing table is skipped.
        Hashtable mdTable = (Hashtable)getClsmgrApplet().getClassManager()
            .getInstanceByKey("RECOVERY_IMG_TABLE");
        if (null != mdTable) {
            for (Object obj : mdTable.values()) {
                ((MirrorHelperDialog)obj).setExecuteButtonEnabled();
            }
        }

        //Aboutの表示状態を更新する
        actionManager.setActionAboutStatus(isBldInitStarted);
        // The About action's state depends on whether builder initialization has begun.
        return true;
    }

    //ClusterBuilderへ遷移する
    public void changeToBldMode() {
        // Four paths: init not begun, so a new thread does everything; init running but screen
        // unbuilt, so a thread waits on lockObject; init done but screen unbuilt, so building
        // happens on the calling thread; all built, so only the view is swapped.
        if (!isBldInitStarted) {
            //初期化が開始されていない場合は、別スレッドで初期化してから画面を切り替える
            new Thread() {
                public void run() {
                    // Marks init as begun so later calls take the else branch.
                    isBldInitStarted = true;

                    synchronized (bldInitFinshed) {
                        bldInitFinshed = false;
                        // Unlike the start-up thread, this path does not call
                        // setLoadWindowShowing(false) before init.
                        builderApplet.init();
                        builderApplet.start();
                        // 初期化完了
                        bldInitFinshed = true;
                    }
                    // ClusterBuilderのメニューバー生成
                    menuManager.initBuilderMenuBar();
                    // ツールバー生成
                    toolManager.initBuilderToolBar();
                    // ClusterBuilderのコンテントペインを初期化
                    contentPane.initBuilderComponent();
                    //画面部分が初期化済み
                    isBldInitialize = true;

                    // View swapping moves onto the event dispatch thread; loadConfig then opens,
                    // starts the wizard or imports according to chgType.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            setJMenuBar(menuManager.changeMenuBar());
                            contentPane.changeMode();
                            contentPane.setBldDividerLocation();
                            loadConfig();
                            setTransparency();
                        }
                    });
                }
            }.start();
        } else {
            if (!isBldInitialize) {//画面部分が未初期化の場合
                // bldInitFinshed still false means the start-up thread from initCommon has not
                // completed the builder init.
                if (!bldInitFinshed) {//初期化スレッドが実行中の場合
                    //ロード画面を表示し、初期化完了の通知を待ってから画面を切り替える
                    Thread thread = new Thread() {
                        public void run() {
                            synchronized (lockObject) {
                                try {
                                    // The load window stays up while waiting; wait releases
                                    // lockObject so the init thread can enter its own lockObject
                                    // block and notify.
                                    builderApplet.getLoadWindow().setVisible(true);
                                    //通知待つ
                                    while (!bldInitFinshed) {
                                        // Looping on the flag covers wakeups that arrive before
                                        // the flag is set.
                                        lockObject.wait();
                                    }
                                }
                                catch (InterruptedException e) {
                                }
                            }
                            //ClusterBuilderのメニューバー生成
                            menuManager.initBuilderMenuBar();
                            //ツールバー生成
                            toolManager.initBuilderToolBar();
                            //ClusterBuilderのコンテントペインを初期化
                            contentPane.initBuilderComponent();
                            //画面部分が初期化済み
                            isBldInitialize = true;

                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    setJMenuBar(menuManager.changeMenuBar());
                                    contentPane.changeMode();
                                    contentPane.setBldDividerLocation();
                                    loadConfig();
                                    setTransparency();
                                }
                            });
                        }
                    };
                    thread.start();
                } else {//初期化は完了しているが画面部分が未初期化の場合
                    //ClusterBuilderのメニューバー生成
                    menuManager.initBuilderMenuBar();
                    //ツールバー生成
                    toolManager.initBuilderToolBar();
                    //ClusterBuilderのコンテントペインを初期化
                    contentPane.initBuilderComponent();
                    //画面部分が初期化済み
                    isBldInitialize = true;

                    // This path runs synchronously with no invokeLater and no setTransparency
                    // here; changeMode calls setTransparency right after this returns.
                    setJMenuBar(menuManager.changeMenuBar());
                    contentPane.changeMode();
                    contentPane.setBldDividerLocation();
                    loadConfig();
                }
            } else {//画面含めて初期化済み。後は表示のみ。
                // Already built: only the view is swapped and loadConfig is not called, so a
                // chgType chosen in the dialog is not applied here.
                setJMenuBar(menuManager.changeMenuBar());
                contentPane.changeMode();
                contentPane.setBldDividerLocation();
            }
        }
    }

    /*
     * 選択された方法で構成定義を読み込む
     */
    private void loadConfig() {
        // chgType comes from ConstructOptionDialog in componentShown and is ONLINE_OPEN otherwise.
        switch (chgType) {
        case ONLINE_OPEN:
            //オンラインオープン
            builderApplet.getHead().getWinMenu().jMenuFileOnlineOpen_actionPerformed(null, true);
            break;
        case START_WIZARD:
            //ウィザード起動
            builderApplet.getHead().getWinMenu().jMenuFileWizard_actionPerformed(null);
            break;
        case IMPORT_CONFIG:
            builderApplet.getHead().getWinMenu().jMenuFileChange_actionPerformed(null);
            break;
        default:
            //呼ばれない
        }
        // Reset so the next builder load defaults to online open.
        chgType = ONLINE_OPEN;
        //ライセンスを取得
        builderApplet.getHead().getCfgCluster().getDataCenter().getLicenseInfo();
    }

    /**
     * 親コンポーネントをたどってFrameを取得する
     */
    public Frame getTopFrame() {

        // Returns the nearest Frame ancestor including this component itself, or null when the
        // chain has none.
        Frame frame = null;
        Component parent = this;
        while (parent != null) {
            if (parent instanceof Frame) {
                frame = (Frame) parent;
                break;
            }
            parent = parent.getParent();
        }
        return frame;
    }

    /**
     * AppletModeの一覧に含まれているのは正しい値指定
     **/
    public boolean validMode(int mode) {
        // Only the four mode constants 1 to 4 pass; for example -1 or 0 is rejected.
        if (mode != OPERATE_MODE &&
            mode != REFERENCE_MODE &&
            mode != BUILDER_MODE &&
            mode != SIMULATE_MODE
            ) {
            return false;
        }
        return true;
    }

    /**
     * AppletModeが何かを返す
     **/
    public int getCurrentMode() {
        return currentMode;
    }

    /**
     * RootURLを返す。
     */
    public URL getRootUrl() {
        return rootUrl;
    }

    /**
     *  背景色を取得し返す（csv形式で"r,g,b"にする。
     */
    private Color getBackColor() {
        // White is the default. A single value goes to Color.getColor, which reads an integer
        // colour from the system property of that name; three values are r,g,b. Any other count,
        // or a failure such as "255,x,0" or a component above 255, keeps white.
        Color bk = SystemColor.white;
        String color;
        try {
            color = getParameter(PARAM_BACK_COLOR);
            if (color != null) {
                String[] strRgb = color.split(",");

                //  以下の形式で指定可能
                //  Colorクラスのメソッドを使う場合（システムプロパティ名で指定）
                //  色要素のr,g,bで指定する場合
                //  <PARAM NAME="back_color" VALUE="255,255,255">

                if (strRgb.length == 1) {
                    //引数がひとつの時はColorクラスのメソッドを使う
                    bk = Color.getColor(strRgb[0]);
                } else if (strRgb.length == 3) {
                    //引数が３つの時は色要素の直接指定
                    int[] rgb = new int[3];
                    rgb[0] = Integer.parseInt(strRgb[0]);
                    rgb[1] = Integer.parseInt(strRgb[1]);
                    rgb[2] = Integer.parseInt(strRgb[2]);
                    bk = new Color(rgb[0],rgb[1],rgb[2]);
                }
            }
        } catch (Exception e) {
            // 設定値に問題があった場合はそのまま
        }

        return bk;
    }

    /**
     *  背景画像を取得設定する。
     */
    private boolean getBackImage() {
        //  <PARAM NAME="back_image" VALUE="back.jpg">
        String imgName = getParameter(PARAM_BACK_IMAGE);

        //  取得できたときだけ処理を実行する。
        if (imgName != null) {
            // The image URL is the root URL string with the parameter value appended, for example
            // root ".../app/" plus "back.jpg".
            String urlStr = getRootUrl().toString() + imgName;
            try {
                backImage = new ImageIcon(new URL(urlStr));
                // Only a malformed URL returns false; otherwise backImage is set and the caller
                // skips the background colour.
                return true;
            } catch (MalformedURLException e) {
                return false;
            }
        }
        return false;
    }

    /**
     * Controls both the background label and every setTransparency call.
     */
    public boolean isNeedMainTransparency() {
        return backImage != null;
    }

    /**
     * Builderの初期化終了を待つ。
     * 画面部分が未初期化で、初期化が終了していない場合のみ待つ。
     */
    public void waitBuilderInitFinished() {
        // 画面部分が初期化済みなら処理なし
        if (!isBldInitialize) {
            // 初期化が終了していなかったら待つ
            if (!bldInitFinshed) {
                // Blocks the calling thread with a wait cursor until the start-up builder thread
                // signals completion under lockObject.
                synchronized (lockObject) {
                    try {
                        clsmgrApplet.setWaitCursor(true);
                        //通知待つ
                        while (!bldInitFinshed) {
                            lockObject.wait();
                        }
                        clsmgrApplet.setWaitCursor(false);
                    }
                    catch (InterruptedException e) {
                        //処理なし
                    }
                }
            }
        }
    }

    /**
     * 背景イメージ設定
     */
    private void setBackImage() {
        if (!isNeedMainTransparency()) {
            return;
        }
        setTransparency();
        JLabel back = new JLabel(backImage);
        // Integer.MIN_VALUE puts the label below every other layer, so it shows through the
        // transparent content pane; its bounds use the icon's own size, with no scaling.
        getLayeredPane().add(back, new Integer(Integer.MIN_VALUE));
        back.setBounds(0, 0, backImage.getIconWidth(), backImage.getIconHeight());
        repaint();
    }

    /**
     *  透明化
     */
    private void setTransparency() {
        if (!isNeedMainTransparency()) {
            return;
        }
        JComponent container = (JComponent)getContentPane();
        // Called again after mode changes because contentPane.changeMode changes what the content
        // pane holds.
        CLPGuiUtil.setTransparency(container);
    }

    /**
     * JWSモードによる起動か否かを判断する。
     * @return true:JWSとして起動された false:それ以外
     */
    public boolean getJwsMode() {
        // Reflects only the isJwsMode parameter check made at the start of init.
        return this.isJwsMode;
    }
}
