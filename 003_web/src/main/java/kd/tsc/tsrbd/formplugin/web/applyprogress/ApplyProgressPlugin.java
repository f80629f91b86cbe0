/*
 * Hosts one application-progress bill per recruitment type, each inside its own tab container. On
 * open, the form is cancelled when the view permission is missing; otherwise it opens in edit or
 * view status depending on the modify permission. After binding, the code walks the tab-to-type
 * map, looks up the configuration for each type and shows it in its tab with the host's status, so
 * a user without modify rights gets read-only child pages. Closing a child page closes the host.
 */
package kd.tsc.tsrbd.formplugin.web.applyprogress;

import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;

import kd.bos.base.BaseShowParameter;
import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.CloseCallBack;
import kd.bos.form.ShowType;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.events.PreOpenFormEventArgs;
import kd.hr.hbp.formplugin.web.HRDynamicFormBasePlugin;
import kd.tsc.tsrbd.business.domain.applyprogress.ApplyProgressService;
import kd.tsc.tsrbd.common.constants.ProcessConstants;

import org.apache.commons.lang3.ObjectUtils;

/**
 * @Description:招聘管理-应聘进展动态容器界面插件
 */
public class ApplyProgressPlugin extends HRDynamicFormBasePlugin {

    /**
     * Each new instance writes the same three keys into the shared static map. Because put
     * overwrites existing keys, the map stays at three entries.
     */
    public ApplyProgressPlugin() {
        TABPAGE_RECRUTYP_MAP.put(TAB_IR, ProcessConstants.RECRUTYP_INSIDE_RECRU_ID);
        TABPAGE_RECRUTYP_MAP.put(TAB_SR, ProcessConstants.RECRUTYP_SOCIAL_RECRU_ID);
        TABPAGE_RECRUTYP_MAP.put(TAB_CR, 1010L);
    }

    /**
     * 内部推荐容器标识
     */
    public static String TAB_IR = "tab_ir";

    /**
     * 社会招聘容器标识
     */
    public static String TAB_SR = "tab_sr";

    /**
     * 校园招聘容器标识
     */
    public static String TAB_CR = "tab_cr";

    /**
     * 容器招聘类型Map
     */
    public static Map<String, Long> TABPAGE_RECRUTYP_MAP = new HashMap<>(3);

    @Override
    public void preOpenForm(PreOpenFormEventArgs e) {
        // The permission check runs here, before the form is shown, so cancelling stops it from
        // opening.
        super.preOpenForm(e);
        // 校验权限
        this.checkPermission(e);
    }

    /**
     * @param e
     * @Description: 校验打开单据权限
     */
    private void checkPermission(PreOpenFormEventArgs e) {
        // Without view permission the form is cancelled with a message, and the modify check is
        // skipped.
        if (!ApplyProgressService.hasViewPermission()) {
            e.setCancelMessage("无“应聘进展配置”的“查询”权限，请联系管理员。");
            e.setCancel(true);
            return;
        }
        // The status chosen here is passed on to every child page in openApplyProgressPage.
        if (ApplyProgressService.hasModifyPermission()) {
            e.getFormShowParameter().setStatus(OperationStatus.EDIT);
        } else {
            e.getFormShowParameter().setStatus(OperationStatus.VIEW);
        }
    }

    @Override
    public void afterBindData(EventObject e) {
        // A HashMap has no defined iteration order, so the tabs are filled in no fixed order. Each
        // tab is filled independently.
        for (Map.Entry<String, Long> entry : TABPAGE_RECRUTYP_MAP.entrySet()) {
            String tabKey = entry.getKey();
            Long recruTypId = entry.getValue();
            // 获取对应的应聘进展配置数据
            DynamicObject applyProgressDy = ApplyProgressService.getApplyProgressByReCruTyp(recruTypId);
            // A recruitment type with no configuration leaves its tab empty.
            if (ObjectUtils.isNotEmpty(applyProgressDy)) {
                // 填充当前招聘类型应聘进展配置数据到容器中
                this.openApplyProgressPage(tabKey, applyProgressDy.getLong("id"));
            }
        }
    }

    /**
     * @Description: 打开填充对应应聘进展配置界面
     */
    private void openApplyProgressPage(String tabKey, Long applyProgressId) {
        BaseShowParameter bsp = new BaseShowParameter();
        // The child page is this bill form, loaded by its primary key and shown inside the
        // container whose key is tabKey.
        bsp.setFormId("tsrbd_apply_progress");
        bsp.getOpenStyle().setTargetKey(tabKey);
        bsp.getOpenStyle().setShowType(ShowType.InContainer);
        bsp.setPkId(applyProgressId);
        // The child takes the host's status, which checkPermission set to edit or view.
        bsp.setStatus(this.getView().getFormShowParameter().getStatus());
        // The action id "close" links the child's closing to closedCallBack.
        bsp.setCloseCallBack(new CloseCallBack(this, "close"));
        this.getView().showForm(bsp);
    }

    @Override
    public void closedCallBack(ClosedCallBackEvent closedCallBackEvent) {
        // The closing of any child page opened above closes the whole host form.
        if ("close".equals(closedCallBackEvent.getActionId())) {
            this.getView().close();
        }
    }
}
