/*
 * Form plugin for editing a message field scheme whose entry rows each pick an offer field. New
 * records get salarydettype from the tsrbd_offerconfig business parameter. Changing temptype and
 * opening the offerfield picker both first call the service to sync offer fields for template type
 * 1010. The picker is then narrowed to fields not already chosen in entryentity whose bizrange
 * matches the ,0, pattern. Deleting entry rows is cancelled with a fatal error message when a
 * selected row is system preset.
 */
package kd.tsc.tsrbd.formplugin.web.cfgmsgtemplate.fieldscm;

import com.google.common.collect.Lists;

import java.util.EventObject;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.datamodel.IEntryOperate;
import kd.bos.entity.datamodel.events.BeforeDeleteRowEventArgs;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.form.field.events.BeforeF7SelectListener;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.formplugin.web.HRDataBaseEdit;
import kd.tsc.tsrbd.business.domain.cfgmsgtemplate.fieldscm.CfgMsgFieldSchemeService;
import kd.tsc.tsrbd.business.domain.config.service.BizConfigParamHelper;
import kd.tsc.tsrbd.business.domain.process.helper.OperationResultHelper;

import org.apache.http.util.Asserts;

public class CfgMsgFieldSchemeEdit extends HRDataBaseEdit implements BeforeF7SelectListener {
	// offer信模板-1010
	private static Long TEMPTYPEID_OFFERLETTER = 1010L;

	@Override
	public void afterCreateNewData(EventObject eventObject) {
		String salaryDetType = getSalaryDetType();
		this.getModel().setValue("salarydettype", salaryDetType);
		// Marks the model unchanged so the default set just above does not count as an edit by the
		// user.
		this.getModel().setDataChanged(false);
	}

	@Override
	public void afterBindData(EventObject eventObject) {
		super.afterBindData(eventObject);
	}

	@Override
	public void propertyChanged(PropertyChangedArgs args) {
		IDataEntityProperty property = args.getProperty();
		// Any change to temptype triggers the sync, and it always passes the fixed 1010 id rather
		// than the newly chosen value.
		String propName = property.getName();
		// 选中消息类型
		if (HRStringUtils.equals(propName, "temptype")) {
			// 类型改变 同步字段（offer相关）
			CfgMsgFieldSchemeService.getInstance().syncOfferField(TEMPTYPEID_OFFERLETTER);
		}
	}

	@Override
	public void registerListener(EventObject event) {
		// offer信字段
		BasedataEdit offerFieldEdit = this.getControl("offerfield");
		// Registering this plugin as the F7 listener is what routes the offerfield picker through
		// beforeF7Select below.
		offerFieldEdit.addBeforeF7SelectListener(this);
	}

	// 获取配置发薪与计算口径
	public String getSalaryDetType(){
		Object salaryDetType = new BizConfigParamHelper().get("tsrbd_offerconfig", "salarydettype");
		// Asserts.notNull throws IllegalStateException when the parameter is not configured, which
		// stops the new record from being filled.
		Asserts.notNull(salaryDetType, "salarydettype");
		return salaryDetType.toString();
	}

	@Override
	public void beforeF7Select(BeforeF7SelectEvent beforeF7SelectEvent) {
		String propName = beforeF7SelectEvent.getProperty().getName();
		if (HRStringUtils.equals(propName, "offerfield")) {
			// offer字段：通用取分录列表所有id在offer字段表查（排除掉分录中其他行之前已选过的）
			CfgMsgFieldSchemeService.getInstance().syncOfferField(TEMPTYPEID_OFFERLETTER);
			// 分录
			DynamicObjectCollection entryEntity = getModel().getEntryEntity("entryentity");
			// Collects the offer field id from every entry row, including the row now being
			// edited, for the not-in filter.
			List<Long> idList = entryEntity.stream().map(entry -> entry.getLong("offerfield.id"))
				.collect(Collectors.toList());
			// 排除已选字段
			QFilter idFilter = new QFilter("id", "not in", idList);
			// 信息范围包含候选人
			QFilter rangeFilter = new QFilter("bizrange", "like", "%,0,%");
			// Both filters are added to the picker query; the like pattern needs commas on both
			// sides of 0, so a bizrange stored as ,0,2, matches while 0,2 would not.
			beforeF7SelectEvent.getCustomQFilters().add(idFilter);
			beforeF7SelectEvent.getCustomQFilters().add(rangeFilter);
		}
	}

	@Override
	public void beforeDeleteRow(BeforeDeleteRowEventArgs args) {
		String entryName = args.getEntryProp().getName();
		if (HRStringUtils.equals(entryName, "entryentity")) {
			int[] rowIndexes = args.getRowIndexs();
			IEntryOperate model = this.getModel();
			List<String> messageList = Lists.newArrayListWithExpectedSize(rowIndexes.length);
			// The loop stops at the first preset row it finds, so at most one message is collected
			// however many preset rows are selected.
			for (int row : rowIndexes) {
				DynamicObject dy = model.getEntryRowEntity("entryentity", row);
				Boolean issyspreset = dy.getBoolean("entryissyspreset");
				if (issyspreset) {
					messageList.add(ResManager.loadKDString("系统预置数据不能移除", "CfgMsgFieldSchemeEdit_0"
							, "tsc-tsrbd-formplugin", new Object[0]));
					break;
				}
			}
			if (!messageList.isEmpty()) {
				// A non-empty list means a preset row was in the selection; the error is shown and
				// the whole deletion is cancelled, including any non-preset rows selected with it.
				OperationResult result = OperationResultHelper.getFatalErrorOperateResult(messageList, (Object)null);
				this.getView().showOperationResult(result);
				args.setCancel(true);
			}
		}
	}
}
