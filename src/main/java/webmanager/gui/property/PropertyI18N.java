/*
 * Turns raw property names and stored property values into display text for the property GUI. The
 * constructor fills two lookup tables once. One maps a rule key to a table of stored value strings
 * and their localized labels; the other maps a property name to the rule key it uses. convertValue
 * goes from name to rule key to label and falls back to the raw value at any miss, while
 * convertPropertyName sends a non-blank name straight to the resource manager. Several value
 * tables and name mappings depend on mainApplet.getVersion(), which is read once while the tables
 * are built.
 */
package webmanager.gui.property;

import java.util.Hashtable;

import webmanager.common.inter.ResourceManager;
import webmanager.gui.main.WMClientApplet;

/**
 * Both tables are filled only while the constructor runs and are only read afterward, so one rule
 * table can serve many property names.
 */
public class PropertyI18N {
	
	//key{key}value=Hashtable(converted{original}value)
	private Hashtable<String, Hashtable> keyToRuleHashtable = new Hashtable<String, Hashtable>();
	//key{uniqueName}value=key(keyToRuleHashtable.get(key)）
	private Hashtable<String, String> nameToKeyHashtable = new Hashtable<String, String>();
	
	/**
	 * Source of every label in this class; it must exist before initValueConvertTable runs.
	 */
	private ResourceManager resManager;
	/**
	 * Kept for its version number, which is read while the tables are built, and passed along to
	 * getString and getVerString lookups.
	 */
	private WMClientApplet mainApplet;
	public PropertyI18N(WMClientApplet paraMainApplet){
		this.mainApplet=paraMainApplet;
		// Created before the tables are filled, because initValueConvertTable calls it for every
		// label.
		resManager=new ResourceManager("webmanager.resources.gui.property.PropertyI18N");
		// Must come after both assignments above: the table build calls mainApplet.getVersion()
		// and resManager, so moving this call earlier would hit null fields.
		initValueConvertTable();
	}
	/**
	 * 将表示状态的Key转换为相应的显示名字
	 * @param propName
	 * @param value
	 * @return
	 */
	public String convertValue(String propName,String value){
		// A property name with no rule skips straight to returning the value unchanged. A null
		// propName reaches Hashtable.containsKey, which throws NullPointerException.
		if(nameToKeyHashtable.containsKey(propName)){
			String ruleKey=nameToKeyHashtable.get(propName);
			// Guards against a name whose rule key has no value table; that case also falls
			// through to the raw value.
			if(keyToRuleHashtable.containsKey(ruleKey)){
				// The field holds raw Hashtable values, so this cast is unchecked; every table
				// stored there is built with String keys and String labels.
				Hashtable<String,String> valueCvtHashtable=keyToRuleHashtable.get(ruleKey);
				// The match is exact on the string: for LogRotateMethod, "1" yields the FileSize
				// label, but "01" or " 1" find nothing. A null value throws from Hashtable.get.
				String convertValue=valueCvtHashtable.get(value);
				// A null result covers any value that has no entry, for example "3" for
				// LogRotateMethod.
				if(convertValue!=null) return convertValue;
			}
		}
		// Any miss along the way returns the input as is, so callers always get something
		// displayable for a non-null value.
		return value;
	}
	/**
	 * 本地化属性名字显示
	 * @param propName
	 * @return
	 */
	public String convertPropertyName(String propName){
		// Null, empty and whitespace-only names are returned as given; "  " comes back with its
		// spaces and is not trimmed.
		if(propName!=null&&!("".equals(propName.trim()))){
		// Unlike the value labels, names are looked up at call time with the applet passed along,
		// not read from a prebuilt table.
		return resManager.getString(propName, mainApplet);
		}else return propName;
	}
	/**
	 * Runs once from the constructor. Each block builds a fresh value table, registers it under a
	 * rule key, and maps one or more property names to that key. A name maps to one key only, so a
	 * later put for the same name or rule key replaces the earlier one.
	 */
	private void initValueConvertTable(){
		Hashtable<String, String> tempHashtable;
		
		// A new table is needed for each block because the registered reference is kept; reusing
		// one instance would make every rule share the same entries.
		tempHashtable = new Hashtable<String, String>();
		tempHashtable.put("0", resManager.getNoVerString("CLPLOG_METHOD_UNIX"));
		tempHashtable.put("1", resManager.getNoVerString("CLPLOG_METHOD_UDP"));
		tempHashtable.put("2", resManager.getNoVerString("CLPLOG_METHOD_MSG"));
		// CLPLOG_METHOD is referenced only by LogMethod on version 3 below; on other versions the
		// table is built but no name points to it.
		keyToRuleHashtable.put("CLPLOG_METHOD", tempHashtable);
		
		tempHashtable = new Hashtable<String, String>();
		tempHashtable.put("0", resManager.getNoVerString("CLP_OFF"));
		tempHashtable.put("1", resManager.getNoVerString("CLP_ON"));
		keyToRuleHashtable.put("CLP_ON_OFF", tempHashtable);

		tempHashtable = new Hashtable<String, String>();
		tempHashtable.put("0", resManager.getNoVerString("CLP_ATEXIT_NOUSE"));
		tempHashtable.put("1", resManager.getNoVerString("CLP_ATEXIT_USE"));
		tempHashtable.put("2", resManager.getNoVerString("CLP_ATEXIT_ABNORMAL"));
		keyToRuleHashtable.put("CLP_ATEXIT_USE_NOUSE", tempHashtable);

		tempHashtable = new Hashtable<String, String>();
		tempHashtable.put("0", resManager.getNoVerString("CLP_MDAUTO_OFF"));
		tempHashtable.put("1", resManager.getNoVerString("CLP_MDAUTO_ON"));
		keyToRuleHashtable.put("CLP_MDAUTO_ON_OFF", tempHashtable);

		// Only "1" and "2" are mapped, so "0" is shown raw. Only CastMethod uses this rule, and
		// only on versions other than 3.
		tempHashtable = new Hashtable<String, String>();
		tempHashtable.put("1", resManager.getNoVerString("CLP_CASTID_BROAD"));
		tempHashtable.put("2", resManager.getNoVerString("CLP_CASTID_UNI"));
		keyToRuleHashtable.put("CLP_CASTID_BROAD_UNI", tempHashtable);

		tempHashtable = new Hashtable<String, String>();
		tempHashtable.put("0", resManager.getNoVerString("CLP_DISK_DEACT_FORCE_OFF"));
		tempHashtable.put("1", resManager.getNoVerString("CLP_DISK_DEACT_FORCE_ON"));
		keyToRuleHashtable.put("CLP_DISK_DEACT_FORCE_ON_OFF", tempHashtable);

		tempHashtable = new Hashtable<String, String>();
		tempHashtable.put("0", resManager.getNoVerString("CLP_DISK_DEACT_FORCE_OFF"));
		tempHashtable.put("1", resManager.getNoVerString("CLP_DISK_DEACT_FORCE_ON"));
		keyToRuleHashtable.put("CLP_DISK_DEACT_FORCE_ON_OFF", tempHashtable);

		// These property names share the CLP_ON_OFF rule, so "0" and "1" render as the CLP_OFF and
		// CLP_ON labels for each of them.
		nameToKeyHashtable.put("CIAlertFlag", "CLP_ON_OFF");
		nameToKeyHashtable.put("UseNetWarningLight", "CLP_ON_OFF");
		nameToKeyHashtable.put("EnableAlertSetting", "CLP_ON_OFF");
		nameToKeyHashtable.put("FStopFlag", "CLP_ON_OFF");
		nameToKeyHashtable.put("FStopScriptFlag", "CLP_ON_OFF");
		nameToKeyHashtable.put("RscAct", "CLP_ON_OFF");
		nameToKeyHashtable.put("RscDeact", "CLP_ON_OFF");
		nameToKeyHashtable.put("Monitor", "CLP_ON_OFF");
		nameToKeyHashtable.put("ServerDownNotify", "CLP_ON_OFF");
		nameToKeyHashtable.put("CPUFreqFlag", "CLP_ON_OFF");
		nameToKeyHashtable.put("AutoStartFlag", "CLP_ON_OFF");
		nameToKeyHashtable.put("CollectMirrorMessage", "CLP_ON_OFF");
		nameToKeyHashtable.put("SysinfoCollect", "CLP_ON_OFF");

		// The rule key and the property name are registered together here, the pattern most of the
		// remaining blocks follow.
		tempHashtable = new Hashtable<String, String>();
		tempHashtable.put("0", resManager.getNoVerString("LogRotateMethod.Individual"));
		tempHashtable.put("1", resManager.getNoVerString("LogRotateMethod.FileSize"));
		tempHashtable.put("2", resManager.getNoVerString("LogRotateMethod.Time"));
		keyToRuleHashtable.put("Individual_FileSize_Time", tempHashtable);
		nameToKeyHashtable.put("LogRotateMethod", "Individual_FileSize_Time");

		nameToKeyHashtable.put("HealthChk", "CLP_ON_OFF");

		// Only "0" through "4" are mapped; a LoadBalancer value of "5" would be shown as "5".
		tempHashtable = new Hashtable<String, String>();
		tempHashtable.put("0", resManager.getNoVerString("CLP_JRA_BALANCER_OFF"));
		tempHashtable.put("1", resManager.getNoVerString("CLP_JRA_BALANCER_LB400"));
		tempHashtable.put("2", resManager.getNoVerString("CLP_JRA_BALANCER_MIRACLELB"));
		tempHashtable.put("3", resManager.getNoVerString("CLP_JRA_BALANCER_EQUALIZER"));
		tempHashtable.put("4", resManager.getNoVerString("CLP_JRA_BALANCER_BIG-IPLTM"));
		keyToRuleHashtable.put("CLP_Jra_Balancer", tempHashtable);
		nameToKeyHashtable.put("LoadBalancer", "CLP_Jra_Balancer");

		// Filled in one of two ways below; the table is registered only after the branch.
		tempHashtable = new Hashtable<String, String>();
		// The same stored number means different actions by version. On version 2, NpRecoveryAct
		// "3" shows the CLPNM_NPACTION_SHUTDOWN label; on any other version "3" shows
		// CLPNM_NPACTION_REBOOT and "2" shows SHUTDOWN.
		if(mainApplet.getVersion() == 2) {
			tempHashtable.put("1", resManager.getNoVerString("CLPNM_NPACTION_SRVSTOP"));
			tempHashtable.put("2", resManager.getNoVerString("CLPNM_NPACTION_EM"));
			tempHashtable.put("3", resManager.getNoVerString("CLPNM_NPACTION_SHUTDOWN"));
			tempHashtable.put("4", resManager.getNoVerString("CLPNM_NPACTION_REBOOT"));
			tempHashtable.put("5", resManager.getNoVerString("CLPNM_NPACTION_PANIC"));
			tempHashtable.put("6", resManager.getNoVerString("CLPNM_NPACTION_HWRESET"));
		} else {
			tempHashtable.put("1", resManager.getNoVerString("CLPNM_NPACTION_SRVSTOP"));
			tempHashtable.put("2", resManager.getNoVerString("CLPNM_NPACTION_SHUTDOWN"));
			tempHashtable.put("3", resManager.getNoVerString("CLPNM_NPACTION_REBOOT"));
			tempHashtable.put("4", resManager.getNoVerString("CLPNM_NPACTION_SYSRQ"));
			tempHashtable.put("5", resManager.getNoVerString("CLPNM_NPACTION_KARESET"));
			tempHashtable.put("6", resManager.getNoVerString("CLPNM_NPACTION_KAPANIC"));
			tempHashtable.put("7", resManager.getNoVerString("CLPNM_NPACTION_BMCRESET"));
			tempHashtable.put("8", resManager.getNoVerString("CLPNM_NPACTION_BMCOFF"));
			tempHashtable.put("9", resManager.getNoVerString("CLPNM_NPACTION_BMCCYCLE"));
			tempHashtable.put("10", resManager.getNoVerString("CLPNM_NPACTION_BMCNMI"));
			tempHashtable.put("11", resManager.getNoVerString("CLPNM_NPACTION_IOFENCING"));
		}
		// Registered under one key whichever branch ran, so convertValue needs no version check of
		// its own.
		keyToRuleHashtable.put("CLP_NP_Action", tempHashtable);
		nameToKeyHashtable.put("NpRecoveryAct", "CLP_NP_Action");

		tempHashtable = new Hashtable<String, String>();
		// Version 2 maps only "5" to "7"; other versions start at "2" and skip "4", so
		// ProcRecoveryAct "4" stays "4" on every version.
		if(mainApplet.getVersion() == 2) {
			tempHashtable.put("5", resManager.getNoVerString("CLPPM_RECOVER_HALT"));
			tempHashtable.put("6", resManager.getNoVerString("CLPPM_RECOVER_PANIC"));
			tempHashtable.put("7", resManager.getNoVerString("CLPPM_RECOVER_HWRESET"));
		} else {
			tempHashtable.put("2", resManager.getNoVerString("CLPPM_RECOVER_HALT"));
			tempHashtable.put("3", resManager.getNoVerString("CLPPM_RECOVER_REBOOT"));
			tempHashtable.put("5", resManager.getNoVerString("CLPPM_RECOVER_SYSRQ"));
			tempHashtable.put("6", resManager.getNoVerString("CLPPM_RECOVER_KARESET"));
			tempHashtable.put("7", resManager.getNoVerString("CLPPM_RECOVER_KAPANIC"));
			tempHashtable.put("8", resManager.getNoVerString("CLPPM_RECOVER_BMCREST"));
			tempHashtable.put("9", resManager.getNoVerString("CLPPM_RECOVER_BMCOFF"));
			tempHashtable.put("10", resManager.getNoVerString("CLPPM_RECOVER_BMCCYCLE"));
			tempHashtable.put("11", resManager.getNoVerString("CLPPM_RECOVER_BMCNMI"));
			tempHashtable.put("12", resManager.getNoVerString("CLPPM_RECOVER_IOFENCING"));
		}
		keyToRuleHashtable.put("CLP_Recovery_Action", tempHashtable);
		nameToKeyHashtable.put("ProcRecoveryAct", "CLP_Recovery_Action");

		// Codes here are "1" and "3" to "5"; "0" and "2" have no label.
		tempHashtable = new Hashtable<String, String>();
		tempHashtable.put("1", resManager.getNoVerString("CLPRM_RECOVER_NONE"));
		tempHashtable.put("3", resManager.getNoVerString("CLPRM_RECOVER_STOP"));
		tempHashtable.put("4", resManager.getNoVerString("CLPRM_RECOVER_HALT"));
		tempHashtable.put("5", resManager.getNoVerString("CLPRM_RECOVER_REBOOT"));
		keyToRuleHashtable.put("CLP_Ha_Recovery_Action", tempHashtable);
		nameToKeyHashtable.put("HaRecoveryAct", "CLP_Ha_Recovery_Action");

		// NotRecoveryAct reuses CLP_ON_OFF rather than a table of its own.
		nameToKeyHashtable.put("NotRecoveryAct", "CLP_ON_OFF");

		// The codes are sparse: "1", "4" and "7" are absent and fall back to the raw value.
		tempHashtable = new Hashtable<String, String>();
		tempHashtable.put("0", resManager.getNoVerString("CLP_DWNOPT_NONE"));
		tempHashtable.put("2", resManager.getNoVerString("CLP_DWNOPT_HALT"));
		tempHashtable.put("3", resManager.getNoVerString("CLP_DWNOPT_REBOOT"));
		tempHashtable.put("5", resManager.getNoVerString("CLP_DWNOPT_EM"));
		tempHashtable.put("6", resManager.getNoVerString("CLP_DWNOPT_PANIC"));
		tempHashtable.put("8", resManager.getNoVerString("CLP_DWNOPT_SYSRQ"));
		tempHashtable.put("9", resManager.getNoVerString("CLP_DWNOPT_KARESET"));
		tempHashtable.put("10", resManager.getNoVerString("CLP_DWNOPT_KAPANIC"));
		tempHashtable.put("11", resManager.getNoVerString("CLP_DWNOPT_BMCRESET"));
		tempHashtable.put("12", resManager.getNoVerString("CLP_DWNOPT_BMCOFF"));
		tempHashtable.put("13", resManager.getNoVerString("CLP_DWNOPT_BMCCYCLE"));
		tempHashtable.put("14", resManager.getNoVerString("CLP_DWNOPT_BMCNMI"));
		tempHashtable.put("15", resManager.getNoVerString("CLP_DWNOPT_IOFENCING"));
		keyToRuleHashtable.put("CLP_Rsc_Recovery_Action", tempHashtable);
		nameToKeyHashtable.put("RscRecoveryAct", "CLP_Rsc_Recovery_Action");

		nameToKeyHashtable.put("Survive", "CLP_ON_OFF");

		// The group start, exclusive and failback rules below each serve a single property name.
		tempHashtable = new Hashtable<String, String>();
		tempHashtable.put("0", resManager.getNoVerString("CLPGRP_START_MANUAL"));
		tempHashtable.put("1", resManager.getNoVerString("CLPGRP_START_AUTO"));
		keyToRuleHashtable.put("CLP_GRP_START_ATTRIBUTE", tempHashtable);
		nameToKeyHashtable.put("StartAttribute", "CLP_GRP_START_ATTRIBUTE");

		tempHashtable = new Hashtable<String, String>();
		tempHashtable.put("0", resManager.getNoVerString("CLPGRP_EXCLUSIVE_OFF"));
		tempHashtable.put("1", resManager.getNoVerString("CLPGRP_EXCLUSIVE_NORMAL"));
		tempHashtable.put("2", resManager.getNoVerString("CLPGRP_EXCLUSIVE_HIGH"));
		keyToRuleHashtable.put("CLP_GRP_EXCLUSIVE_ATTRIBUTE", tempHashtable);
		nameToKeyHashtable.put("ExclusiveAttribute", "CLP_GRP_EXCLUSIVE_ATTRIBUTE");

		tempHashtable = new Hashtable<String, String>();
		tempHashtable.put("0", resManager.getNoVerString("CLPGRP_FAILBACK_MANUAL"));
		tempHashtable.put("1", resManager.getNoVerString("CLPGRP_FAILBACK_AUTO"));
		keyToRuleHashtable.put("CLP_GRP_FAILBACK_ATTRIBUTE", tempHashtable);
		nameToKeyHashtable.put("FailbackAttribute", "CLP_GRP_FAILBACK_ATTRIBUTE");

		// Failover codes jump from "1" to "100", "200" and "201". Because lookup is by exact
		// string, "2" or "101" come back unchanged.
		tempHashtable = new Hashtable<String, String>();
		tempHashtable.put("0", resManager.getNoVerString("CLPGRP_FAILOVER_MANUAL"));
		tempHashtable.put("1", resManager.getNoVerString("CLPGRP_FAILOVER_AUTO"));
		tempHashtable.put("100", resManager.getNoVerString("CLPGRP_FAILOVER_ALLSERVER"));
		tempHashtable.put("200", resManager.getNoVerString("CLPGRP_FAILOVER_GRP_PREFER"));
		tempHashtable.put("201", resManager.getNoVerString("CLPGRP_FAILOVER_GRP_RESTRAINT"));
		keyToRuleHashtable.put("CLP_GRP_FAILOVER_ATTRIBUTE", tempHashtable);
		nameToKeyHashtable.put("FailoverAttribute", "CLP_GRP_FAILOVER_ATTRIBUTE");

		nameToKeyHashtable.put("ActScriptFlag", "CLP_ON_OFF");
		nameToKeyHashtable.put("DeactScriptFlag", "CLP_ON_OFF");

		// Activation and deactivation get separate tables because "0" and "1" use _act or _deact
		// labels; from "2" onward both tables use the same keys.
		tempHashtable = new Hashtable<String, String>();
		tempHashtable.put("0", resManager.getNoVerString("CLPRSC_ERRACT_SKIP_act"));
		tempHashtable.put("1", resManager.getNoVerString("CLPRSC_ERRACT_NONE_act"));
		tempHashtable.put("2", resManager.getNoVerString("CLPRSC_ERRACT_STOPGRP"));
		// Codes "3" to "5" go through getVerString, which, unlike getNoVerString, is also given
		// the applet; the other codes use getNoVerString.
		tempHashtable.put("3", resManager.getVerString("CLPRSC_ERRACT_STOPMUSE",mainApplet));
		tempHashtable.put("4", resManager.getVerString("CLPRSC_ERRACT_SHUTDOWN",mainApplet));
		tempHashtable.put("5", resManager.getVerString("CLPRSC_ERRACT_REBOOT",mainApplet));
		tempHashtable.put("6", resManager.getNoVerString("CLPRSC_ERRACT_PANIC"));
		tempHashtable.put("7", resManager.getNoVerString("CLPRSC_ERRACT_HWRESET"));
		tempHashtable.put("8", resManager.getNoVerString("CLPRSC_ERRACT_SYSRQ"));
		tempHashtable.put("9", resManager.getNoVerString("CLPRSC_ERRACT_KARESET"));
		tempHashtable.put("10", resManager.getNoVerString("CLPRSC_ERRACT_KAPANIC"));
		tempHashtable.put("11", resManager.getNoVerString("CLPRSC_ERRACT_BMCRESET"));
		tempHashtable.put("12", resManager.getNoVerString("CLPRSC_ERRACT_BMCOFF"));
		tempHashtable.put("13", resManager.getNoVerString("CLPRSC_ERRACT_BMCCYCLE"));
		tempHashtable.put("14", resManager.getNoVerString("CLPRSC_ERRACT_BMCNMI"));
		tempHashtable.put("15", resManager.getNoVerString("CLPRSC_ERRACT_IOFENCING"));
		keyToRuleHashtable.put("CLP_GROUP_RESOURCE_ACTIVE_FINAL_ACT", tempHashtable);
		nameToKeyHashtable.put("ActAction", "CLP_GROUP_RESOURCE_ACTIVE_FINAL_ACT");

		tempHashtable = new Hashtable<String, String>();
		tempHashtable.put("0", resManager.getNoVerString("CLPRSC_ERRACT_SKIP_deact"));
		tempHashtable.put("1", resManager.getNoVerString("CLPRSC_ERRACT_NONE_deact"));
		tempHashtable.put("2", resManager.getNoVerString("CLPRSC_ERRACT_STOPGRP"));
		tempHashtable.put("3", resManager.getVerString("CLPRSC_ERRACT_STOPMUSE",mainApplet));
		tempHashtable.put("4", resManager.getVerString("CLPRSC_ERRACT_SHUTDOWN",mainApplet));
		tempHashtable.put("5", resManager.getVerString("CLPRSC_ERRACT_REBOOT",mainApplet));
		tempHashtable.put("6", resManager.getNoVerString("CLPRSC_ERRACT_PANIC"));
		tempHashtable.put("7", resManager.getNoVerString("CLPRSC_ERRACT_HWRESET"));
		tempHashtable.put("8", resManager.getNoVerString("CLPRSC_ERRACT_SYSRQ"));
		tempHashtable.put("9", resManager.getNoVerString("CLPRSC_ERRACT_KARESET"));
		tempHashtable.put("10", resManager.getNoVerString("CLPRSC_ERRACT_KAPANIC"));
		tempHashtable.put("11", resManager.getNoVerString("CLPRSC_ERRACT_BMCRESET"));
		tempHashtable.put("12", resManager.getNoVerString("CLPRSC_ERRACT_BMCOFF"));
		tempHashtable.put("13", resManager.getNoVerString("CLPRSC_ERRACT_BMCCYCLE"));
		tempHashtable.put("14", resManager.getNoVerString("CLPRSC_ERRACT_BMCNMI"));
		tempHashtable.put("15", resManager.getNoVerString("CLPRSC_ERRACT_IOFENCING"));
		keyToRuleHashtable.put("CLP_GROUP_RESOURCE_DEACTIVE_FINAL_ACT", tempHashtable);
		nameToKeyHashtable.put("DeactAction", "CLP_GROUP_RESOURCE_DEACTIVE_FINAL_ACT");

		// Monitor flags all reuse CLP_ON_OFF, so their "0" and "1" show the same off and on labels
		// as the names mapped earlier.
		nameToKeyHashtable.put("MonitorMigrationFlag", "CLP_ON_OFF");
		nameToKeyHashtable.put("MonitorDumpFlag", "CLP_ON_OFF");
		nameToKeyHashtable.put("MonitorActScriptFlag", "CLP_ON_OFF");
		nameToKeyHashtable.put("TononReconfirmationFlag", "CLP_ON_OFF");
		nameToKeyHashtable.put("TononRecoveryFlag", "CLP_ON_OFF");

		// MonitorTiming "0" shows the CLPMON_MONTIMING_ALWAYS label and "1" shows
		// CLPMON_MONTIMING_ACTIVE.
		tempHashtable = new Hashtable<String, String>();
		tempHashtable.put("0", resManager.getNoVerString("CLPMON_MONTIMING_ALWAYS"));
		tempHashtable.put("1", resManager.getNoVerString("CLPMON_MONTIMING_ACTIVE"));
		keyToRuleHashtable.put("CLPMON_MONTIMING_TIMING", tempHashtable);
		nameToKeyHashtable.put("MonitorTiming", "CLPMON_MONTIMING_TIMING");
	
		tempHashtable = new Hashtable<String, String>();
		tempHashtable.put("0", resManager.getNoVerString("CLPMON_MONTIMING_ALWAYS"));
		tempHashtable.put("1", resManager.getNoVerString("CLPMON_MONTIMING_ACTIVE"));
		keyToRuleHashtable.put("CLPMON_MONTIMING_TIMING", tempHashtable);
		nameToKeyHashtable.put("MonitorTiming", "CLPMON_MONTIMING_TIMING");

		// The rule key string is used as it stands. The put here and the mapping below must use
		// the identical spelling, or convertValue falls through to the raw value.
		tempHashtable = new Hashtable<String, String>();
		tempHashtable.put("0", resManager.getNoVerString("CLP_EXCTRL_DENY"));
		tempHashtable.put("1", resManager.getNoVerString("CLP_EXCTRL_PERMIT"));
		keyToRuleHashtable.put("CLPMON_MONTIOR_SUSPEND_FLAG", tempHashtable);
		nameToKeyHashtable.put("MonitorSuspendFlag", "CLPMON_MONTIOR_SUSPEND_FLAG");
		
		// Keys need not be numeric: RelType stores short text codes, and "cls" is shown with the
		// CLPMON_RELTYPE_MUSE label.
		tempHashtable = new Hashtable<String, String>();
		tempHashtable.put("grp", resManager.getNoVerString("CLPMON_RELTYPE_GRP"));
		tempHashtable.put("rsc", resManager.getNoVerString("CLPMON_RELTYPE_RSC"));
		tempHashtable.put("cls", resManager.getNoVerString("CLPMON_RELTYPE_MUSE"));
		keyToRuleHashtable.put("CLPMON_MONTIOR_RELTYPE", tempHashtable);
		nameToKeyHashtable.put("RelType", "CLPMON_MONTIOR_RELTYPE");
		
		// This table has no "0" entry, unlike the resource activation tables, and "16" appears
		// only here.
		tempHashtable = new Hashtable<String, String>();
		tempHashtable.put("1", resManager.getNoVerString("CLPMON_ERRACT_NONE"));
		tempHashtable.put("2", resManager.getNoVerString("CLPMON_ERRACT_STOPGRP"));
		tempHashtable.put("3", resManager.getVerString("CLPMON_ERRACT_STOPMUSE",mainApplet));
		tempHashtable.put("4", resManager.getVerString("CLPMON_ERRACT_SHUTDOWN",mainApplet));
		tempHashtable.put("5", resManager.getVerString("CLPMON_ERRACT_REBOOT",mainApplet));
		tempHashtable.put("6", resManager.getNoVerString("CLPMON_ERRACT_PANIC"));
		tempHashtable.put("7", resManager.getNoVerString("CLPMON_ERRACT_HWRESET"));
		tempHashtable.put("8", resManager.getNoVerString("CLPMON_ERRACT_SYSRQ"));
		tempHashtable.put("9", resManager.getNoVerString("CLPMON_ERRACT_KARESET"));
		tempHashtable.put("10", resManager.getNoVerString("CLPMON_ERRACT_KAPANIC"));
		tempHashtable.put("11", resManager.getNoVerString("CLPMON_ERRACT_BMCRESET"));
		tempHashtable.put("12", resManager.getNoVerString("CLPMON_ERRACT_BMCOFF"));
		tempHashtable.put("13", resManager.getNoVerString("CLPMON_ERRACT_BMCCYCLE"));
		tempHashtable.put("14", resManager.getNoVerString("CLPMON_ERRACT_BMCNMI"));
		tempHashtable.put("15", resManager.getNoVerString("CLPMON_ERRACT_IOFENCING"));
		tempHashtable.put("16", resManager.getNoVerString("CLPMON_ERRACT_STOPRSC"));
		keyToRuleHashtable.put("CLP_MONITOR_RESOURCE_FINAL_ACT", tempHashtable);
		nameToKeyHashtable.put("FinalAct", "CLP_MONITOR_RESOURCE_FINAL_ACT");

		// FailoverTargetServer "0" shows the CLP_FOMODE_PRIORITY label and "1" shows
		// CLP_FOMODE_STABLE.
		tempHashtable = new Hashtable<String, String>();
		tempHashtable.put("0", resManager.getNoVerString("CLP_FOMODE_PRIORITY"));
		tempHashtable.put("1", resManager.getNoVerString("CLP_FOMODE_STABLE"));
		keyToRuleHashtable.put("CLP_FAILOVER_TARGET_SERVER", tempHashtable);
		nameToKeyHashtable.put("FailoverTargetServer", "CLP_FAILOVER_TARGET_SERVER");

		// Only version 3 is tested here, so version 2 also takes the else branch. The names below
		// are mapped only on version 3, so on other versions their values show raw.
		if(mainApplet.getVersion() == 3) {
			nameToKeyHashtable.put("LogMethod", "CLPLOG_METHOD");
			nameToKeyHashtable.put("UseHBtimeout", "CLP_ON_OFF");
			nameToKeyHashtable.put("UseSNMPTrap", "CLP_ON_OFF");
			nameToKeyHashtable.put("Sigtermhandler", "CLP_ON_OFF");
			nameToKeyHashtable.put("MountExclusion", "CLP_ON_OFF");
			nameToKeyHashtable.put("ShutdownMonitor", "CLP_ATEXIT_USE_NOUSE");
			nameToKeyHashtable.put("AutoMirrorRecovery", "CLP_MDAUTO_ON_OFF");
		}
		else {
			// These mappings exist only for versions other than 3; AutoFirstConstruction and
			// AutoRecovery share CLP_MDAUTO_ON_OFF.
			nameToKeyHashtable.put("AutoReturn", "CLP_ON_OFF");
			nameToKeyHashtable.put("AutoFirstConstruction", "CLP_MDAUTO_ON_OFF");
			nameToKeyHashtable.put("AutoRecovery", "CLP_MDAUTO_ON_OFF");
			nameToKeyHashtable.put("CastMethod", "CLP_CASTID_BROAD_UNI");
			nameToKeyHashtable.put("MDDeactAction", "CLP_DISK_DEACT_FORCE_ON_OFF");
			nameToKeyHashtable.put("SDDeactAction", "CLP_DISK_DEACT_FORCE_ON_OFF");
		}

		// A single-entry table: only "-1" gets special text, and every other FailoverThreshold
		// value, such as "3", is shown as the number itself.
		tempHashtable = new Hashtable<String, String>();
		tempHashtable.put("-1", resManager.getNoVerString("FailoverThreshold.special.text"));
		keyToRuleHashtable.put("FAILOVERTHRESHOLD", tempHashtable);
		nameToKeyHashtable.put("FailoverThreshold", "FAILOVERTHRESHOLD");

		tempHashtable = new Hashtable<String, String>();
		// Likewise, only "65535" is replaced and "10" stays "10". The MD and SD retry counts share
		// this one table.
		tempHashtable.put("65535", resManager.getNoVerString("DeactRetryCnt.Infinite.text"));
		keyToRuleHashtable.put("DEACTRETRYCNT", tempHashtable);
		nameToKeyHashtable.put("MDDeactRetryCnt", "DEACTRETRYCNT");
		nameToKeyHashtable.put("SDDeactRetryCnt", "DEACTRETRYCNT");

		nameToKeyHashtable.put("RstScriptFlag", "CLP_ON_OFF");
		nameToKeyHashtable.put("FoScriptFlag", "CLP_ON_OFF");

		// Built last; the order of blocks matters only when the same name or rule key is put
		// twice, and then the later put wins.
		tempHashtable = new Hashtable<String, String>();
		tempHashtable.put("0", resManager.getNoVerString("CLP_SIMULATE_DENY"));
		tempHashtable.put("1", resManager.getNoVerString("CLP_SIMULATE_PERMIT"));
		keyToRuleHashtable.put("CLP_SIMULATE_DENY_PERMIT", tempHashtable);
		nameToKeyHashtable.put("MonitorSimulateFlag", "CLP_SIMULATE_DENY_PERMIT");

	}
}
