/*
 * Exercises the helper that links labels to a tagged object (type, object id, category, label id)
 * through the tspr_labeltagobj entity. Labels of three entities are saved straight into the
 * DataStore, which is cleared before each test so ids and counts start fresh. The helper then adds
 * links, reads them back filtered by who may see each label, and removes them either by label or
 * by link id.
 */
package kd.tsc.tsrbd.business.domain.label.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.DataStore;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.tsc.tsrbd.common.enums.LabelTagObjTypeEnum;

class LabelTagObjServiceHelperTest {
    private static final Long TYPE = LabelTagObjTypeEnum.APPFILE.getId();
    private static final Long ORG = 100000L;

    @BeforeEach
    void emptyStore() {
        DataStore.clear();
    }

    /**
     * Saves a label of the given entity with one extra field set (creator, createorg or display)
     * and returns the id assigned on save, which the links refer to.
     */
    private static long label(String entity, String name, String field, Object value) {
        DynamicObject label = BusinessDataServiceHelper.newDynamicObject(entity);
        label.set("name", name);
        label.set(field, value);
        SaveServiceHelper.save(new DynamicObject[] {label});
        return label.getLong("id");
    }

    /**
     * Renders each label as name/category so that a whole query result compares as one list, in
     * the order the helper returns it.
     */
    private static List<String> names(List<LabelBO> labels) {
        return labels.stream().map(l -> l.getName() + "/" + l.getLabelCategory()).collect(Collectors.toList());
    }

    @Test
    void linksAreAddedReadByCategoryAndRemoved() {
        long mine = label("tsrbd_individuallabel", "mine", "creator", 1L);
        long others = label("tsrbd_individuallabel", "others", "creator", 2L);
        long shared = label("tsrbd_publiclabel", "shared", "createorg", null);
        long foreign = label("tsrbd_publiclabel", "foreign", "createorg", 999L);
        long shown = label("tsrbd_label", "shown", "display", "T");
        long hidden = label("tsrbd_label", "hidden", "display", "F");

        LabelTagObjServiceHelper helper = new LabelTagObjServiceHelper("");
        assertTrue(helper.add(TYPE, 77L, "A", mine));
        helper.add(TYPE, 77L, "A", mine);
        helper.add(TYPE, 77L, "A", others);
        helper.add(TYPE, 77L, "B", shared);
        helper.add(TYPE, 77L, "B", foreign);
        helper.add(TYPE, 77L, "C", shown);
        helper.add(TYPE, 77L, "C", hidden);
        helper.add(TYPE, 78L, "B", shared);

        // adding the same link again replaces it
        assertEquals(1, QueryServiceHelper.query("tspr_labeltagobj", "id",
            new QFilter[] {new QFilter("tagobjid", "=", 77L), new QFilter("labelid", "=", mine)}).size());
        // personal labels of other users, public labels of other orgs and hidden AI labels are left out
        List<LabelBO> labels = helper.query(TYPE, 77L, ORG);
        // Of each pair of labels only one remains, so three of the six links on object 77 are
        // returned.
        assertEquals(List.of("mine/A", "shared/B", "shown/C"), names(labels));
        // Each returned label carries its link's id, which removeById uses below.
        assertNotNull(labels.get(1).getLabelTagObjId());

        assertTrue(helper.remove(TYPE, 77L, mine));
        assertEquals(List.of("shared/B", "shown/C"), names(helper.query(TYPE, 77L, ORG)));
        // labels.get(1) is the shared link on object 77, so removing it by link id leaves object
        // 78's link to the same label in place.
        assertTrue(helper.removeById(labels.get(1).getLabelTagObjId()));
        assertEquals(List.of("shown/C"), names(helper.query(TYPE, 77L, ORG)));
        // the other object keeps its link
        assertEquals(List.of("shared/B"), names(helper.query(TYPE, 78L, ORG)));
    }
}
