// Stand-in for the host platform: builds the show parameter of a look-up list (F7) of a form id.
package kd.bos.form;

import kd.bos.list.ListShowParameter;

public final class ShowFormHelper {

    private ShowFormHelper() {
    }

    public static ListShowParameter createShowListForm(String formId, boolean isMultiSelect) {
        return createShowListForm(formId, isMultiSelect, 0, false);
    }

    public static ListShowParameter createShowListForm(String formId, boolean isMultiSelect, int f7Style) {
        return createShowListForm(formId, isMultiSelect, f7Style, false);
    }

    /** A modal look-up list of the records of formId, in the given F7 style. */
    public static ListShowParameter createShowListForm(String formId, boolean isMultiSelect, int f7Style,
        boolean isShowUsed) {
        ListShowParameter parameter = new ListShowParameter();
        parameter.setFormId("bos_listf7");
        parameter.setBillFormId(formId);
        parameter.setLookUp(true);
        parameter.setMultiSelect(isMultiSelect);
        parameter.setF7Style(f7Style);
        parameter.setShowUsed(isShowUsed);
        parameter.getOpenStyle().setShowType(ShowType.Modal);
        return parameter;
    }
}
