/*
 * Shows a splash image that fades in over two seconds, then starts another activity and closes
 * itself. The layout, view and target class names are built at runtime by decrypt_string.decrypt.
 * Layout and view names are resolved through getIdentifier against the app's own package, so there
 * are no compile-time R references.
 */
package com.valtevio.rhsdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.common.decrypt_string;

/**
 * 启动场景
 *
 */
public class SplashActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getIdentifier returns 0 when no resource of that name and type exists, so the layout
		// name must match a resource in this package.
		setContentView(getResources().getIdentifier(decrypt_string.decrypt(new int[] { 0x9334, 0x4d, 0x50, 0x46, 0x5c, 0x6b, 0x47, 0x44, 0x58, 0x55, 0x47, 0x5c }),
				decrypt_string.decrypt(new int[] { 0x7A24, 0x48, 0x45, 0x5D, 0x4B, 0x51, 0x50 }), getPackageName()));
		appendAnimation();
	}

	private void appendAnimation() {
		// Alpha goes from 0 to 1 once over 2000 ms; with a repeat count of 0 the REVERSE mode
		// never takes effect.
		AlphaAnimation animation = new AlphaAnimation(0f, 1.0f);
		// 设置渐变模式
		animation.setRepeatMode(Animation.REVERSE);
		// 设置重复次数
		animation.setRepeatCount(0);
		// 设置执行动画时间
		animation.setDuration(2000L);
		// findViewById returns null when the current layout has no view with this id, which sends
		// control to the fallback below.
		ImageView imageView = ((ImageView) findViewById(getResources().getIdentifier(
				decrypt_string.decrypt(new int[] { 0xf1aa, 0xd3, 0xce, 0xd8, 0xc2, 0xf5, 0xd9, 0xda, 0xc6, 0xcb, 0xd9, 0xc2, 0xf5, 0xc3, 0xc7, 0xcd }),
				decrypt_string.decrypt(new int[] { 0xfd3f, 0x56, 0x5b }), getPackageName())));
		if (imageView == null) {
			// fall back to the first child of an inflated layout
			RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(this).inflate(
					getResources().getIdentifier(decrypt_string.decrypt(new int[] { 0x6BE3, 0x9A, 0x87, 0x91, 0x8B, 0xBC, 0x90, 0x93, 0x8F, 0x82, 0x90, 0x8B, 0xBC, 0x8F, 0x82, 0x9A, 0x8C, 0x96, 0x97 }),
							decrypt_string.decrypt(new int[] { 0xfd3f, 0x56, 0x5b }), getPackageName()),
					null);
			// The cast requires the inflated layout's first child to be an ImageView; otherwise it
			// throws before the content view is replaced.
			imageView = (ImageView) relativeLayout.getChildAt(0);
			setContentView(relativeLayout);
		}
		imageView.setAnimation(animation);

		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Runs once, after the single 2000 ms fade, to hand off to the game screen.
				startGameActivity();
			}
		});
	}

	private void startGameActivity() {
		String gameActivityName = decrypt_string.decrypt(new int[] { 0x96d, 0x16, 0x34, 0x29, 0x3f, 0x25, 0x3e, 0x29, 0x26, 0x32, 0x2a, 0xc, 0, 0x8, 0x32, 0x2c, 0xe, 0x19, 4, 0x1b, 4, 0x19, 0x14, 0x10 });
		try {
			Class<?> gameActivity = Class.forName(gameActivityName);
			Intent gameIntent = new Intent(this, gameActivity);
			startActivity(gameIntent);
			// Finishing removes the splash, so Back does not return to it.
			finish();
		} catch (Exception e) {
			// If the class cannot be loaded, the error is only printed and the splash stays on
			// screen.
			e.printStackTrace();
		}
	}

}
