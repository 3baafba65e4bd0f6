/*
 * Plays one video element on a TextureView, with layout, playback flags and tracking data read
 * from XML attributes by parseAttributes. Width, height, x, y and alpha are Expression objects:
 * onMeasure sizes the view from width and height, and x/y changes reach the parent as translations
 * through onValueChanged. A MediaPlayer is built only once a Surface exists and is prepared
 * asynchronously. Playback starts from onPrepared, attach, showVideo or setAutoPlay only when
 * autoPlay, inView and an alpha of exactly 1 all hold. Play and pause state is written into
 * sdkContext.variables under the element name, and when tracking is on, start, progress, pause and
 * completion go to sdkContext.resourceTracker.
 */
package com.zk.adengine.lk_view;

import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.common.decrypt_string;
import com.zk.adengine.lk_expression.Expression;
import com.zk.adengine.lk_expression.ExpressionNode;
import com.zk.adengine.lk_sdk.LockScreenController;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * The class is its own listener three times: surface callbacks create and tear down the player,
 * onPrepared starts playback, and onValueChanged receives x/y Expression updates because
 * parsePosition passes this as their listener.
 */
public class VideoTextureView extends TextureView implements
        TextureView.SurfaceTextureListener,
        MediaPlayer.OnPreparedListener,
        Expression.ExpressionListener {

    /**
     * Supplies the Context, variable store, resource tracker, sound listener, polling interval, ad
     * path and destroyed flag used throughout the class.
     */
    public LockScreenController sdkContext;
    /**
     * Key-to-string map sent with every tracker call; it stays null until parseExtras first runs,
     * so tracker calls before then pass null.
     */
    private Map extras;
    public Expression width;
    public Expression height;
    public Expression xPosition;
    public Expression yPosition;
    public Expression alpha;

    public String videoPath;
    /**
     * Set by parseScaleMode, which stores a default when the attribute is absent, so
     * onVideoSizeChanged can call equals on it without a null check.
     */
    public String scaleMode;
    /**
     * Defaults to true when the attribute is absent; the completion callback clears it, which also
     * ends the progress polling loop.
     */
    public boolean autoPlay;
    public boolean looping;
    /**
     * Chooses between a local file path under sdkContext.adPath and a Uri data source.
     */
    public boolean remote;

    public String name;

    /**
     * Created in onSurfaceTextureAvailable and released on texture destroy or release();
     * preparePlayer creates nothing while it is null.
     */
    public Surface surface;
    public MediaPlayer mediaPlayer;
    private RenderStartListener renderStartListener;

    /**
     * True only between onPrepared and the next rebuild or release; startPlayback and
     * pausePlayback do nothing while it is false.
     */
    public boolean prepared;
    /**
     * Set by attach and detach; it gates autoplay and lets the delayed release in
     * releasePlayerDelayed go ahead.
     */
    public boolean inView;
    /**
     * Playback gain; a value of 0 also makes requestAudioFocus refuse.
     */
    public float volume = 0;
    /**
     * While set, the player gets gain 0 whatever volume holds, and setSound stores 0.
     */
    private boolean muted = false;
    /**
     * Player duration in ms, captured in onPrepared and passed to every tracker call; it is 0
     * before the first prepare.
     */
    private int duration;

    private String elementId;
    /**
     * True only when elementId is non-empty and the tracking key matches the string checked in
     * checkTrackingKey.
     */
    private boolean tracking = false;
    private int trackIndex = -1;
    /**
     * Set by stopTracking and cleared by startTracking, so reportPosition sends no pause event
     * after completion.
     */
    private boolean stopped = false;


    public int playCount;

    /**
     * Fraction of the duration reached, saved on pause and on texture destroy; 15000 ms of a 60000
     * ms clip gives 0.25.
     */
    public float progress;

    private boolean manageAudioFocus = false;

    public AudioManager audioManager;
    public boolean hasAudioFocus;
    /**
     * Captured once in the constructor; if music was already playing then, onPrepared starts
     * silent and requestAudioFocus refuses.
     */
    private boolean otherMusicActive;

    /**
     * Polls playback progress on the main looper with message 0. It reschedules itself every
     * sdkContext.timeoutMs ms only while a player exists and autoPlay is true, so clearing
     * autoPlay or the player ends the loop.
     */
    private Handler progressHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0x0:
                    try {
                        reportProgress();
                        // The next poll is scheduled only after the report, so an exception skips
                        // the reschedule and ends the loop.
                        if (mediaPlayer != null && autoPlay)
                            sendEmptyMessageDelayed(0x0, sdkContext.timeoutMs);
                    } catch (Throwable e) {
                    }
                    break;
            }
        }
    };

    /**
     * Called from the player's info callback when the first video frame starts rendering.
     */
    public interface RenderStartListener {
        void onRenderStart();
    }

    /**
     * Both gain kinds restore full gain through setSound(1), and every loss or other
     * transient-gain kind silences through setSound(0); setSound still stores 0 while muted.
     */
    private AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {

                case AudioManager.AUDIOFOCUS_GAIN:
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                    setSound(1);
                    break;

                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE:
                case AudioManager.AUDIOFOCUS_LOSS:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    setSound(0);
                    break;
            }
        }
    };

    /**
     * Registers itself as surface listener, so the Surface and the first player arrive later in
     * onSurfaceTextureAvailable; it also fetches the audio service named by a decrypt_string value
     * and records whether music was already active.
     */
    public VideoTextureView(LockScreenController sdkContext, RenderStartListener renderStartListener) {
        super(sdkContext.context);
        this.sdkContext = sdkContext;
        this.setSurfaceTextureListener(this);
        audioManager = (AudioManager) sdkContext.context.getSystemService(decrypt_string.decrypt(new int[]{45763, 162, 182, 167, 170, 172}));
        if (audioManager != null)
            otherMusicActive = audioManager.isMusicActive();
        this.renderStartListener = renderStartListener;
    }

    private void parseAudioFocus(XmlPullParser parser) {
        // An absent attribute leaves manageAudioFocus at false.
        String manageFocus = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{43576, 89, 77, 92, 81, 87, 126, 87, 91, 77, 75}));
        if (manageFocus != null) {
            this.manageAudioFocus = Boolean.parseBoolean(manageFocus);
        }
    }

    /**
     * Returns true only when focus was held and the manager answers 1, AUDIOFOCUS_REQUEST_GRANTED;
     * the flag is cleared before the call, so a second call returns false.
     */
    private boolean abandonAudioFocus() {
        if (!this.hasAudioFocus || this.focusListener == null) {
            return false;
        } else {
            this.hasAudioFocus = false;
            return 1 == this.audioManager.abandonAudioFocus(this.focusListener);
        }
    }

    /**
     * Loads a class and a static two-int method whose names come from decrypt_string, calls it
     * with (feature, 0) and returns its Boolean; any failure along the way, including a missing
     * class or method, yields false.
     */
    public static boolean hasPlatformFeature(int feature) {
        boolean result = false;
        try {
            Class clazz;
            String classname = decrypt_string.decrypt(new int[]{43200, 161, 174, 164, 178, 175, 169, 164, 238, 173, 165, 164, 169, 161, 238, 129, 181, 164, 169, 175, 147, 185, 179, 180, 165, 173});
            clazz = Class.forName(classname);
            if (clazz != null) {
                String methodName = decrypt_string.decrypt(new int[]{42370, 235, 241, 209, 246, 240, 231, 227, 239, 195, 225, 246, 235, 244, 231});
                Method method = clazz.getDeclaredMethod(methodName, new Class[] { int.class, int.class });
                if (method != null) {
                    result = (Boolean) method.invoke(null, new Object[] { feature, 0 });
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Any earlier player is released first, so at most one exists; without a surface nothing is
     * built and mediaPlayer stays null until onSurfaceTextureAvailable calls setVideoPath again.
     */
    private void preparePlayer(String videoPath) {
        if (mediaPlayer != null){
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (surface != null)
            try {
                mediaPlayer = new MediaPlayer();

                mediaPlayer.setSurface(surface);

                mediaPlayer.setOnPreparedListener(this);

                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        try {
                            // Clearing autoPlay ends progress polling and stops attach or
                            // showVideo from restarting playback; the state variable is written
                            // under the element name.
                            autoPlay = false;
                            if (name != null) {
                                sdkContext.variables.setValue(name + decrypt_string.decrypt(new int[]{19251, 29, 67, 95, 82, 74}), decrypt_string.decrypt(new int[]{11662, 190}));
                            }

                            // Only non-looping playback reports completion to the tracker.
                            if (!looping) {
                                stopTracking();
                            }
                        } catch (Throwable e) {
                        }
                    }
                });

                mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            if (renderStartListener != null)
                                renderStartListener.onRenderStart();
                        }
                        return false;
                    }
                });

                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        // Resets the player to idle; returning true tells MediaPlayer the error
                        // was handled, so the completion listener is not invoked.
                        mp.reset();
                        return true;
                    }

                });

                mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {

                    @Override
                    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                        // Returns without resizing for one scale mode or when either video
                        // dimension is 0, which would otherwise divide by zero below.
                        if (scaleMode.equals(decrypt_string.decrypt(new int[]{31750, 96, 111, 106, 106})) || width == 0 || height == 0)
                            return;

                        float adjError;

                        // Keeps the width, derives the height from the video aspect and moves y by
                        // half the change to keep the box centred; with width 1080, a 1920x1080
                        // video and height 1920, newHeight is 1080*1080/1920 = 607.5, adjError =
                        // (607.5-1920)/2 = -656.25, so y grows by 656.25.
                        if (scaleMode.equals(decrypt_string.decrypt(new int[]{14746, 252, 243, 238, 197, 237, 243, 254, 238, 242}))) {
                            float newWidth = VideoTextureView.this.width.getValue();
                            float newHeight = newWidth * height / width;
                            adjError = (newHeight - VideoTextureView.this.height.getValue()) / 2;
                            VideoTextureView.this.height.setValue(newHeight);
                            VideoTextureView.this.yPosition.setValue(getYValue() - adjError);
                        } else if (scaleMode.equals(decrypt_string.decrypt(new int[]{59091, 181, 186, 167, 140, 187, 182, 186, 180, 187, 167}))) {
                            float newHeight = VideoTextureView.this.height.getValue();
                            float newWidth = newHeight * width / height;
                            adjError = (newWidth - VideoTextureView.this.width.getValue()) / 2;
                            VideoTextureView.this.width.setValue(newWidth);
                            VideoTextureView.this.xPosition.setValue(getXValue() - adjError);
                        }
                        // Needed so onMeasure reads the updated width and height Expressions.
                        VideoTextureView.this.requestLayout();
                    }
                });

                // Returns the fresh player to the idle state that setDataSource requires.
                mediaPlayer.reset();

                // Both branches apply looping and the muted-or-volume gain before prepare; only
                // the data source type differs.
                if (!remote) {
                    mediaPlayer.setDataSource(videoPath);
                    mediaPlayer.setLooping(looping);
                    if (!muted)
                        mediaPlayer.setVolume(volume, volume);
                    else
                        mediaPlayer.setVolume(0, 0);
                } else {
                    String url = this.videoPath;
                    mediaPlayer.setDataSource(getContext(), Uri.parse(url));
                    mediaPlayer.setLooping(looping);
                    if (!muted)
                        mediaPlayer.setVolume(volume, volume);
                    else
                        mediaPlayer.setVolume(0, 0);
                }
                // Cleared before the async prepare so start and pause stay no-ops until onPrepared
                // sets it again.
                prepared = false;
                mediaPlayer.prepareAsync();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
    }

    private void parseGroupName(XmlPullParser parser) {
        // When the attribute is present the parent is cast to MediaView, so the view must already
        // sit in a MediaView.
        String groupName = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{41321, 13, 12, 15, 8, 28, 5, 29, 43, 0, 29, 4, 8, 25}));
        if (groupName != null) {
            ((MediaView) getParent()).setGroupName(groupName);
        }
    }

    /**
     * The first attribute is parsed as a boolean; if the second attribute is present at all,
     * looping becomes false whatever its value, overriding the first.
     */
    private void parseLooping(XmlPullParser parser) {
        String looping = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{432, 220, 223, 223, 192, 217, 222, 215}));
        if (looping != null) {
            this.looping = Boolean.parseBoolean(looping);
        }

        String loop = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{38458, 89, 85, 79, 84, 78}));
        if (loop != null) {
            this.looping = false;
        }
    }

    /**
     * The map is always cleared first, so null or empty input leaves it empty; malformed JSON
     * throws in the JSONObject constructor and is swallowed, also leaving it empty; each non-empty
     * key is stored with its optString value.
     */
    private void parseExtras(String extrasJson) {
        try {
            if (extras == null) {
                extras = new HashMap<>();
            }
            extras.clear();
            if (!TextUtils.isEmpty(extrasJson)) {
                JSONObject jsonObject = new JSONObject(extrasJson);
                Iterator keys = jsonObject.keys();
                String key;
                while (keys.hasNext()) {
                    key = keys.next().toString();
                    if (!TextUtils.isEmpty(key)) {
                        extras.put(key, jsonObject.optString(key));
                    }
                }
            }
        } catch (Throwable e) {
        }
    }

    private void parseName(XmlPullParser parser) {
        // May be null; null skips most variable writes, but parseVolume and setSound concatenate
        // it anyway, producing keys that begin with "null".
        this.name = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{23701, 251, 244, 248, 240}));
    }

    /**
     * Acts only on a prepared player; the pause position is reported before pausing, and
     * reportPosition also cancels polling.
     */
    private void pausePlayback() {
        try {
            if (mediaPlayer != null && prepared) {
                reportPosition();
                if (manageAudioFocus)
                    abandonAudioFocus();
                mediaPlayer.pause();
                if (name != null) {
                    sdkContext.variables.setValue(name + decrypt_string.decrypt(new int[]{37398, 56, 102, 122, 119, 111}), decrypt_string.decrypt(new int[]{16231, 87}));
                }
                // Read after pause so the saved fraction matches the paused position.
                progress = (float) mediaPlayer.getCurrentPosition() / (float) mediaPlayer.getDuration();
                if (sdkContext.soundListener != null)
                    sdkContext.soundListener.onPause(name);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void checkTrackingKey(String trackingKey) {
        // elementId must be assigned before this call, because an empty id disables tracking
        // whatever the key.
        tracking = !TextUtils.isEmpty(elementId) && decrypt_string.decrypt(new int[]{42570, 123}).equals(trackingKey);
    }

    private void parseAutoPlay(XmlPullParser parser) {
        String autoPlay = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{16120, 136, 148, 153, 129}));
        // An absent attribute means true, so autoplay is on unless disabled explicitly.
        this.autoPlay = autoPlay != null ? Boolean.parseBoolean(autoPlay) : true;
    }

    /**
     * Clears prepared at once so start and pause stop acting, then releases 10 ms later on the
     * view's handler unless the view was attached again meanwhile; with no handler, because the
     * view is not attached to a window, nothing is released.
     */
    private void releasePlayerDelayed() {
        try {
            if (mediaPlayer != null) {
                prepared = false;
                ((MediaView) getParent()).invalidate();
                Handler handler = getHandler();
                if (handler != null)
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mediaPlayer != null && !inView) {
                                mediaPlayer.release();
                                mediaPlayer = null;
                            }
                        }
                    }, 10);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void parseTrackingAttrs(XmlPullParser parser) {
        elementId = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{16987, 40, 56, 62, 53, 62}));
        // elementId is read before the key check for the reason given in checkTrackingKey.
        checkTrackingKey(parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{4419, 49, 38, 51, 44, 49, 55})));
        try {
            String trackIndex = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{11763, 128, 144, 150, 157, 150, 135, 138, 131, 150}));
            if (trackIndex != null) {
                this.trackIndex = Integer.parseInt(trackIndex);
            }
        } catch (Throwable e) {
            // A non-numeric index returns here, so the extras attribute is never evaluated.
            return;
        }
        try {
            String extras = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{2292, 145, 140, 128, 145, 154, 144}));
            if (extras != null) {
                // The attribute is evaluated as an expression, and its result string is parsed as
                // JSON into extras whenever the node delivers a result.
                new ExpressionNode(sdkContext, extras, new ExpressionNode.ResultListener() {
                    @Override
                    public void onResult(String result) {
                        parseExtras(result);
                    }
                });
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Reports completion with duration as both position and duration, and sets stopped so a later
     * pause report is suppressed.
     */
    private void stopTracking() {
        progressHandler.removeCallbacksAndMessages(null);
        stopped = true;
        if (tracking) {
            sdkContext.resourceTracker.onVideoCompleted(elementId, trackIndex, duration, duration, extras);
        }
    }

    private void parseScaleMode(XmlPullParser parser) {
        scaleMode = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{54918, 245, 229, 231, 234, 227, 210, 255, 246, 227}));
        if (scaleMode == null) {
            // Default used when no attribute is given, keeping scaleMode non-null.
            scaleMode = decrypt_string.decrypt(new int[]{36946, 52, 59, 62, 62});
        }
    }

    /**
     * Polling is cancelled before the stopped check, so it stops even when no pause event is sent.
     */
    private void reportPosition() {
        try {
            progressHandler.removeCallbacksAndMessages(null);
            if (stopped) {
                return;
            }
            if (tracking && mediaPlayer != null) {
                int position = mediaPlayer.getCurrentPosition();
                sdkContext.resourceTracker.onVideoPaused(elementId, trackIndex, position, duration, extras);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * A value that fails to parse becomes 0; the result is stored in the variable store as text by
     * concatenation with a decrypt_string value.
     */
    private void parseVolume(XmlPullParser parser) {
        String vol = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{47341, 158, 130, 152, 131, 137}));
        if (vol != null) {
            try {
                volume = Float.parseFloat(vol);
            } catch (Exception e) {
                volume = 0;
            }
        }
        sdkContext.variables.setValue(name + decrypt_string.decrypt(new int[]{22744, 246, 171, 183, 173, 182, 188}), decrypt_string.decrypt(new int[]{47613}) + volume);
    }

    /**
     * Sends the current position with the cached duration; it is called on each polling tick.
     */
    private void reportProgress() {
        if (tracking && mediaPlayer != null) {
            int position = mediaPlayer.getCurrentPosition();
            sdkContext.resourceTracker.onVideoProgress(elementId, trackIndex, position, duration, extras);
        }
    }

    private void parseVideoSource(XmlPullParser parser) {
        // remote is parsed before the path is built because it decides whether adPath is prefixed;
        // an absent source falls back to a decrypt_string default.
        String remoteValue = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{23512, 180, 177, 174, 177, 182, 191}));
        if (remoteValue != null) {
            remote = Boolean.parseBoolean(remoteValue);
        }
        String source = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{55683, 240, 241, 224}));
        if (source == null) {
            source = decrypt_string.decrypt(new int[]{46392});
        }
        videoPath = !remote ? sdkContext.adPath + source : source;
    }

    /**
     * Does nothing unless tracking; the pending message is removed first so repeated starts never
     * run two polling loops.
     */
    private void startTracking() {
        try {
            if (tracking) {
                stopped = false;
                sdkContext.resourceTracker.onVideoStarted(elementId, trackIndex, duration, extras);
                progressHandler.removeMessages(0x0);
                progressHandler.sendEmptyMessageDelayed(0x0, sdkContext.timeoutMs);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Other code compares the alpha value only with exactly 1 and 0, so those values alone decide
     * showing and autoplay.
     */
    private void parseAlpha(XmlPullParser parser) {
        String alphaStr = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{20743, 113, 110, 116, 110, 101, 110, 107, 110, 115, 126}));
        alpha = new Expression(sdkContext, decrypt_string.decrypt(new int[]{25799, 177, 174, 180, 174, 165, 174, 171, 174, 179, 190}), alphaStr, 1, null, false);
    }

    /**
     * Refuses when volume is 0, when music was active at construction, or when
     * hasPlatformFeature(4) is true; otherwise it asks for transient focus on the music stream,
     * and startPlayback ignores the result.
     */
    private boolean requestAudioFocus() {
        if (volume == 0 || otherMusicActive || hasPlatformFeature(4))
            return false;
        if (focusListener != null) {
            hasAudioFocus = true;
            int result = audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED)
                return true;
        }
        return false;
    }

    private void parseSize(XmlPullParser parser) {
        // Each dimension tries a short attribute name, then a longer one.
        String widthStr = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{11098, 45}));
        if (widthStr == null) {
            widthStr = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{34608, 71, 89, 84, 68, 88}));
        }
        // Width is built on the screen's short side. Height is built on the long side, or on
        // short*16/9 when tabletLayout is set. On a 1080x1920 screen both give 1920.
        float ratio = LockScreenController.screenWidth > LockScreenController.screenHeight ? LockScreenController.screenHeight : LockScreenController.screenWidth;
        float longSide = LockScreenController.screenWidth > LockScreenController.screenHeight ? LockScreenController.screenWidth : LockScreenController.screenHeight;
        float baseW = sdkContext.tabletLayout ? ratio * 16 / 9 : longSide;
        width = new Expression(sdkContext, decrypt_string.decrypt(new int[]{54298, 109, 115, 126, 110, 114}), widthStr, ratio, null, true);

        String heightStr = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{22613, 61}));
        if (heightStr == null) {
            heightStr = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{39679, 151, 154, 150, 152, 151, 139}));
        }
        height = new Expression(sdkContext, decrypt_string.decrypt(new int[]{38852, 172, 161, 173, 163, 172, 176}), heightStr, baseW, null, true);
    }

    /**
     * Both Expressions get this as listener so later changes move the parent through
     * onValueChanged.
     */
    private void parsePosition(XmlPullParser parser) {
        String xStr = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{2987, 211}));
        xPosition = new Expression(sdkContext, decrypt_string.decrypt(new int[]{63526, 94}), xStr, 0, this, true);
        String yStr = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{32689, 200}));
        yPosition = new Expression(sdkContext, decrypt_string.decrypt(new int[]{45292, 149}), yStr, 0, this, true);
    }

    /**
     * Acts only when alpha is exactly 1; it pauses the player directly, so no tracking event,
     * state variable or focus change follows.
     */
    private void hideVideo() {
        if (alpha.getValue() == 1) {
            alpha.setValue(0);
            setVisibility(View.INVISIBLE);
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
    }

    /**
     * Hides as hideVideo does, or shows and starts only when autoPlay and inView hold and the
     * player is prepared.
     */
    private void toggleVisibility() {
        if (alpha.getValue() == 1) {
            alpha.setValue(0);
            setVisibility(View.INVISIBLE);
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        } else {
            alpha.setValue(1);
            setVisibility(View.VISIBLE);
            if (autoPlay && inView) {
                startPlayback();
            }
        }
    }

    /**
     * Acts only when alpha is exactly 0; if the player is not yet prepared, startPlayback does
     * nothing and onPrepared starts playback instead.
     */
    private void showVideo() {
        if (alpha.getValue() == 0) {
            alpha.setValue(1);
            setVisibility(View.VISIBLE);
            if (autoPlay && inView) {
                startPlayback();
            }
        }
    }

    /**
     * The player is always rebuilt, even for an unchanged path, so a call restarts from the
     * beginning; a null argument throws.
     */
    public void setVideoPath(String videoPath) {
        if (!videoPath.equals(this.videoPath))
            this.videoPath = videoPath;
        preparePlayer(this.videoPath);
    }

    /**
     * Names are matched against those given to the x and y Expressions; the parent is moved, not
     * this view, and a non-ViewGroup parent is ignored through the catch.
     */
    @Override
    public void onValueChanged(String expName, float newValue) {
        if (expName == null)
            return;
        else
            try {
                if (expName.equals(decrypt_string.decrypt(new int[]{33497, 161})))
                    ((ViewGroup) getParent()).setTranslationX(newValue);
                else if (expName.equals(decrypt_string.decrypt(new int[]{42319, 54})))
                    ((ViewGroup) getParent()).setTranslationY(newValue);
            } catch (Throwable e) {
            }
    }

    /**
     * Sets tracking data in code instead of XML before building the player; elementId is assigned
     * ahead of checkTrackingKey, which tests it.
     */
    public void configure(String novideoPath, int index, String mediaId, String extras, String trackingKey) {
        this.trackIndex = index;
        this.elementId = mediaId;
        parseExtras(extras);
        checkTrackingKey(trackingKey);
        this.setVideoPath(novideoPath);
    }

    /**
     * Does nothing when the flag is unchanged; without a surface only the flag is stored, and
     * onSurfaceTextureAvailable acts on it later.
     */
    public void setAutoPlay(boolean bPlay, boolean bReset) {
        if (this.autoPlay == bPlay)
            return;
        this.autoPlay = bPlay;

        if (surface == null)
            return;

        if (this.autoPlay) {
            if (this.inView && alpha.getValue() == 1) {
                // With reset the player is rebuilt from the start; without it the current player
                // resumes if prepared.
                if (bReset) {
                    setVideoPath(this.videoPath);
                } else {
                    this.startPlayback();
                }
            }
        } else {
            // Pausing with reset also schedules the delayed player release.
            this.pausePlayback();
            if (bReset) {
                this.releasePlayerDelayed();
            }
        }
    }

    /**
     * The player is released 10 ms later, but the surface is released at once.
     */
    public void release() {
        try {
            releasePlayerDelayed();
            if (surface != null) {
                surface.release();
                surface = null;
            }
        } catch (Throwable e) {
        }
    }

    public void detach() {
        // inView is cleared first so a pending delayed release can proceed and a later prepare
        // does not autostart.
        inView = false;
        pausePlayback();
    }

    /**
     * Action names come from decrypt_string; an unknown action does nothing and a null action
     * throws.
     */
    public void handleAction(String action) {
        if (action.equals(decrypt_string.decrypt(new int[]{22744, 172, 170, 173, 189})))
            showVideo();
        else if (action.equals(decrypt_string.decrypt(new int[]{52349, 27, 28, 17, 14, 24})))
            hideVideo();
        else if (action.equals(decrypt_string.decrypt(new int[]{57829, 145, 138, 130, 130, 137, 128})))
            toggleVisibility();
    }

    /**
     * Builds a player when none exists; otherwise startPlayback, which does nothing until the
     * existing player is prepared.
     */
    public void attach() {
        inView = true;
        if (autoPlay && alpha.getValue() == 1) {
            if (mediaPlayer == null)
                setVideoPath(this.videoPath);
            else
                startPlayback();
        }
    }

    public int getCurPlayCount() {
        return this.playCount;
    }

    public float getCurProcess() {
        return this.progress;
    }

    public float getHeightValue() {
        return height != null ? height.getValue() : 0;
    }

    public String getName() {
        return name;
    }

    public float getWidthValue() {
        return width != null ? width.getValue() : 0;
    }

    public float getXValue() {
        return xPosition != null ? xPosition.getValue() : 0;
    }

    public float getYValue() {
        return yPosition != null ? yPosition.getValue() : 0;
    }

    public MediaPlayer getmMediaPlayer() {
        return this.mediaPlayer;
    }

    /**
     * parseName must come first because parseVolume builds its variable key from name, and
     * parsePosition must precede the final translation; the view must already have a parent for
     * the casts. It returns true in every case.
     */
    public boolean parseAttributes(XmlPullParser parser) {

        parseName(parser);

        parsePosition(parser);

        parseSize(parser);

        parseAutoPlay(parser);

        parseLooping(parser);

        parseVolume(parser);

        parseVideoSource(parser);

        parseScaleMode(parser);

        parseAlpha(parser);

        parseGroupName(parser);

        parseAudioFocus(parser);

        parseTrackingAttrs(parser);

        ((ViewGroup) getParent()).setTranslationX(xPosition.getValue());
        ((ViewGroup) getParent()).setTranslationY(yPosition.getValue());

        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the measure specs and truncates fractions, so a height of 607.5 measures 607;
        // width and height must be parsed before the first measure.
        setMeasuredDimension((int) width.getValue(), (int) height.getValue());
    }

    @Override
    public void onPrepared(final MediaPlayer player) {
        try {
            // After the controller is destroyed, a late prepare only releases the player.
            if (sdkContext.destroyed) {
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                return;
            }
            prepared = true;
            if (mediaPlayer != null) {
                duration = mediaPlayer.getDuration();
                // The gain is set again here, also muting when music was active at construction,
                // before playback starts.
                if (autoPlay && inView && alpha.getValue() == 1) {
                    if (!otherMusicActive && !muted)
                        mediaPlayer.setVolume(volume, volume);
                    else
                        mediaPlayer.setVolume(0, 0);
                    startPlayback();
                } else {
                    // Otherwise a local source is seeked to 0 and left paused until a later start.
                    if (!remote)
                        mediaPlayer.seekTo(0);
                }
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        // A new Surface wraps each texture; the player is built at once only when autoplay
        // conditions hold, otherwise attach builds it later.
        surface = new Surface(texture);
        if (autoPlay && inView && alpha.getValue() == 1)
            setVideoPath(this.videoPath);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        prepared = false;
        try {
            if (mediaPlayer != null) {
                // Progress is saved before release because the position cannot be read afterwards.
                progress = (float) mediaPlayer.getCurrentPosition()
                        / (float) mediaPlayer.getDuration();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Throwable e) {
        }
        try {
            if (surface != null) {
                surface.release();
                surface = null;
            }
        } catch (Throwable e) {
        }
        // Returning true tells the framework the texture may be released now, since both player
        // and surface are gone.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface,
                                            int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /**
     * Writes the variable even with no player, so the stored volume stays current for a later
     * prepare.
     */
    public void setSound(float gain) {
        try {
            if (!muted)
                this.volume = gain;
            else
                this.volume = 0;
            sdkContext.variables.setValue(name + decrypt_string.decrypt(new int[]{18638, 224, 189, 161, 187, 160, 170}), decrypt_string.decrypt(new int[]{12978}) + this.volume);
            if (mediaPlayer != null)
                mediaPlayer.setVolume(this.volume, this.volume);
        } catch (Throwable e) {
        }
    }

    /**
     * volume is left unchanged, so unmuting restores the earlier gain.
     */
    public void setVideoMute(boolean isMute) {
        try {
            muted = isMute;
            if (mediaPlayer != null) {
                if (muted)
                    mediaPlayer.setVolume(0, 0);
                else
                    mediaPlayer.setVolume(volume, volume);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Acts only on a prepared player; it starts, writes the state variable, notifies the sound
     * listener, then startTracking sends the start event and schedules the first progress poll.
     */
    private void startPlayback() {
        try {
            if (mediaPlayer != null && prepared) {

                if (manageAudioFocus)
                    requestAudioFocus();
                mediaPlayer.start();
                if (name != null) {
                    sdkContext.variables.setValue(name + decrypt_string.decrypt(new int[]{19226, 52, 106, 118, 123, 99}), decrypt_string.decrypt(new int[]{56385, 112}));
                }
                if (sdkContext.soundListener != null)
                    sdkContext.soundListener.onPlay(name);
                startTracking();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
