/*
 * Static helpers for device identity, preference storage, toasts and the soft keyboard, plus
 * first-run user registration. Values go into the APP_SP preferences file with both key and value
 * hex-encoded through HexDataUtils, and loadString decodes only the value. checkUser drives the
 * main path: it fills the device-id and MAC entries when absent, then calls registerUser when no
 * user id is stored, and registerUser posts the id with a signature and saves the returned user_id
 * later, on callback. The loading dialog lives in a single static field, so showLoading and
 * closeLoading pair up across the app.
 */
package com.zalladex.app.apputils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.renroria.ilover.R;
import com.zalladex.app.model.User;
import com.zalladex.framework.Sign;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class PhoneUtil {
    /**
     * Only one dialog is tracked; calling showLoading twice replaces the reference, and
     * closeLoading then dismisses only the newer dialog.
     */
    private static ProgressDialog progressDialog;

    public static void showLoading(Context context, String tip) {
        // The title comes from R.string.tips_title and tip becomes the message; context must be
        // one that can host a dialog.
        progressDialog = ProgressDialog.show(context,
                context.getResources().getString(R.string.tips_title), tip);
    }

    public static void closeLoading() {
        // Does nothing when no dialog exists or it is already hidden; clearing the field after
        // dismiss lets the next showLoading start fresh.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public static String getImei() {
        TelephonyManager tm = (TelephonyManager) AppApplication.getAppContext().getSystemService(
                Context.TELEPHONY_SERVICE);
        // When the device id is null or empty the Wi-Fi MAC address is used instead, so the result
        // may be a MAC rather than an IMEI.
        String imei = tm.getDeviceId(); // 取出IMEI
        if (CommonUtil.isEmpty(imei)) {
            imei = PhoneUtil.getLocalMacAddress(); //拿到MAC
        }

        return imei;
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetworkInfo = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Only the Wi-Fi network is checked; a connected mobile network still returns false.
        return wifiNetworkInfo.isConnected();
    }

    public static String getLocalMacAddress() {
        WifiManager wifi = (WifiManager) AppApplication.getAppContext().getSystemService(
                Context.WIFI_SERVICE);
        // Reads the MAC from the current Wi-Fi connection info; used both as getImei's fallback
        // and for the MAC entry in checkUser.
        WifiInfo info = wifi.getConnectionInfo();
        return info.getMacAddress();
    }

    /**
     * get IMEI (fixed value)
     */
    public static String getFixedImei() {
        return "1986533702213354";
    }

    private static String loadMac() {
        SharedPreferences sp = AppApplication.getAppContext().getSharedPreferences(Constants.APP_SP,
                Context.MODE_PRIVATE);
        String value = sp.getString(
                HexDataUtils.stringToHexString(Constants.SPKey.MAC, Constants.CHARSET), null);
        // An empty stored string becomes null, so callers see one value for both a missing and an
        // empty entry.
        if (!CommonUtil.isEmpty(value)) {
            value = HexDataUtils.hexStringToString(value, Constants.CHARSET);
        } else {
            value = null;
        }
        return value;
    }
    
    /**
     * Returns null when the entry is missing or empty; otherwise decodes the stored hex back to
     * text with CHARSET.
     */
    public static String loadString(String key) {
        SharedPreferences sp = AppApplication.getAppContext().getSharedPreferences(Constants.APP_SP,
                Context.MODE_PRIVATE);
        String value = sp.getString(HexDataUtils.stringToHexString(key, Constants.CHARSET), null);
        if (!CommonUtil.isEmpty(value)) {
            value = HexDataUtils.hexStringToString(value, Constants.CHARSET);
        } else {
            value = null;
        }
        return value;
    }

    public static boolean saveString(String key, String value) {
        boolean result = false;
        // An empty key or value is not written and false is returned, so an existing entry cannot
        // be cleared through this method.
        if (!CommonUtil.isEmpty(key) && !CommonUtil.isEmpty(value)) {
            SharedPreferences sp = AppApplication.getAppContext().getSharedPreferences(
                    Constants.APP_SP, Context.MODE_PRIVATE);
            // commit writes synchronously and reports whether the write succeeded, which becomes
            // the result.
            result = sp.edit()
                    .putString(HexDataUtils.stringToHexString(key, Constants.CHARSET),
                            HexDataUtils.stringToHexString(value, Constants.CHARSET)).commit();
        }
        return result;
    }
    
    public static int loadInt(String key) {
        String value = loadString(key);
        // Missing entries read as 0; a stored value that is not a decimal integer makes
        // Integer.valueOf throw. Example: saveInt(k, 12) stores "12" and loadInt(k) returns 12.
        return CommonUtil.isEmpty(value) ? 0 : Integer.valueOf(value);
    }

    public static boolean saveInt(String key, int value) {
        // A zero becomes "0", which is not empty, so saving 0 still writes the entry.
        return saveString(key, String.valueOf(value));
    }
    
	public static void toast(String msg) {
		// Uses the application context, so it can be called without an Activity at hand.
		Toast.makeText(AppApplication.getAppContext(), msg, Toast.LENGTH_SHORT)
				.show();
	}
    
    public static void showToast(Context context, View layout, boolean isSuccess, String message) {
        // layout must contain views with ids tvImageToast, tvTextToast and tvTitleToast, or
        // findViewById returns null and the setter calls fail.
        ImageView image = (ImageView) layout.findViewById(R.id.tvImageToast);
        if (isSuccess) {
            image.setImageResource(R.drawable.ic_success);
        }
        else {
            image.setImageResource(R.drawable.ic_error);
        }
        TextView text = (TextView) layout.findViewById(R.id.tvTextToast);
        text.setText(message);
        TextView title = (TextView) layout.findViewById(R.id.tvTitleToast);
        title.setText(context.getResources().getString(R.string.tips_title));
        // setView replaces the default text toast with the given layout, shown centred on screen.
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }
    
	public static void showToastChat(Context context, View layout,
			boolean isSuccess, String message) {
		// Like showToast but with the good icon, no title set, and the toast placed at the left
		// edge shifted 48 pixels along x.
		ImageView image = (ImageView) layout.findViewById(R.id.tvImageToast);
		if (isSuccess) {
			image.setImageResource(R.drawable.good);
		} else {
			image.setImageResource(R.drawable.ic_error);
		}
		TextView text = (TextView) layout.findViewById(R.id.tvTextToast);
		text.setText(message);
		Toast toast = new Toast(context);
		toast.setGravity(Gravity.LEFT, 48, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();
	}
    
    public static void showToastChat(Context context, View layout,
			int score, String titleStr) {
		ImageView image = (ImageView) layout.findViewById(R.id.tvImageToast);
		// Any positive score shows the good icon and zero or below the error icon; the text always
		// gets a plus sign, so a score of -3 shows "+-3".
		if (score > 0) {
			image.setImageResource(R.drawable.good);
		} else {
			image.setImageResource(R.drawable.ic_error);
		}
		TextView title = (TextView) layout.findViewById(R.id.tvTitleToast);
		title.setText(titleStr);
		TextView text = (TextView) layout.findViewById(R.id.tvTextToast);
		text.setText("+" + score);
		Toast toast = new Toast(context);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();
	}
    
    public static void showToastGrow(Context context, View layout, int score) {
        ImageView image = (ImageView) layout.findViewById(R.id.tvImageToast);
        if (score > 0) {
            // Positive scores show the progress image and all others its background image; the
            // title always shows the score with a plus sign.
            image.setImageResource(R.drawable.grow_progress);
        } else {
            image.setImageResource(R.drawable.grow_progress_bg);
        }
        TextView title = (TextView) layout.findViewById(R.id.tvTitleToast);
        title.setText("+" + score);
        Toast toast = new Toast(context);
        // The toast moves to the top when the current model name ends with 08.json; otherwise it
        // is centred.
        if(SecretaryUtil.getCurrentModel().endsWith("08.json"))
        	toast.setGravity(Gravity.TOP, 0, 0);
        else
        	toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }
    
    public static void showToastGold(Context context, View layout, String hint, String titleStr) {
        ImageView image = (ImageView) layout.findViewById(R.id.tvImageToast);
        image.setImageResource(R.drawable.gold);
        TextView title = (TextView) layout.findViewById(R.id.tvTitleToast);
        title.setText(titleStr);
        TextView text = (TextView) layout.findViewById(R.id.tvTextToast);
        text.setText(hint);
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        // Uses LENGTH_LONG, unlike the other toasts here.
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }
    
    public static void hideSystemKeyBoard(View v) {
        InputMethodManager imm = (InputMethodManager) AppApplication.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard attached to v's window, so v must already be attached to have a
        // window token.
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
    
    public static void showSystemKeyBoard(View v) {
        InputMethodManager imm = (InputMethodManager) AppApplication.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, 0);
    }
    
    public static void checkUser() {
        // The device-id entries are written only when the IMEI entry is empty, so later runs keep
        // the first values even if the device reports different ones.
        String imei = PhoneUtil.loadString(Constants.SPKey.IMEI);
        if (CommonUtil.isEmpty(imei)) {
            PhoneUtil.saveString(Constants.SPKey.IMEI, PhoneUtil.getImei());
            PhoneUtil.saveString(Constants.SPKey.IMEI2, CommonUtil.getCurrentImei()); //扩展使用
            PhoneUtil.saveString(Constants.SPKey.IMEI3, PhoneUtil.getFixedImei()); //扩展使用
        }

        // The MAC entry is checked separately, so it is filled even when the IMEI entry was
        // already present.
        String mac = PhoneUtil.loadMac();
        if (CommonUtil.isEmpty(mac)) {
            PhoneUtil.saveString(Constants.SPKey.MAC, PhoneUtil.getLocalMacAddress());
        }
        
        String user_id = PhoneUtil.loadString(Constants.SPKey.USER_ID);
        // Registration starts only when no user id is stored; because registerUser posts
        // asynchronously, USER_ID may still be empty right after checkUser returns.
        if (CommonUtil.isEmpty(user_id)) {
            registerUser();
        }
    }
    
    private static void registerUser() {
        AjaxParams params = new AjaxParams();
        // The uuid is read back from preferences rather than from getImei, so checkUser must have
        // saved it first.
        params.put(Constants.UrlParameters.UUID, PhoneUtil.loadString(Constants.SPKey.IMEI));
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(Constants.UrlParameters.UUID, 
                PhoneUtil.loadString(Constants.SPKey.IMEI));

        // The map mirrors the uuid put in params, and Sign.buildParams combines it with the
        // ADD_USER value to give the sign field.
        String sign = Sign.buildParams(map, 
                Constants.Url.ADD_USER);
        params.put(Constants.UrlParameters.SIGN, sign);
        FinalHttp fh = new FinalHttp();
        
        // FinalHttp posts in the background and calls the callback later; nothing is returned to
        // checkUser.
        fh.post(PathMaker.makePath(Constants.URL_ADD_USER), params,
                new AjaxCallBack<String>() {
                    @Override
                    public void onLoading(long count, long current) {
                    }

                    @Override
                    public void onSuccess(String t) {
                        // Parses the response as a User and stores its user_id; any exception is
                        // caught and dropped, and a missing user_id makes saveString write
                        // nothing, so USER_ID stays empty and the next checkUser registers again.
                        try {
                            Gson gson = new Gson();
                            PhoneUtil.saveString(Constants.SPKey.USER_ID, 
                                    gson.fromJson(t, User.class).getUser_id());
                        } catch (Exception e) {
                        }
                    }

                    // Failures are ignored; with USER_ID still empty, the next checkUser call
                    // tries registration again.
                    @Override
                    public void onFailure(Throwable t, int errorNo,
                            String strMsg) {
                    }
                });
    }
}
