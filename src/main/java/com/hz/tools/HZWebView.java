/*
 * Shows a closable web page over the activity. One shared instance builds, on the UI thread, a
 * centered frame holding an optional background image and a vertical layout with a close button
 * above a JavaScript-enabled WebView. setActivity must be called first, because every method posts
 * its work through that static activity. The usual order is displayWebView, then updateURL to load
 * a page, then removeWebView, which the close button also triggers. The outer frame is made once
 * and kept, and each later display adds fresh views into it.
 */
package com.hz.tools;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class HZWebView {
	private static HZWebView m_instance;
	private static Activity   m_activity;
	
	private LinearLayout     m_topLayout;
	private Button           m_backButton;
	private ImageView        m_imageView;
	private WebView          m_webView;
	private FrameLayout      m_webLayout;
	
	/**
	 * Drawable resource shown behind the page; -1 means no background.
	 */
	public static  int       bgResId=-1;
	
	/**
	 * Returns Object, so callers must cast. Creation is lazy and not synchronized.
	 */
	public static Object getHZWebView() {
        if(m_instance == null) {
        	m_instance = new HZWebView();
        }
        return m_instance;	
	}
	public static void setActivity(Activity activity){
		m_activity=activity;
	}
	
	//在界面上创建webview
	public void displayWebView(final int posX, final int posY, final int width, final int height){		
		if(m_activity==null){
			System.out.println("displayWebView showWebView m_activity is null.");
		}
		else{
			System.out.println("displayWebView showWebView m_activity is ok.");
		}
		
		m_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (m_webLayout == null) {
            		System.out.print("HZWebView displayWebView create m_weblayout.......");
                	m_webLayout = new FrameLayout(m_activity);
                	FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
                	params.gravity = android.view.Gravity.CENTER;
                	m_activity.addContentView(m_webLayout, params);
                	
                }
                // A WebView still shown by an earlier call is taken down before the new one.
                if (m_webView != null && m_webView.getParent() != null) {
                	// This runnable is already on the UI thread, so the runOnUiThread inside
                	// removeWebView runs its body at once. The old views are therefore detached
                	// before the fields below are overwritten.
                	removeWebView();
                }

                m_webView = new WebView(m_activity);
                //设置背景为白色            	
                m_webView.setBackgroundColor(Color.argb(0xff, 0xff, 0xff, 0xff));
              
                WebSettings webSettings = m_webView.getSettings();
                webSettings.setJavaScriptEnabled(true); //可用JS

                m_webView.requestFocus(); // TOUCH的焦点
                m_webView.setWebViewClient(new WebViewClient() {
                	
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    	// Returning false lets this WebView load every link itself instead of
                    	// handing it to another app.
                    	return false;
                	
                    }
                });
          	
                // 创建背景
                if (bgResId != -1) {
                	m_imageView = new ImageView(m_activity);
                	m_imageView.setImageResource(bgResId);
                	m_imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                }
                
                // 上面添加一个关闭按钮
                m_topLayout = new LinearLayout(m_activity);
        	
                m_topLayout.setOrientation(LinearLayout.VERTICAL);
                
                // 创建关闭按钮
                m_backButton = new Button(m_activity);
                m_backButton.setText("关闭");
                m_backButton.setTextColor(Color.argb(0xff, 0, 0, 0));
                m_backButton.setTextSize(10);
                // The wrap-content size with right gravity puts the button at the top right, above
                // the WebView in the vertical layout.
                LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                buttonParams.gravity = android.view.Gravity.RIGHT;
                m_backButton.setLayoutParams(buttonParams);
                m_backButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        removeWebView();
                    }

                });
            
                // add到布局中
                if (m_imageView != null) m_webLayout.addView(m_imageView);
                m_topLayout.addView(m_backButton);
                m_topLayout.addView(m_webView);
                
                m_webLayout.addView(m_topLayout);
        	
            }
            });
	}
	
	
	// 移除webview
	public void removeWebView() {
		// Returns early if nothing was ever displayed. It detaches the image, layout, WebView and
		// button, but the frame stays attached to the activity for reuse. Because the WebView is
		// removed from its parent here, a later displayWebView skips its own removal step.
		System.out.println("HZWebView removeWebView..............");
        if (m_webLayout == null || m_webView == null){
        	return;
        }

        m_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (m_imageView != null) {
                	m_webLayout.removeView(m_imageView);
                	m_imageView.destroyDrawingCache();
                }

                m_webLayout.removeView(m_topLayout);
                m_topLayout.destroyDrawingCache();
                
                m_topLayout.removeView(m_webView);
                // destroy releases the WebView's resources; the next displayWebView builds a new
                // one.
                m_webView.destroy();
                
                m_topLayout.removeView(m_backButton);
                m_backButton.destroyDrawingCache();

            }
        });
	}
	
	//根据传进来的url更新webview
	public void updateURL(final String url){
		// Loads into the current WebView on the UI thread. When called from the same non-UI thread
		// as displayWebView, this task is queued after the one that creates the view.
		System.out.println("HZWebView updateURL..............");
		m_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                m_webView.loadUrl(url);
            }
        });
	}
}
