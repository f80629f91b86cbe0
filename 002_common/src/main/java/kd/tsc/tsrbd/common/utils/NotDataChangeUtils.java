/*
 * Clears the business-changed marks on named properties of a form's data, so that setting them
 * does not count as a user change. Each name is looked up on the header first. When it is absent
 * there, every row of every entry is searched, and removePropertyChanged recurses into nested
 * entries until the property is found. Reference, multi-reference and entry properties each need a
 * different flag cleared, so the type of the found property picks the branch.
 */
package kd.tsc.tsrbd.common.utils;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.ICollectionProperty;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.clr.DataEntityPropertyCollection;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.EntryProp;
import kd.bos.entity.property.MulBasedataProp;
import kd.bos.util.CollectionUtils;
import kd.hr.hbp.common.util.HRObjectUtils;

public class NotDataChangeUtils {

    public static void setPropertyNotDataChanged(IDataModel model, String... propertyNames) {
        DynamicObject dataEntity = model.getDataEntity(true);
        DataEntityPropertyCollection properties = dataEntity.getDataEntityType().getProperties();
        // Names are handled independently; a name found nowhere is silently skipped.
        Arrays.stream(propertyNames).forEach(propertyName -> {
            IDataEntityProperty property = properties.get(propertyName);
            if (property != null) {
                removePropertyChanged(dataEntity, propertyName);
            }else{
                // Only entry-typed collection properties are searched, and an entity with no
                // collections ends the work for this name.
                List<ICollectionProperty> propertyList = dataEntity.getDataEntityType().getProperties().getCollectionProperties(false);
                if (CollectionUtils.isEmpty(propertyList)) {
                    return;
                }
                List<ICollectionProperty> entryPropertyList = propertyList.stream().filter(collectionProperty -> collectionProperty instanceof EntryProp).collect(Collectors.toList());
                entryPropertyList.forEach(entryProperty ->{
                    // An entry with no rows is skipped; otherwise each row is handled as its own
                    // data object.
                    DynamicObjectCollection collection = (DynamicObjectCollection) entryProperty.getValueFast(dataEntity);
                    if (CollectionUtils.isEmpty(collection)) {
                        return;
                    }
                    collection.forEach(rowDataEntity ->{
                        removePropertyChanged(rowDataEntity, propertyName);
                    });
                });
            }
        });


    }





    /**
     * Clears the changed mark for propertyName on one data object, or on its entry rows when the
     * object lacks that property.
     */
    private static void removePropertyChanged(DynamicObject dataEntity, String propertyName) {
        DataEntityPropertyCollection properties = dataEntity.getDataEntityType().getProperties();
        IDataEntityProperty property = properties.get(propertyName);
        if (HRObjectUtils.isEmpty(property)) {
            // When this object lacks the property, its own entries are searched row by row, so a
            // name defined two levels down is still reached.
            List<IDataEntityProperty> subEntryProperties = properties.stream().filter(subProperty -> subProperty instanceof EntryProp)
                    .collect(Collectors.toList());
            if (CollectionUtils.isEmpty(subEntryProperties)) {
                return;
            }

            subEntryProperties.forEach(entryProperty -> {
                DynamicObjectCollection collection = (DynamicObjectCollection) entryProperty.getValueFast(dataEntity);
                if (CollectionUtils.isEmpty(collection)) {
                    return;
                }
                collection.forEach(rowDataEntity -> {
                    removePropertyChanged(rowDataEntity, propertyName);
                });
            });
            return;
        }
		if (property instanceof BasedataProp) {
			// For a reference property the mark lives on its companion "<name>_id" property, so
			// that ordinal is cleared instead; e.g. "org" clears the flag of "org_id".
			property = properties.get(propertyName + "_id");
			dataEntity.getDataEntityState().setBizChanged(property.getOrdinal(), Boolean.FALSE);
		}else if (property instanceof MulBasedataProp || property instanceof EntryProp){
            if (property instanceof MulBasedataProp ){
                // A multi-reference clears its own ordinal, while an entry instead resets the
                // removed-rows mark.
                dataEntity.getDataEntityState().setBizChanged(property.getOrdinal(), Boolean.FALSE);
            }
            if (property instanceof EntryProp){
                dataEntity.getDataEntityState().setRemovedItems(Boolean.FALSE);
            }
            DynamicObjectCollection entryEntities = (DynamicObjectCollection) property.getValueFast(dataEntity);
            // Every row of the collection then loses all its changed marks and its removed-rows
            // mark, and any multi-reference inside a row is cleared recursively.
            entryEntities.forEach(entry -> {
                entry.getDataEntityState().setBizChanged(false);
                entry.getDataEntityState().setRemovedItems(Boolean.FALSE);
                DataEntityPropertyCollection entityProperties = entry.getDataEntityType().getProperties();
                entityProperties.forEach(entProp ->{
                    if (entProp instanceof MulBasedataProp){
                        removePropertyChanged(entry,entProp.getName());
                    }
                });
            });
        } else{
			// Plain properties clear the flag at their own ordinal.
			dataEntity.getDataEntityState().setBizChanged(property.getOrdinal(), Boolean.FALSE);
		}
    }


}
