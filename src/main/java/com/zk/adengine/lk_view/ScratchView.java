/*
 * Implements a scratch-off layer: an ARGB bitmap covered with a fill colour or the container's
 * source bitmap, drawn over by a paint whose xfermode comes from XML. A background check counts
 * fully transparent pixels to measure how much has been scratched away. The constructor registers
 * the layer with the controller and starts a worker thread. parseAttributes, then setVariables,
 * must run before initPaint, which needs the stroke expression and the container's bitmap source.
 * scheduleCheck runs the scan on the worker, which publishes a percentage through a tag-based
 * variable and sets finished at the threshold. recycle stops the worker and frees the bitmap.
 */
package com.zk.adengine.lk_view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.zk.adengine.lk_expression.Expression;
import com.zk.adengine.lk_interfaces.BitmapSource;
import com.zk.adengine.lk_sdk.LockScreenController;
import com.zk.adengine.lk_util.XfermodeUtil;

import org.xmlpull.v1.XmlPullParser;

/**
 * 刮刮卡图层实现。
 */
public class ScratchView implements Expression.ExpressionListener {
	// 该元素所有者的标识名。
	private String tag;
	/**
	 * False until the source bitmap has been drawn onto the canvas; while false, getBitmap retries
	 * that draw, covering a source that had no bitmap when initPaint ran.
	 */
	private boolean bitmapDrawn;
	private Expression strokeExpr;
	private Expression thresholdExpr;
	/**
	 * 0 means no fill was given, so initPaint draws the source bitmap instead; a colour that
	 * parses to 0 takes the same path.
	 */
	private int fillColor;
	private String xferModeName;
	/**
	 * 画笔。
	 */
	public Paint paint;
	private Bitmap bitmap;
	private Canvas canvas;

	// 是否已经完成刮刮卡。
	private volatile boolean finished = false;

	/**
	 * 所属控制器。
	 */
	protected LockScreenController sdkContext;
	/**
	 * 该容器元素。
	 */
	private ContainerElement variables;
	/**
	 * 资源是否已释放。
	 */
	private boolean released;
	private Handler handler;

	/**
	 * 线程。
	 */
	private HandlerThread thread;

	/**
	 * 对当前刮刮卡图片进行透明度检测。
	 */
	private Runnable transparencyCheck = new Runnable() {
		@Override
		public void run() {
			// 如果画布是空的，或者已经被释放。
			if (bitmap == null || bitmap.isRecycled() || variables == null) {
				return;
			}

			float totalCount;
			float transparentCount;
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			// Example: a 200x100 bitmap gives 20000 pixels to scan.
			int pixelCount = width * height;
			totalCount = pixelCount;
			transparentCount = 0;
			// 获取所有像素点。
			int[] pixels = new int[pixelCount];
			bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

			// 遍历每个像素点，累计透明像素点个数。
			for (int x = 0; x < width; x++) {
				for (int y = 0; y < height; y++) {
					// Only a pixel int of exactly 0 is counted as transparent.
					if (pixels[x + y * width] == 0) {
						++transparentCount;
					}
				}
			}

			// With no transparent pixels nothing is reported, so a 0% value is never published.
			if (transparentCount > 0 && totalCount > 0) {
				// Example: 5000 of 20000 gives 25; the cast truncates, so 59.9 becomes 59.
				int progress = (int) (transparentCount * 100f / totalCount);
				reportProgress(progress);

				// 与透明度阈值比较。
				if (progress >= thresholdExpr.getValue()) {
					finished = true;
					variables.postInvalidate();
					reportProgress(100);
				}
			}
		}
	};

	public ScratchView(LockScreenController context) {
		this.sdkContext = context;
		this.sdkContext.overlays.add(this);
		// One worker thread per instance keeps pixel scans off the caller's thread; handler posts
		// to its looper.
		thread = new HandlerThread(decrypt_string.decrypt(new int[]{11045, 71, 87, 80, 86, 77, 122, 85, 68, 76, 75, 81}));
		thread.start();
		handler = new Handler(thread.getLooper());
	}

	/**
	 * 报告刮开比例。
	 * 
	 * @param progress
	 *            刮开比例。
	 */
	private void reportProgress(int progress) {
		if (!TextUtils.isEmpty(tag)) {
			// The variable name is the tag plus a fixed suffix. Because VariableManager.setValue
			// hops to the main thread, a report from the worker arrives asynchronously. Nothing is
			// published when no tag was set.
			sdkContext.variables.setValue(tag
					+ decrypt_string.decrypt(new int[]{54810, 52, 109, 115, 106, 127}),
					decrypt_string.decrypt(new int[]{36727})
					+ progress);
		}
	}

	/**
	 * 检测代码。
	 */
	public void scheduleCheck() {
		// Dropping pending callbacks debounces bursts: only the last call within 50 ms triggers a
		// scan.
		handler.removeCallbacksAndMessages(null);
		// 延迟50毫秒后再检测。
		handler.postDelayed(transparencyCheck, 50);
	}

	/**
	 * 设置容器。
	 * 
	 * @param variables
	 *            容器对象。
	 */
	public void setVariables(ContainerElement variables) {
		this.variables = variables;
	}

	/*
	 * 处理变量变化。
	 */
	@Override
	public void onValueChanged(String variableName, float value) {
		if (variableName == null) {
			return;
		}

		// Only the stroke variable's changes reach the paint, and only once strokeExpr has been
		// assigned, so stroke width can change live after initPaint.
		if (variableName.equals(decrypt_string.decrypt(new int[]{15503, 248, 234, 230, 232, 231, 251}))
				&& strokeExpr != null) {
			paint.setStrokeWidth(value);
		}
	}

	/**
	 * 从xml 中获取属性实例化这个对象。
	 * 
	 * @param xrp
	 *            xml解析器。
	 * @return 始终返回true。
	 */
	public boolean parseAttributes(XmlPullParser xrp) {
		try {
			// 标识名。
			tag = xrp.getAttributeValue(null,
					decrypt_string.decrypt(new int[]{43888, 30, 17, 29, 21}));
			// 画笔厚度。
			String stroke = xrp
					.getAttributeValue(
							null,
							decrypt_string.decrypt(new int[]{12834, 85, 71, 75, 69, 74, 86}));
			// Registers this object as the expression's listener, with 0 as the fallback stroke
			// width.
			strokeExpr = new Expression(
					sdkContext,
					decrypt_string.decrypt(new int[]{19824, 7, 21, 25, 23, 24, 4}),
					stroke, 0, this, true);
			// 透明阈值。
			String threshold = xrp
					.getAttributeValue(
							null,
							decrypt_string.decrypt(new int[]{28039, 228, 235, 226, 230, 245, 216, 247, 226, 245, 228, 226,
									233, 243}));
			thresholdExpr = new Expression(
					sdkContext,
					decrypt_string.decrypt(new int[]{6189, 78, 65, 72, 76, 95, 114, 93, 72, 95, 78, 72, 67, 89}),
					threshold, 60, this, false);
			// 填充颜色。
			String fillColor = xrp
					.getAttributeValue(
							null,
							decrypt_string.decrypt(new int[]{17842, 209, 221, 222, 221, 192}));
			// 融合模式。
			String xferMode = xrp
					.getAttributeValue(
							null,
							decrypt_string.decrypt(new int[]{45970, 234, 244, 247, 224, 255, 253, 246, 247}));

			if (!TextUtils.isEmpty(fillColor)) {
				this.fillColor = Color.parseColor(fillColor);
			}

			// Clamps the threshold: 150 becomes 100 and exactly 0 becomes 60, while negative
			// values pass unchanged.
			if (thresholdExpr.getValue() > 100) {
				thresholdExpr.setValue(100);
			} else if (thresholdExpr.getValue() == 0) {
				thresholdExpr.setValue(60);
			}

			if (!TextUtils.isEmpty(xferMode)) {
				xferModeName = xferMode;
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return true;
		}
	}

	/**
	 * 是否已经完成刮刮卡。
	 * 
	 * @return true表示完成刮刮卡，false表示未完成。
	 */
	public boolean isFinished() {
		return finished;
	}

	/**
	 * 获取图层图片。
	 * 
	 * @return 图层图片。
	 */
	public Bitmap getBitmap() {
		// The local variable shadows the field: the source is drawn in once, and the scratch layer
		// field is returned, not the source.
		if (!bitmapDrawn) {
			Bitmap bitmap = variables.bitmapSource.getBitmap();
			if (bitmap != null) {
				canvas.drawBitmap(bitmap, 0, 0, null);
				bitmapDrawn = true;
			}
		}
		return bitmap;
	}

	/**
	 * 获取画布。
	 * 
	 * @return 画布。
	 */
	public Canvas getCanvas() {
		return canvas;
	}

	/**
	 * 获取画笔。
	 * 
	 * @return 画笔。
	 */
	public Paint getPaint() {
		return paint;
	}

	/**
	 * 初始化画笔。
	 */
	public void initPaint() {
		paint = new Paint();
		paint.setAntiAlias(true);
		// 完全透明。
		paint.setAlpha(0);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeExpr.getValue());
		paint.setXfermode(XfermodeUtil.createXfermode(xferModeName));

		// 创建画布。
		BitmapSource bs = variables.bitmapSource;
		if (bs != null) {
			// Sized to the source's dimensions; with no bitmapSource, bitmap and canvas stay null,
			// yet invalidate still runs.
			bitmap = Bitmap.createBitmap(bs.getWidth(),
					variables.bitmapSource.getHeight(), Bitmap.Config.ARGB_8888);
			canvas = new Canvas(bitmap);

			if (fillColor != 0) {
				canvas.drawColor(fillColor);
			} else {
				// 绘制画板。
				Bitmap bitmap = variables.bitmapSource.getBitmap();
				if (bitmap != null) {
					canvas.drawBitmap(bitmap, 0, 0, null);
					bitmapDrawn = true;
				}
			}
		}
		variables.invalidate();
	}

	/**
	 * 释放资源。
	 */
	public void recycle() {
		// A second call does nothing.
		if (released) {
			return;
		}

		// 停止检测线程，等待正在进行的检测结束。
		handler.removeCallbacksAndMessages(null);
		// Pending checks are cleared, then the thread is quit and joined, so no scan can read the
		// bitmap after it is recycled. An interrupt during the join is restored on the calling
		// thread.
		thread.quit();
		try {
			thread.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}

		// 释放图层图片。
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		canvas = null;

		// 将释放标志设为true。
		released = true;
	}
}
