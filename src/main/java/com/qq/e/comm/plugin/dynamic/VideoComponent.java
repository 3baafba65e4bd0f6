/*
 * Plays a video inside a dynamic layout and passes its playback progress to the ad session's
 * callbacks. Layout commands arrive through processAction: one of them binds the ad info and looks
 * up the session's FSCallback, and the others set player options on the VideoView. The playback
 * listener set in createView turns ready, first, last and loop events into a single start report,
 * progress posts and a completion trigger. VideoView measures itself through the owner's content
 * node, forwards visibility changes to its owner, keeps overlay controls sized to its box, and can
 * pass state changes and each played second to an outside Listener.
 */
package com.qq.e.comm.plugin.dynamic;

import android.content.Context;
import android.util.Pair;
import android.view.View;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.registry.ComponentRegistry;
import com.qq.e.comm.plugin.fs.FSCallback;
import com.qq.e.comm.plugin.media.MediaPlayerView;
import com.qq.e.comm.plugin.loading.PlayEvent;
import com.qq.e.comm.plugin.loading.video.VideoCallback;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.flow.AdLoadInfo;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.e.dl.AnimationContext;
import com.qq.e.dl.factory.BaseComponent;
import com.qq.e.dl.factory.ViewComponent;
import com.qq.e.dl.factory.ViewOwner;
import com.qq.e.dl.component.node.NodeContent;
import com.qq.e.dl.expr.AnimationUtils;
import com.qq.e.dl.expr.Evaluable;

public class VideoComponent extends ViewComponent<VideoComponent.VideoView> {

    private static final String TAG = "e0";
    /** Whether the component hands its player a progress tracker itself; it does not, so the ad's view does. */
    public static final boolean AUTO_PROGRESS_TRACKING = false;

    /**
     * Set by the ad-info command; buildPlayConfig wraps it for the start report.
     */
    private AdInfo adItem;
    /**
     * Looked up by the ad's session id when the ad info arrives; null until then, and while it is
     * null every report is skipped.
     */
    private FSCallback callback;
    /**
     * Guards the start report so it is posted at most once per component, however many ready,
     * first, last or loop events arrive.
     */
    private boolean reported = false;

    private VideoComponent(AnimationContext animationContext) {
        super(animationContext);
    }

    /**
     * Builds the load info for the start report from the ad item and the component's level, with
     * fixed scene, source, area and position values and isAuto set to true.
     */
    private AdLoadInfo buildPlayConfig() {
        AdLoadInfo cacheInfo = new AdLoadInfo(adItem);
        cacheInfo.scene = 4;
        cacheInfo.source = 5;
        cacheInfo.level = level;
        cacheInfo.area = -1;
        cacheInfo.position = -1;
        cacheInfo.isAuto = true;
        return cacheInfo;
    }

    /**
     * Triggers the session's completion event; nothing happens before a callback is bound.
     */
    private void onPlayFinished() {
        if (callback != null) {
            callback.videoCompleted().trigger();
        }
    }

    /**
     * While no callback is bound, this returns without setting reported, so an event that comes
     * before the ad info still lets a later event send the report.
     */
    private void startPlayback() {
        if (reported || callback == null) {
            return;
        }
        reported = true;
        AdLoadInfo info = buildPlayConfig();
        callback.videoStarted().post(info);
    }

    /**
     * Posts the progress value unchanged, exactly as the player listener gives it.
     */
    private void updateProgress(final float progress) {
        if (callback != null) {
            callback.videoProgress().post(progress);
        }
    }

    @Override
    protected boolean processAction(String command, Evaluable args) {
        // Command names are matched by their precomputed hash codes first.
        int index;
        // Eleven names are handled here, mapped to indexes 0 to 10, and return true; unknown
        // names, and matching hashes with different text, are passed to the parent.
        switch (command.hashCode()) {
            case -1856306106:
                if (command.equals(decrypt_string.decrypt(new int[]{6911, 143, 158, 152, 154, 188, 158, 141, 155, 183,
                        154, 150, 152, 151, 139}))) {
                    index = 9;
                    break;
                }
                index = -1;
                break;
            case -1476942025:
                if (command.equals(decrypt_string.decrypt(new int[]{46051, 129, 130, 128, 136, 161, 132, 160, 140, 143,
                        140, 145}))) {
                    index = 5;
                    break;
                }
                index = -1;
                break;
            case -1169023802:
                if (command.equals(decrypt_string.decrypt(new int[]{56180, 21, 16, 57, 27, 16, 17, 24}))) {
                    index = 0;
                    break;
                }
                index = -1;
                break;
            case -299431109:
                if (command.equals(decrypt_string.decrypt(new int[]{6340, 180, 165, 163, 161, 135, 165, 182, 160, 151,
                        172, 171, 179, 141, 170, 160, 161, 188, 141, 170, 176, 161, 182, 178, 165, 168}))) {
                    index = 10;
                    break;
                }
                index = -1;
                break;
            case 1573:
                if (command.equals(decrypt_string.decrypt(new int[]{35549, 236, 235}))) {
                    index = 4;
                    break;
                }
                index = -1;
                break;
            case 1754:
                if (command.equals(decrypt_string.decrypt(new int[]{2461, 170, 172}))) {
                    index = 2;
                    break;
                }
                index = -1;
                break;
            case 1755:
                if (command.equals(decrypt_string.decrypt(new int[]{29641, 254, 251}))) {
                    index = 1;
                    break;
                }
                index = -1;
                break;
            case 1756:
                if (command.equals(decrypt_string.decrypt(new int[]{33898, 93, 89}))) {
                    index = 3;
                    break;
                }
                index = -1;
                break;
            case 32530252:
                if (command.equals(decrypt_string.decrypt(new int[]{51008, 50, 47, 55, 19, 48, 33, 35, 37}))) {
                    index = 7;
                    break;
                }
                index = -1;
                break;
            case 531160335:
                if (command.equals(decrypt_string.decrypt(new int[]{10448, 178, 177, 179, 187, 132, 181, 168, 164, 147,
                        191, 188, 191, 162}))) {
                    index = 6;
                    break;
                }
                index = -1;
                break;
            case 1834668881:
                if (command.equals(decrypt_string.decrypt(new int[]{56711, 235, 238, 233, 226, 201, 242, 234, 215, 230,
                        224, 226, 196, 230, 245, 227}))) {
                    index = 8;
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
                // A null item clears adItem but keeps any callback that was bound earlier.
                AdInfo item = (AdInfo) args.evaluateRaw();
                adItem = item;
                if (adItem != null) {
                    // The callback is looked up by the item's session id, so components of the
                    // same session share it.
                    callback = ComponentRegistry.getInstance(adItem.getSessionId(), FSCallback.class);
                }
                break;
            case 1:
                view.setVolume((float) args.toFloat());
                break;
            case 2:
                view.setVideoUrl(args.toString());
                break;
            case 3:
                view.setLooping(AnimationUtils.toBoolean(args));
                break;
            case 4:
                view.setMuted(AnimationUtils.toBoolean(args));
                break;
            case 5:
                view.setAutoPlay(AnimationUtils.toBoolean(args));
                break;
            case 6:
                view.setShowCover(AnimationUtils.toBoolean(args));
                break;
            case 7:
                // The fit mode is passed as the raw evaluated value, whatever its type.
                view.setFitMode(args.evaluateRaw());
                break;
            case 8:
                view.setStartPosition(args.toInt());
                break;
            case 9:
                view.setPlaybackSpeed(args.toFloat());
                break;
            case 10:
                view.setEndPosition(args.toInt());
                break;
            default:
                return super.processAction(command, args);
        }
        return true;
    }

    @Override
    protected VideoView createView(final AnimationContext animationContext) {
        VideoView video = new VideoView(animationContext.getContext());
        // Ready, first and loop each call startPlayback, so whichever comes first sends the single
        // start report. Last also calls it, which covers a video that ends before any of the
        // others, and then triggers completion.
        video.setPlaybackListener(new MediaPlayerView.PlaybackListener() {
            @Override
            public void onReady() {
                Logger2.log(TAG, decrypt_string.decrypt(new int[]{18090, 196, 207, 210, 222, 250, 203, 205, 207}));
                startPlayback();
            }

            @Override
            public void first() {
                Logger2.log(TAG, decrypt_string.decrypt(new int[]{48667, 125, 114, 105, 104, 111, 59, 121115, 126038,
                        75374, 127133}));
                startPlayback();
            }

            @Override
            public void last() {
                Logger2.log(TAG, decrypt_string.decrypt(new int[]{565, 89, 84, 70, 65, 21, 91445, 87611, 85045, 105024,
                        85171}));
                startPlayback();
                onPlayFinished();
            }

            @Override
            public void onProgress(float progress) {
                updateProgress(progress);
            }

            @Override
            public void onVideoLoop() {
                Logger2.log(TAG, decrypt_string.decrypt(new int[]{19156, 164, 166, 177, 132, 181, 179, 177}));
                startPlayback();
            }
        });

        return video;
    }

    /**
     * Each call builds a new VideoComponent, since the constructor is private.
     */
    static class VideoComponentFactory implements BaseComponent.Factory {
        @Override
        public BaseComponent create(AnimationContext c) {
            return new VideoComponent(c);
        }
    }

    /**
     * Hears the video of a template: each second it has played, and each change of its state with
     * the video's duration in ms.
     */
    public interface Listener {
        void onTick(int second);

        void onPlayStateChange(PlayEvent event, int duration);
    }

    /**
     * Owned by one VideoComponent, set through setOwner; onMeasure reads the owner without a null
     * check, so the owner must be set before the first measure.
     */
    public static class VideoView extends MediaPlayerView implements ViewOwner<VideoComponent> {
        private VideoComponent owner;
        private Listener listener;
        /**
         * Records whether controls have been shown, so hide is only called after a show and layout
         * only resizes controls that are shown.
         */
        private boolean controlsShown;
        /**
         * Reports whole seconds played (2500 ms is reported as 2) and reposts itself every 1000 ms
         * while the player is playing; it stops rescheduling once playback stops or no listener is
         * set.
         */
        private final Runnable ticker = new Runnable() {
            @Override
            public void run() {
                if (listener != null && getPlayer().isPlaying()) {
                    listener.onTick(getPlayer().getCurrentPosition() / 1000);
                    postDelayed(this, 1000);
                }
            }
        };

        public VideoView(Context context) {
            super(context);
        }

        /** The ticks run while the video plays, once a second. */
        public void setListener(Listener listener) {
            this.listener = listener;
            // Setting a listener also sets the view's video callback, which maps each player event
            // to a PlayEvent and restarts the ticker on start and resume.
            setVideoCallback(new VideoCallback() {
                @Override
                public void onVideoReady() {
                    notifyState(PlayEvent.PREPARED);
                }

                @Override
                public void onVideoStart() {
                    notifyState(PlayEvent.PLAYING);
                    // Removing the ticker before posting it keeps a single ticker chain running,
                    // even after repeated start or resume events.
                    removeCallbacks(ticker);
                    post(ticker);
                }

                @Override
                public void onVideoPause() {
                    notifyState(PlayEvent.PAUSED);
                }

                @Override
                public void onVideoResume() {
                    notifyState(PlayEvent.PLAYING);
                    removeCallbacks(ticker);
                    post(ticker);
                }

                @Override
                public void onVideoStop() {
                    notifyState(PlayEvent.STOPPED);
                }

                @Override
                public void onVideoComplete() {
                    notifyState(PlayEvent.COMPLETED);
                }

                @Override
                public void onVideoError(int code, Exception error) {
                    notifyState(PlayEvent.ERROR);
                }

                @Override
                public void onBufferingStart() {
                    // The start of buffering is reported as PlayEvent.VIDEO, and its end as
                    // PLAYING.
                    notifyState(PlayEvent.VIDEO);
                }

                @Override
                public void onBufferingEnd() {
                    notifyState(PlayEvent.PLAYING);
                }

                @Override
                public void onRelease() {
                    notifyState(PlayEvent.IDLE);
                }
            });
        }

        /** Whether the play and pause controls lie over the video; they are made on the first show. */
        public void setShowCover(boolean show) {
            if (show) {
                getVideoState().show();
            } else if (controlsShown) {
                getVideoState().hide();
            }
            controlsShown = show;
        }

        /** Shown controls cover the video's area, which is the view's whole box once it is laid out. */
        private void syncLayout() {
            if (controlsShown) {
                getVideoState().setVideoSize(getWidth(), getHeight());
            }
        }

        /**
         * The duration is read from the player at each event, so each state change carries
         * whatever the player reports at that moment.
         */
        private void notifyState(PlayEvent event) {
            if (listener != null) {
                listener.onPlayStateChange(event, getPlayer().getDuration());
            }
        }

        @Override
        public void setOwner(VideoComponent owner) {
            this.owner = owner;
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            // Resizing after the parent's layout gives the controls the view's final width and
            // height.
            syncLayout();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Measures with the specs the content node returns. When the node also returns
            // alternate specs, the view is measured again with those, and that second result
            // stands.
            NodeContent<VideoView> measurer = owner.getContent();
            Pair<Integer, Integer> sizeSpecs = measurer.measureSize(widthMeasureSpec, heightMeasureSpec);
            super.onMeasure(sizeSpecs.first, sizeSpecs.second);
            sizeSpecs = measurer.measureAlternate(widthMeasureSpec, heightMeasureSpec);
            if (sizeSpecs != null) {
                super.onMeasure(sizeSpecs.first, sizeSpecs.second);
            }
        }

        @Override
        protected void onVisibilityChanged(View view, int visibility) {
            // Visibility changes are passed on only once an owner has been set.
            if (owner != null) {
                owner.dispatchVisibility(view, visibility);
            }
        }
    }
}
