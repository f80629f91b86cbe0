package kd.tsc.tsrbd.business.domain.process.service.cfg;

/**
 * 流程配置类型服务
 *
 * <p>One kind of display configuration (operations or fields): where its list is shown and kept.</p>
 */
public interface ProcessConfigTypeService {

    /**
     * @return the list box item id, which is also the cache key prefix and the grid's base data field
     */
    String getType();

    /**
     * @return the grid (entry) that shows the list
     */
    String getEntryKey();

    /**
     * @return the field of the grid that says whether an item is displayed
     */
    String getDisplayField();

    /**
     * @return the base data the items are, each of one stage type (recrustgtyp)
     */
    String getBaseEntity();

    /**
     * @return the entity the saved display flags are stored in
     */
    String getResultEntity();
}
