package com.qq.e.comm.plugin.biz;

import com.qq.e.comm.plugin.ad.model.AdData;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.dynamic.DynamicPresenter;
import com.qq.e.comm.plugin.dysi.IGDTBiz;
import com.qq.e.dl.factory.root.DynamicView;

import java.lang.reflect.Method;

/**
 * Holds the biz of one dynamic presenter: made on first need through the factory that the script
 * plugin handed in, fed the timer, called by name for the template's own functions, and dropped
 * when the presenter is destroyed.
 */
public class BizController {
    private static volatile IGDTBiz.Factory factory;

    private final DynamicPresenter presenter;
    private final AdInfo adInfo;
    private final AdData data;
    private IGDTBiz biz;
    private long lastTick = -1;
    private boolean destroyed;

    private BizController(DynamicPresenter presenter, AdInfo adInfo, AdData data) {
        this.presenter = presenter;
        this.adInfo = adInfo;
        this.data = data;
    }

    /** Called by the script plugin once it has loaded. */
    public static void setFactory(IGDTBiz.Factory bizFactory) {
        factory = bizFactory;
    }

    /**
     * Null while no script plugin has handed in its factory: a template then has no logic of its
     * own, and the presenter skips every biz call.
     */
    public static BizController create(DynamicPresenter presenter, DynamicView container, AdInfo adInfo, AdData data) {
        if (factory == null || container == null) {
            return null;
        }
        return new BizController(presenter, adInfo, data);
    }

    /** The biz once some call has made it, else null. */
    public IGDTBiz getBiz() {
        return biz;
    }

    /**
     * Makes the biz on the first call. A biz made after the timer has started gets the last tick
     * at once, so it starts in step with the presenter.
     *
     * @throws IllegalStateException after destroy, or when the factory makes none
     */
    public IGDTBiz requireBiz() {
        if (biz == null) {
            IGDTBiz.Factory bizFactory = factory;
            IGDTBiz created = destroyed || bizFactory == null ? null : bizFactory.create(presenter, adInfo, data);
            if (created == null) {
                throw new IllegalStateException("no biz");
            }
            biz = created;
            if (lastTick >= 0 && biz.isTimerTickEnable()) {
                biz.onTimerTick(lastTick);
            }
        }
        return biz;
    }

    /** Kept for a biz made later; a biz already made gets the tick from the presenter. */
    public void onTimerTick(long tick) {
        lastTick = tick;
    }

    /**
     * Calls the biz's public method of that name with the template's value first and then args,
     * as the template's scripts name them. Null when the method is missing or fails.
     */
    public Object invoke(String method, String value, Object... args) {
        IGDTBiz target;
        try {
            target = requireBiz();
        } catch (IllegalStateException e) {
            return null;
        }
        Object[] callArgs = new Object[args.length + 1];
        callArgs[0] = value;
        System.arraycopy(args, 0, callArgs, 1, args.length);
        for (Method candidate : target.getClass().getMethods()) {
            if (candidate.getName().equals(method) && candidate.getParameterTypes().length == callArgs.length) {
                try {
                    return candidate.invoke(target, callArgs);
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }

    public void destroy() {
        destroyed = true;
        biz = null;
    }
}
