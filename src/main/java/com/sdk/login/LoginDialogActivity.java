/*
 * Shows a sign-in popup where a player can log in with an account and password, open registration
 * or password recovery, or sign in through Facebook or Google Play Games. onCreate inflates the
 * layout, sizes the widgets in dp, picks text sizes from the screen density, adapts the form for
 * Arabic, pre-fills saved credentials and then attaches one click handler per control. The caller
 * hands over a LoginListener through the static listener field and a mode string through the
 * "bindPoPLogin" extra, and both are passed on to the next screen or login call. The sign-up,
 * login, Facebook and guest buttons first check userNoticeAgreed, which only the checkbox changes.
 * Back presses, mode-"1" touches and destruction while in background report a null result to the
 * listener.
 */
package com.sdk.login;

import app.login.GoogleLoginCompleteListener;
import app.net.ActivityStateUtil;
import app.net.LogUtil;
import app.net.PopViewUtil;
import app.pay.PopApi;
import app.pay.facebook.FacebookLogin;
import app.popup.PopupSdkHelper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c.sdk.R;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.sdk.customservice.ShowFAQActivity;
import com.sdk.google.GoogleLoginActivityApi;
import com.sdk.listener.LoginListener;

import java.util.List;
import java.util.Map;

/**
 * The two static fields are shared by every instance and by the screens this popup opens; the
 * click handlers read listener when clicked rather than capturing it, so the caller must assign it
 * before starting this activity.
 */
public class LoginDialogActivity extends Activity {
	// 是否同意《user notice》，默认同意
	public boolean userNoticeAgreed = true;
	/**
	 * Bound in onCreate, pre-filled from saved values when both exist, and read by the login
	 * handler when it is clicked.
	 */
	public EditText accountInput = null;
	public EditText passwordInput = null;
	/**
	 * Holds the "bindPoPLogin" extra: "0" passes listener to platform login, "1" passes null and
	 * also lets onTouchEvent close the popup. It is also parsed to an int as bindMode for the
	 * register and forgot-password screens. The "0" default survives only when the intent carries
	 * no extras.
	 */
	public String loginMode = "0";
	/**
	 * Static and shared; gets onLoginFinished(null) on back, mode-"1" touch close and background
	 * destroy, and is handed to the register, forgot-password, Google and Facebook flows.
	 */
	public static LoginListener listener;
	/**
	 * Static; recomputed in onPause and onStop, and onDestroy reports a cancel only while it is
	 * true.
	 */
	public static boolean inBackground = false;

	/**
	 * Builds the whole popup in one pass. Order matters: setTheme must come before super.onCreate
	 * and setContentView, and setContentView must come before any findViewById.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Reset first because the field is static and may still hold the value left by an earlier
		// instance's onStop.
		inBackground = false;
		int version = Build.VERSION.SDK_INT;
		LogUtil.showLog(" LoginDialogActivity-onCreate-sdk:" + version);
		// Matches only API 26 and 27 (O inclusive, P exclusive); the style applies only because
		// setTheme runs before super.onCreate.
		if (version >= Build.VERSION_CODES.O && version < Build.VERSION_CODES.P) {
			LogUtil.showLog(" LoginDialogActivity-onCreate-sdk1");
			this.setTheme(R.style.MyDialogStyle2);
		}

		super.onCreate(savedInstanceState);

		// Zeroes the static lastCallTime kept by PopupSdkHelper each time this popup is created.
		PopupSdkHelper.lastCallTime = 0;
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setContentView(R.layout.pop_login_dialog);
		// Facebook is initialised with this activity before any button can call
		// FacebookLogin.login; onActivityResult below forwards results back to it.
		FacebookLogin.init(this);
		PopApi.getInstance();
		// Registers this instance in PopApi's static activity list, after getInstance has been
		// called.
		PopApi.activityList.add(this);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// getString yields null when extras exist but lack the key, which replaces the "0"
			// default.
			loginMode = extras.getString("bindPoPLogin");
		}

		LinearLayout loginDialogLayout = (LinearLayout) findViewById(R.id.login_dialog_layout);
		RelativeLayout loginDialogRelativeLayout1 = (RelativeLayout) findViewById(R.id.login_dialog_relativeLayout1);
		TextView loginDialogTitle = (TextView) findViewById(R.id.login_dialog_title);
		accountInput = (EditText) findViewById(R.id.login_text_account);
		Button forgotPasswordTextAr = (Button) findViewById(R.id.forgot_password_text_ar);
		Button forgotPasswordText = (Button) findViewById(R.id.forgot_password_text);
		Button loginInBtn = (Button) findViewById(R.id.loginInBtn);
		Button signUpBtn = (Button) findViewById(R.id.signUpBtn);
		RelativeLayout popLoginDialogGuestButton = (RelativeLayout) findViewById(R.id.pop_login_dialog_guest);
		View popLoginDialogView = (View) findViewById(R.id.pop_login_dialog_view);
		Button btnLoginGuest = (Button) findViewById(R.id.btn_login_guest);
		ImageView imgLoginGuest = (ImageView) findViewById(R.id.pop_login_dialog_guest_logo);
		ImageView guestButtonImage = (ImageView) findViewById(R.id.pop_login_dialog_guest_fengexian);
		LinearLayout otherButtonLayout = (LinearLayout) findViewById(R.id.pop_login_dialog_other);
		RelativeLayout popLoginDialogFacebookButton = (RelativeLayout) findViewById(R.id.pop_login_dialog_fb);
		Button btnLoginFacebook = (Button) findViewById(R.id.btn_login_fb);
		ImageView imgLoginFacebook = (ImageView) findViewById(R.id.pop_login_dialog_fb_logo);
		ImageView facebookButtonImage = (ImageView) findViewById(R.id.pop_login_dialog_fb_fengexian);
		passwordInput = (EditText) findViewById(R.id.login_text_pw);
		LinearLayout popLoginDialoKongbai = (LinearLayout) findViewById(R.id.pop_login_dialog_kongbai);

		// Sizes below are given in dp and converted through PopupSdkHelper.dpToPx; the outer
		// layout is 360 dp wide.
		loginDialogLayout.getLayoutParams().width = PopupSdkHelper.dpToPx(this, 360);
		// This 70 dp width is overwritten at once, because lp (353 by 70 dp, margins 5/4/5/0)
		// replaces the title bar's params.
		loginDialogRelativeLayout1.getLayoutParams().width = PopupSdkHelper.dpToPx(this, 70);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.width = PopupSdkHelper.dpToPx(this, 353);
		lp.height = PopupSdkHelper.dpToPx(this, 70);
		lp.setMargins(PopupSdkHelper.dpToPx(this, 5), PopupSdkHelper.dpToPx(this, 4), PopupSdkHelper.dpToPx(this, 5), 0);
		loginDialogRelativeLayout1.setLayoutParams(lp);
		RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp3.width = PopupSdkHelper.dpToPx(this, 150);
		lp3.height = PopupSdkHelper.dpToPx(this, 30);
		lp3.addRule(RelativeLayout.CENTER_IN_PARENT);
		loginDialogTitle.setLayoutParams(lp3);
		loginDialogTitle.getPaint().setFakeBoldText(true);

		LinearLayout.LayoutParams lp5 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp5.width = PopupSdkHelper.dpToPx(this, 340);
		lp5.height = PopupSdkHelper.dpToPx(this, 40);
		lp5.setMargins(0, PopupSdkHelper.dpToPx(this, 5), 0, 0);
		// The account field becomes 340 by 40 dp with 4 dp padding on every side; the password
		// field keeps its layout size.
		accountInput.setLayoutParams(lp5);
		accountInput.setPadding(PopupSdkHelper.dpToPx(this, 4), PopupSdkHelper.dpToPx(this, 4), PopupSdkHelper.dpToPx(this, 4), PopupSdkHelper.dpToPx(this, 4));

		RelativeLayout.LayoutParams lp51 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp51.width = PopupSdkHelper.dpToPx(this, 24);
		lp51.setMargins(0, PopupSdkHelper.dpToPx(this, 5), PopupSdkHelper.dpToPx(this, 8), PopupSdkHelper.dpToPx(this, 8));
		forgotPasswordTextAr.setLayoutParams(lp51);

		RelativeLayout.LayoutParams lp52 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp52.width = PopupSdkHelper.dpToPx(this, 24);
		lp52.setMargins(0, PopupSdkHelper.dpToPx(this, 8), PopupSdkHelper.dpToPx(this, 8), PopupSdkHelper.dpToPx(this, 8));
		// Pins the normal forgot-password button inside the right end of the password field by
		// aligning its right, top and bottom to login_text_pw; the Arabic button's params (lp51)
		// have no alignment rules.
		lp52.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.login_text_pw);
		lp52.addRule(RelativeLayout.ALIGN_RIGHT,R.id.login_text_pw);
		lp52.addRule(RelativeLayout.ALIGN_TOP, R.id.login_text_pw);
		forgotPasswordText.setLayoutParams(lp52);

		LinearLayout.LayoutParams lp10 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp10.width = PopupSdkHelper.dpToPx(this, 165);
		lp10.height = PopupSdkHelper.dpToPx(this, 30);
		lp10.setMargins(PopupSdkHelper.dpToPx(this, 10), PopupSdkHelper.dpToPx(this, 5), 0, 0);
		// Login and sign-up are each 165 dp wide with 10 and 5 dp left margins, so together they
		// take 345 dp of the 360 dp dialog.
		loginInBtn.setLayoutParams(lp10);
		LinearLayout.LayoutParams lp11 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp11.width = PopupSdkHelper.dpToPx(this, 165);
		lp11.height = PopupSdkHelper.dpToPx(this, 30);
		lp11.setMargins(PopupSdkHelper.dpToPx(this, 5), PopupSdkHelper.dpToPx(this, 5), 0, 0);
		signUpBtn.setLayoutParams(lp11);
		LinearLayout.LayoutParams lp12 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp12.width = PopupSdkHelper.dpToPx(this, 340);
		lp12.height = PopupSdkHelper.dpToPx(this, 1);
		lp12.setMargins(0, PopupSdkHelper.dpToPx(this, 8), 0, 0);
		// A 340 by 1 dp line with an 8 dp top margin.
		popLoginDialogView.setLayoutParams(lp12);
		RelativeLayout.LayoutParams lp13 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp13.width = PopupSdkHelper.dpToPx(this, 30);
		lp13.height = PopupSdkHelper.dpToPx(this, 30);
		lp13.setMargins(PopupSdkHelper.dpToPx(this, 2), PopupSdkHelper.dpToPx(this, 2), PopupSdkHelper.dpToPx(this, 2), PopupSdkHelper.dpToPx(this, 2));
		// The guest logo is 30 by 30 dp with 2 dp margins, and its separator image is 8 dp wide
		// and offset 39 dp from the left.
		imgLoginGuest.setLayoutParams(lp13);
		RelativeLayout.LayoutParams lp14 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp14.width = PopupSdkHelper.dpToPx(this, 8);
		lp14.setMargins(PopupSdkHelper.dpToPx(this, 39), 0, 0, 0);
		guestButtonImage.setLayoutParams(lp14);
		LinearLayout.LayoutParams lp6 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp6.setMargins(0, PopupSdkHelper.dpToPx(this, 8), 0, PopupSdkHelper.dpToPx(this, 0));
		otherButtonLayout.setLayoutParams(lp6);
		LinearLayout.LayoutParams lp7 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp7.width = PopupSdkHelper.dpToPx(this, 340);
		lp7.height = PopupSdkHelper.dpToPx(this, 35);
		lp7.setMargins(0, 0, 0, 0);
		// The Facebook row is 340 by 35 dp, and its logo and separator repeat the guest values.
		popLoginDialogFacebookButton.setLayoutParams(lp7);
		RelativeLayout.LayoutParams lp15 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp15.width = PopupSdkHelper.dpToPx(this, 30);
		lp15.height = PopupSdkHelper.dpToPx(this, 30);
		lp15.setMargins(PopupSdkHelper.dpToPx(this, 2), PopupSdkHelper.dpToPx(this, 2), PopupSdkHelper.dpToPx(this, 2), PopupSdkHelper.dpToPx(this, 2));
		imgLoginFacebook.setLayoutParams(lp15);
		RelativeLayout.LayoutParams lp16 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp16.width = PopupSdkHelper.dpToPx(this, 8);
		lp16.setMargins(PopupSdkHelper.dpToPx(this, 39), 0, 0, 0);
		facebookButtonImage.setLayoutParams(lp16);
		// 创建DisplayMetrics对象
		DisplayMetrics dm = new DisplayMetrics();
		// 获取屏幕参数
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 最小宽度
		int screenWidth = getResources().getConfiguration().smallestScreenWidthDp;
		// smallestScreenWidthDp is used only in the 241 to 320 dpi bucket.
		LogUtil.showLog("smallest width : " + screenWidth);
		int densityDpi = getResources().getDisplayMetrics().densityDpi;
		LogUtil.showLog(" densityDPI=" + densityDpi);
		// Text sizes follow densityDpi buckets: 120 to 160, 161 to 240, 241 to 320, 321 to 480,
		// 481 to 640, and above 640. Below 120 no branch runs, so the layout's own sizes stay.
		// Higher densities get smaller numbers, e.g. title 22 at 160 dpi but 8 at 420 dpi.
		if (densityDpi >= 120 && densityDpi <= 160) {
			loginDialogTitle.setTextSize(PopupSdkHelper.dpToPx(this, 22));

			accountInput.setTextSize(PopupSdkHelper.dpToPx(this, 10));
			passwordInput.setTextSize(PopupSdkHelper.dpToPx(this, 10));
			loginInBtn.setTextSize(PopupSdkHelper.dpToPx(this, 14));
			signUpBtn.setTextSize(PopupSdkHelper.dpToPx(this, 14));
			btnLoginFacebook.setTextSize(PopupSdkHelper.dpToPx(this, 14));
			btnLoginGuest.setTextSize(PopupSdkHelper.dpToPx(this, 14));
		}

		else if (densityDpi > 160 && densityDpi <= 240) {

			loginDialogTitle.setTextSize(PopupSdkHelper.dpToPx(this, 16));
			accountInput.setTextSize(PopupSdkHelper.dpToPx(this, 8));
			passwordInput.setTextSize(PopupSdkHelper.dpToPx(this, 8));
			loginInBtn.setTextSize(PopupSdkHelper.dpToPx(this, 12));
			signUpBtn.setTextSize(PopupSdkHelper.dpToPx(this, 12));
			btnLoginFacebook.setTextSize(PopupSdkHelper.dpToPx(this, 12));
			btnLoginGuest.setTextSize(PopupSdkHelper.dpToPx(this, 12));

		}

		else if (densityDpi > 240 && densityDpi <= 320) {
			// This is the only bucket split by smallest width. For example, 320 dpi with a
			// smallest width of 600 takes the second branch (title 7, everything else 6), while a
			// smallest width of 411 gets title 11, fields 6 and buttons 9.
			if (screenWidth <= 540) {
				loginDialogTitle.setTextSize(PopupSdkHelper.dpToPx(this, 11));
				accountInput.setTextSize(PopupSdkHelper.dpToPx(this, 6));
				passwordInput.setTextSize(PopupSdkHelper.dpToPx(this, 6));
				loginInBtn.setTextSize(PopupSdkHelper.dpToPx(this, 9));
				signUpBtn.setTextSize(PopupSdkHelper.dpToPx(this, 9));
				btnLoginFacebook.setTextSize(PopupSdkHelper.dpToPx(this, 9));
				btnLoginGuest.setTextSize(PopupSdkHelper.dpToPx(this, 9));
			} else if (screenWidth > 540) {
				loginDialogTitle.setTextSize(PopupSdkHelper.dpToPx(this, 7));
				accountInput.setTextSize(PopupSdkHelper.dpToPx(this, 6));
				passwordInput.setTextSize(PopupSdkHelper.dpToPx(this, 6));
				loginInBtn.setTextSize(PopupSdkHelper.dpToPx(this, 6));
				signUpBtn.setTextSize(PopupSdkHelper.dpToPx(this, 6));
				btnLoginFacebook.setTextSize(PopupSdkHelper.dpToPx(this, 6));
				btnLoginGuest.setTextSize(PopupSdkHelper.dpToPx(this, 6));
			}
		}

		else if (densityDpi > 320 && densityDpi <= 480) {

			loginDialogTitle.setTextSize(PopupSdkHelper.dpToPx(this, 8));
			accountInput.setTextSize(PopupSdkHelper.dpToPx(this, 5));
			passwordInput.setTextSize(PopupSdkHelper.dpToPx(this, 5));
			loginInBtn.setTextSize(PopupSdkHelper.dpToPx(this, 5));
			signUpBtn.setTextSize(PopupSdkHelper.dpToPx(this, 5));
			btnLoginFacebook.setTextSize(PopupSdkHelper.dpToPx(this, 5));
			btnLoginGuest.setTextSize(PopupSdkHelper.dpToPx(this, 5));
		}

		else if (densityDpi > 480 && densityDpi <= 640) {

			loginDialogTitle.setTextSize(PopupSdkHelper.dpToPx(this, 6));
			accountInput.setTextSize(PopupSdkHelper.dpToPx(this, 5));
			passwordInput.setTextSize(PopupSdkHelper.dpToPx(this, 5));
			loginInBtn.setTextSize(PopupSdkHelper.dpToPx(this, 5));
			signUpBtn.setTextSize(PopupSdkHelper.dpToPx(this, 5));
			btnLoginFacebook.setTextSize(PopupSdkHelper.dpToPx(this, 5));
			btnLoginGuest.setTextSize(PopupSdkHelper.dpToPx(this, 5));
		} else if (densityDpi > 640) {

			// Above 640 dpi the same values as 481 to 640 are used.
			loginDialogTitle.setTextSize(PopupSdkHelper.dpToPx(this, 6));
			accountInput.setTextSize(PopupSdkHelper.dpToPx(this, 5));
			passwordInput.setTextSize(PopupSdkHelper.dpToPx(this, 5));
			loginInBtn.setTextSize(PopupSdkHelper.dpToPx(this, 5));
			signUpBtn.setTextSize(PopupSdkHelper.dpToPx(this, 5));
			btnLoginFacebook.setTextSize(PopupSdkHelper.dpToPx(this, 5));
			btnLoginGuest.setTextSize(PopupSdkHelper.dpToPx(this, 5));
		}

		// 添加阿拉伯语支持
		String popSdkLang = PopupSdkHelper.getUserString(this, "popsdklang");
		// Reads the saved "popsdklang"; any value other than "ar" leaves the form unchanged.
		if ("ar".equals(popSdkLang)) {
			accountInput.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
			passwordInput.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);

			// 处理阿语的一些特殊处理
			forgotPasswordText.setVisibility(View.GONE);
			// The normal forgot button is hidden and the Arabic one shown, so only one
			// forgot-password control is visible.
			forgotPasswordTextAr.setVisibility(View.VISIBLE);
			Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.wenhao);
			// 创建操作图片用的 Matrix 对象
			Matrix matrix = new Matrix();
			// 设置水平镜像
			matrix.setValues(new float[] {
					-1, 0, 0,
					0, 1, 0,
					0, 0, 1
			});

			// The matrix scales x by -1 and leaves the rest as identity; createBitmap applies it
			// over the full width by height with filtering, giving a horizontally mirrored copy
			// the same size as the source.
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			// 创建新的图片
			Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
					width, height, matrix, true);
			// 显示新的图片
			forgotPasswordTextAr.setBackgroundDrawable(new BitmapDrawable(resizedBitmap));
		}

		// Loads the font from the asset path in PopViewUtil.fontPath and applies it to the title
		// and the four buttons, not to the input fields.
		Typeface typeface = Typeface.createFromAsset(getAssets(), PopViewUtil.fontPath);
		signUpBtn.setTypeface(typeface);
		loginInBtn.setTypeface(typeface);
		btnLoginGuest.setTypeface(typeface);
		loginDialogTitle.setTypeface(typeface);
		btnLoginFacebook.setTypeface(typeface);
		// ~自动填充上次保存的用户名、密码
		String popUserName = PopupSdkHelper.getUserString(this, "popusername");
		String popPwd = PopupSdkHelper.getUserString(this, "popuserpwd");
		// Pre-fills only when both saved values are non-null; if either is missing, both fields
		// keep their layout text.
		if (popPwd != null && popUserName != null) {
			accountInput.setText(popUserName);
			passwordInput.setText(popPwd);
		}
		// user notice 阅读按钮是否选中
		CheckBox loginUserNoticeCheckBox = (CheckBox) findViewById(R.id.login_user_notice_checkbox);
		// Mirrors the checkbox's checked state into userNoticeAgreed on every click.
		loginUserNoticeCheckBox.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (loginUserNoticeCheckBox.isChecked()) {
					userNoticeAgreed = true;
				} else {
					userNoticeAgreed = false;
				}
			}
		});

		// user notice 文本点击
		TextView userNoticeText2 = (TextView) findViewById(R.id.login_user_notice2);
		// Reads the cached article JSON, parses it, and opens ShowFAQActivity for each entry whose
		// title is exactly "user notice". A null or empty list does nothing.
		userNoticeText2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Context context = LoginDialogActivity.this;
				// 从缓存读取article列表
				String articleListStr = PopupSdkHelper.getUserString(context, "faq_cumstomer_service_articles");
				List<Map<String, Object>> articleList = LogUtil.parseJsonList(articleListStr);
				if (articleList != null && articleList.size() > 0) {
					for (int i = 0; i < articleList.size(); i++) {
						Map<String, Object> map = articleList.get(i);
						// 判断就是user notice的文本内容
						if ("user notice".equals(map.get("title").toString())) {
							// 打开详情
							String content = map.get("content").toString();
							String title = map.get("title").toString();
							// Content and title go through ShowFAQActivity's static fields, set
							// before the intent is started.
							ShowFAQActivity.faqContent = content;
							ShowFAQActivity.faqTitle = title;
							Intent it2 = new Intent(context, ShowFAQActivity.class);
							context.startActivity(it2);
						}
					}
				}
			}
		});

		// ~Sign Up button onClick：注册界面
		signUpBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (userNoticeAgreed) {
					// Reuses this activity's own intent, so its extras, including "bindPoPLogin",
					// travel to the register screen; CLEAR_TOP plus finish replaces the login
					// popup.
					Intent intent = getIntent();
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

					// loginMode must be numeric text here, e.g. "0" gives 0.
					int bindMode = Integer.parseInt(loginMode);
					LoginListener loginListener = listener;
					// The mode and listener go to the register screen as statics rather than
					// extras, so they must be set before startActivity.
					RegisterDialogActivity.bindMode = bindMode;
					RegisterDialogActivity.loginListener = loginListener;

					intent.setClass(LoginDialogActivity.this, RegisterDialogActivity.class);
					startActivity(intent);
					finish();
				} else {
					// 弹出提示需要勾选user notice
					PopupSdkHelper.postToUiThread(LoginDialogActivity.this, "Please agree to the \"user notice\"");
				}
			}
		});

		// ~登录~
		loginInBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (userNoticeAgreed) {
					// Inputs are read at click time, so edits after pre-filling are used.
					String account = accountInput.getText().toString();
					String pwd = passwordInput.getText().toString();

					// The account is checked before the password, so with both empty only error 2
					// is shown; error 3 appears only for an empty password.
					if (LogUtil.isEmpty(account)) {
						PopupSdkHelper.postToUiThread(LoginDialogActivity.this, PopViewUtil.getErrorMessage(LoginDialogActivity.this, 2));
						return;
					}
					if (LogUtil.isEmpty(pwd)) {
						PopupSdkHelper.postToUiThread(LoginDialogActivity.this, PopViewUtil.getErrorMessage(LoginDialogActivity.this, 3));
						return;
					}

					// Both modes use the same fourth argument 1; only the listener differs. Any
					// other mode string makes no call.
					if ("0".equals(loginMode)) {
						PopApi.getInstance().loginWithPlatform(LoginDialogActivity.this, account, pwd, 1, listener);
					} else if ("1".equals(loginMode)) {
						PopApi.getInstance().loginWithPlatform(LoginDialogActivity.this, account, pwd, 1, null);
					}

				} else {
					// 弹出提示需要勾选user notice
					PopupSdkHelper.postToUiThread(LoginDialogActivity.this, "Please agree to the \"user notice\"");
				}
			}
		});

		// ~Facebook登录
		btnLoginFacebook.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				LogUtil.showLog("XXXXLOGIN-2");
				if (userNoticeAgreed) {
					// 防止按钮被重复点击
					if (PopupSdkHelper.isRapidCall()) {
						return;
					}
					// Starts Facebook login with the arguments 1 and 0 plus the shared listener;
					// the activity result reaches FacebookLogin through onActivityResult.
					FacebookLogin.login(LoginDialogActivity.this, 1, 0, listener);
				} else {
					// 弹出提示需要勾选user notice
					PopupSdkHelper.postToUiThread(LoginDialogActivity.this, "Please agree to the \"user notice\"");
				}
			}
		});

		// ~forgot password：忘记密码
		forgotPasswordText.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The forgot-password handlers skip the notice check and use the same hand-off as
				// sign-up: parsed bindMode and listener as statics, own intent reused with
				// CLEAR_TOP, then finish.
				ForgotPwDialogActivity.bindMode = Integer.parseInt(loginMode);
				ForgotPwDialogActivity.loginListener = listener;
				Intent intent = getIntent();
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setClass(LoginDialogActivity.this, ForgotPwDialogActivity.class);
				startActivity(intent);
				finish();
			}
		});
		// ~forgot password：阿拉伯语忘记密码按钮
		forgotPasswordTextAr.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Same as the normal forgot button, for the mirrored Arabic one.
				ForgotPwDialogActivity.bindMode = Integer.parseInt(loginMode);
				ForgotPwDialogActivity.loginListener = listener;
				Intent intent = getIntent();
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setClass(LoginDialogActivity.this, ForgotPwDialogActivity.class);
				startActivity(intent);
				finish();
			}
		});

		// ~GPG button onClick
		btnLoginGuest.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (userNoticeAgreed) {
					// 防止按钮被重复点击
					if (PopupSdkHelper.isRapidCall()) {
						return;
					}
					// Any stored "ggid" other than "" leads to a sign-out of the Games client,
					// with the rest handled by GoogleLoginCompleteListener; otherwise
					// GoogleLoginActivityApi is started directly.
					String ggid = PopupSdkHelper.getUserString(LoginDialogActivity.this, "ggid");
					if (!"".equals(ggid)) {
						// 已有ggid时先退出Google登录
						GoogleSignIn.getClient(LoginDialogActivity.this, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).signOut()
								.addOnCompleteListener(LoginDialogActivity.this, new GoogleLoginCompleteListener(LoginDialogActivity.this));
					} else {
						// 是登录GPG逻辑
						GoogleLoginActivityApi.errorMode = 1;
						// errorMode and the listener reach GoogleLoginActivityApi as statics set
						// before the intent starts.
						GoogleLoginActivityApi.loginListener = listener;
						Intent intent = new Intent(LoginDialogActivity.this, GoogleLoginActivityApi.class);
						Bundle bundle = new Bundle();
						// 传给GoogleLoginActivityApi的request code
						bundle.putInt("gooleLoginRequestCode", 1000);
						// The extras carry request code 1000 under "gooleLoginRequestCode", id "0"
						// and score 0.
						bundle.putString("id", "0");
						bundle.putLong("score", 0);
						intent.putExtras(bundle);
						startActivity(intent);
					}

				} else {
					// 弹出提示需要勾选user notice
					PopupSdkHelper.postToUiThread(LoginDialogActivity.this, "Please agree to the \"user notice\"");
				}
			}
		});
		
	}

	// loginMode为"1"时，收到动作值为4的触摸事件即关闭弹窗
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only mode "1" can close here: it reports null, dismisses PopApi's dialogs, finishes and
		// consumes the event. Other modes fall through to default handling.
		if ("1".equals(loginMode)) {
			if (event.getAction() == KeyEvent.KEYCODE_BACK) {
				if (listener != null) {
					listener.onLoginFinished(null);
				}
				PopApi.dismissDialogs();
				this.finish();

				return true;
			}
		}

		return super.onTouchEvent(event);
	}

	// 监听返回键，弹窗口消失
	@Override
	public void onBackPressed() {
		// Back cancels in every mode with the same three steps as the touch close; super is not
		// called, and finish closes the activity.
		LogUtil.showLog("onBackPressed");
		if (listener != null) {
			listener.onLoginFinished(null);
		}
		PopApi.dismissDialogs();
		this.finish();
	}

	@Override
	public void onStart() {
		// onStart, onRestart and onResume only log and defer to the platform.
		LogUtil.showLog("XXXXLOGIN-onStart");
		super.onStart();
	}

	@Override
	public void onRestart() {
		LogUtil.showLog("XXXXLOGIN-onRestart");
		super.onRestart();
	}

	@Override
	public void onResume() {
		LogUtil.showLog("XXXXLOGIN-onResume");
		super.onResume();
	}

	@Override
	public void onPause() {
		LogUtil.showLog("XXXXLOGIN-onPause");
		// Records whether the app is leaving the foreground; onStop checks again because the
		// answer can change between pause and stop.
		inBackground = ActivityStateUtil.isInBackground(this);
		super.onPause();
	}

	@Override
	public void onStop() {
		LogUtil.showLog("XXXXLOGIN-onStop");
		inBackground = ActivityStateUtil.isInBackground(this);
		super.onStop();

	}

	@Override
	public void onDestroy() {
		LogUtil.showLog("XXXXLOGIN-onDestroy");
		// A null result is sent on destroy only when the last pause or stop check found the app in
		// background.
		if (listener != null && inBackground) {
			listener.onLoginFinished(null);
		}
		super.onDestroy();
	}

	// ~facebook调用onActivityResult~
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result goes to FacebookLogin, and super is not called.
		FacebookLogin.onActivityResult(requestCode, resultCode, data);
	}
}
