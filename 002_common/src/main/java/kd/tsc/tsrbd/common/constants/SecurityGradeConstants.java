/*
 * Names the security-level entities and the fields of the secfunconfentity entry. It also holds
 * the 'LN' list and 'LP' form identity markers, the tblenable/tbldisable values, and a
 * configuration parameter name for an MQ queue switch. All are interface constants, so they are
 * implicitly public, static and final.
 */
package kd.tsc.tsrbd.common.constants;

/**
 * 密级功能的常量
 */
public interface SecurityGradeConstants {

	/**
	 * 密级管理的实体.
	 */
	public static final String TSRBD_SECURITYLEVEL = "tsrbd_securitylevel";

	/**
	 * 密级管理【功能对照】的实体.
	 */
	public static final String TSRBD_SECURITYFUNCONF = "tsrbd_securityfunconf";

	/**
	 * Entry key. SECFUNCONFENTITY_CODE and SECFUNCONFENTITY_LEVELSWITCH below are this value plus
	 * '.' plus CODE or LEVELSWITCH, so renaming any of these means updating the dotted paths too.
	 */
	public static final String SECFUNC_ENTITY = "secfunconfentity";

	/**
	 * 预置码点
	 */
	public static final String CODE = "code";

	/**
	 * 预置字段，判断预置码点
	 */
	public static final String PRESETFIELD = "presetfield";

	/**
	 * 码点级别
	 */
	public static final String CODELEVEL = "codelevel";

	/**
	 * 标识列列表界面的标识
	 */
	public static final String IDENTITY_LN = "LN";

	/**
	 * 表单界面的标识
	 */
	public static final String IDENTITY_LP = "LP";

	/**
	 * 是否启动码点级别
	 */
	public static final String LEVELSWITCH = "levelswitch";

	/**
	 * tab参数里面的标识
	 */
	public static final String INDEX = "index";

	/**
	 * 标识列设置啦表枚举属性的值
	 */
	public static final String TBLENABLE = "tblenable";

	/**
	 * 标识列设置啦表枚举属性的值
	 */
	public static final String TBLDISABLE = "tbldisable";

	/**
	 * 码点key
	 */
	public static final String SECFUNCONFENTITY_CODE = "secfunconfentity.code";

	/**
	 * 是否启用码点级别的key
	 */
	public static final String SECFUNCONFENTITY_LEVELSWITCH = "secfunconfentity.levelswitch";

	/**
	 * MQ队列名字的参数名字.
	 */
	public static final String SECFUNCONF_MQ_NAME_SWITCH = "tsc.tsrbd.securityconf.queue.switch";
}
