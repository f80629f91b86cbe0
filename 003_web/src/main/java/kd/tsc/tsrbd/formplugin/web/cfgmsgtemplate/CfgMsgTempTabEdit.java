/*
 * Edit tab for one message channel of a template, driven by custom parameters and by the parent
 * view's model. After binding it caches the channel category and scene type id, loads the email
 * subject and body or the SMS text, and builds or clears the variable labels for each channel the
 * parent selects. Labels are wrapped as Vector controls in onGetControl with this plugin as click
 * listener. click() then looks up the variable for a label and inserts "{name}" into the email
 * editor or appends it to the SMS text. Email subject edits are HTML-encoded on change.
 */
package kd.tsc.tsrbd.formplugin.web.cfgmsgtemplate;

import java.util.EventObject;
import java.util.List;
import java.util.Map;

import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.form.IClientViewProxy;
import kd.bos.form.control.Control;
import kd.bos.form.control.RichTextEditor;
import kd.bos.form.control.Vector;
import kd.bos.form.events.OnGetControlArgs;
import kd.bos.util.SecurityUtils;
import kd.hr.hbp.common.util.HRObjectUtils;
import kd.hr.hbp.formplugin.web.HRDataBaseEdit;
import kd.tsc.tsrbd.business.domain.cfgmsgtemplate.service.CfgMsgFormService;
import kd.tsc.tsrbd.business.domain.cfgmsgtemplate.service.CfgMsgTemplateHelper;

public class CfgMsgTempTabEdit extends HRDataBaseEdit {

    @Override
    public void afterBindData(EventObject e) {
        super.afterBindData(e);
        Map<String, Object> customParams = this.getView().getFormShowParameter().getCustomParams();
        String msgChannelCategory = String.valueOf(customParams.get("category"));
        // click() runs later and reads both "category" and "msgSceneType" back from the page
        // cache.
        this.getView().getPageCache().put("category", msgChannelCategory);
        this.getView().getPageCache().saveChanges();
        //消息接收方类型id
        Long msgReceiverTypeId = null;
        //消息业务场景-消息接收方
        DynamicObject msgReceiver = this.getView().getParentView().getModel().getDataEntity().getDynamicObject("msgreceiver");
        // The receiver type stays null when the parent has no receiver; a null makes the label
        // step clear the panels instead of building them.
        if (!HRObjectUtils.isEmpty(msgReceiver)) {
            msgReceiverTypeId = msgReceiver.getLong("id");
        }
        //消息渠道
        Object msgChannelListStr = this.getView().getParentView().getModel().getValue("msgchannellist");
        //消息接收场景类型
        Long msgSceneTypeId = Long.valueOf(String.valueOf(customParams.get("msgSceneType")));
        // The scene type parameter must be a numeric string; a missing value becomes "null" and
        // Long.valueOf throws.
        this.getView().getPageCache().put("msgSceneType", msgSceneTypeId.toString());
        //加载数据
        loadTabItems(customParams, msgChannelCategory);
        //根据消息接收方和消息渠道更新查询数据库加载label标签
        updateTsrscMsgTempVariablesLabel(msgSceneTypeId, msgReceiverTypeId, msgChannelListStr);
        // In view status both variable panels are disabled, so their labels cannot insert
        // variables.
        if (OperationStatus.VIEW == this.getView().getFormShowParameter().getStatus()) {
            this.getView().setEnable(Boolean.FALSE, "emailvariablesap", "smsvariablesap");
        }
        // Marks the model unchanged, so the values set while loading are not treated as user
        // edits.
        this.getModel().setDataChanged(false);
    }



    /**
     * 加载(邮件/短信)数据
     */
    private void loadTabItems(Map<String, Object> customParams, String msgChannelCategory) {
        // Any category other than "email", including a missing one, loads the SMS template.
        if ("email".equals(msgChannelCategory)) {
            //加载邮箱
            this.getModel().setValue("emailtheme", customParams.get("emailtheme"));
            this.getView().updateView("emailtheme");
            String emailRichText = null == customParams.get("emailrichtext") ? null : customParams.get("emailrichtext").toString();
            RichTextEditor richTextEditor = (RichTextEditor) this.getView().getControl("emailrichtext");
            richTextEditor.setText(emailRichText);
            this.getView().updateView("emailrichtext");
        } else {
            //加载短信
            this.getModel().setValue("smstemplate", customParams.get("smstemplate"));
            this.getView().updateView("smstemplate");
        }
    }


    /**
     * 加载(消息渠道/变量名称)多标签页
     */
    private void updateTsrscMsgTempVariablesLabel(Long msgSceneTypeId, Long msgReceiverTypeId, Object msgChannelListStr) {
        if (null == msgChannelListStr) {
            return;
        }
        // With no channel list in the parent, the method returned above without building or
        // clearing any labels.
        List<Long> channelListId = CfgMsgFormService.getChannelListId(msgChannelListStr.toString());
        //查询消息渠道
        DynamicObject[] dynamicObjects = CfgMsgTemplateHelper.queryMsgChannels(channelListId);
        //加载label标签(禁用/启用)
        if (msgSceneTypeId != null && msgReceiverTypeId != null) {
            //发送方式
            String sendType = "1";
            //接收方类型为1011时不显示发送方式
            if (msgReceiverTypeId.longValue() == 1011L) {
                this.getView().setVisible(Boolean.FALSE, "sendtype");
            } else {
                this.getView().setVisible(Boolean.TRUE, "sendtype");
                // For every receiver type other than 1011, the parent's current send type is
                // passed on instead of the default "1".
                sendType = (String) this.getView().getParentView().getModel().getValue("sendtype");
            }
            //根据消息渠道加载相应的标签
            for (DynamicObject channel : dynamicObjects) {
                // Called once per selected channel, with that channel's id and category, to
                // rebuild its label panel.
                CfgMsgFormService.reloadMsgTempVariablesLabelData(this.getView(), msgSceneTypeId, msgReceiverTypeId, channel.getLong("id"), channel.getString("category"), sendType);
            }
        } else {
            // When either id is null, each channel's panel is cleared instead: email channels use
            // emailvariablesap and every other category uses smsvariablesap.
            String flexName = "";
            //根据消息渠道清除相应的标签
            for (DynamicObject channel : dynamicObjects) {
                if ("email".equals(channel.getString("category"))) {
                    flexName = "emailvariablesap";
                } else {
                    flexName = "smsvariablesap";
                }
                CfgMsgFormService.clearMsgTempVariablesLabelData(this.getView(), flexName);
            }
        }
    }

    @Override
    public void propertyChanged(PropertyChangedArgs args) {
        String propertyName = args.getProperty().getName();
        // Every property change is routed here, but only emailtheme is acted on.
        this.emailThemeChange(propertyName);
    }

    /**
     * 邮件主题字段html特殊字符进行转义
     */
    private void emailThemeChange(String propertyName) {
        if ("emailtheme".equals(propertyName)) {
            Object emailTheme = this.getModel().getValue("emailtheme");
            if (null == emailTheme) {
                return;
            }
            // The stored subject becomes the HTML-encoded form of the entered text.
            this.getModel().setValue("emailtheme", SecurityUtils.htmlEncode(emailTheme.toString()));
        }
    }

    @Override
    public void click(EventObject evt) {
        // The scene type is parsed from the page cache before the key is checked, so this runs for
        // every click this plugin receives.
        Control control = (Control) evt.getSource();
        //获取消息场景类型id
        Long msgSceneTypeId = Long.valueOf(this.getView().getPageCache().get("msgSceneType"));
        //自定义标签的点击事件
        if (control.getKey().startsWith("label") && control.getKey().contains("_")) {
            //获取label的字段key
            String[] splitString = control.getKey().split("_", 2);
            // The field key is the key after its first "_", e.g. "label_a_b" gives "a_b". The first
            // matching variable row is used, so the query must return at least one row.
            DynamicObject[] dynamicObjects = CfgMsgTemplateHelper.queryVariablesNameByField(splitString[1], msgSceneTypeId);
            String category = this.getView().getPageCache().get("category");
            // Email inserts the variable at the cursor of the rich text editor through a client
            // call; any other cached category appends it to the smstemplate field.
            if ("email".equals(category)) {
                this.setRichTextClickLabel(dynamicObjects[0].getString("name"));
            } else {
                this.setMultiTextClickLabel(dynamicObjects[0].getString("name"), "smstemplate");
            }
        }
    }


    /**
     * 显示RichTextEditor的文本(变量)
     */
    private void setRichTextClickLabel(String variateName) {
        // A variable named name is inserted as "{name}".
        String variableValue = "{" + variateName + "}";
        IClientViewProxy proxy = this.getView().getService(IClientViewProxy.class);
        proxy.invokeControlMethod("emailrichtext","insertText", new Object[] {variableValue});
    }


    /**
     * 显示MultiTextEdit的文本(变量)
     */
    private void setMultiTextClickLabel(String variateName, String multiTextEdit) {
        String variableValue = "{" + variateName + "}";
        String value = (String) this.getModel().getValue(multiTextEdit);
        // A null template counts as empty, so the first click on an empty field leaves just
        // "{name}".
        this.getModel().setValue(multiTextEdit, (null == value ? "" : value) + variableValue);
    }


    @Override
    public void onGetControl(OnGetControlArgs args) {
        String key = args.getKey();
        // Any control key starting with "label" is wrapped in a Vector bound to this view, with
        // this plugin as its click listener, so its clicks reach click().
        if(key.startsWith("label")){
            Vector vector = new Vector();
            vector.setKey(key);
            vector.setView(this.getView());
            vector.addClickListener(this);
            args.setControl(vector);
        }
    }
}
