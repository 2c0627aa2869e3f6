/*
 * Shows a dialog-style form that takes an account and a password, checks them, and passes them to
 * PopApi.loginWithPlatform with type 2. The static bindMode, set before launch, picks between the
 * register flow (0) and the bind flow (1). It changes the button text, whether the shared
 * loginListener is handed on, and the flag sent back to LoginDialogActivity. onCreate builds and
 * sizes the layout, adapts it for Arabic and wires the listeners. Back presses and outside touches
 * both leave through returnToLoginDialog, while the lifecycle hooks keep loginResultPending so
 * that onDestroy can report a null result.
 */
package com.sdk.login;

import app.net.ActivityStateUtil;
import app.net.LogUtil;
import app.net.PopViewUtil;
import app.pay.PopApi;
import app.popup.PopupSdkHelper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c.sdk.R;
import com.sdk.listener.LoginListener;

public class RegisterDialogActivity extends Activity {
    /**
     * Static, so it is set on the class before the activity starts and is shared by every
     * instance. 0 runs the register flow and 1 the bind flow; any other value lets validation pass
     * but submits nothing.
     */
    public static int bindMode;
    /**
     * 注册页面  帐号的控件以及 密码的控件
     */
    public EditText accountInput = null, passwordInput = null;
    /**
     * Left-to-right toggle for showing the password; in Arabic it is hidden and seePassword_ar
     * takes its place.
     */
    public CheckBox seePasswordCheckBox = null;
    /**
     * Static listener handed to loginWithPlatform in register mode, and called with null from
     * onDestroy when a result is still pending.
     */
    public static LoginListener loginListener = null;
    /**
     * Reset to false in onCreate and recomputed in onPause and onStop from
     * ActivityStateUtil.isInBackground. onDestroy reads it to decide whether to send the null
     * result.
     */
    public static boolean loginResultPending = false;

    /**
     * The theme must be set before super.onCreate and setContentView so that the window is built
     * with it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        loginResultPending = false;
        int num = android.os.Build.VERSION.SDK_INT;
        // Only API 26 and 27 match: O is included and P is excluded.
        if (num >= Build.VERSION_CODES.O && num < Build.VERSION_CODES.P) {
            setTheme(R.style.MyDialogStyle2);
        }
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // NOT_TOUCH_MODAL lets touches outside this window reach the windows behind it instead of
        // being swallowed here.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        // Needed so that onTouchEvent receives ACTION_OUTSIDE for touches outside the window;
        // without it, tapping outside would not go back to the login dialog.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);

        setContentView(R.layout.pop_register_dialog);
        // Registers this activity in PopApi's shared activityList, which other code can reach
        // through the PopApi instance.
        PopApi.getInstance().activityList.add(this);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.register_dialog_layout);
        Button submitButton = (Button) findViewById(R.id.reg_page_btn);
        TextView registerEmailPrompt1TextView = (TextView) findViewById(R.id.register_email_prompt_text1);
        TextView registerEmailPrompt1TextView_ar = (TextView) findViewById(R.id.register_email_prompt_text1_ar);
        TextView registerEmailPrompt2TextView_ar = (TextView) findViewById(R.id.register_email_prompt_text2_ar);
        TextView registerEmailPrompt2TextView = (TextView) findViewById(R.id.register_email_prompt_text2);
        TextView registerEmailPrompt3TextView = (TextView) findViewById(R.id.register_email_prompt_text3);
        TextView registerTitleTextView = (TextView) findViewById(R.id.register_title);
        accountInput = (EditText) findViewById(R.id.reg_account);
        passwordInput = (EditText) findViewById(R.id.reg_passWord);
        seePasswordCheckBox = (CheckBox) findViewById(R.id.seePassword);
        CheckBox seePassword_ar = (CheckBox) findViewById(R.id.seePassword_ar);
        TextView register_email_prompt_dian = (TextView) findViewById(R.id.register_email_prompt_dian);
        RelativeLayout register_email_prompt_relayout = (RelativeLayout) findViewById(R.id.register_email_prompt_relayout);
        LinearLayout seePassword_linear_layout = (LinearLayout) findViewById(R.id.seePassword_linear_layout);
        // The options row, the second prompt and the password field are forced visible here,
        // whatever the layout file declares.
        seePassword_linear_layout.setVisibility(View.VISIBLE);
        registerEmailPrompt2TextView.setVisibility(View.VISIBLE);
        passwordInput.setVisibility(View.VISIBLE);


        linearLayout.setPadding(0, 0, 0, PopupSdkHelper.dpToPx(this, 4));

        // The title sits in a RelativeLayout, so it needs RelativeLayout params, while the rows
        // below need LinearLayout params. Params of the wrong parent type can fail when the layout
        // is measured.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.height = PopupSdkHelper.dpToPx(this, 36);
        layoutParams.setMargins(0, PopupSdkHelper.dpToPx(this, 7), 0, PopupSdkHelper.dpToPx(this, 7));
        registerTitleTextView.setLayoutParams(layoutParams);
        registerTitleTextView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

        LinearLayout.LayoutParams accountLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        accountLayoutParams.height = PopupSdkHelper.dpToPx(this, 40);
        accountLayoutParams.setMargins(PopupSdkHelper.dpToPx(this, 8), PopupSdkHelper.dpToPx(this, 10), PopupSdkHelper.dpToPx(this, 8), 0);
        accountInput.setLayoutParams(accountLayoutParams);
        accountInput.setPadding(PopupSdkHelper.dpToPx(this, 4), PopupSdkHelper.dpToPx(this, 4), PopupSdkHelper.dpToPx(this, 4), PopupSdkHelper.dpToPx(this, 4));


        LinearLayout.LayoutParams registerEmailPromptLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        registerEmailPromptLayoutParams.setMargins(PopupSdkHelper.dpToPx(this, 8), PopupSdkHelper.dpToPx(this, 8), PopupSdkHelper.dpToPx(this, 10), 0);
        register_email_prompt_relayout.setLayoutParams(registerEmailPromptLayoutParams);

        LinearLayout.LayoutParams registerEmailPromptLayoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The fixed width overrides the WRAP_CONTENT set in the constructor, so the second prompt
        // wraps at that width.
        registerEmailPromptLayoutParams1.width = PopupSdkHelper.dpToPx(this, 340);
        registerEmailPromptLayoutParams1.setMargins(PopupSdkHelper.dpToPx(this, 10), PopupSdkHelper.dpToPx(this, 8), PopupSdkHelper.dpToPx(this, 10), 0);
        registerEmailPrompt2TextView.setLayoutParams(registerEmailPromptLayoutParams1);

        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams1.height = PopupSdkHelper.dpToPx(this, 30);
        layoutParams1.setMargins(PopupSdkHelper.dpToPx(this, 8), PopupSdkHelper.dpToPx(this, 5), PopupSdkHelper.dpToPx(this, 8), 0);
        seePassword_linear_layout.setLayoutParams(layoutParams1);

        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.height = PopupSdkHelper.dpToPx(this, 28);
        layoutParams2.width = PopupSdkHelper.dpToPx(this, 28);
        seePasswordCheckBox.setLayoutParams(layoutParams2);

        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams3.height = PopupSdkHelper.dpToPx(this, 35);
        layoutParams3.setMargins(0, PopupSdkHelper.dpToPx(this, 10), 0, PopupSdkHelper.dpToPx(this, 10));
        submitButton.setLayoutParams(layoutParams3);

        // dm is filled but not read afterwards; the density used below comes from
        // getResources().getDisplayMetrics().
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // smallestScreenWidthDp is the shorter screen side in dp and is used only to split the
        // 241–320 dpi bucket.
        int screenSize = getResources().getConfiguration().smallestScreenWidthDp;
        LogUtil.showLog("smallest width : " + screenSize);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int densityDPI = metrics.densityDpi;
        // Each bucket sets text sizes for the title, the account field, the three prompts and the
        // button. Single-argument setTextSize treats its number as sp, so the value returned by
        // dpToPx is applied in sp. Below 120 dpi no branch matches and the layout's own sizes
        // stay.
        if (densityDPI >= 120 && densityDPI <= 160) {
            registerTitleTextView.setTextSize(PopupSdkHelper.dpToPx(this, 20));
            accountInput.setTextSize(PopupSdkHelper.dpToPx(this, 12));
            registerEmailPrompt1TextView.setTextSize(PopupSdkHelper.dpToPx(this, 10));
            registerEmailPrompt2TextView.setTextSize(PopupSdkHelper.dpToPx(this, 10));
            registerEmailPrompt3TextView.setTextSize(PopupSdkHelper.dpToPx(this, 10));
            submitButton.setTextSize(PopupSdkHelper.dpToPx(this, 10));
        } else if (densityDPI > 160 && densityDPI <= 240) {
            registerTitleTextView.setTextSize(PopupSdkHelper.dpToPx(this, 18));
            accountInput.setTextSize(PopupSdkHelper.dpToPx(this, 10));
            registerEmailPrompt1TextView.setTextSize(PopupSdkHelper.dpToPx(this, 9));
            registerEmailPrompt2TextView.setTextSize(PopupSdkHelper.dpToPx(this, 9));
            registerEmailPrompt3TextView.setTextSize(PopupSdkHelper.dpToPx(this, 9));
            submitButton.setTextSize(PopupSdkHelper.dpToPx(this, 9));
        } else if (densityDPI > 240 && densityDPI <= 320) {
            // For example, 280 dpi with a smallest width of 600 takes the else branch: title 7,
            // account 7, prompts and button 6. The two conditions cover all widths, so one of them
            // always runs.
            if (screenSize <= 540) {
                registerTitleTextView.setTextSize(PopupSdkHelper.dpToPx(this, 14));
                accountInput.setTextSize(PopupSdkHelper.dpToPx(this, 8));
                registerEmailPrompt1TextView.setTextSize(PopupSdkHelper.dpToPx(this, 7));
                registerEmailPrompt2TextView.setTextSize(PopupSdkHelper.dpToPx(this, 7));
                registerEmailPrompt3TextView.setTextSize(PopupSdkHelper.dpToPx(this, 7));
                submitButton.setTextSize(PopupSdkHelper.dpToPx(this, 7));
            } else if (screenSize > 540) {
                registerTitleTextView.setTextSize(PopupSdkHelper.dpToPx(this, 7));
                accountInput.setTextSize(PopupSdkHelper.dpToPx(this, 7));
                registerEmailPrompt1TextView.setTextSize(PopupSdkHelper.dpToPx(this, 6));
                registerEmailPrompt2TextView.setTextSize(PopupSdkHelper.dpToPx(this, 6));
                registerEmailPrompt3TextView.setTextSize(PopupSdkHelper.dpToPx(this, 6));
                submitButton.setTextSize(PopupSdkHelper.dpToPx(this, 6));
            }
        } else if (densityDPI > 320 && densityDPI <= 480) {
            registerTitleTextView.setTextSize(PopupSdkHelper.dpToPx(this, 6));
            accountInput.setTextSize(PopupSdkHelper.dpToPx(this, 6));
            registerEmailPrompt1TextView.setTextSize(PopupSdkHelper.dpToPx(this, 5));
            registerEmailPrompt2TextView.setTextSize(PopupSdkHelper.dpToPx(this, 5));
            registerEmailPrompt3TextView.setTextSize(PopupSdkHelper.dpToPx(this, 5));
            submitButton.setTextSize(PopupSdkHelper.dpToPx(this, 5));
        } else if (densityDPI > 480 && densityDPI <= 640) {
            registerTitleTextView.setTextSize(PopupSdkHelper.dpToPx(this, 6));
            accountInput.setTextSize(PopupSdkHelper.dpToPx(this, 5));
            registerEmailPrompt1TextView.setTextSize(PopupSdkHelper.dpToPx(this, 5));
            registerEmailPrompt2TextView.setTextSize(PopupSdkHelper.dpToPx(this, 5));
            registerEmailPrompt3TextView.setTextSize(PopupSdkHelper.dpToPx(this, 5));
            submitButton.setTextSize(PopupSdkHelper.dpToPx(this, 5));
        } else if (densityDPI > 640) {
            registerTitleTextView.setTextSize(PopupSdkHelper.dpToPx(this, 6));
            accountInput.setTextSize(PopupSdkHelper.dpToPx(this, 6));
            registerEmailPrompt1TextView.setTextSize(PopupSdkHelper.dpToPx(this, 5));
            registerEmailPrompt2TextView.setTextSize(PopupSdkHelper.dpToPx(this, 5));
            registerEmailPrompt3TextView.setTextSize(PopupSdkHelper.dpToPx(this, 5));
            submitButton.setTextSize(PopupSdkHelper.dpToPx(this, 5));
        }
        // The language is read from the stored "popsdklang" user string; only an exact "ar"
        // switches to the right-aligned layout.
        String lang = PopupSdkHelper.getUserString(this, "popsdklang");
        if ("ar".equals(lang)) {
            // The Arabic variant swaps in its own checkbox and prompt views, hides the LTR ones
            // and right-aligns the rows and both inputs.
            seePassword_ar.setVisibility(View.VISIBLE);
            seePasswordCheckBox.setVisibility(View.GONE);
            register_email_prompt_dian.setVisibility(View.GONE);
            register_email_prompt_relayout.setGravity(Gravity.RIGHT);
            seePassword_linear_layout.setGravity(Gravity.RIGHT);
            accountInput.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            passwordInput.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            registerEmailPrompt1TextView.setVisibility(View.GONE);
            registerEmailPrompt1TextView_ar.setVisibility(View.VISIBLE);
            registerEmailPrompt2TextView_ar.setVisibility(View.VISIBLE);
            registerEmailPrompt2TextView.setVisibility(View.GONE);

        } else {
            // Only the non-Arabic branch checks bindMode, so in Arabic bind mode the button keeps
            // the text from the layout.
            if (bindMode == 1) {  //页面改成更新
                submitButton.setText("Update");
            }
        }
        String path = PopViewUtil.fontPath;
        // The font is loaded from the assets at the shared PopViewUtil.fontPath and applied to the
        // button and the prompt views listed below.
        Typeface typeFace = Typeface.createFromAsset(getAssets(), path);
        LogUtil.showLog("得到字体" + typeFace);
        submitButton.setTypeface(typeFace);
        registerEmailPrompt1TextView.setTypeface(typeFace);
        registerEmailPrompt2TextView.setTypeface(typeFace);
        registerEmailPrompt3TextView.setTypeface(typeFace);
        registerEmailPrompt1TextView_ar.setTypeface(typeFace);
        submitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Checks run in a fixed order and stop at the first failure. A missing or invalid
                // account shows error message 2, and a missing password or one shorter than 6
                // characters shows message 3. For example, "abc12" has length 5 and gets message
                // 3.
                String account = accountInput.getText().toString();
                String password = passwordInput.getText().toString();
                if (LogUtil.isEmpty(account)) {
                    PopupSdkHelper.postToUiThread(RegisterDialogActivity.this, PopViewUtil.getErrorMessage(RegisterDialogActivity.this, 2));
                    return;
                } else if (!LogUtil.isValidAccount(account)) {
                    PopupSdkHelper.postToUiThread(RegisterDialogActivity.this, PopViewUtil.getErrorMessage(RegisterDialogActivity.this, 2));
                    return;
                } else if (LogUtil.isEmpty(password)) {
                    PopupSdkHelper.postToUiThread(RegisterDialogActivity.this, PopViewUtil.getErrorMessage(RegisterDialogActivity.this, 3));
                    return;
                } else if (password.length() < 6) {
                    PopupSdkHelper.postToUiThread(RegisterDialogActivity.this, PopViewUtil.getErrorMessage(RegisterDialogActivity.this, 3));
                    return;
                } else if (bindMode == 0) {  //走注册流程
                    PopApi.getInstance().loginWithPlatform(RegisterDialogActivity.this, account, password, 2, loginListener);
                } else if (bindMode == 1) {  //绑定
                    PopApi.getInstance().loginWithPlatform(RegisterDialogActivity.this, account, password, 2, null); //如果是绑定，先不管回调了
                }
            }
        });
        // Switching between the visible-password and password variations shows or masks the typed
        // text in passwordInput.
        seePasswordCheckBox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (seePasswordCheckBox.isChecked()) {
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });

        // Same toggle as the LTR checkbox, driving the same passwordInput; only one of the two is
        // visible, depending on the language.
        seePassword_ar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (seePassword_ar.isChecked()) {
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });

    }

    @Override
    public void onStop() {
        LogUtil.showLog("RegisterDialogActivity-onStop");
        // Recomputed here as well as in onPause, so the value from the last of these callbacks
        // before destruction is what onDestroy sees.
        loginResultPending = ActivityStateUtil.isInBackground(this);
        super.onStop();
    }

    @Override
    public void onRestart() {
        LogUtil.showLog("RegisterDialogActivity-onRestart");
        super.onRestart();
    }

    @Override
    public void onStart() {
        LogUtil.showLog("RegisterDialogActivity-onStart");
        super.onStart();
    }


    @Override
    public void onResume() {
        LogUtil.showLog("RegisterDialogActivity-onResume");
        super.onResume();
    }

    @Override
    public void onPause() {
        LogUtil.showLog("RegisterDialogActivity-onPause");
        // Recomputed on every pause; if the activity is finished while the app stays in front,
        // this yields false and onDestroy sends nothing.
        loginResultPending = ActivityStateUtil.isInBackground(this);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        LogUtil.showLog("RegisterDialogActivity-onDestroy");
        // Both the listener and the pending flag are required; the null argument is the only
        // result sent from here.
        if (loginListener != null && loginResultPending) {
            loginListener.onLoginFinished(null);
        }
        super.onDestroy();
    }

    /**
     * Reuses the launching intent, so its original extras go along, and retargets it with setClass
     * to LoginDialogActivity. CLEAR_TOP means an existing LoginDialogActivity in the task is
     * brought back rather than a new one stacked above it.
     */
    public final void returnToLoginDialog() {
        Intent intent = getIntent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle bundle = new Bundle();
        // bindPoPLogin carries the mode as the string "0" or "1"; for any other bindMode no key is
        // added to the bundle.
        if (bindMode == 0) {
            bundle.putString("bindPoPLogin", "0");
        } else if (bindMode == 1) {
            bundle.putString("bindPoPLogin", "1");
        }
        intent.putExtras(bundle);
        intent.setClass(RegisterDialogActivity.this, LoginDialogActivity.class);
        // finish runs after startActivity so that this dialog is removed from the back stack once
        // the login dialog is shown.
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        LogUtil.showLog("onBackPressed");
        returnToLoginDialog();
    }

    /**
     * ACTION_OUTSIDE arrives here only because FLAG_WATCH_OUTSIDE_TOUCH was set in onCreate.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch outside the dialog goes back to the login dialog
        if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
            returnToLoginDialog();
            // Returning true marks the outside touch as handled; all other events go to the
            // default handling.
            return true;
        }
        return super.onTouchEvent(event);
    }

}
