/*
 * Builds and runs a scripted full-screen scene from an XML layout on disk: variables, animated
 * elements, commands, unlock items, media views and an optional plugin view. startAd returns a
 * GestureLayout at once and parses the chosen layout file on a background thread. Each start tag
 * goes through a name-to-handler map that builds an element, adds it to the root or an action
 * list, and records it by name. When parsing ends, the start state is applied on the main looper:
 * clock variables, a per-second ticker, start commands and the tracker's load-finished call.
 * pause, resume and destroy drive the animations, ticker, command triggers, media views, plugin
 * and lifecycle listeners, and destroy also recycles bitmaps and clears every registry.
 */
package com.zk.adengine.lk_sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.common.decrypt_string;
import com.zk.adengine.lk_animation.TimestampAnimation;
import com.zk.adengine.lk_sdk.interfaces.Lifecycle;
import com.zk.adengine.lk_sdk.interfaces.ActionTarget;
import com.zk.adengine.lk_variable.VariableManager;
import com.zk.adengine.lk_view.NumberLayer;
import com.zk.adengine.lk_view.ParticleView;
import com.zk.adengine.lk_view.SliderElement;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import com.zk.adengine.lk_interfaces.PlaybackTracker;
import com.zk.adengine.lk_interfaces.BitmapSource;
import com.zk.adengine.lk_interfaces.ProgressCallback;
import com.zk.adengine.lk_interfaces.AudioCallback;
import com.zk.adengine.lk_animation.AnimationManager;
import com.zk.adengine.lk_animation.Animation2;
import com.zk.adengine.lk_command.Widget;
import com.zk.adengine.lk_command.CommandGroup;
import com.zk.adengine.lk_sdk.interfaces.Action;
import com.zk.adengine.lk_sdk.interfaces.AnimationTarget;
import com.zk.adengine.lk_sdk.interfaces.TagHandler;
import com.zk.adengine.lk_sdk.interfaces.PluginHost;
import com.zk.adengine.lk_unlock.UnlockElement;
import com.zk.adengine.lk_variable.Variable;
import com.zk.adengine.lk_variable.VariableBinding;
import com.zk.adengine.lk_variable.VariableDefinitions;
import com.zk.adengine.lk_variable.VariableGroup;
import com.zk.adengine.lk_variable.VariablesParser;
import com.zk.adengine.lk_view.BaseElementView;
import com.zk.adengine.lk_view.ContainerElement;
import com.zk.adengine.lk_view.ContainerView;
import com.zk.adengine.lk_view.GestureLayout;
import com.zk.adengine.lk_view.LabelElement;
import com.zk.adengine.lk_view.MediaView;
import com.zk.adengine.lk_view.ScratchView;

public class LockScreenController {
	/**
	 * Static, so every controller shares these sizes; measureScreen in each constructor overwrites
	 * them, always in portrait order with width not larger than height.
	 */
	public static int screenWidth;//屏幕宽
	public static int screenHeight;//屏幕高
	/**
	 * Design-space size, the portrait screen size divided by scale, written by parseScreenTag;
	 * e.g. 1080x1920 with a design width of 720 gives 720 by 1280.
	 */
	public static float scaledWidth;//缩放宽
	public static float scaledHeight;//缩放高

	//布局文件异或密钥
	private static final byte[] xorKey = decrypt_string.decrypt(new int[]{49602, 250, 228, 132, 245, 129, 163, 230,
			142, 184, 177, 183, 231, 168, 140, 152, 250, 128, 177, 161, 152, 131, 227, 180, 186, 234, 161, 169, 132,
			161, 175, 166, 131, 146, 246, 155, 246, 232, 243, 225, 138, 157, 244, 173, 251, 178, 135, 139, 156, 170,
			150, 183, 161, 232, 228, 154, 186, 157, 172, 227, 250, 130, 176, 177, 184}).getBytes(Charset.defaultCharset());
	/**
	 * While this is null, pause and resume fall through to onPause and onResume; once set, they
	 * only toggle its visibility.
	 */
	private View contentView;//视图
	public VariableManager variables;//变量管理
	public HashMap<String, ActionTarget> namedViews;//命名view
	public int designWidth;//设计宽
	public int designHeight;
	public GestureLayout rootView;//布局
	public AnimationManager animations;//动画管理
	/**
	 * Holds parsed action widgets, unlock elements and particle views; unlock elements are also
	 * kept in unlockItems.
	 */
	public CopyOnWriteArrayList<Action> actions;//命令组
	public ArrayList<UnlockElement> unlockItems;//解锁项
	/**
	 * Filled by loadResource so that invalidateViews can redraw every view that loaded a given
	 * source.
	 */
	public HashMap<BitmapSource, HashSet<View>> viewBindings;//bitmap与view
	private CommandGroup commandRunner;//命令组
	/**
	 * Toggled by pause and resume even while loading; the runnable posted after parsing reads it
	 * to decide whether to call onResume.
	 */
	private boolean visible;//视图是否可见
	public ArrayList<Bitmap> bitmaps;//bitmap
	public ArrayList<ScratchView> overlays;//重叠
	/**
	 * Set first thing in destroy and checked by the parse loop, notifyLoaded, applyStartState and
	 * onResume, so a load that ends late does not start a destroyed scene.
	 */
	public boolean destroyed;//销毁
	/**
	 * Screen pixels per design unit: portrait width divided by the layout's design width. It is 0
	 * until parseScreenTag runs, and getVariableFloat multiplies by it.
	 */
	public float scale;//缩放
	/**
	 * True while a load is in progress: prepareLoad sets it with the tracker's onLoadStarted, and
	 * applyStartState clears it with onLoadFinished. While it is true, pause and resume only
	 * record visibility.
	 */
	public boolean resourcesLoaded;//加载资源
	/**
	 * Milliseconds per frame, 16 by default. parseScreenTag replaces it with 1000 divided by the
	 * layout's rate using integer division, so 60 gives 16 and 30 gives 33.
	 */
	public long frameInterval = 16L;//帧间隔
	private ProgressCallback loadListener;//加载监听
	public AudioCallback soundListener;//音频播放监听
	public String adPath;//广告路径
	/**
	 * Defaults to true when the screen tag lacks the attribute; when false, requestFrame drops
	 * every frame request.
	 */
	private boolean autoStart;
	public boolean muted;
	/**
	 * True from a startAd call until its background parse returns, so a second startAd in that
	 * window returns null.
	 */
	private boolean starting = false;
	private PluginHost plugin;//扩展
	/**
	 * Reset at the start of each parse and set by any throwable during it; only a parse without a
	 * throwable reaches notifyLoaded.
	 */
	private boolean loadFailed = false;//加载失败
	/**
	 * Maps a name to the flattened set of names it depends on; addDependency refuses any addition
	 * that would close a cycle.
	 */
	private HashMap<String, HashSet<String>> dependencies;//依赖
	public boolean loopEnabled;
	/** Set while the unlock animation runs: the gesture layer takes no touches then. */
	public boolean inputBlocked;
	/** The scene's variable definitions. */
	public VariableDefinitions definitions = new VariableDefinitions();
	/** The z-order a particle view starts with. */
	public static int defaultZIndex;
	/**
	 * Only setTimeoutMs changes it, and only to a positive value.
	 */
	public int timeoutMs = 2000;//超时
	/**
	 * Parsed from the screen tag; startupName is read only when this attribute is present.
	 */
	public int startupId = 0;
	public String startupName;
	/**
	 * Holds only the MediaView elements that have a name; the media setters, onPause, onResume,
	 * setVideoMute and destroy reach media views through it.
	 */
	private HashMap<String, MediaView> viewsByName;//view 名称
	public Thread mainThread;//主线程
	public Looper mainLooper;//主循环
	public Handler mainHandler;//主处理Handler
	/**
	 * Created once by startSecondTicker; message 0 is the per-second tick, which reposts itself.
	 */
	private Handler ticker;//时钟Handler
	/**
	 * Replaced by initClock, startSecondTicker and refreshHourVariables; refreshTimeVariables and
	 * the ticker read it, so one of those must run before them.
	 */
	private Time currentTime;//当前时间
	public Context context;//上下文

	public float getScaledHeight() {
		return scaledHeight;
	}

	public float getScaledWidth() {
		return scaledWidth;
	}

	/**
	 * Each listener gets onPause or onResume after the controller's own pause or resume steps.
	 */
	private ArrayList<Lifecycle> lifecycles;//生命周期
	public PlaybackTracker resourceTracker;//资源跟踪
	private BroadcastReceiver timeReceiver;//时间接收器
	/**
	 * Maps a tag name to its parse step. Filled in the constructor and cleared by destroy, after
	 * which the parse loop finds no handler for any tag.
	 */
	private HashMap<String, TagHandler<XmlPullParser, Void>> tagHandlers;//Handler处理标签
	/**
	 * Decided in refreshHourVariables and reused by refreshTimeVariables each time the hour
	 * changes.
	 */
	public boolean use12HourFormat;//使用12小时格式
	public boolean tabletLayout;//平板布局
	/**
	 * The last-seen date fields start at -1, so the first refreshTimeVariables writes every field;
	 * after that only changed fields are written.
	 */
	private int lastHour;//上一个小时
	private int lastMinute;
	private int lastWeekDay;
	private int lastMonthDay;
	private int lastMonth;
	private int lastYear;
	
	public LockScreenController(Context context, PlaybackTracker tracker) {
		this.context = context;
		this.resourceTracker = tracker;
		// measureScreen must run before the ratio test, because the test reads the static sizes
		// that it writes.
		measureScreen();
		float ratio = (float) screenWidth / (float) screenHeight;
		// Portrait width over height of at least 0.562 selects the tablet layout: 1080x1920 gives
		// 0.5625 and sets it, 1080x2340 gives about 0.46 and does not.
		if (ratio >= 0.562F) {
			tabletLayout = true;
		}

		variables = new VariableManager(this);
		animations = new AnimationManager(this);
		namedViews = new HashMap<>();
		viewsByName = new HashMap<>();
		actions = new CopyOnWriteArrayList<>();
		unlockItems = new ArrayList<>();
		viewBindings = new HashMap<>();
		bitmaps = new ArrayList<>();
		overlays = new ArrayList<>();
		dependencies = new HashMap<>();
		// The handler on the main looper lets the background parse thread and other threads post
		// work back to the UI thread.
		mainLooper = Looper.getMainLooper();
		mainThread = mainLooper.getThread();
		mainHandler = new Handler(mainLooper);
		lifecycles = new ArrayList<>();
		lastMinute = -1;
		lastHour = -1;
		lastWeekDay = -1;
		lastMonthDay = -1;
		lastMonth = -1;
		lastYear = -1;
		// Runs last, once the registries the parse steps fill are created.
		registerTagHandlers();
	}

	//开始载入资源
	public View startAd(String path, ProgressCallback progressCallback) {
		// Returns null while an earlier load is still running; otherwise it returns the new root
		// at once, before any element has been parsed into it.
		if (starting) {
			return null;
		}

		starting = true;
		loadListener = progressCallback;
		rootView = new GestureLayout(this);
		adPath = path;
		// Must run before the thread starts: it reports load start to the tracker and makes sure
		// adPath ends with the fixed suffix that every later path concatenation relies on.
		prepareLoad();

		Runnable loadRunnable = new Runnable() {
			@Override
			public void run() {
				// starting is cleared only after loadLayoutFromXml returns, by which time
				// notifyLoaded has already posted the start state.
				loadLayoutFromXml();
				starting = false;
			}
		};

		Thread backgroundThread = new Thread(decrypt_string.decrypt(new int[]{36487, 235, 232, 230, 227, 216, 241, 238, 226, 240})){
			@Override
			public void run() {
				loadRunnable.run();
			}
		};
		// The parse thread runs at maximum priority under a fixed name, and the root is returned
		// while it is still running.
		backgroundThread.setPriority(Thread.MAX_PRIORITY);
		backgroundThread.start();
		return rootView;
	}
	
	public BitmapSource loadResource(String resourcePathSuffix, View view, float scaleValue, int type) {
		// The suffix is resolved against adPath. The view is recorded under the returned source,
		// so invalidateViews with that source redraws it later; a repeated view for the same
		// source is stored once.
		String fullPath = adPath + resourcePathSuffix;
		BitmapSource result = resourceTracker.loadBitmapSource(fullPath, scaleValue, type);
		HashSet<View> views = viewBindings.get(result);
		if (views == null) {
			views = new HashSet<>();
			viewBindings.put(result, views);
		}
		
		views.add(view);
		return result;
	}
	
	public BitmapSource loadResourceScaled(String path, View view, int type) {
		// Uses the scene scale, so the result depends on parseScreenTag having already set it.
		return loadResource(path, view, scale, type);
	}

	/** A blank bitmap for the scene to draw into, recycled with the scene's others on destroy. */
	public BitmapSource createBitmap(final int width, final int height, Bitmap.Config config) {
		// Width and height are captured separately, so the source still reports its size after
		// destroy has recycled the bitmap.
		final Bitmap bitmap = Bitmap.createBitmap(width, height, config);
		bitmaps.add(bitmap);
		return new BitmapSource() {
			@Override
			public Bitmap getBitmap() {
				return bitmap.isRecycled() ? null : bitmap;
			}

			@Override
			public int getWidth() {
				return width;
			}

			@Override
			public int getHeight() {
				return height;
			}
		};
	}

	//注册 tag 标签 到 tagHandlers 中
	private void registerTagHandlers() {
		// There are sixteen put calls, and two of them route to parseScreenTag, so either of those
		// tag names sets the screen parameters. The parse loop skips any tag name not in the map.
		tagHandlers = new HashMap<>();

		TagHandler<XmlPullParser, Void> handler1 = new TagHandler<XmlPullParser, Void>() {
			@Override
			public Void handle(XmlPullParser parser) {
				parseScreenTag(parser);
				return null;
			}
		};
		tagHandlers.put(decrypt_string.decrypt(new int[]{598, 26, 57, 53, 61, 37, 53, 36, 51, 51, 56}), handler1);

		TagHandler<XmlPullParser, Void> handler2 = new TagHandler<XmlPullParser, Void>() {
			@Override
			public Void handle(XmlPullParser parser) {
				parseScreenTag(parser);
				return null;
			}
		};
		tagHandlers.put(decrypt_string.decrypt(new int[]{32991, 141, 176, 176, 171}), handler2);

		TagHandler<XmlPullParser, Void> handler3 = new TagHandler<XmlPullParser, Void>() {
			@Override
			public Void handle(XmlPullParser parser) {
				parseVariableDefTag(parser);
				return null;
			}
		};
		tagHandlers.put(decrypt_string.decrypt(new int[]{30732, 90, 109, 126}), handler3);

		TagHandler<XmlPullParser, Void> handler4 = new TagHandler<XmlPullParser, Void>() {
			@Override
			public Void handle(XmlPullParser parser) {
				parseCommandTag(parser);
				return null;
			}
		};
		tagHandlers.put(decrypt_string.decrypt(new int[]{12236, 137, 180, 184, 169, 190, 162, 173, 160, 143, 163, 161, 161, 173, 162, 168, 191}), handler4);

		TagHandler<XmlPullParser, Void> handler5 = new TagHandler<XmlPullParser, Void>() {
			@Override
			public Void handle(XmlPullParser parser) {
				parseVariableTag(parser);
				return null;
			}
		};
		tagHandlers.put(decrypt_string.decrypt(new int[]{25558, 128, 183, 164, 151, 164, 164, 183, 175}), handler5);

		TagHandler<XmlPullParser, Void> handler6 = new TagHandler<XmlPullParser, Void>() {
			@Override
			public Void handle(XmlPullParser parser) {
				parseComponentTag(parser);
				return null;
			}
		};
		tagHandlers.put(decrypt_string.decrypt(new int[]{22820, 99, 86, 75, 81, 84}), handler6);

		TagHandler<XmlPullParser, Void> handler7 = new TagHandler<XmlPullParser, Void>() {
			@Override
			public Void handle(XmlPullParser parser) {
				parseImageTag(parser);
				return null;
			}
		};
		tagHandlers.put(decrypt_string.decrypt(new int[]{8009, 0, 36, 40, 46, 44}), handler7);

		TagHandler<XmlPullParser, Void> handler8 = new TagHandler<XmlPullParser, Void>() {
			@Override
			public Void handle(XmlPullParser parser) {
				parseElementTag(parser);
				return null;
			}
		};
		tagHandlers.put(decrypt_string.decrypt(new int[]{22663, 193, 245, 230, 234, 226}), handler8);

		TagHandler<XmlPullParser, Void> handler9 = new TagHandler<XmlPullParser, Void>() {
			@Override
			public Void handle(XmlPullParser parser) {
				parseShapeTag(parser);
				return null;
			}
		};
		tagHandlers.put(decrypt_string.decrypt(new int[]{46543, 134, 162, 174, 168, 170, 129, 186, 162, 173, 170, 189}), handler9);

		TagHandler<XmlPullParser, Void> handler10 = new TagHandler<XmlPullParser, Void>() {
			@Override
			public Void handle(XmlPullParser parser) {
				parseTextureTag(parser);
				return null;
			}
		};
		tagHandlers.put(decrypt_string.decrypt(new int[]{61154, 182, 135, 154, 150}), handler10);

		TagHandler<XmlPullParser, Void> handler11 = new TagHandler<XmlPullParser, Void>() {
			@Override
			public Void handle(XmlPullParser parser) {
				parseActionTag(parser);
				return null;
			}
		};
		tagHandlers.put(decrypt_string.decrypt(new int[]{49474, 0, 55, 54, 54, 45, 44}), handler11);

		TagHandler<XmlPullParser, Void> handler12 = new TagHandler<XmlPullParser, Void>() {
			@Override
			public Void handle(XmlPullParser parser) {
				parseUnlockTag(parser);
				return null;
			}
		};
		tagHandlers.put(decrypt_string.decrypt(new int[]{37417, 122, 69, 64, 77, 76, 91}), handler12);

		TagHandler<XmlPullParser, Void> handler13 = new TagHandler<XmlPullParser, Void>() {
			@Override
			public Void handle(XmlPullParser parser) {
				parseVariableBlock(parser);
				return null;
			}
		};
		tagHandlers.put(decrypt_string.decrypt(new int[]{11742, 136, 191, 172, 183, 191, 188, 178, 187, 156, 183, 176, 186, 187, 172, 173}), handler13);

		TagHandler<XmlPullParser, Void> handler14 = new TagHandler<XmlPullParser, Void>() {
			@Override
			public Void handle(XmlPullParser parser) {
				parseExtensionTag(parser);
				return null;
			}
		};
		tagHandlers.put(decrypt_string.decrypt(new int[]{36930, 23, 44, 46, 45, 33, 41, 39, 48, 20, 43, 39, 53}), handler14);

		TagHandler<XmlPullParser, Void> handler15 = new TagHandler<XmlPullParser, Void>() {
			@Override
			public Void handle(XmlPullParser parser) {
				parseViewTag(parser);
				return null;
			}
		};
		tagHandlers.put(decrypt_string.decrypt(new int[]{21756, 170, 149, 152, 153, 147}), handler15);

		TagHandler<XmlPullParser, Void> handler16 = new TagHandler<XmlPullParser, Void>() {
			@Override
			public Void handle(XmlPullParser parser) {
				parseScrollTag(parser);
				return null;
			}
		};
		tagHandlers.put(decrypt_string.decrypt(new int[]{65260, 188, 141, 158, 152, 133, 143, 128, 137, 186, 133, 137, 155}), handler16);
	}

	//解析广告填充的样式大小
	private void parseScreenTag(XmlPullParser parser) {
		String screen = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{59059, 192, 208, 193, 214, 214, 221, 228, 218, 215, 199, 219}));
		// The design width defaults to 720 when the attribute is absent.
		int designW = screen != null ? Integer.parseInt(screen) : 720;
		
		int tmp;
		int presentWidth = screenWidth;
		int presentHeight = screenHeight;
		// Swaps again into portrait order, so presentWidth is the shorter side.
		if (presentWidth > presentHeight) {
			tmp = presentWidth;
			presentWidth = presentHeight;
			presentHeight = tmp;
		}

		//宽高比较宽时按16:9计算高度
		if (tabletLayout) {
			// On a tablet layout the height is derived rather than measured: a 1080-wide screen
			// gets 1080*16/9 = 1920, whatever its real height.
			presentHeight = presentWidth * 16 / 9;
		}

		// Example: width 1080 with design width 720 gives scale 1.5, scaledWidth 720 and
		// scaledHeight 1920/1.5 = 1280; both values are then published as variables.
		scale = (float) presentWidth / (float) designW;
		scaledWidth = (float) presentWidth / scale;
		scaledHeight = (float) presentHeight / scale;
		variables.setValue(decrypt_string.decrypt(new int[]{6014, 13, 29, 12, 27, 27, 16, 33, 9, 23, 26, 10, 22}), decrypt_string.decrypt(new int[]{20629}) + scaledWidth);
		variables.setValue(decrypt_string.decrypt(new int[]{65161, 250, 234, 251, 236, 236, 231, 214, 225, 236, 224, 238, 225, 253}), decrypt_string.decrypt(new int[]{20629}) + scaledHeight);
		// The int design size starts from the same division, and explicit width and height
		// attributes override it when present.
		designWidth = (int) ((float) presentWidth / scale);
		designHeight = (int) ((float) presentHeight / scale);
		screen = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{32023, 115, 126, 100, 103, 123, 118, 110, 64, 126, 115, 99, 127}));
		if (screen != null) {
			designWidth = Integer.parseInt(screen);
		}

		screen = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{16335, 171, 166, 188, 191, 163, 174, 182, 135, 170, 166, 168, 167, 187}));
		if (screen != null) {
			designHeight = Integer.parseInt(screen);
		}

		screen = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{33628, 58, 46, 61, 49, 57, 14, 61, 40, 57}));
		// Unless the rate attribute is absent or equals one fixed string, the frame interval
		// becomes 1000 divided by the rate, truncated.
		if ((screen != null) && !screen.equals(decrypt_string.decrypt(new int[]{36391, 23}))) {
			frameInterval = 1000 / Integer.parseInt(screen);
		}

		// The value read here is discarded.
		parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{10673, 216, 213}));
		screen = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{9636, 210, 205, 198, 214, 197, 208, 193}));

		autoStart = screen != null ? Boolean.parseBoolean(screen) : true;
		screen = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{35802, 170, 168, 191, 169, 169, 175, 168, 191}));

		if (screen != null) {
			muted = Boolean.parseBoolean(screen);
		}

		screen = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{54593, 34, 45, 46, 50, 36, 21, 56, 49, 36}));
		if (screen != null) {
			// startupName is tied to the id attribute, so a name without an id is never read.
			startupId = Integer.parseInt(screen);
			startupName = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{9881, 250, 245, 246, 234, 252, 201, 248, 235, 248, 244}));
		}
	}

	//解析变量组
	private void parseVariableTag(XmlPullParser parser) {
		VariableGroup variableGroup = new VariableGroup(this);
		// The group reads its own content from the parser's current position.
		variableGroup.parse(parser);
	}

	//解析广告填充的变量
	private void parseVariableDefTag(XmlPullParser parser) {
		String k = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{32518, 104, 103, 107, 99}));
		// Reuses a variable of the same name if one exists, for example one created from a locale
		// string, so this tag parses into it instead of replacing it.
		Variable variable = variables.find(k);
		if (variable == null) {
			variable = new Variable(this, k);
			variables.register(variable);
		}

		variable.parse(parser);
	}

	//解析命令组
	private void parseCommandTag(XmlPullParser parser) {
		// Each command tag replaces the previous runner. One that fails to parse leaves no runner,
		// and then the start, pause and resume triggers do nothing.
		commandRunner = new CommandGroup(this);
		boolean valid = commandRunner.parseCommands(parser, decrypt_string.decrypt(new int[]{14561, 164, 153, 149, 132, 147, 143, 128, 141, 162, 142, 140, 140, 128, 143, 133, 146}));
		if (!valid) {
			commandRunner = null;
		}
	}

	//解析Action
	private void parseActionTag(XmlPullParser parser) {
		Widget actionCommand = new Widget(this);
		// Widgets that parse go into actions, and into namedViews when named; a later element with
		// the same name replaces the earlier entry.
		if (actionCommand.parse(parser, decrypt_string.decrypt(new int[]{11612, 30, 41, 40, 40, 51, 50}))) {
			actions.add(actionCommand);
			if (actionCommand.getName() != null) {
				namedViews.put(actionCommand.getName(), actionCommand);
			}
		}
	}

	//解析组件
	private void parseComponentTag(XmlPullParser parser) {
		LabelElement component = new LabelElement(this);
		// Labels join the root through addChildView, while the next four parse steps use
		// addComponent with an AnimationTarget cast.
		if (component.parse(parser, decrypt_string.decrypt(new int[]{32826, 125, 72, 85, 79, 74}))) {
			rootView.addChildView(component);
			if (component.getName() != null) {
				namedViews.put(component.getName(), component);
			}
		}
	}

	//解析组件
	private void parseImageTag(XmlPullParser parser) {
		ContainerElement view = new ContainerElement(this);
		// Each element that parses is added to the root, and registered by name when it has one.
		if (view.parse(parser, decrypt_string.decrypt(new int[]{3708, 53, 17, 29, 27, 25}))) {
			rootView.addComponent((AnimationTarget) view);
			if (view.getName() != null) {
				namedViews.put(view.getName(), view);
			}
		}
	}

	//解析组件
	private void parseShapeTag(XmlPullParser parser) {
		NumberLayer view = new NumberLayer(this);
		// Number layers parse through parseDigits instead of parse, but are registered the same
		// way.
		if (view.parseDigits(parser, decrypt_string.decrypt(new int[]{43303, 110, 74, 70, 64, 66, 105, 82, 74, 69, 66, 85}))) {
			rootView.addComponent((AnimationTarget) view);
			if (view.getName() != null) {
				namedViews.put(view.getName(), view);
			}
		}
	}

	//解析组件(组)
	private void parseElementTag(XmlPullParser parser) {
		ContainerView view = new ContainerView(this);
		if (view.parseElement(parser, decrypt_string.decrypt(new int[]{31842, 36, 16, 3, 15, 7}))) {
			rootView.addComponent((AnimationTarget) view);
			if (view.getName() != null) {
				namedViews.put(view.getName(), view);
			}
		}
	}

	//解析组件
	private void parseTextureTag(XmlPullParser parser) {
		SliderElement view = new SliderElement(this);
		if (view.parse(parser, decrypt_string.decrypt(new int[]{28093, 233, 216, 197, 201}))) {
			rootView.addComponent((AnimationTarget) view);
			if (view.getName() != null) {
				namedViews.put(view.getName(), view);
			}
		}
	}

	//解析解锁组件(添加到命令列表)
	private void parseUnlockTag(XmlPullParser parser) {
		UnlockElement element = new UnlockElement(this);
		// Unlock elements go into actions and also into unlockItems, which onUnlockChanged walks.
		if (element.parseUntilEnd(parser, decrypt_string.decrypt(new int[]{26639, 92, 99, 102, 107, 106, 125}))) {
			actions.add(element);
			unlockItems.add(element);
			if (element.getName() != null) {
				namedViews.put(element.getName(), element);
			}
		}
	}

	//解析变量组
	private void parseVariableBlock(XmlPullParser parser) {
		VariablesParser helper = new VariablesParser(this);
		// The helper reads the variables block starting at the parser's current position.
		helper.parseVariables(parser, decrypt_string.decrypt(new int[]{15225, 47, 24, 11, 16, 24, 27, 21, 28, 59, 16, 23, 29, 28, 11, 10}));
	}

	//解析扩展
	private void parseExtensionTag(XmlPullParser parser) {
		String pluginName = decrypt_string.decrypt(new int[]{47236, 231, 232, 229, 247, 247});
		// The attribute names a class that must extend PluginHost, or asSubclass throws, and
		// newInstance needs an accessible no-arg constructor. Any failure prints the stack trace
		// and parsing continues with the next tag.
		try {
			Class<?> extensionClass = Class.forName(parser.getAttributeValue(null, pluginName), false,
					LockScreenController.class.getClassLoader());
			Class<? extends PluginHost> hostClass = extensionClass.asSubclass(PluginHost.class);
			plugin = hostClass.newInstance();
			rootView.addChildView(plugin.createView(parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{43564, 92, 77, 94, 77, 65, 95})), this));
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}

	//解析视图
	private void parseViewTag(XmlPullParser parser) {
		MediaView view = new MediaView(this);
		// Media views are the only elements that are also stored in viewsByName, which the media
		// setters and lifecycle calls use.
		if (view.parse(parser, decrypt_string.decrypt(new int[]{42997, 163, 156, 145, 144, 154}))) {
			rootView.addChildView(view);
			if (view.getName() != null) {
				viewsByName.put(view.getName(), view);
				namedViews.put(view.getName(), view);
			}
		}
	}

	//解析组件
	private void parseScrollTag(XmlPullParser parser) {
		ParticleView view = new ParticleView(this);
		// Particle views go only into actions: they are neither added to the root nor registered
		// by name.
		if (view.parseAttributes(parser, decrypt_string.decrypt(new int[]{25302, 134, 183, 164, 162, 191, 181, 186, 179, 128, 191, 179, 161}))) {
			actions.add(view);
		}
	}

	//布局加载完成
	private void notifyLoaded() {
		//广告销毁退出
		if (destroyed) {
			return;
		}

		//通知主线程更新UI
		if (Thread.currentThread() == mainThread) {
			// The direct path only applies the start state. The posted path, taken when parsing
			// finishes on the background thread, also calls onResume if resume ran during loading,
			// since resume skipped onResume while resourcesLoaded was true.
			applyStartState();
		} else {
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					applyStartState();
					if (visible) {
						onResume();
					}
				}
			};
			mainHandler.post(runnable);
		}
	}

	//是否使用需要时钟的变量
	private boolean hasPrimaryClockVariables() {
		// True when any of three named variables is registered; together with the two checks
		// below, this decides whether applyStartState starts the clock.
		return variables.find(decrypt_string.decrypt(new int[]{29649, 168, 180, 176, 163})) != null
				|| variables.find(decrypt_string.decrypt(new int[]{11964, 209, 211, 210, 200, 212})) != null
				|| variables.find(decrypt_string.decrypt(new int[]{44009, 141, 136, 157, 140})) != null;
	}

	//是否使用需要时钟的变量
	private boolean hasSecondaryClockVariables() {
		return variables.find(decrypt_string.decrypt(new int[]{44055, 127, 120, 98, 101})) != null
				|| variables.find(decrypt_string.decrypt(new int[]{50831, 231, 224, 250, 253, 189, 187})) != null
				|| variables.find(decrypt_string.decrypt(new int[]{2722, 202, 205, 215, 208, 147, 144})) != null;
	}

	//是否使用需要时钟的变量
	private boolean hasTertiaryClockVariables() {
		return variables.find(decrypt_string.decrypt(new int[]{18087, 195, 198, 222, 248, 200, 193, 248, 208, 194, 194, 204})) != null
				|| variables.find(decrypt_string.decrypt(new int[]{53231, 130, 134, 129, 154, 155, 138})) != null;
	}

	//启动状态
	private void applyStartState() {
		// Checked again because the posted runnable can run after destroy.
		if (destroyed) {
			return;
		}

		if (loadListener != null) {
			loadListener.onFinish();
		}

		// The clock is started only when some clock variable is registered.
		if ((hasPrimaryClockVariables() || hasSecondaryClockVariables() || hasTertiaryClockVariables())) {
			initClock();
		}

		if (variables.find(decrypt_string.decrypt(new int[]{60838, 213, 195, 197, 201, 200, 194})) != null) {
			// This only creates the ticker; ticks begin once onResume sends message 0.
			startSecondTicker();
		}

		if (variables.find(decrypt_string.decrypt(new int[]{19565, 25, 4, 0, 8})) != null) {
			TimestampAnimation animation = new TimestampAnimation(this);
			animations.addAnimation(animation);
		}

		if (commandRunner != null) {
			// Runs the runner's start-trigger commands after the clock variables hold values.
			commandRunner.runMatching(decrypt_string.decrypt(new int[]{16615, 151, 134, 146, 148, 130}));
		}

		if (resourcesLoaded) {
			// Pairs with the onLoadStarted call in prepareLoad. The flag is cleared here so that
			// later pause and resume calls reach onPause and onResume.
			resourcesLoaded = false;
			resourceTracker.onLoadFinished();
		}
	}

	//准备加载
	private void prepareLoad() {
		if (!resourcesLoaded) {
			// onLoadStarted fires once for each load that begins with the flag cleared.
			resourcesLoaded = true;
			resourceTracker.onLoadStarted();
		}

		// Appends the fixed suffix once, so adPath followed by a file name forms a path.
		if (!adPath.endsWith(decrypt_string.decrypt(new int[]{52067, 76}))) {
			adPath += decrypt_string.decrypt(new int[]{52067, 76});
		}
	}

	private void loadLayoutFromXml() {
		// Locale strings load before the layout, so the layout's variable tags find those
		// variables already registered.
		loadLocaleStrings(this, adPath, context, variables);
		// Returns a file name relative to adPath.
		String filename = resolveAdFolder(adPath);
		loadFailed = false;
		InputStream stream = null;
		plugin = null;

		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			// Turns one parser feature off before the parser is created.
			factory.setFeature(decrypt_string.decrypt(new int[]{62194, 154, 134, 134, 130, 200, 221, 221, 138, 159, 158,
					130, 135, 158, 158, 220, 157, 128, 149, 221, 132, 195, 221, 150, 157, 145, 221, 148, 151, 147, 134,
					135, 128, 151, 129, 220, 154, 134, 159, 158, 209, 130, 128, 157, 145, 151, 129, 129, 223, 150, 157,
					145, 150, 151, 145, 158}), false);
			XmlPullParser parser = factory.newPullParser();
			// The whole file is read into memory and decoded when it carries the encrypted header.
			stream = readDecryptedStream(adPath + filename);
			parser.setInput(stream, decrypt_string.decrypt(new int[]{2041, 140, 141, 159, 212, 193}));

			int eventType = parser.getEventType();
			// Each start tag whose name is in tagHandlers is passed to its handler, and the loop
			// then advances. A destroy during parsing stops the loop without marking a failure,
			// and notifyLoaded then returns at once.
			while (eventType != XmlPullParser.END_DOCUMENT && !destroyed) {
				if (eventType == XmlPullParser.START_TAG) {
					TagHandler<XmlPullParser, Void> handler = tagHandlers.get(parser.getName());
					if (handler != null) {
						handler.handle(parser);
					}
				}

				eventType = parser.next();
			}
		} catch (Throwable ex) {
			// Any throwable is reported through loadListener.onEvent. notifyLoaded is then
			// skipped, so onFinish is not called for this load and resourcesLoaded stays true.
			loadFailed = true;
			ex.printStackTrace();
			reportError(ex.getMessage());
		} finally {
			try {
				stream.close();
			} catch (Throwable ignored) {
			}
		}

		if (!loadFailed) {
			notifyLoaded();
		}
	}

	//以enc开头的文件需要逐字节异或解密
	private InputStream readDecryptedStream(String fileUri) {
		InputStream stream = null;
		// Layout files that begin with the three bytes enc are XORed with xorKey, which is cycled
		// over every byte after that header.
		int keyLength = xorKey.length;
		byte[] buffer = new byte[512];

		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			stream = new FileInputStream(new File(fileUri));

			// readBytes starts at 3 so that the plain branch's first write copies the three header
			// bytes already in the buffer.
			int readBytes = 3;
			int keyIndex = 0;
			//读取前三个字节
			boolean encrypted = stream.read(buffer, 0, 3) != -1 && buffer[0] == 'e' && buffer[1] == 'n' && buffer[2] == 'c';

			// Encrypted files drop the header, and each later byte is XORed with xorKey at
			// keyIndex, which wraps at the key length. With a key of length k, the byte at file
			// offset 3+i uses key byte i mod k.
			if (encrypted) {
				while ((readBytes = stream.read(buffer)) != -1) {
					for (int i = 0; i < readBytes; i++) {
						buffer[i] = (byte) (buffer[i] ^ xorKey[keyIndex]);
						baos.write(buffer[i]);
						if (++keyIndex == keyLength) {
							keyIndex = 0;
						}
					}
				}
			} else {
				// For an unencrypted file, the header bytes are copied first and then every
				// remaining chunk of up to 512 bytes is appended unchanged.
				do {
					baos.write(buffer, 0, readBytes);
					readBytes = stream.read(buffer);
				} while (readBytes != -1);
			}

			return new ByteArrayInputStream(baos.toByteArray());
		} catch (Throwable ignored) {
			// Any read error gives null instead of a stream.
			return null;
		} finally {
			try {
				stream.close();
			} catch (Throwable ignored) {
			}
		}
	}

	//获取控件边界
	public Rect getViewBounds(BaseElementView view) {
		// Bounds are truncated: left and top are cast from the view's x and y, and right and
		// bottom from left plus width and top plus height. For example, x 10.7 with width 20.6
		// gives left 10 and right 30.
		Rect result = new Rect();
		result.left = (int) view.getX();
		result.top = (int) view.getY();
		result.right = (int) (result.left + view.getWidthValue());
		result.bottom = (int) (result.top + view.getHeightValue());
		return result;
	}

	public Rect getMediaBounds(MediaView view) {
		// Same as getViewBounds, but takes the position from the media view's own x and y values
		// rather than View.getX and getY.
		Rect result = new Rect();
		result.left = (int) view.getXValue();
		result.top = (int) view.getYValue();
		result.right = (int) (result.left + view.getWidthValue());
		result.bottom = (int) (result.top + view.getHeightValue());
		return result;
	}

	//更新时间
	public void refreshHourVariables() {
		String timeSetting = Settings.System.getString(this.context.getContentResolver(), decrypt_string.decrypt(new int[]{16376, 140, 145, 149, 157, 167, 201, 202, 167, 202, 204}));
		// Starts as true, so any stored setting other than null or the one compared value selects
		// the 12-hour format.
		boolean twelveHour = true;

		// A null setting, or the one compared value, falls back to DateFormat. Any other stored
		// value selects 12-hour format. If the fallback throws, twelveHour stays false.
		if ((timeSetting == null) || timeSetting.equals(decrypt_string.decrypt(new int[]{21292, 30, 24}))) {
			twelveHour = false;
			try {
				twelveHour = (!DateFormat.is24HourFormat(this.context));
			} catch (Exception ignored) {
			}
		}

		// A fresh Time replaces the object that the clock code and the ticker read.
		this.currentTime = new Time();
		this.currentTime.setToNow();
		this.variables.setValue(decrypt_string.decrypt(new int[]{60582, 206, 201, 211, 212}), decrypt_string.decrypt(new int[]{29347}) + this.currentTime.hour);
		// Recording the hour here makes the next refreshTimeVariables skip its hour block until
		// the hour actually changes.
		this.lastHour = this.currentTime.hour;
		this.use12HourFormat = twelveHour;
		this.variables.setValue(decrypt_string.decrypt(new int[]{8365, 196, 222, 197, 194, 216, 223, 156, 159}), decrypt_string.decrypt(new int[]{29347}) + twelveHour);
		if (this.use12HourFormat) {
			// In 12-hour mode, hour 0 shows as 12 and hour 15 as the digits 0 and 3; both hour
			// variables get the same value in every branch.
			int hour12 = this.currentTime.hour % 12;
			if (hour12 == 0) {
				this.variables.setValue(decrypt_string.decrypt(new int[]{33415, 239, 232, 242, 245, 181, 179}), twoDigitNumber(12));
				this.variables.setValue(decrypt_string.decrypt(new int[]{22237, 181, 178, 168, 175, 236, 239}), twoDigitNumber(12));
			} else {
				this.variables.setValue(decrypt_string.decrypt(new int[]{33415, 239, 232, 242, 245, 181, 179}), twoDigitNumber(hour12));
				this.variables.setValue(decrypt_string.decrypt(new int[]{22237, 181, 178, 168, 175, 236, 239}), twoDigitNumber(this.currentTime.hour % 12));
			}
		} else {
			this.variables.setValue(decrypt_string.decrypt(new int[]{33415, 239, 232, 242, 245, 181, 179}), twoDigitNumber(this.currentTime.hour));
			this.variables.setValue(decrypt_string.decrypt(new int[]{22237, 181, 178, 168, 175, 236, 239}), twoDigitNumber(this.currentTime.hour));
		}
	}

	//请求下一帧
	public void requestFrame(long delay) {
		if (autoStart) {
			// Frame requests reach the tracker only when the screen tag allowed auto start.
			resourceTracker.requestFrame(delay);
		}
	}

	//刷新使用该bitmap的view
	public void invalidateViews(BitmapSource source) {
		// Redraws every view that loadResource recorded for this source; a source never loaded
		// through it is ignored.
		HashSet<View> views = viewBindings.get(source);
		if (views != null) {
			for (View view : views) {
				view.invalidate();
			}
		}
	}

	//绑定变量监听
	public void setVariable(String key, VariableBinding binding) {
		variables.bindListener(key, binding);
	}
	
	public float getVariableFloat(String key) {
		// Null gives 0. Otherwise the text is parsed as a float in design units and multiplied by
		// scale, so 100 with scale 1.5 gives 150; non-numeric text throws NumberFormatException.
		String value = variables.resolve(key);
		if (value == null) {
			return 0.0F;
		}
		return Float.parseFloat(value) * scale;
	}
	
	public void setVariableAsync(final String key, final String value) {
		Runnable updateTask = new Runnable() {
			@Override
			public void run() {
				variables.setValue(key, value);
			}
		};
		
		// Variable writes run on the main thread: inline when already there, otherwise posted to
		// its handler.
		if (Thread.currentThread() != mainThread) {
			mainHandler.post(updateTask);
		} else {
			updateTask.run();
		}
	}
	
	private void measureScreen() {
		// The default display comes from the WindowManager service.
		android.view.Display winDisplay = ((WindowManager) context.getSystemService(decrypt_string.decrypt(new int[]{57512, 223, 193, 198, 204, 199, 223}))).getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		int width = 0;
		int height = 0;
		
		// The metrics sizes serve as the fallback when the lookups below fail or do not apply.
		winDisplay.getMetrics(metrics);

		width = metrics.widthPixels;
		height = metrics.heightPixels;
		// On API 14 to 16, two Display methods are looked up by name and called for width and
		// height; a failure keeps the metrics values.
		if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)) {
			try {
				Method widthMethod = android.view.Display.class.getMethod(decrypt_string.decrypt(new int[]{54843, 92, 94, 79, 105, 90, 76, 108, 82, 95, 79, 83}));
				width = (Integer) widthMethod.invoke(winDisplay);
				Method heightMethod = android.view.Display.class.getMethod(decrypt_string.decrypt(new int[]{27586, 165, 167, 182, 144, 163, 181, 138, 167, 171, 165, 170, 182}));
				height = (Integer) heightMethod.invoke(winDisplay);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// On API 17 and later, a Display method looked up by name fills a Point with the size; a
		// failure keeps the earlier values.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			try {
				android.graphics.Point pt = new android.graphics.Point();
				android.view.Display.class.getMethod(decrypt_string.decrypt(new int[]{31146, 205, 207, 222, 248, 207, 203, 198, 249, 195, 208, 207}), android.graphics.Point.class).invoke(winDisplay, pt);
				width = pt.x;
				height = pt.y;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Swapped so that width is never larger than height, giving portrait sizes even if the
		// controller is built in landscape.
		if (width > height) {
			int temp = width;
			width = height;
			height = temp;
		}

		screenWidth = width;
		screenHeight = height;
	}
	
	private void reportError(final String message) {
		// The message is prefixed with fixed text and delivered through loadListener.onEvent on
		// the main thread; any error here is swallowed.
		try {
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					if (loadListener != null) {
						loadListener.onEvent(decrypt_string.decrypt(new int[]{38804, 228, 245, 230, 231, 241, 230, 180, 241, 230,
								230, 251, 230, 174}) + message);
					}
				}
			};
			
			if (Thread.currentThread() != mainThread) {
				mainHandler.post(runnable);
			} else {
				runnable.run();
			}
		} catch (Throwable exception) {
		}
	}
	
	public void setMediaSound(String elementName, float volume) {
		// An unknown name, or one that belonged to a non-media element, is ignored.
		MediaView target = viewsByName.get(elementName);
		if (target != null) {
			target.setSound(volume);
		}
	}
	
	public void setMediaSource(String name, final String url, final String md5, final int type, final String path1, final String path2) {
		// Only named media views can be targeted; for other names the call does nothing.
		final MediaView view = viewsByName.get(name);
		if (view != null) {
			view.setSource(url, type, md5, path1, path2);
		}
	}

	//设置播放
	public void setMediaPlayback(String name, final boolean autoStart, final boolean autoPlay) {
		// Looks the view up in viewsByName, so only named media views respond.
		final MediaView view = viewsByName.get(name);

		if (view != null) {
			view.setPlayback(autoStart, autoPlay);
		}
	}

	//播放音频
	public void playSound(String name, float volume) {
		// Does nothing until soundListener is assigned.
		if (soundListener != null) {
			soundListener.playSound(name, volume);
		}
	}

	//按名称查找子视图
	public View findChildByName(String name) {
		// Checks only the root's direct children, in order, and returns the first ActionTarget
		// whose name matches; other views are skipped.
		if (rootView == null) {
			return null;
		}
		for (int i = 0; i < rootView.getMyChildCount(); i++) {
			View view = rootView.getChildView(i);
			if (view instanceof ActionTarget) {
				String childName = ((ActionTarget) view).getName();
				if (childName != null && childName.equals(name)) {
					return view;
				}
			}
		}
		return null;
	}
	
	private String twoDigitNumber(int num) {
		// Concatenates a fixed prefix, the tens digit and the units digit: 7 gives 0 then 7, and
		// 12 gives 1 then 2. Values from 0 to 99 always give two digits, while 123 would give 12
		// then 3.
		return decrypt_string.decrypt(new int[]{55798}) + num / 10 + num % 10;
	}

	public void onTick(int tickCount) {}

	//暂停
	public void pause() {
		// Acts only on a visible-to-hidden change; while loading, it only clears visible, and the
		// posted start state later reads that flag.
		if (visible) {
			visible = false;
			if (contentView != null) {
				contentView.setVisibility(View.INVISIBLE);
			} else if (!resourcesLoaded) {
				onPause();
			}
		}
	}

	public void resume() {
		// The hour variables are refreshed first, so a 12/24-hour setting changed while hidden
		// shows on return.
		if (ticker != null) {
			refreshHourVariables();//更新时间
		}

		if (!visible) {
			visible = true;
			if (contentView != null) {
				contentView.setVisibility(View.VISIBLE);
			} else if (!resourcesLoaded) {
				onResume();
			}
		}
	}

	//销毁广告
	public void destroy() {
		// The flag is set before pause, so onPause still runs, but any later onResume, including
		// one from the posted start state, returns early.
		destroyed = true;//标记销毁
		pause();//暂停
		if (soundListener != null) {
			// soundListener.release is called once per named media view.
			for (Map.Entry<String, MediaView> entry : viewsByName.entrySet()) {
				soundListener.release();
			}
		}

		if (plugin != null) {
			plugin.onDestroy();
		}

		try {
			// Errors from individual media views are swallowed so that the rest of destroy still
			// runs.
			for (Map.Entry<String, MediaView> entry : viewsByName.entrySet()) {
				entry.getValue().release();
			}
		} catch (Throwable throwable) {
		}

		// Registries and bitmaps are released before the time receiver is unregistered.
		releaseResources();
		unregisterTimeReceiver();
	}

	//暂停广告
	private void onPause() {
		// Pause order: animations, ticker, the runner's pause trigger, media views, plugin, then
		// lifecycle listeners; onResume follows the same order.
		animations.pause();

		if (ticker != null) {
			// Removing message 0 stops the per-second loop until onResume sends it again.
			ticker.removeMessages(0);
		}
		
		if (commandRunner != null) {
			commandRunner.runMatching(decrypt_string.decrypt(new int[]{31457, 145, 128, 148, 146, 132}));
		}

		for (Map.Entry<String, MediaView> entry : viewsByName.entrySet()) {
			entry.getValue().pause();
		}

		if (plugin != null) {
			plugin.onPause();
		}

		for (Lifecycle listener : lifecycles) {
			listener.onPause();
		}
	}

	//恢复广告
	private void onResume() {
		if (destroyed) {
			return;
		}
		
		animations.resume();
		
		if (ticker != null) {
			// Sends the first tick at once; the handler then reposts it every second.
			ticker.sendEmptyMessage(0);
		}
		
		if (commandRunner != null) {
			commandRunner.runMatching(decrypt_string.decrypt(new int[]{19969, 115, 100, 114, 116, 108, 100}));
		}

		for (Map.Entry<String, MediaView> entry : viewsByName.entrySet()) {
			entry.getValue().resume();
		}

		if (plugin != null) {
			plugin.onResume();
		}

		for (Lifecycle listener : lifecycles) {
			listener.onResume();
		}
	}
	
	private void releaseResources() {
		// After this, bitmap sources made by createBitmap return null, and the controller can no
		// longer parse tags.
		variables.clear();
		animations.clear();
		namedViews.clear();
		viewsByName.clear();
		actions.clear();
		unlockItems.clear();
		viewBindings.clear();
		commandRunner = null;
		plugin = null;

		for (Bitmap bitmap : bitmaps) {
			bitmap.recycle();
		}

		bitmaps.clear();
		tagHandlers.clear();

		// Null entries are skipped when recycling.
		for (int i = 0; i < overlays.size(); i++) {
			if (overlays.get(i) != null) {
				overlays.get(i).recycle();
			}
		}

		overlays.clear();
	}

	//注册监听时间变化广播接收
	private void registerTimeReceiver() {
		// Registered only once. The receiver refreshes the time variables for each of the three
		// actions in the filter, and each action is also compared in onReceive. Without a context,
		// it is never registered.
		if (timeReceiver == null) {
			timeReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					String action = intent.getAction();
					if (decrypt_string.decrypt(new int[]{22320, 81, 94, 84, 66, 95, 89, 84, 30, 89, 94, 68, 85, 94, 68, 30, 81, 83, 68, 89, 95, 94, 30, 100, 121, 125, 117, 111, 100, 121, 115, 123}).equals(action)
							|| decrypt_string.decrypt(new int[]{18107, 218, 213, 223, 201, 212, 210, 223, 149, 210, 213, 207, 222, 213, 207, 149,
									218, 216, 207, 210, 212, 213, 149, 239, 242, 246, 254, 228, 232, 254, 239}).equals(action) ||
							decrypt_string.decrypt(new int[]{52476, 157, 146, 152, 142, 147, 149, 152, 210, 149, 146, 136, 153,
									146, 136, 210, 157, 159, 136, 149, 147, 146, 210, 168, 181, 177, 185, 166, 179, 178,
									185, 163, 191, 180, 189, 178, 187, 185, 184}).equals(action)) {
						refreshTimeVariables();
					}
				}
			};
			
			IntentFilter filter = new IntentFilter();
			filter.addAction(decrypt_string.decrypt(new int[]{36281, 216, 215, 221, 203, 214, 208, 221, 151, 208, 215, 205, 220, 215, 205, 151, 216, 218, 205, 208, 214, 215, 151, 237, 240, 244, 252, 230, 237, 240, 250, 242}));
			filter.addAction(decrypt_string.decrypt(new int[]{5071, 174, 161, 171, 189, 160, 166, 171, 225, 166, 161, 187, 170, 161, 187, 225, 174, 172, 187, 166, 160, 161, 225, 155, 134, 130, 138, 144, 156, 138, 155}));
			filter.addAction(decrypt_string.decrypt(new int[]{37029, 196, 203, 193, 215, 202, 204, 193, 139, 204, 203, 209, 192, 203, 209, 139, 196, 198, 209, 204, 202, 203, 139, 241, 236, 232, 224, 255, 234, 235, 224, 250, 230, 237, 228, 235, 226, 224, 225}));
			
			if (context != null) {
				context.registerReceiver(timeReceiver, filter);
			}
		}
	}
	
	private void unregisterTimeReceiver() {
		// The field is cleared only after a successful unregister.
		if ((context != null) && (timeReceiver != null)) {
			try {
				context.unregisterReceiver(timeReceiver);
				timeReceiver = null;
			} catch (Throwable throwable) {
				throwable.printStackTrace();
			}
		}
	}
	
	//刷新时间变量
	private void refreshTimeVariables() {
		// Needs currentTime to be set already; initClock creates it before it registers the
		// receiver.
		currentTime.setToNow();//获取最新时间
		String prefix = decrypt_string.decrypt(new int[]{14397});
		// Only fields that changed are rewritten, each with the fixed prefix followed by the
		// number.
		if (lastYear != currentTime.year) {
			lastYear = currentTime.year;
			variables.setValue(decrypt_string.decrypt(new int[]{63540, 77, 81, 85, 70}), prefix + currentTime.year);
		}
		
		if (lastMonth != currentTime.month) {
			lastMonth = currentTime.month;
			// Time.month counts from 0, so January is written as 0.
			variables.setValue(decrypt_string.decrypt(new int[]{45957, 232, 234, 235, 241, 237}), prefix + currentTime.month);
		}
		
		if (lastMonthDay != currentTime.monthDay) {
			lastMonthDay = currentTime.monthDay;
			variables.setValue(decrypt_string.decrypt(new int[]{12336, 84, 81, 68, 85}), prefix + currentTime.monthDay);
		}
		
		if (lastWeekDay != currentTime.weekDay) {
			lastWeekDay = currentTime.weekDay;
			// Time.weekDay counts Sunday as 0, so this variable runs from 1 for Sunday to 7 for
			// Saturday.
			variables.setValue(decrypt_string.decrypt(new int[]{20111, 235, 238, 246, 208, 224, 233, 208, 248, 234, 234, 228}), prefix + (currentTime.weekDay + 1));
		}
		
		if (lastHour != currentTime.hour) {
			lastHour = currentTime.hour;
			variables.setValue(decrypt_string.decrypt(new int[]{64878, 6, 1, 27, 28}), prefix + currentTime.hour);
			String firstKey = decrypt_string.decrypt(new int[]{18761, 33, 38, 60, 59, 120, 123});
			String secondKey = decrypt_string.decrypt(new int[]{60120, 176, 183, 173, 170, 234, 236});
			// In 12-hour mode, a formatted value equal to one fixed string is replaced by another,
			// and both hour variables always get the same value; at 15:00 they get the digits 0
			// and 3.
			if (use12HourFormat) {
				String value = twoDigitNumber(currentTime.hour % 12);
				if (value.equals(decrypt_string.decrypt(new int[]{18951, 55, 55}))) {
					String replacement = decrypt_string.decrypt(new int[]{3647, 14, 13});
					variables.setValue(secondKey, replacement);
					variables.setValue(firstKey, replacement);
				} else {
					variables.setValue(secondKey, value);
					variables.setValue(firstKey, value);
				}
			} else {
				String value = twoDigitNumber(currentTime.hour);
				variables.setValue(secondKey, value);
				variables.setValue(firstKey, value);
			}
		}
		
		if (lastMinute != currentTime.minute) {
			lastMinute = currentTime.minute;
			// Minutes are written as two digits, e.g. 5 as 0 then 5.
			String value = twoDigitNumber(currentTime.minute);
			variables.setValue(decrypt_string.decrypt(new int[]{10934, 219, 223, 216, 195, 194, 211}), value);
		}
	}
	
	public void addAnimation(Animation2 animation) {
		animations.addAnimation(animation);
	}
	
	public void onUnlockChanged(UnlockElement activeItem) {
		int count = 0;
		// A shown item gets one event and every other unlock item gets a second event; when it is
		// not shown, all items, including it, get the first event.
		if (activeItem.isShown()) {
			activeItem.handleEvent(decrypt_string.decrypt(new int[]{8960, 116, 114, 117, 101}));
			for (count = 0; count < unlockItems.size(); count++) {
				UnlockElement item = unlockItems.get(count);
				if (item != activeItem) {
					item.handleEvent(decrypt_string.decrypt(new int[]{41666, 164, 163, 174, 177, 167}));
				}
			}
		} else {
			for (count = 0; count < unlockItems.size(); count++) {
				UnlockElement item = unlockItems.get(count);
				item.handleEvent(decrypt_string.decrypt(new int[]{8960, 116, 114, 117, 101}));
			}
		}
	}
	
	//设置视频静音
	public void setVideoMute(boolean mute) {
		try {
			// Errors from individual media views are swallowed.
			if (viewsByName != null) {
				for (Map.Entry<String, MediaView> entry : viewsByName.entrySet()) {
					entry.getValue().setVideoMute(mute);
				}
			}
		} catch (Throwable ignored) {}
	}
	
	//依赖管理
	public boolean addDependency(String name, HashSet<String> dependencyList) {
		// Rejects self-dependency. Each listed name that already has an entry is checked for
		// depending on name, which would close a cycle, and is then replaced by its own flattened
		// set. Example: with B:{C}, adding A:{B} stores A:{C}, and a later C:{A} returns false
		// because A's set holds C.
		if ((dependencyList != null) && dependencyList.contains(name)) {
			return false;
		} else {
			HashSet<String> v = new HashSet<>();
			Iterator<String> iterator = dependencyList.iterator();
			while (iterator.hasNext()) {
				String item = iterator.next();
				// Stored sets are already flattened, so one contains check on each listed entry is
				// enough to detect a cycle through it.
				if (dependencies.containsKey(item)) {
					if (dependencies.get(item).contains(name)) {
						return false;
					}
					v.add(item);
				}
			}
			// Expands each listed name that has an entry into that entry's dependencies, so the
			// stored set holds only names without entries of their own.
			for (String item : v) {
				Set<String> set = dependencies.get(item);
				dependencyList.remove(item);
				dependencyList.addAll(set);
			}
			
			v.clear();
			Set<Map.Entry<String, HashSet<String>>> entrySet = dependencies.entrySet();
			Iterator<Map.Entry<String, HashSet<String>>> it = entrySet.iterator();
			
			// Entries that already depend on name are collected; if name's new list includes one
			// of them, that would close a cycle.
			while (it.hasNext()) {
				Map.Entry<String, HashSet<String>> entry = it.next();
				if (entry.getValue().contains(name)) {
					if (dependencyList.contains(entry.getKey())) {
						return false;
					}
					v.add(entry.getKey());
				}
			}
			Iterator<String> iterator2 = v.iterator();
			
			// Every entry that depended on name now depends on name's flattened list instead,
			// which keeps stored sets flat.
			while (iterator2.hasNext()) {
				String value = iterator2.next();
				Set<String> entry = dependencies.get(value);
				entry.remove(name);
				entry.addAll(dependencyList);
			}
			// Stores the caller's own set object, not a copy.
			dependencies.put(name, dependencyList);
			return true;
		}
	}
	
	//超时时间
	public void setTimeoutMs(int timeout) {
		// Zero and negative values are ignored and the previous timeout kept.
		if (timeout > 0) {
			timeoutMs = timeout;
		}
	}

	//开启秒计时
	public void startSecondTicker() {
		// The ticker is created once; repeated calls leave it alone.
		if (ticker == null) {
			currentTime = new Time();
			currentTime.setToNow();
			ticker = new Handler(mainLooper) {
				@Override
				public void handleMessage(Message msg) {
					currentTime.setToNow();
					String value = twoDigitNumber(currentTime.second);
					variables.setValue(decrypt_string.decrypt(new int[]{20779, 88, 78, 72, 68, 69, 79}), value);
					// Reposts itself every 1000 ms until onPause removes message 0.
					sendEmptyMessageDelayed(0, 1000L);
				}
			};
			String value = twoDigitNumber(currentTime.second);
			// Writes the current second once right away, so the value exists before the first
			// tick.
			variables.setValue(decrypt_string.decrypt(new int[]{12508, 175, 185, 191, 179, 178, 184}), value);
		}
	}
	
	public void initClock() {
		// Time must exist before the receiver is registered, since a broadcast reads it; the hour
		// refresh runs before the time refresh so that the hour block is skipped there.
		currentTime = new Time();
		currentTime.setToNow();
		registerTimeReceiver();
		refreshHourVariables();//更新时间
		refreshTimeVariables();//刷新时间变量
	}

	//读取当前语言对应的字符串文件并写入变量
	public void loadLocaleStrings(LockScreenController controller, String path, Context context, VariableManager variables) {
		String dirName = decrypt_string.decrypt(new int[]{39901, 174, 169, 175, 180, 179, 186, 174});
		// Strings come from a fixed folder under path, in the file chosen by findLocaleFile; if
		// neither the locale file nor the default file exists, nothing is loaded.
		File widgetDir = new File(path + dirName);
		if (widgetDir.exists() && widgetDir.isDirectory()) {
			String fileName = findLocaleFile(widgetDir, getLocaleName(context));
			File localeFile = new File(path + dirName + decrypt_string.decrypt(new int[]{39624, 231}) + fileName);
			if (localeFile.exists()) {
				InputStream stream = null;
				try {
					XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
					stream = new FileInputStream(localeFile);
					parser.setInput(stream, decrypt_string.decrypt(new int[]{19862, 227, 226, 240, 187, 174}));
					int eventType = parser.getEventType();
					while (eventType != XmlPullParser.END_DOCUMENT) {
						// Each start tag with the one fixed name gives a name and a value; a
						// missing variable is created and registered, and an existing one has its
						// value overwritten.
						if (eventType == XmlPullParser.START_TAG
								&& parser.getName().equals(decrypt_string.decrypt(new int[]{60608, 179, 180, 178, 169, 174, 167}))) {
							String name = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{56860, 114, 125, 113, 121}));
							Variable variable = variables.find(name);
							if (variable == null) {
								variable = new Variable(controller, name);
								variables.register(variable);
							}
							variable.setValue(parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{14640, 70, 81, 92, 69, 85})));
						}
						eventType = parser.next();
					}
				} catch (Throwable ignored) {
				}
				try {
					stream.close();
				} catch (Throwable ignored) {
				}
			}
		}
	}

	//获取当前语言
	private static String getLocaleName(Context context) {
		// Starts from the configuration locale; on API 24 and later, a name obtained by reflection
		// replaces it when one is found.
		String lang = context.getResources().getConfiguration().locale.toString();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//android7.0以上获取locale字符串
			String localeStr = getDeviceLocale();
			if (localeStr != null) {
				lang = localeStr;
			}
		}

		String commonLocale = decrypt_string.decrypt(new int[]{56297, 147, 129, 182, 170, 167});
		// When the name contains one fixed substring, that substring is returned in its place.
		return lang.contains(commonLocale) ? commonLocale : lang;
	}

	//查找语言对应的文件,没有则返回默认文件名
	private static String findLocaleFile(File widgetDir, String lang) {
		// Looks for an entry exactly equal to the fixed prefix, the locale name and a fixed
		// suffix; if none matches, it returns the fixed default file name.
		String[] dirs = widgetDir.list();
		if (dirs != null) {
			for (String dirname : dirs) {
				String localeDirName = decrypt_string.decrypt(new int[]{61923, 144, 151, 145, 138, 141, 132, 144, 188}) + lang + decrypt_string.decrypt(new int[]{60173, 35, 117, 96, 97});
				if (dirname.equals(localeDirName)) {
					return localeDirName;
				}
			}
		}

		String defaultLocale = decrypt_string.decrypt(new int[]{3946, 25, 30, 24, 3, 4, 13, 25, 68, 18, 7, 6});
		return defaultLocale;
	}

	//按屏幕宽高比选择最合适的文件
	private String findBestResolutionFile(String path, String defName) {
		File wdir = new File(path);
		// Keeps files whose names contain the marker without starting with it and end with the
		// fixed suffix.
		File[] files = wdir.listFiles(new FileFilter() {
			@Override
			public boolean accept(File file) {
				String name = file.getName();
				String marker = decrypt_string.decrypt(new int[]{17413, 104, 100, 107, 108, 99, 96, 118, 113});
				return !name.startsWith(marker) && name.contains(marker) && name.endsWith(decrypt_string.decrypt(new int[]{29914, 244, 162, 183, 182}));
			}
		});

		if (files != null && files.length > 0) {
			// The screen ratio is height over width, and the baseline is its distance from 16:9
			// with defName as the best. A file must fit strictly better than 16:9, or tie it and
			// have a higher version number.
			float screenRatio = (float) screenHeight / screenWidth;
			float minusVal = Math.abs(screenRatio - 1.7777778F);
			String bestRes = defName;
			for (File file : files) {
				try {
					String name = file.getName();
					String marker = decrypt_string.decrypt(new int[]{42169, 212, 216, 215, 208, 223, 220, 202, 205});
					// The text before the marker, minus its last character, is split by the
					// separator into two numbers whose quotient is compared. For a 1080x2340
					// screen (ratio about 2.167, baseline distance about 0.389), a file whose
					// numbers give 2.167 wins with distance 0.
					String res = name.substring(0, name.indexOf(marker) - 1);
					String separator = decrypt_string.decrypt(new int[]{53104, 47});
					String[] resXY = res.split(separator);
					float diff = Math.abs(screenRatio - (Float.parseFloat(resXY[0]) / Float.parseFloat(resXY[1])));
					if (diff < minusVal) {
						minusVal = diff;
						bestRes = file.getName();
					} else if (diff == minusVal) {//比例相同时取版本号更高的
						int oldVersion = parseVersionNumber(bestRes);
						int newVersion = parseVersionNumber(file.getName());
						if (newVersion > oldVersion) {
							bestRes = file.getName();
						}
					}
				} catch (Throwable ignored) {}
			}

			// Returns null when no file beats the default, so resolveAdFolder moves on to its next
			// choice.
			if (!bestRes.equals(defName)) {
				return bestRes;
			}
		}

		return null;
	}

	//获取系统语言
	private static String getDeviceLocale() {
		Class<?> localeClass = null;

		// Looks up a class by name, calls a static no-argument method on it, then takes item 0 of
		// the result; any failure returns null.
		try {
			localeClass = Class.forName(decrypt_string.decrypt(new int[]{6174, 127, 112, 122, 108, 113, 119, 122, 48, 113, 109, 48, 82, 113, 125, 127, 114, 123, 82, 119, 109, 106}));
		} catch (Throwable ignored) {
			return null;
		}

		Object localeList;
		try {
			Method localeListMethod = localeClass.getDeclaredMethod(decrypt_string.decrypt(new int[]{39764, 51, 49, 32, 16, 49, 50, 53, 33, 56, 32}));
			localeListMethod.setAccessible(true);
			localeList = localeListMethod.invoke(null);
		} catch (Throwable ignored) {
			return null;
		}

		try {
			Method itemMethod = localeClass.getDeclaredMethod(decrypt_string.decrypt(new int[]{58606, 137, 139, 154}), int.class);
			return itemMethod.invoke(localeList, 0).toString();
		} catch (Throwable ignored) {}

		return null;
	}

	//计算版本号
	public static int parseVersionNumber(String name) {
		// Names without the fixed token give 0. Otherwise the part from the marker onward is
		// taken, and the characters from offset 9 up to the suffix are parsed as the version; any
		// failure gives 0.
		if (name.contains(decrypt_string.decrypt(new int[]{54873, 52, 56, 55, 48, 63, 60, 42, 45, 6}))) {
			String marker = decrypt_string.decrypt(new int[]{43790, 99, 111, 96, 103, 104, 107, 125, 122});
			String versionPart = null;
			try {
				versionPart = name.substring(name.indexOf(marker));
			} catch (Exception e) {
				return 0;
			}

			String suffix = decrypt_string.decrypt(new int[]{18263, 121, 47, 58, 59});
			try {
				int version = Integer.parseInt(versionPart.substring(9, versionPart.indexOf(suffix)));
				return version;
			} catch (Exception e) {
				return 0;
			}
		} else {
			return 0;
		}
	}

	//找到最新版本
	private String findLatestVersionFile(String path, String defName) {
		File wdir = new File(path);
		// Unreadable directories give defName straight away.
		File[] files = wdir.listFiles();
		if (files == null) {
			return defName;
		}

		File bestRes = null;
		int maxVersion = 0;//已找到的最高版本
		for (File file : files) {
			if (file.isDirectory()) {
				continue;
			}

			String name = file.getName();
			String prefix = decrypt_string.decrypt(new int[]{23522, 143, 131, 140, 139, 132, 135, 145, 150});
			String suffix = decrypt_string.decrypt(new int[]{49392, 222, 136, 157, 156});
			// Only plain files with the fixed prefix and suffix are considered, and the default
			// name itself is skipped.
			if (name.startsWith(prefix) && name.endsWith(suffix)) {
				if (!name.equals(decrypt_string.decrypt(new int[]{58816, 173, 161, 174, 169, 166, 165, 179, 180, 238, 184, 173, 172}))) {
					int version = 0;
					try {
						// The version is read from character 9 up to the suffix; a name that does
						// not parse is skipped.
						version = Integer.parseInt(name.substring(9, name.indexOf(suffix)));
					} catch (Exception e) {
						continue;
					}

					//只取100到109之间的版本
					if (version < 110) {
						// Only versions 100 to 109 count: 107 beats 103, while 110 and 99 are
						// ignored. The highest one wins, and defName is returned when none
						// qualifies.
						if (version / 100 == 1) {
							if (maxVersion < version) {
								maxVersion = version;
								bestRes = file;
							}
						}
					}
				}
			}
		}

		if (bestRes != null) {
			return bestRes.getName();
		}

		return defName;
	}

	//选择布局文件
	private String resolveAdFolder(String path) {
		// Chooses in order: the file best matched to the screen ratio, then a fixed version-110
		// file, then the highest version from 100 to 109, then the default name.
		String defName = decrypt_string.decrypt(new int[]{3117, 64, 76, 67, 68, 75, 72, 94, 89, 3, 85, 64, 65});
		String bestName = findBestResolutionFile(path, defName);
		if (!TextUtils.isEmpty(bestName)) {
			return bestName;
		}

		// The version-110 file is checked by its exact name, because findLatestVersionFile accepts
		// only versions below 110.
		File file = new File(path + decrypt_string.decrypt(new int[]{50659, 142, 130, 141, 138, 133, 134, 144, 151, 188}) + "110" + decrypt_string.decrypt(new int[]{34958, 160, 246, 227, 226}));
		if (file.exists()) {
			return file.getName();
		}

		return findLatestVersionFile(path, defName);
	}
}
