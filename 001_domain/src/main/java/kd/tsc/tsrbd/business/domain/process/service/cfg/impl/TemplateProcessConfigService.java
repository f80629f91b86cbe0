/*
 * Builds the template page from the stage-type ids passed in when it opened. Each id becomes a
 * left row whose operation and field lists are cached with the flags stored for the recruitment
 * type, and then the list of the current kind is shown. Saving writes every row's cached lists
 * back in place of the stored template flags, so initData must fill the cache first. A row with no
 * cached list has its stored flags deleted and nothing written.
 */
package kd.tsc.tsrbd.business.domain.process.service.cfg.impl;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.tsc.tsrbd.common.constants.ProcessConfigConstants;

/**
 * 招聘环节类型模板配置服务
 *
 * <p>The stage-type template page (tsrbd_protempconfig): one left row per stage type the page was
 * opened with (custom parameter "recrustgtyp"); the flags are the template's of that stage type
 * for the recruitment type (custom parameter "recrutyp").</p>
 */
public class TemplateProcessConfigService extends AbstractProcessConfigService {

    @Override
    public void initData(IFormView view) {
        FormShowParameter parameter = view.getFormShowParameter();
        Object recruTypId = parameter.getCustomParam(ProcessConfigConstants.RECRUTYP);
        List<Object[]> rows = new ArrayList<>();
        // cacheItems skips the kinds already cached for a row, so running initData again keeps
        // unsaved edits.
        for (Object stageTypeId : stageTypeIds(parameter)) {
            rows.add(new Object[] {stageTypeId, stageTypeId});
            cacheItems(view.getPageCache(), stageTypeId, DynamicObject.toLong(stageTypeId),
                List.of(templateOwner(recruTypId, stageTypeId)));
        }
        fill(view.getModel(), KEY_ENTRY, new String[] {"id", ProcessConfigConstants.FIELD_RECRUSTGTYP}, rows);
        view.getPageCache().put(ProcessConfigConstants.CACHE_BOX_ITEM_ID, typeService.getType());
        listBoxClick(view);
    }

    @Override
    public boolean saveProcessConfigResult(IFormView view) {
        FormShowParameter parameter = view.getFormShowParameter();
        Object recruTypId = parameter.getCustomParam(ProcessConfigConstants.RECRUTYP);
        for (Object stageTypeId : stageTypeIds(parameter)) {
            saveItems(view.getPageCache(), stageTypeId, templateOwner(recruTypId, stageTypeId));
        }
        view.getModel().setDataChanged(false);
        return true;
    }

    private static List<?> stageTypeIds(FormShowParameter parameter) {
        Object ids = parameter.getCustomParam(ProcessConfigConstants.FIELD_RECRUSTGTYP);
        // A missing parameter yields no rows, and then nothing is saved.
        return ids == null ? List.of() : (List<?>) ids;
    }
}
