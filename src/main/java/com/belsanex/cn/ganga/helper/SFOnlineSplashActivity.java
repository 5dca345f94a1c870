package com.belsanex.cn.ganga.helper;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * The game's launcher splash: a full-screen view in getBackgroundColor() with the splash image
 * (the drawable sfonlie_splash_image_0, if the app ships one) on it, shown for SPLASH_TIME ms,
 * after which onSplashStop() is called.
 */
public abstract class SFOnlineSplashActivity extends Activity {
	private static final long SPLASH_TIME = 2000L;

	public abstract int getBackgroundColor();

	public abstract void onSplashStop();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		LinearLayout layout = new LinearLayout(this);
		layout.setGravity(Gravity.CENTER);
		layout.setBackgroundColor(getBackgroundColor());
		// getIdentifier returns 0 when the app has no such drawable. In that case only the
		// background color shows.
		int imageId = getResources().getIdentifier("sfonlie_splash_image_0", "drawable",
				getPackageName());
		if (imageId != 0) {
			ImageView imageView = new ImageView(this);
			imageView.setImageResource(imageId);
			layout.addView(imageView);
		}
		setContentView(layout, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		// This Handler binds to the looper of the UI thread that runs onCreate. The runnable is
		// never removed, so onSplashStop still runs if the activity finishes sooner.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				onSplashStop();
			}
		}, SPLASH_TIME);
	}
}
