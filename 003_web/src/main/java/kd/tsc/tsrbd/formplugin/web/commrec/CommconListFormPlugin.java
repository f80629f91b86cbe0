/*
 * Fills the commcon column of the evaluation query list with the conclusions from each row's
 * evaluation record. packageData passes the row id to the static helper, which loads that
 * tsrbd_commcon record and gathers the conclusion of every tsrbd_conoptentry entry. Duplicates are
 * dropped, the conclusions are joined with a full-width comma, and a dash is returned when there
 * are none.
 */
package kd.tsc.tsrbd.formplugin.web.commrec;

import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.datamodel.events.PackageDataEvent;
import kd.bos.entity.list.column.AbstractColumnDesc;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.formplugin.web.HRDataBaseList;

/**
 * @Description 测评查询界面
 */

public class CommconListFormPlugin extends HRDataBaseList {

    /* 测评字段*/
    public static final String COMMCON = "commcon";
    private static final String CONCLUSION = "conclusion";

    /**
     * STR is the dash returned when there are no conclusions. STRI is the full-width comma placed
     * after each conclusion.
     */
    public static final char STR = '-';
    public static final char STRI = '，';

    /**
     * @Description 展示测评结论
     * @param event
     */
    @Override
    public void packageData(PackageDataEvent event) {
        AbstractColumnDesc columnDesc = (AbstractColumnDesc) event.getSource();
        String fieldKey = columnDesc.getFieldKey();
        // This column is matched by field key, and super.packageData is not called here.
        if (COMMCON.equals(fieldKey)) {
            // Each rendered row triggers its own record load.
            long commconId = event.getRowData().getLong("id");
            String connconStr = getCommconByCommthemeId(commconId);
            event.setFormatValue(connconStr);
        }
    }

    /**
     * @Description commconid 获取测评结论
     * @param commconId
     * @return java.lang.String
     */
    public static String getCommconByCommthemeId(long commconId) {
        HRBaseServiceHelper commconHelper = new HRBaseServiceHelper("tsrbd_commcon");
        QFilter[] commconFilters = new QFilter[]{new QFilter("id", "=", commconId)};
        DynamicObject commcon = commconHelper.loadDynamicObject(commconFilters);
        DynamicObjectCollection conoptentrys = commcon.getDynamicObjectCollection("tsrbd_conoptentry");
        // distinct keeps the order of first occurrence. For example, entries pass, fail, pass
        // produce pass，fail.
        List<String> list = conoptentrys.stream().map(object -> object.getString(CONCLUSION)).distinct().collect(Collectors.toList());
        StringBuilder commconbuf = new StringBuilder(8);
        if (!list.isEmpty()) {
            for (String conclusion : list) {
                commconbuf.append(conclusion);
                commconbuf.append(STRI);
            }
        } else {
            commconbuf.append(STR);
            return commconbuf.toString();
        }
        // Drops the separator appended after the last conclusion.
        return commconbuf.substring(0, commconbuf.length() - 1);
    }
}
