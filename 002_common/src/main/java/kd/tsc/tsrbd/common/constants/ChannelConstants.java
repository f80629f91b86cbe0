/*
 * Keys for recruitment channel screens: page keys for the channel name entity and its add, detail
 * and F7 variants, the channel account and contact entities, button and operation keys, and cache
 * and parameter keys. Field keys describe a channel, and KEY_RECRUCHNM_FIELDS lists the five
 * fields whose values together mark a channel record as unique.
 */
package kd.tsc.tsrbd.common.constants;

/**
 * @Description 招聘渠道-常量
 */
public class ChannelConstants {
    /**
     * 招聘渠道名称
     */
    public static final String TSRBD_RECRUCHNLNM = "tsrbd_recruchnlnm";

    /**
     * Page key formed from TSRBD_RECRUCHNLNM with an _add suffix, written as a literal rather than
     * concatenated, so the two must be renamed together.
     */
    public static final String TSRBD_RECRUCHNLNMADD = "tsrbd_recruchnlnm_add";

    public static final String TSRBD_RECRUCHNLNMDETAIL = "tsrbd_recruchnlnmdetail";
    /**
     * 招聘渠道字段标识
     */
    public static final String RECRUCHNLNM  = "recruchnlnm";

    public static final String TSRBD_RECRUCHNLNMF7AD = "tsrbd_recruchnlnmf7ad";
    /**
     * 招聘账号实体
     */
    public static final String TSRBD_CHANNELACCOUNT = "tsrbd_channelaccount";

    /**
     * List page key for the channel account entity: the TSRBD_CHANNELACCOUNT value with a _list
     * suffix, again written out in full.
     */
    public static final String TSRBD_CHANNELACCOUNTLIST = "tsrbd_channelaccount_list";
    /**
     * RMS删除校验
     */
    public static final String DELETE_CHECK = "delete_check";

    public static final String NEW_CHECK = "new_check";

    public static final String TBLMODIFY = "tblmodify";

    /**
     * Control key of the list operation column; IntervieweConstants.OPERATIONCOLUMNAP is a
     * different key, operationcolumnap without the list prefix.
     */
    public static final String LIST_COLUMN = "listoperationcolumnap";
    /**
     * 预置row的缓存key
     */
    public static final String KEY_CACHE_PREINFO_DATA = "preinfo_data_cache";
    /**
     * 获取渠道方式
     */
    public static final String FIELD_RESACQMTHD = "resacqmthd";
    /**
     * 网址
     */
    public static final String FIELD_WEBSITE = "website";
    /**
     * 生效时间
     */
    public static final String EFFTIME = "efftime";
    /**
     * 充值时间
     */
    public static final String RECTIM = "rectime";
    /**
     * 失效时间
     */
    public static final String EXPIRETIME = "expiretime";
    /**
     * 注册地址
     */
    public static final String REGISTEREDADDR = "registeredaddr";
    /**
     * 所属省/市/区
     */
    public static final String CITY = "city";
    /**
     * 成立时间
     */
    public static final String ESTABLISHDATE = "establishdate";
    /**
     * 描述信息
     */
    public static final String DESCRIPTION = "description";
    /**
     * 国家
     */
    public static final String COUNTRY = "country";

    /**
     * The same literal appears in KEY_RECRUCHNM_FIELDS below, which spells all five uniqueness
     * fields as strings instead of reusing FIELD_RESACQMTHD, FIELD_WEBSITE, this constant and
     * FIELD_ADVERTISEMENT. Renaming a field key therefore means editing that array too.
     * FIELD_ADVERTISEMENT and ADVERTISE_MENT hold the same advertisement string, and KEY_SAVE
     * (btnsave) and SAVE (save) are different values despite sharing a comment.
     */
    public static final String FIELD_MULTIFUNCTIONAL = "multifunctional";
    /**
     * 广告自媒体
     */
    public static final String FIELD_ADVERTISEMENT = "advertisement";
    /**
     * 记录数据唯一性的字段
     */
    public static final String[] KEY_RECRUCHNM_FIELDS = {"name", "resacqmthd", "website", "multifunctional", "advertisement"};
    /**
     * 列表选中行
     */
    public static final String SELECTROW = "selectrow";
    /**
     * 招聘等级
     */
    public static final String RECJOBLEVEL = "recjoblevel";
    /**
     * 广告自媒体
     */
    public static final String ADVERTISE_MENT = "advertisement";
    /**
     * 广告自媒体收集网址-预置数据ID
     */
    public static final Long INTRECO_CHANNEL_ID = 1160L;
    /**
     * 关闭按钮
     */
    public static final String KEY_BTNCLOSE="btnclose";
    /**
     * 保存
     */
    public static final String KEY_SAVE = "btnsave";
    /**
     *  保存
     */
    public static final String SAVE = "save";
    /**
     * 取消按钮
     */
    public static final String KEY_CANCEL = "btncancel";
    /**
     * true -- 表示从招聘渠道列表tab页打开
     */
    public static final String IS_CHANNEL_TAB = "is_channel_tab";
    /**
     * 招聘机构
     */
    public static final String RECORG = "recorg";

    /**
     * 数据范围
     */
    public static final String DATA_RANGE = "datarange";
    /**
     * 任职资格等级目录
     */
    public static final String RECJOBLEVELMETH = "recjoblevelmeth";
    /**
     * 联系人实体
     */
    public static final String TSRBD_CHANNELCONTACT = "tsrbd_channelcontact";

    /**
     * 无权限操作标识
     */
    public static final String NO_PERM_FLAG = "no_perm_flag";
}
