/*
 * After any operation on this edit form, checks whether the form was opened from a list whose bill
 * form is tsrbd_majorsubcategory. If so, it reloads that list's tree view and sends the queued
 * actions to the parent view, so the change shows there without a manual refresh.
 */
package kd.tsc.tsrbd.formplugin.web.basedata.college.major;

import kd.bos.form.IFormView;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.list.ITreeListView;
import kd.bos.mvc.list.ListView;
import kd.hr.hbp.formplugin.web.HRDataBaseEdit;

public class MajorSubCategoryEdit extends HRDataBaseEdit {
    @Override
    public void afterDoOperation(AfterDoOperationEventArgs afterDoOperationEventArgs) {
        super.afterDoOperation(afterDoOperationEventArgs);
        IFormView parentView = this.getView().getParentView();
        if (parentView instanceof ListView){
            // 当前单子 list -->edit
            ListView listView = (ListView) parentView;
            // 父页面是专业子类列表时刷新树和页面
            if ("tsrbd_majorsubcategory".equals(listView.getBillFormId())){
                ITreeListView treeListView = listView.getTreeListView();
                treeListView.refreshTreeView();
                this.getView().sendFormAction(parentView);
            }
        }
    }
}
