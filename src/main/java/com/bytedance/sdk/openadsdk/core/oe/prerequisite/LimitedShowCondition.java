package com.bytedance.sdk.openadsdk.core.oe.prerequisite;

/**
 * A download prompt check that AdShowController tunes before each check: the most prompts it may
 * show (limit, 0 for no limit), whether it shows one whatever the check says (forceShow), and
 * whether the prompt closes once the download ends (closeOnEnd). The subclass gives the check
 * itself (checkLimited).
 */
public abstract class LimitedShowCondition extends ShowCondition {
    protected boolean closeOnEnd;
    protected boolean forceShow;
    protected int limit;
    protected int shownCount;

    public void setCloseOnEnd(boolean closeOnEnd) {
        this.closeOnEnd = closeOnEnd;
    }

    public void setForceShow(boolean forceShow) {
        this.forceShow = forceShow;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    /** A forced show passes; past the limit nothing passes; else the subclass decides. */
    @Override
    protected boolean checkCondition() {
        boolean show = forceShow || ((limit <= 0 || shownCount < limit) && checkLimited());
        if (show) {
            shownCount++;
        }
        return show;
    }

    protected abstract boolean checkLimited();
}
