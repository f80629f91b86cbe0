/*
 * Checks the record helpers against records saved through DataStore. The first test turns a saved
 * person into nested maps and filters, then runs those filters through QueryServiceHelper. The
 * second feeds the static helpers edge inputs: zero, empty, null, step 0 and a class name that
 * cannot be found. The third writes values into an unsaved record through the deserializers looked
 * up by type name, including one registered by the test.
 */
package kd.tsc.tsrbd.common.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.exception.KDException;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.DataStore;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.tsc.tsrbd.common.constants.deserializer.impl.BaseDeserializer;
import kd.tsc.tsrbd.common.constants.deserializer.DefaultDeserializer;

class DynamicObjectUtilsTest {

    /**
     * Saves a new record of the entity after setting each name/value pair, read two at a time; an
     * odd count fails with an index error on the last name.
     */
    private static DynamicObject saved(String entity, Object... namesAndValues) {
        DynamicObject object = DataStore.newObject(entity);
        for (int i = 0; i < namesAndValues.length; i += 2) {
            object.set((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        DataStore.save(object);
        return object;
    }

    @Test
    void recordsBecomeMapsAndFilters() {
        DynamicObject city = saved("bd_admindivision", "number", "SZ", "name", "Shenzhen");
        DynamicObject person = saved("tsrbd_person", "number", "P1", "name", "Li", "city", city, "remark", "");

        // With an empty exclusion set the map still lacks "number" and the empty "remark", and the
        // city reference becomes a nested map of its own non-ignored values.
        Map<String, Object> map = new TscDyUtils().dynamicObject2Map(person, Set.of());
        assertEquals(Map.of("name", "Li", "city", Map.of("name", "Shenzhen")), map);
        // Excluding "name" removes it at both levels, so the city map ends up empty rather than
        // missing.
        assertEquals(Map.of("city", Map.of()), new TscDyUtils().dynamicObject2Map(person, Set.of("name")));

        // One filter is built per named field from the record's values; combined, they must match
        // exactly this person.
        List<QFilter> filters = ResumeDyUtil.getFilterByFields(person, List.of("name", "city"));
        assertEquals(List.of(person.getPkValue()), QueryServiceHelper.query("tsrbd_person", "id",
            filters.toArray(new QFilter[0])).stream().map(row -> row.get("id")).collect(java.util.stream.Collectors.toList()));
        // An empty value in any listed field leaves the whole filter list empty, not just that
        // field's filter.
        assertTrue(ResumeDyUtil.getFilterByFields(person, List.of("name", "remark")).isEmpty());
        assertTrue(QueryServiceHelper.query("tsrbd_person", "id", new QFilter[] {TSCQFilterUtils.cFalse()}).isEmpty());
    }

    @Test
    void emptinessListsAndInstances() {
        assertTrue(ResumeDyUtil.isEmpty(DataStore.newObject("tsrbd_person")));
        // Zero numbers, empty strings, empty arrays and empty collections all count as empty, just
        // as a freshly created record does.
        assertTrue(ResumeDyUtil.isEmpty(0L) && ResumeDyUtil.isEmpty(BigDecimal.ZERO) && ResumeDyUtil.isEmpty("")
            && ResumeDyUtil.isEmpty(new int[0]) && ResumeDyUtil.isEmpty(List.of()) && ResumeDyUtil.isEmpty(Map.of()));
        assertFalse(ResumeDyUtil.isEmpty(3) || ResumeDyUtil.isEmpty(BigDecimal.ONE) || ResumeDyUtil.isEmpty(new Object()));
        // True when the first argument equals any of the rest.
        assertTrue(ResumeDyUtil.equals("b", "a", "b"));
        // The extra ids come first and the base id is appended, as in [2, 3] plus 1 giving [2, 3,
        // 1]; null extras give just [1].
        assertEquals(List.of(2L, 3L, 1L), ResumeDyUtil.getStdRsmIds(1L, Arrays.asList(2L, 3L)));
        assertEquals(List.of(1L), ResumeDyUtil.getStdRsmIds(1L, null));
        // Four items with step 3 give one full chunk and a remainder of one; a step of 0 yields
        // null instead of chunks.
        assertEquals(List.of(List.of(1, 2, 3), List.of(4)), ResumeDyUtil.carveUpListByStep(List.of(1, 2, 3, 4), 3));
        assertNull(ResumeDyUtil.carveUpListByStep(List.of(1), 0));
        assertTrue(ResumeDyUtil.isValueChanged(new int[] {1}, new int[] {2}));
        assertFalse(ResumeDyUtil.isValueChanged(new int[] {1}, new int[] {1}));
        assertTrue(ResumeDyUtil.getInstance("java.util.ArrayList") instanceof List);
        // A class that cannot be loaded is reported as KDException.
        assertThrows(KDException.class, () -> ResumeDyUtil.getInstance("no.such.Handler"));
        assertTrue(ResumeDyUtil.getIgnoreSet().containsAll(Set.of("id", "number", "creator")));
        assertEquals("a,b", DataServiceUtils.getSelectProperties("a", "b"));
        // A bare number gets "+86-", a code without a plus gets one, a leading "+" is kept as is,
        // and null gives "".
        assertEquals(List.of("+86-123", "+44-20", "+1-555", ""), List.of(TerracePhoneFormChangeUtil.getFormChangePhone("123"),
            TerracePhoneFormChangeUtil.getFormChangePhone("44-20"), TerracePhoneFormChangeUtil.getFormChangePhone("+1-555"),
            TerracePhoneFormChangeUtil.getFormChangePhone(null)));
    }

    @Test
    void deserializersParseByType() throws Exception {
        DynamicObject person = DataStore.newObject("tsrbd_person");
        // The Date parser keeps only the day, so the time part is dropped and the value equals
        // midnight of 2024-03-05.
        DefaultDeserializer.getDeserializer("Date").parserValue(person, "birthday", "2024-03-05 10:11:12");
        // Unparseable text leaves the field unset rather than throwing.
        DefaultDeserializer.getDeserializer("Date").parserValue(person, "hired", "not a date");
        DefaultDeserializer.getDeserializer("String").parserValue(person, "name", "Li", "@tsc");
        DefaultDeserializer.getDeserializer("String").parserValue(person, "nick", "", "@tsc");
        DefaultDeserializer.getDeserializer("Long").parserValue(person, "age", 30L);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse("2024-03-05"), person.get("birthday"));
        assertNull(person.get("hired"));
        assertEquals("Li@tsc", person.get("name"));
        assertEquals("", person.get("nick"));
        assertEquals(30L, person.get("age"));

        BaseDeserializer upper = new BaseDeserializer() {
            @Override
            public void parserValue(DynamicObject dynObj, String key, Object value, String... strs) {
                dynObj.set(key, value.toString().toUpperCase());
            }
        };
        // Registering under a new type name makes the custom parser reachable through the same
        // lookup.
        DefaultDeserializer.addDeserializer("Upper", upper);
        DefaultDeserializer.getDeserializer("Upper").parserValue(person, "code", "ab");
        assertEquals("AB", person.get("code"));
    }
}
