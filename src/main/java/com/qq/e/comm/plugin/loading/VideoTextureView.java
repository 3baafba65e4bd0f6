/*
 * Plays a video through a MediaPlayer drawn into this TextureView, and drives the player from one
 * background HandlerThread. Public controls only post numbered messages; handleMessage runs the
 * matching private method on that worker thread, so player calls happen in the order they were
 * posted. MediaPlayer and surface callbacks update a PlayEvent state and several atomic flags
 * (source set, surface ready, prepared, play requested), and playback begins once the pending
 * request, the prepared player and the surface are all in place. Callbacks to VideoCallback and
 * the controller view are posted to the main-thread handler. A 500 ms tick reports progress or
 * stalls to the Reporter, and detaching hands the view to DetachedPlayerPool.
 */
package com.qq.e.comm.plugin.loading;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.settings.SettingsCache;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.e.comm.plugin.gdtnativead.view.NativeVideoController;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.ad.model.JsonWrapper;
import com.qq.e.comm.plugin.loading.video.ScaleMode;
import com.qq.e.comm.plugin.loading.video.VideoCallback;
import com.qq.e.comm.plugin.loading.video.VideoPlayer;
import com.qq.e.comm.plugin.reporting.AdType;
import com.qq.ads.comm.plugin.util.MessageHandler;
import com.qq.ads.comm.plugin.util.DensityUtil2;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.e.comm.plugin.video.ReportingVideoCallback;
import com.qq.e.comm.plugin.video.VideoErrorStat;
import com.qq.e.comm.plugin.video.VideoPlayStat;
import com.qq.e.comm.util.GDTLogger;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The class registers itself for every MediaPlayer callback, as its own SurfaceTextureListener and
 * as the Handler.Callback of the worker handler, so all of these events land in this one object
 * and share its fields.
 */
public class VideoTextureView extends TextureView implements TextureView.SurfaceTextureListener, VideoPlayer,
    MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
    MediaPlayer.OnErrorListener, MediaPlayer.OnVideoSizeChangedListener, Handler.Callback,
    MediaPlayer.OnInfoListener {

  /**
   * Upper bound for setSpeed, read once when the class loads from plugin settings, with 3 as the
   * default; a requested speed above it is ignored.
   */
  private static final int maxSpeed;

  static {
    maxSpeed = PluginManager.getInstance().getPluginSettings().getInteger(
        decrypt_string.decrypt(new int[]{19704, 139, 147, 142, 139, 138, 149, 138}),
        3);
  }

  private SurfaceTexture surfaceTexture = null;
  /**
   * Volatile because the worker thread replaces or nulls it while the main thread reads it in
   * isPlaying, onDetachedFromWindow and posted runnables.
   */
  private volatile MediaPlayer mediaPlayer = null;
  private Surface surface = null;
  private HandlerThread workerThread;
  private Handler handler;
  private Handler mainHandler;
  private String dataSourceUrl;
  private Reporter reporter;
  /**
   * Tri-state: null until the first setDataSource, then fixed by the first URL's prefix; free()
   * reports it as -1, 1 or 0.
   */
  private Boolean remoteSource;
  private AtomicBoolean sourceSet = new AtomicBoolean(false);
  /**
   * True once attachSurface has given the player a Surface; cleared when the texture is destroyed.
   */
  private AtomicBoolean surfaceReady = new AtomicBoolean(false);
  private AtomicBoolean prepared = new AtomicBoolean(false);
  /**
   * Set when a play is requested; onPrepared and attachSurface check it to start playback once the
   * missing piece arrives.
   */
  private AtomicBoolean playRequested = new AtomicBoolean(false);
  private AtomicBoolean muted = new AtomicBoolean(false);
  /**
   * Paired with pendingSeekPosition: a seek that came before the player could accept it is stored
   * here and replayed in onPrepared.
   */
  private AtomicBoolean seekPending = new AtomicBoolean(false);
  private AtomicBoolean soundOff = new AtomicBoolean(false);
  private volatile int videoWidth;
  private volatile int videoHeight;
  /**
   * Aspect ratio used by onMeasure only while the real video size is still unknown.
   */
  private int videoRatioWidth;
  private int videoRatioHeight;
  private final SizeCalculator sizeCalculator;
  private final AdType type;
  private VideoCallback videoCallback;
  private ViewListener viewListener;
  /**
   * Written mostly on the worker thread, and read from the main thread in posted runnables and
   * measure code.
   */
  private PlayEvent state = PlayEvent.IDLE;
  private ScaleMode scaleMode = ScaleMode.DEFAULT;
  private AudioManager audioManager;
  /**
   * Time of the last accepted tap, used to drop taps that come less than 100 ms apart.
   */
  private long lastTapTime = 0;
  /**
   * Last size sent to the controller, so the same size is not pushed to it again.
   */
  private int lastWidth = 0;
  private int lastHeight = 0;
  /**
   * lastReportPosition and playStartTime let the progress tick tell real progress from a stall and
   * time how long the position has not moved.
   */
  private int lastReportPosition;
  private long playStartTime;
  private AdInfo adData;
  /**
   * -1 means no position captured yet; getLastPosition fills it in on first read.
   */
  private int pausedPosition = -1;
  /**
   * playbackSpeed is the rate actually applied to the player; targetSpeed is the requested rate,
   * reapplied after prepare and on resume.
   */
  private float playbackSpeed = 1.0f;
  private float targetSpeed = 1.0f;
  /**
   * Stays true until reporter.onBuffering returns false; after that, stall reports stop for this
   * view.
   */
  private boolean reportPending = true;
  /**
   * Null until the first buffering info event; kept so a callback set later gets the current
   * buffering state replayed.
   */
  private Boolean bufferingFlag;
  /**
   * Set by releasePlayer, and used by onAttachedToWindow to reopen the source once the view comes
   * back.
   */
  private AtomicBoolean pendingAttachStart = new AtomicBoolean(false);
  private AtomicBoolean reportEnabled = new AtomicBoolean(false);
  private boolean resumeAfterPause = false;
  /**
   * Set by pauseAndLock and cleared by unlockAndPlay; while set, resumeVideo does nothing.
   */
  private boolean lockedFlag;
  /**
   * Cached duration; 0 means not yet read from a prepared player.
   */
  private volatile int duration;
  private volatile int pendingSeekPosition;
  /**
   * Position saved on detach; openSource seeks back to it when the player is rebuilt.
   */
  private int savedPosition = 0;
  private VideoProgress.Listener progressListener;
  /**
   * Static, so one value read from ad settings is shared by every instance after the first error
   * that reads it.
   */
  private static Boolean cachedErrorSkip;

  /**
   * Starts the worker thread and queues message 6 so a MediaPlayer exists before any later command
   * is handled. new Handler() binds mainHandler to the calling thread's Looper, so the view must
   * be built on the UI thread for the posted callbacks to run there.
   */
  public VideoTextureView(Context context, AdType type) {
    super(context);
    workerThread = new HandlerThread(VideoTextureView.class.getSimpleName());
    workerThread.start();
    handler = new MessageHandler(this, workerThread.getLooper());
    mainHandler = new Handler();
    handler.sendEmptyMessage(6);
    setSurfaceTextureListener(this);
    sizeCalculator = new SizeCalculator();
    this.type = type;
  }

  @Override
  public AdType getType() {
    return type;
  }

  @Override
  public void setScaleMode(ScaleMode scaleMode) {
    this.scaleMode = scaleMode;
  }

  @Override
  public void setSoundOff(boolean soundOff) {
    this.soundOff.set(soundOff);
  }

  /**
   * Taps closer than 100 ms are dropped: after a tap at t=1000, a tap at t=1050 is ignored and one
   * at t=1150 toggles. Nothing happens when soundOff is set or no controller is attached.
   */
  @Override
  public void toggleController() {
    if (System.currentTimeMillis() - lastTapTime < 100) {
      return;
    }
    lastTapTime = System.currentTimeMillis();
    if (viewListener != null && !soundOff.get()) {
      if (viewListener.isShown()) {
        notifyViewHidden();
      } else {
        showControls();
      }
    }
  }

  private void showControls() {
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        if (viewListener != null) {
          viewListener.show();
        }
      }
    });
  }

  @Override
  public void setReporter(Reporter reporter) {
    if (reporter == null) {
      return;
    }
    this.reporter = reporter;
  }

  @Override
  public void setProgressListener(VideoProgress.Listener progressListener) {
    this.progressListener = progressListener;
  }

  /**
   * Each control below only queues a message for the worker; the effect happens later, in the
   * order the messages were posted.
   */
  @Override
  public void stop() {
    handler.sendEmptyMessage(3);
  }

  @Override
  public void pause() {
    handler.sendEmptyMessage(2);
  }

  @Override
  public void suspendPlayer() {
    handler.sendEmptyMessage(4);
  }

  @Override
  public void mute() {
    handler.sendEmptyMessage(8);
  }

  @Override
  public void unmute() {
    handler.sendEmptyMessage(9);
  }

  @Override
  public void pauseAndLock() {
    handler.sendEmptyMessage(15);
  }

  @Override
  public void unlockAndPlay() {
    handler.sendEmptyMessage(16);
  }

  @Override
  public void play() {
    handler.sendEmptyMessage(1);
  }

  /**
   * May be called from any thread; MediaPlayer.isPlaying can throw IllegalStateException in some
   * player states, so any throwable is logged and treated as not playing.
   */
  @Override
  public boolean isPlaying() {
    try {
      return isActive() && mediaPlayer != null && mediaPlayer.isPlaying();
    } catch (Throwable e) {
      Logger2.log(
          decrypt_string.decrypt(
              new int[]{22458, 247, 223, 222, 211, 219, 234, 214, 219, 195, 223, 200, 154,
                  211, 201, 234, 214, 219, 195, 211, 212, 221}), e);
    }
    return false;
  }

  /**
   * Pushes an already known video size to a NativeVideoController, posts a hide, then binds this
   * player to the new listener straight away on the calling thread.
   */
  @Override
  public void setViewListener(ViewListener viewListener) {
    this.viewListener = viewListener;
    if (videoWidth > 0 && videoHeight > 0 && this.viewListener instanceof NativeVideoController) {
      ((NativeVideoController) this.viewListener).setVideoSize(videoWidth, videoHeight);
    }
    notifyViewHidden();
    notifyViewBound();
  }

  /**
   * Null is ignored. The instanceof check makes sure the callback is wrapped in
   * ReportingVideoCallback only once, even if this is called repeatedly.
   */
  @Override
  public void setAdInfo(AdInfo ci) {
    if (ci == null) {
      return;
    }
    adData = ci;
    reportEnabled.set(ci.isVideoEnabled());
    if (!(videoCallback instanceof ReportingVideoCallback)) {
      videoCallback = new ReportingVideoCallback(this, videoCallback, ci);
    }
  }

  @Override
  public VideoCallback getVideoCallback() {
    return videoCallback;
  }

  /**
   * With ad data present, the new callback is wrapped for reporting. If buffering was already
   * seen, its last state is replayed so the new callback starts in step with the player.
   */
  @Override
  public void setVideoCallback(VideoCallback videoCallback) {
    if (adData == null) {
      this.videoCallback = videoCallback;
    } else {
      this.videoCallback = new ReportingVideoCallback(this, videoCallback, adData);
    }
    if (videoCallback != null && bufferingFlag != null) {
      if (bufferingFlag) {
        notifyBufferStart();
      } else {
        notifyBufferEnd();
      }
    }
  }

  private void notifyBufferStart() {
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        if (videoCallback != null) {
          videoCallback.onBufferingStart();
        }
      }
    });
  }

  private void notifyBufferEnd() {
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        if (videoCallback != null) {
          videoCallback.onBufferingEnd();
        }
      }
    });
  }

  /**
   * The ratio is only read by onMeasure while videoWidth or videoHeight is still 0.
   */
  @Override
  @Deprecated
  public void setVideoRatio(int videoRatioWidth, int videoRatioHeight) {
    this.videoRatioWidth = videoRatioWidth;
    this.videoRatioHeight = videoRatioHeight;
  }

  @Override
  public int getViewHeight() {
    return getHeight();
  }

  @Override
  public int getViewWidth() {
    return getWidth();
  }

  /**
   * Both flags travel as arg1/arg2 set to 1 or 0; the no-argument stop() sends an empty message 3,
   * which stopVideo reads as both false.
   */
  @Override
  public void stop(boolean lockScreen, boolean useRewind) {
    Message message = Message.obtain();
    message.what = 3;
    message.arg1 = lockScreen ? 1 : 0;
    message.arg2 = useRewind ? 1 : 0;
    handler.sendMessage(message);
  }

  /**
   * Non-positive sizes are ignored. The controller is told only when the size differs from the
   * last one sent.
   */
  @Override
  public void setVideoSize(int videoWidth, int videoHeight) {
    if (videoWidth <= 0 || videoHeight <= 0) {
      return;
    }
    this.sizeCalculator.setVideoSize(videoWidth, videoHeight);
    this.videoWidth = videoWidth;
    this.videoHeight = videoHeight;
    if (viewListener != null
        && viewListener instanceof NativeVideoController
        && (videoWidth != lastWidth || videoHeight != lastHeight)) {
      lastWidth = videoWidth;
      lastHeight = videoHeight;
      ((NativeVideoController) viewListener).setVideoSize(videoWidth, videoHeight);
    }
  }

  private void notifyViewHidden() {
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        if (viewListener != null) {
          viewListener.hide();
        }
      }
    });
  }

  private void notifyViewBound() {
    if (viewListener != null) {
      viewListener.bindPlayer(this);
    }
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    return super.dispatchTouchEvent(ev);
  }

  /**
   * resetState either reuses the current player after reset() or makes a new one, so every
   * listener is attached again each time. Runs on the worker thread.
   */
  private void createPlayer() {
    resetState();
    audioManager =
        (AudioManager) getContext().getSystemService(
            decrypt_string.decrypt(new int[]{61535, 62, 42, 59, 54, 48}));
    mediaPlayer.setOnPreparedListener(this);
    mediaPlayer.setOnCompletionListener(this);
    mediaPlayer.setOnErrorListener(this);
    mediaPlayer.setOnSeekCompleteListener(this);
    mediaPlayer.setOnVideoSizeChangedListener(this);
    mediaPlayer.setOnInfoListener(this);
  }

  /**
   * Rebuilds the player after releasePlayer. seekTo only queues message 10, which runs after this
   * method has reset the state to IDLE; seekVideo then sees an inactive player and stores the
   * position for onPrepared. Volume follows the muted flag at 0 or 1.0. With no saved URL, only a
   * log line is written.
   */
  private void openSource() {
    Logger2.log(
        hashCode() + decrypt_string.decrypt(
            new int[]{39115, 235, 185, 174, 130, 165, 162, 191}));
    createPlayer();
    if (savedPosition > 0) {
      seekTo(savedPosition);
    }
    float mediaVolume = muted.get() ? 0.0f : 1.0f;
    mediaPlayer.setVolume(mediaVolume, mediaVolume);
    if (dataSourceUrl != null) {
      try {
        mediaPlayer.setDataSource(dataSourceUrl);
        sourceSet.set(true);
        prepareAsync();
      } catch (Exception e) {
        Logger2.log(e.getMessage(), e);
      }
    } else {
      Logger2.log(hashCode() + decrypt_string.decrypt(
          new int[]{52220, 220, 142, 153, 181, 146, 149, 136, 220, 154, 157, 149, 144, 153,
              152, 208, 220, 140, 157, 136, 148, 220, 149, 143, 220, 146, 137, 144, 144}));
    }
  }

  /**
   * Also starts the progress tick chain. Exceptions are logged without changing the state.
   */
  private void prepareAsync() {
    try {
      if (mediaPlayer != null) {
        mediaPlayer.prepareAsync();
        scheduleProgressTick();
      }
    } catch (IllegalArgumentException e) {
      Logger2.log(e.getMessage());
    } catch (SecurityException e) {
      Logger2.log(e.getMessage());
    } catch (IllegalStateException e) {
      Logger2.log(e.getMessage());
    }
  }

  /**
   * Runs after prepareAsync finishes. Order: record the size, apply the target speed (PREPARED is
   * not idle, so setSpeed posts message 17), notify ready, replay any pending seek, then start if
   * a play was requested and the surface is already attached.
   */
  @Override
  public void onPrepared(MediaPlayer mp) {
    state = PlayEvent.PREPARED;
    prepared.set(true);
    Logger2.log(
        decrypt_string.decrypt(new int[]{37483, 61, 2, 15, 14, 4, 75, 2, 24, 75, 27, 25, 14, 27,
            10, 25, 14, 15, 69}));
    setVideoSize(mp.getVideoWidth(), mp.getVideoHeight());
    setSpeed(targetSpeed);
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        if (videoCallback != null) {
          videoCallback.onVideoReady();
        }
      }
    });
    if (seekPending.get()) {
      Logger2.log(
          decrypt_string.decrypt(
              new int[]{29840, 192, 252, 241, 233, 245, 226, 176, 249, 227, 176, 224, 226, 245,
                  224, 241, 226, 245, 244, 176, 241, 254, 244, 176, 227, 245, 245, 251, 196,
                  255, 184, 185, 176, 231, 241, 227, 176, 243, 241, 252, 252, 245, 244, 190}));
      seekTo(pendingSeekPosition);
    }
    if (playRequested.get() && surfaceReady.get()) {
      Logger2.log(
          decrypt_string.decrypt(
              new int[]{19368, 248, 196, 201, 209, 205, 218, 136, 193, 219, 136, 216, 218, 205,
                  216, 201, 218, 205, 204, 136, 201, 198, 204, 136, 216, 196, 201, 209, 128,
                  129, 136, 223, 201, 219, 136, 203, 201, 196, 196, 205, 204, 134}));
      play();
    }
  }

  private void resetPlayer() {
    try {
      mediaPlayer.reset();
    } catch (Throwable e) {
      Logger2.log(e.getMessage(), e);
    }
  }

  /**
   * Does nothing when there is no player, after an error, or when already muted. Muting also gives
   * up audio focus.
   */
  private void muteAudio() {
    try {
      if (mediaPlayer == null || state == PlayEvent.ERROR) {
        return;
      }
      if (muted.get()) {
        return;
      }
      Logger2.log(
          decrypt_string.decrypt(
              new int[]{57315, 176, 134, 151, 195, 149, 140, 143, 150, 142, 134, 195, 140, 133,
                  133, 205}));
      mediaPlayer.setVolume(0, 0);
      muted.set(true);
      abandonAudioFocus();
    } catch (Exception e) {
      Logger2.log(
          decrypt_string.decrypt(
              new int[]{959, 242, 218, 219, 214, 222, 239, 211, 222, 198, 218, 205, 159, 204,
                  218, 203, 159, 201, 208, 211, 202, 210, 218, 159, 208, 217, 217, 159, 218,
                  205, 205, 208, 205}), e);
    }
  }

  /**
   * Unmute sets the volume to 0.8 and asks for focus again; requestAudioFocus only acts while
   * PLAYING.
   */
  private void unmuteAudio() {
    try {
      if (mediaPlayer == null || state == PlayEvent.ERROR) {
        return;
      }
      if (!muted.get()) {
        return;
      }
      Logger2.log(
          decrypt_string.decrypt(
              new int[]{19069, 46, 24, 9, 93, 11, 18, 17, 8, 16, 24, 93, 18, 19, 83}));
      mediaPlayer.setVolume(0.8f, 0.8f);
      muted.set(false);
      requestAudioFocus();
    } catch (Exception e) {
      Logger2.log(
          decrypt_string.decrypt(
              new int[]{64457, 132, 172, 173, 160, 168, 153, 165, 168, 176, 172, 187, 233,
                  186, 172, 189, 233, 191, 166, 165, 188, 164, 172, 233, 166, 167, 233, 172,
                  187, 187, 166, 187}), e);
    }
  }

  @Override
  public void seekTo(int msec) {
    Message message = Message.obtain();
    message.what = 10;
    message.arg1 = msec;
    handler.sendMessage(message);
  }

  /**
   * Called through createPlayer before each new source. If reset() throws, a fresh MediaPlayer
   * replaces the old one. Flags, cached duration and the pending seek are cleared; sourceSet is
   * left as it is.
   */
  private void resetState() {
    prepared.set(false);
    boolean reuse = mediaPlayer != null;
    MediaPlayer fresh;
    if (reuse) {
      try {
        mediaPlayer.reset();
        fresh = mediaPlayer;
      } catch (Throwable e) {
        fresh = new MediaPlayer();
      }
    } else {
      fresh = new MediaPlayer();
    }
    mediaPlayer = fresh;
    playRequested.set(false);
    seekPending.set(false);
    duration = 0;
    pendingSeekPosition = 0;
    state = PlayEvent.IDLE;
  }

  /**
   * remoteSource is fixed by the first URL only, according to whether it starts with a fixed
   * prefix; later URLs do not change it.
   */
  @Override
  public void setDataSource(String url) {
    Message message = Message.obtain();
    message.what = 7;
    message.obj = url;
    handler.sendMessage(message);
    if (remoteSource == null) {
      remoteSource = !url.startsWith(decrypt_string.decrypt(new int[]{51231, 119, 107, 107, 111}));
    }
  }

  /**
   * When the source contains a fixed marker, a fixed token in it is replaced with this view's hash
   * code, so the URL carries this instance's id. If setting the source fails, the state becomes
   * ERROR and the callback gets error code 5003.
   */
  private void setDataSourceInternal(String dataSource) {
    if (!TextUtils.isEmpty(dataSource)
        && dataSource.contains(decrypt_string.decrypt(new int[]{60924, 205, 206, 203, 210, 204,
        210, 204, 210, 205}))) {
      String tag = String.valueOf(hashCode());
      dataSource = dataSource.replace(
          decrypt_string.decrypt(new int[]{38690, 19, 16, 17, 22, 23, 23, 20, 21}),
          tag);
    }
    createPlayer();
    try {
      mediaPlayer.setDataSource(dataSource);
      sourceSet.set(true);
      dataSourceUrl = dataSource;
      prepareAsync();
    } catch (Exception e) {
      final Exception c = e;
      Logger2.log(c.getMessage());
      state = PlayEvent.ERROR;
      mainHandler.post(new Runnable() {
        @Override
        public void run() {
          if (videoCallback != null) {
            videoCallback.onVideoError(5003, c);
          }
        }
      });
    }
  }

  /**
   * Needs both a stored texture and a player, and otherwise only logs. The Surface is made once
   * and reused. If source, request and prepare are all done, this is the last missing piece and
   * playback starts.
   */
  private void attachSurface() {
    if (surfaceTexture == null) {
      Logger2.log(
          decrypt_string.decrypt(new int[]{58515, 192, 230, 225, 245, 242, 240, 246, 199, 246,
              235, 231, 230, 225, 246, 179, 250, 224, 179, 253, 252, 231, 179, 242, 229, 242,
              250, 255, 242, 241, 255, 246, 191, 179, 240, 242, 253, 180, 231, 179, 252, 227,
              246, 253, 179, 229, 250, 247, 246, 252, 189}));
      return;
    }
    if (mediaPlayer == null) {
      Logger2.log(
          decrypt_string.decrypt(new int[]{36363, 70, 110, 111, 98, 106, 91, 103, 106, 114, 110,
              121, 43, 98, 120, 43, 101, 126, 103, 103, 39, 43, 104, 106, 101, 44, 127, 43,
              100, 123, 110, 101, 43, 125, 98, 111, 110, 100, 37}));
      return;
    }
    if (surface == null) {
      surface = new Surface(surfaceTexture);
    }
    mediaPlayer.setSurface(surface);
    surfaceReady.set(true);
    if (sourceSet.get() && playRequested.get() && prepared.get()) {
      Logger2.log(
          decrypt_string.decrypt(new int[]{16481, 50, 20, 19, 7, 0, 2, 4, 53, 4, 25, 21, 20, 19,
              4, 65, 8, 18, 65, 0, 23, 0, 8, 13, 0, 3, 13, 4, 65, 0, 15, 5, 65, 17, 13, 0, 24,
              73, 72, 65, 22, 0, 18, 65, 2, 0, 13, 13, 4, 5, 79}));
      play();
    }
  }

  /**
   * Returning true marks the error as handled, so MediaPlayer does not also call onCompletion.
   * After completion, a settings value of 1 (read once into cachedErrorSkip) swallows the error
   * silently. Otherwise only the first error moves the state to ERROR, drops audio focus and
   * notifies the callback.
   */
  @Override
  public boolean onError(MediaPlayer mp, int what, int extra) {
    if (state == PlayEvent.COMPLETED && adData != null) {
      if (cachedErrorSkip == null) {
        JsonWrapper json = adData.getSettingsJson();
        cachedErrorSkip = SettingsCache.readIntForRequest(
            decrypt_string.decrypt(new int[]{37274, 236, 243, 255, 251, 249}),
            decrypt_string.decrypt(new int[]{7134}), 0, json) == 1;
      }
      if (cachedErrorSkip) {
        return true;
      }
      VideoErrorStat.report(adData);
    }
    if (reportEnabled.get()) {
      VideoPlayStat.getInstance().reportError(what);
    }
    if (state != PlayEvent.ERROR) {
      state = PlayEvent.ERROR;
      GDTLogger.e(
          (decrypt_string.decrypt(
              new int[]{46116, 81378, 76981, 118921, 119066, 74045, 81867, 84776, 74045, 81867,
                  129989, 119883, 84798, 8, 4, 83, 76, 69, 80, 4, 25, 4})
              + what) + decrypt_string.decrypt(
              new int[]{34598, 10, 6, 67, 94, 82, 84, 71, 6, 27, 6}) + extra);
      abandonAudioFocus();
      mainHandler.post(new Runnable() {
        @Override
        public void run() {
          if (videoCallback != null) {
            videoCallback.onVideoError(what, new Exception(
                extra + decrypt_string.decrypt(new int[]{20135})));
          }
        }
      });
    }
    return true;
  }

  /**
   * Remembers the buffering state for replay in setVideoCallback. Returning false leaves the info
   * unhandled.
   */
  @Override
  public boolean onInfo(MediaPlayer mp, int what, int extra) {
    if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
      bufferingFlag = true;
      notifyBufferStart();
    } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
      bufferingFlag = false;
      notifyBufferEnd();
    }
    return false;
  }

  /**
   * Guarded by the state, so a repeated completion event reports and notifies only once.
   */
  @Override
  public void onCompletion(MediaPlayer mp) {
    if (state != PlayEvent.COMPLETED) {
      state = PlayEvent.COMPLETED;
      Logger2.log(decrypt_string.decrypt(
          new int[]{43079, 17, 46, 35, 34, 40, 103, 46, 52, 103, 34, 41, 35, 34, 35, 105}));
      if (reportEnabled.get()) {
        VideoPlayStat.getInstance().report();
      }
      abandonAudioFocus();
      mainHandler.post(new Runnable() {
        @Override
        public void run() {
          if (videoCallback != null) {
            videoCallback.onVideoComplete();
          }
        }
      });
    }
  }

  @Override
  public void onSeekComplete(MediaPlayer mp) {
    Logger2.log(
        decrypt_string.decrypt(
            new int[]{58214, 9, 8, 53, 3, 3, 13, 37, 9, 11, 22, 10, 3, 18, 3, 92, 70})
            + mp.getCurrentPosition());
  }

  /**
   * Reads the size from the player rather than the arguments. requestLayout is posted because
   * layout must run on the UI thread, and is skipped while the size is still zero.
   */
  @Override
  public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
    setVideoSize(mp.getVideoWidth(), mp.getVideoHeight());
    if (videoWidth == 0 || videoHeight == 0) {
      return;
    }
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        requestLayout();
      }
    });
  }

  /**
   * On first attach the texture is stored. On a later attach, API 16+ puts the old texture back
   * into the view so the existing Surface stays valid; older devices release it and build a new
   * Surface. Message 11 then attaches the surface on the worker thread.
   */
  @Override
  public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
    Logger2.log(
        decrypt_string.decrypt(
            new int[]{33846, 89, 88, 101, 67, 68, 80, 87, 85, 83, 98, 83, 78, 66, 67, 68, 83,
                119, 64, 87, 95, 90, 87, 84, 90, 83}));

    if (surfaceTexture == null) {
      surfaceTexture = surface;
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      setSurfaceTexture(surfaceTexture);
    } else {
      surfaceTexture.release();
      surfaceTexture = surface;
      if (this.surface != null) {
        this.surface.release();
      }
      this.surface = new Surface(surfaceTexture);
    }
    handler.sendEmptyMessage(11);
  }

  @Override
  public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

  }

  /**
   * Returning false tells TextureView not to release the texture. With a stored texture the view
   * keeps it for reuse on reattach. Clearing playRequested stops onPrepared or attachSurface from
   * starting playback on their own.
   */
  @Override
  public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
    Logger2.log(
        decrypt_string.decrypt(
            new int[]{35976, 231, 230, 219, 253, 250, 238, 233, 235, 237, 220, 237, 240, 252,
                253, 250, 237, 204, 237, 251, 252, 250, 231, 241, 237, 236}));
    playRequested.set(false);
    surfaceReady.set(false);
    return surfaceTexture == null;
  }

  @Override
  public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    this.surfaceTexture = surface;
  }

  /**
   * With a known video size, one of three paths runs: FIT_SCREEN sizes to the video's aspect,
   * CENTER_CROP keeps the default size and crops through a transform, and any other mode asks
   * SizeCalculator. Without a size, the deprecated ratio is used; with neither, the default size
   * from getDefaultSize is kept.
   */
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int actualWidth = getDefaultSize(videoWidth, widthMeasureSpec);
    int actualHeight = getDefaultSize(videoHeight, heightMeasureSpec);

    if (videoWidth > 0 && videoHeight > 0) {
      int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
      int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
      int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
      int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

      if (scaleMode == ScaleMode.FIT_SCREEN
          && (widthSpecSize != 0 || heightSpecSize != 0)) {
        // The cross-multiplication compares aspect ratios without division. Example: video
        // 1280x720 in a 1080x400 spec gives 720*1080=777600 > 1280*400=512000, so the height
        // becomes 720*1080/1280=607.
        if (videoHeight * widthSpecSize >= videoWidth * heightSpecSize
            && widthSpecSize != 0) {
          if (videoHeight * widthSpecSize > videoWidth * heightSpecSize
              || heightSpecSize == 0) {
            actualHeight = videoHeight * widthSpecSize / videoWidth;
          } else {
            actualHeight = heightSpecSize;
          }
        } else {
          widthSpecSize = videoWidth * heightSpecSize / videoHeight;
          actualHeight = heightSpecSize;
        }
        // Width falls back to the screen width unless widthSpecSize is at most the screen height.
        // In the example above, a portrait screen keeps 1080. A computed height above the screen
        // height is clamped to it.
        actualWidth = DensityUtil2.getScreenWidth(getContext());
        int screenHeight = DensityUtil2.getScreenHeight(getContext());
        if (widthSpecSize <= screenHeight) {
          actualWidth = widthSpecSize;
        }
        if (actualHeight != heightSpecSize && actualHeight > screenHeight) {
          actualHeight = screenHeight;
        }
      } else if (scaleMode == ScaleMode.CENTER_CROP) {
        // TextureView stretches the frame to the view, and the matrix undoes this around the
        // center. Example: view 1080x1080, video 1920x1080 gives scaleX=0.5625, scaleY=1 and final
        // scale 1, so x is stretched by about 1.78 and the sides are cropped.
        float scaleX = actualWidth * 1f / videoWidth;
        float scaleY = actualHeight * 1f / videoHeight;
        float finalScale = Math.max(scaleX, scaleY);
        int parentCenterX = actualWidth / 2;
        int parentCenterY = actualHeight / 2;
        Matrix matrix = new Matrix(getMatrix());

        matrix.setScale(finalScale / scaleX, finalScale / scaleY,
            parentCenterX, parentCenterY);
        setTransform(matrix);
      } else {
        final Pair<Integer, Integer> r =
            sizeCalculator.measure(widthSpecMode,
                heightSpecMode, widthSpecSize,
                heightSpecSize);
        actualWidth = r.first;
        actualHeight = r.second;
      }
    } else if (videoRatioWidth > 0 && videoRatioHeight > 0) {

      int width = MeasureSpec.getSize(widthMeasureSpec);
      int height = MeasureSpec.getSize(heightMeasureSpec);
      actualWidth = width;
      actualHeight = height;

      // Same comparison for the ratio. Example: ratio 16:9 in a 1080x1920 spec gives 9*1080=9720 <
      // 16*1920=30720, so the height becomes 9*1080/16=607 and the result is 1080x607.
      if (videoRatioHeight * width >= videoRatioWidth * height
          && height != 0) {
        if (videoRatioHeight * width > videoRatioWidth * height
            || width == 0) {
          actualWidth = videoRatioWidth * height / videoRatioHeight;
        }
      } else {
        actualHeight = videoRatioHeight * width / videoRatioWidth;
      }
    }

    setMeasuredDimension(actualWidth, actualHeight);
  }

  /**
   * Runs on the worker thread. Codes 16 and 15 first change lockedFlag, then share the resume and
   * pause paths with 1 and 2. Unknown codes are ignored.
   */
  @Override
  public boolean handleMessage(Message msg) {
    switch (msg.what) {
      case 1:
      case 16:
        if (msg.what == 16) {
          lockedFlag = false;
        }
        resumeVideo();
        break;
      case 2:
      case 15:
        if (msg.what == 15) {
          lockedFlag = true;
        }
        pauseVideo();
        break;
      case 3:
        stopVideo(msg.arg1 == 1, msg.arg2 == 1);
        break;
      case 4:
        releasePlayer();
        break;
      case 5:
        openSource();
        break;
      case 6:
        createPlayer();
        break;
      case 7:
        setDataSourceInternal(String.valueOf(msg.obj));
        break;
      case 8:
        muteAudio();
        break;
      case 9:
        unmuteAudio();
        break;
      case 10:
        seekVideo(msg.arg1);
        break;
      case 11:
        attachSurface();
        break;
      case 12:
        releaseVideo();
        break;
      case 13:
        saveCurrentPosition();
        break;
      case 14:
        reportProgress();
        break;
      case 17:
        setPlaybackRate((Float) msg.obj);
        break;
    }
    return false;
  }

  /**
   * Runs on detach through message 13; it saves the position for openSource and sends the play
   * stat once if any video was played.
   */
  private void saveCurrentPosition() {
    savedPosition = getCurrentPosition();
    if (reportEnabled.get() && savedPosition > 0) {
      if (!VideoPlayStat.getInstance().isReported()) {
        VideoPlayStat.getInstance().report();
      }
    }
  }

  /**
   * Guards run in order: lock, no source, not prepared, no surface, already playing, error, no
   * player. playRequested is set before the prepare and surface checks, so whichever of those
   * finishes later can start playback.
   */
  private void resumeVideo() {
    if (lockedFlag) {
      Logger2.log(
          decrypt_string.decrypt(new int[]{39475, 67, 95, 82, 74, 27, 26, 19, 68, 82, 64, 19, 80,
              82, 95, 95, 86, 87, 19, 81, 70, 71, 19, 69, 90, 87, 86, 92, 19, 90, 64, 19, 95,
              92, 80, 88, 86, 87, 29}));
      return;
    }
    if (!sourceSet.get()) {
      Logger2.log(
          decrypt_string.decrypt(new int[]{9047, 39, 59, 54, 46, 127, 126, 119, 32, 54, 36, 119, 52,
              54, 59, 59, 50, 51, 119, 53, 34, 35, 119, 33, 62, 51, 50, 56, 119, 51, 54, 35,
              54, 119, 36, 56, 34, 37, 52, 50, 119, 32, 54, 36, 119, 57, 56, 35, 119, 36, 50,
              35, 121}));
      return;
    }
    playRequested.set(true);

    if (!prepared.get()) {
      Logger2.log(
          decrypt_string.decrypt(new int[]{57548, 188, 160, 173, 181, 228, 229, 236, 187, 173, 191,
              236, 175, 173, 160, 160, 169, 168, 236, 174, 185, 184, 236, 186, 165, 168, 169,
              163, 236, 165, 191, 236, 162, 163, 184, 236, 188, 190, 169, 188, 173, 190, 169,
              168, 236, 181, 169, 184, 224, 236, 187, 173, 165, 184, 165, 162, 171, 226}));
      return;
    }
    if (!surfaceReady.get()) {
      Logger2.log(
          decrypt_string.decrypt(new int[]{13963, 251, 231, 234, 242, 163, 162, 171, 252, 234, 248,
              171, 232, 234, 231, 231, 238, 239, 171, 233, 254, 255, 171, 216, 254, 249, 237,
              234, 232, 238, 223, 238, 243, 255, 254, 249, 238, 171, 226, 248, 171, 229, 228,
              255, 171, 234, 253, 234, 226, 231, 234, 233, 231, 238, 171, 242, 238, 255, 167,
              171, 252, 234, 226, 255, 226, 229, 236, 165}));
      return;
    }
    if (state == PlayEvent.PLAYING) {
      Logger2.log(
          decrypt_string.decrypt(new int[]{47227, 11, 23, 26, 2, 83, 82, 91, 12, 26, 8, 91, 24, 26,
              23, 23, 30, 31, 91, 25, 14, 15, 91, 13, 18, 31, 30, 20, 91, 18, 8, 91, 26, 23,
              9, 30, 26, 31, 2, 91, 11, 23, 26, 2, 18, 21, 28, 85}));
      return;
    }
    if (state == PlayEvent.ERROR) {
      return;
    }
    if (mediaPlayer == null) {
      Logger2.log(
          decrypt_string.decrypt(new int[]{43246, 158, 130, 143, 151, 198, 199, 206, 153, 143, 157,
              206, 141, 143, 130, 130, 139, 138, 206, 140, 155, 154, 206, 163, 139, 138, 135,
              143, 190, 130, 143, 151, 139, 156, 206, 135, 157, 206, 128, 155, 130, 130, 192}));
      return;
    }
    // A paused player is simply started again, without reloading, and the tick chain, focus and
    // speed are restored.
    if (resumeAfterPause || state == PlayEvent.PAUSED) {
      Logger2.log(
          decrypt_string.decrypt(new int[]{6415, 127, 99, 110, 118, 39, 38, 47, 120, 110, 124, 47,
              108, 110, 99, 99, 106, 107, 47, 109, 122, 123, 47, 121, 102, 107, 106, 96, 47,
              102, 124, 47, 127, 110, 122, 124, 106, 107, 35, 47, 125, 106, 124, 122, 98, 102,
              97, 104, 33}));
      state = PlayEvent.PLAYING;
      resumeAfterPause = false;

      mediaPlayer.start();
      scheduleProgressTick();
      requestAudioFocus();
      pausedPosition = getCurrentPosition();
      mainHandler.post(new Runnable() {
        @Override
        public void run() {
          if (videoCallback != null) {
            videoCallback.onVideoResume();
          }
        }
      });
      setSpeed(targetSpeed);
      return;
    }
    // A completed or stopped video is loaded again from dataSourceUrl. playRequested must be set
    // after setDataSourceInternal, because resetState inside it clears the flag; onPrepared then
    // starts playback.
    if (state == PlayEvent.COMPLETED || state == PlayEvent.STOPPED) {
      Logger2.log(
          decrypt_string.decrypt(new int[]{21104, 0, 28, 17, 9, 88, 89, 80, 7, 17, 3, 80, 19, 17,
              28, 28, 21, 20, 80, 18, 5, 4, 80, 6, 25, 20, 21, 31, 80, 17, 28, 2, 21, 17, 20,
              9, 80, 21, 30, 20, 21, 20, 95, 3, 4, 31, 0, 0, 21, 20, 92, 80, 3, 4, 17, 2, 4,
              25, 30, 23, 80, 31, 6, 21, 2, 94}));
      setDataSourceInternal(dataSourceUrl);
      playRequested.set(true);
      return;
    }
    state = PlayEvent.PLAYING;
    requestAudioFocus();
    mediaPlayer.start();
    // The volume is set in the posted runnable, 0 or 0.8 according to muted, and only when a
    // callback is present.
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        if (videoCallback != null) {
          videoCallback.onVideoStart();
          float volume = muted.get() ? 0.0f : 0.8f;
          if (mediaPlayer != null && state != PlayEvent.ERROR) {
            try {
              mediaPlayer.setVolume(volume, volume);
            } catch (Exception e) {
              Logger2.log(decrypt_string.decrypt(new int[]{50497, 12, 36, 37, 40, 32, 17, 45, 32,
                  56, 36, 51, 97, 50, 36, 53, 23, 46, 45, 52, 44, 36}), e);
            }
          }
        }
      }
    });
    setSpeed(targetSpeed);
  }

  /**
   * Asks for transient focus on the music stream, without a listener, and only while unmuted and
   * PLAYING.
   */
  private void requestAudioFocus() {
    if (!muted.get()) {
      if (state == PlayEvent.PLAYING) {
        if (audioManager != null) {
          audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
              AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
      }
    }
  }

  private void abandonAudioFocus() {
    if (audioManager != null) {
      audioManager.abandonAudioFocus(null);
    }
  }

  /**
   * IDLE, PREPARED, PAUSED, STOPPED, COMPLETED, ERROR and a missing player are all left untouched;
   * any other state moves to PAUSED. resumeAfterPause is set only when the player was really
   * playing.
   */
  private void pauseVideo() {
    if (state == PlayEvent.IDLE) {
      Logger2.log(
          decrypt_string.decrypt(new int[]{1800, 120, 105, 125, 123, 109, 32, 33, 40, 127, 105,
              123, 40, 107, 105, 100, 100, 109, 108, 40, 106, 125, 124, 40, 126, 97, 108, 109,
              103, 40, 97, 123, 40, 102, 103, 124, 40, 97, 102, 97, 124, 97, 105, 100, 97,
              114, 109, 108, 38}));
      return;
    }
    if (state == PlayEvent.PREPARED) {
      Logger2.log(
          decrypt_string.decrypt(new int[]{16820, 196, 213, 193, 199, 209, 156, 157, 148, 195, 213,
              199, 148, 215, 213, 216, 216, 209, 208, 148, 214, 193, 192, 148, 194, 221, 208,
              209, 219, 148, 221, 199, 148, 222, 193, 199, 192, 148, 196, 198, 209, 196, 213,
              198, 209, 208, 152, 148, 218, 219, 192, 148, 196, 216, 213, 205, 221, 218, 211,
              154}));
      return;
    }
    if (state == PlayEvent.PAUSED) {
      Logger2.log(
          decrypt_string.decrypt(new int[]{39984, 64, 81, 69, 67, 85, 24, 25, 16, 71, 81, 67, 16,
              83, 81, 92, 92, 85, 84, 16, 82, 69, 68, 16, 70, 89, 84, 85, 95, 16, 81, 92, 66,
              85, 81, 84, 73, 16, 64, 81, 69, 67, 85, 84, 30}));
      return;
    }
    if (state == PlayEvent.STOPPED) {
      Logger2.log(
          decrypt_string.decrypt(new int[]{25894, 86, 71, 83, 85, 67, 14, 15, 6, 81, 71, 85, 6, 69,
              71, 74, 74, 67, 66, 6, 68, 83, 82, 6, 80, 79, 66, 67, 73, 6, 71, 74, 84, 67, 71,
              66, 95, 6, 85, 82, 73, 86, 86, 67, 66, 8}));
      return;
    }
    if (state == PlayEvent.COMPLETED) {
      Logger2.log(
          decrypt_string.decrypt(new int[]{20297, 57, 40, 60, 58, 44, 97, 96, 105, 62, 40, 58, 105,
              42, 40, 37, 37, 44, 45, 105, 43, 60, 61, 105, 63, 32, 45, 44, 38, 105, 40, 37,
              59, 44, 40, 45, 48, 105, 44, 39, 45, 44, 45, 103}));
      return;
    }
    if (state == PlayEvent.ERROR) {
      return;
    }
    if (mediaPlayer == null) {
      Logger2.log(
          decrypt_string.decrypt(new int[]{30748, 108, 125, 105, 111, 121, 52, 53, 60, 107, 125,
              111, 60, 127, 125, 112, 112, 121, 120, 60, 126, 105, 104, 60, 81, 121, 120, 117,
              125, 76, 112, 125, 101, 121, 110, 60, 117, 111, 60, 114, 105, 112, 112, 50}));
      return;
    }
    state = PlayEvent.PAUSED;
    if (mediaPlayer.isPlaying()) {
      resumeAfterPause = true;
      mediaPlayer.pause();
    }
    pausedPosition = getCurrentPosition();
    abandonAudioFocus();
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        if (videoCallback != null) {
          videoCallback.onVideoPause();
        }
      }
    });
  }

  /**
   * Without a reporter no ticks run. When the player is not playable, the counters reset and the
   * chain stops; otherwise message 14 follows in 500 ms, and reportProgress schedules the next
   * one, so the loop runs until the state leaves the playable set.
   */
  private void scheduleProgressTick() {
    if (reporter == null) {
      return;
    }
    if (!isPlayable()) {
      lastReportPosition = 0;
      playStartTime = 0;
      return;
    }
    if (playStartTime == 0) {
      playStartTime = System.currentTimeMillis();
    }
    handler.sendEmptyMessageDelayed(14, 500);
  }

  /**
   * PAUSED counts as idle here, so speed changes made while paused are only stored as targetSpeed.
   */
  boolean isIdle() {
    return state == PlayEvent.IDLE || state == PlayEvent.COMPLETED
        || state == PlayEvent.ERROR || state == PlayEvent.PAUSED;
  }

  /**
   * The position is read on the worker thread and compared on the main thread. If it has not
   * moved, the time since it last moved is sent as a stall: with playStartTime T and a tick at
   * T+1500, elapsed is 1500. When it moves, the timer restarts and the new position goes to the
   * reporter and the progress listener.
   */
  private void reportProgress() {
    if (reporter == null) {
      return;
    }
    final int position = getCurrentPosition();
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        if (position == lastReportPosition) {
          // position has not moved since the last tick
          if (isPlayable()) {
            int elapsed = (int) (System.currentTimeMillis() - playStartTime);
            if (reportPending) {
              reportPending = reporter.onBuffering(elapsed, state, playbackSpeed);
            }
          }
        } else {
          playStartTime = System.currentTimeMillis();
          lastReportPosition = position;
          reporter.onStateChanged(position, getDuration(), VideoTextureView.this.getPlayerVersion());
          if (progressListener != null) {
            progressListener.onProgress(position);
          }
        }
        scheduleProgressTick();
      }
    });
  }

  /**
   * Final teardown from free(): onRelease is called directly on the worker thread, the view leaves
   * the pool, the play stat is sent once, the player is released, and the worker thread quits,
   * after which later messages are not handled.
   */
  private void releaseVideo() {
    if (videoCallback != null) {
      videoCallback.onRelease();
    }
    DetachedPlayerPool.getInstance().remove(this);
    int progress = getCurrentPosition();
    if (reportEnabled.get() && progress > 0) {
      if (!VideoPlayStat.getInstance().isReported()) {
        VideoPlayStat.getInstance().report();
      }
    }
    if (mediaPlayer != null) {
      resetPlayer();
      mediaPlayer.release();
      mediaPlayer = null;
      state = PlayEvent.IDLE;
      surfaceTexture = null;
    }
    quitWorker();
  }


  /**
   * Accepts 0 to maxSpeed inclusive, and ignores a speed equal to the one already applied. With
   * maxSpeed 3, 3.5 is ignored and 2 is stored as targetSpeed. It is only sent to the player when
   * not idle; otherwise onPrepared or resumeVideo applies it later.
   */
  @Override
  public void setSpeed(float speed) {
    if (speed > VideoTextureView.maxSpeed) {
      return;
    }
    if (speed < 0.0f) {
      return;
    }
    if (speed == playbackSpeed) {
      return;
    }
    targetSpeed = speed;
    if (isIdle()) {
      return;
    }
    Message message = Message.obtain();
    message.what = 17;
    message.obj = speed;
    handler.sendMessage(message);
  }

  /**
   * PlaybackParams needs API 23, so older devices keep normal speed. playbackSpeed is updated only
   * after the player accepts the new params.
   */
  private void setPlaybackRate(float speed) {
    try {
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || mediaPlayer == null) {
        return;
      }
      if (isIdle() || playbackSpeed == speed) {
        return;
      }
      Logger2.log(
          decrypt_string.decrypt(new int[]{64973, 158, 168, 185, 237, 190, 189, 168, 168, 169, 237,
              162, 163, 227}));
      PlaybackParams playbackParams = mediaPlayer.getPlaybackParams();
      playbackParams.setSpeed(speed);
      mediaPlayer.setPlaybackParams(playbackParams);
      playbackSpeed = speed;
    } catch (Exception e) {
      Logger2.log(decrypt_string.decrypt(new int[]{38792, 197, 237, 236, 225, 233, 216, 228, 233,
          241, 237, 250, 168, 251, 237, 252, 168, 251, 248, 237, 237, 236, 168, 231, 230,
          168, 237, 250, 250, 231, 250}), e);
    }
  }

  /**
   * Acts only in a state not listed in the guards. When lockScreen is set or the player is really
   * playing, it seeks to 0 (useRewind) or to the end, pauses and hides the controls.
   */
  private void stopVideo(boolean lockScreen, boolean useRewind) {
    if (state == PlayEvent.IDLE) {
      Logger2.log(
          decrypt_string.decrypt(new int[]{30186, 153, 158, 133, 154, 194, 195, 202, 157, 139, 153,
              202, 137, 139, 134, 134, 143, 142, 202, 136, 159, 158, 202, 156, 131, 142, 143,
              133, 202, 131, 153, 202, 132, 133, 158, 202, 131, 132, 131, 158, 131, 139, 134,
              131, 144, 143, 142, 196}));
      return;
    }
    if (state == PlayEvent.PREPARED) {
      Logger2.log(
          decrypt_string.decrypt(new int[]{40939, 152, 159, 132, 155, 195, 194, 203, 156, 138, 152,
              203, 136, 138, 135, 135, 142, 143, 203, 137, 158, 159, 203, 157, 130, 143, 142,
              132, 203, 130, 152, 203, 129, 158, 152, 159, 203, 155, 153, 142, 155, 138, 153,
              142, 143, 199, 203, 133, 132, 159, 203, 155, 135, 138, 146, 130, 133, 140, 197}));
      return;
    }
    if (state == PlayEvent.STOPPED) {
      Logger2.log(
          decrypt_string.decrypt(new int[]{20946, 161, 166, 189, 162, 250, 251, 242, 165, 179, 161,
              242, 177, 179, 190, 190, 183, 182, 242, 176, 167, 166, 242, 164, 187, 182, 183,
              189, 242, 179, 190, 160, 183, 179, 182, 171, 242, 161, 166, 189, 162, 162, 183,
              182, 252}));
      return;
    }
    if (state == PlayEvent.COMPLETED) {
      Logger2.log(
          decrypt_string.decrypt(new int[]{22380, 31, 24, 3, 28, 68, 69, 76, 27, 13, 31, 76, 15, 13,
              0, 0, 9, 8, 76, 14, 25, 24, 76, 26, 5, 8, 9, 3, 76, 13, 0, 30, 9, 13, 8, 21, 76,
              9, 2, 8, 9, 8, 66}));
      return;
    }
    if (state == PlayEvent.ERROR) {
      Logger2.log(
          decrypt_string.decrypt(new int[]{27067, 200, 207, 212, 203, 147, 146, 155, 204, 218, 200,
              155, 216, 218, 215, 215, 222, 223, 155, 217, 206, 207, 155, 205, 210, 223, 222,
              212, 155, 218, 215, 201, 222, 218, 223, 194, 155, 222, 213, 216, 212, 206, 213,
              207, 222, 201, 222, 223, 155, 222, 201, 201, 212, 201, 149}));
      return;
    }
    if (mediaPlayer == null) {
      Logger2.log(
          decrypt_string.decrypt(new int[]{63187, 160, 167, 188, 163, 251, 250, 243, 164, 178, 160,
              243, 176, 178, 191, 191, 182, 183, 243, 177, 166, 167, 243, 158, 182, 183, 186,
              178, 131, 191, 178, 170, 182, 161, 243, 186, 160, 243, 189, 166, 191, 191, 253}));
      return;
    }
    state = PlayEvent.STOPPED;
    abandonAudioFocus();
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        if (videoCallback != null) {
          videoCallback.onVideoStop();
        }
      }
    });
    if (lockScreen || mediaPlayer.isPlaying()) {
      mediaPlayer.seekTo(useRewind ? 0 : getDuration());
      mediaPlayer.pause();
      notifyViewHidden();
    }
    // Clearing resumeAfterPause makes a later resume reload the source instead of just restarting
    // the paused player.
    if (lockScreen) {
      resumeAfterPause = false;
    }
  }

  /**
   * An active player seeks at once and any pending seek is dropped. Otherwise, or when seekTo
   * throws, the position is kept for onPrepared.
   */
  private void seekVideo(int msec) {
    try {
      if (isActive()) {
        mediaPlayer.seekTo(msec);
        seekPending.set(false);
        pendingSeekPosition = 0;
        return;
      }
    } catch (Exception e) {
      Logger2.log(
          decrypt_string.decrypt(new int[]{11182, 227, 203, 202, 199, 207, 254, 194, 207, 215, 203,
              220, 142, 205, 207, 192, 142, 192, 193, 218, 142, 221, 203, 203, 197}), e);
    }
    // remember the position until the player can seek
    seekPending.set(true);
    pendingSeekPosition = msec;
  }

  /**
   * Synchronized because both the worker thread (releaseVideo) and the finalizer thread may call
   * it; the null check makes the second call do nothing.
   */
  private void quitWorker() {
    synchronized (this) {
      if (workerThread != null) {
        workerThread.quit();
        workerThread = null;
      }
    }
  }

  /**
   * A reattached view leaves the pool. If its player was released while detached (suspendPlayer),
   * message 5 reopens the saved source.
   */
  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    Logger2.log(hashCode() + decrypt_string.decrypt(
        new int[]{53953, 225, 160, 181, 181, 160, 162, 169, 164, 165}));
    DetachedPlayerPool.getInstance().remove(this);
    if (pendingAttachStart.get()) {
      handler.sendEmptyMessage(5);
      pendingAttachStart.set(false);
    }
  }

  /**
   * Unlike releaseVideo, this keeps the worker thread and marks the view to reopen its source on
   * the next attach.
   */
  private void releasePlayer() {
    if (mediaPlayer != null) {
      resetPlayer();
      mediaPlayer.release();
      mediaPlayer = null;
      state = PlayEvent.IDLE;
      pendingAttachStart.set(true);
      sourceSet.set(false);
    }
  }

  /**
   * Reports the source kind (-1 unknown, 1 or 0) and the ad type code (-1 without a type), then
   * queues the full release on the worker.
   */
  @Override
  public void free() {
    if (reporter != null) {
      reporter.report(
          remoteSource == null ? -1 : remoteSource ? 1 : 0, type == null ? -1 : type.getCode());
    }
    Logger2.log(hashCode() + decrypt_string.decrypt(
        new int[]{21882, 90, 28, 8, 31, 31}));
    handler.sendEmptyMessage(12);
  }

  /**
   * Quits the worker thread if free() never did, so the thread does not outlive the view.
   */
  @Override
  protected void finalize() {
    try {
      super.finalize();
      quitWorker();
    } catch (Throwable e) {
      // ignore
    }
  }

  /**
   * Message 13 saves the position on the worker thread; a view that still owns a player is kept in
   * DetachedPlayerPool.
   */
  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    Logger2.log(hashCode() + decrypt_string.decrypt(
        new int[]{13142, 118, 50, 51, 34, 55, 53, 62}));
    handler.sendEmptyMessage(13);
    if (mediaPlayer != null) {
      DetachedPlayerPool.getInstance().add(this);
    }
  }

  /**
   * A completed video reports its duration as the position. Inactive players and read failures
   * give 0.
   */
  @Override
  public int getCurrentPosition() {
    try {
      if (isActive()) {
        if (state == PlayEvent.COMPLETED) {
          return getDuration();
        }
        return mediaPlayer.getCurrentPosition();
      }
    } catch (Exception e) {
      Logger2.log(
          decrypt_string.decrypt(new int[]{14401, 12, 36, 37, 40, 32, 17, 45, 32, 56, 36, 51, 97, 38,
              36, 53, 97, 34, 52, 51, 51, 36, 47, 53, 97, 49, 46, 50, 40, 53, 40, 46, 47, 97, 36,
              51, 51, 46, 51}), e);
    }
    return 0;
  }

  /**
   * The first non-zero duration from a prepared, active player is cached; before that, 0 is
   * returned.
   */
  @Override
  public int getDuration() {
    if (duration == 0) {
      try {
        if (isActive() && prepared.get()) {
          duration = mediaPlayer.getDuration();
        }
      } catch (Exception e) {
        Logger2.log(
            decrypt_string.decrypt(new int[]{48162, 111, 71, 70, 75, 67, 114, 78, 67, 91, 71, 80, 2,
                65, 67, 76, 2, 76, 77, 86, 2, 69, 71, 86, 2, 102, 87, 80, 67, 86, 75, 77, 76}), e);
      }
    }
    return duration;
  }

  @Override
  public String getDataSource() {
    return dataSourceUrl;
  }

  @Override
  public PlayEvent getVideoState() {
    return state;
  }

  @Override
  public int getPlayerVersion() {
    return 0;
  }

  /**
   * Preparing (IDLE with a source set), PREPARED and PLAYING keep the progress tick alive; PAUSED
   * stops it until resumeVideo schedules a new tick.
   */
  private boolean isPlayable() {
    return mediaPlayer != null
        && (state == PlayEvent.PLAYING
        || state == PlayEvent.PREPARED
        || (state == PlayEvent.IDLE && sourceSet.get()));
  }

  /**
   * Player calls such as seek and position reads are made only when this holds, because they can
   * fail in IDLE or ERROR.
   */
  private boolean isActive() {
    return mediaPlayer != null
        && state != PlayEvent.ERROR
        && state != PlayEvent.IDLE;
  }

  /**
   * Returns the position captured at the last pause or resume. If none was captured, the current
   * position is read once and kept.
   */
  @Override
  public int getLastPosition() {
    if (pausedPosition < 0) {
      pausedPosition = getCurrentPosition();
    }
    return pausedPosition;
  }
}
