/*
 * Shows a one-line welcome banner for a nickname in its own window. The constructor adds a hidden
 * container to the WindowManager at once. show() reveals it after 1000 ms and slides the banner
 * down from one banner height above its place. dismissDelayed() later slides it back up and
 * removes the container. Callers construct, then call show(), then dismissDelayed(); removeView is
 * called only when the slide-out animation ends, so the container stays attached until then.
 */
package com.talvetra.gamesdk.api;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

class LoginWelcomeToast {

	private Context context;
	/**
	 * Root view attached directly to the window; it is what gets hidden, shown and finally
	 * removed.
	 */
	private FrameLayout container;
	/**
	 * Inner banner view that is animated; its height sets how far both slides travel.
	 */
	private View toastLayout;
	private View contentView;
	
	/**
	 * 构造
	 * @param context 上下文
	 * @param name 昵称
	 * @param popupWindowLayoutParams 一个提供给PopupWindow作为容器的参数
	 * */
	LoginWelcomeToast(Context context, String name, android.view.WindowManager.LayoutParams popupWindowLayoutParams) {
		this.context = context;
		container = new FrameLayout(this.context);
        LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(ResUtil.getIdentifier(context, "layout", "mdk_toast_login"), null);
        // The caller's params decide where the window sits; addView below reads them back from the
        // container.
        container.setLayoutParams(popupWindowLayoutParams);
        container.addView(contentView);
        WindowManager mWindowManager = (WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE);
        mWindowManager.addView(container, container.getLayoutParams());
        
        toastLayout = container.findViewById(ResUtil.getIdentifier(context, "id", "layout_toast"));
        TextView txtView = (TextView)container.findViewById(ResUtil.getIdentifier(context, "id", "txt_welcome"));
        txtView.setText(name + ",欢迎回来");
        // Hidden right after attaching, so nothing appears until show() runs.
        container.setVisibility(View.GONE);
	}
	
	
	private Log4Android logger = new Log4Android(this);
	
	public void show() {
		// Posted on the banner's message queue, so the reveal and the entry slide start on the UI
		// thread 1000 ms after show().
		toastLayout.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				container.setVisibility(View.VISIBLE);
				Rect rect = new Rect();
				toastLayout.getGlobalVisibleRect(rect);
				int[] location1 = new int[2];
				toastLayout.getLocationInWindow(location1);
				// Offsets are relative to the laid-out position: with height 80, Y runs from -80 to 0
				// over 1000 ms.
				TranslateAnimation enterAnimation = new TranslateAnimation(0, 0, -toastLayout.getHeight(), 0);
				logger.log("location1[0]="+location1[0]+",location1[1]="+location1[1]);
				enterAnimation.setDuration(1000);
				enterAnimation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
				toastLayout.startAnimation(enterAnimation);
			}
		}, 1000);
	}
	
	/**
	 * 滑出的ANIMATION
	 * */
	private void slideOut(final int[] location1, final int delayTime) {
		
		// Mirror of the entry slide: Y runs from the laid-out position to one banner height above it.
		final TranslateAnimation displayAnimation = new TranslateAnimation(0, 0, 0, -toastLayout.getHeight());
		displayAnimation.setDuration(1000);
		displayAnimation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Detaches the window only after the banner has slid fully out of view.
				WindowManager mWindowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
				mWindowManager.removeView(container);
			}
		});
		
		// The delay counts from the call. Calling dismissDelayed() right after show() starts the
		// slide-out at 2000 ms, just as the 1000 ms entry slide that began at 1000 ms ends.
		toastLayout.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				toastLayout.startAnimation(displayAnimation);
			}
		}, delayTime);
	}
	
	/**
     * 延时隐藏toast
     */
    public void dismissDelayed() {
    	int[] location = new int[2];
		toastLayout.getLocationInWindow(location);
		// Waits 2000 ms, then slides out over 1000 ms, so the banner is removed about 3000 ms
		// after this call.
		slideOut(location, 2000);
    }
}
