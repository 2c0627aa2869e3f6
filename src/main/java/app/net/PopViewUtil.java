/*
 * Supplies static UI helpers: one turns a numeric code into a localized message from the string
 * resources, the other picks a button background drawable from the language stored under
 * popsdklang, a state flag and a kind number.
 */
package app.net;

import android.content.Context;
import android.widget.Button;

import app.popup.PopupSdkHelper;

import com.c.sdk.R;

public class PopViewUtil {
	
		// 字体文件路径
		public static String fontPath = "fonts/ITCAVANTGARDESTD-DEMI.OTF";
		
		/**
		 * 根据errorCode渲染错误信息
		 * @param errorCode 错误码（1~12），其他值返回null
		 * @return 错误信息
		 */
		public static String getErrorMessage(Context context, int errorCode){
			
			String message = null; 
			
			// Each code maps to exactly one string, and not every result is an error: code 4
			// returns pop_success, code 6 returns pop_no_suitable_browser_installed and 13 returns
			// null.
			if(errorCode==1){
				message = context.getString(R.string.pop_network_anomaly);
			}else if(errorCode==2){
				message = context.getString(R.string.pop_no_right_email_address);
			}else if(errorCode==3){
				message = context.getString(R.string.pop_no_right_password);
			}else if(errorCode==4){
				message = context.getString(R.string.pop_success);
			}else if(errorCode==5){
				message = context.getString(R.string.pop_request_fail);
			}else if(errorCode==6){
				message = context.getString(R.string.pop_no_suitable_browser_installed);
			}else if(errorCode==7){
				message = context.getString(R.string.pop_not_download);
			}else if(errorCode==8){
				message = context.getString(R.string.pop_download);
			}else if(errorCode==9){
				message = context.getString(R.string.pop_waiting);
			}else if(errorCode==10){
				message = context.getString(R.string.pop_no_match_password);
			}else if(errorCode==11){
				message = context.getString(R.string.pop_no_password_length);
			}else if(errorCode==12){
				message = context.getString(R.string.pop_no_verification_code);
			}
			
			return message;
		} 
		
		/**
		 * 处理liked和check状态按钮根据语言环境的显示
		 */
		public static void setButtonBackground(Context context, Button button, boolean state, int imageDrawable) {
			// The language is read on every call; zh, ru and ar pick their own drawables, and any
			// other value, including null, falls to the default drawable because equals is called
			// on the literal.
			String lang = PopupSdkHelper.getUserString(context, "popsdklang");	
			if (state) {
				// When state is true, kinds 2 and 3 share the check drawables and kind 1 uses
				// liked; any other kind leaves the background unchanged.
				if (imageDrawable == 2 || imageDrawable == 3) {
					if ("zh".equals(lang)) {
						button.setBackgroundResource(R.drawable.check_cn);
					} else if ("ru".equals(lang)) {
						button.setBackgroundResource(R.drawable.check_ru);
					} else if ("ar".equals(lang)) {
						button.setBackgroundResource(R.drawable.check_ar);
					} else {
						button.setBackgroundResource(R.drawable.check);
					}
				} else if (imageDrawable == 1) {
					if ("zh".equals(lang)) {
						button.setBackgroundResource(R.drawable.liked_cn);
					} else if ("ru".equals(lang)) {
						button.setBackgroundResource(R.drawable.liked_ru);
					} else if ("ar".equals(lang)) {
						button.setBackgroundResource(R.drawable.liked_ar);
					} else {
						button.setBackgroundResource(R.drawable.liked);
					}
				}
			} else {
				// When state is false, kind 2 uses share_2 and kind 3 uses invite, while kind 1
				// and any other value leave the current background unchanged; for example state
				// false with kind 1 keeps whatever drawable was set before.
				if (imageDrawable == 2) {
					if ("zh".equals(lang)) {
						button.setBackgroundResource(R.drawable.share_2_cn);
					} else if ("ru".equals(lang)) {
						button.setBackgroundResource(R.drawable.share_2_ru);
					} else if ("ar".equals(lang)) {
						button.setBackgroundResource(R.drawable.share_2_ar);
					} else {
						button.setBackgroundResource(R.drawable.share_2);
					}

				} else if (imageDrawable == 3) {
					if ("zh".equals(lang)) {
						button.setBackgroundResource(R.drawable.invite_cn);
					} else if ("ru".equals(lang)) {
						button.setBackgroundResource(R.drawable.invite_ru);
					} else if ("ar".equals(lang)) {
						button.setBackgroundResource(R.drawable.invite_ar);
					} else {
						button.setBackgroundResource(R.drawable.invite);
					}
				}
			}
		}

}
