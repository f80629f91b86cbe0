/*
 * Rewrites the list's query filters so that a filter on "country.id" becomes an "in" filter on the
 * multi-valued "mulcountry" field. The new filter keeps the same values and the same position, and
 * every other filter passes through unchanged.
 */
package kd.tsc.tsrbd.formplugin.web.offer;

import java.util.List;
import java.util.Objects;

import kd.bos.form.events.SetFilterEvent;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.formplugin.web.HRDataBaseList;

public class OfferFilterContainerList extends HRDataBaseList {

    @Override
    public void setFilter(SetFilterEvent evt) {
        super.setFilter(evt);
        List<QFilter> qFilters = evt.getQFilters();
        for (int index = 0; index < qFilters.size(); index++) {
            QFilter filterItem = qFilters.get(index);
            if (Objects.equals(filterItem, null)) {
                continue;
            }
            // Removing and then inserting at the same index swaps the filter in place, so the list
            // size stays the same and the loop goes on with the next filter.
            if ("country.id".equals(filterItem.getProperty())) {
                QFilter qFilter = new QFilter("mulcountry.fbasedataid", "in", filterItem.getValue());
                evt.getQFilters().remove(filterItem);
                evt.getQFilters().add(index, qFilter);
            }
        }
    }
}
