package kd.tsc.tsrbd.business.domain.perm;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import com.alibaba.fastjson.JSON;

import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.IFormView;
import kd.hr.hbp.business.servicehelper.HRPermissionServiceHelper;
import kd.tsc.tsrbd.common.constants.perm.PermItemConstants;
import kd.tsc.tsrbd.common.constants.perm.PermItemOpRegister;
import kd.tsc.tsrbd.common.entity.perm.OpPermItemEntity;
import kd.tsc.tsrbd.common.utils.TSCRequestContext;

/**
 * 通用操作权限服务
 *
 * <p>The controls, toolbar items and combo values that PermItemOpRegister registers for a form
 * are open only to a user who holds their permission item on one of their permission entities.
 * What the page shows is checked when it loads (the results are kept in its page cache); each
 * click or change is checked when it happens.</p>
 */
public class PermItemCommonService {

    private static final PermItemCommonService INSTANCE = new PermItemCommonService();

    private PermItemCommonService() {
    }

    public static PermItemCommonService getInstance() {
        return INSTANCE;
    }

    /**
     * @return the permission-checked controls of the page's form, empty when none
     */
    public Set<OpPermItemEntity> getPermItemOpList(IFormView view) {
        Set<OpPermItemEntity> items = PermItemOpRegister.getPermItemOp(getFormId(view));
        return items == null ? Collections.emptySet() : items;
    }

    /**
     * @return the toolbars of the page's form whose items are checked, or null when none
     */
    public Set<String> getPermItemOpToolBarSet(IFormView view) {
        return PermItemOpRegister.getPermItemOpToolBar(getFormId(view));
    }

    /**
     * @return the permission-checked combo values of the page's form, empty when none
     */
    public Set<OpPermItemEntity> getPermItemPropChangeOpList(IFormView view) {
        Set<OpPermItemEntity> items = PermItemOpRegister.getPermItemPropChangeOpList(getFormId(view));
        return items == null ? Collections.emptySet() : items;
    }

    /**
     * 加载数据时校验页面控件的权限，结果存入页面缓存
     */
    public void loadDataHandleViewPerm(IFormView view) {
        Map<String, Boolean> checked = new HashMap<>(16);
        for (OpPermItemEntity item : getPermItemOpList(view)) {
            checked.put(item.getKey(), hasPerm(item));
        }
        view.getPageCache().put(PermItemConstants.PERM_CHECKED_MAP, JSON.toJSONString(checked));
    }

    /**
     * 绑定数据后隐藏无权限的控件
     */
    public void afterBindDataHandleViewPerm(IFormView view) {
        getCheckedMap(view).forEach((key, granted) -> {
            if (!granted) {
                view.setVisible(Boolean.FALSE, key);
            }
        });
    }

    /**
     * 点击控件或工具栏按钮前的权限校验
     *
     * @param key 控件或按钮标识
     * @param opKey 操作标识
     * @return false when the control or its operation is registered and the user lacks its
     *         permission item (an error is shown)
     */
    public boolean checkPermItemOp(String key, String opKey, IFormView view) {
        for (OpPermItemEntity item : getPermItemOpList(view)) {
            if (item.getKey().equals(key) || item.getKey().equals(opKey)) {
                return check(item, item.getKey(), view);
            }
        }
        return true;
    }

    /**
     * 校验权限项
     *
     * @param item 权限控件
     * @param name 显示给用户的操作名称
     * @return whether the user holds the item's permission; if not, an error names the operation
     */
    public boolean checkPermItemOp(OpPermItemEntity item, ILocaleString name, IFormView view) {
        return check(item, name.getLocaleValue(), view);
    }

    private boolean check(OpPermItemEntity item, String name, IFormView view) {
        boolean granted = hasPerm(item);
        if (!granted) {
            view.showErrorNotification(ResManager.loadKDString(
                "No permission for \"{0}\", please contact the administrator.", "PermItemCommonService_0",
                "tsc-tsrbd-business", name));
        }
        return granted;
    }

    private boolean hasPerm(OpPermItemEntity item) {
        long userId = TSCRequestContext.getUserId();
        return item.getPermEntityId().stream()
            .anyMatch(entity -> HRPermissionServiceHelper.hasPerm(userId, entity, item.getPermissionId()));
    }

    private Map<String, Boolean> getCheckedMap(IFormView view) {
        String checked = view.getPageCache().get(PermItemConstants.PERM_CHECKED_MAP);
        Map<String, Boolean> result = new HashMap<>(16);
        if (checked != null) {
            JSON.parseObject(checked).forEach((key, granted) -> result.put(key, (Boolean) granted));
        }
        return result;
    }

    private String getFormId(IFormView view) {
        return view.getFormShowParameter().getFormId();
    }
}
