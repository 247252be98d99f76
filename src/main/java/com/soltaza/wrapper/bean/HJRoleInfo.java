/*
 * Holds the role's id, name, zone id and zone name; zoneId is what the popup requests send as
 * server_id.
 */
package com.soltaza.wrapper.bean;

/**
 * The game's role, as submitRoleData's JSON gives it.
 */
public class HJRoleInfo {
    private String roleId;
    private String roleName;
    private String zoneId;
    private String zoneName;

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getZoneId() {
        return zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    /**
     * Lists all four fields for logging; a field that is not set prints as null.
     */
    @Override
    public String toString() {
        return "HJRoleInfo [roleId=" + roleId + ", roleName=" + roleName + ", zoneId=" + zoneId
                + ", zoneName=" + zoneName + "]";
    }
}
