// Stand-in for the host platform: the HR data helper bound to one entity, reading and writing
// the in-memory store.
package kd.hr.hbp.business.servicehelper;

import java.util.List;

import kd.bos.algo.DataSet;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.ICollectionProperty;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.DataStore;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.DeleteServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;

public class HRBaseServiceHelper {
    private String entityName;

    public HRBaseServiceHelper(String entityName) {
        this.entityName = entityName;
    }

    public DynamicObject generateEmptyDynamicObject() {
        return DataStore.newObject(entityName);
    }

    /** A new, empty row of one of the entity's entries. */
    public DynamicObject generateEmptyEntryDynamicObject(String entryName) {
        IDataEntityProperty entry = EntityMetadataCache.getDataEntityType(entityName).getProperty(entryName);
        if (!(entry instanceof ICollectionProperty)) {
            throw new IllegalArgumentException("Entity " + entityName + " has no entry " + entryName);
        }
        return new DynamicObject(((ICollectionProperty) entry).getDynamicCollectionItemPropertyType());
    }

    /** The stored objects that meet the filters, with all their fields. */
    public DynamicObject[] query(QFilter[] filters) {
        return loadDynamicObjectArray(entityName, filters, null);
    }

    /** Rows keyed by the selected fields, as an array. */
    public DynamicObject[] query(String selectFields, QFilter[] filters) {
        return query(selectFields, filters, null);
    }

    /**
     * The selectFields argument is ignored, so each object comes back with every stored field,
     * unlike the platform, which loads only the selected fields.
     */
    public DynamicObject[] query(String selectFields, QFilter[] filters, String orderBy) {
        return loadDynamicObjectArray(entityName, filters, orderBy);
    }

    private static DynamicObject[] loadDynamicObjectArray(String entityName, QFilter[] filters, String orderBy) {
        return DataStore.find(entityName, filters, orderBy).toArray(new DynamicObject[0]);
    }

    public DynamicObject queryOne(String selectFields, QFilter[] filters) {
        DynamicObject[] objects = query(selectFields, filters);
        return objects.length == 0 ? null : objects[0];
    }

    public DynamicObject queryOne(String selectFields, QFilter filter) {
        return queryOne(selectFields, new QFilter[] {filter});
    }

    /**
     * The selectFields argument is ignored here too, so the object loaded by primary key carries
     * every stored field, unlike the platform, which loads only the selected ones.
     */
    public DynamicObject queryOne(String selectFields, Object pk) {
        return DataStore.load(entityName, pk);
    }

    public DynamicObject queryOne(Object pk) {
        return DataStore.load(entityName, pk);
    }

    public DynamicObjectCollection queryOriginalCollection(String selectFields, QFilter[] filters) {
        return QueryServiceHelper.query(entityName, selectFields, filters);
    }

    public DynamicObjectCollection queryOriginalCollection(String selectFields, QFilter[] filters, String orderBy) {
        return QueryServiceHelper.query(entityName, selectFields, filters, orderBy);
    }

    public DynamicObject[] queryOriginalArray(String selectFields, QFilter[] filters) {
        return queryOriginalCollection(selectFields, filters).toArray(new DynamicObject[0]);
    }

    public DynamicObject[] queryOriginalArray(String selectFields, QFilter[] filters, String orderBy) {
        return queryOriginalCollection(selectFields, filters, orderBy).toArray(new DynamicObject[0]);
    }

    public DynamicObject queryOriginalOne(String selectFields, QFilter[] filters) {
        DynamicObjectCollection rows = queryOriginalCollection(selectFields, filters);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public DynamicObject queryOriginalOne(String selectFields, QFilter filter) {
        return queryOriginalOne(selectFields, new QFilter[] {filter});
    }

    public DynamicObject queryOriginalOne(String selectFields, Object pk) {
        return queryOriginalOne(selectFields, new QFilter[] {new QFilter("id", "=", pk)});
    }

    public DataSet queryDataSet(String algoKey, String selectFields, QFilter[] filters) {
        return queryDataSet(algoKey, selectFields, filters, null);
    }

    public DataSet queryDataSet(String algoKey, String selectFields, QFilter[] filters, String orderBy) {
        return QueryServiceHelper.queryDataSet(algoKey, entityName, selectFields, filters, orderBy);
    }

    public DynamicObject loadSingle(Object pk) {
        return DataStore.load(entityName, pk);
    }

    public DynamicObject loadDynamicObject(QFilter filter) {
        return loadDynamicObject(new QFilter[] {filter});
    }

    public DynamicObject loadDynamicObject(QFilter[] filters) {
        List<DynamicObject> objects = DataStore.find(entityName, filters, null);
        return objects.isEmpty() ? null : objects.get(0);
    }

    public DynamicObject[] loadDynamicObjectArray(QFilter[] filters) {
        return loadDynamicObjectArray(entityName, filters, null);
    }

    public DynamicObject[] loadDynamicObjectArray(QFilter[] filters, String orderBy) {
        return loadDynamicObjectArray(entityName, filters, orderBy);
    }

    public DynamicObject[] loadDynamicObjectArray(Object[] pks) {
        return loadDynamicObjectArray(new QFilter[] {new QFilter("id", "in", pks)});
    }

    public boolean isExists(QFilter[] filters) {
        return !DataStore.find(entityName, filters, null).isEmpty();
    }

    public boolean isExists(QFilter filter) {
        return isExists(new QFilter[] {filter});
    }

    public boolean isExists(Object pk) {
        return DataStore.exists(entityName, pk);
    }

    public int count(String algoKey, QFilter[] filters) {
        return DataStore.find(entityName, filters, null).size();
    }

    public Object saveOne(DynamicObject object) {
        return DataStore.save(object);
    }

    public Object[] save(DynamicObject[] objects) {
        return SaveServiceHelper.save(objects);
    }

    public void save(DynamicObjectCollection objects) {
        save(objects.toArray(new DynamicObject[0]));
    }

    public void update(DynamicObject[] objects) {
        save(objects);
    }

    public void delete(Object pk) {
        DataStore.delete(entityName, pk);
    }

    public void delete(Object[] pks) {
        DeleteServiceHelper.delete(entityName, pks);
    }

    public void deleteByFilter(QFilter[] filters) {
        DeleteServiceHelper.delete(entityName, filters);
    }
}
