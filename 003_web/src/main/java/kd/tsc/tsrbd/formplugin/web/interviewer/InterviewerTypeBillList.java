/*
 * Handles clicks in an interviewer-type list by opening forms itself instead of using the default
 * behaviour. A hyperlink or double-click reads the primary key of the currently selected row and
 * passes a column name and key to showForm, which picks the target form. The "number" column opens
 * the type's detail page in a new main tab, and "jobscmhr_name" opens the linked record in a
 * modal.
 */
package kd.tsc.tsrbd.formplugin.web.interviewer;

import java.util.Optional;

import kd.bos.bill.BillShowParameter;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.form.OpenStyle;
import kd.bos.form.ShowType;
import kd.bos.form.events.HyperLinkClickArgs;
import kd.bos.list.IListView;
import kd.bos.list.events.ListRowClickEvent;
import kd.hr.hbp.formplugin.web.HRDataBaseList;
import kd.tsc.tsrbd.business.domain.interviewer.service.InterviewerQueryHelper;

public class InterviewerTypeBillList extends HRDataBaseList {


    @Override
    public void billListHyperLinkClick(HyperLinkClickArgs args) {
        // Cancelling the platform's own link handling keeps the click from opening a second form
        // alongside the one opened below.
        args.setCancel(true);
        String fieldName = args.getFieldName();
        IListView listView = (IListView) this.getView();
        ListSelectedRow baseDataListRow = listView.getCurrentSelectedRowInfo();
        final Long primaryKeyValue = (Long) baseDataListRow.getPrimaryKeyValue();
        if (fieldName.equals("number")) {
            showForm(fieldName, primaryKeyValue);
        } else if (fieldName.equals("jobscmhr_name")) {                                                  //招聘管理者
            // The list row holds only the interviewer type's key, so the full record is loaded to
            // reach the referenced jobscmhr object, whose own id is what the modal form needs.
            DynamicObject interviewerTypeDy = InterviewerQueryHelper.getInterviewerTypeById(primaryKeyValue);
            DynamicObject jobScmHrId = interviewerTypeDy.getDynamicObject("jobscmhr");
            showForm(fieldName, jobScmHrId.getLong("id"));
        }
    }


    @Override
    public void listRowDoubleClick(ListRowClickEvent evt) {
        // Double-click always takes the "number" path, so the result is the same as clicking the
        // number link.
        super.listRowDoubleClick(evt);
        IListView listView = (IListView) this.getView();
        ListSelectedRow baseDataListRow = listView.getCurrentSelectedRowInfo();
        final Long primaryKeyValue = (Long) baseDataListRow.getPrimaryKeyValue();
        showForm("number", primaryKeyValue);
    }

    private void showForm(final String column, final Long primaryKey) {
        BillShowParameter showParameter = new BillShowParameter();
        showParameter.setPkId(primaryKey);
        if ("number".equals(column)) {
            //面试官类型
            IListView listView = (IListView) this.getView();
            // The caption comes from the current selection rather than a parameter, so this path
            // expects that row to be the one whose key was passed in.
            ListSelectedRow baseDataListRow = listView.getCurrentSelectedRowInfo();
            showParameter.setFormId("tsrbd_intvertype_details");
            final OpenStyle openStyle = showParameter.getOpenStyle();
            // The show type is set only when the parameter already has an open style; otherwise
            // the form opens with the default style.
            Optional.ofNullable(openStyle).ifPresent(style -> style.setShowType(ShowType.MainNewTabPage));
            showParameter.setCaption(baseDataListRow.getName());
            this.getView().showForm(showParameter);
        } else if ("jobscmhr_name".equals(column)) {
            //招聘管理者
            showParameter.setFormId("hbjm_jobscmhr");
            final OpenStyle openStyle = showParameter.getOpenStyle();
            Optional.ofNullable(openStyle).ifPresent(style -> style.setShowType(ShowType.Modal));
            this.getView().showForm(showParameter);
        }
    }

}
