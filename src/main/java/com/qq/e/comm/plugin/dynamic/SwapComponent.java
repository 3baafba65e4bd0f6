/*
 * A layout container that shows an ad's two values in a randomly chosen order and reports which
 * option the viewer picks. One swapped flag is drawn per instance. It decides how parseAdData
 * places the two values under their display keys, which key prepareData evaluates, and how onEvent
 * routes the two option events to onOptionOne and onOptionTwo. Layout commands set the ad info, a
 * play-time threshold, progress, visibility and the data. Progress past the threshold sends one
 * update and allows playVideo to run; visibility 0 or 2 pauses or plays the video that is found by
 * tag in the renderer's root view.
 */
package com.qq.e.comm.plugin.dynamic;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.fs.cache.PlayTimeCalc;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.loading.video.VideoPlayer;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.ads.comm.plugin.util.ForegroundMonitor;
import com.qq.ads.comm.plugin.util.JsonWrapper;
import com.qq.e.dl.AnimationContext;
import com.qq.e.dl.animation.AnimationCallback;
import com.qq.e.dl.factory.BaseComponent;
import com.qq.e.dl.factory.view.container.ContainerComponent;
import com.qq.e.dl.factory.view.container.ContainerComponent.ContainerView;
import com.qq.e.dl.expr.Evaluable;
import com.qq.e.dl.expr.ExpressionParser;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class SwapComponent extends ContainerComponent {
    /**
     * Shared by every instance; it draws the swap choice and picks random entries from arrays.
     */
    private static final Random RANDOM = new Random();
    private JSONObject adData;
    private AdInfo playInfo;
    /**
     * Drawn once in the constructor with even odds and never changed, so the data layout and the
     * event routing of an instance always agree.
     */
    private final boolean swapped;
    /**
     * Seconds of play required before the threshold update; null until the layout sets it, and
     * while null checkThreshold does nothing.
     */
    private Integer thresholdSeconds;
    /**
     * Set once the threshold is passed and never cleared, so the threshold update is sent at most
     * once per instance; playVideo does nothing until it is set.
     */
    private boolean thresholdReached = false;

    public SwapComponent(AnimationContext animationContext) {
        super(animationContext);
        swapped = RANDOM.nextBoolean();
    }

    /**
     * Does nothing before the threshold is reached or while the visibility state is already 2. In
     * the foreground it runs an animation whose end callback sets state 2 and then starts the
     * tagged player. In the background it only starts the animation and sets state 2 at once,
     * without a play call.
     */
    private void playVideo() {
        if (thresholdReached && getState() != 2) {
            boolean onForeground = ForegroundMonitor.getInstance().isForeground();
            final String eventName = decrypt_string.decrypt(new int[]{35947, 15, 2, 24, 6, 2, 24, 24, 59, 4, 27, 30, 27});
            if (onForeground) {
                renderer.runAnimation(eventName, new AnimationCallback() {
                    @Override
                    public void onAnimationEnd(String rootEventName) {
                        setVisibilityState(2);
                        // The player is looked up by tag under the renderer's root view; if the
                        // view or its player is missing, playback is simply skipped.
                        View root = renderer.getRootView();
                        VideoComponent.VideoView player = (VideoComponent.VideoView) root
                                .findViewWithTag(decrypt_string.decrypt(new int[]{50113, 134, 133, 149, 133, 141, 151,
                                        168, 165, 164, 174, 151, 168, 164, 182}));
                        if (player != null) {
                            VideoPlayer videoPlayer = player.getPlayer();
                            if (videoPlayer != null) {
                                videoPlayer.play();
                            }
                        }
                    }
                });
            } else {
                renderer.startAnimation(eventName);
                setVisibilityState(2);
            }
        }
    }

    /**
     * Reports value 0, starts an animation, pauses the tagged player if one is found, and only
     * then sets visibility state 0.
     */
    private void pauseVideo() {
        StatReporter.report(1403020, ReportParams.from(playInfo), 0);
        final String eventName = decrypt_string.decrypt(new int[]{53228, 159, 132, 131, 155, 188, 131, 156, 153, 156});
        renderer.startAnimation(eventName);
        View root = renderer.getRootView();
        VideoComponent.VideoView player = (VideoComponent.VideoView) root.findViewWithTag(decrypt_string
                .decrypt(new int[]{61237, 114, 113, 97, 113, 121, 99, 92, 81, 80, 90, 99, 92, 80, 66}));
        if (player != null) {
            VideoPlayer videoPlayer = player.getPlayer();
            if (videoPlayer != null) {
                videoPlayer.pause();
            }
        }

        setVisibilityState(0);
    }

    /**
     * Returns null for null data, an empty array or any other type. For an array, one element is
     * picked at random, for example an index from 0 to 2 when the length is 3.
     */
    private JSONObject parseAdData(Object data) throws Exception {
        JSONObject obj;
        if (data == null) {
            return null;
        }
        if (data instanceof JSONArray) {
            JSONArray arr = (JSONArray) data;
            int len = arr.length();
            if (len <= 0) {
                return null;
            }
            obj = arr.optJSONObject(RANDOM.nextInt(len));
        } else if (data instanceof JSONObject) {
            obj = (JSONObject) data;
        } else {
            return null;
        }
        // Each value is read from its source key, falling back to the target key.
        String firstSourceKey = decrypt_string.decrypt(new int[]{33276, 147, 142, 149, 155, 149, 146, 191, 147, 142, 142, 153, 159, 136});
        Object firstValue = obj.opt(firstSourceKey);
        String firstKey = decrypt_string.decrypt(new int[]{2846, 125, 113, 108, 108, 123, 125, 106, 81, 110, 106, 119, 113, 112});
        // When the source key is missing it is filled from the display key, so an unswapped copy
        // of the value survives the display keys being overwritten below. A null fallback is put
        // as null, which JSONObject.put treats as removing the key.
        if (firstValue == null) {
            firstValue = obj.opt(firstKey);
            obj.put(firstSourceKey, firstValue);
        }

        String secondSourceKey = decrypt_string.decrypt(new int[]{25593, 150, 139, 144, 158, 144, 151, 188, 139, 139, 150, 139});
        Object secondValue = obj.opt(secondSourceKey);
        String secondKey = decrypt_string.decrypt(new int[]{38132, 145, 134, 134, 155, 134, 187, 132, 128, 157, 155, 154, 135});
        if (secondValue == null) {
            secondValue = obj.opt(secondKey);
            obj.put(secondSourceKey, secondValue);
        }
        // An array value is reduced to one random element; an empty array becomes a fixed
        // decrypted string.
        if (secondValue instanceof JSONArray) {
            JSONArray arr = (JSONArray) secondValue;
            int len = arr.length();
            if (len == 0) {
                secondValue = decrypt_string.decrypt(new int[]{646});
            } else {
                secondValue = arr.opt(RANDOM.nextInt(len));
            }
        }

        // With swapped set, each display key receives the other key's value: first A and second B
        // become first B and second A.
        if (swapped) {
            obj.put(secondKey, firstValue);
            obj.put(firstKey, secondValue);
        } else {
            obj.put(secondKey, secondValue);
            obj.put(firstKey, firstValue);
        }

        return obj;
    }

    /**
     * Builds an object that holds one nested event object, whose flag is 0 when exp is true and 2
     * otherwise. Without an extra key the component updates itself from that object. With an extra
     * key, that key's flag is added (0 if selected, else 2) and the whole object goes to the
     * renderer's data instead. A JSONException drops the update. The method is static so that
     * SwapView can call it for its component.
     */
    private static void sendReport(
            BaseComponent component, boolean exp, String extraKey, boolean extraSelected) {
        JSONObject jsonObject = new JSONObject();

        try {
            JSONObject eventObject = new JSONObject();
            jsonObject.put(decrypt_string.decrypt(new int[]{29694, 154, 146, 183, 144, 152, 145}), eventObject);
            eventObject.put(decrypt_string.decrypt(new int[]{37286, 214, 201, 214, 211, 214, 240, 207, 213}), exp ? 0 : 2);
            if (TextUtils.isEmpty(extraKey)) {
                component.updateWithJson(jsonObject);
            } else {
                eventObject.put(extraKey, extraSelected ? 0 : 2);
                component.getRenderer().setData(jsonObject);
            }
        } catch (JSONException ignore) {
        }
    }

    /**
     * Reports value 3, then sends flag 2 with no extra key.
     */
    private void onNoOption(JSONObject event) {
        StatReporter.report(1403020, ReportParams.from(playInfo), 3);
        sendReport(this, false, null, false);
    }

    /**
     * Reports value 2. When an event is present its offset is handed to PlayTimeCalc before the
     * animation starts; a missing offset key gives optInt's 0. It then sends flag 2 together with
     * this option's own extra key set to 0.
     */
    private void onOptionTwo(JSONObject event) {
        StatReporter.report(1403020, ReportParams.from(playInfo), 2);
        if (event != null) {
            int offset = event.optInt(decrypt_string.decrypt(new int[]{33958, 212, 195, 194, 211, 197, 195, 242, 207, 203, 195, 224, 201, 212, 224, 199, 207, 202}));
            PlayTimeCalc.setOffset(offset);
        }
        renderer.startAnimation(decrypt_string.decrypt(new int[]{15983, 28, 7, 0, 24, 42, 29, 29, 0, 29, 59, 6, 31}));
        sendReport(this, false, decrypt_string
                .decrypt(new int[]{7896, 189, 170, 170, 183, 170, 140, 177, 168, 142, 177, 171}), true);
    }

    /**
     * Follows the same steps as onOptionTwo, but with report value 1 and its own offset key,
     * animation and extra key.
     */
    private void onOptionOne(JSONObject event) {
        StatReporter.report(1403020, ReportParams.from(playInfo), 1);
        if (event != null) {
            int offset = event.optInt(decrypt_string.decrypt(new int[]{12277, 135, 144, 145, 128, 150, 144, 145, 161, 156, 152, 144}));
            PlayTimeCalc.setOffset(offset);
        }
        renderer.startAnimation(decrypt_string.decrypt(new int[]{12314, 105, 114, 117, 109, 89, 117, 104, 104, 127, 121, 110, 78, 115, 106}));
        sendReport(this, false, decrypt_string
                .decrypt(new int[]{17121, 130, 142, 147, 147, 132, 130, 149, 181, 136, 145, 183, 136, 146}), true);
    }

    /**
     * pos is in milliseconds and the division truncates. With a threshold of 5, a pos of 4999
     * gives 4 and keeps waiting, while 5000 gives 5 and sends the update with flag 0.
     */
    private void checkThreshold(int pos) {
        if (thresholdReached || thresholdSeconds == null) {
            return;
        }
        int secondsPlayed = pos / 1000;
        if (secondsPlayed >= thresholdSeconds) {
            thresholdReached = true;
            sendReport(this, true, null, false);
        }
    }

    @Override
    public void onEvent(String eventName, JSONObject event) {
        // Event names are matched by their precomputed hash codes first.
        int hashCode = eventName.hashCode();
        int index;
        // The three known names map to index 0, 1 or 2. A hash match whose text differs, or any
        // other name, gives -1 and is passed to the parent.
        if (hashCode != -1936979796) {
            if (hashCode != -155481098) {
                if (hashCode == 158711817 && eventName.equals(decrypt_string.decrypt(new int[]{19965, 141, 146, 141,
                        136, 141, 187, 156, 148, 145, 152, 153}))) {
                    index = 2;
                } else {
                    index = -1;
                }
            } else if (eventName.equals(decrypt_string.decrypt(new int[]{10684, 204, 211, 204, 201, 204, 239, 201, 223,
                    223, 217, 217, 216}))) {
                index = 1;
            } else {
                index = -1;
            }
        } else if (eventName.equals(decrypt_string.decrypt(new int[]{54197, 197, 218, 197, 192, 197, 246, 217, 218, 198,
                208}))) {
            index = 0;
        } else {
            index = -1;
        }
        switch (index) {
            case 0:
                onNoOption(event);
                break;
            case 1:
                // Index 1 goes to option two when swapped and to option one otherwise; index 2
                // does the reverse. Both mappings flip with the same flag that parseAdData uses to
                // exchange the values.
                if (swapped) {
                    onOptionTwo(event);
                } else {
                    onOptionOne(event);
                }
                break;
            case 2:
                if (!swapped) {
                    onOptionTwo(event);
                } else {
                    onOptionOne(event);
                }
                break;
            default:
                super.onEvent(eventName, event);
                break;
        }
    }

    @Override
    protected boolean processAction(String command, Evaluable args) {
        // Command names are matched by their precomputed hash codes first.
        int index;
        // Five command names are handled here and return true; unknown names, and matching hashes
        // with different text, are passed to the parent.
        switch (command.hashCode()) {
            case -1169023802:
                if (command.equals(decrypt_string.decrypt(new int[]{16535, 246, 243, 218, 248, 243, 242, 251}))) {
                    index = 0;
                    break;
                }
                index = -1;
                break;
            case -338830486:
                if (command.equals(decrypt_string.decrypt(new int[]{19736, 107, 112, 119, 111, 76, 113, 117, 125}))) {
                    index = 1;
                    break;
                }
                index = -1;
                break;
            case 1572:
                if (command.equals(decrypt_string.decrypt(new int[]{62962, 195, 199}))) {
                    index = 3;
                    break;
                }
                index = -1;
                break;
            case 3076010:
                if (command.equals(decrypt_string.decrypt(new int[]{1612, 40, 45, 56, 45}))) {
                    index = 4;
                    break;
                }
                index = -1;
                break;
            case 1611883964:
                if (command.equals(decrypt_string.decrypt(new int[]{249, 143, 144, 157, 156, 150, 169, 149, 152, 128,
                        173, 144, 148, 156}))) {
                    index = 2;
                    break;
                }
                index = -1;
                break;
            default:
                index = -1;
                break;
        }
        switch (index) {
            case 0:
                // The raw value is cast to AdInfo; every report and prepareData read it from this
                // field.
                playInfo = (AdInfo) args.evaluateRaw();
                break;
            case 1:
                // Stores the threshold in seconds, which checkThreshold compares against.
                thresholdSeconds = args.toInt();
                break;
            case 2:
                // The argument is the play position in milliseconds.
                checkThreshold(args.toInt());
                break;
            case 3:
                // 0 pauses and 2 plays, though playVideo may do nothing before the threshold; any
                // other value is set directly as the visibility state.
                int v = args.toInt();
                if (v == 0) {
                    pauseVideo();
                } else if (v == 2) {
                    playVideo();
                } else {
                    setVisibilityState(v);
                }

                break;
            case 4:
                try {
                    // When parsing throws, the previous adData is kept; a null result replaces it
                    // with null.
                    adData = parseAdData(args.evaluateRaw());
                } catch (Exception ignore) {
                }
                break;
            default:
                return super.processAction(command, args);
        }
        return true;
    }

    @Override
    protected ContainerView createView(AnimationContext animationContext) {
        // The view starts as GONE.
        SwapView view = new SwapView(animationContext.getContext());
        view.setVisibility(View.GONE);
        return view;
    }

    @Override
    protected void prepareData() {
        // Runs before the parent's preparation so that the evaluated value is already in adData.
        // Which of the two display keys is read depends on swapped.
        if (adData != null) {
            String valueKey;
            if (swapped) {
                valueKey = decrypt_string.decrypt(new int[]{24720, 245, 226, 226, 255, 226, 223, 224, 228, 249, 255, 254, 227});
            } else {
                valueKey = decrypt_string.decrypt(new int[]{63773, 126, 114, 111, 111, 120, 126, 105, 82, 109, 105, 116, 114, 115});
            }

            Object object = adData.opt(valueKey);
            if (object != null) {
                // The stored value is parsed as an expression and evaluated against the ad info's
                // raw JSON; a null result leaves the stored value unchanged.
                Object evaluated = ExpressionParser.fromValue(object).evaluate(playInfo.getRawJson());
                if (evaluated != null) {
                    try {
                        adData.put(valueKey, evaluated);
                    } catch (JSONException ignore) {
                    }
                }
            }

            JsonWrapper jw = new JsonWrapper();
            // adData is wrapped under a single key and applied to this component.
            updateWithJson(jw.put(decrypt_string.decrypt(new int[]{31899, 255, 247, 210, 245, 253, 244}), adData).getJson());
        }
        super.prepareData();
    }

    /**
     * Registers its listener with ForegroundMonitor only while attached to a window, so a detached
     * view gets no foreground callbacks.
     */
    static class SwapView extends ContainerView {
        private final ForegroundMonitor.VisibilityListener screenListener;

        public SwapView(Context context) {
            super(context);
            screenListener = new ForegroundMonitor.VisibilityListener() {
                @Override
                public boolean onForeground() {
                    return false;
                }

                // Moving to the background sends flag 2 with no extra key for the owning
                // component; both callbacks return false.
                @Override
                public boolean onBackground() {
                    sendReport(component, false, null, false);
                    return false;
                }
            };
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            ForegroundMonitor.getInstance().addListener(screenListener);
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            ForegroundMonitor.getInstance().removeListener(screenListener);
        }
    }

    /**
     * Each call builds a fresh SwapComponent, and with it a fresh swap choice.
     */
    public static class SwapComponentFactory implements BaseComponent.Factory {
        @Override
        public BaseComponent create(AnimationContext c) {
            return new SwapComponent(c);
        }
    }
}
