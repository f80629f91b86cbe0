/*
 * Holds field and parameter keys for the tsrbd_portrait entity and its custom control: the
 * tagged-object type and id, whose strings repeat LabelConstants.LABEL_TAG_OBJ, the portrait
 * fields, and cusParam_ keys for data, an image URL and a random value.
 */
package kd.tsc.tsrbd.common.constants.label;

/**
 * 标签画像实体属性定义
 *
 */
public class PortraitConstants {
    public static final String META_PORTRAIT = "tsrbd_portrait";
    /**
     * 标签被标注对象
     */
    public static final String TAGOBJTYPEID = "tagobjtypeid"; // 标注来源

    /**
     * 标签和被标注对象的关联关系表，被标注对象id
     */
    public static final String TAGOBJID = "tagobjid";
    public static final String PORTRAIT = "portrait";
    public static final String CUSTOM_PORTRAIT = "custom_portrait";
    public static final String CUSPARAM_PORTRAITDATA = "cusParam_portraitData";
    public static final String CUSPARAM_IMGURL="cusParam_imgUrl";
    /** 随机数*/
    public static final String CUSPARAM_RANDOM = "cusParam_random";
    public static final String TITLE = "title";
    public static final String FULLNAME = "fullname";
    public static final String PHOTO = "photo";
}
