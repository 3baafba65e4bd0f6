/*
 * Routes actions raised by components of a dynamic ad layout to handlers. interceptAction takes a
 * component's GestureConfig and resolves a handler name through the presenter's callPlugin. It
 * then either stores the config as the single pending action or passes it to dispatchByName, which
 * maps the name to handleAction, sendEvent, reportAction or one of the overridable hooks.
 * handleAction builds an AdLoadInfo that describes the action and the visible flagged components,
 * lets the registered filters consume it, and otherwise posts notifyCompleted through ThreadUtil.
 * The attach, expose and detach callbacks only call resolveText for their own key.
 */
package com.qq.e.comm.plugin.dynamic;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.JsonWrapper;
import com.qq.ads.comm.plugin.util.TextHelper;
import com.qq.ads.comm.plugin.util.ThreadUtil;
import com.qq.ads.comm.plugin.util.VibratorUtil;
import com.qq.ads.comm.plugin.util.ViewUtil;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.bannerview.DownloadPromptHelper;
import com.qq.e.comm.plugin.bannerview.PromptTextView;
import com.qq.e.comm.plugin.flow.AdLoadInfo;
import com.qq.e.dl.factory.BaseComponent;
import com.qq.e.dl.factory.ComponentActionListener;
import com.qq.e.dl.factory.root.DynamicView;
import com.qq.e.dl.gesture.DirectionalGestureHandler;
import com.qq.e.dl.gesture.GestureConfig;
import com.qq.e.dl.image.ScreenUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DynamicActionHandler implements ComponentActionListener {
    /**
     * Log tag, also used by SetActionFilter's log calls.
     */
    private static final String TAG = "u";
    /**
     * The four keys read by resolveText in onAttached, onExposed, interceptAction and onDetached,
     * each decoded once when the class loads.
     */
    private static final String attachKey = TextHelper.base64Decode(decrypt_string.decrypt(new int[]{62137, 216, 215, 247, 213, 218, 206}));
    private static final String exposeKey = TextHelper.base64Decode(decrypt_string.decrypt(new int[]{36238, 239, 224, 192, 226, 237, 207}));
    private static final String textKey = TextHelper.base64Decode(decrypt_string.decrypt(new int[]{12983, 238, 133, 199, 205, 213, 230}));
    private static final String detachKey = TextHelper.base64Decode(decrypt_string.decrypt(new int[]{52250, 123, 116, 84, 118, 64, 75}));
    // Action held back until handlePendingAction is called
    private GestureConfig pendingAction;
    /**
     * Taken from the presenter's getContainer once, at construction; supplies the root view
     * location, the active flag and mode, and dispatchEvent.
     */
    private final DynamicView rootController;
    /**
     * Root ad; resolveAdConfig falls back to it whenever no child ad matches.
     */
    private final AdInfo adConfig;
    /**
     * May be null when the two-argument constructor is used; it is passed as is to launchDetail in
     * reportAction.
     */
    private final PromptTextView.PromptCallback actionReporter;
    // Filters that may consume an action before it is handled
    protected final List<ActionFilter> filters;
    /**
     * Supplies callPlugin for text resolution and getFlaggedNodes for view positions.
     */
    private final DynamicPresenter pageContext;

    public DynamicActionHandler(DynamicPresenter dynamicPresenter, AdInfo adInfo) {
        this(dynamicPresenter, adInfo, null);
    }

    /**
     * registerFilters runs last because it reads adConfig through resolveAdConfig(null), so the
     * fields must already be set.
     */
    public DynamicActionHandler(DynamicPresenter dynamicPresenter, AdInfo adInfo, PromptTextView.PromptCallback promptCallback) {
        this.pageContext = dynamicPresenter;
        this.rootController = dynamicPresenter.getContainer();
        this.adConfig = adInfo;
        this.actionReporter = promptCallback;
        // A copy-on-write list lets handleAction and dispatchIfUnfiltered iterate without
        // ConcurrentModificationException while the public registerFilters appends more filters.
        this.filters = new CopyOnWriteArrayList<>();
        registerFilters();
    }

    /**
     * Scans the component's layers in order and returns 1, 2 or 3 for the first layer whose name
     * equals one of three fixed names; a null component or no match gives -1. The cast of
     * getLayers is unchecked.
     */
    private int findActionKind(BaseComponent baseComponent) {
        if (baseComponent == null) {
            return -1;
        }
        for (GestureConfig gestureConfig : (List<GestureConfig>) baseComponent.getLayers()) {
            String target = com.common.decrypt_string.decrypt(new int[]{50278, 7, 2, 37, 10, 9, 21, 3});
            if (target.equals(gestureConfig.name)) {
                return 1;
            }
            String target2 = com.common.decrypt_string.decrypt(new int[]{21452, 169, 162, 168, 143, 173, 190, 168, 143, 160, 163, 191, 169});
            if (target2.equals(gestureConfig.name)) {
                return 2;
            }
            String target3 = com.common.decrypt_string.decrypt(new int[]{19411, 181, 188, 161, 176, 182, 144, 191, 188, 160, 182, 146, 183});
            if (target3.equals(gestureConfig.name)) {
                return 3;
            }
        }
        return -1;
    }

    /**
     * Example: with no explicit value, type 5 gives 2, type 4 gives 1, type 8 gives 5, and type 1
     * gives 4 or 0 depending on DirectionalGestureHandler.isAllowed. Any other type keeps -999.
     * adInfo is read only for type 1.
     */
    private int parseOrDefaultCode(JSONObject params, int type, AdInfo adInfo) {
        int code = params.optInt(com.common.decrypt_string.decrypt(new int[]{10290, 65, 94, 86}), -999);
        // No explicit value: derive it from the action type
        if (code == -999) {
            if (type == 1) {
                if (DirectionalGestureHandler.isAllowed(params, adInfo.getLoader())) {
                    code = 4;
                } else {
                    code = 0;
                }
            }else if (type == 5) {
                code = 2;
            }else if (type == 4) {
                code = 1;
            }else if (type == 8) {
                code = 5;
            }
        }
        return code;
    }

    /**
     * handleAction passes -1 as subIndex when no sub index applies. Missing keys read
     * as -999 or -1 sentinels, except the three intParams entries, which default to 0.
     */
    private AdLoadInfo createExposureInfo(final GestureConfig gestureConfig, int subIndex) {
        JSONObject params = gestureConfig.params;
        // The child ad, or else the root, backs both the AdLoadInfo and the default code, so an
        // action aimed at a child ad is reported against that child's loader.
        AdInfo resolveAdConfig = resolveAdConfig(gestureConfig);
        AdLoadInfo adLoadInfo = new AdLoadInfo(resolveAdConfig);
        adLoadInfo.code = parseOrDefaultCode(params, gestureConfig.type, resolveAdConfig);
        adLoadInfo.paramCode = params.optInt(com.common.decrypt_string.decrypt(new int[]{30738, 113, 115}), -999);
        adLoadInfo.actionId = gestureConfig.getId();
        adLoadInfo.subIndex = subIndex;
        adLoadInfo.option = params.optInt(com.common.decrypt_string.decrypt(new int[]{65524, 130, 157, 145, 131, 189, 154, 144, 145, 140}), -1);
        int type = gestureConfig.type;
        if (type == 5) {
            // opt returns null for a missing key and the cast of null succeeds, so floatParams is
            // then null.
            adLoadInfo.floatParams = (float[]) params.opt(com.common.decrypt_string.decrypt(new int[]{64884, 7, 28, 21, 31, 17, 57, 21, 12, 53, 23, 23, 17, 24, 17, 6, 21, 0, 29, 27, 26}));
        } else if (type == 8) {
            // The three ints read 0 when absent; the long reads -999 when absent.
            adLoadInfo.intParams = new int[]{params.optInt(com.common.decrypt_string.decrypt(new int[]{16244, 0, 12})), params.optInt(com.common.decrypt_string.decrypt(new int[]{36292, 176, 189})), params.optInt(com.common.decrypt_string.decrypt(new int[]{10806, 66, 76}))};
            adLoadInfo.longParam = params.optLong(com.common.decrypt_string.decrypt(new int[]{58966, 56, 34}), -999L);
        }
        adLoadInfo.params = params;
        // Leaves viewInfos untouched when the presenter has no flagged nodes.
        fillViewPositions(adLoadInfo);
        if (type == 5 || type == 8) {
            // extraLong is set only for types 5 and 8.
            adLoadInfo.extraLong = params.optLong(com.common.decrypt_string.decrypt(new int[]{39835, 246, 244, 239, 242, 244, 245, 223, 238, 233, 250, 239, 242, 244, 245}), -999L);
        }
        // Snapshot taken before handleAction may switch the mode, so it records the state at the
        // moment of the action.
        adLoadInfo.active = this.rootController.getConfig().isActive();
        return adLoadInfo;
    }

    /**
     * Returns null for an empty params object, an empty value under key, or a null result from
     * callPlugin.
     */
    private String resolveText(BaseComponent baseComponent, JSONObject params, String key) {
        if (params.length() <= 0) {
            return null;
        }
        // optString gives an empty string for a missing key, so a missing key ends up returning
        // null below.
        String value = params.optString(key).replace(com.common.decrypt_string.decrypt(new int[]{29401, 241, 240}), com.common.decrypt_string.decrypt(new int[]{12259}));
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        // callPlugin receives the key, the rewritten value and the full params; any non-null
        // result is turned into text with toString.
        Object resolved = this.pageContext.callPlugin(key, value, params);
        if (resolved != null) {
            return resolved.toString();
        }
        return null;
    }

    // Collects position, size and visibility of each visible component relative to the root view
    private void fillViewPositions(AdLoadInfo adLoadInfo) {
        // A null or empty set returns at once, so viewInfos keeps its prior value.
        Set<BaseComponent> viewList = this.pageContext.getFlaggedNodes();
        if (viewList == null || viewList.isEmpty()) {
            return;
        }
        final JSONArray jSONArray = new JSONArray();
        int[] iArr = new int[2];
        // The root's screen position is the origin. Example: root at (0, 200) px and component at
        // (40, 500) px give offsets of 40 and 300 px, each converted with pxToDp.
        this.rootController.getRootView().getLocationOnScreen(iArr);
        for (BaseComponent baseComponent : viewList) {
            if (isVisibleChain(baseComponent)) {
                int[] iArr2 = new int[2];
                // A fresh array for each component, filled by getLocationOnScreen.
                baseComponent.getView().getLocationOnScreen(iArr2);
                JsonWrapper jsonWrapper = new JsonWrapper();
                jsonWrapper.put(com.common.decrypt_string.decrypt(new int[]{4427, 40, 61, 51}), String.valueOf(ScreenUtil.pxToDp(iArr2[0] - iArr[0])));
                jsonWrapper.put(com.common.decrypt_string.decrypt(new int[]{16499, 16, 5, 10}), String.valueOf(ScreenUtil.pxToDp(iArr2[1] - iArr[1])));
                jsonWrapper.put(com.common.decrypt_string.decrypt(new int[]{15285, 214, 195, 194}), String.valueOf(ScreenUtil.pxToDp(baseComponent.getView().getWidth())));
                jsonWrapper.put(com.common.decrypt_string.decrypt(new int[]{50689, 98, 119, 105}), String.valueOf(ScreenUtil.pxToDp(baseComponent.getView().getHeight())));
                // Stored as text, for example "-1" when no layer name matches.
                jsonWrapper.put(com.common.decrypt_string.decrypt(new int[]{46621, 126, 107, 105}), String.valueOf(findActionKind(baseComponent)));
                // Picks one of two fixed strings from the Boolean in the first slot of
                // getVisibleRatio for this view.
                jsonWrapper.put(com.common.decrypt_string.decrypt(new int[]{45649, 50, 39, 39}), ViewUtil.getVisibleRatio(baseComponent.getView(), 50, -1).first.booleanValue() ? com.common.decrypt_string.decrypt(new int[]{21824, 113}) : com.common.decrypt_string.decrypt(new int[]{25509, 136, 148}));
                jSONArray.put(jsonWrapper.getJson());
            }
        }
        if (jSONArray.length() >= 0) {
            adLoadInfo.viewInfos = jSONArray;
        }
    }

    /**
     * subIndex stays -1 unless withSubIndex is true and the resolved ad has a current ad. The
     * AdLoadInfo, including view positions, is built before the filters run, so a consumed action
     * costs that work but changes no mode and posts nothing.
     */
    private void handleAction(final GestureConfig gestureConfig, boolean withSubIndex) {
        int subIndex = -1;
        if (withSubIndex) {
            AdInfo resolveAdConfig = resolveAdConfig(gestureConfig);
            if (resolveAdConfig.getCurrentAd() != null) {
                subIndex = resolveAdConfig.getCurrentAd().getIndex();
            }
        }
        final AdLoadInfo createExposureInfo = createExposureInfo(gestureConfig, subIndex);
        for (ActionFilter actionFilter : this.filters) {
            if (actionFilter.shouldHandle(createExposureInfo.actionId)) {
                return;
            }
        }
        int type = gestureConfig.type;
        // Mode 0 is set only for types 1 and 4, only while active and only once the ad's result is
        // ready; it happens at once, before the posted notifyCompleted runs.
        if ((type == 4 || type == 1) && this.rootController.getConfig().isActive() && this.adConfig.isResultReady()) {
            this.rootController.getConfig().setMode(0);
        }
        // notifyCompleted runs later through ThreadUtil, not on this call stack; the captured
        // locals are final for the anonymous Runnable.
        ThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                DynamicActionHandler.this.notifyCompleted(createExposureInfo, gestureConfig);
            }
        });
    }

    /**
     * name must be non-null since its hashCode is taken. The first switch picks a case by hash and
     * equals confirms it, because different strings can share a hash; anything unmatched leaves c
     * at -1. Returns false only for an unknown name, and true even when the chosen hook does
     * nothing.
     */
    private boolean dispatchByName(String name, final GestureConfig gestureConfig) {
        int c;
        switch (name.hashCode()) {
            case -1936979796:
                if (name.equals(com.common.decrypt_string.decrypt(new int[]{25951, 47, 48, 47, 42, 47, 28, 51, 48, 44, 58}))) {
                    c = 11;
                    break;
                }
                c = -1;
                break;
            case -1625740791:
                if (name.equals(com.common.decrypt_string.decrypt(new int[]{51657, 186, 161, 166, 190, 133, 168, 167, 173, 160, 167, 174, 153, 168, 174, 172}))) {
                    c = 15;
                    break;
                }
                c = -1;
                break;
            case -1178343643:
                if (name.equals(com.common.decrypt_string.decrypt(new int[]{62843, 26, 31, 56, 23, 18, 24, 16}))) {
                    c = 1;
                    break;
                }
                c = -1;
                break;
            case -1178337387:
                if (name.equals(com.common.decrypt_string.decrypt(new int[]{22478, 175, 170, 141, 162, 161, 189, 171}))) {
                    c = 2;
                    break;
                }
                c = -1;
                break;
            case -841999016:
                if (name.equals(com.common.decrypt_string.decrypt(new int[]{61399, 180, 163, 182, 148, 187, 190, 180, 188}))) {
                    c = 0;
                    break;
                }
                c = -1;
                break;
            case -682345939:
                if (name.equals(com.common.decrypt_string.decrypt(new int[]{48833, 164, 175, 165, 130, 160, 179, 165, 130, 173, 174, 178, 164}))) {
                    c = 13;
                    break;
                }
                c = -1;
                break;
            case -264639046:
                if (name.equals(com.common.decrypt_string.decrypt(new int[]{54376, 9, 12, 36, 7, 15, 7, 43, 4, 1, 11, 3}))) {
                    c = 6;
                    break;
                }
                c = -1;
                break;
            case -155481098:
                if (name.equals(com.common.decrypt_string.decrypt(new int[]{61130, 186, 165, 186, 191, 186, 153, 191, 169, 169, 175, 175, 174}))) {
                    c = 9;
                    break;
                }
                c = -1;
                break;
            case 94750088:
                if (name.equals(com.common.decrypt_string.decrypt(new int[]{60482, 33, 46, 43, 33, 41}))) {
                    c = 3;
                    break;
                }
                c = -1;
                break;
            case 94756344:
                if (name.equals(com.common.decrypt_string.decrypt(new int[]{64697, 218, 213, 214, 202, 220}))) {
                    c = 4;
                    break;
                }
                c = -1;
                break;
            case 158711817:
                if (name.equals(com.common.decrypt_string.decrypt(new int[]{24380, 76, 83, 76, 73, 76, 122, 93, 85, 80, 89, 88}))) {
                    c = 10;
                    break;
                }
                c = -1;
                break;
            case 976974752:
                if (name.equals(com.common.decrypt_string.decrypt(new int[]{63168, 167, 161, 173, 165, 133, 174, 180, 178, 185}))) {
                    c = 8;
                    break;
                }
                c = -1;
                break;
            case 1046787284:
                if (name.equals(com.common.decrypt_string.decrypt(new int[]{43977, 187, 172, 185, 165, 168, 176, 159, 160, 173, 172, 166}))) {
                    c = 14;
                    break;
                }
                c = -1;
                break;
            case 1148342887:
                if (name.equals(com.common.decrypt_string.decrypt(new int[]{34975, 236, 235, 240, 239, 222, 234, 235, 240, 222, 252, 235, 246, 240, 241}))) {
                    c = 16;
                    break;
                }
                c = -1;
                break;
            case 1372735184:
                if (name.equals(com.common.decrypt_string.decrypt(new int[]{25585, 151, 158, 131, 146, 148, 178, 157, 158, 130, 148, 176, 149}))) {
                    c = 12;
                    break;
                }
                c = -1;
                break;
            case 1522058230:
                if (name.equals(com.common.decrypt_string.decrypt(new int[]{24436, 25, 29, 29, 0, 53, 23, 0, 29, 2, 29, 0, 13}))) {
                    c = 5;
                    break;
                }
                c = -1;
                break;
            case 1756742202:
                if (name.equals(com.common.decrypt_string.decrypt(new int[]{766, 136, 145, 146, 139, 147, 155, 189, 150, 159, 144, 153, 155, 154}))) {
                    c = 7;
                    break;
                }
                c = -1;
                break;
            default:
                c = -1;
                break;
        }
        // Indices 0 and 1 both go to handleAction, with and without a sub index; 9, 10 and 11 all
        // forward to sendEvent.
        switch (c) {
            case 0:
                handleAction(gestureConfig, true);
                break;
            case 1:
                handleAction(gestureConfig, false);
                break;
            case 2:
                // onHide is posted through ThreadUtil, unlike the other hooks, which run on the
                // caller's thread.
                ThreadUtil.post(new Runnable() {
                    @Override
                    public void run() {
                        DynamicActionHandler.this.onHide(gestureConfig);
                    }
                });
                break;
            case 3:
                // Filters are applied, but no AdLoadInfo is built on this path.
                dispatchIfUnfiltered(gestureConfig);
                break;
            case 4:
                onShow(gestureConfig);
                break;
            case 5:
                reportAction(gestureConfig);
                break;
            case 6:
                onPlay(gestureConfig);
                break;
            case 7:
                onIgnored();
                break;
            case 8:
                onStop(gestureConfig);
                break;
            case 9:
            case 10:
            case 11:
                sendEvent(gestureConfig);
                break;
            case 12:
                onResume(gestureConfig);
                break;
            case 13:
                onPause(gestureConfig);
                break;
            case 14:
                onSeek(gestureConfig);
                break;
            case 15:
                onReplay(gestureConfig);
                break;
            case 16:
                onComplete(gestureConfig);
                break;
            default:
                return false;
        }
        return true;
    }

    // A component counts as visible only if it and all its ancestors are shown and not fully transparent
    private boolean isVisibleChain(BaseComponent baseComponent) {
        // Walks upward through getPresenter until it reaches null. Only an alpha of exactly 0.0
        // counts as hidden, so an alpha of 0.01 still counts as visible.
        do {
            if (baseComponent == null) {
                return false;
            }
            if (!baseComponent.isVisible() || baseComponent.getView().getAlpha() == 0.0f) {
                return false;
            }
            baseComponent = baseComponent.getPresenter();
        } while (baseComponent != null);

        return true;
    }

    /**
     * Runs the same filter check as handleAction, but keyed on getId directly, and calls
     * notifyIfCompleted synchronously.
     */
    private void dispatchIfUnfiltered(GestureConfig gestureConfig) {
        int id = gestureConfig.getId();
        Iterator<ActionFilter> it = this.filters.iterator();
        while (it.hasNext()) {
            if (it.next().shouldHandle(id)) {
                return;
            }
        }
        notifyIfCompleted(gestureConfig);
    }

    /**
     * A null config gives the root ad. Otherwise a child is looked up by a string from params, an
     * empty string when the key is missing, with the root as fallback. params must be non-null.
     */
    protected AdInfo resolveAdConfig(GestureConfig gestureConfig) {
        if (gestureConfig == null) {
            return this.adConfig;
        }
        AdInfo findChildAd = this.adConfig.findChildAd(gestureConfig.params.optString(com.common.decrypt_string.decrypt(new int[]{50894, 186, 167, 170})));
        if (findChildAd != null) {
            return findChildAd;
        }
        return this.adConfig;
    }

    /**
     * Vibrates only for types 5 and 8; adLoadInfo is not read here. It is public and not final, so
     * subclasses can override it.
     */
    public void notifyCompleted(final AdLoadInfo adLoadInfo, final GestureConfig gestureConfig) {
        if (gestureConfig == null) {
            return;
        }
        int type = gestureConfig.type;
        if (type == 5 || type == 8) {
            VibratorUtil.vibrate();
        }
    }

    @Override
    public void onAttached(BaseComponent baseComponent, GestureConfig gestureConfig) {
        // The resolved text is not kept; only the callPlugin call takes place.
        resolveText(baseComponent, gestureConfig.params, attachKey);
    }

    @Override
    public void onExposed(BaseComponent baseComponent, GestureConfig gestureConfig, float f) {
        resolveText(baseComponent, gestureConfig.params, exposeKey);
    }

    /**
     * The field is cleared before dispatch, so each stored action runs at most once and a second
     * call does nothing. Only one action is held, so a later deferral replaces an earlier one that
     * has not run.
     */
    void handlePendingAction(JSONObject data) {
        GestureConfig gestureConfig = this.pendingAction;
        this.pendingAction = null;
        if (gestureConfig == null) {
            return;
        }
        dispatchByName(gestureConfig.name, gestureConfig);
    }

    /** A component's update: its name and params go to every node of the layout. */
    public void handleComponentUpdate(GestureConfig gestureConfig) {
        sendEvent(gestureConfig);
    }

    /** A component's action, handled by its name as a gesture's action is; false when no handler knows it. */
    public boolean handleComponentAction(GestureConfig gestureConfig) {
        return dispatchByName(gestureConfig.name, gestureConfig);
    }

    /**
     * resolveAdConfig(null) always returns the root ad, so all four sets come from it. The third
     * argument becomes altSuffixes and the fourth becomes altIds. Calling this again appends
     * another filter, and any one filter consuming an id stops the action.
     */
    public void registerFilters() {
        SetActionFilter setActionFilter = new SetActionFilter(ConfigSetHelper.getTypedSet(resolveAdConfig(null)),
                ConfigSetHelper.getExtraSet(resolveAdConfig(null)),
                ConfigSetHelper.getAltSet(resolveAdConfig(null)),
                ConfigSetHelper.getDefaultSet(resolveAdConfig(null)));
        this.filters.add(setActionFilter);
    }

    /**
     * The same vibration rule as notifyCompleted, without an AdLoadInfo.
     */
    public void notifyIfCompleted(final GestureConfig gestureConfig) {
        int type = gestureConfig.type;
        if (type == 5 || type == 8) {
            VibratorUtil.vibrate();
        }
    }

    @Override
    public boolean interceptAction(BaseComponent baseComponent, GestureConfig gestureConfig) {
        JSONObject params = gestureConfig.params;
        Object[] logArgs = {Integer.valueOf(gestureConfig.type), gestureConfig.name, params, gestureConfig.data};
        // Logs the type, name, params and data of every incoming action.
        Logger2.log(com.common.decrypt_string.decrypt(new int[]{44474, 210, 219, 212, 222, 214, 223, 255, 204, 223, 212, 206, 128, 154, 223, 204, 223, 212, 206, 238, 195, 202, 223, 128, 154, 159, 201, 150, 154, 223, 204, 223, 212, 206, 251, 217, 206, 211, 213, 212, 128, 154, 159, 201, 150, 154, 223, 204, 223, 212, 206, 234, 219, 200, 219, 215, 201, 128, 154, 159, 201, 150, 154, 223, 204, 223, 212, 206, 238, 219, 200, 221, 223, 206, 128, 154, 159, 201}), logArgs);
        // Defers only when the key's int is exactly 1; a missing key reads 0 and any other value
        // also dispatches normally.
        int optInt = params.optInt(com.common.decrypt_string.decrypt(new int[]{30039, 39, 52}), 0) == 1 ? 1 : 0;
        // The text is resolved before the defer check, so callPlugin is called even for deferred
        // actions.
        String resolveText = resolveText(baseComponent, params, textKey);
        if (optInt != 0) {
            // Returning true claims the action even though nothing has run yet; it runs only when
            // handlePendingAction is called.
            this.pendingAction = gestureConfig;
            return true;
        }
        // A null text, from a missing key or a null plugin result, falls back to the config's own
        // name; an empty string from the plugin defers just like the flag does.
        if (resolveText == null) {
            resolveText = gestureConfig.name;
        } else if (resolveText.length() == 0) {
            this.pendingAction = gestureConfig;
            return true;
        }
        // false means no handler knows the resolved name.
        return dispatchByName(resolveText, gestureConfig);
    }

    /**
     * This and the other empty hooks are extension points for subclasses; dispatchByName still
     * returns true when it reaches them.
     */
    public void onIgnored() {
    }

    @Override
    public void onDetached(BaseComponent baseComponent, GestureConfig gestureConfig) {
        resolveText(baseComponent, gestureConfig.params, detachKey);
    }

    public void onShow(GestureConfig gestureConfig) {
    }

    public void onHide(GestureConfig gestureConfig) {
    }

    public void onPlay(GestureConfig gestureConfig) {
    }

    public void onPause(GestureConfig gestureConfig) {
    }

    public void onResume(GestureConfig gestureConfig) {
    }

    public void onStop(GestureConfig gestureConfig) {
    }

    public void reportAction(GestureConfig gestureConfig) {
        // Uses the child ad named in params if one exists, else the root, with actionReporter
        // possibly null.
        DownloadPromptHelper.launchDetail(resolveAdConfig(gestureConfig), this.actionReporter);
    }

    public void sendEvent(GestureConfig gestureConfig) {
        // Forwards name and params unchanged; reached by three names in dispatchByName and by
        // handleComponentUpdate.
        this.rootController.dispatchEvent(gestureConfig.name, gestureConfig.params);
    }

    public void onSeek(GestureConfig gestureConfig) {
    }

    public void onReplay(GestureConfig gestureConfig) {
    }

    public void onComplete(GestureConfig gestureConfig) {
    }

    /**
     * Decides from the action id's decimal text, matched either exactly or by suffix, against two
     * pairs of sets.
     */
    public static class SetActionFilter implements ActionFilter {
        private final Set<String> ids;
        private final Set<String> suffixes;
        private final Set<String> altIds;
        private final Set<String> altSuffixes;

        /**
         * With only ids set, every positive id outside ids is consumed when ids has items, and no
         * id is consumed when ids is null or empty.
         */
        public SetActionFilter(Set<String> set) {
            this.ids = set;
            this.suffixes = null;
            this.altIds = null;
            this.altSuffixes = null;
        }

        public SetActionFilter(Set<String> set, Set<String> set2, Set<String> set3, Set<String> set4) {
            this.ids = set;
            this.suffixes = set2;
            this.altSuffixes = set3;
            this.altIds = set4;
        }

        /**
         * An empty text or a null or empty set gives false. Example: text "1205" with suffixes
         * {"05"} gives true.
         */
        private boolean endsWithAny(String text, Set<String> set) {
            if (TextUtils.isEmpty(text) || set == null || set.isEmpty()) {
                return false;
            }
            for (String suffix : set) {
                if (text.endsWith(suffix)) {
                    return true;
                }
            }
            return false;
        }

        private boolean hasItems(Set<String> set) {
            return set != null && !set.isEmpty();
        }

        // Returns true (action consumed) when the id is missing from ids/suffixes, or present in altIds/altSuffixes
        @Override
        public boolean shouldHandle(int id) {
            String tag;
            String message;
            String format;
            // A zero or negative id is never consumed; it only logs the message.
            if (id <= 0) {
                tag = DynamicActionHandler.TAG;
                message = com.common.decrypt_string.decrypt(new int[]{33849, 123, 97, 126, 122, 85, 80, 90, 82, 124, 79, 92, 87, 77, 112, 87, 77, 92, 75, 90, 92, 73, 77, 86, 75, 25, 80, 74, 112, 87, 77, 92, 75, 90, 92, 73, 77, 25, 4, 25, 95, 88, 85, 74, 92, 21, 25, 90, 86, 84, 73, 86, 87, 92, 87, 77, 112, 93, 25, 5, 4, 25, 9});
            } else {
                String valueOf = String.valueOf(id);
                // The primary pair wins: if ids or suffixes has items, the alt pair is never
                // checked. Example: ids {"12"} lets id 12 through and consumes id 13.
                if (hasItems(this.ids) || hasItems(this.suffixes)) {
                    Set<String> set = this.ids;
                    boolean consumed = !((set != null && set.contains(valueOf)) || endsWithAny(valueOf, this.suffixes));
                    Object[] logArgs = {Boolean.valueOf(consumed)};
                    format = com.common.decrypt_string.decrypt(new int[]{62376, 234, 240, 239, 235, 196, 193, 203, 195, 237, 222, 205, 198, 220, 225, 198, 220, 205, 218, 203, 205, 216, 220, 199, 218, 136, 223, 192, 193, 220, 205, 132, 136, 193, 219, 225, 198, 220, 205, 218, 203, 205, 216, 220, 136, 149, 136, 141, 202});
                    Logger2.log(DynamicActionHandler.TAG, format, logArgs);
                    return consumed;
                }
                // Example: altIds {"7"} consumes id 7 and lets id 8 through.
                if (hasItems(this.altIds) || hasItems(this.altSuffixes)) {
                    Set<String> set2 = this.altIds;
                    boolean consumed = (set2 != null && set2.contains(valueOf)) || endsWithAny(valueOf, this.altSuffixes);
                    Object[] objArr2 = {Boolean.valueOf(consumed)};
                    format = com.common.decrypt_string.decrypt(new int[]{25822, 156, 134, 153, 157, 178, 183, 189, 181, 155, 168, 187, 176, 170, 151, 176, 170, 187, 172, 189, 187, 174, 170, 177, 172, 254, 188, 178, 191, 189, 181, 242, 254, 183, 173, 151, 176, 170, 187, 172, 189, 187, 174, 170, 254, 227, 254, 251, 188});
                    Logger2.log(DynamicActionHandler.TAG, format, objArr2);
                    return consumed;
                }
                // All four sets empty: logs and lets the action through.
                tag = DynamicActionHandler.TAG;
                message = com.common.decrypt_string.decrypt(new int[]{19530, 8, 18, 13, 9, 38, 35, 41, 33, 15, 60, 47, 36, 62, 3, 36, 62, 47, 56, 41, 47, 58, 62, 37, 56, 106, 35, 57, 3, 36, 62, 47, 56, 41, 47, 58, 62, 106, 119, 106, 44, 43, 38, 57, 47});
            }
            Logger2.log(tag, message);
            return false;
        }
    }

    /**
     * true means the action is consumed and the caller stops without handling it.
     */
    interface ActionFilter {
        boolean shouldHandle(int id);
    }
}
