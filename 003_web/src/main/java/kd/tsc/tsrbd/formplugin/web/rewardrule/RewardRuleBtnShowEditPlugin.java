/*
 * Controls whether the save and modify buttons of the reward rule form are visible, based on the
 * form's status and on whether it was opened from "bos_list". The "modify" operation goes through
 * two gates: a permission check on "tsrbd_rewardrule", then a check that the current organization
 * created the data. Only when both pass does it switch the view to edit status and refresh. After
 * a successful save, the status returns to view.
 */
package kd.tsc.tsrbd.formplugin.web.rewardrule;

import java.util.EventObject;
import java.util.Optional;

import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.AppMetadataCache;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.operate.FormOperate;
import kd.bos.servicehelper.permission.PermissionServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.formplugin.web.HRDataBaseEdit;
import kd.tsc.tsrbd.business.domain.rewardrule.RewardRuleDataHelper;
import kd.tsc.tsrbd.common.utils.TSCRequestContext;

/**
 * 奖励规则按钮控制编辑插件
 */
public class RewardRuleBtnShowEditPlugin extends HRDataBaseEdit {


	/**
	 * 动态表单注册监听
	 * @param evt
	 */
	@Override
	public void registerListener(EventObject evt) {
		super.registerListener(evt);
	}
	
	/**
	 * 绑定数据到presenter之前
	 * @param evt
	 */
	@Override
	public void beforeBindData(EventObject evt) {

		// When there is no parent view, button visibility is not changed at all.
		IFormView parentView = getView().getParentView();
		FormShowParameter parameter = this.getView().getFormShowParameter();
		OperationStatus status = parameter.getStatus();

		Optional.ofNullable(parentView).ifPresent(pv -> {
			String formId = pv.getFormShowParameter().getFormId();
			// Opened from anything other than the list page: both buttons are hidden. Opened from
			// the list: modify shows only in VIEW status and save only in other statuses, so
			// exactly one of the two is visible.
			if(!"bos_list".equals(formId)){
				this.getView().setVisible(Boolean.FALSE, new String[]{"bar_save", "bar_modify"});
			} else {
				getView().setVisible(status.equals(OperationStatus.VIEW), new String[]{"bar_modify"});
				getView().setVisible(!status.equals(OperationStatus.VIEW), new String[]{"bar_save"});
			}
		});
	}
	/**
	 * 表单操作执行前事件，此处设置取消则操作不会被执行
	 * @param args
	 */
	@Override
	public void beforeDoOperation(BeforeDoOperationEventArgs args) {
		super.beforeDoOperation(args);
		FormOperate formOperate = (FormOperate) args.getSource();
		String operateKey = formOperate.getOperateKey();

		if(HRStringUtils.equals("modify", operateKey)){
			//校验是否有编辑权限
			FormShowParameter parameter = this.getView().getFormShowParameter();
			// The same permission item id is stored on the show parameter and passed to the check.
			// Only a result of 1 counts as granted, and any other result cancels the operation
			// without a message.
			parameter.setPermissionItemId("4715a0df000000ac");
			int perm = PermissionServiceHelper.checkPermission(TSCRequestContext.getUserId(),
					TSCRequestContext.getOrgId(),
					AppMetadataCache.getAppInfo("tsrbd").getId(),
					"tsrbd_rewardrule",
					"4715a0df000000ac");
			if(perm != 1){
				//阻断操作，
				args.setCancel(true);
				return;
			}

			//校验是否编辑的数据为本组织创建的数据
			boolean isCreateOrg = RewardRuleDataHelper.getInstance().checkIsCreateOrgForCtrl(this.getView());
			if(!isCreateOrg){
				//不可以编辑非本组织创建的数据
				this.getView().showTipNotification(ResManager.loadKDString("\u4e0d\u80fd\u4fee\u6539\u975e\u672c\u7ec4\u7ec7\u521b\u5efa\u7684\u6570\u636e\u3002", "RewardRuleBtnShowEditPlugin_0", "tsc-tsrbd-formplugin", new Object[0]));
				args.setCancel(true);
				return;
			}

			//修改 status状态
			this.getView().setStatus(OperationStatus.EDIT);
			this.getView().cacheFormShowParameter();
			this.getView().invokeOperation("refresh");
		}
	}

	@Override
	public void afterDoOperation(AfterDoOperationEventArgs args) {
		String operateKey = args.getOperateKey();
		if ("save".equals(operateKey)){
			OperationResult result = args.getOperationResult();
			if (result.isSuccess()){
				// Only a successful save puts the status back to VIEW. A failed save keeps the
				// form editable.
				this.getView().getFormShowParameter().setStatus(OperationStatus.VIEW);
				this.getView().updateView();
			}

		}
	}
}
