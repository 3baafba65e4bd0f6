package com.vivo.unionsdk.open;

/**
 * The game role in play, with the server area it belongs to.
 */
public class VivoRoleInfo {

    private String roleId;
    private String roleName;
    private String serviceAreaID;
    private String serviceAreaName;

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServiceAreaID() {
        return serviceAreaID;
    }

    public String getServiceAreaName() {
        return serviceAreaName;
    }
}
