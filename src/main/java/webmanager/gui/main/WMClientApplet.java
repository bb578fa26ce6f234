/*
 * Builds the cluster manager screen: init reads polling and product settings from the server,
 * settles login or authority, creates the tree, property, title and alert panels, and lays them
 * out itself only when no MainApplet hosts it. The applet then acts as a shared settings holder
 * for timeouts, polling interval, ratio, charset and display modes. It also keeps registries of
 * listeners, popup windows, interruptible objects and timers, and destroy drains them. start only
 * reloads polling once init has finished, and each thread group's locale is kept in a static table
 * that getLocale reads.
 */
package webmanager.gui.main;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Window;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.JApplet;
import javax.swing.JSplitPane;

import jaldenix.gui.main.MainApplet;
import webmanager.common.http.HttpConnection;
import webmanager.common.http.HttpException;
import webmanager.common.http.HttpInterruptException;
import webmanager.common.http.RequestBody;
import webmanager.common.http.ResponseAnalyzer;
import webmanager.common.inter.ResourceManager;
import webmanager.common.polling.PollingManager;
import webmanager.gui.alert.AlertEventPanel;
import webmanager.gui.property.PropertyPanel;
import webmanager.gui.util.WMChangeListener;
import webmanager.gui.util.WMJSException;
import webmanager.gui.util.WMOptionPane;

/**
 * <p>Title: WebClusterManager</p>
 * <p>Description: WebClusterManagerのApplet。ツリー、プロパティ、アラートの各パネルと、
 * 通信・ポーリングの設定値、ダイアログやスレッドの登録簿を管理する。</p>
 */
public class WMClientApplet extends JApplet {

    /** 接続タイムアウトの初期値(ms) */
    private static final long DEFAULT_CONNECT_TIMEOUT = 30000;
    /** 再接続間隔(ms) */
    private static final long RETRY_INTERVAL = 5000;
    /** 進捗表示の更新間隔(ms) */
    private static final int FRESH_INTERVAL = 2000;

    /** スレッドグループごとの言語 */
    private static Hashtable<String, Locale> _locales = new Hashtable<String, Locale>();

    /**
     * init registers this applet here under MAIN_WIN, and the PollingManager and
     * LicenseInfoCollector used below are fetched from it by class.
     */
    private ClassManager _clsMgr = new ClassManager();
    private ResourceManager _resMgr = null;
    /**
     * When set through setMainApplet before init, the root URL is not derived here, the self
     * layout is skipped, and getTopFrame, getLocale and setWaitCursor go to the host instead.
     */
    private MainApplet _mainApplet = null;

    private ClusterTreePanel _treePanel = null;
    private PropertyPanel _propertyPanel = null;
    private AlertEventPanel _alertEventPanel = null;
    private TitlePanel _titlePanel = null;

    private URL _rootUrl = null;
    private Color _color = Color.white;
    private boolean _needTransparency = false;

    private int _version = 0;
    private int _edition = 0;
    private boolean _standard = false;
    private boolean _solaris = false;
    /**
     * Holds "LICENSESHOW" as an Integer, filled by readSettings and tested in init.
     */
    private Map<String, Object> _config = new Hashtable<String, Object>();

    private boolean _reference = false;
    private boolean _ipReference = false;
    private boolean _needPasswdAuth = false;
    private String _configAuthorize = "";

    /**
     * Becomes true only after every init step succeeds and false again in destroy; start and
     * isInitialized rely on it.
     */
    private volatile boolean _initialized = false;
    private volatile boolean _builderMode = false;
    private String _curSerIP = null;
    private boolean _grpDisplayMode = false;
    private boolean _hbNPDisplayMode = false;

    private int _pollingInterval = 0;
    /**
     * Multiplies RETRY_INTERVAL in getRetryTimeout, so it starts at 1 to give one interval.
     */
    private int _ratio = 1;
    private volatile long _connectTimeout = DEFAULT_CONNECT_TIMEOUT;
    /**
     * Delay in ms for the timer that startOptTimeout schedules; values below 1 are raised to 1
     * there.
     */
    private long _optTimeout = 0;
    private Timer _optTimer = null;
    private volatile boolean _optTimeoutStarted = false;
    private volatile int _updateMode = 0;
    private int _supportTimeInfo = 0;
    private String _charSet = null;
    private volatile long _eventEnabledTime = 0;
    /**
     * Gate for setAllDisabled and setAllEnabled, so listeners hear only real transitions and
     * repeated calls do nothing.
     */
    private volatile boolean _allDisabled = false;

    /**
     * These registries are Vectors, so single adds and removes are synchronized; loops over them
     * work on toArray snapshots.
     */
    private Vector<DisabledListener> _disabledListeners = new Vector<DisabledListener>();
    private Vector<Window> _popupWindows = new Vector<Window>();
    private Vector<Object> _interruptObjects = new Vector<Object>();
    private Vector<Timer> _timers = new Vector<Timer>();
    private Hashtable<String, List<WMChangeListener>> _changeListeners =
        new Hashtable<String, List<WMChangeListener>>();

    /**
     * 初期化。サーバから設定値を取得し、各パネルを生成する。
     * 失敗した場合はエラーを表示し、isInitialized()はfalseのまま。
     */
    public void init() {
        // Registered before the resource manager and panels are built, so this instance is already
        // in the class manager when they are created.
        _clsMgr.putInstance(ClassManager.MAIN_WIN, this);
        // スレッドグループの言語を登録する（ResourceManagerが参照する）
        Component owner = (_mainApplet != null) ? _mainApplet : this;
        // The key is the current thread group's hash as a string, and destroy removes the same
        // key.
        _locales.put(getThreadGroupKey(), owner.getLocale());
        _resMgr = new ResourceManager(this);

        try {
            // Only a standalone applet derives its root URL from its own code base here.
            if (_mainApplet == null) {
                setRootURL(getCodeBase(), this);
            }
            // Must run before the login decision below, which depends on _needPasswdAuth and
            // _ipReference set by readSettings.
            readSettings();

            PollingManager pm = (PollingManager) _clsMgr.getInstanceByClass(PollingManager.class);
            pm.init(this);

            if (_needPasswdAuth) {
                LoginDialog login = new LoginDialog(this);
                login.setVisible(true);
                if (login.getResult() != LoginDialog.AUTHORIZE_SUCCESS) {
                    // A failed login returns with _initialized still false and no panels built, so
                    // start will not reload polling.
                    return;
                }
                setAuthorization(login.getAuth());
            } else {
                // Without password login, IP reference users get authority 0 and all others get 1;
                // setAuthorization also forces reference mode whenever _ipReference is set.
                setAuthorization(_ipReference ? 0 : 1);
            }

            // The property panel is created before the tree so it can be initialised with the
            // tree's selection; with no selection it stays uninitialised.
            _propertyPanel = new PropertyPanel(this);
            _propertyPanel.setColor(getColor());

            _treePanel = new ClusterTreePanel(this);
            _treePanel.init();
            ClusterObject selected = _treePanel.getSelClusterObj();
            if (selected != null) {
                _propertyPanel.init(selected);
            }

            // setAuthorization ran before this panel existed, so its chgMode call was skipped at
            // that point.
            _titlePanel = new TitlePanel(this);
            _titlePanel.init();

            _alertEventPanel = new AlertEventPanel(this);
            _alertEventPanel.init();

            if (_mainApplet == null) {
                // MainAppletに載らない場合は自身で配置する（上にタイトル、ツリー｜プロパティの下にアラート）
                JSplitPane treeAndProperty = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true, _treePanel, _propertyPanel);
                JSplitPane contentAndAlert = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true, treeAndProperty, _alertEventPanel);
                treeAndProperty.setResizeWeight(0.3);
                contentAndAlert.setResizeWeight(0.7);
                getContentPane().add(_titlePanel, BorderLayout.NORTH);
                getContentPane().add(contentAndAlert, BorderLayout.CENTER);
            }

            LicenseInfoCollector license =
                (LicenseInfoCollector) _clsMgr.getInstanceByClass(LicenseInfoCollector.class);
            license.initLicenseInfo();
            // 試用ライセンスの通知（ツールバーの試用ラベルと同じ条件）
            if (Integer.valueOf(1).equals(_config.get("LICENSESHOW")) && license.hasTrailLic()) {
                new LicenseInfoDialog(this, license);
            }

            // Set last, so any exception above leaves the applet uninitialised.
            _initialized = true;
        } catch (HttpInterruptException e) {
            // An interrupted request is only printed, while server and JS errors below are shown
            // as error dialogs over the top frame.
            System.out.println(e.getMessage());
        } catch (HttpException e) {
            WMOptionPane.showErrorDialog(getTopFrame(), e.getMessage(), false);
        } catch (WMJSException e) {
            WMOptionPane.showErrorDialog(getTopFrame(), e.getMessage(), false);
        }
    }

    /**
     * サーバからポーリング設定と製品情報を取得する。
     */
    private void readSettings() throws HttpException, WMJSException {
        ResponseAnalyzer analyzer =
            new HttpConnection(this).requestWithTimeout(new RequestBody("GetPollingStatus"));
        // An ErrorCode of -1 stops initialisation with an exception, before any setting is stored.
        if (analyzer.getIntByName("ErrorCode") == -1) {
            throw new WMJSException(253);
        }
        setRatio(analyzer.getIntByName("Ratio"));
        setPollingInterval(analyzer.getIntByName("PollingTime"));
        setCharSet(analyzer.getValueByName("CharSet"));
        // A missing or non-numeric value here throws NumberFormatException, which the try below
        // does not convert and init does not catch.
        setConnectTimeout(Long.parseLong(analyzer.getValueByName("ConnectTimeout")));
        setOptTimeout(Long.parseLong(analyzer.getValueByName("OptTimeout")));
        setSupportTimeInfo(analyzer.getIntByName("SupportTimeInfo"));
        // Any RuntimeException while reading these values becomes WMJSException(257); fields
        // assigned before the failure keep their new values.
        try {
            _version = analyzer.getIntByName("Version");
            _edition = analyzer.getIntByName("Edition");
            _standard = analyzer.getIntByName("Standard") == 1;
            _solaris = analyzer.getIntByName("Solaris") == 1;
            _needPasswdAuth = analyzer.getIntByName("NeedPasswdAuth") == 1;
            _ipReference = analyzer.getIntByName("IPReference") == 1;
            _config.put("LICENSESHOW", Integer.valueOf(analyzer.getIntByName("LicenseShow")));
        } catch (RuntimeException e) {
            throw new WMJSException(257);
        }
    }

    /**
     * ポーリングを開始する。
     */
    public void start() {
        // Before init succeeds, start does nothing.
        if (_initialized) {
            ((PollingManager) _clsMgr.getInstanceByClass(PollingManager.class)).reload();
        }
    }

    /**
     * 終了処理。タイマーを止め、スレッドを中断し、ダイアログを破棄する。
     */
    public void destroy() {
        ((PollingManager) _clsMgr.getInstanceByClass(PollingManager.class)).stop();
        // The operation timer is cancelled separately because startOptTimeout does not add it to
        // _timers.
        if (_optTimer != null) {
            _optTimer.cancel();
        }
        // Iterates a snapshot so removals during interrupt do not disturb the loop; a Thread is
        // interrupted, a ThreadInterruptListener gets its own interrupt, and other objects are
        // skipped.
        for (Object obj : _interruptObjects.toArray()) {
            if (obj instanceof Thread) {
                ((Thread) obj).interrupt();
            } else if (obj instanceof ThreadInterruptListener) {
                ((ThreadInterruptListener) obj).interrupt();
            }
        }
        for (Timer timer : _timers.toArray(new Timer[0])) {
            timer.cancel();
        }
        for (Window win : _popupWindows.toArray(new Window[0])) {
            win.dispose();
        }
        _clsMgr.setModelessDialogHide();
        // The key comes from the calling thread's group, so only a destroy called in init's thread
        // group removes init's entry.
        _locales.remove(getThreadGroupKey());
        _disabledListeners.clear();
        _changeListeners.clear();
        _initialized = false;
    }

    private static String getThreadGroupKey() {
        // Applets running in the same thread group share one key and so one locale entry.
        return String.valueOf(Thread.currentThread().getThreadGroup().hashCode());
    }

    /**
     * スレッドグループに登録された言語を返す。未登録ならnull。
     */
    public static Locale getLocale(String threadGroupHashCode) {
        return _locales.get(threadGroupHashCode);
    }

    public boolean isInitialized() {
        return _initialized;
    }

    public ClassManager getClassManager() {
        return _clsMgr;
    }

    public ClusterTreePanel getTreePanel() {
        return _treePanel;
    }

    public PropertyPanel getPropertyPanel() {
        return _propertyPanel;
    }

    public AlertEventPanel getAlertEventPanel() {
        return _alertEventPanel;
    }

    public TitlePanel getTitlePanel() {
        return _titlePanel;
    }

    public void setMainApplet(MainApplet mainApplet) {
        _mainApplet = mainApplet;
    }

    public JApplet getMainApplet() {
        return _mainApplet;
    }

    /**
     * 親コンポーネントをたどってFrameを取得する
     */
    public Frame getTopFrame() {
        if (_mainApplet != null) {
            // When hosted, the host's frame is used; otherwise the loop climbs parents and returns
            // null if no Frame encloses the applet.
            return _mainApplet.getTopFrame();
        }
        Component parent = this;
        while (parent != null && !(parent instanceof Frame)) {
            parent = parent.getParent();
        }
        return (Frame) parent;
    }

    public int getVersion() {
        return _version;
    }

    public int getEdition() {
        return _edition;
    }

    public boolean isStandard() {
        return _standard;
    }

    public boolean isSolaris() {
        return _solaris;
    }

    public String getBrandFileName() {
        return _resMgr.getNoVerString("brand.file");
    }

    public String getMirrorServiceName() {
        return _resMgr.getVerString("mirror.service", this);
    }

    public Object getConfig(String key) {
        return _config.get(key);
    }

    public void showLicenseDetailDialog() {
        LicenseInfoCollector collector =
            (LicenseInfoCollector) _clsMgr.getInstanceByClass(LicenseInfoCollector.class);
        new LicenseInfoDetailDialog(getTopFrame(), this, null,
            collector.getLicenceInfo().getLicenceDetail());
    }

    public boolean isReference() {
        return _reference;
    }

    public boolean isIPReference() {
        return _ipReference;
    }

    public boolean isNeedPasswdAuth() {
        return _needPasswdAuth;
    }

    /**
     * 権限を設定する。
     * @param auth 0:参照 1:操作
     */
    public void setAuthorization(int auth) {
        // IP reference overrides the argument, so auth 1 with _ipReference true still gives
        // reference mode.
        _reference = (auth == 0) || _ipReference;
        if (_titlePanel != null) {
            _titlePanel.chgMode();
        }
    }

    public String getConfigAuthorize() {
        return _configAuthorize;
    }

    /**
     * 権限ユーザとMD5化したパスワードから認証文字列"user:password"を作る。
     */
    public void setConfigAuthorize(String user, String encodedPwd) {
        // For example, user "admin" and hash "abc" give "admin:abc".
        _configAuthorize = user + ":" + encodedPwd;
    }

    public void setConfigAuthorize(String authorize) {
        _configAuthorize = authorize;
    }

    public boolean isDummyConfig() {
        // Returns false until init has built the tree panel.
        return _treePanel != null && _treePanel.isDummyConfig();
    }

    public void setBuilderMode(boolean builderMode) {
        _builderMode = builderMode;
    }

    public boolean isBuilderMode() {
        return _builderMode;
    }

    public void setCurSerIP(String ip) {
        _curSerIP = ip;
    }

    public String getCurSerIP() {
        return _curSerIP;
    }

    /**
     * ルートURLの設定を行う（末尾の"クラス名.java"を取り除く）。
     */
    public void setRootURL(URL codebase, Object applet) throws HttpException {
        String strFileUrl = codebase.toString();
        // A String argument is the suffix itself; otherwise the suffix is the object's simple
        // class name plus ".java", so a code base ending in "WMClientApplet.java" loses that tail
        // and any other code base is kept whole.
        String delstr = (applet instanceof String) ? (String) applet
            : applet.getClass().getSimpleName() + ".java";
        if (strFileUrl.endsWith(delstr)) {
            strFileUrl = strFileUrl.substring(0, strFileUrl.length() - delstr.length());
        }
        try {
            _rootUrl = new URL(strFileUrl);
        } catch (MalformedURLException e) {
            // A string that is no longer a valid URL becomes HttpException(251).
            throw new HttpException(251);
        }
    }

    public URL getRootUrl() {
        return _rootUrl;
    }

    public String getLocaleCharSet() {
        return "UTF-8";
    }

    public String getCharSet() {
        return _charSet;
    }

    public void setCharSet(String charSet) {
        _charSet = charSet;
    }

    public long getConnectTimeout() {
        return _connectTimeout;
    }

    public void setConnectTimeout(long timeout) {
        _connectTimeout = timeout;
    }

    public boolean needSetReadTimeout() {
        return true;
    }

    public int getPollingInterval() {
        return _pollingInterval;
    }

    /**
     * @return 値が変わった場合true
     */
    public boolean setPollingInterval(int interval) {
        // The return value lets a caller know whether the interval actually changed.
        boolean changed = (_pollingInterval != interval);
        _pollingInterval = interval;
        return changed;
    }

    public int getRatio() {
        return _ratio;
    }

    /**
     * @return 値が変わった場合true
     */
    public boolean setRatio(int ratio) {
        boolean changed = (_ratio != ratio);
        _ratio = ratio;
        return changed;
    }

    public long getRetryInterval() {
        return RETRY_INTERVAL;
    }

    public long getRetryTimeout() {
        // For example, a ratio of 3 gives 3 × 5000 = 15000 ms.
        return RETRY_INTERVAL * _ratio;
    }

    public void setOptTimeout(long timeout) {
        _optTimeout = timeout;
    }

    /**
     * 操作タイムアウトを開始する。タイムアウトまでポーリングを止め、その後再読み込みする。
     */
    public synchronized void startOptTimeout() {
        // Cancelling the previous timer leaves only one pending reload when operations restart the
        // timeout.
        if (_optTimer != null) {
            _optTimer.cancel();
        }
        _optTimeoutStarted = true;
        // A daemon timer does not keep the JVM alive on its own.
        _optTimer = new Timer(true);
        _optTimer.schedule(new TimerTask() {
            public void run() {
                // The flag is cleared before reload, so isOptTimeoutStarted reads false while
                // polling resumes.
                _optTimeoutStarted = false;
                ((PollingManager) _clsMgr.getInstanceByClass(PollingManager.class)).reload();
            }
        }, Math.max(_optTimeout, 1));
    }

    public boolean isOptTimeoutStarted() {
        return _optTimeoutStarted;
    }

    public int getUpdateMode() {
        return _updateMode;
    }

    public void setUpdateMode(int mode) {
        _updateMode = mode;
    }

    public int getSupportTimeInfo() {
        return _supportTimeInfo;
    }

    public void setSupportTimeInfo(int support) {
        // The mask keeps only the PollingManager.SUPPORT_TIMEINFO bits of the server value.
        _supportTimeInfo = support & PollingManager.SUPPORT_TIMEINFO;
    }

    public int getFreshInterval() {
        return FRESH_INTERVAL;
    }

    public long getEventEnabledTime() {
        return _eventEnabledTime;
    }

    public void setEventEnabledTime() {
        // Wall-clock milliseconds at the time of the call.
        _eventEnabledTime = System.currentTimeMillis();
    }

    public void setWaitCursor(boolean wait) {
        // The cursor goes on the host applet when there is one, because that is the visible
        // component.
        Component target = (_mainApplet != null) ? _mainApplet : this;
        target.setCursor(Cursor.getPredefinedCursor(wait ? Cursor.WAIT_CURSOR : Cursor.DEFAULT_CURSOR));
    }

    public boolean getGrpDisplayMode() {
        return _grpDisplayMode;
    }

    public void setGrpDisplayMode(boolean mode) {
        _grpDisplayMode = mode;
    }

    public boolean getHbNPDisplayMode() {
        return _hbNPDisplayMode;
    }

    public void sethbNPDisplayMode(boolean mode) {
        _hbNPDisplayMode = mode;
    }

    public void addDisabledListener(DisabledListener listener) {
        // Checking and adding under one lock keeps a listener from being registered twice.
        synchronized (_disabledListeners) {
            if (!_disabledListeners.contains(listener)) {
                _disabledListeners.add(listener);
            }
        }
    }

    public void removeDisabledListener(DisabledListener listener) {
        _disabledListeners.remove(listener);
    }

    /**
     * 接続断で全画面をグレーアウトする（有効→無効の時のみ通知）。
     */
    public void setAllDisabled() {
        if (_allDisabled) {
            return;
        }
        _allDisabled = true;
        // The snapshot lets a listener remove itself inside its callback.
        for (DisabledListener listener : _disabledListeners.toArray(new DisabledListener[0])) {
            listener.setAllDisabled();
        }
    }

    /**
     * グレーアウトを解除する（無効→有効の時のみ通知）。
     */
    public void setAllEnabled() {
        if (!_allDisabled) {
            return;
        }
        _allDisabled = false;
        for (DisabledListener listener : _disabledListeners.toArray(new DisabledListener[0])) {
            listener.setAllEnabled();
        }
    }

    public boolean isAllDisabled() {
        return _allDisabled;
    }

    public void addPopupWindow(Window window) {
        // Duplicates are rejected here, unlike interrupt objects and timers.
        synchronized (_popupWindows) {
            if (!_popupWindows.contains(window)) {
                _popupWindows.add(window);
            }
        }
    }

    public void removePopupWindow(Window window) {
        _popupWindows.remove(window);
    }

    public void addInterruptObject(Object obj) {
        // Duplicates are allowed here, so an object added twice is interrupted twice by destroy.
        _interruptObjects.add(obj);
    }

    public void removeInterruptObject(Object obj) {
        _interruptObjects.remove(obj);
    }

    public void addTimer(Timer timer) {
        _timers.add(timer);
    }

    public void removeTimer(Timer timer) {
        _timers.remove(timer);
    }

    public void addChangeListener(String key, WMChangeListener listener) {
        // The lock makes creating a key's first list atomic, so two threads adding for a new key
        // share one list.
        synchronized (_changeListeners) {
            List<WMChangeListener> list = _changeListeners.get(key);
            if (list == null) {
                list = new Vector<WMChangeListener>();
                _changeListeners.put(key, list);
            }
            list.add(listener);
        }
    }

    private WMChangeListener[] getChangeListeners(String key) {
        List<WMChangeListener> list = _changeListeners.get(key);
        // Unknown keys give an empty array, so changeName, changeTooltip and changeStatus then do
        // nothing; a list returns a snapshot.
        return (list == null) ? new WMChangeListener[0] : list.toArray(new WMChangeListener[0]);
    }

    public void changeName(String key, String name) {
        for (WMChangeListener listener : getChangeListeners(key)) {
            listener.nameChanged(name);
        }
    }

    public void changeTooltip(String key, String tooltip) {
        for (WMChangeListener listener : getChangeListeners(key)) {
            listener.toolTipChanged(tooltip);
        }
    }

    public void changeStatus(String key, boolean enable) {
        for (WMChangeListener listener : getChangeListeners(key)) {
            listener.statusChanged(enable);
        }
    }

    public void setColor(Color color) {
        _color = color;
        // The color is stored even before the panel exists, and init later passes it to the new
        // panel through getColor.
        if (_propertyPanel != null) {
            _propertyPanel.setColor(color);
        }
    }

    public Color getColor() {
        return _color;
    }

    public void setIsNeedTransparency(boolean need) {
        _needTransparency = need;
    }

    public boolean isNeedTransparency() {
        return _needTransparency;
    }
}
