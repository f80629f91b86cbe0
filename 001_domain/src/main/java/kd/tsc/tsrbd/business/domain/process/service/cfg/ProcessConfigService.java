package kd.tsc.tsrbd.business.domain.process.service.cfg;

import kd.bos.form.IFormView;

/**
 * 流程配置服务
 *
 * <p>Fills a configuration page: its left rows (stages or stage types), the operations or fields
 * each row shows (kept in the page cache as JSON lists under the type and the row id, e.g.
 * "operate1001"), and saves what the user set.</p>
 */
public interface ProcessConfigService {

    /**
     * @param typeService the kind of configuration the page shows now (operations or fields)
     */
    void setProcessConfigTypeService(ProcessConfigTypeService typeService);

    /**
     * Builds the left rows and the cached lists of every row, then shows the current row's list.
     *
     * @param view the page the data comes from
     */
    void initData(IFormView view);

    /**
     * Shows the list of the current left row for the kind of configuration set on this service.
     *
     * @param view the configuration page
     */
    void listBoxClick(IFormView view);

    /**
     * @param view the configuration page
     * @return whether everything was saved
     */
    boolean saveProcessConfigResult(IFormView view);
}
