/*
 * Holds one license's data as a mutable bean: a detail table plus start date, end date, remaining
 * days and a date flag, each readable and settable on its own.
 */
package webmanager.gui.main;

import java.util.Vector;

/**
 * ライセンス情報。LicenseInfoCollectorがサーバの応答から作成する。
 * 詳細は1行が[ID, 種別, 開始日, 終了日, 残り日数, 日付フラグ]の表。
 */
public class LicenseInfo {

    /**
     * The table has no setter, so callers fill and read the same Vector through getLicenceDetail,
     * and changes made through that reference show up in this object.
     */
    private Vector<Vector<String>> _licenceDetail = new Vector<Vector<String>>();

    /**
     * Both dates start as empty strings rather than null, so callers can read them before they are
     * set.
     */
    private String _startDate = "";

    private String _endDate = "";

    private int _remainDay = 0;

    private int _dateFlag = 0;

    public Vector<Vector<String>> getLicenceDetail() {
        return _licenceDetail;
    }

    public String getStartDate() {
        return _startDate;
    }

    public void setStartDate(String startDate) {
        _startDate = startDate;
    }

    public String getEndDate() {
        return _endDate;
    }

    public void setEndDate(String endDate) {
        _endDate = endDate;
    }

    public int getRemainDay() {
        return _remainDay;
    }

    public void setRemainDay(int remainDay) {
        _remainDay = remainDay;
    }

    public int getDateFlag() {
        return _dateFlag;
    }

    public void setDateFlag(int dateFlag) {
        _dateFlag = dateFlag;
    }
}
