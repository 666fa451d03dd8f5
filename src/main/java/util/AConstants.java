/*
 * Holds shared static settings: the INI configuration path and two parameter names, a time zone
 * with date and number formats, the mail template file name, a marker prefix, and attribute ids
 * taken from the Agile SDK's CommonConstants.
 */
package util;

import com.agile.api.CommonConstants;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class AConstants {
	// Config.ini file path
	public static String INI_FILE_PATH 				= "C:\\Agile\\Agile931\\integration\\sdk\\extensions\\Config.ini"; 

	public static final String INI_PARA_DEFAULT_AGILEDB = "AgileDB";
	public static final String INI_PARA_DEFAULT_AGILEAP = "AgileAP";

	// Date, Number Format
	public static final TimeZone SYS_TIME_ZONE 				= TimeZone.getTimeZone("Asia/Taipei");
	public static final SimpleDateFormat SYS_DATE_FORMAT 	= new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", new Locale("zh","TW"));
	public static final SimpleDateFormat SYS_DATE_FORMAT2	= new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", new Locale("zh","TW")); 
	/**
	 * Keeps at most two decimals and drops trailing zeros, so 3.10 prints as "3.1" and 2.0 as "2".
	 */
	public static final DecimalFormat SYS_DECIMAL_FORMAT 	= new DecimalFormat("#.##");
	
	// [email]
	public static final String MAIL_TMPL_URI 		= "AgileNotificationTemplate.html";

	public static final String AutoAttributeCombineKey 				= "[AutoAttrCombine:";
	/**
	 * Each base id reuses a Page Two attribute constant from the SDK.
	 */
	public static final Integer RoutableAwaitingApprovalBaseId 		= CommonConstants.ATT_PAGE_TWO_MULTILIST14;
	public static final Integer RoutableReviewCommentsBaseId 		= CommonConstants.ATT_PAGE_TWO_MULTITEXT45;
	public static final Integer RoutableWrokflowCommentsBaseId 		= CommonConstants.ATT_PAGE_TWO_MULTITEXT44;
	public static final Integer ObjPrivilegeMarkBaseId 				= CommonConstants.ATT_PAGE_TWO_MULTILIST15;	

	public AConstants() {
	}

}
