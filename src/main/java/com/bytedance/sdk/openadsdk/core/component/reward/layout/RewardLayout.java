package com.bytedance.sdk.openadsdk.core.component.reward.layout;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.component.reward.draw.DrawPager;
import com.bytedance.sdk.openadsdk.core.component.reward.draw.DrawPagerHelper;
import com.bytedance.sdk.openadsdk.core.component.reward.feature.bar.RewardTopBar;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.timer.PlayTimer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The reward page's layout, shared by every controller style: a full-screen frame holding the
 * content, the top, bottom and side bars, and the page's video and swipe state.
 */
public class RewardLayout extends FrameLayout {
	protected final TTBaseVideoActivity activity;
	protected final AdModel adModel;
	/** The draw style (or full screen), as the controller asked for it. */
	protected final boolean drawStyle;
	protected final RewardTopBar rewardBar;
	private final FrameLayout content;
	private final FrameLayout topBar;
	private final FrameLayout bottomBar;
	private final FrameLayout sideBar;
	private final View skipButton;
	private final View soundButton;
	/** Seconds the video has played, counted by the owner of the page timer. */
	private final AtomicInteger playCounter;
	private final List<Object> items = new ArrayList<>();
	private float[] touchPoint;
	private float[] size;
	private boolean playing;
	private boolean videoPaused;
	private boolean locked;
	private boolean barsLocked;
	private boolean scrollEnabled = true;
	private boolean initialized;
	private boolean released;
	private int remaining = -1;
	private int currentIndex;
	private DrawPagerHelper pagerHelper;
	private DrawPager pager;
	private View swipeGuide;

	public RewardLayout(TTBaseVideoActivity activity, AdModel adModel, boolean drawStyle) {
		this(activity, adModel, drawStyle, null);
	}

	public RewardLayout(TTBaseVideoActivity activity, AdModel adModel, boolean drawStyle, RewardTopBar rewardBar) {
		this(activity, adModel, drawStyle, new AtomicInteger(), rewardBar);
	}

	/** The page's timer counts the seconds played into the layout's play counter. */
	public RewardLayout(TTBaseVideoActivity activity, AdModel adModel, boolean drawStyle, PlayTimer pageTimer, RewardTopBar rewardBar) {
		this(activity, adModel, drawStyle, pageTimer.getCounter(), rewardBar);
	}

	private RewardLayout(TTBaseVideoActivity activity, AdModel adModel, boolean drawStyle, AtomicInteger playCounter, RewardTopBar rewardBar) {
		super(activity);
		this.playCounter = playCounter;
		this.activity = activity;
		this.adModel = adModel;
		this.drawStyle = drawStyle;
		this.rewardBar = rewardBar;
		setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
		content = addFrame(new FrameLayout.LayoutParams(-1, -1));
		topBar = addFrame(new FrameLayout.LayoutParams(-1, -2, 48));
		bottomBar = addFrame(new FrameLayout.LayoutParams(-1, -2, 80));
		sideBar = addFrame(new FrameLayout.LayoutParams(-2, -1, 5));
		skipButton = new View(activity);
		soundButton = new View(activity);
		topBar.addView(skipButton);
		topBar.addView(soundButton);
		if (rewardBar != null && rewardBar.getParent() == null) topBar.addView(rewardBar);
	}

	private FrameLayout addFrame(FrameLayout.LayoutParams params) {
		FrameLayout frame = new FrameLayout(getContext());
		addView(frame, params);
		return frame;
	}

	public void setTopBarVisibility(int visibility) {
		if (!barsLocked) topBar.setVisibility(visibility);
	}

	public void setBottomBarVisibility(int visibility) {
		if (!barsLocked) bottomBar.setVisibility(visibility);
	}

	public void setSideBarVisibility(int visibility) {
		if (!barsLocked) sideBar.setVisibility(visibility);
	}

	/** Once locked, the bars keep the visibility they have. */
	public void setBarsLocked(boolean barsLocked) {
		this.barsLocked = barsLocked;
	}

	public void setSkipButtonVisibility(int visibility) {
		skipButton.setVisibility(visibility);
	}

	public void setSoundButtonVisibility(int visibility) {
		soundButton.setVisibility(visibility);
	}

	public void setContentVisible(boolean visible) {
		content.setVisibility(visible ? VISIBLE : GONE);
	}

	public void show() {
		setVisibility(VISIBLE);
	}

	public void hide() {
		setVisibility(GONE);
	}

	public void resumeVideo() {
		if (released || videoPaused) return;
		playing = true;
	}

	public void pauseVideo() {
		playing = false;
	}

	public boolean isPlaying() {
		return playing;
	}

	public AtomicInteger getPlayCounter() {
		return playCounter;
	}

	/** A paused video stays paused until this is cleared. */
	public void setVideoPaused(boolean paused) {
		videoPaused = paused;
		if (paused) {
			pauseVideo();
		} else {
			resumeVideo();
		}
	}

	public void pause() {
		pauseVideo();
	}

	public void resume() {
		resumeVideo();
	}

	/** Seconds left before the reward. */
	public void setRemaining(int seconds) {
		remaining = seconds;
	}

	/** At the end of the countdown the video stops and the page is kept for the end card. */
	public void onCountdownEnd() {
		remaining = 0;
		pauseVideo();
	}

	/** A video page is kept after completion while its countdown has not run out. */
	public boolean shouldKeepPage() {
		return remaining != 0;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	/** The progress view in the bottom bar; a count below 0 leaves its number unchanged. */
	public void setProgress(int visibility, int count) {
		if (!barsLocked) bottomBar.setVisibility(visibility);
		if (count >= 0) remaining = count;
	}

	public void setTouchPoint(float[] touchPoint) {
		this.touchPoint = touchPoint;
	}

	public void setSize(float[] size) {
		this.size = size;
		float density = getResources().getDisplayMetrics().density;
		content.setLayoutParams(new FrameLayout.LayoutParams((int) (size[0] * density), (int) (size[1] * density), 17));
	}

	public void setScrollEnabled(boolean scrollEnabled) {
		this.scrollEnabled = scrollEnabled;
	}

	public void setItems(List<?> list) {
		items.clear();
		if (list != null) items.addAll(list);
		currentIndex = 0;
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	public void setInitialized(boolean initialized) {
		this.initialized = initialized;
	}

	public void release() {
		released = true;
		pauseVideo();
	}

	public void destroy() {
		release();
		items.clear();
		removeAllViews();
	}

	public DrawPagerHelper getPagerHelper() {
		if (pagerHelper == null) pagerHelper = new DrawPagerHelper();
		return pagerHelper;
	}

	/** The pager of the draw style, made in the page's content on first use. */
	public DrawPager getPager() {
		if (pager == null) {
			pager = new DrawPager(getContext(), getPagerHelper());
			content.addView(pager, new FrameLayout.LayoutParams(-1, -1));
		}
		return pager;
	}

	/** The pager takes the page items. */
	public DrawPager getAdapter() {
		return getPager();
	}

	/** A light mark low on the page that invites the user to swipe up. */
	public void showSwipeGuide() {
		if (swipeGuide == null) {
			swipeGuide = new View(getContext());
			GradientDrawable shape = new GradientDrawable();
			shape.setColor(Color.argb(0xB0, 0xFF, 0xFF, 0xFF));
			shape.setCornerRadius(24 * getResources().getDisplayMetrics().density);
			swipeGuide.setBackground(shape);
			int size = (int) (48 * getResources().getDisplayMetrics().density);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
			params.bottomMargin = size * 2;
			addView(swipeGuide, params);
		}
		swipeGuide.setVisibility(VISIBLE);
	}

	public void hideSwipeGuide() {
		if (swipeGuide != null) swipeGuide.setVisibility(GONE);
	}
}
