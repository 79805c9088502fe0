/*
 * Builds a hand-made login form inside a scrolling FrameLayout: account and password fields, a
 * login button, an optional register button, a forgot-password button and a row of third-party
 * login icons. The constructor first reads saved accounts from AlriTraDB and builds a
 * LoginDropDown from them, which initInputs then attaches to the account field. initInputs must
 * run before initButtons because it sets inputsLayoutHeight, and the buttons are sized from it.
 * Clicks go to listeners from the activity classes, and the third-party path sends its result to
 * the listener from AlriTra.getLoginListener().
 */
package com.alritra.gamesdk.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alritra.gamecenter.android.ThirdSDKConfig;
import com.alritra.gamesdk.activity.AlriTraActivity;
import com.alritra.gamesdk.activity.AlriTraGuestLoginActivity;
import com.alritra.gamesdk.activity.AlriTraLogin;
import com.alritra.gamesdk.activity.AlriTraMainActivity;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.config.AlriTraClientID;
import com.alritra.gamesdk.config.AlriTraLang;
import com.alritra.gamesdk.util.AlriTraDB;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class LoginView extends FrameLayout {

	// 用户名输入框
	public EditText userNameInput;
	// 密码输入框
	public EditText pwdInput;
	/**
	 * The host activity, used as the Context for every child view and also finished directly by
	 * the forgot-password button.
	 */
	public Activity context;
	ImageView dropDownBtn;
	/**
	 * Null when the database is not OK or has no rows, so every use outside the matching block in
	 * initInputs checks for null first.
	 */
	public LoginDropDown dropDown;

	static final int INPUT_HEIGHT = 46;

	private ResourceFactory resFactory;
	FrameLayout topLayout;
	LinearLayout contentLayout;
	int bgcolor;
	int padding;
	RelativeLayout inputsWrapLayout;
	/**
	 * inputHeight is one 46dp field row in pixels; initInputs sets inputsLayoutHeight to two rows
	 * plus the 1dp divider, e.g. at density 2.0 that is 92 * 2 + 2 = 186 px.
	 */
	int inputHeight;
	int inputsLayoutHeight;
	int borderColor = Color.LTGRAY;

	public LoginView(Context ctx, int bgcolor) {
		super(ctx);
		// The constructor requires an Activity. initButtons also casts it to AlriTraMainActivity,
		// and to AlriTraActivity when the register button is built.
		context = (Activity) ctx;
		this.bgcolor = bgcolor;
		resFactory =  ResourceFactory.getInstance(context);
		this.padding = ViewUtils.dipToPx(context, 8);
		this.inputHeight = ViewUtils.dipToPx(context, 46);

		AlriTraDB db = AlriTraDB.getDB();
		if (db.isDBOK()) {
			ArrayList<String[]> arrList = db.getAll();

			if (arrList != null && !(arrList.size()==0)) {

				// LinkedHashMap keeps the database order for the drop-down; a repeated name keeps
				// its first position but holds the value from its last row.
				LinkedHashMap<String, String> userInfo = new LinkedHashMap<String, String>();
				String userName = "";
				// Column 0 is used as the account name and column 1 as its stored value; names are
				// joined with '|' and split again, so rows "a" and "b" give "a|b|", which splits
				// to ["a", "b"] because split drops the trailing empty string.
				for (int i = 0; i < arrList.size(); i++) {
					userName += arrList.get(i)[0] + "|";
					userInfo.put(arrList.get(i)[0], arrList.get(i)[1]);
				}
				String[] test = userName.split("\\|");
				dropDown = new LoginDropDown(context, this, userInfo, test);
			}
		}

		setBackgroundColor(Color.WHITE);

		// A ScrollView takes only one direct child, so topLayout wraps everything else.
		ScrollView scrollView = new ScrollView(context);
		scrollView.setFadingEdgeLength(0);
		scrollView.setVerticalScrollBarEnabled(false);
		addView(scrollView);

		topLayout = new FrameLayout(context);
		scrollView.addView(topLayout);

		LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams1.setMargins(0, 5, 0, 5);

		contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		int padding1 = ViewUtils.dipToPx(context, 15);
		int paddingTop = ViewUtils.dipToPx(context, 10);
		contentLayout.setPadding(padding1, paddingTop, padding1, padding1);
		topLayout.addView(contentLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		LinearLayout inputBtnsLayout = new LinearLayout(context);
		inputBtnsLayout.setOrientation(LinearLayout.HORIZONTAL);
		layoutParams1.weight = 1.0f;
		contentLayout.addView(inputBtnsLayout, layoutParams1);
		
		LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams2.setMargins(0, 5, 0, 5);
		
		// Both children have MATCH_PARENT width, so LinearLayout shares out a negative leftover:
		// with width W, the inputs get W - 0.2W = 0.8W and the buttons get W - 0.8W = 0.2W, which
		// is the reverse of what the weights suggest.
		View inputsLayout = initInputs();
		layoutParams2.weight = 0.2f;
		inputBtnsLayout.addView(inputsLayout, layoutParams2);

		View btnLayout = initButtons();
		LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams3.setMargins(0, 5, 0, 5);
		layoutParams3.weight = 0.8f;
		inputBtnsLayout.addView(btnLayout, layoutParams3);

		// -2 is WRAP_CONTENT; width 0 with weight 1 lets the title fill the row to the left of the
		// forgot-password button.
		LinearLayout.LayoutParams layoutParams31 = new LinearLayout.LayoutParams(0, -2, 1.0f);

		TextView thirdLoginTitle = new TextView(context);
		thirdLoginTitle.setTextColor(Color.BLACK);
		thirdLoginTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		layoutParams31.setMargins(0, ViewUtils.dipToPx(context, 8), 0, 0);
		thirdLoginTitle.setLayoutParams(layoutParams31);

		LinearLayout l = new LinearLayout(context);
		l.setOrientation(LinearLayout.HORIZONTAL);
		l.addView(thirdLoginTitle);

		Button forgetBt = new Button(context);
		forgetBt.setText("忘记密码");
		forgetBt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Restarts AlriTraMainActivity with the forget-password action and finishes this
				// activity, so back does not return to the login form.
				Intent intent = new Intent(context, AlriTraMainActivity.class);
				intent.setAction("com.alritra.forgetPassword");
				context.startActivity(intent);
				context.finish();
			}
		});

		l.addView(forgetBt);
		contentLayout.addView(l);

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		int padding = ViewUtils.dipToPx(context, 8);
		layout.setPadding(padding, padding, padding, padding);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, ViewUtils.dipToPx(context, 60));
		// setMargins after addView still takes effect because the child keeps this same params
		// object, which is read at layout time.
		contentLayout.addView(layout, layoutParams);
		layoutParams.setMargins(0, ViewUtils.dipToPx(context, 6), 0, 0);

		resFactory.setRoundViewBorder(layout, 0, borderColor,
				ViewUtils.dipToPx(context, 2));
		// A client id containing the qihoo id shows only that icon; any other id, including null,
		// shows five icons under a title saying the service is not yet open.
		if (AlriTra.getClientId()!=null && AlriTra.getClientId().contains(AlriTraClientID.qihoo)) {
			addLoginBtn(layout, LOGO_QIHOO);
			thirdLoginTitle.setText("其他账号登录");
		} else {
			thirdLoginTitle.setText("其他账号登录(暂未开通)");
			addLoginBtn(layout, LOGO_QQ);
			addLoginBtn(layout, LOGO_SINA);
			addLoginBtn(layout, LOGO_RENREN);
			addLoginBtn(layout, LOGO_WEIBO_TENCENT);
			addLoginBtn(layout, LOGO_WEIXIN);
		}
	}

	public LoginView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	/**
	 * Adds a 45dp icon followed by a 5dp spacer; the tag holds the image name so
	 * ThirdLoginClickListener can tell which icon was pressed.
	 */
	private void addLoginBtn(ViewGroup view, String imgName) {

		FrameLayout.LayoutParams space = new LayoutParams(ViewUtils.dipToPx(context, 45), LayoutParams.MATCH_PARENT);
		space.gravity = Gravity.CENTER_VERTICAL;

		int padding1 = ViewUtils.dipToPx(context, 5);
		space.setMargins(padding1, padding1, padding1, padding1);
		ImageView loginImg = new ImageView(context);
		loginImg.setPadding(padding1, 0, padding1, 0);
		loginImg.setTag(imgName);
		loginImg.setOnClickListener(new ThirdLoginClickListener());
		resFactory.setViewBackground(loginImg, imgName);
		view.addView(loginImg, space);

		View spaceView = new View(context);
		view.addView(spaceView, new LayoutParams(ViewUtils.dipToPx(context, 5), LayoutParams.MATCH_PARENT));
	}

	private final String LOGO_QQ = "qq.jpg";
	private final String LOGO_SINA = "sina.jpg";
	private final String LOGO_RENREN = "renren.jpg";
	private final String LOGO_WEIBO_TENCENT = "weibo_qq.jpg";
	private final String LOGO_WEIXIN = "weixin.jpg";
	private final String LOGO_QIHOO = "qihoo.png";

	private class ThirdLoginClickListener implements OnClickListener {

		/**
		 * Every icon sets isAlriTraView, but only the qihoo tag starts a login, passing
		 * loginListener to the third-party SDK.
		 */
		public void onClick(View v) {
			AlriTra.isAlriTraView = true;
			String tag = String.valueOf(v.getTag());
			if (LOGO_QIHOO.equals(tag)) {
				ThirdSDKConfig.thirdSDK.switchLogin(loginListener);
			} 
		}
	}
	
	/**
	 * Forwards third-party results to the SDK's own listener, mapping success to code 0 and
	 * failure to -2; only success also finishes the current activity.
	 */
	private AlriTra.LoginListener loginListener = new AlriTra.LoginListener() {
		@Override
		public void onSuccess(int code, String message) {
			Log.i(TAG, "success code = " + code + ",message = " + message);
			AlriTra.getLoginListener().onSuccess(0, message);
			AlriTra.getCurrentAct().finish();
		}
			public void onFailure(int code, String message) {
			Log.i(TAG, "failure code = " + code + ",message = " + message);
			AlriTra.getLoginListener().onFailure(-2, message);
		}

		@Override
			public void onBack() {
			Log.i(TAG, "onback");
			AlriTra.getLoginListener().onBack();
		}
	};

	private final String SINA_APPKEY = "YOUR_SINA_APPKEY";
	private final String SINA_REDIRECT_URL = "http://www.sina.com";
	private final long TENCENT_WEIBO_APPID = 0L;
	private final String TENCENT_WEIBO_SECRET = "YOUR_TENCENT_WEIBO_SECRET";
	private final String TAG = LoginView.class.getName();

	private View initInputs() {
		int lineHeight = ViewUtils.dipToPx(context, 1);
		// Read later by initButtons to size the buttons so they line up with the two input rows.
		this.inputsLayoutHeight = this.inputHeight * 2 + lineHeight;

		LinearLayout linearLayout = new LinearLayout(context);
		this.inputsWrapLayout = new RelativeLayout(context);
		linearLayout.addView(this.inputsWrapLayout);
		LinearLayout inputsLayout = new LinearLayout(context);
		this.inputsWrapLayout.addView(inputsLayout);
		inputsLayout.setOrientation(LinearLayout.VERTICAL);
		resFactory.setRoundViewBorder(inputsLayout, ViewUtils.dipToPx(context, 0),
				0xffd2d2d2, ViewUtils.dipToPx(context, 2));
		
		LinearLayout.LayoutParams wc = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		int border = ViewUtils.dipToPx(context, 1);
		// Each row is inputHeight minus two 1dp borders, and the 1dp top and bottom margins bring
		// it back to a full inputHeight, e.g. 44dp + 1dp + 1dp = 46dp.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, this.inputHeight - border * 2);

		layoutParams.setMargins(ViewUtils.dipToPx(context, 8), border,
				0, border);
		// Width 0 with weight 1 lets each EditText take the space left between its label and its
		// delete icon.
		LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams2.weight = 1.0f;

		LinearLayout inputLayout1 = new LinearLayout(context);
		inputLayout1.setOrientation(LinearLayout.HORIZONTAL);
		inputLayout1.setGravity(Gravity.CENTER);
		inputsLayout.addView(inputLayout1, layoutParams);

		TextView userNameLabel = new TextView(context);
		userNameLabel.setTextColor(Color.BLACK);
		userNameLabel.setText("通行证：");
		userNameLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.3f);
		inputLayout1.addView(userNameLabel, wc);

		this.userNameInput = new EditText(context);
		userNameInput.setId(1000001);
		this.userNameInput.setTextColor(Color.DKGRAY);
		this.userNameInput.setSingleLine(true);
		this.userNameInput.setHint(AlriTraLang.LOGIN_USER_INPUT);
		this.userNameInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.3f);
		// The email-address variation asks the keyboard for an email layout on the account field.
		userNameInput.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		this.userNameInput
				.setOnFocusChangeListener(new InputFocusChangeListener(this));
		this.userNameInput.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Tapping an already focused field does not fire a focus change, so the click
				// handler hides the drop-down as well.
				if (dropDown != null) {
					dropDown.setVisibility(View.GONE);
				}
			}
		});
		this.userNameInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		// An empty BitmapDrawable replaces the default EditText background, so the row's border is
		// the only frame.
		this.userNameInput.setBackgroundDrawable(new BitmapDrawable());
		inputLayout1.addView(this.userNameInput, layoutParams2);

		final ImageView emailDelBtn = new ImageView(context);
		resFactory.setViewBackground(emailDelBtn, "del.png");
		emailDelBtn.setVisibility(View.GONE);
		emailDelBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				userNameInput.setText("");
			}
		});
		inputLayout1.addView(emailDelBtn,
				new LinearLayout.LayoutParams(ViewUtils.dipToPx(context, 20), 
						ViewUtils.dipToPx(context, 20)));
		// The account field is limited to 40 characters; the password field further down is
		// limited to 20.
		userNameInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(40) });

		View line = new View(context);
		// The 1dp divider between the two rows is the lineHeight counted in inputsLayoutHeight.
		inputsLayout.addView(line, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, lineHeight));
		line.setBackgroundColor(0xffd2d2d2);

		LinearLayout.LayoutParams layoutParams38 = new LinearLayout.LayoutParams(
				ViewUtils.dipToPx(context, 38), LinearLayout.LayoutParams.MATCH_PARENT);
		int m = ViewUtils.dipToPx(context, 1);
		layoutParams38.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
		layoutParams38.setMargins(0, 0, m, 0);

		// The drop-down button is only shown when saved accounts exist
		AlriTraDB db3 = AlriTraDB.getDB();
		if (db3.isDBOK()) {
			ArrayList<String[]> arrList = db3.getAll();

			if (arrList != null && !(arrList.size()==0)) {
				dropDownBtn = new ImageView(context);
				dropDownBtn.setLayoutParams(layoutParams38);
				dropDownBtn.setClickable(true);
				// The LoginDropDown built in the constructor is also this button's click listener;
				// it goes into inputsWrapLayout, a RelativeLayout, so it can sit over the input
				// rows.
				dropDownBtn.setOnClickListener(dropDown);
				
				resFactory.setViewBackground(dropDownBtn, 
						"Mdpi/DropDown_btn_normal.png",
						"Mdpi/DropDown_btn_press.png", 
						"Mdpi/DropDown_btn_press.png", 0);
				
				inputLayout1.addView(dropDownBtn);
				inputsWrapLayout.addView(dropDown);
			}
		}
		
		LinearLayout inputLayout2 = new LinearLayout(context);
		inputLayout2.setOrientation(LinearLayout.HORIZONTAL);
		inputLayout2.setPadding(m, 0, m, 0);
		inputLayout2.setGravity(Gravity.CENTER);
		// The same layoutParams as the first row, so both rows have the same height and margins.
		inputsLayout.addView(inputLayout2, layoutParams);

		TextView passwordLabel = new TextView(context);
		passwordLabel.setTextColor(Color.BLACK);
		passwordLabel.setText("密  码：");
		passwordLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.3f);
		inputLayout2.addView(passwordLabel, wc);

		this.pwdInput = new EditText(context);
		pwdInput.setId(1000002);
		this.pwdInput.setTextColor(Color.DKGRAY);
		this.pwdInput.setSingleLine(true);
		this.pwdInput.setHint("6-20个字符，必须包含字母和数字，区分大小写！");
		this.pwdInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.3f);
		this.pwdInput.setBackgroundColor(Color.TRANSPARENT);
		this.pwdInput
				.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		inputLayout2.addView(this.pwdInput, layoutParams2);

		final ImageView imgDelBtn = new ImageView(context);
		resFactory.setViewBackground(imgDelBtn, "del.png");
		imgDelBtn.setBackgroundColor(Color.WHITE);
		imgDelBtn.setVisibility(View.GONE);
		imgDelBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pwdInput.setText("");
			}
		});
		inputLayout2.addView(imgDelBtn,
				new LinearLayout.LayoutParams(ViewUtils.dipToPx(context, 20), 
						ViewUtils.dipToPx(context, 20)));
		// The cap matches the upper end of the 6-20 range in the hint.
		pwdInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
		
		border=ViewUtils.dipToPx(context, 1);
		// Replaces the EditText padding with only a 1dp top inset so the text sits inside the row
		// height.
		userNameInput.setPadding(0, border, 0, 0);
		pwdInput.setPadding(0, border, 0, 0);
		return linearLayout;
	}

	private View initButtons() {
		LinearLayout l = new LinearLayout(context);
		l.setOrientation(LinearLayout.VERTICAL);
		int btnMargin = ViewUtils.dipToPx(context, 2);

		// For these app ids no one-second register button is shown
		boolean isCard = false;
		// isCard selects one full-height login button; otherwise the register and login buttons
		// share the height.
		if (AlriTra.getAppId() == 1 || AlriTra.getAppId() == 5 || AlriTra.getAppId() == 6 || 
				AlriTra.getAppId() == 7 || AlriTra.getAppId() == 8 || AlriTra.getAppId() == 10007 || AlriTra.getAppId() == 10) {
			isCard = true;
		}
		
		LinearLayout.LayoutParams layoutParams1 = null;
		if (isCard) {
			// Card layout: height H - 3m plus m above and m below, e.g. H = 186, m = 4 gives 174 +
			// 8 = 182 px.
			layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, inputsLayoutHeight - btnMargin * 3);
			layoutParams1.setMargins(btnMargin * 3, btnMargin, 0, btnMargin);
		} else {
			// Two buttons each get (H - 4m) / 2 plus 2m of margin, so they fill H: with H = 186
			// and m = 4, (186 - 16) / 2 = 85 and 2 * (85 + 8) = 186.
			layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (inputsLayoutHeight - btnMargin * 4) / 2);
			layoutParams1.setMargins(btnMargin * 3, btnMargin, 0, btnMargin);
			
			Button registerButton = new Button(context);
			registerButton.setText("一秒注册");
			resFactory.setRoundView(registerButton, 6, 0xffff9a1c);
			// The register listener needs the context as an AlriTraActivity; that cast is only
			// made when this button is built.
			registerButton.setOnClickListener(AlriTraGuestLoginActivity.oneKeyRegisterListener((AlriTraActivity) context));
			registerButton.setTextColor(Color.WHITE);
			registerButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.3f);
			registerButton.setGravity(Gravity.CENTER);
			registerButton.setPadding(0, 0, 0, 0);
			l.addView(registerButton, layoutParams1);
		}

		Button loginButton = new Button(context);
		loginButton.setText("登录");
		loginButton.setOnClickListener(AlriTraLogin.loginListener((AlriTraMainActivity) context));
		resFactory.setRoundView(loginButton, 6, 0xff35bb12);
		loginButton.setTextColor(Color.WHITE);
		loginButton.setGravity(Gravity.CENTER);
		loginButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.3f);
		// Reuses layoutParams1, so the login button gets the same size as the register button, or
		// the full card height.
		l.addView(loginButton, layoutParams1);

		return l;
	}

	/**
	 * The constructor ignores its argument; as an inner class it reads dropDown and context from
	 * the enclosing LoginView.
	 */
	public final class InputFocusChangeListener implements
			View.OnFocusChangeListener {

		public InputFocusChangeListener(LoginView loginView) {
		}

		public final void onFocusChange(View view, boolean hasFocus) {
			if (hasFocus) {
				if (dropDown != null) {
					dropDown.setVisibility(View.GONE);
				}
				InputMethodManager inputMethodManager = (InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// Ask for the keyboard whenever a field gains focus.
				context.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
				// showSoftInput is only called when the system service lookup returned a manager.
				if (inputMethodManager != null) {
					inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
				}
			}
		}
	}

	/**
	 * The dialog is not cancelable, so only OK closes it. OK finishes the current activity and
	 * clears isAlriTraView.
	 */
	public static void showThirdLoginSuccess() {
		// The current activity is looked up again when OK is pressed, so the one finished is
		// whatever getCurrentAct returns then.
		new AlertDialog.Builder(AlriTra.getCurrentAct())
				.setMessage("登录成功").setCancelable(false)
				.setPositiveButton(android.R.string.ok, 
						new DialogInterface.OnClickListener() {
					@Override
							public void onClick(DialogInterface dialog,
									int which) {
						AlriTra.getCurrentAct().finish();
						AlriTra.isAlriTraView = false;
					}
				}).show();
	}
}
