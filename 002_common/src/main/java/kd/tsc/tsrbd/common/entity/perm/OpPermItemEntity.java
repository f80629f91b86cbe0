/*
 * Holds one operation-permission item: its key, an optional parent key, a permission id and a set
 * of permission entity ids. Instances come either from the public no-argument constructor plus
 * setters, or from the two static get factories, which differ only in whether a parent key is
 * supplied.
 */
package kd.tsc.tsrbd.common.entity.perm;

import java.util.Set;

/**
 * 操作权限 权限项
 */

public class OpPermItemEntity{

    private String parentKey;
    private String key;
    private String permissionId;
    /**
     * Stores the same set reference the caller passes in, with no copy, so later changes to that
     * set show through getPermEntityId.
     */
    private Set<String> permEntityId;

    public OpPermItemEntity() {

    }

    private OpPermItemEntity(String parentKey, String key, String permissionId, Set<String> permEntityId) {
        this.parentKey = parentKey;
        this.key = key;
        this.permissionId = permissionId;
        this.permEntityId = permEntityId;
    }

    public static OpPermItemEntity get(String parentKey,String key,String permissionId, Set<String> permEntityId){
        return new OpPermItemEntity(parentKey, key, permissionId, permEntityId);
    }



    private OpPermItemEntity(String key, String permissionId, Set<String> permEntityId) {
        this.key = key;
        this.permissionId = permissionId;
        this.permEntityId = permEntityId;
    }

    /**
     * Leaves parentKey null, so getParentKey returns null for items built this way until
     * setParentKey is called.
     */
    public static OpPermItemEntity get(String key,String permissionId, Set<String> permEntityId){
        return new OpPermItemEntity(key, permissionId, permEntityId);
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getPermissionId() {
        return permissionId;
    }

    public void setPermissionId(String permissionId) {
        this.permissionId = permissionId;
    }

    public String getParentKey() {
        return parentKey;
    }

    public void setParentKey(String parentKey) {
        this.parentKey = parentKey;
    }

    public Set<String> getPermEntityId() {
        return permEntityId;
    }

    public void setPermEntityId(Set<String> permEntityId) {
        this.permEntityId = permEntityId;
    }

}
