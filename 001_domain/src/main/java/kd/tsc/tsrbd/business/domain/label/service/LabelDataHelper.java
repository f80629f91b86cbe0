package kd.tsc.tsrbd.business.domain.label.service;

import kd.bos.orm.query.QFilter;
import kd.tsc.tsrbd.common.constants.label.LabelConstants;
import kd.tsc.tsrbd.common.utils.TSCRequestContext;

/**
 * 标签数据帮助类
 */
public class LabelDataHelper {

    /**
     * 私有化构造方法
     */
    private LabelDataHelper() {

    }

    /**
     * 公共标签（PL）过滤条件，用于虚拟标签 tsrbd_label
     *
     * @return a new filter on labelcategory = B
     */
    public static QFilter getPLLabelQfilter() {
        return new QFilter(LabelConstants.LABEL.LABELCATEGORY, "=", LabelConstants.CATEGORY_PUBLIC);
    }

    /**
     * 个人标签（IL）过滤条件，用于虚拟标签 tsrbd_label
     *
     * @return a new filter on labelcategory = A and creator = the current user, since personal
     *         labels are only visible to the user who created them
     */
    public static QFilter getILLabelQfilter() {
        return new QFilter(LabelConstants.LABEL.LABELCATEGORY, "=", LabelConstants.CATEGORY_INDIVIDUAL)
            .and(new QFilter("creator", "=", TSCRequestContext.getUserId()));
    }
}
