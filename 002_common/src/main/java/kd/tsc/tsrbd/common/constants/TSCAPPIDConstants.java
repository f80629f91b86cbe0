package kd.tsc.tsrbd.common.constants;

/**
 * 招聘云内各应用的APPId常量
 * 
 * 常量中一般为APP的Id、ApId的Key、ApID的Number
 *
 */
public interface TSCAPPIDConstants {
	/**
	 * 在线招聘的应用id
	 */
	public static final String APP_ID_TSRBS = "tsrbs";
	/**
	 * 人才盘点的应用id
	 */
	public static final String APP_ID_TSPR = "tspr";
	/**
	 * 简历库的应用id
	 */
	public static final String APP_ID_TSSRM = "tssrm";
	/**
	 * 渠道招聘的应用id
	 */
	public static final String APP_ID_TSO = "tso";
	/**
	 * 员工推荐的应用id
	 */
	public static final String APP_ID_TSTPM = "tstpm";
	/**
	 * 招聘公用的应用id
	 */
	public static final String APP_ID_TSRBD = "tsrbd";
	/**
	 * 人才盘点的应用id
	 */
	public static final String APP_ID_TSROM = "tsrom";

	/**
	 * 入职管理的应用id
	 */
	public static final String APP_ID_TSIVM = "tsivm";

	/**
	 * 招聘公共模块id
	 */
	public static final String KEY_TSRBD_ID = "1NQE0WQWLLZ=";

	/**
	 * 渠道招聘公共模块id
	 */
	public static final String KEY_TSO_ID = "1NQEI=GMSBRC";

	/**
	 * 内推的应用id
	 */
	public static final String APP_ID_TSIRM = "tsirm";
	
	/**
	 * 调配入职应用id
	 */
	public static final String APP_ID_TSRSC = "tsrsc";
	
	/**
	 * 个人人才盘点应用id
	 */
	public static final String APP_ID_TPPR = "tppr";
	
	/**
	 * 个人简历库应用id
	 */
	public static final String APP_ID_TPSRM = "tpsrm";
	
	/**
	 * 标准招聘流程应用id
	 */
	public static final String APP_ID_TSP ="tsp";
	
	/**
	 * 标准招聘流程模块id
	 */
	public static final String KEY_TSP_ID = "tsp";
	
	/**
	 * 个人招聘应用id
	 */
	public static final String APP_ID_TPTPM ="tptpm";
}
