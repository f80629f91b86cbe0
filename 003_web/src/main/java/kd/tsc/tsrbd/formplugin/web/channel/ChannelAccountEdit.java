/*
 * Form plugin for the channel account page. It sets the caption from the open status, and in
 * beforeBindData it switches the form to VIEW in two cases: when the caller passed no_perm_flag
 * '1', or when the user has edit permission on an existing account but did not create it.
 * afterBindData then sets the selecty/selectn pair from ispublic, fills createorg, binds the
 * channel when opened from a channel card, disables fields of locked accounts, and swaps
 * save/cancel for close in VIEW status. propertyChanged keeps the pair and ispublic consistent
 * through handleSelect, and warns on Chinese characters in the password.
 */
package kd.tsc.tsrbd.formplugin.web.channel;

import java.util.Collections;
import java.util.EventObject;
import java.util.List;

import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.form.FieldTip;
import kd.bos.form.IFormView;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.PreOpenFormEventArgs;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.formplugin.web.HRDataBaseEdit;
import kd.tsc.tsrbd.business.domain.channel.service.ChannelService;
import kd.tsc.tsrbd.business.domain.channel.service.RecruchnPermHelper;
import kd.tsc.tsrbd.business.domain.channel.service.RecruchnlnmService;
import kd.tsc.tsrbd.common.utils.ChannelUtils;
import kd.tsc.tsrbd.common.utils.TSCRequestContext;

public class ChannelAccountEdit extends HRDataBaseEdit {

    /**
     * Keys of the two check fields used as one choice: in handleSelect selecty maps to ispublic
     * '0' and selectn to '1'.
     */
    public static final String KEY_SELECEY = "selecty";
    public static final String KEY_SELECEN = "selectn";
    public static final String ISPUBLIC = "ispublic";

    /**
     * Re-entry guard for handleSelect. It is cleared while handleSelect writes selecty and selectn
     * itself, so any propertyChanged raised by those writes returns early instead of running the
     * sync again.
     */
    private boolean selectChange = true;


    /**
     * 预处理界面打开操作
     */
    @Override
    public void preOpenForm(PreOpenFormEventArgs args) {
        super.preOpenForm(args);
        OperationStatus status = args.getFormShowParameter().getStatus();
        // Any status other than ADDNEW, VIEW included, gets the modify caption.
        if(status.equals(OperationStatus.ADDNEW)){
            args.getFormShowParameter().setCaption(ResManager.loadKDString("新增渠道账号", "ChannelAccountEdit_0", "tsc-tsrbd-formplugin", new Object[0]));
        }else{
            args.getFormShowParameter().setCaption(ResManager.loadKDString("修改渠道账号", "ChannelAccountEdit_1", "tsc-tsrbd-formplugin", new Object[0]));
        }
    }

    /**
     * 数据加载前
     */
    @Override
    public void beforeBindData(EventObject obj) {
        // no_perm_flag '1' is set by list plugins that open the form for users without edit
        // permission; the form is then forced to VIEW and a tip is shown.
        String noPermFlag = (String) this.getView().getFormShowParameter().getCustomParam("no_perm_flag");
        if (HRStringUtils.isNotEmpty(noPermFlag) && noPermFlag.equals("1")) {
            getView().showTipNotification(RecruchnPermHelper.getInstance().getChannelAccountEditTip());
            getView().getFormShowParameter().setStatus(OperationStatus.VIEW);
            // Returning here skips the permission and creator checks below, so their tips are not
            // added to this one.
            return;
        }
        /* 默认状态非新增【edit、view】编辑权限校验 */
        if (OperationStatus.ADDNEW != getView().getFormShowParameter().getStatus() && checkEditPermission()) {
            //校验人员是否为创建人
            //默认状态非新增
            if (!checkIsCreator()) {
                //当前用户不是创建人，账号设为查看状态
                getView().getFormShowParameter().setStatus(OperationStatus.VIEW);
            }
        }
    }

    /**
     * 初始化
     */
    @Override
    public void afterBindData(EventObject args) {
        super.afterBindData(args);
        // ispublic '1' turns on selectn; any other value, empty included, turns on selecty.
        boolean isPerN = "1".equals(getModel().getValue(ISPUBLIC));// 默认获取是否公开值(是否公开)
        if (isPerN) {
            getModel().setValue(KEY_SELECEN, Boolean.TRUE);
        } else {
            getModel().setValue(KEY_SELECEY, Boolean.TRUE);
        }
        // createorg is set to the current org on every bind, for existing accounts as well as new
        // ones.
        getModel().setValue("createorg", TSCRequestContext.getOrgId());

        // Looks two levels up, where the channel card may sit; checkParentView returns at once on
        // null.
        IFormView parentView = getView().getParentView().getParentView();
        checkParentView(parentView);
        // Clears the dirty flag so the values set above (the check pair, createorg, recruchnlnm)
        // are not counted as user edits.
        getModel().setDataChanged(false);
        //渠道账号数据锁定时，字段设置为不可编辑
        checkLockAccount();
        // Must come after beforeBindData, which may have switched the status to VIEW, because it
        // reads the status to choose which buttons to show.
        checkBtnClose();
    }

    /**
     * When the grandparent is a channel's card, that channel becomes this account's channel
     * platform.
     */
    public void checkParentView(IFormView parentView) {
        if (parentView == null) {
            return;
        }
        //渠道名录进入账号编辑页面,设置渠道平台不可编辑
        if ("tsrbd_recruchnlnmdetail".equals(parentView.getFormShowParameter().getFormId())) {
            // Copies the channel card's id into recruchnlnm and locks the field, so the account
            // stays bound to that channel.
            getModel().setValue("recruchnlnm", parentView.getModel().getValue("id"));
            getView().setEnable(Boolean.FALSE, "recruchnlnm");

        }

    }

    /**
     * 判断是否是查看状态
     * 是-> 显示关闭
     */
    private void checkBtnClose() {
        // In VIEW status only btnclose shows; in ADDNEW or EDIT, btnsave and btncancel show and
        // btnclose is hidden.
        OperationStatus status = getView().getFormShowParameter().getStatus();
        boolean isView = status.equals(OperationStatus.VIEW);
        getView().setVisible(isView, "btnclose");
        setModel(isView);
    }

    /**
     * 设置修改模式
     *
     */
    public void setModel(boolean isView) {
        // 设置保存按钮visible
        getView().setVisible(!isView, "btnsave");
        // 设置放弃按钮visible
        getView().setVisible(!isView, "btncancel");
    }


    /**
     * 对编辑权限的校验
     */
    private boolean checkEditPermission() {
        // Returns true unless checkOpPermission rejects the given item for tsrbd_channelaccount.
        // On rejection it shows a tip and returns false, and beforeBindData then skips the creator
        // check.
        boolean isEdit = true;
        getView().getFormShowParameter().getCustomParam("edit");
        // Permission is checked against the org that created the account, not the current user's
        // org.
        Long orgId = getModel().getDataEntity().getDynamicObject("createorg").getLong("id");
        //修改权限校验
        if (!RecruchnlnmService.checkOpPermission("tsrbd_channelaccount", "4715a0df000000ac", orgId)) {
            isEdit = false;
            getView().showTipNotification(ChannelService.getEditFailChannelPermissionError());
        }
        return isEdit;
    }


    /**
     * 渠道账号数据锁定后，将字段置为不可编辑
     */
    private void checkLockAccount() {
        //获取当前渠道账号id
        long id = getModel().getDataEntity().getLong("id");
        // checkOpChannelAccount returns the failing ids among those passed. A non-empty result for
        // this single id disables the check pair, createorg and recruchnlnm, while other fields
        // stay editable.
        List<Long> failResult = ChannelService.checkOpChannelAccount(Collections.singletonList(id));
        //获取为空,表示渠道账号为正常未锁定的数据
        if (failResult.size() > 0) {
            getView().setEnable(Boolean.FALSE, "selecty");
            getView().setEnable(Boolean.FALSE, "selectn");
            getView().setEnable(Boolean.FALSE, "createorg");
            getView().setEnable(Boolean.FALSE, "recruchnlnm");

        }
    }


    /**
     * 字段值变化触发
     */
    @Override
    public void propertyChanged(PropertyChangedArgs args) {
        // handleSelect runs for every changed property; the password check below applies only when
        // the password field changed.
        handleSelect(args);
        String keyWord = "password";
        String key = args.getProperty().getName();
        if (keyWord.equals(key)) {
            ChannelUtils channelUtils = new ChannelUtils();
            // Only a warning tip under the field is shown when isChineseStr is true; the entered
            // value stays in the model.
            boolean hasChinese = channelUtils.isChineseStr(getModel().getDataEntity().getString(keyWord));
            if (hasChinese) {
                FieldTip passwordTip =
                        new FieldTip(FieldTip.FieldTipsLevel.Warning, FieldTip.FieldTipsTypes.backCard, keyWord,
                            ResManager.loadKDString("密码不能有汉字", "ChannelAccountEdit_2", "tsc-tsrbd-formplugin", new Object[0]));
                this.getView().showFieldTip(passwordTip);
            }
        }
    }


    /**
     * 处理是否公开
     */
    private void handleSelect(PropertyChangedArgs args) {
        String key = args.getProperty().getName();
        boolean isSelecty = KEY_SELECEY.equals(key);
        // Either field counts as the chosen one whatever its new value, so unchecking selecty
        // still leaves selecty true and selectn false.
        if (isSelecty || KEY_SELECEN.equals(key)){
            if(!selectChange){
                return;
            }
            selectChange = false;
            // Choosing selectn resets createorg to the current org and, below, disables it;
            // choosing selecty leaves createorg as it is but enabled.
            if(!isSelecty){
                Long orgId = TSCRequestContext.getOrgId();
                getModel().setValue("createorg", orgId);
            }
            getModel().setValue(KEY_SELECEY, isSelecty);
            getModel().setValue(KEY_SELECEN, !isSelecty);
            getView().setEnable(isSelecty, "createorg");
            // Example: clicking selectn gives selecty false, selectn true, createorg disabled, and
            // ispublic '1'.
            getModel().setValue(ISPUBLIC, isSelecty?'0':'1');
            selectChange = true;
        }
    }

    /**
     * 操作执行完成
     */
    @Override
    public void afterDoOperation(AfterDoOperationEventArgs afterDoOperationEventArgs) {
        super.afterDoOperation(afterDoOperationEventArgs);
        String operateKey = afterDoOperationEventArgs.getOperateKey();
        if ("modify".equals(operateKey)) {
            OperationResult operationResult = afterDoOperationEventArgs.getOperationResult();
            // Only a successful modify re-runs the creator check, which may switch EDIT to VIEW,
            // disable the panel and show the tip.
            if(operationResult!=null&&operationResult.isSuccess()){
                //修改成功后，判断当前用户是否为创建人，没有编辑按钮锁上，显示提示告知只能修改自己创建的数据
                checkIsCreator();

            }
        }
    }

    /**
     * 校验是否为创建人
     */
    public boolean checkIsCreator() {
        boolean isCreator = true;
        OperationStatus status = getView().getFormShowParameter().getStatus();
        // The creator id is compared with the current user id, which is unboxed to a long for the
        // comparison.
        long creatorId = getModel().getDataEntity().getDynamicObject("creator").getLong("id");
        Long userId = TSCRequestContext.getUserId();
        // On a mismatch only EDIT status becomes VIEW, but conentpanelnew is disabled and the tip
        // is shown in any status, ADDNEW included.
        if (creatorId != userId) {
            isCreator = false;
            //普通修改状态变为查看状态
            if(OperationStatus.EDIT.equals(status)){
                getView().getFormShowParameter().setStatus(OperationStatus.VIEW);
            }
            //锁定编辑面板，禁止用户修改数据
            getView().setEnable(Boolean.FALSE, "conentpanelnew");
            //提示不是创建人，只读权限原因
            getView().showTipNotification("仅能修改自己创建的数据");
        }
        return isCreator;
    }


}
