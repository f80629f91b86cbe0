package kd.tsc.tsrbd.business.domain.channel.service;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.AppMetadataCache;
import kd.bos.filter.CommonFilterColumn;
import kd.bos.filter.FilterColumn;
import kd.bos.form.events.SetFilterEvent;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.permission.PermissionServiceHelper;
import kd.tsc.tsrbd.business.domain.common.service.ServiceHelperCache;
import kd.tsc.tsrbd.common.constants.ChannelConstants;

/**
 * 招聘渠道名称服务
 */
public class RecruchnlnmService {

    private static final String APP = "tsrbd";

    /**
     * 私有化构造方法
     */
    private RecruchnlnmService() {

    }

    /**
     * 当前用户是否有实体的操作权限
     *
     * @param entity 实体
     * @param permItem 权限项
     * @return whether the current user holds the permission item on the entity
     */
    public static boolean checkOpPermission(String entity, String permItem) {
        return PermissionServiceHelper.checkPermission(RequestContext.get().getCurrUserId(),
            AppMetadataCache.getAppInfo(APP).getId(), entity, permItem);
    }

    /**
     * 当前用户在组织下是否有实体的操作权限
     *
     * @param entity 实体
     * @param permItem 权限项
     * @param orgId 组织
     * @return whether the current user holds the permission item on the entity in that org
     */
    public static boolean checkOpPermission(String entity, String permItem, Long orgId) {
        return PermissionServiceHelper.checkPermission(RequestContext.get().getCurrUserId(), orgId,
            AppMetadataCache.getAppInfo(APP).getId(), entity, permItem) == 1;
    }

    /**
     * @return the tip shown when the user may not add channels
     */
    public static String getAddFailPermissionError() {
        return ResManager.loadKDString("无“招聘渠道”的“新增”权限，请联系管理员。", "RecruchnlnmService_0",
            "tsc-tsrbd-business");
    }

    /**
     * 招聘组织的常用过滤列
     *
     * @return a multi-choice filter column on the channels' recruiting orgs
     */
    public static FilterColumn getCommonBaseDataFilterColumn() {
        CommonFilterColumn column = new CommonFilterColumn(ChannelConstants.RECORG + ".fbasedataid.id");
        column.setCaption(new LocaleString(ResManager.loadKDString("招聘组织", "RecruchnlnmService_1",
            "tsc-tsrbd-business")));
        column.setMulti(true);
        return column;
    }

    /**
     * 渠道列表过滤：广告审核选择渠道时仅列出广告自媒体渠道
     *
     * @param formId 列表的单据标识
     * @param event 过滤事件
     */
    public static void setFilter(String formId, SetFilterEvent event) {
        if (ChannelConstants.TSRBD_RECRUCHNLNMF7AD.equals(formId)) {
            event.getQFilters().add(new QFilter(ChannelConstants.FIELD_ADVERTISEMENT, "is not null", null));
        }
    }

    /**
     * @param id 渠道id
     * @return the channel, or null
     */
    public static DynamicObject getChannelById(Long id) {
        return ServiceHelperCache.getHrBaseServiceHelper(ChannelConstants.TSRBD_RECRUCHNLNM).loadSingle(id);
    }
}
