/*
 * Builds a mirror recovery request. The command name depends on the hybrid flag, and the caller's
 * recovery type is translated into the API Type value. Server names are added depending on that
 * type and on whether the mirror is hybrid.
 */
package webmanager.gui.mirror;

import webmanager.gui.main.WMClientApplet;

/**
 * ミラーの復帰用のアクションです。<br>
 * 復帰タイプに応じたパラメータをリクエストに設定します。
 */
class MirrorRecoverAction extends MirrorAction {
  /**
   * コンストラクタです。<br>
   * 指定のミラー名（及び、ミラータイプ）とサーバ名、復帰タイプをリクエストに設定します。<br>
   * @param nmpName NMP名（及び、ミラータイプ）
   * @param recoverType リカバリタイプ
   * @param srcSvrName ソースサーバのサーバ名
   * @param desSvrName デスティネーションサーバのサーバ名
   * @param curSvrName カレントサーバのサーバ名
   * @param mainWin MainFrameワインドウ管理のためです。
   */
  public MirrorRecoverAction(MirrorParameter nmpName, int recoverType, String srcSvrName, String desSvrName, String curSvrName, WMClientApplet mainWin) {
    super(nmpName, nmpName.isHibridDisk() ? "HDMirrorRecovery" : "MirrorRecovery");
    
    // This check runs after the superclass constructor has already been called.
    if (mainWin == null) {
      throw new IllegalArgumentException("Invalid parameters! null mainWin.");
    }
    _actionType = recoverType;
    int type;
    // RECOVERY TYPE（アクションタイプからAPIのタイプ値への変換）
    switch (_actionType) {
      // Action types map to API types as follows: 1 to 4, 2 and 11 to 5, 3 to 1, 4 and 12 to 2,
      // and 13 and 41 to 3. Any other value throws.
      case 1:
        type = 4;
        break;
      case 2:
      case 11:
        type = 5;
        break;
      case 3:
        type = 1;
        break;
      case 4:
      case 12:
        type = 2;
        break;
      case 13:
      case 41:
        type = 3;
        break;
        // INVALID TYPE
      default:
        throw new IllegalArgumentException("Invalid parameters! invalid recover type.");
    }
    _request.addParamater("SrcSvrName", srcSvrName);
    // Only action type 3 omits the destination server.
    if (_actionType != 3) {
      _request.addParamater("DesSvrName", desSvrName);
    }
    // Only hybrid mirrors send the current server name.
    if (nmpName.isHibridDisk()) {
      _request.addParamater("CurSvrName", curSvrName);
    }
    _request.addParamater("Type", String.valueOf(type));
  }
}
