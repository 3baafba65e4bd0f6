package com.valtevio.rhsdk.permission;

/**
 * A permission group the game asks for, with the name shown to the user.
 */
public class YDPermissionInfo {
    private final String group;
    private final String cname;

    public YDPermissionInfo(String group, String cname) {
        this.group = group;
        this.cname = cname;
    }

    public String getGroup() {
        return group;
    }

    public String getCname() {
        return cname;
    }
}
