package com.alritra.gamesdk.view.BBS;

import android.content.Context;
import android.widget.FrameLayout;

public class ServiceReponseView extends FrameLayout {

	private static ServiceReponseView responseView;

	private ServiceReponseView(Context context) {
		super(context);
	}

	/**
	 * Lazily creates one shared view on the application context, so it holds no activity; later
	 * calls return it and ignore their context.
	 */
	public static ServiceReponseView getInstance(Context context) {
		if (responseView == null)
			responseView = new ServiceReponseView(context.getApplicationContext());
		return responseView;
	}
}
