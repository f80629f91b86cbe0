/*
 * Shows the security function configuration list with one generated column per security level,
 * filled from each configuration's level switches. It also keeps related state in step around
 * enable, disable and export. beforeCreateListColumns builds the level columns and publishes the
 * level codes and column keys through two static fields, which the nested data provider reads to
 * add matching properties and fill each row. beforeDoOperation stores each selected record's
 * enable value in the page cache under its number, and afterDoOperation compares against it to
 * publish a message for each changed record. After an export, the workbook is reopened and its
 * data rows are rewritten from the selected rows.
 */
package kd.tsc.tsrbd.formplugin.web.seclevel.list;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicSimpleProperty;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.datamodel.IListModel;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.entity.list.QueryResult;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.BeforeCreateListColumnsArgs;
import kd.bos.form.events.BeforeCreateListDataProviderArgs;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.ExportFileEvent;
import kd.bos.form.operate.FormOperate;
import kd.bos.list.BillList;
import kd.bos.list.ComboListColumn;
import kd.bos.list.IListColumn;
import kd.bos.list.IListView;
import kd.bos.list.ListColumn;
import kd.bos.list.plugin.AbstractListPlugin;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.mvc.list.ListDataProvider;
import kd.bos.mvc.list.ListView;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.tsc.tsrbd.business.domain.seclevel.service.SecConfHelper;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * 权限开关列表插件
 */
public class SecFuncConfList extends AbstractListPlugin {


    private static final Log logger = LogFactory.getLog(SecFuncConfList.class);

    /**
     * Level codes in column order, set by beforeCreateListColumns; the code at index i belongs to
     * the column keyed presetfield plus i. Being static, the value is shared by every instance of
     * this plugin and by its data provider.
     */
    private static volatile List<String> dyColl = new ArrayList(10);

    /**
     * Maps each level code to the key of the column that shows it, for example the code at index 0
     * to presetfield0; the data provider reads it when filling rows.
     */
    private static volatile Map<String, String> dyMap = new HashMap(16);

    /**
     * Adds click listeners for the tblenable and tbldisable toolbar items on top of what the base
     * class registers.
     */
    @Override
    public void registerListener(EventObject eventObject) {
        super.registerListener(eventObject);
        // 通过添加ItemClickListener注册控件事件
        this.addItemClickListeners("tblenable");
        this.addItemClickListeners("tbldisable");
    }

    /**
     * Runs after enable or disable. It reloads the enable value of the selected records and
     * publishes a message with the record id and new value for each record whose value differs
     * from the one beforeDoOperation cached under its number. Other operations are ignored.
     */
    @Override
    public void afterDoOperation(AfterDoOperationEventArgs evt) {
        super.afterDoOperation(evt);
        String itemKey = evt.getOperateKey();
        // enable 启用  disable 停用
        if ("enable".equals(itemKey) || "disable".equals(itemKey)) {
            // 当前选中行
            IListView listView = (IListView) this.getView();
            ListSelectedRowCollection rows = listView.getSelectedRows();
            // With no selection there is nothing to compare or publish.
            if (rows == null || rows.size() == 0){
                return;
            }
            List<Long> list = new ArrayList<>();
            for (ListSelectedRow row : rows) {
                list.add((Long) row.getPrimaryKeyValue());
            }

            // Queried again now that the operation has finished, so these are the post-operation
            // values.
            DynamicObject[] dyObjs = SecConfHelper.queryEnable(list);
            for (DynamicObject dy : dyObjs) {
                // The cached string from beforeDoOperation is compared as a string with the
                // current value, so only records whose enable value actually changed are
                // published.
                String enable = this.getView().getPageCache().get(dy.getString("number"));
                if (!HRStringUtils.equals(enable, dy.getString("enable"))) {
                    // 如果每条数据的启用状态有变,就发送通知刷新
                    SecConfHelper.publishMsg(dy.get("id") + "", dy.getString("enable"));
                }
            }
        }
    }

    /**
     * Records the enable state of the selected rows before enable or disable runs, so
     * afterDoOperation can compare it with the state afterwards.
     */
    @Override
    public void beforeDoOperation(BeforeDoOperationEventArgs args) {
        super.beforeDoOperation(args);

        FormOperate operate = (FormOperate) args.getSource();
        String operateKey = operate.getOperateKey();
        if (HRStringUtils.equals("enable", operateKey) || HRStringUtils.equals("disable", operateKey)) {
            ListSelectedRowCollection rows = args.getListSelectedData();
            List<Long> list = new ArrayList<>();
            for (ListSelectedRow row : rows) {
                list.add((Long) row.getPrimaryKeyValue());
            }

            // 查询数据的启用状态
            DynamicObject[] dynamicObjects = SecConfHelper.queryEnable(list);
            for (DynamicObject dyObj : dynamicObjects) {
                // Keyed by record number; a later enable or disable on the same number overwrites
                // this entry, so afterDoOperation compares with the latest snapshot.
                this.getPageCache().put(dyObj.getString("number"), dyObj.getString("enable"));
            }
        }
    }

    /**
     * Rebuilds the list columns. It takes out the column at index 3, which must be a
     * ComboListColumn or the cast fails, appends one column per security level in query order,
     * then puts that column back at the end. With two levels the order becomes the untouched
     * columns, presetfield0, presetfield1, then the removed column.
     */
    @Override
    public void beforeCreateListColumns(BeforeCreateListColumnsArgs args) {
        List<IListColumn> columns = args.getListColumns();
        // 获取所有的权限等级,根据情况而定动态创建列
        DynamicObject[] secLevels = SecConfHelper.querySecLevel();

        // Both static collections are rebuilt as new instances every time columns are created and
        // then swapped in, so codes from earlier builds never pile up or shift the mapping.
        List<String> levelColl = new ArrayList<>(10);
        Map<String, String> levelMap = new HashMap<>(16);

        // 移除启用状态列,等级列创建完后再追加到末尾
        ComboListColumn enableColumn = (ComboListColumn) columns.remove(3);
        // Column i gets key presetfield plus i, seq i+1 and a caption made of the level code
        // followed by a localized suffix. The same key is recorded in the map so rows can be
        // filled later.
        for (int i = 0; i < secLevels.length; i++) {
            // 序号从1开始
            ListColumn col = createListColumn("presetfield" + i , secLevels[i].get("codelevel") + ResManager.loadKDString("可见数据","SecFuncConfList_0","tsc-tsrbd-formplugin")  , i + 1);
            columns.add(col);

            levelColl.add((String) secLevels[i].get("codelevel"));
            levelMap.put(String.valueOf(secLevels[i].get("codelevel")), "presetfield" + i);
        }
        dyMap = levelMap;
        dyColl = levelColl;
        columns.add(enableColumn);
    }

    /**
     * Builds a plain list column whose key, list field key and field name are all the given key,
     * so the provider's property of that name supplies its value; colIndex becomes the display
     * sequence.
     */
    private ListColumn createListColumn(String key, String caption, int colIndex) {
        int colVisible = 11;
        ListColumn col = new ListColumn();
        col.setCaption(new LocaleString(caption));
        col.setKey(key);
        col.setListFieldKey(key);
        col.setFieldName(key);
        col.setSeq(colIndex);
        col.setVisible(colVisible);
        return col;
    }

    @Override
    public void beforeCreateListDataProvider(BeforeCreateListDataProviderArgs args) {
        // Installs the nested provider, which adds and fills the level properties on each page of
        // data.
        args.setListDataProvider(new BillListDataProvider());
        super.beforeCreateListDataProvider(args);
    }

    /**
     * Loads list data as usual, then adds one string property per current level code and fills it
     * from the configuration's level switches. It depends on dyColl and dyMap having been set by
     * beforeCreateListColumns; while they are empty, no level properties are added or filled.
     */
    static class BillListDataProvider extends ListDataProvider {

        @Override
        public DynamicObjectCollection getData(int start, int limit) {
            DynamicObjectCollection coll = super.getData(start, limit);

            for (DynamicObject dynamicObject : coll) {
                // Property names are rebuilt from the index, so they match the column keys only
                // while dyColl keeps the order it had when the columns were created.
                for (int i = 0; i < dyColl.size(); i++) {
                    this.addDyProperty("presetfield" + i, dynamicObject);
                }
            }

            // An empty page skips the switch query.
            if (coll.size() < 1) {
                return coll;
            }

            this.setCodeLevel(coll);
            return coll;
        }

        /**
         * Adds a String-typed property under the given name to the row's type, so that row.set on
         * that name works afterwards.
         */
        private void addDyProperty(String name, DynamicObject dy) {
            DynamicProperty property = new DynamicSimpleProperty(name, String.class, null);
            property.setName(name);
            dy.getDynamicObjectType().addProperty(property);
        }

        /**
         * 设置权限等级
         */
        private void setCodeLevel(DynamicObjectCollection coll) {
            // All switch configurations are read on every call, whatever the page size, and then
            // indexed by id.
            DynamicObject[] switches = SecConfHelper.querySecSwitch();

            // 权限开关--->
            // {开关1 : 等级开关}
            Map<String, HashMap<String, String>> levelSwitchesByConfId = new HashMap<>(16);
            for (DynamicObject dynamicObject : switches) {
                // 开关实体
                DynamicObjectCollection dyCollection = (DynamicObjectCollection) dynamicObject.get("secfunconfentity");
                HashMap<String, String> valMap = new HashMap<>(dyCollection.size());
                for (DynamicObject entryRow : dyCollection) {
                    // 等级
                    DynamicObject code = (DynamicObject) entryRow.get("code");
                    // 等级,等级开关
                    valMap.put((String) code.get("codelevel") , String.valueOf(entryRow.get("levelswitch")));
                }
                // Ids are turned into strings on both the map side and the row side, so a numeric
                // id and its String.valueOf form match.
                levelSwitchesByConfId.put(String.valueOf(dynamicObject.get("id")), valMap);
            }

            for (DynamicObject row : coll) {

                // Rows with no matching configuration keep their level columns unset.
                if (!levelSwitchesByConfId.containsKey(String.valueOf(row.get("id")))){
                    continue;
                }
                HashMap<String, String> levelSwitches = levelSwitchesByConfId.get(String.valueOf(row.get("id")));
                if (levelSwitches != null) {
                    // 当前的界面上共有多少个权限等级
                    for (String levelCode : dyColl) {

                        // 获取此行数据的开关等级
                        String val = levelSwitches.get(levelCode);
                        // Example: with dyColl [LP, LN] and this row's switches {LP=true},
                        // presetfield0 gets the SecFuncConfList_1 text. presetfield1 gets "-"
                        // because LN has no entry and judgeSwitch receives null.
                        row.set(dyMap.get(levelCode), judgeSwitch(levelCode, val));
                    }
                }


            }
        }


        /**
         * Turns a switch value into cell text. An empty value, or anything other than "true",
         * gives "-". "true" gives the label for the level code: LP and LN each have their own
         * resource text, and every other code shares SecFuncConfList_3.
         */
        private String judgeSwitch(String codeLevel, String judge) {
            if (HRStringUtils.isEmpty(judge)){
                return "-";
            }
            if (HRStringUtils.equals(codeLevel,"LP")){
                if (HRStringUtils.equals(judge, "true") ){
                    return ResManager.loadKDString("指定人员","SecFuncConfList_1", "tsc-tsrbd-formplugin");
                }
                return "-";
            }else if (HRStringUtils.equals(codeLevel,"LN")){
                if (HRStringUtils.equals(judge, "true")){
                    return ResManager.loadKDString("全部人员","SecFuncConfList_2", "tsc-tsrbd-formplugin");
                }
                return "-";
            } else {
                if (HRStringUtils.equals(judge, "true")){
                    return ResManager.loadKDString("同级及下级","SecFuncConfList_3", "tsc-tsrbd-formplugin");
                }
                return "-";
            }
        }


    }


    /**
     * Reopens the exported file as an xlsx workbook. When the list has selected rows, it rewrites
     * the first sheet's data rows from the selected records, using the header captions to pick
     * fields, and then writes the workbook back over the same file. With no selection, the file is
     * rewritten without content changes. IO errors are logged and not rethrown.
     */
    @Override
    public void afterExportFile(ExportFileEvent exportFileEvent) {
        //设置导出文件内容
        File file = exportFileEvent.getFile();
        if (file == null) {
            return;
        }

        FileOutputStream out = null;
        try (FileInputStream fis = new FileInputStream(file);
             Workbook wb = new XSSFWorkbook(fis)
        ){

            Sheet sheet = wb.getSheetAt(0);

            ListView listView = (ListView)exportFileEvent.getSource();
            List<IListColumn> showListColumns = listView.getShowListColumns();
            IListModel listModel = listView.getListModel();

            BillList billList = this.getBillList();
            // The selection is read from the billlistap control, not from the export event.
            int selectRows = billList.getSelectedRows().size();

            Map<String, String> colMap = new HashMap<>(showListColumns.size());
            if (selectRows > 0){
                for (IListColumn listColumn : showListColumns) {
                    // Captions are turned into strings so they can be matched against header cell
                    // text in writeSheetContent. If two columns share a caption, only the last
                    // field name is kept.
                    colMap.put(listColumn.getCaption() + "", listColumn.getFieldName());
                }
                // 列表查询结果
                QueryResult queryResult = listModel.getQueryResult();
                // Rows come from the list model's query result, keeping only the selected ones.
                DynamicObjectCollection pageData = queryResult.getCollection();
                Set<Object> selectedPks = new HashSet<>();
                for (ListSelectedRow selectedRow : billList.getSelectedRows()) {
                    selectedPks.add(selectedRow.getPrimaryKeyValue());
                }
                DynamicObjectCollection exportDataList = new DynamicObjectCollection(pageData.getDynamicObjectType(), null);
                // Only rows present in the current query result collection are written, in that
                // collection's order; a selected key outside it is skipped.
                for (DynamicObject pageRow : pageData) {
                    if (selectedPks.contains(pageRow.getPkValue())) {
                        exportDataList.add(pageRow);
                    }
                }
                this.writeSheetContent(exportDataList, sheet, colMap);
            }

            // The output stream is opened on the same file only after the workbook has been fully
            // read and edited.
            out = new FileOutputStream(file);
            wb.write(out);
        }catch (IOException ex){
            logger.info("SecFuncConfList.afterExportFile:{}",ex);
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException ex) {
                logger.info("SecFuncConfList.afterExportFile:{}",ex);
            }
        }

    }


    /**
     * For each export row i, fills sheet row i+1 cell by cell. The header text at each column
     * index is looked up in colMap to find the field, and that field's string value becomes the
     * cell. The sheet must already have a header row at 0 and a row at each of those indexes;
     * createCell replaces any cell the export wrote at that index.
     */
    private void writeSheetContent(DynamicObjectCollection exportDataList, Sheet sheet, Map<String, String> colMap) {
        // 标题行
        Row titleRow = sheet.getRow(0);

        // The physical cell count is used as the column bound, so the header cells are expected to
        // run contiguously from index 0.
        int len = titleRow.getPhysicalNumberOfCells();
        for (int i = 0, j = exportDataList.size(); i < j; i++) {
            // 获取导出数据
            DynamicObject exportData = exportDataList.get(i);
            XSSFRow row = (XSSFRow) sheet.getRow(i + 1);
            for (int k = 0; k < len; k++) {
                String col = String.valueOf(titleRow.getCell(k));
                XSSFCell ncell = row.createCell(k);
                String res = exportData.getString(colMap.get(col));
                // 只要是 状态, 将状态值转化为文字
                if (HRStringUtils.equals(ResManager.loadKDString("状态","SecFuncConfList_4", "tsc-tsrbd-formplugin"), col)) {
                    // Example: "1" gives the SecFuncConfList_5 text, and any other value,
                    // including null, gives the SecFuncConfList_6 text.
                    res = HRStringUtils.equals("1", res) ? ResManager.loadKDString("可用","SecFuncConfList_5", "tsc-tsrbd-formplugin") : ResManager.loadKDString("禁用","SecFuncConfList_6", "tsc-tsrbd-formplugin");
                }
                ncell.setCellValue(res);
            }

        }

    }

    /**
     * Looks up the list control on this view by the key billlistap.
     */
    private BillList getBillList() {
        return this.getView().getControl("billlistap");
    }

}
