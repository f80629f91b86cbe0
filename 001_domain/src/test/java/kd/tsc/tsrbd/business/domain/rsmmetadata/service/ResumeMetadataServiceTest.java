/*
 * Checks the static lookups of ResumeMetadataService against metadata saved in the DataStore,
 * cleared and rebuilt before each test. The data is a resume form rsm with a main table and two
 * entry tables: edu's metadata object is enabled and work's is not. It also holds mappings from
 * the resume entity's entries to another application's entity.
 */
package kd.tsc.tsrbd.business.domain.rsmmetadata.service;

import static kd.tsc.tsrbd.business.domain.TestSupport.saved;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.DataStore;

class ResumeMetadataServiceTest {
    private DynamicObject eduObj;
    private DynamicObject workObj;

    @BeforeEach
    void metadata() {
        DataStore.clear();
        DynamicObject rsmObj = saved("tsrbd_mtdobj", "number", "rsm", "enable", "1");
        eduObj = saved("tsrbd_mtdobj", "number", "edu", "enable", "1");
        workObj = saved("tsrbd_mtdobj", "number", "work", "enable", "0");
        table("tstpm_rsm", rsmObj, true);
        table("tstpm_rsmeduexp", eduObj, false);
        table("tstpm_rsmworkexp", workObj, false);
    }

    /**
     * Saves a table row of form rsm with recruitment type 1 and ecosystem sr, the values the
     * lookups below query with; its embedded key is the entity key plus _ap.
     */
    private static DynamicObject table(String entityKey, DynamicObject mtdObj, boolean main) {
        return saved("tsrbd_mtdobjtable", "entitykey", entityKey, "formtype", "rsm", "mtdobj", mtdObj,
            "ismainentity", main, "recrutyp", 1L, "ecosystem", "sr", "embeddedkey", entityKey + "_ap");
    }

    /**
     * Saves one tsrbd_mtdmap from tstpm_rsm to target, reading entries as source,target pairs; a
     * source key ending in edu is tied to eduObj, any other to workObj.
     */
    private void map(String target, String... entries) {
        DynamicObject map = DataStore.newObject("tsrbd_mtdmap");
        map.set("sourcekey", "tstpm_rsm");
        map.set("targetkey", target);
        for (int i = 0; i < entries.length; i += 2) {
            DynamicObject row = map.getDynamicObjectCollection("entryentity").addNew();
            row.set("sourceentry", saved("tsrbd_mtdobjtable", "entitykey", entries[i]));
            row.set("targetentry", saved("tsrbd_mtdobjtable", "entitykey", entries[i + 1]));
            row.set("mtdobj", entries[i].endsWith("edu") ? eduObj : workObj);
        }
        DataStore.save(map);
    }

    @Test
    void otherApplicationsReadTheResumeMetadata() {
        // The main table is left out, and so is the work table, whose metadata object is disabled.
        assertEquals(List.of("tstpm_rsmeduexp"), ResumeMetadataService.getAllEntry("tstpm_rsm", "rsm"));
        assertEquals("tstpm_rsm", ResumeMetadataService.getMainEntityKey("rsm", 1L, "sr", true));
        assertEquals(Map.of("tstpm_rsmeduexp", "tstpm_rsmeduexp_ap", "tstpm_rsmworkexp", "tstpm_rsmworkexp_ap"),
            ResumeMetadataService.getEntryInfo("rsm", 1L, "sr", false));
        assertEquals(Map.of(eduObj.getLong("id"), "tstpm_rsmeduexp", workObj.getLong("id"), "tstpm_rsmworkexp"),
            ResumeMetadataService.getEntryInfoMap("rsm", 1L, "sr", false));

        map("tsirm_rsm", "edu", "ir_edu", "work", "ir_work");
        assertEquals(Map.of("edu", "ir_edu"), ResumeMetadataService.getEntryKeyMap("tstpm_rsm", "tsirm_rsm"));
        // A target with no saved map gives an empty map, not null.
        assertEquals(Map.of(), ResumeMetadataService.getEntryKeyMap("tstpm_rsm", "tptpm_rsm"));
        // The one-argument form adds the source-to-target entity pair to the entry pairs, work
        // included.
        assertEquals(Map.of("tstpm_rsm", "tsirm_rsm", "edu", "ir_edu", "work", "ir_work"),
            ResumeMetadataService.getEntryKeyMap("tstpm_rsm"));
        // Only the pair for the given number is kept; a number with no pair, such as award, gives
        // an empty map.
        assertEquals(Map.of("work", "ir_work"), ResumeMetadataService.getTargetKeyByMtd("tstpm_rsm", "work"));
        assertEquals(Map.of(), ResumeMetadataService.getTargetKeyByMtd("tstpm_rsm", "award"));
    }
}
