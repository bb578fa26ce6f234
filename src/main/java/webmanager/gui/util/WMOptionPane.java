/*
 * Extends JOptionPane with static helpers that show error, warning, information, OK/Cancel and
 * Yes/No dialogs. Their titles, button labels and error texts are looked up by key in a
 * ResourceManager bundle, and a long table of integer error codes selects those texts. Every
 * helper that takes an isPolling flag ends in the ten-argument showOptionDialog. That method
 * builds a WMOptionPane, swaps a wide message for a wrapping JTextArea, creates either a standard
 * modal JDialog or a TimeOutDialog, blocks until it closes, and turns the chosen value back into
 * an option index. getErrorMessage turns an error code into a key of the form err.0x plus eight
 * upper-case hex digits. The bundle and the timeout read from it are static state shared by every
 * call.
 */
package webmanager.gui.util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

import webmanager.common.inter.ResourceManager;

/**
 *
 * OptionPane用のユーティリティクラス
 */
public class WMOptionPane extends JOptionPane{
	/**
	 * Bundle name handed to ResourceManager; every title, button label, timeout value and error
	 * text used by this class is looked up from it by key.
	 */
	private static final String RESOURCE = "webmanager.resources.gui.util.WMOptionPane";
	/**
	 * Shared by all static helpers and by every pane instance; initResource replaces it with a
	 * fresh instance, so lookups made after that call go through the new one.
	 */
	private static ResourceManager _res = 
		new ResourceManager(RESOURCE);
	// エラーメッセージのKey用プリフィックス
	private static final String ERROR_PREFIX = "err.";
	private static int _type = -1;
	// エラー戻り値
	private static int _errID = -1;
	// エラーメッセージ
	private static String _msg = null;
	// エラーメッセージ表示時、1行表示する時最大の幅
	private static final int MAX_WIDTH = 650;
	// エラーコードの桁数
	private static final int ERROR_CODE_WIDTH = 8;
	/**
	 * タイムアウトの時間
	 */
	private static int _timeout = Integer.parseInt(_res.getNoVerString("timeout.maxtime"));
	// エラー戻り値
	// 接続失敗
	public final static int ERR_CONNECT_FAIL = 0xff;
	// HTTPアクセス失敗
	public final static int ERR_HTTP_FAIL = 0xfe;
	// ポーリング状態取得失敗
	public final static int ERR_POLLING_STATUS_FAIL = 0xfd;
	// 入力ストリーム異常検出
	public final static int ERR_INPUT_STREAM = 0xfc;
	// URLルートエラー
	public final static int ERR_URL_ROOT = 0xfb;
	// URLリクエストエラー
	public final static int ERR_URL_REQUEST = 0xfa;
	// レスポンス内容異常検出
	public final static int ERR_RESPONSE_CONTENT = 0xf9;
	// 認証失敗
	public final static int ERR_AUTHORIZE_FAIL = 0xf8;
	
	/**
	 * ログ収集の処理で使用するエラー戻り値
	 */
	public final static int ERR_LOG_COLLECT_FAIL = 0x100;
	
	/**
	 * コンフィグ取得の処理で使用するエラー戻り値<BR>
	 * コンフィグファイルの取得に失敗した場合に使用する
	 */
	public final static int ERR_GET_CONFIG_FAIL = 0x101;
	
	/**
	 * コンフィグ取得の処理で使用するエラー戻り値<BR>
	 * クラスタTreeデータの取得に失敗した場合に使用する
	 */
	public final static int ERR_GET_CLPTREE_FAIL = 0x102;
	
	/**
	 * クラスタサスペンドの処理で使用するエラー戻り値
	 */
	public final static int ERR_CLUSTER_DOWN_FAIL = 0x103;
	
	/**
	 * クラスタリジュームの処理で使用するエラー戻り値
	 */
	public final static int ERR_CLUSTER_BOOT_FAIL = 0x104;
	
	/**
	 * サーバダウンの処理で使用するエラー戻り値
	 */
	public final static int ERR_SERVER_DOWN_FAIL = 0x105;
	
	/**
	 * サーバ起動の処理で使用するエラー戻り値
	 */
	public final static int ERR_SERVER_BOOT_FAIL = 0x106;
	
	/**
	 * グループ起動の処理で使用するエラー戻り値
	 */
	public final static int ERR_GROUP_START_FAIL = 0x107;
	
	/**
	 * グループ停止の処理で使用するエラー戻り値
	 */
	public final static int ERR_GROUP_STOP_FAIL = 0x108;
	
	/**
	 * グループ移動の処理で使用するエラー戻り値
	 */
	public final static int ERR_GROUP_MOVE_FAIL = 0x109;
	
	/**
	 * クラスタ情報更新の処理で使用するエラー戻り値<BR>
	 * クラスタTreeデータの取得に失敗した場合に使用する<BR>
	 * ログインユーザの権限が部分的な場合等に使用する
	 */
	public final static int ERR_GET_CLPTREE_PART_FAIL = 0x10a;

	/**
	 * グループ起動の処理で使用するエラー戻り値<BR>
	 * 指定グループが起動されているサーバリストの取得に失敗した場合に使用する
	 */
	public final static int ERR_GROUP_ONLINESVR_FAIL = 0x10b;
	
	/**
	 * コンフィグ取得の処理で使用するエラー戻り値<BR>
	 * コンフィグファイルのバージョンに不整合が発生した場合に使用する
	 */
	public final static int ERR_CONFIG_VERSION_FAIL = 0x10c;
	
	/**
	 * コンフィグ取得の処理で使用するエラー戻り値<BR>
	 * サーバリストの取得に失敗した場合に使用する
	 */
	public final static int ERR_GET_SERVERLIST_FAIL = 0x10d;
	
	/**
	 * ログイン処理で使用するエラー戻り値<BR>
	 * パスワードが入力されていない場合に使用する
	 */
	public final static int ERR_PASSWORD_INVALID = 0x10e;
	
	/**
	 * ログイン処理で使用するエラー戻り値<BR>
	 * ユーザ名、パスワードの不正の場合に使用する
	 */
	public final static int ERR_LOGIN_FAIL = 0x10f;
	
	/**
	 * ログ収集の処理で使用するエラー戻り値
	 */
	public final static int ERR_LOG_COLLECT_BUSY = 0x110;
	
	/**
	 * クラスタ起動の処理で使用するエラー戻り値
	 */
	public final static int ERR_CLUSTER_START_FAIL = 0x111;
	
	/**
	 * クラスタ停止の処理で使用するエラー戻り値
	 */
	public final static int ERR_CLUSTER_STOP_FAIL = 0x112;
	
	/**
	 * クラスタサスペンドの処理で使用するエラー戻り値
	 */
	public final static int ERR_CLUSTER_SUSPEND_FAIL = 0x113;
	
	/**
	 * クラスタリジュームの処理で使用するエラー戻り値
	 */
	public final static int ERR_CLUSTER_RESUME_FAIL = 0x114;
	
	/**
	 * Windows Manager再起動の処理で使用するエラー戻り値
	 */
	public final static int ERR_WIN_MANAGER_RESTART_FAIL = 0x115;
	
	/**
	 * サーバ起動の処理で使用するエラー戻り値
	 */
	public final static int ERR_SERVER_START_FAIL= 0x116;
	
	/**
	 * サーバ停止の処理で使用するエラー戻り値
	 */
	public final static int ERR_SERVER_STOP_FAIL = 0x117;
	
	/**
	 * サーバリカバリの処理で使用するエラー戻り値
	 */
	public final static int ERR_SERVER_RECOVER_FAIL = 0x118;
	
	/**
	 * サーバ統計情報リセットの処理で使用するエラー戻り値
	 */
	public final static int ERR_SERVER_STATISTICSRESET_FAIL = 0x119;
	
	/**
	 * 管理対象サーバ情報取得の処理で使用するエラー戻り値
	 */
	public final static int ERR_GETRSCOPTSERVER_FAIL = 0x11a;
	
	/**
	 * モニタリソース停止の処理で使用するエラー戻り値
	 */
	public final static int ERR_MONITOR_SUSPEND_FAIL = 0x11b;
	
	/**
	 * モニタリソース開始の処理で使用するエラー戻り値
	 */
	public final static int ERR_MONITOR_RESUME_FAIL = 0x11c;
	
	/**
	 * モニタリソース一括停止の処理で使用するエラー戻り値
	 */
	public final static int ERR_MONITORS_SUSPEND_FAIL = 0x11d;
	
	/**
	 * モニタリソース一括開始の処理で使用するエラー戻り値
	 */
	public final static int ERR_MONITORS_RESUME_FAIL = 0x11e;
	
	/**
	 * WebAlert リアルタイム更新の処理で使用するエラー戻り値<BR>
	 * サーバ停止時に使用する
	 */
	public final static int ERR_REALTIMEUPDATE_FAIL = 0x11f;
	
	/**
	 * リソース起動の処理で使用するエラー戻り値
	 */
	public final static int ERR_RSC_START_FAIL = 0x120;
	
	/**
	 * リソース停止の処理で使用するエラー戻り値
	 */
	public final static int ERR_RSC_STOP_FAIL = 0x121;
	
	/**
	 * コンフィグ情報更新の処理で使用するエラー戻り値<BR>
	 * クリアー後、コンフィグファイルの取得に失敗した場合に使用する
	 */
	public final static int ERR_CLPTREE_WITH_DUMMYCONF = 0x122;
	
	/**
	 * クラスタ起動WebIFの処理で使用するエラー戻り値
	 */
	public final static int ERR_CLUSTER_START_FAIL_WITHOUTPARAM = 0x123;
	
	/**
	 * クラスタ停止WebIFの処理で使用するエラー戻り値
	 */
	public final static int ERR_CLUSTER_STOP_FAIL_WITHOUTPARAM = 0x124;
	
	/**
	 * クラスタサスペンドWebIFの処理で使用するエラー戻り値
	 */
	public final static int ERR_CLUSTER_SUSPEND_FAIL_WITHOUTPARAM = 0x125;
	
	/**
	 * クラスタリジュームWebIFの処理で使用するエラー戻り値
	 */
	public final static int ERR_CLUSTER_RESUME_FAIL_WITHOUTPARAM = 0x126;
	
	/**
	 * クラスタ情報更新の処理で使用するエラー戻り値<BR>
	 * サービス停止中の場合に使用する<BR>
	 * ログインユーザのクラスタの情報は最新ではない場合に使用する
	 */
	public final static int ERR_GET_CLPTREE_FAIL_SERVICESTOP = 0x127;
	
	/**
	 * モニタリソース一括停止の処理で使用するエラー戻り値
	 */
	public final static int ERR_MONITORS_SUSPEND_SOME_FAIL = 0x128;
	
	/**
	 * モニタリソース一括開始の処理で使用するエラー戻り値
	 */
	public final static int ERR_MONITORS_RESUME_SOME_FAIL = 0x129;

	/**
	 * ミラー起動の処理で使用するエラー戻り値
	 */
	public final static int ERR_MDAGENT_START_FAIL = 0x12a;
	
	/**
	 * ミラー停止の処理で使用するエラー戻り値
	 */
	public final static int ERR_MDAGENT_STOP_FAIL = 0x12b;
	
	/**
	 * グループリソース起動動の処理で使用するエラー戻り値
	 */
	public final static int ERR_GROUP_START_FAIL_HASRECOVERMD = 0x12c;
	
	/**
	 * スクリプトリソース起動動の処理で使用するエラー戻り値
	 */
	public final static int ERR_RSC_START_FAIL_HASRECOVERMD = 0x12d;
	
	/**
	 * グループ移動の処理で使用するエラー戻り値
	 */
	public final static int ERR_GROUP_MOVE_FAIL_HASRECOVERMD = 0x12e;
	
	/**
	 * LinuxManager再起動の処理で使用するエラー戻り値
	 */
	public final static int ERR_LINUX_MANAGER_RESTART_FAIL = 0x12f;
	
	/**
	 * クラスタ情報更新の処理で使用するエラー戻り値<BR>
	 * サービスサスペンド中の場合に使用する<BR>
	 * ログインユーザのクラスタの情報は最新ではない場合に使用する
	 */
	public final static int ERR_GET_CLPTREE_FAIL_SERVICESUSPEND = 0x130;
	/**
	 * CPU周波数制御の処理で使用するエラー戻り値
	 */
	public final static int ERR_SERVER_CPUFREQ_HIGH_FAIL = 0x131;
	/**
	 * Follows the high variant at 0x131; through getErrorMessage this value looks up
	 * err.0x00000132, so any new code needs a matching err.0x key in the bundle or its dialog
	 * shows an empty message.
	 */
	public final static int ERR_SERVER_CPUFREQ_LOW_FAIL = 0x132;
	public final static int ERR_SERVER_CPUFREQ_RESET_FAIL = 0x133;
	
	
	/**
	 * グループリソース移動の処理で使用するエラー戻り値
	 */
	public final static int ERR_GROUP_MIGRATION_FAIL_HASRECOVERMD = 0x134;
	/**
	 * Takes 0x135, right after the HASRECOVERMD variant at 0x134, so the two migration failures
	 * resolve to separate message keys.
	 */
	public final static int ERR_GROUP_MIGRATION_FAIL = 0x135;
	
	/**
	 * 全モニタリソース模擬異常の処理で使用するエラー戻り値
	 */
	public final static int ERR_ALL_MONITORS_SIMULATE_STOP_FALL = 0x136;
	/**
	 * Gets its own key, err.0x00000137, distinct from the 0x136 code just above it.
	 */
	public final static int ERR_ALL_MONITORS_SIMULATE_STOP_SOME_FAIL = 0x137;
	/**
	 * モニタリソース異常の処理で使用するエラー戻り値
	 */
	public final static int ERR_MONITOR_SIMULATE_START_FALL = 0x138;
	/**
	 * The start and stop variants take consecutive codes 0x138 and 0x139, each resolving to its
	 * own err.0x key.
	 */
	public final static int ERR_MONITOR_SIMULATE_STOP_FALL = 0x139;
	
	/**
	 * 部分的にクラスタリジュームの処理で使用するエラー戻り値
	 */
	public final static int ERR_CLUSTER_RESUME_PART_FAIL = 0x140;

	/**
	 * 部分的にクラスタ起動の処理で使用するエラー戻り値
	 */
	public final static int ERR_CLUSTER_START_PART_FAIL = 0x141;
	
	/**
	 ***************************************************************************
	 * プロパティ情報取得するエラー戻り値を定義する
	 ***************************************************************************
	 */

	/**
	 * 全てのプロパティ情報を取得する時、プロパティ情報取得失敗するエラー戻り値
	 */
	public final static int ERR_GETPROPERTY_FAIL = 0x200;

	/**
	 * ツリーノードタイプを取得する時、プロパティ情報取得失敗するエラー戻り値
	 */
	public final static int ERR_TREENODETYPE_FAIL = 0x202;

	/**
	 * クラスタプロパティ情報を取得するエラー戻り値
	 */
	public final static int ERR_ALLPROPERTY_FAIL = 0x203;

	/**
	 * 通常タブのクラスタプロパティ情報を取得するエラー戻り値
	 */
	public final static int ERR_NORMALPROPERTY_FAIL = 0x204;

	/**
	 * 詳細タブのクラスタプロパティ情報を取得するエラー戻り値
	 */
	public final static int ERR_DETAILPROPERTY_FAIL = 0x205;

	/**
	 * プロパティのステータス情報を取得するエラー戻り値
	 */
	public final static int ERR_STATUSPROPERTY_FAIL = 0x206;

	/**
	 * サーバmanagerからのステータス情報を取得するエラー戻り値
	 */
	public final static int ERR_STATUSONSVR_FAIL = 0x207;

	/**
	 * ツリーから選択したリソースのテータス情報を取得するエラー戻り値
	 */
	public final static int ERR_RESOURCESTATUS_FAIL = 0x208;

	/**
	 * 選択したツリーすべての配下ノードテータス情報を取得するエラー戻り値
	 */
	public final static int ERR_TREENODESTATUS_FAIL = 0x209;

	/**
	 * プロパティ情報を部分的に取得失敗した場合のエラー戻り値
	 */
	public final static int ERR_GETPROPERTY_PART_FAIL = 0x20a;

	/***************************************************************************
	 * Alert表示するエラー戻り値を定義する
	 **************************************************************************/

	/**
	 * 最新の続き分を取得する場合のエラー戻り値
	 */
	public final static int ERR_ALERT_LATEST_FAIL = 0x300;

	/**
	 * Webalert検索の場合のエラー戻り値
	 */
	public final static int ERR_ALERT_SEARCH_FAIL = 0x301;

	/**
	 * 最新表示で取得データ数は一覧に上限以下の場合のエラー戻り値
	 */
	public final static int ERR_ALERT_TOTAL_LESS = 0x302;
	/**
	 * AlertサービスWebInterface機能は有効ではない場合のエラー戻り値
	 */
	public final static int ERR_ALERT_SERVICE_INACTIVE = 0x303;

	/**
	 * 最新の続き分を取得する場合のエラー戻り値
	 */
	public final static int ERR_ALERT_LATEST_PART_FAIL = 0x304;

	/**
	 * 稼働日数の場合のエラー戻り値
	 */
	public final static int ERR_ALERT_TIME_INFO_FAIL = 0x305;

	/**
	 * 稼働日数部分的に取得する場合のエラー戻り値
	 */
	public final static int ERR_ALERT_TIME_INFO_PART_FAIL = 0x306;

	/**
	 * 失敗回数リセットする場合のエラー戻り値
	 */
	public final static int ERR_ALERT_FAIL_TIME_CLEAR_FAIL = 0x307;
	
	
	/**
	 * AC関連エラーコードのベース値
	 */
	public static final int ERR_BASE_AC = 0x01000000;

	/**
	 * AS関連エラーコードのベース値
	 */
	public static final int ERR_BASE_AS = 0x02000000;

	/**
	 * RC関連エラーコードのベース値
	 */
	public static final int ERR_BASE_RC = 0x08000000;

	// AC(AgentControll)関連エラーコード
	public final static int AC_ERROR_OTHER = ERR_BASE_AC + 0x0001; // 未定義エラー
	/**
	 * AC codes add a small offset to ERR_BASE_AC, so AC_ERROR_PARAM is 0x01000002 and its key is
	 * err.0x01000002; the hex form already has eight digits, so getErrorMessage adds no padding.
	 */
	public final static int AC_ERROR_PARAM = ERR_BASE_AC + 0x0002; // 引数不正
	public final static int AC_ERROR_ALLOC = ERR_BASE_AC + 0x0003; // メモリ取得エラー
	public final static int AC_ERROR_LOCK = ERR_BASE_AC + 0x0004; // cache lock or unlockエラー
	public final static int AC_ERROR_HANDLE = ERR_BASE_AC + 0x0005; // handle操作エラー
	public final static int AC_ERROR_BUFFER = ERR_BASE_AC + 0x0006; // バッファ長不正
	public final static int AC_ERROR_NOTFOUND = ERR_BASE_AC + 0x0007; // データ
																		// not
																		// found
	public final static int AC_ERROR_NOTINIT = ERR_BASE_AC + 0x0008; // 初期化エラー
																		// CacheHandleが破壊された
	public final static int AC_ERROR_NOTCONN = ERR_BASE_AC + 0x0009; // server未接続
																		// or
																		// 接続を切られた
	public final static int AC_ERROR_SELECT = ERR_BASE_AC + 0x000A; // select or
																	// poll failure
	public final static int AC_ERROR_RANGE = ERR_BASE_AC + 0x000B; // 範囲外の値を指定した
	public final static int AC_ERROR_SOCK = ERR_BASE_AC + 0x000C; // socket操作エラー
	public final static int AC_ERROR_TIMEOUT = ERR_BASE_AC + 0x000D; // timeout
	public final static int AC_ERROR_BUSY = ERR_BASE_AC + 0x000E; // RM busy
	public final static int AC_ERROR_DISCON = ERR_BASE_AC + 0x000F; // RM断線
																	// ポーリング込み
	public final static int AC_ERROR_XML = ERR_BASE_AC + 0x0010; // XML解析エラー
	/**
	 * AC_ERROR_DOWN and AC_ERROR_DISCON use different offsets, 0x11 and 0x0F, so they resolve to
	 * separate message keys even though their trailing comments read alike.
	 */
	public final static int AC_ERROR_DOWN = ERR_BASE_AC + 0x0011; // RM断線

	// AS(AgentServer)関連エラーコード
	public final static int AS_ERROR_OTHER = ERR_BASE_AS + 0x0001; // 未定義エラー
	/**
	 * AS codes follow the same offsets as the AC ones on the 0x02000000 base; AS_ERROR_PARAM is
	 * 0x02000002, key err.0x02000002.
	 */
	public final static int AS_ERROR_PARAM = ERR_BASE_AS + 0x0002; // 引数不正

	public final static int AS_ERROR_ALLOC = ERR_BASE_AS + 0x0003; // メモリ取得エラー
	public final static int AS_ERROR_LOCK = ERR_BASE_AS + 0x0004; // cache lock or
																	// unlockエラー
	public final static int AS_ERROR_HANDLE = ERR_BASE_AS + 0x0005; // handle操作エラー

	public final static int AS_ERROR_BUFFER = ERR_BASE_AS + 0x0006; // バッファ長不正
	public final static int AS_ERROR_NOTFOUND = ERR_BASE_AS + 0x0007; // データ
																		// not
																		// found
	public final static int AS_ERROR_NOTINIT = ERR_BASE_AS + 0x0008; // 初期化エラー
																		// CacheHandleが破壊された

	public final static int AS_ERROR_NOTCONN = ERR_BASE_AS + 0x0009; // server未接続
																		// or
																		// 接続を切られた
	public final static int AS_ERROR_SELECT = ERR_BASE_AS + 0x000A; // select or
																	// poll failure

	public final static int AS_ERROR_RANGE = ERR_BASE_AS + 0x000B; // 範囲外の値を指定した

	public final static int AS_ERROR_SOCK = ERR_BASE_AS + 0x000C; // socket操作エラー
	public final static int AS_ERROR_TIMEOUT = ERR_BASE_AS + 0x000D; // timeout
	public final static int AS_ERROR_BUSY = ERR_BASE_AS + 0x000E; // RM busy

	public final static int AS_ERROR_DISCON = ERR_BASE_AS + 0x000F; // RM断線
																	// ポーリング込み
	public final static int AS_ERROR_XML = ERR_BASE_AS + 0x0010; // XML解析エラー
	public final static int AS_ERROR_DOWN = ERR_BASE_AS + 0x0011; // RM断線

	// RC関連エラーコード
	public final static int RC_ERROR_OTHER = ERR_BASE_RC + 0x0010; // 未定義エラー
	/**
	 * RC offsets start at 0x10 rather than 0x01, so RC_ERROR_PARAM is 0x08000011 and its key is
	 * err.0x08000011.
	 */
	public final static int RC_ERROR_PARAM = ERR_BASE_RC + 0x0011; // 引数不正
	public final static int RC_ERROR_BUSY = ERR_BASE_RC + 0x0012; // RM busy
	public final static int RC_ERROR_CANCEL = ERR_BASE_RC + 0x0013; // 処理から抜け出した
	public final static int RC_ERROR_SOMEERROR = ERR_BASE_RC + 0x0014; // 下位処理でエラーがあった
	public final static int RC_ERROR_BOOTWAIT = ERR_BASE_RC + 0x0015; // RM 起動待機中,
																		// マスタ機能エラー
	public final static int RC_ERROR_NOTCORRESPONDING = ERR_BASE_RC + 0x0016; // ハートビートラグ未回収データ停止要求
																				// STA違い
	public final static int RC_ERROR_ALLOC = ERR_BASE_RC + 0x0020; // メモリ確保エラー
	public final static int RC_ERROR_PTHREAD = ERR_BASE_RC + 0x0021; // スレッド作成エラー
	public final static int RC_ERROR_XML = ERR_BASE_RC + 0x0030; // XML解析エラー
	public final static int RC_ERROR_SHM = ERR_BASE_RC + 0x0031; // 共有メモリ操作エラー
	public final static int RC_ERROR_API = ERR_BASE_RC + 0x0032; // データ取得API異常

	public final static int RC_ERROR_SEM = ERR_BASE_RC + 0x0033; // セマフォ操作エラー
	public final static int RC_ERROR_NAME = ERR_BASE_RC + 0x0040; // サーバ名、グループ名異常
	public final static int RC_ERROR_ONLINELOCALNOW = ERR_BASE_RC + 0x0041; // ローカルでonline
																			// startレース中に落ちるケース
	public final static int RC_ERROR_ONLINEOTHERNOW = ERR_BASE_RC + 0x0042; // リモートのサーバで
																			// online
																			// startレース中
																			// kill
																			// ライン抜け
	public final static int RC_ERROR_OFFLINENOW = ERR_BASE_RC + 0x0043; // offline
																		// startレース中
																		// kill
																		// ライン抜け
	public final static int RC_ERROR_DEST = ERR_BASE_RC + 0x0044; // 有効な移動先がない
																	// かつoffline->online時のエラー
	public final static int RC_ERROR_ONLINE = ERR_BASE_RC + 0x0051; // stopしたグループは
																	// online処理をしない
	public final static int RC_ERROR_OFFLINE = ERR_BASE_RC + 0x0052; // stopしたグループは
																		// offline処理をしない
	// 以下Gui内定義
	public final static int RC_ERROR_NAME_SRV = ERR_BASE_RC + 0x1053; // サーバ名異常
	/**
	 * The codes from here on use offsets from 0x1053 upward, clear of the 0x10 to 0x52 offsets
	 * above, so RC_ERROR_NAME_GRP is 0x08001054.
	 */
	public final static int RC_ERROR_NAME_GRP = ERR_BASE_RC + 0x1054; // グループ名異常
	public final static int RC_ERROR_SOMEERROR_GRPA = ERR_BASE_RC + 0x1055; // グループ自動起動異常
	public final static int RC_ERROR_SOMEERROR_GRPT = ERR_BASE_RC + 0x1056; // グループ指定起動異常
	public final static int RC_ERROR_SOMEERROR_CLP = ERR_BASE_RC + 0x1057; // CLPStart異常
	/**
	 * STA and STP take consecutive values 0x08001058 and 0x08001059, giving each its own message
	 * key.
	 */
	public final static int RC_ERROR_NOTCORRESPONDING_STA = ERR_BASE_RC + 0x1058;
	public final static int RC_ERROR_NOTCORRESPONDING_STP = ERR_BASE_RC + 0x1059;
	
	/**
	 * ミラーリザベーションの処理で使用するエラー戻り値
	 */
	public final static int MD_RECOVERY_DISK_ERROR = 0x400;
	/**
	 * The mirror codes occupy 0x400 upward; 0x401 resolves to err.0x00000401.
	 */
	public final static int MD_RECOVERY_DEST_NMP_SIZE_SMALL_ERROR = 0x401;
	public final static int MD_RECOVERY_STATUSCHANGED_ERROR = 0x402;
	public final static int MD_RECOVERY_ERROR = 0x403;
	/**
	 * リカバリ、ステータス停止の処理で使用するエラー戻り値
	 */
	public final static int MD_RECOVERY_AGENTCONNECT_FAIL = 0x404;
	public final static int ERR_GETMIRRORINFO_FAIL = 0x405;
	public final static int MIRRORINFO_AGENTCONNECT_FAIL = 0x406;
	public final static int ERR_GETMDPROGRESS_FAIL = 0x407;
	public final static int RECOVERY_PROGRESS_AGENTCONNECT_FAIL = 0x408;
	public final static int ERR_STOPRECOVERY_FAIL = 0x409;
	public final static int RECOVERY_STOP_AGENTCONNECT_FAIL = 0x40A;
	
	/**
	 * ミラーリザベーションの処理で使用するエラー戻り値
	 */
	public final static int ERR_GETMDLIST_FAIL = 0x40B;
	public final static int MDLIST_AGENTCONNECT_FAIL = 0x40C;
	public final static int ERR_GETMDERRLIST_FAIL = 0x40D;
	public final static int ERR_MIRROR_SERVER_INTERNAL = 0x40E;
	public final static int ERR_MIRROR_ACTION_FAIL_DETAIL = 0x40F;
	public final static int ERR_WIN_MIRRORAGENT_STOP = 0x410;
	public final static int ERR_LINUX_MIRRORAGENT_STOP = 0x411;
	public final static int ERR_MIRROR_TIMEOUT = 0x412;
	public final static int ERR_GETMDLIST_PART_FAIL = 0x413;
	public final static int ERR_GETMDERRLIST_PART_FAIL = 0x414;
	/**
	 * Holds 0x40C, the same value as MDLIST_AGENTCONNECT_FAIL, so both names resolve to one
	 * message key, err.0x0000040C, and cannot be told apart by value.
	 */
	public final static int ERRMDLIST_AGENTCONNECT_FAIL = 0x40C;
	/**
	 * 部分ミラーが実行可能または中断状態にあることを通知する
	 */
	public final static int MD_RECOVERY_WARNING_GR = 0x415;
	/**
	 * グループに関して、コンフィグのログ収集機能の処理で使用するエラー戻り値
	 */
	public static final int ERR_LOG_COLLECTION_FAIL = 0x13A;
	/**
	 * Reloads only the bundle; _timeout was parsed once when the class was initialised and is not
	 * reread here, and a non-numeric timeout.maxtime value would already have failed class
	 * initialisation.
	 */
	public static void initResource(){
		_res = new ResourceManager(RESOURCE);
	}
	/**
	 * コンストラクタ
	 * @param message メッセージ
	 * @param messageType メッセージの種類
	 * @param optionType オプションの種類
	 * @param icon アイコン
	 * @param options 選択肢
	 * @param initialValue 初期選択値
	 */
	public WMOptionPane(Object message, int messageType, int optionType, Icon icon, Object[] options, Object initialValue){
		// Passes all six values straight to JOptionPane; showOptionDialog builds each dialog's
		// pane through this constructor and may later replace its message with a wrapping text
		// area.
		super(message, messageType, optionType, icon, options, initialValue);
	}
	/**
	 * エラーダイアログを表示
	 * @param parentComponent 対話ボックスの parentComponent:対話ボックスの親コンポーネントとして使用されるコンポーネント
	 * @param errID エラーコードのプリフィックス
	 * @param isPolling ポーリング処理中からフラグ
	 */
	public static void showErrorDialog(Component parentComponent, int errID, boolean isPolling){
		// The single OK label is also the initial value, so showOptionDialog returns 0 when it is
		// pressed and CLOSED_OPTION (-1) when the window is closed; this helper discards that
		// result.
		Object[] options = {_res.getNoVerString("button.ok.text")};
		// The nine-argument showConfirmDialog always requests a timeout, but that only takes
		// effect when isPolling is true; the code is turned into text with no arguments, so
		// placeholders such as {0} stay literal.
		showConfirmDialog(parentComponent,
				 WMOptionPane.getErrorMessage(errID, null),
				 _res.getNoVerString("error.title"),
				 JOptionPane.DEFAULT_OPTION,
				 JOptionPane.ERROR_MESSAGE,
				 null,
				 options,
				 options[0], isPolling);
	}
	/**
	 * エラーダイアログを表示
	 * @param parentComponent
	 * @param errID エラーコードのプリフィックス
	 * @param args エラーメッセージに渡す
	 * @param isPolling ポーリング処理中からフラグ
	 */
	public static void showErrorDialog(Component parentComponent, int errID, String[] args, boolean isPolling){
		// Same as the errID-only form except that args are formatted into the bundle pattern; an
		// unknown errID yields an empty pattern and therefore an empty message.
		Object[] options = {_res.getNoVerString("button.ok.text")};
		showConfirmDialog(parentComponent,
				 WMOptionPane.getErrorMessage(errID, args),
				 _res.getNoVerString("error.title"),
				 JOptionPane.DEFAULT_OPTION,
				 JOptionPane.ERROR_MESSAGE,
				 null,
				 options,
				 options[0],
				 isPolling);
	}
	/**
	 * エラーダイアログを表示
	 * @param parentComponent
	 * @param title ダイアログのタイトル
	 * @param message エラーメッセージ
	 * @param isPolling ポーリング処理中からフラグ
	 */
	public static void showErrorDialog(Component parentComponent, String title, Object message, boolean isPolling){
		// Title and message come straight from the caller; only the OK label is looked up in the
		// bundle.
		Object[] options = {_res.getNoVerString("button.ok.text")};
		showConfirmDialog(parentComponent,
				 message,
				 title,
				 JOptionPane.DEFAULT_OPTION,
				 JOptionPane.ERROR_MESSAGE,
				 null,
				 options,
				 options[0],
				 isPolling);
	}
	/**
	 * メッセージダイアログを表示
	 * @param parentComponent
	 * @param message メッセージ
	 * @param isPolling ポーリング処理中からフラグ
	 */
	public static void showInfoDialog(Component parentComponent, Object message, boolean isPolling){
		Object[] options = {_res.getNoVerString("button.ok.text")};
		// Uses info.title with INFORMATION_MESSAGE; otherwise it takes the same path as the error
		// helpers, including the timeout when isPolling is true.
		String title = _res.getNoVerString("info.title");
		showConfirmDialog(parentComponent,
				 message,
				 title,
				 JOptionPane.DEFAULT_OPTION,
				 JOptionPane.INFORMATION_MESSAGE,
				 null,
				 options,
				 options[0],
				 isPolling);
	}
	
	/**
	 * エラーダイアログを表示
	 * @param parentComponent 対話ボックスの parentComponent:対話ボックスの親コンポーネントとして使用されるコンポーネント
	 * @param message メッセージ
	 * @param isPolling ポーリング処理中からフラグ
	 */
	public static void showErrorDialog(Component parentComponent, Object message, boolean isPolling){
		// The caller supplies the text, the title comes from error.title, and the timeout dialog
		// is used only if isPolling is true.
		Object[] options = {_res.getNoVerString("button.ok.text")};
		showConfirmDialog(parentComponent, message,_res.getNoVerString("error.title"),
				JOptionPane.DEFAULT_OPTION,
				JOptionPane.ERROR_MESSAGE,
				null,options,options[0], isPolling);
	}
	/**
	 * 確認ダイアログを表示
	 * 
	 * @param parent 対話ボックスの parentComponent:対話ボックスの親コンポーネントとして使用されるコンポーネント
	 * @param msg メッセージ
	 * @param isPolling ポーリング処理中からフラグ
	 * @return OK_OPTION、CANCEL_OPTION、または-1
	 */
	public static int showConfirmDialog(Component parent, String msg, boolean isPolling){
		// OK is option 0 and Cancel option 1; showOptionDialog returns the index of the pressed
		// option, which the branches below translate.
		Object[] options = {_res.getNoVerString("button.ok.text"),
				_res.getNoVerString("button.cancel.text")};
		String title = _res.getNoVerString("confirm.title");
		int ret = showConfirmDialog(parent, msg, title,
				JOptionPane.DEFAULT_OPTION,
				JOptionPane.QUESTION_MESSAGE,
				null,options,options[0], isPolling);
		// Worked mapping: pressing OK returns index 0, which equals OK_OPTION. Pressing Cancel
		// returns 1, which equals NO_OPTION and is reported as CANCEL_OPTION (2). Closing the
		// window, or any failure, returns CLOSED_OPTION (-1) and falls to the last branch.
		if(ret == OK_OPTION){
			return OK_OPTION;
		} else if(ret == NO_OPTION){
			return CANCEL_OPTION;
		} else {
			return -1;
		}
	}
	/**
	 * 質問ダイアログを表示
	 * @param parent 対話ボックスの parentComponent:対話ボックスの親コンポーネントとして使用されるコンポーネント
	 * @param msg メッセージ
	 * @param isPolling ポーリング処理中からフラグ
	 * @return OK_OPTION、CANCEL_OPTION、または-1
	 */
	public static int showYesNoDialog(Component parent, String msg, boolean isPolling){
		// Yes sits at index 0 and No at index 1, so Yes is reported as OK_OPTION and No as
		// CANCEL_OPTION rather than YES_OPTION or NO_OPTION; callers must compare against those
		// two constants.
		Object[] options = {_res.getNoVerString("button.yes.text"),
				_res.getNoVerString("button.no.text")};
		String title = _res.getNoVerString("confirm.title");
		int ret = showConfirmDialog(parent, msg, title,
				JOptionPane.DEFAULT_OPTION,
				JOptionPane.QUESTION_MESSAGE,
				null,options,options[0], isPolling);
		if(ret == OK_OPTION){
			return OK_OPTION;
		} else if(ret == NO_OPTION){
			return CANCEL_OPTION;
		} else {
			return -1;
		}
	}
	/**
	 * エラーの表示用メッセージを返す。<br>
	 * メッセージキーのプリフィックスは"err."
	 * @param id エラー番号
	 * @return String メッセージ文字列
	 */
	public static String getErrorMessage(int id){
		// Builds the bundle key from the code. Example: 0xff gives "FF", padding makes it
		// "000000FF", and the key becomes "err.0x000000FF".
		String resStr = Integer.toHexString(id).toUpperCase();
		int length = resStr.length();
		// Left-pads with zeros up to ERROR_CODE_WIDTH digits; codes whose hex form already has
		// eight digits, such as the AC, AS and RC codes or any negative id, get no padding.
		for(int i=0; i<ERROR_CODE_WIDTH - length; i++){
			resStr = "0" + resStr;
		}
		resStr = ERROR_PREFIX + "0x" + resStr;
		try {
			// Any exception from the lookup yields an empty string rather than propagating, so a
			// dialog for an unknown code still opens, only without text.
			return _res.getNoVerString(resStr);
		} catch(Exception e){
			return "";
		}
	}

	/**
	 * エラーの表示用メッセージを返す。<br>
	 * メッセージキーのプリフィックスは"err."
	 * @param id エラー番号
	 * @param args メッセージパターンの中に渡すパラメータ
	 * @return String メッセージ文字列
	 */
	public static String getErrorMessage(int id, String[] args){
		// Only a non-null args array triggers MessageFormat; with null the raw pattern is
		// returned, braces included.
		if(args != null){
			String pattern = getErrorMessage(id);
			// MessageFormat fills {0}, {1} and so on from args, and treats single quotes in the
			// pattern as quoting characters that are dropped unless doubled; the cast passes the
			// array itself as the varargs array.
			return MessageFormat.format(pattern, (Object[]) args);
		} else {
			return getErrorMessage(id);
		}
	}
	/**
	 * 警告ダイアログを表示
	 * @param parentComponent 対話ボックスの parentComponent:対話ボックスの親コンポーネントとして使用されるコンポーネント
	 * @param message メッセージ
	 * @param isPolling ポーリング処理中からフラグ
	 */
	public static void showWarningDialog(Component parentComponent, Object message, boolean isPolling){
		Object[] options = {_res.getNoVerString("button.ok.text")};
		// Uses warning.title with WARNING_MESSAGE and, like the other helpers, gets the timeout
		// dialog only when isPolling is true.
		String title = _res.getNoVerString("warning.title");
		showConfirmDialog(parentComponent, message, title,
				JOptionPane.DEFAULT_OPTION,
				JOptionPane.WARNING_MESSAGE,
				null,options,options[0], isPolling);
	}
	
	/**
	 * 警告ダイアログを表示
	 * @param parentComponent 対話ボックスの parentComponent:対話ボックスの親コンポーネントとして使用されるコンポーネント
	 * @param errID エラーコードのプリフィックス
	 * @param isPolling ポーリング処理中からフラグ
	 */
	public static void showWarningDialog(Component parentComponent, int errID, boolean isPolling){
		// Same flow as the errID-only error helper, with a warning title and icon instead of the
		// error ones.
		Object[] options = {_res.getNoVerString("button.ok.text")};
		showConfirmDialog(parentComponent,
				 WMOptionPane.getErrorMessage(errID, null),
				 _res.getNoVerString("warning.title"),
				 JOptionPane.DEFAULT_OPTION,
				 JOptionPane.WARNING_MESSAGE,
				 null,
				 options,
				 options[0], isPolling);
	}
	/**
	 * 警告ダイアログを表示
	 * @param parentComponent
	 * @param errID エラーコードのプリフィックス
	 * @param args エラーメッセージに渡す
	 * @param isPolling ポーリング処理中からフラグ
	 */
	public static void showWarningDialog(Component parentComponent, int errID, String[] args, boolean isPolling){
		// Formats args into the errID pattern before showing it under a warning icon.
		Object[] options = {_res.getNoVerString("button.ok.text")};
		showConfirmDialog(parentComponent,
				 WMOptionPane.getErrorMessage(errID, args),
				 _res.getNoVerString("waring.title"),
				 JOptionPane.DEFAULT_OPTION,
				 JOptionPane.WARNING_MESSAGE,
				 null,
				 options,
				 options[0],
				 isPolling);
	}
	/**
	 * エラーダイアログを表示(タイムアウト設定可能)
	 * @param parentComponent 対話ボックスの parentComponent:対話ボックスの親コンポーネントとして使用されるコンポーネント
	 * @param errID エラーコードのプリフィックス
	 * @param timeoutFlag { true:    タイムアウト設定
	 *                      false:   タイムアウト設定しない
	 *                    }
	 * @param isPolling ポーリング処理中からフラグ
	 */
	public static void showErrorDialog(Component parentComponent, int errID, boolean timeoutFlag, boolean isPolling){
		// Passes timeoutFlag through instead of the fixed true used by the shorter overloads; it
		// still matters only when isPolling is true, because showOptionDialog ignores it
		// otherwise.
		Object[] options = {_res.getNoVerString("button.ok.text")};
		showConfirmDialog(parentComponent,
				 WMOptionPane.getErrorMessage(errID, null),
				 _res.getNoVerString("error.title"),
				 JOptionPane.DEFAULT_OPTION,
				 JOptionPane.ERROR_MESSAGE,
				 null,
				 options,
				 options[0],
				 timeoutFlag,
				 isPolling);
	}
	/**
	 * エラーダイアログを表示(タイムアウト設定可能)
	 * @param parentComponent 対話ボックスの parentComponent:対話ボックスの親コンポーネントとして使用されるコンポーネント
	 * @param message メッセージ
	 * @param timeoutFlag { true:    タイムアウト設定
	 *                      false:   タイムアウト設定しない
	 *                    }
	 * @param isPolling ポーリング処理中からフラグ
	 */
	public static void showErrorDialog(Component parentComponent, Object message, boolean timeoutFlag, boolean isPolling){
		// Caller-supplied message with an explicit timeoutFlag; the same isPolling rule decides
		// whether that flag is used.
		Object[] options = {_res.getNoVerString("button.ok.text")};
		showConfirmDialog(parentComponent, message,_res.getNoVerString("error.title"),
				JOptionPane.DEFAULT_OPTION,
				JOptionPane.ERROR_MESSAGE,
				null,
				options,
				options[0],
				timeoutFlag,
				isPolling);
	}
	/**
	 * 確認ダイアログを表示
	 * 
	 * @param parent 対話ボックスの parentComponent:対話ボックスの親コンポーネントとして使用されるコンポーネント
	 * @param msg メッセージ
	 * @param isPolling ポーリング処理中からフラグ
	 * @param isOKDefault {TRUE  デフォルト　選択OKボタン
	 *                     FALSE デフォルト　選択Cancelボタン}
	 * 
	 * @return OK_OPTION、CANCEL_OPTION、または-1
	 */
	public static int showConfirmDialog(Component parent, String msg, boolean isPolling, boolean isOKDefault){
		Object[] options = {_res.getNoVerString("button.ok.text"),
				_res.getNoVerString("button.cancel.text")};
		Object initialize;
		String title = _res.getNoVerString("confirm.title");
		// With isOKDefault false, Cancel (index 1) becomes the initial value, so
		// selectInitialValue focuses Cancel instead of OK.
		if(isOKDefault){
			initialize = options[0];
		} else {
			initialize = options[1];
		}
		int ret = showConfirmDialog(parent, msg, title,
				JOptionPane.DEFAULT_OPTION,
				JOptionPane.QUESTION_MESSAGE,
				null,options, initialize, isPolling);
		// The mapping does not depend on which button is the default: OK still returns OK_OPTION
		// and Cancel still returns CANCEL_OPTION.
		if(ret == OK_OPTION){
			return OK_OPTION;
		} else if(ret == NO_OPTION){
			return CANCEL_OPTION;
		} else {
			return -1;
		}
	}
	/**
	 * Delegates to the five-argument overload below, which calls JOptionPane's own eight-argument
	 * showOptionDialog, so message dialogs get neither text wrapping nor the timeout dialog.
	 */
	public static void showMessageDialog(Component parentComponent, Object message, String title, int messageType){
		showMessageDialog(parentComponent, message, title, messageType,
				null);
	}

	/**
	 * Chains through the five-argument overload to JOptionPane's inherited six-argument
	 * showConfirmDialog; overloads without isPolling use the standard Swing dialog.
	 */
	public static int showConfirmDialog(Component parentComponent, Object message, String title, int optionType){
		return showConfirmDialog(parentComponent, message, title, optionType,
				JOptionPane.QUESTION_MESSAGE);
	}

	/**
	 * The six-argument call resolves to the method inherited from JOptionPane, not to any overload
	 * declared here.
	 */
	public static int showConfirmDialog(Component parentComponent, Object message, String title, int optionType, int messageType){
		return showConfirmDialog(parentComponent, message, title, optionType, messageType, 
				null);
	}
	/**
	 * Fixes timeoutFlag to true, which only has an effect when isPolling selects
	 * createTimeOutDialog.
	 */
	public static int showConfirmDialog(Component parentComponent, Object message, String title, int optionType, int messageType, Icon icon, Object[] options, Object initValue, boolean isPolling){
		return showOptionDialog(parentComponent, message, title, optionType, messageType, icon, options, initValue, true, isPolling);
	}

	/**
	 * エラーダイアログを表示(タイムアウト設定可能)
	 * @param parentComponent 対話ボックスの parentComponent:対話ボックスの親コンポーネントとして使用されるコンポーネント
	 * @param message 対話ボックスの message ディスプレイ・エリア内部に表示するメッセージ
	 * @param title 対話ボックスのタイトル
	 * @param optionType 対話ボックス呼び出し時のボタンの選択を定義する
	 * @param messageType 表示するメッセージの種類
	 * @param icon 対話ボックスの message ディスプレイ・エリア内部に表示するイメージ
	 * @param options 配列はオプションをメンバーとする
	 * @param initValue 選択したデフォルトオプション
	 * @param timeoutFlag { true:    タイムアウト設定
	 *                      false:   タイムアウト設定しない
	 *                    }
	 * @param isPolling ポーリング処理中からフラグ
	 * @see Component#isDisplayable
	 */
	public static int showConfirmDialog(Component parentComponent, Object message, String title, int optionType, int messageType,
			Icon icon, Object[] options, Object initValue, boolean timeoutFlag, boolean isPolling){
		// Passes every argument straight to showOptionDialog and returns the option index it
		// computes.
		return showOptionDialog(parentComponent, message, title, optionType, messageType, icon, options, initValue, timeoutFlag, isPolling);
	}
	public static void showMessageDialog(Component parentComponent,Object message, String title, int messageType, Icon icon){
		// Calls the inherited eight-argument showOptionDialog and ignores its result.
		showOptionDialog(parentComponent,message,title, JOptionPane.DEFAULT_OPTION,messageType,icon,null,null);
	}

	/**
	 * オプションダイアログを表示し、選択されたオプションのindexを返す<br>
	 * 幅の広いメッセージは折り返し表示する
	 */
	public static int showOptionDialog(Component parentComponent, Object message, String title, int optionType, int messageType, Icon icon, Object[] options, Object initialValue, boolean timeoutFlag, boolean isPolling) {
		// Declared outside the try so the catch block can dispose a dialog that was created before
		// a failure.
		JDialog dialog = null;
		try {
			Object messsagePane = message;
			WMOptionPane pane = new WMOptionPane(messsagePane, messageType, optionType, icon, options, initialValue);
			// Measures each line in a 12-point plain Dialog font to decide whether the message
			// needs wrapping and how tall the wrapping area must be.
			if(message != null){
				String str = message.toString();
				// Splits only on \n; a \r in front of it stays in the measured text.
				String[] strLines = str.split("\n");
				Font f = new Font("Dialog", Font.PLAIN, 12);
				double maxWidth = 0;
				int rowNum = 0;
				Rectangle2D rec = null;
				for(int i=0; i<strLines.length; i++){
					// A FontRenderContext with no transform and with antialiasing and fractional
					// metrics off measures in unscaled units, which are compared directly with
					// MAX_WIDTH.
					rec = f.getStringBounds(strLines[i], new FontRenderContext(null, false, false));
					if(rec.getWidth() > maxWidth){
						maxWidth = rec.getWidth();
						// A line wider than every earlier line adds its wrapped row count plus
						// one; any other line adds one. Example: lines of 300 and 1300 units give
						// 2 after the first line ((int)(300/650 + 1) + 0 + 1) and 6 after the
						// second (3 + 2 + 1); a shorter third line would add just 1.
						rowNum = (int)(rec.getWidth() / MAX_WIDTH + 1) + rowNum + 1;
					} else {
						rowNum = rowNum + 1;
					}
				}
				// The height uses the bounds of the last line measured, plus one unit per row;
				// with rowNum 6 and a line height of 15 the area is 96 tall.
				int height = (int)(rowNum * (rec.getHeight() + 1)); 
				// Only messages whose widest line exceeds 650 units are replaced; shorter ones
				// keep the original message object, which JOptionPane renders itself.
				if(maxWidth > MAX_WIDTH){
					// A non-editable, transparent text area with no highlighter and word wrapping
					// looks like a label but wraps at MAX_WIDTH; setRequestFocusEnabled(false)
					// stops a mouse click on it from taking focus away from the buttons.
					JTextArea ta = new JTextArea(str);
					ta.setFont(f);
					ta.setRequestFocusEnabled(false);
					ta.setLineWrap(true);
					ta.setOpaque(false);
					ta.setWrapStyleWord(true);
					ta.setHighlighter(null);
					ta.setEditable(false);
					// The preferred size fixes the width at MAX_WIDTH and the height at the row
					// estimate, so the dialog packs around that box.
					ta.setPreferredSize(new Dimension(MAX_WIDTH, height));
					pane.setMessage(ta);
				}
			}
			// selectInitialValue below uses this value to pick the option that receives focus.
			pane.setInitialValue(initialValue);
			// Polling callers get this pane's createTimeOutDialog, which honours timeoutFlag; all
			// others get JOptionPane's standard createDialog, and timeoutFlag is ignored.
			if(isPolling){
				dialog = pane.createTimeOutDialog(parentComponent, title, timeoutFlag);
			} else {
				dialog = pane.createDialog(parentComponent, title);
			}
			pane.selectInitialValue();
			dialog.setResizable(true);
			// The dialog is made resizable and widened by 10, but the listener below snaps every
			// resize back to this size, so the user cannot change it; size must stay effectively
			// final for the anonymous class to capture it.
			Dimension size = new Dimension((int)dialog.getSize().width + 10, (int)dialog.getSize().height);
			dialog.setSize(size);
			dialog.addComponentListener(new ComponentAdapter(){
				public void componentResized(ComponentEvent e){
					((JDialog)e.getComponent()).setSize(size);
				}
			});
			// Placement is handed to CLPGuiUtil with the parent cast to Container; a parent that
			// is not a Container throws here, and the catch then returns CLOSED_OPTION without
			// showing anything.
			CLPGuiUtil.setLocation((Container)parentComponent, dialog);
			// Read after the dialog is built and the pane's UI has set the default button; the
			// listener moves keyboard focus to that button once the window has opened.
			final JButton btn = dialog.getRootPane().getDefaultButton();
			dialog.addWindowListener(new WindowAdapter(){
				public void windowOpened(WindowEvent e) {
					btn.requestFocus(true);
				}
			});
			// Both kinds of dialog are built modal, so setVisible blocks until a button or the
			// close box hides the dialog; dispose then releases its native resources before the
			// value is read.
			dialog.setVisible(true);
			dialog.dispose();
			// Holds the pressed option object, null if the window was closed, or an Integer when
			// the pane created its own buttons.
			Object selectedValue = pane.getValue();
		
			if(selectedValue == null)
				return CLOSED_OPTION;
			// Without an options array, JOptionPane's default buttons store Integer values such as
			// YES_OPTION, and those are returned unchanged.
			if(options == null) {
				if(selectedValue instanceof Integer)
					return ((Integer)selectedValue).intValue();
				return CLOSED_OPTION;
			}
			// Matches options with equals, so two equal labels would both map to the first
			// matching index.
			for(int counter = 0, maxCounter = options.length;
				counter < maxCounter; counter++) {
				if(options[counter].equals(selectedValue))
				return counter;
			}
			return CLOSED_OPTION;
		} catch (Exception err) {
			if(dialog != null) {
				dialog.dispose();
			}
			return CLOSED_OPTION;
		}
	}
	/**
	 * タイムアウト設定可能ダイアログを創る<br>
	 * 
	 * @param parentComponent 対話ボックスの parentComponent:対話ボックスの親コンポーネントとして使用されるコンポーネント
	 * @param title 対話ボックスのタイトル
	 * @param timeoutFlag
	 *            { true: タイムアウト設定
	 *	               false: タイムアウト設定しない}
	 * @return 作成したダイアログ
	 * @exception HeadlessException
	 * @see Component#isDisplayable
	 */
	public JDialog createTimeOutDialog(Component parentComponent, String title , boolean timeoutFlag)
    		throws HeadlessException {
        // Maps the pane's message type to a root-pane decoration style, then builds a dialog that
        // may be the timeout variant.
        int style = styleFromMessageType(getMessageType());
        return createDialog(parentComponent, title, style, timeoutFlag);
    }

	/**
	 * Counterpart of JOptionPane.createDialog that adds the timeout choice; it wires the close
	 * behaviour through a value listener on the pane and window and component listeners on the
	 * dialog.
	 */
	private JDialog createDialog(Component parentComponent, String title,
            int style,  boolean timeoutFlag) throws HeadlessException {
        final JDialog dialog;

        // With the flag set the dialog is a TimeOutDialog given the value read from
        // timeout.maxtime; otherwise it is an ordinary JDialog. Both are modal, since the third
        // argument is true.
        if(timeoutFlag){
			Window window = getWindowForComponent(parentComponent);
			if (window instanceof Frame) {
			dialog = new TimeOutDialog((Frame)window, title, true, _timeout);
			} else {
			// getWindowForComponent only returns a Frame or a Dialog, so this cast matches the
			// window's real type.
			dialog = new TimeOutDialog((Dialog)window, title, true, _timeout);
			}	
		}
		else{
			Window window = getWindowForComponent(parentComponent);
			if (window instanceof Frame) {
			dialog = new JDialog((Frame)window, title, true);
			} else {
			dialog = new JDialog((Dialog)window, title, true);
			}
		}
        
        Container contentPane = dialog.getContentPane();
  
        // The pane fills the dialog's content pane, and the dialog starts out non-resizable;
        // showOptionDialog turns resizing back on and adds its own size lock.
        contentPane.setLayout(new BorderLayout());
        contentPane.add(this, BorderLayout.CENTER);
        dialog.setResizable(false);

        // When the look and feel draws frame decorations, the native frame is removed and the root
        // pane draws one that matches the message style; setUndecorated must run before pack makes
        // the dialog displayable.
        if (JDialog.isDefaultLookAndFeelDecorated()) {
            boolean supportsWindowDecorations = 
            UIManager.getLookAndFeel().getSupportsWindowDecorations();
            if (supportsWindowDecorations) {
                dialog.setUndecorated(true);
                getRootPane().setWindowDecorationStyle(style);
            }
        }
        // pack sizes the dialog to the pane, and the dialog is then centred relative to the
        // parent; showOptionDialog repositions it afterwards.
        dialog.pack();
        dialog.setLocationRelativeTo(parentComponent);

        // Hides the dialog when VALUE_PROPERTY changes to a real choice while the dialog is
        // visible; hiding it ends the blocking setVisible call in showOptionDialog.
        final PropertyChangeListener listener = new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent event) {
                // Let the defaultCloseOperation handle the closing
                // if the user closed the window without selecting a button
                // (newValue = null in that case).  Otherwise, close the dialog.
                if (dialog.isVisible() && event.getSource() == WMOptionPane.this &&
                (event.getPropertyName().equals(VALUE_PROPERTY)) &&
                event.getNewValue() != null &&
                event.getNewValue() != JOptionPane.UNINITIALIZED_VALUE) {
                   dialog.setVisible(false);
                }
            }
        };

        // windowClosing stores null as the value, so showOptionDialog reports CLOSED_OPTION; the
        // gotFocus flag limits the initial-value focus to the first time the window gains focus.
        WindowAdapter adapter = new WindowAdapter() {
	    private boolean gotFocus = false;
            public void windowClosing(WindowEvent we) {
                setValue(null);
            }
            public void windowGainedFocus(WindowEvent we) {
                // Once window gets focus, set initial focus
		if (!gotFocus) {
		    selectInitialValue();
		    gotFocus = true;
		}
	    }
        };
        dialog.addWindowListener(adapter);
        // Each time the dialog is shown the value is reset to UNINITIALIZED_VALUE, so a later
        // setValue is a real property change that fires the listener and closes the dialog.
        dialog.addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent ce) {
                // reset value to ensure closing works properly
                setValue(JOptionPane.UNINITIALIZED_VALUE);
            }
        });
        // Registered on this pane, so the listener lasts as long as the pane does;
        // showOptionDialog builds a fresh pane for every dialog.
        addPropertyChangeListener(listener);

        return dialog;
    }

    /**
     * PLAIN_MESSAGE and any unrecognised message type both map to PLAIN_DIALOG.
     */
    private static int styleFromMessageType(int messageType) {
        switch (messageType) {
        case ERROR_MESSAGE:
            return JRootPane.ERROR_DIALOG;
        case QUESTION_MESSAGE:
            return JRootPane.QUESTION_DIALOG;
        case WARNING_MESSAGE:
            return JRootPane.WARNING_DIALOG;
        case INFORMATION_MESSAGE:
            return JRootPane.INFORMATION_DIALOG;
        case PLAIN_MESSAGE:
        default:
            return JRootPane.PLAIN_DIALOG;
        }
    }

    /**
     * Walks up the parent chain until it reaches a Frame or a Dialog; a null parent, or a chain
     * that ends without one, yields JOptionPane's shared root frame, which throws
     * HeadlessException where no display exists.
     */
    static Window getWindowForComponent(Component parentComponent)
        throws HeadlessException {
    if (parentComponent == null)
        return getRootFrame();
    if (parentComponent instanceof Frame || parentComponent instanceof Dialog)
        return (Window)parentComponent;
    // Recurses on the parent; once the parent is null, the first check returns the root frame, so
    // the recursion always ends.
    return getWindowForComponent(parentComponent.getParent());
    }
}
