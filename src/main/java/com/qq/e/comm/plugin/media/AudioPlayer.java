/*
 * Plays one audio url at a time on a dedicated background thread. The public request methods and
 * sendPlay only post command codes (1 play, 2 start, 3 stop, 5 mute, 6 unmute, 7 release) to a
 * handler on that thread, and handleMessage sends each code to a private method that drives a
 * MediaPlayer. playUrl resets the player, then either uses a cached local file or downloads it
 * through MediaDownloader before prepareSource calls prepareAsync. onPrepared, onCompletion and
 * start2 update the integer state field and the atomic flags, and every PlayerListener callback is
 * posted to the main looper. A start requested before preparation finishes is remembered in
 * playWhenReady and replayed from onPrepared.
 */
package com.qq.e.comm.plugin.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.MessageHandler;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 回调均在主线程
 */

public class AudioPlayer implements
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener,
        Handler.Callback
{

    private static final String TAG = "b";

    private final Context context;

    /**
     * Bound to the main looper and used for listener callbacks, which is how callbacks reach the
     * main thread as the class comment states.
     */
    private final Handler mainHandler;

    /**
     * Built from this instance and the background thread's looper; the request methods post their
     * command codes here, and handleMessage interprets them.
     */
    private final Handler handler;


    private AdInfo ad;

    private HandlerThread handlerThread;


    private AudioManager audioManager;

    /**
     * Read by the main-thread Runnable posted from start2 as well as by the background thread,
     * which creates, replaces and nulls it.
     */
    private volatile MediaPlayer mediaPlayer = null;


    /**
     * Set just before setDataSource in prepareSource and cleared by initPlayer; start2 treats
     * false as meaning no source has been set yet.
     */
    private final AtomicBoolean preparing = new AtomicBoolean(false);

    /**
     * Becomes true in onPrepared for the current source and is cleared by initPlayer; start2 and
     * getDuration check it before touching the player.
     */
    private final AtomicBoolean prepared = new AtomicBoolean(false);

    /**
     * Set by start2 and read by onPrepared to start automatically once preparation ends;
     * initPlayer clears it.
     */
    private final AtomicBoolean playWhenReady = new AtomicBoolean(false);
    /**
     * Selects volume 0 or 0.8 in start2's posted Runnable, and gates mute, unmute and
     * requestFocus.
     */
    private final AtomicBoolean muted = new AtomicBoolean(false);

    /**
     * Cached by getDuration, where 0 means not known yet; initPlayer resets it to 0.
     */
    private volatile int duration;
    /**
     * Holds one of the STATE_ constants and begins as STATE_IDLE.
     */
    private int state = 1;

    private String currentUrl;//当前播放的音频地址

    public interface PlayerListener {
        void onPrepared2();

        void onStart();

        void onStop();

        void onMute();

        void onUnmute();

        void onError2(Throwable throwable);

        void onCompletion2();

    }

    private PlayerListener listener;

    /**
     * Starts the background thread at once, so each instance keeps a live thread until a release
     * request runs.
     */
    public AudioPlayer(Context context) {
        this.context = context;
        this.handlerThread = new HandlerThread(AudioPlayer.class.getSimpleName());
        this.handlerThread.start();
        this.handler = new MessageHandler(this,handlerThread.getLooper());
        this.mainHandler = new Handler(Looper.getMainLooper());
    }


    /**
     * -1 turns on MediaPlayer looping; a positive value counts the extra restarts that
     * onCompletion requests. For example, 2 gives completions 2→1 (restart), 1→0 (restart), then a
     * final stop, so the clip plays three times.
     */
    private int loopCount = 0;


    /**
     * Calls mediaPlayer directly on the caller's thread, so it expects a player that initPlayer
     * has already created.
     */
    public void setLoopCount(int count){
        this.loopCount = count;
        this.mediaPlayer.setLooping(this.loopCount == -1);
    }

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    /**
     * The url travels as msg.obj, and handleMessage converts it with String.valueOf. A null url
     * therefore arrives as the text "null" and is not caught by the empty check in playUrl.
     */
    public void sendPlay(String url) {
        Message msg = new Message();
        msg.what = 1;
        msg.obj = url;
        handler.sendMessage(msg);
    }

    /**
     * Returning false leaves MediaPlayer to fall back to its documented behaviour of calling
     * onCompletion after an error.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }



    /**
     * On success the callback hands the cached local path to prepareSource. On failure it only
     * logs, so state stays as initPlayer left it and no listener is told.
     */
    private void downloadAndPlay(String url){

        Logger2.log(TAG,decrypt_string.decrypt(new int[]{58838, 178, 185, 161, 184, 186, 185, 183, 178, 246, 183, 163,
                178, 191, 185, 250, 246, 131, 164, 186, 246, 236, 246})+url);

        MediaDownloader.download(ad, url, new MediaDownloader.Callback2() {
            @Override
            public void onSuccess(String localPath) {

                Logger2.log(TAG,decrypt_string.decrypt(new int[]{58360, 156, 151, 143, 150, 148, 151, 153, 156, 216,
                        153, 141, 156, 145, 151, 216, 139, 141, 155, 155, 157, 139, 139, 212, 216, 173, 138, 148, 216,
                        194, 216, 221, 139}), new Object[]{url});

                prepareSource(localPath);

            }

            @Override
            public void onError(String url, int errorCode) {
                Logger2.log(TAG,decrypt_string.decrypt(new int[]{63121, 245, 254, 230, 255, 253, 254, 240, 245, 177,
                        240, 228, 245, 248, 254, 177, 254, 255, 212, 227, 227, 254, 227, 189, 177, 196, 227, 253, 177,
                        171, 177, 180, 226, 189, 177, 244, 227, 227, 254, 227, 177, 242, 254, 245, 244, 171, 177, 180,
                        226}), new Object[]{url, errorCode});
            }
        });


    }

    /**
     * Goes on only from STATE_STARTED. Every other state constant returns early after logging, and
     * so does a null player.
     */
    private void stop() {

        if (state == STATE_IDLE) {
            Logger2.log(TAG,decrypt_string.decrypt(new int[]{11599, 60, 59, 32, 63, 103, 102, 111, 56, 46, 60, 111, 44,
                    46, 35, 35, 42, 43, 111, 45, 58, 59, 111, 46, 58, 43, 38, 32, 111, 38, 60, 111, 33, 32, 59, 111,
                    38, 33, 38, 59, 38, 46, 35, 38, 53, 42, 43}));
            return;
        }

        if (state == STATE_PREPARED) {
            Logger2.log(TAG,decrypt_string.decrypt(new int[]{15112, 123, 124, 103, 120, 32, 33, 40, 127, 105, 123, 40,
                    107, 105, 100, 100, 109, 108, 40, 106, 125, 124, 40, 105, 125, 108, 97, 103, 40, 97, 123, 40, 98,
                    125, 123, 124, 40, 120, 122, 109, 120, 105, 122, 109, 108, 36, 40, 102, 103, 124, 40, 120, 100,
                    105, 113, 97, 102, 111}));
            return;
        }

        if (state == STATE_STOPPED) {
            Logger2.log(TAG,decrypt_string.decrypt(new int[]{33944, 235, 236, 247, 232, 176, 177, 184, 239, 249, 235,
                    184, 251, 249, 244, 244, 253, 252, 184, 250, 237, 236, 184, 249, 237, 252, 241, 247, 184, 249, 244,
                    234, 253, 249, 252, 225, 184, 235, 236, 247, 232, 232, 253, 252}));
            return;
        }

        if (state == STATE_COMPLETED) {
            Logger2.log(TAG,decrypt_string.decrypt(new int[]{55249, 162, 165, 190, 161, 249, 248, 241, 166, 176, 162,
                    241, 178, 176, 189, 189, 180, 181, 241, 179, 164, 165, 241, 176, 164, 181, 184, 190, 241, 176, 189,
                    163, 180, 176, 181, 168, 241, 180, 191, 181, 180, 181}));
            return;
        }

        if (state == STATE_ERROR) {
            Logger2.log(TAG,decrypt_string.decrypt(new int[]{56236, 223, 216, 195, 220, 132, 133, 140, 219, 205, 223,
                    140, 207, 205, 192, 192, 201, 200, 140, 206, 217, 216, 140, 205, 217, 200, 197, 195, 140, 205, 192,
                    222, 201, 205, 200, 213, 140, 201, 194, 207, 195, 217, 194, 216, 201, 222, 201, 200, 140, 201, 222,
                    222, 195, 222}));
            return;
        }

        if (mediaPlayer == null) {
            Logger2.log(TAG,decrypt_string.decrypt(new int[]{16667, 104, 111, 116, 107, 51, 50, 59, 108, 122, 104, 59,
                    120, 122, 119, 119, 126, 127, 59, 121, 110, 111, 59, 86, 126, 127, 114, 122, 75, 119, 122, 98, 126,
                    105, 59, 114, 104, 59, 117, 110, 119, 119}));
            return;
        }

        Logger2.log(TAG,decrypt_string.decrypt(new int[]{51392, 179, 180, 175, 176, 232, 233, 224, 183, 161, 179, 224,
                163, 161, 172, 172, 165, 164}));

        // Marking the player stopped first makes a later start2 reload the url instead of calling
        // start on a stopped player.
        this.state = STATE_STOPPED;

        abandonFocus();

        mediaPlayer.stop();

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStop();
                }
            }
        });
    }


    /**
     * Ignores an empty url. Otherwise it stores the url for later restarts, resets the player, and
     * prepares a cached file directly or downloads it first.
     */
    private void playUrl(String url){

        if (TextUtils.isEmpty(url)){
            return;
        }

        currentUrl = url;

        initPlayer();

        String localPath = MediaDownloader.getCachedPath(url);
        if (!TextUtils.isEmpty(localPath)){
            prepareSource(localPath);
        }else {
            downloadAndPlay(url);
        }

    }


    /**
     * Resets, releases and nulls the player, then quits the background thread. After that, no
     * further commands posted to handler are processed.
     */
    private void release() {
        if (mediaPlayer != null) {
            resetPlayer();
            mediaPlayer.release();
            this.mediaPlayer = null;
            this.state = STATE_IDLE;
        }
        quitHandlerThread();
    }


    /**
     * Keeps playWhenReady, so a start requested while the url was downloading auto-starts on
     * onPrepared. Setting preparing before prepareAsync lets start2 tell that a source has been
     * set.
     */
    private void prepareSource(String localPath) {

        try {
            preparing.set(true);

            mediaPlayer.setDataSource(localPath);
            mediaPlayer.prepareAsync();

        } catch (final Throwable e) {
            Logger2.log(TAG,decrypt_string.decrypt(new int[]{29380, 183, 161, 176, 128, 165, 176, 165, 147, 173, 176,
                    172, 148, 182, 161, 180, 165, 182, 161, 228, 161, 182, 182, 171, 182}),e);
            // A failure in setDataSource or prepareAsync leaves STATE_ERROR, which makes
            // isPlayableState false and turns mute and unmute into no-ops.
            this.state = STATE_ERROR;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onError2(e);
                    }
                }
            });

        }

    }


    @Override
    public boolean handleMessage(Message msg) {
        int id = msg.what;

        switch(id){

            case 1://play
                playUrl(String.valueOf(msg.obj));
                break;

            case 2://start
                start2();
                break;

            case 3://stop
                stop();
                break;

            case 5://mute
                mute();
                break;

            case 6://unmute
                unmute();
                break;

            case 7://release
                release();
                break;

            default:
                break;
        }
        return false;
    }


    /**
     * Reuses the existing player through reset and makes a new one if reset throws. It then clears
     * the flags, duration and state so the next source starts fresh, and looks up the AudioManager
     * service. The four listeners are attached again because a replacement player has none.
     */
    private void initPlayer() {
        preparing.set(false);
        prepared.set(false);

        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        } else {
            try {
                mediaPlayer.reset();
            } catch (Throwable e) {
                mediaPlayer = new MediaPlayer();
            }
        }
        playWhenReady.set(false);
        duration = 0;
        state = STATE_IDLE;
        audioManager = (AudioManager) context.getSystemService(
                decrypt_string.decrypt(new int[]{44027, 154, 142, 159, 146, 148}));
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
    }

    public void requestRelease() {
        handler.sendEmptyMessage(7);
    }

    /**
     * Returns false with no player or in STATE_ERROR or STATE_IDLE. Prepared, started, stopped and
     * completed all count as playable for the position and duration queries.
     */
    private boolean isPlayableState() {
        return mediaPlayer == null || state == STATE_ERROR || state == STATE_IDLE ? false : true;
    }

    /**
     * Records the wish to play before any check, so a start that arrives during download or
     * preparation is not lost: onPrepared sees playWhenReady and requests a start again. The
     * method then returns early if no source is set, the player is not prepared, it is already
     * started, or there is no player.
     */
    private void start2() {

        playWhenReady.set(true);

        if (!preparing.get()) {
            Logger2.log(TAG,decrypt_string.decrypt(new int[]{56013, 189, 161, 172, 180, 229, 228, 237, 186, 172, 190,
                    237, 174, 172, 161, 161, 168, 169, 237, 175, 184, 185, 237, 172, 184, 169, 164, 162, 237, 169, 172,
                    185, 172, 237, 190, 162, 184, 191, 174, 168, 237, 186, 172, 190, 237, 163, 162, 185, 237, 190, 168,
                    185}));
            return;
        }

        if (!this.prepared.get()) {
            Logger2.log(TAG,decrypt_string.decrypt(new int[]{7021, 29, 1, 12, 20, 69, 68, 77, 26, 12, 30, 77, 14, 12,
                    1, 1, 8, 9, 77, 15, 24, 25, 77, 32, 8, 9, 4, 12, 61, 1, 12, 20, 8, 31, 77, 4, 30, 77, 3, 2, 25, 77,
                    29, 31, 8, 29, 12, 31, 8, 9, 77, 20, 8, 25, 65, 77, 26, 12, 4, 25, 4, 3, 10}));
            return;
        }


        if (this.state == STATE_STARTED) {
            Logger2.log(TAG,decrypt_string.decrypt(new int[]{4097, 113, 109, 96, 120, 41, 40, 33, 118, 96, 114, 33, 98,
                    96, 109, 109, 100, 101, 33, 99, 116, 117, 33, 96, 116, 101, 104, 110, 33, 104, 114, 33, 96, 109,
                    115, 100, 96, 101, 120, 33, 113, 109, 96, 120, 104, 111, 102}));
            return;
        }


        if (mediaPlayer == null) {
            Logger2.log(TAG,decrypt_string.decrypt(new int[]{53294, 94, 66, 79, 87, 6, 7, 14, 89, 79, 93, 14, 77, 79,
                    66, 66, 75, 74, 14, 76, 91, 90, 14, 99, 75, 74, 71, 79, 126, 66, 79, 87, 75, 92, 14, 71, 93, 14,
                    64, 91, 66, 66}));
            return;
        }


        // A finished or stopped player cannot simply be restarted, so the current url is loaded
        // again. playWhenReady is set after playUrl because initPlayer clears it.
        if (this.state == STATE_COMPLETED || this.state == STATE_STOPPED) {
            Logger2.log(TAG,decrypt_string.decrypt(new int[]{2, 114, 110, 99, 123, 42, 43, 34, 117, 99, 113, 34, 97, 99,
                    110, 110, 103, 102, 34, 96, 119, 118, 34, 99, 119, 102, 107, 109, 34, 99, 110, 112, 103, 99, 102,
                    123, 34, 103, 108, 102, 103, 102, 45, 113, 118, 109, 114, 114, 103, 102, 46, 34, 113, 118, 99, 112,
                    118, 107, 108, 101, 34, 109, 116, 103, 112, 44}));
            playUrl(this.currentUrl);//使用当前播放地址播放
            playWhenReady.set(true);
            return;
        }

        Logger2.log(TAG,decrypt_string.decrypt(new int[]{2539, 155, 135, 138, 146, 195, 194, 203, 156, 138, 152, 203,
                136, 138, 135, 135, 142, 143}));

        mediaPlayer.start();

        this.state = STATE_STARTED;

        // Called after state becomes STATE_STARTED, because requestFocus ignores any other state.
        requestFocus();

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {

                    listener.onStart();

                    // Applied on the main thread after onStart: volume 0 when muted, 0.8
                    // otherwise. This step sits inside the listener check, so it is skipped when
                    // no listener is set.
                    float mVolume = muted.get()?0:0.8f;
                    if(mediaPlayer!=null && state!=STATE_ERROR){
                        try {
                            mediaPlayer.setVolume(mVolume, mVolume);
                        } catch (final Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

    }


    public void requestStart(){
        handler.sendEmptyMessage(2);
    }


    /**
     * Logs and swallows exceptions from reset so that release can still release the player.
     */
    private void resetPlayer() {
        try {
            mediaPlayer.reset();
        } catch (final Throwable e) {
            Logger2.log(e.getMessage(),e);
        }
    }


    /**
     * Synchronized, and nulls the field, so a second call finds nothing to quit.
     */
    private void quitHandlerThread() {
        synchronized (this) {
            if (handlerThread != null) {
                handlerThread.quit();
                handlerThread = null;
            }
        }
    }


    /**
     * Does nothing without a player, in STATE_ERROR, or when already muted, so repeated requests
     * send onMute once. Otherwise it sets volume to 0 and gives up audio focus.
     */
    private void mute() {
        try {
            if (mediaPlayer == null || state == STATE_ERROR || muted.get()) {
                return;
            }
            Logger2.log(TAG,decrypt_string.decrypt(new int[]{29253, 22, 32, 49, 101, 51, 42, 41, 48, 40, 32, 101, 42,
                    35, 35, 107}));
            mediaPlayer.setVolume(0, 0);
            muted.set(true);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onMute();
                    }
                }
            });
            abandonFocus();
        } catch (Exception e) {
            Logger2.log(TAG,decrypt_string.decrypt(new int[]{28888, 149, 189, 188, 177, 185, 136, 180, 185, 161, 189,
                    170, 248, 171, 189, 172, 248, 174, 183, 180, 173, 181, 189, 248, 183, 190, 190, 248, 189, 170, 170,
                    183, 170}),new Object[]{e});
        }
    }

    public void requestMute(){
        handler.sendEmptyMessage(5);
    }

    /**
     * Mirrors mute: it restores volume 0.8, clears muted and asks for focus again. requestFocus
     * only acts if playback has started.
     */
    private void unmute() {
        try {
            if (mediaPlayer == null || state == STATE_ERROR || !muted.get()) {
                return;
            }
            Logger2.log(TAG,decrypt_string.decrypt(new int[]{18106, 233, 223, 206, 154, 204, 213, 214, 207, 215, 223,
                    154, 213, 212, 148}));
            float mVolume = 0.8f;
            mediaPlayer.setVolume(mVolume, mVolume);
            muted.set(false);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onUnmute();
                    }
                }
            });

            requestFocus();
        } catch (Exception e) {
            Logger2.log(decrypt_string.decrypt(new int[]{30366, 211, 251, 250, 247, 255, 206, 242, 255, 231, 251, 236,
                    190, 237, 251, 234, 190, 232, 241, 242, 235, 243, 251, 190, 241, 240, 190, 251, 236, 236, 241,
                    236}),e);
        }
    }

    public void requestUnmute(){
        handler.sendEmptyMessage(6);
    }

    public void requestStop(){
        handler.sendEmptyMessage(3);
    }

    /**
     * Passes a null listener, just as requestFocus registers none.
     */
    private void abandonFocus() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(null);
        }
    }

    /**
     * Asks for transient music focus only while unmuted and in STATE_STARTED. This makes the call
     * from unmute do nothing before playback has begun.
     */
    private void requestFocus() {
        if (muted.get() || state != STATE_STARTED) {
            return;
        }
        if (audioManager != null) {
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }


    /**
     * After completion it reports the full duration instead of asking the player. In idle or
     * error, or if the player throws, it returns 0.
     */
    public int getCurrentPosition() {
        try {
            if (isPlayableState()) {
                return state == STATE_COMPLETED ? getDuration() : mediaPlayer.getCurrentPosition();
            }
            return 0;
        } catch (Exception e) {
            Logger2.log(TAG,decrypt_string.decrypt(new int[]{23066, 87, 127, 126, 115, 123, 74, 118, 123, 99, 127, 104,
                    58, 125, 127, 110, 58, 121, 111, 104, 104, 127, 116, 110, 58, 106, 117, 105, 115, 110, 115, 117,
                    116, 58, 127, 104, 104, 117, 104}),e);
        }
        return 0;
    }


    /**
     * Asks the player only once it is prepared and in a playable state, and keeps a nonzero
     * result. For example, if the first call after onPrepared reads 5000, later calls return 5000
     * without touching the player until initPlayer resets the cache to 0.
     */
    public int getDuration() {
        try {

            if (duration != 0) {
                return duration;
            }

            if (isPlayableState() && prepared.get()) {
                duration = mediaPlayer.getDuration();
            }

        } catch (Exception e) {
            Logger2.log(TAG,decrypt_string.decrypt(new int[]{4838, 171, 131, 130, 143, 135, 182, 138, 135, 159, 131,
                    148, 198, 133, 135, 136, 198, 136, 137, 146, 198, 129, 131, 146, 198, 162, 147, 148, 135, 146, 143,
                    137, 136}),e);
        }
        return duration;
    }


    public int getState() {
        return state;
    }

    /**
     * The state guard makes onCompletion2 and abandonFocus run once per completion. With loopCount
     * above 0, one restart is then requested, and start2 reloads the url because state is
     * STATE_COMPLETED.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {

        if (this.state != STATE_COMPLETED) {
            this.state = STATE_COMPLETED;
            Logger2.log(TAG,decrypt_string.decrypt(new int[]{54031, 78, 122, 107, 102, 96, 47, 102, 124, 47, 106, 97,
                    107, 106, 107, 33}));
            abandonFocus();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onCompletion2();
                    }
                }
            });
        }

        if(this.loopCount>0){
            this.loopCount--;
            requestStart();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {

        Logger2.log(TAG,decrypt_string.decrypt(new int[]{56470, 215, 227, 242, 255, 249, 182, 255, 229, 182, 230, 228,
                243, 230, 247, 228, 243, 242}));
        this.state = STATE_PREPARED;
        this.prepared.set(true);

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPrepared2();
                }
            }
        });

        //是否自动播放
        if (playWhenReady.get()) {
            Logger2.log(TAG,decrypt_string.decrypt(new int[]{52766, 78, 114, 127, 103, 123, 108, 62, 119, 109, 62, 110,
                    108, 123, 110, 127, 108, 123, 122, 62, 127, 112, 122, 62, 110, 114, 127, 103, 54, 55, 62, 105, 127,
                    109, 62, 125, 127, 114, 114, 123, 122}));
            requestStart();
        }
    }


    /**
     * The state values are compared only with == and !=, so their numeric order has no meaning.
     */
    private static final int STATE_ERROR = 0;//出错
    private static final int STATE_IDLE = 1;//空闲
    private static final int STATE_PREPARED = 2;//prepared后
    private static final int STATE_STARTED = 3;//start后
    private static final int STATE_STOPPED = 4;//stop后
    private static final int STATE_COMPLETED = 6;//onCompletion

}
