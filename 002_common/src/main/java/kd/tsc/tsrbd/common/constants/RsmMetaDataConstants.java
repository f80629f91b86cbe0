package kd.tsc.tsrbd.common.constants;

/**
 * 招聘需求关键元数据
 */
public interface RsmMetaDataConstants {
	/**
	 * 非变更表单子元数据关联实体
	 */
	public static final String FIELD_ENTITYKEY = "entitykey";

	/**
	 * 表单类型
	 */
	public static final String FIELD_FORMTYPE = "formtype";

	/**
	 * 招聘需求 - 是否多组织
	 */
	public static final String FIELD_MTDOBJ_ENABLE = "mtdobj.enable";

	/**
	 * 变更单据子元数据关联实体 原实体
	 */
	public static final String FIELD_SOURCEKEY = "sourcekey";

	/**
	 * 变更单据子元数据关联实体 目标实体
	 */
	public static final String FIELD_TARGETKEY = "targetkey";

	/**
	 * 招聘需求MTO
	 */
	public static final String FIELD_MTDOBJ = "mtdobj";

	/**
	 * 招聘需求 - 多组织原实体ID明细
	 */
	public static final String FIELD_SOURCEENTRY = "sourceentry";

	/**
	 * 招聘需求 - 多组织目标实体ID明细
	 */
	public static final String FIELD_TARGETENTRY = "targetentry";
}
