/*
 * List plugin for labels whose type matches "%A%". It adds a tag-object filter column, swaps the
 * second and third common filter columns, and narrows the list query through the shared label
 * utilities. Before setdisplay or sethide runs, it gives the operation a new option set that
 * carries the creation organization from the page cache. After either operation finishes, it
 * refreshes the list.
 */
package kd.tsc.tsrbd.formplugin.web.label;

import java.util.List;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.RefObject;
import kd.bos.filter.FilterColumn;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.FilterContainerInitArgs;
import kd.bos.form.events.SetFilterEvent;
import kd.bos.form.operate.FormOperate;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.formplugin.web.HRDataBaseList;
import kd.tsc.tsrbd.formplugin.web.label.utils.LabelPluginUtils;

public class AILabelList extends HRDataBaseList {

    private static final Log logger = LogFactory.getLog(AILabelList.class);

    @Override
    public void beforeDoOperation(BeforeDoOperationEventArgs args) {
        super.beforeDoOperation(args);
        FormOperate operate = (FormOperate) args.getSource();
        String key = operate.getOperateKey();
        RefObject<String> afterConfirm = new RefObject<>();
        // The "agin" variable marks options that were already replaced here, so an operation that
        // already carries it keeps its options and is not rebuilt.
        if (!operate.getOption().tryGetVariableValue("agin", afterConfirm)) {
            if ("setdisplay".equals(key) || "sethide".equals(key)) {
                String createOrg = this.getPageCache().get("createOrg");
                // 标记已处理，并将创建组织传给操作
                OperateOption customVS = OperateOption.create();
                customVS.setVariableValue("agin", "agin");
                customVS.setVariableValue("createOrg", createOrg);
                // The fresh option object replaces the operation's previous one, so variables set
                // on the old one before this point are not carried over.
                operate.setOption(customVS);
            }
        }
    }

    @Override
    public void afterDoOperation(AfterDoOperationEventArgs args) {
        if ("setdisplay".equals(args.getOperateKey()) || "sethide".equals(args.getOperateKey())) {
            // Refreshing reloads the rows so the new display or hide state shows in the list.
            this.getView().invokeOperation("refresh");
        }
    }

     @Override
    public void filterContainerInit(FilterContainerInitArgs args) {
         //label like '%A%'
         args.addFilterColumn(LabelPluginUtils.getTagObjectCommonFilterColumn("%A%"));

         List<FilterColumn> filterColumns = args.getCommonFilterColumns();
         //调整过滤排序。
         FilterColumn categoryColumn = filterColumns.get(1);
         FilterColumn labelColumn = filterColumns.get(2);

         // The column at index 2 now comes before the one at index 1; get(2) needs at least three
         // common columns or it throws IndexOutOfBoundsException.
         filterColumns.set(1, labelColumn);
         filterColumns.set(2, categoryColumn);

         // The base class runs after the swap, so it receives the reordered list.
         super.filterContainerInit(args);
    }

    @Override
    public void setFilter(SetFilterEvent event) {
        // The event's own filter list goes to the utility together with the control filters, so
        // any change it makes applies to this query; the base setFilter is not called.
        List<QFilter> qFilters = event.getQFilters();
        //上下文标签 调整
        LabelPluginUtils.setTagObjectFilter(qFilters, getControlFilters());
    }


}
