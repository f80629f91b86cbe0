/*
 * Configures the security level list: rows come from SecListDataProvider, one extra column is
 * added per record from SecuserHelper.queryOpenFunction, chat is switched off, the userid_name
 * link is gated by a permission check, and phone and email cells are stripped from exported
 * workbooks. preOpenForm stores the current user ID as a custom parameter, which
 * billListHyperLinkClick later reads back, so it must have run on the same form first. The
 * captions of the added columns are also recorded in the shared static map, keyed by the generated
 * field key.
 */
package kd.tsc.tsrbd.formplugin.web.seclevel.list;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.bill.BillShowParameter;
import kd.bos.bill.OperationStatus;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.form.events.BeforeCreateListColumnsArgs;
import kd.bos.form.events.BeforeCreateListDataProviderArgs;
import kd.bos.form.events.BillListHyperLinkClickEvent;
import kd.bos.form.events.ExportFileEvent;
import kd.bos.form.events.HyperLinkClickArgs;
import kd.bos.form.events.PreOpenFormEventArgs;
import kd.bos.list.IListColumn;
import kd.bos.list.ListColumn;
import kd.bos.list.events.ChatEvent;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.servicehelper.permission.PermissionServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.formplugin.web.HRDataBaseList;
import kd.tsc.tsrbd.business.domain.seclevel.service.SecuserHelper;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * 安全等级配置列表界面插件
 */
public class SecuserLevelList extends HRDataBaseList {
    /**
     * Shared by every instance across all forms and threads, and entries are only ever added, so
     * keys from earlier openings remain, e.g. textfield3 stays after a later query returns only
     * two records.
     */
    public static Map<String, String> map = Collections.synchronizedMap(new HashMap<>(16));

    /**
     * Permission item ID passed to PermissionServiceHelper.checkPermission, together with the app
     * ID and the entity "tsrbd_secuserlevel".
     */
    private static final String PERM_ITEM_ID = "4715a0df000000ac";

    /**
     * Custom-parameter key under which preOpenForm stores the user ID and billListHyperLinkClick
     * reads it back.
     */
    private static final String CURRUSERID = "currUserId";

    private static final Log logger = LogFactory.getLog(SecuserLevelList.class);

    @Override
    public void preOpenForm(PreOpenFormEventArgs args) {
        Long currUserId = RequestContext.get().getCurrUserId();
        FormShowParameter pa = (FormShowParameter)args.getSource();
        logger.info("currUserId:{}",currUserId);
        // The ID is kept on the show parameter so that the later hyperlink check can read it from
        // the form itself.
        pa.setCustomParam(CURRUSERID,currUserId);
    }
    @Override
    public void beforeCreateListDataProvider(BeforeCreateListDataProviderArgs args) {
        // Replaces the default data provider, so list rows are loaded by SecListDataProvider.
        args.setListDataProvider(new SecListDataProvider());
    }

    /**
     * Builds a visible column that uses one key for both the column and its list field, wraps the
     * caption in a LocaleString and sets seq to the column position.
     */
    private ListColumn createListColumn(String key, String caption, int colIndex) {
        ListColumn col = new ListColumn();
        col.setCaption(new LocaleString(caption));
        col.setKey(key);
        col.setListFieldKey(key);
        col.setSeq(colIndex);
        col.setVisible(1);
        return col;
    }

    @Override
    public void beforeCreateListColumns(BeforeCreateListColumnsArgs args) {
        DynamicObject[] dynamicObjects = SecuserHelper.queryOpenFunction();
        // Dynamic columns start at position 6 and are inserted ahead of whatever sat there, so the
        // column list must already hold at least 6 entries or List.add throws
        // IndexOutOfBoundsException.
        int colIndex = 6;
        List<IListColumn> columns = args.getListColumns();
        for (int i = 0; i < dynamicObjects.length; i++) {
            // Keys follow the record index: for three records, columns textfield0, textfield1 and
            // textfield2 go in at positions 6, 7 and 8, each captioned with its record's name.
            String key = "textfield" + i;
            String caption = dynamicObjects[i].getString("name");
            ListColumn column = createListColumn(key, caption, colIndex + i);
            columns.add(colIndex + i, column);
            map.put(key,caption);
        }
    }
    @Override
    public void chat(ChatEvent event) {
        // Cancels every chat event, so the list's chat action does nothing.
        event.setCancel(true);
    }

    @Override
    public void billListHyperLinkClick(HyperLinkClickArgs args) {
        // Only clicks on the userid_name field are handled here; other hyperlinks keep their
        // default behaviour.
        if (HRStringUtils.equals("userid_name", args.getHyperLinkClickEvent().getFieldName())) {
            FormShowParameter formShowParameter = this.getView().getFormShowParameter();
            String appId = formShowParameter.getAppId();
            // Reads the user ID stored by preOpenForm; toString followed by Long.valueOf turns it
            // back into a Long.
            String customParam = formShowParameter.getCustomParam(CURRUSERID).toString();
            boolean check = PermissionServiceHelper.checkPermission(Long.valueOf(customParam), appId, "tsrbd_secuserlevel",
                    PERM_ITEM_ID);
            // When the user lacks the permission, the default link action is cancelled and the
            // clicked record opens instead in a modal tsrbd_secuserlevel form in view status.
            // Users who pass the check get the default handling.
            if (!check) {
                args.setCancel(true);
                BillListHyperLinkClickEvent hyperLinkClickEvent = (BillListHyperLinkClickEvent)args.getHyperLinkClickEvent();
                ListSelectedRow currentRow = hyperLinkClickEvent.getCurrentRow();
                Object id = currentRow.getPrimaryKeyValue();
                BillShowParameter parameter = new BillShowParameter();
                parameter.setFormId("tsrbd_secuserlevel");
                parameter.getOpenStyle().setShowType(ShowType.Modal);
                parameter.setPkId(id);
                parameter.setStatus(OperationStatus.VIEW);
                this.getView().showForm(parameter);
            }
        }
    }

    @Override
    public void afterExportFile(ExportFileEvent exportFileEvent) {
        // The exported file is read, edited and written back to the same path, so the download
        // carries the cleaned workbook.
        File file = exportFileEvent.getFile();
        FileOutputStream out = null;
        try {
            try (FileInputStream fis = new FileInputStream(file); Workbook wb = new XSSFWorkbook(fis);) {

                // Zero means the header was not found; if a header appears twice, the later column
                // wins.
                int phoneColumn = 0;
                int emailColumn = 0;
                Sheet sheet = wb.getSheetAt(0);
                // 第一行为表头
                int lastRowNum = sheet.getLastRowNum();
                logger.info("lastRowNum:{}", lastRowNum);
                XSSFRow row1 = (XSSFRow)sheet.getRow(0);
                // 获取导出excel表的列
                int physicalNumberOfCells = row1.getPhysicalNumberOfCells();
                logger.info("physicalNumberOfCells:{}", physicalNumberOfCells);
                for (int i = 0; i < physicalNumberOfCells; i++) {
                    XSSFCell cell = row1.getCell(i);
                    String captionName = cell.toString();
                    logger.info("captionName:{}", captionName);
                    if (HRStringUtils.equals(captionName, "手机")) {
                        phoneColumn = i;
                    }
                    if (HRStringUtils.equals(captionName, "邮箱")) {
                        emailColumn = i;
                    }
                }
                // 清除每一行数据中的手机和邮箱单元格
                for (int i = 1; i < lastRowNum + 1; i++) {
                    XSSFRow row = (XSSFRow)sheet.getRow(i);
                    if (phoneColumn != 0) {
                        XSSFCell cell = row.getCell(phoneColumn);
                        if (cell != null) {
                            row.removeCell(cell);
                        }
                    }
                    if (emailColumn !=0) {
                        XSSFCell cell = row.getCell(emailColumn);
                        if (cell != null) {
                            row.removeCell(cell);

                        }
                    }
                }
                // Opened only after the input has been fully read into the workbook; it is closed
                // in finally because it sits outside the try-with-resources.
                out = new FileOutputStream(file);
                wb.write(out);
            }
        } catch (IOException ioe) {
            // Failures are logged and not rethrown, so the export goes ahead with whatever the
            // file holds.
            logger.warn(ioe.getMessage(), ioe);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    logger.warn(e.getMessage(), e);
                }
            }
        }
    }

}
