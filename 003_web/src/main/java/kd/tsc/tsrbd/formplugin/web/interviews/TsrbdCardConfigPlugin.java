/*
 * Card configuration dialog for a custom card. The user picks a form from a list dialog and enters
 * a title. The OK button returns the card description to the parent view and closes, and the back
 * button instead returns event_rtn_addcard with 7.
 */
package kd.tsc.tsrbd.formplugin.web.interviews;

import java.util.EventObject;
import java.util.HashMap;

import kd.bos.dataentity.entity.OrmLocaleValue;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.form.control.Control;
import kd.bos.portal.pluginnew.CustomCardConfigPlugin;
import kd.bos.util.StringUtils;

/**
 * <p>
 * 文件描述: 自定义卡片插件
 * </p>
 */
public class TsrbdCardConfigPlugin extends CustomCardConfigPlugin {

    /**
     * On OK, the returned map always has cardType bos_card_custom, the form name, the form number
     * and the title's locale entries as text. If validation fails, nothing is returned and the
     * dialog stays open.
     */
    @Override
    public void click(EventObject evt) {
        Control source = (Control) evt.getSource();
        String key = source.getKey();
        if (key.equals("cardformname")) {
            this.showFormList();
        } else if (key.equals("btn_ok")) {
            if (this.validateValue()) {
                HashMap<String, String> returnMap = new HashMap<>();
                returnMap.put("cardType", "bos_card_custom");
                returnMap.put("cardformname", (String) getModel().getValue("cardformname"));
                returnMap.put("cardformnum", (String) getModel().getValue("cardformnum"));
                returnMap.put("cardtitle", ((OrmLocaleValue) getModel().getValue("cardtitle")).entrySet().toString());
                getView().returnDataToParent(returnMap);
                getView().close();
            }
        } else if (key.equals("btn_pre")) {
            HashMap<String, String> returnMap = new HashMap<>();
            returnMap.put("event_rtn_addcard", "7");
            getView().returnDataToParent(returnMap);
            getView().close();
        }
    }

    /**
     * The title is checked first, so an empty title is reported even when the form is also
     * missing. Each failure shows one error notification and returns false.
     */
    private boolean validateValue() {
        OrmLocaleValue cardTitle = (OrmLocaleValue) getModel().getValue("cardtitle");
        String cardFormName = (String) getModel().getValue("cardformname");
        if (cardTitle != null && !StringUtils.isEmpty(cardTitle.toString())) {
            if (StringUtils.isEmpty(cardFormName)) {
                getView().showErrorNotification(ResManager.loadKDString("卡片表单不能为空。", "CustomCardConfigPlugin_1", "bos-portal-plugin", new Object[0]));
                return false;
            } else {
                return true;
            }
        } else {
            getView().showErrorNotification(ResManager.loadKDString("卡片标题不能为空。", "CustomCardConfigPlugin_0", "bos-portal-plugin", new Object[0]));
            return false;
        }
    }

    /**
     * Opens tsrbd_card_custformlist modally; its close comes back to this plugin with action id
     * cardformlist.
     */
    private void showFormList() {
        FormShowParameter fsp = new FormShowParameter();
        fsp.setFormId("tsrbd_card_custformlist");
        fsp.getOpenStyle().setShowType(ShowType.Modal);
        fsp.setCloseCallBack(new CloseCallBack(this, "cardformlist"));
        getView().showForm(fsp);
    }
}
