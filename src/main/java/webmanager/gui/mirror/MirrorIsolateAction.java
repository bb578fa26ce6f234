/*
 * Builds the request for isolating a mirror. The command name depends on whether the mirror is
 * hybrid, and action type 9 or 8 becomes API Type 0 or 1, sent together with the given server
 * name.
 */
package webmanager.gui.mirror;

/**
 * ミラーのIsolate用のアクションです。<br>
 *
 */
class MirrorIsolateAction extends MirrorAction {
  /**
   * コンストラクタです。<br>
   * 指定のミラー名とIsolateタイプをIsolateAPIに渡します。
   * @param nmpName NMP名（及び、ミラータイプ）
   * @param actionType アクションのタイプ
   * @param srcSvrName サーバ名（磁気メディアが正常側のサーバの名前）
   */
  public MirrorIsolateAction(MirrorParameter nmpName, int actionType, String srcSvrName) {
    // The superclass gets the hybrid or plain command name before the type is checked.
    super(nmpName, nmpName.isHibridDisk() ? "HDMirrorIsolate" : "MirrorIsolate");
    _actionType = actionType;
    int type;
    // タイプ（アクションタイプ9 → 0、8 → 1）
    if (_actionType == 9) {
      type = 0;
    }
    else if (_actionType == 8) {
      type = 1;
    }
    else {
      // Any action type other than 9 or 8 throws after the superclass constructor has already run.
      throw new IllegalArgumentException("Invalid parameters! invalid isolate type.");
    }
    // パラメータの設定
    _request.addParamater("ServerName", srcSvrName);
    _request.addParamater("Type", String.valueOf(type));
  }
}
