package webmanager.gui.main;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import webmanager.common.http.HttpConnection;
import webmanager.common.http.HttpException;
import webmanager.common.http.RequestBody;
import webmanager.common.http.ResponseAnalyzer;
import webmanager.common.inter.ResourceManager;
import webmanager.gui.util.WMOptionPane;

/**
 * Collect the license info.
 *
 */
public class LicenseInfoCollector {

	public static final int FLAG_BEFORE = -1;
	
	public static final int FLAG_BETWEEN = 0;
	
	public static final int FLAG_AFTER = 1;
	
	public static final int OFFICIAL = 0;
	
	public static final int TRAIL = 1;
	
	public static final int ERRORCODE_SUCCESS = 0;

	public static final int ERRORCODE_INCOMPLETE = 1;

	public static final int ERRORCODE_NOREGISTER_OFFICIAL = 2;

	public static final int ERRORCODE_FAILED = -1;
	
	public static final int DAY_LIMITATION = 3;
	
	public static final int REMAINDAY_NOTYETSTART = 32766;
	
	/**
	 * license object.
	 */
	private LicenseInfo licenseInfo;
	
	/**
	 * main window.
	 */
	private WMClientApplet _mainWin = null;
	
	/**
     * Resource manager of the window.
     */
    private ResourceManager _resMgr = null;
	
	/**
	 * have trial license flag.
	 */
	private boolean hasTrialLic = false;
	
	/**
	 * day limit flag.
	 */
	private boolean isRedColor = false;
	
	/**
	 * If get license info error.
	 */
	private boolean getLicenseError = false;
	
	/**
	 * Constructor.
	 * 
	 * @param mainWin
	 * 				WMClientApplet
	 */
	public LicenseInfoCollector(WMClientApplet mainWin) {
		this._mainWin = mainWin;
		this._resMgr = new ResourceManager(this);
	}
	
	/**
	 * 
	 * Get hasTrialLic.
	 *
	 * @return hasTrailLic
	 */
	public boolean hasTrailLic() {
		return hasTrialLic;
	}
	
	/**
	 * 
	 * Get isRedColor.
	 *
	 * @return isRedColor
	 */
	public boolean isRedColor() {
		return isRedColor;
	}
	
	/**
	 * 
	 * Get getLicenseError.
	 *
	 * @return getLicenseError
	 */
	public boolean isGetLicenseError() {
		return getLicenseError;
	}
	
	/**
	 * Get LicenseInfo object.
	 *
	 * @return LicenseInfo object
	 */
	public LicenseInfo getLicenceInfo() {
		return licenseInfo;
	}
	
	/**
	 * 
	 * Get the date info. Add the Licence date I18N message
	 * before show the info.
	 *
	 * @return date info with the licence date I18N message
	 */
	public String getShowDateI18NMsg() {
		String[] args = null;
		String str = null;
		if (LicenseInfoCollector.FLAG_BEFORE == licenseInfo.getDateFlag()) {			
			args = new String[1];
			args[0] = licenseInfo.getStartDate();
			str = _resMgr.getNoVerString("simpleLicStartStr" , args);
		} else {
			args = new String[1];
			args[0] = licenseInfo.getEndDate();
			str = _resMgr.getNoVerString("simpleLicStr" , args);
			
			// Also true for negative remaining days, but hasTrailLic/isRedColor are only set,
			// never cleared. Call this after initLicenseInfo, or licenseInfo is null.
			if (LicenseInfoCollector.DAY_LIMITATION >= licenseInfo.getRemainDay()) {				// about to expire
				isRedColor = true;
			}
		}
		
		return str;
	}
	
	/**
	 * Init licence info.
	 */
	public void initLicenseInfo() {
		licenseInfo = new LicenseInfo();
		
		try {
			RequestBody req = new RequestBody("GetLicenseInfo");
			ResponseAnalyzer analyzer = new HttpConnection(_mainWin).requestWithTimeout(req);

			int errCode = analyzer.getIntByName("ErrorCode");
			switch (errCode) {
			case LicenseInfoCollector.ERRORCODE_SUCCESS:
				// success
				licenseInfo = fillLicenseInfo(analyzer);
				break;
			case LicenseInfoCollector.ERRORCODE_INCOMPLETE:
				// incomplete
				WMOptionPane.showErrorDialog(_mainWin.getTopFrame(),
						_resMgr.getNoVerString("getInfoIncomplete"), false);
				licenseInfo = fillLicenseInfo(analyzer);
				break;
			case LicenseInfoCollector.ERRORCODE_NOREGISTER_OFFICIAL:
				// no register official
				licenseInfo = fillLicenseInfo(analyzer);
				// fillLicenseInfo may have set this flag to true, so it is cleared afterwards to
				// report no trial.
				hasTrialLic = false;
				break;
			default:
				// failed
				WMOptionPane.showErrorDialog(_mainWin.getTopFrame(),
						_resMgr.getNoVerString("getInfoFail"),
						false);
				hasTrialLic = false;
				// licenseInfo stays as an empty LicenseInfo, not null, on failure.
				getLicenseError = true;
				break;
			}

		} catch (HttpException e) {
			// there was an http error
			// pop connection error message to user
			WMOptionPane.showErrorDialog(_mainWin.getTopFrame(), e.getMessage(),
					false);
			hasTrialLic = false;
			// The HTTP error text is shown as is and the default empty LicenseInfo is kept.
			getLicenseError = true;
		}
	}
	
	/**
	 * Filter the license info. (only show one license except trial).
	 *
	 * @param _analyzer
	 * 					ResponseAnalyzer
	 * @return licenseInfo
	 * 						LicenseInfo object
	 */
	private LicenseInfo fillLicenseInfo(ResponseAnalyzer _analyzer) {
		licenseInfo = new LicenseInfo();
		String[] licenseInfoArray = _analyzer.getArrayToString("LicenseInfo");
		
		ArrayList<String> filterArray = new ArrayList<String>();
		
		if (null != licenseInfoArray && licenseInfoArray.length > 0) {
			boolean inited = false;
			
			// sort the license entries.
			Arrays.sort(licenseInfoArray);
			// Seeds the running filter list with the smallest entry, so the first loop pass
			// compares that entry with itself and changes nothing.
			filterArray.add(licenseInfoArray[0]);
			
			// add to table detail info.
			for (int i = 0; i < licenseInfoArray.length; i++) {
				// Each entry is split by position: id, type, start date, end date, date flag,
				// remain day. tempInfo[5] and tempInfo[4] must parse as integers, or
				// NumberFormatException escapes this method.
				String[] tempInfo = _analyzer.analyzeStructureToString(licenseInfoArray[i]);
				// Always compares against the last kept entry. Because the array is sorted, equal
				// ids only collapse when they are adjacent.
				String[] tempFilterInfo = _analyzer.analyzeStructureToString(filterArray.get(filterArray.size() - 1).toString());
				
				Vector tempRow = new Vector();
				
				String id = tempInfo[0].trim();
				Integer type = Integer.parseInt(tempInfo[1].trim());
				String startDate = tempInfo[2].trim();
				String endDate = tempInfo[3].trim();
				Integer dateFlag = Integer.parseInt(tempInfo[4].trim());
				Integer day = Integer.parseInt(tempInfo[5].trim());
				
				tempRow.addElement(id);
				tempRow.addElement(type);
				tempRow.addElement(startDate);
				tempRow.addElement(endDate);
				tempRow.addElement(day);
				tempRow.addElement(dateFlag);
				
				// Every raw entry goes into the detail table, including duplicates that are
				// filtered out below. The row order puts day before dateFlag, which the dialog's
				// column indexes rely on.
				licenseInfo.getLicenceDetail().add(tempRow);
				
				Integer preDay = Integer.parseInt(tempFilterInfo[5].trim());
				// The not-yet-started marker is flipped negative so that such an entry never wins
				// over a running one. For example, 32766 becomes -32766, and an entry with 5 days
				// remaining then replaces it.
				preDay = preDay.intValue() == LicenseInfoCollector.REMAINDAY_NOTYETSTART ? -LicenseInfoCollector.REMAINDAY_NOTYETSTART : preDay.intValue();
				day = day.intValue() == LicenseInfoCollector.REMAINDAY_NOTYETSTART ? -LicenseInfoCollector.REMAINDAY_NOTYETSTART : day.intValue();
				
				// different id, add into the list.
				if (!id.equals(tempFilterInfo[0].trim())) {
					filterArray.add(licenseInfoArray[i]);
				} else if (day.intValue() > preDay.intValue()) {		// same id, but with much more days remain.
					filterArray.remove(filterArray.size() - 1);
					filterArray.add(licenseInfoArray[i]);
				}
			}

			// priority
			for (int i = 0; i < filterArray.size(); i++) {
				String[] tempInfo = _analyzer.analyzeStructureToString(filterArray.get(i).toString());
				
				String id = tempInfo[0].trim();
				Integer type = Integer.parseInt(tempInfo[1].trim());
				String startDate = tempInfo[2].trim();
				String endDate = tempInfo[3].trim();
				Integer dateFlag = Integer.parseInt(tempInfo[4].trim());
				Integer day = Integer.parseInt(tempInfo[5].trim());
				
				if (LicenseInfoCollector.TRAIL == type.intValue()) {
					// The first trial entry seeds licenseInfo, so the comparisons below have a
					// baseline. Official entries never reach setPriorityShow.
					if (!inited) {		// At first we should set a param for compare
						setPriorityShow(startDate, endDate, day, dateFlag);
						inited = true;
					}
					
					// date after.
					if (dateFlag.intValue() == LicenseInfoCollector.FLAG_AFTER) {
						if (licenseInfo.getDateFlag() == LicenseInfoCollector.FLAG_AFTER) {
							if (licenseInfo.getEndDate().compareTo(endDate) > 0) {
								setPriorityShow(startDate, endDate, day, dateFlag);
							}
						} else {
							setPriorityShow(startDate, endDate, day, dateFlag);
						}
					} else if (dateFlag.intValue() == LicenseInfoCollector.FLAG_BEFORE && licenseInfo.getDateFlag() != LicenseInfoCollector.FLAG_AFTER) {
						if (licenseInfo.getDateFlag() == LicenseInfoCollector.FLAG_BEFORE) {
							if (licenseInfo.getStartDate().compareTo(startDate) > 0) {
								setPriorityShow(startDate, endDate, day, dateFlag);
							}
						} else {
							setPriorityShow(startDate, endDate, day, dateFlag);
						}
					} else if (dateFlag.intValue() == LicenseInfoCollector.FLAG_BETWEEN						// Least remain day.
							&& licenseInfo.getDateFlag() == LicenseInfoCollector.FLAG_BETWEEN
							&& licenseInfo.getRemainDay() > day.intValue()) {
						setPriorityShow(startDate, endDate, day, dateFlag);
					}
					
					hasTrialLic = true;
				}
			}
		}
		
		return licenseInfo;
	}
	
	/**
	 * Set priority show.
	 *
	 * @param startDate
	 * 					start date of the license.
	 * @param endDate
	 * 					end date of the license.
	 * @param day
	 * 					remain day of the license.
	 * @param dateFlag
	 * 					date flag.
	 */
	private void setPriorityShow(	String startDate,
									String endDate,
									int day,
									int dateFlag) {
		licenseInfo.setEndDate(endDate);
		licenseInfo.setStartDate(startDate);
		licenseInfo.setRemainDay(day);
		licenseInfo.setDateFlag(dateFlag);
	}
}
