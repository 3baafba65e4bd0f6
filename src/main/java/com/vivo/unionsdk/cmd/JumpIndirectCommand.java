package com.vivo.unionsdk.cmd;

/** Asks the client service to open one of its pages. */
public class JumpIndirectCommand extends BaseCommand {
    public static final int KEY = 10007;

    public JumpIndirectCommand() {
        super(KEY);
    }

    public void setParams(com.vivo.unionsdk.open.VivoConstants.JumpType jumpType) {
        put("jumpType", jumpType == null ? null : jumpType.name());
    }
}
