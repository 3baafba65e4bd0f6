package com.vivo.unionsdk.cmd;

import com.vivo.unionsdk.open.VivoRoleInfo;

public class RoleInfoReportCommand extends BaseCommand {
    public static final int KEY = 10017;

    public RoleInfoReportCommand() {
        super(KEY);
    }

    public void setCommandParams(VivoRoleInfo info) {
        put("roleId", info.getRoleId());
        put("roleName", info.getRoleName());
        put("serviceAreaId", info.getServiceAreaID());
        put("serviceAreaName", info.getServiceAreaName());
    }
}
