package kd.tsc.tsrbd.common.constants;

/**
 * 定义通信主题常量
 */
public interface TSRBDCommthemeConstants {
    /**
     *  通信主题
     */
    String TSRBD_COMMTHEME = "tsrbd_commtheme";

    /**
     *  通信内容
     */
    String TSRBD_COMMCON = "tsrbd_commcon";

    /**
     *  通信内容选项分录
     */
    String TSRBD_CONOPTENTRY = "tsrbd_conoptentry";


    /**
     *  通信可重复项
     */
    String TSRBD_COMREPEATABLE = "tsrbd_comrepeatable";

    /**
     * 通讯记录表
     */
    String TSRBD_COMMREC = "tsrbd_commrec";

    /**
     * 通信主题标识编码
     */
    String MESSAGE = "message";
}
