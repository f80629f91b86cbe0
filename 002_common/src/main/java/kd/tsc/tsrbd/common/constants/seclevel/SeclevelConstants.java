/*
 * Collects shared literals: entity and field keys for a level setup, dotted paths such as
 * userid.number that read a property of the referenced user, date and sort strings, and small
 * integers for statuses and counters. As interface fields, all of them are implicitly public
 * static final.
 */
package kd.tsc.tsrbd.common.constants.seclevel;

public interface SeclevelConstants {
	int ZERO = 0;
	String ID = "id";

	String ENABLE = "enable";

	String ENABLE_OPEN = "1";

	String TSRBD_LEVELENTRY = "tsrbd_levelentry";

	String FUNCTIONLEVEL = "functionlevel";

	String EFFECTIVEDATE = "effectivedate";

	String EXPIRATIONDATE = "expirationdate";

	String USER = "userid";
	String USER_ID = "userid.id";
	String USER_NUMBER = "userid.number";

	String USER_PHONE = "userid.phone";

	String USER_EMAIL = "userid.email";

	String REFRESH = "refresh";

	String UNIFIED_PERSET = "textfield";

	String ORG = "org";

	String JOB = "job";

	String USER_LEVEL = "userlevel";
	String USER_CODELEVEL = "userlevel.codelevel";
	String NULL_LEVEL = "-";

	String ENTRYENTITY = "entryentity";
	String DPT_NAME = "dpt.name";
	String POSITION = "position";
	String STATUS = "status";

	String FUNCTION_NAME = "name";
	String DATE_FORMAT = "yyyy-MM-dd";

	Long OPEN_LEVEL_ID = 1070L;

	String ID_ASC = "id asc";

	String PHONE_STRING = "手机";

	String EMAIL_STRING = "邮箱";

	String USERID_NAME = "userid_name";

	/**
	 * The three status codes are distinct ints 1, 2 and 3, so a stored status matches exactly one
	 * of them.
	 */
	int STATUS_WAIT = 2;
	int STATUS_EFF = 1;
	int STATUS_INV = 3;

	int VISIBLE = 1;

	int ADD_ONE = 1;

	int START_INDEX = 6;

}
