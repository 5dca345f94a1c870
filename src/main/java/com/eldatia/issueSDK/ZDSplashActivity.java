/*
 * Splash screen with a white background that, when the splash stops, opens an activity found by
 * class name and closes itself.
 */
package com.eldatia.issueSDK;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.widget.LinearLayout;

import com.belsanex.cn.ganga.helper.SFOnlineSplashActivity;

public class ZDSplashActivity extends SFOnlineSplashActivity {

	private LinearLayout linearLayout;
	private Handler handler = new Handler();

	@Override
	public void onSplashStop() {
		// If the class cannot be loaded, the stack trace is printed and finish is skipped.
		try {
			startActivity(new Intent(this, Class
					.forName("com.hz.jwqm.zd.dccx")));
			finish(); // 关闭游戏启动界面
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getBackgroundColor() {
		return Color.WHITE;
	}
}
