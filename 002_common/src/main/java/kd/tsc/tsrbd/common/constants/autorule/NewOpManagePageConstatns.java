/*
 * Field keys for the operation management page. Header keys describe an operation: number, name,
 * group, policy text, plugin type, business object, operation name, and cloud, app, service and
 * method for the call target. The entity keys that follow name an entry entity and its parameter
 * number, name, type and index fields.
 */
package kd.tsc.tsrbd.common.constants.autorule;

/**
 * 新开通操作管理页：相关常量
 */
public interface NewOpManagePageConstatns {
    String KEY_NUMBER = "number";
    String KEY_NAME = "name";
    String KEY_GROUP = "group";
    String KEY_POLICYTEXT = "policytext";
    String KEY_PLUGINTYPE = "plugintype";
    String KEY_BIZOBJ = "bizobj";
    String KEY_OPNAME = "opname";
    String KEY_CLOUD = "cloud";
    String KEY_APP = "app";
    String KEY_SERVICENAME = "servicename";
    String KEY_METHODNAME = "methodname";
    String KEY_DESC = "desc";

    String KEY_ENITY_PARENTRYENTITY ="parentryentity";
    String KEY_ENTITY_PARAMNUMBER="paramnumber";
    String KEY_ENTITY_PARAMNAME="paramname";
    String KEY_ENTITY_PARAMTYPE ="paramtype";
    String KEY_ENTITY_PARAMINDEX ="paramindex";

}
