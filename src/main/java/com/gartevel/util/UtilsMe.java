/*
 * Static helpers that keep the signed-in user's profile, session token, screen metrics, location
 * and assorted app flags in Android SharedPreferences, and that turn server-relative paths into
 * full URLs. Almost every getter and setter reopens the private "com.gartevel_pref" file on each
 * call, and setters write synchronously with commit(), so the value is persisted before the setter
 * returns. setUserInfo spreads one login JSON object over many per-field keys plus a raw copy,
 * deleteUserinfo resets most of those keys, and isLogin reads two of them back. A separate
 * "invoicePreferences" file holds generic key-based booleans, strings and string sets, and
 * "ShopManager" receives saveHistory entries. getBitmapfromUrl performs a blocking HTTP download.
 */
package com.gartevel.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alibaba.fastjson.JSONObject;
import com.gartevel.global.GlobalConst;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class UtilsMe {

	/**
	 * Creates the cache and temp directories named in GlobalConst when they are absent, so calling
	 * it repeatedly is harmless; mkdir makes only the last path component and its boolean result
	 * is not checked.
	 */
	public static void initStorage(){
		File f = null;
		f = new File(GlobalConst.DIR_CACHE);
		if(!f.exists()) f.mkdir();
		f = new File(GlobalConst.DIR_TEMP);
		if(!f.exists()) f.mkdir();
	}

	/**
	 * Only ever writes true; nothing in this class writes false to this key, so once set it stays
	 * set for as long as the preference file exists.
	 */
	public static void setWelcomeTongGuo(Context context){
		
		SharedPreferences config = context.getSharedPreferences("com.gartevel_pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = config.edit();
		
		editor.putBoolean("welcome_tongguo_", true);
		
		editor.commit();
		return;
	}
	
	/**
	 * Reads false until setWelcomeTongGuo has run at least once.
	 */
	public static boolean getWelcomeTongguo(Context context){
		SharedPreferences config = context.getSharedPreferences("com.gartevel_pref", Context.MODE_PRIVATE);
		return config.getBoolean("welcome_tongguo_", false);
	}

	
	/**
	 * Width, height and density are stored separately; each getter returns 0 when nothing was
	 * stored, so a caller that divides by them must cope with 0 before the matching setter has
	 * run.
	 */
	public static void setScreenW(Context context, int w){
		
		SharedPreferences config = context.getSharedPreferences("com.gartevel_pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = config.edit();
		
		editor.putInt("my_screen_w_", w);
		
		editor.commit();
		return;
	}
	
	public static int getScreenW(Context context){
		SharedPreferences config = context.getSharedPreferences("com.gartevel_pref", Context.MODE_PRIVATE);
		return config.getInt("my_screen_w_", 0);
	}
	
	public static void setScreenH(Context context, int h){
		
		SharedPreferences config = context.getSharedPreferences("com.gartevel_pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = config.edit();
		
		editor.putInt("my_screen_h_", h);
		
		editor.commit();
		return;
	}
	
	public static int getScreenH(Context context){
		SharedPreferences config = context.getSharedPreferences("com.gartevel_pref", Context.MODE_PRIVATE);
		return config.getInt("my_screen_h_", 0);
	}
	
	/**
	 * Density is kept as a float, unlike width and height, so fractional values survive the round
	 * trip.
	 */
	public static void setScreenD(Context context, float d){
		
		SharedPreferences config = context.getSharedPreferences("com.gartevel_pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = config.edit();
		
		editor.putFloat("my_screen_d_", d);
		
		editor.commit();
		return;
	}
	
	public static float getScreenD(Context context){
		SharedPreferences config = context.getSharedPreferences("com.gartevel_pref", Context.MODE_PRIVATE);
		return config.getFloat("my_screen_d_", 0);
	}
	
	/**
	 * Logged in means both the user id and the auth token are non-empty; deleteUserinfo writes ""
	 * to both, which turns this false again.
	 */
	public static boolean isLogin(Context context) {
		if (context != null) {
			// getUid guards against a null context itself but getAuth does not, so the outer null
			// check is what keeps getAuth from being reached with null.
			if (!getUid(context).equals("")
					&& !getAuth(context).equals(""))
				return true;
			else
				return false;
		}

		return false;
	}
	
	
	/**
	 * Latitude and longitude are stored as floats with about seven significant digits, so
	 * 123.456789 reads back near 123.45679; an unset value reads as 0.
	 */
	public static void setUserLatitude (Context context, float latitude) {
		SharedPreferences config = context.getSharedPreferences("com.gartevel_pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = config.edit();
		editor.putFloat("key_user_latitude", latitude);
		editor.commit();
	}
	public static float getUserLatitude(Context context) {
		
		SharedPreferences config = context.getSharedPreferences("com.gartevel_pref", Context.MODE_PRIVATE);
		return config.getFloat("key_user_latitude", 0);
	}
	
	public static void setUserLongitude (Context context, float longitude) {
		SharedPreferences config = context.getSharedPreferences("com.gartevel_pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = config.edit();
		editor.putFloat("key_user_longitude", longitude);
		editor.commit();
	}
	public static float getUserLongitude(Context context) {
		SharedPreferences config = context.getSharedPreferences("com.gartevel_pref", Context.MODE_PRIVATE);
		return config.getFloat("key_user_longitude", 0);
	}
	
	/**
	 * Copies each login field into its own key with an individual commit, so if a later step
	 * throws, the fields already written stay stored and the method returns false. fastjson's
	 * getString yields null for an absent key: setUid, setAuth and setUName ignore null and keep
	 * the previous value, while the plain string setters pass null to putString, which removes the
	 * key so the getter returns its default.
	 */
	public static boolean setUserInfo(Context context,  JSONObject info){
		
		try {
			setUid(context, info.getString("id"));
			setAuth(context, info.getString("token"));
			setUName(context, info.getString("username"));
			// The avatar path is expanded by getAvatarImageUrl, which turns null into "" and
			// prefixes relative paths with the avatar base URL.
			setUImg(context, UtilsMe.getAvatarImageUrl(info.getString("avatar")));
			setUserPhone(context, info.getString("mobile"));
			setUserEmail(context, info.getString("useremail"));
			setReferralCode(context, info.getString("referral_code"));
			// getIntValue gives 0 for an absent field, so a missing type, credit or credit1 resets
			// the stored number to 0.
			setUserType(context, info.getIntValue("type"));
			// JSON field "credit" is stored under key_user_credit1, and "credit1" (next line)
			// under key_user_credit2.
			setEarnCredit(context, info.getIntValue("credit"));
			setPurchaseCredit(context, info.getIntValue("credit1"));
			setPhoneVerify(context, info.getString("phoneverify"));
			setDocVerify(context, info.getString("docverify"));
			setFeeState(context, info.getString("fee_state"));
			// The raw JSON copy is written last, so it is present only when every field above was
			// stored without an exception; no method in this class reads it back.
			SharedPreferences config = context.getSharedPreferences("com.gartevel_pref", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = config.edit();
			editor.putString("USER_INFO_JSON_STR", info.toString());
			editor.commit();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Resets the same keys setUserInfo fills, using the values their getters treat as defaults: ""
	 * for strings, 0 for numbers and "0" for the verification and fee states. Account, password,
	 * alias, client id, third-login id, address and location keys are left unchanged.
	 */
	public static void deleteUserinfo(Context context){
		setUid(context, "");
		setAuth(context, "");
		setUName(context, "");
		setUImg(context, "");
		setUserPhone(context, "");
		setUserEmail(context, "");
		// getReferralCode defaults to "0", but this writes "", so after a logout it returns ""
		// rather than "0".
		setReferralCode(context, "");
		setUserType(context, 0);
		setEarnCredit(context, 0);
		setPurchaseCredit(context, 0);
		setPhoneVerify(context, "0");
		setDocVerify(context, "0");
		setFeeState(context, "0");
	
		SharedPreferences config = context.getSharedPreferences("com.gartevel_pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = config.edit();
		editor.putString("USER_INFO_JSON_STR", "");
		editor.commit();
	}
	
	
	public static void setUserAddress (Context context, String address) {
		SharedPreferences config = context.getSharedPreferences("com.gartevel_pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = config.edit();
		editor.putString("key_user_address", address);
		editor.commit();
	}
	public static String getUserAddress(Context context) {
		SharedPreferences config = context.getSharedPreferences("com.gartevel_pref", Context.MODE_PRIVATE);
		return config.getString("key_user_address", "");
	}
	
	
	public static void setUserEmail (Context context, String email) {
		SharedPreferences config = context.getSharedPreferences("com.gartevel_pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = config.edit();
		editor.putString("key_user_email", email);
		editor.commit();
	}
	public static String getUserEmail(Context context) {
		SharedPreferences config = context.getSharedPreferences("com.gartevel_pref", Context.MODE_PRIVATE);
		return config.getString("key_user_email", "");
	}
	
	public static void setUserPhone (Context context, String phone) {
		SharedPreferences config = context.getSharedPreferences("com.gartevel_pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = config.edit();
		editor.putString("key_user_phone", phone);
		editor.commit();
	}
	public static String getUserPhone(Context context) {
		SharedPreferences config = context.getSharedPreferences("com.gartevel_pref", Context.MODE_PRIVATE);
		return config.getString("key_user_phone", "");
	}
	
	public static void setUImg (Context context, String imageUrl) {
		SharedPreferences config = context.getSharedPreferences("com.gartevel_pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = config.edit();
		editor.putString("key_user_img", imageUrl);
		editor.commit();
	}
	public static String getUImg(Context context) {
		SharedPreferences config = context.getSharedPreferences("com.gartevel_pref", Context.MODE_PRIVATE);
		return config.getString("key_user_img", "");
	}
	
	public static void setUserType (Context context, int type) {
		SharedPreferences config = context.getSharedPreferences("com.gartevel_pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = config.edit();
		editor.putInt("key_user_type", type);
		editor.commit();
	}
	public static int getUserType(Context context) {
		SharedPreferences config = context.getSharedPreferences("com.gartevel_pref", Context.MODE_PRIVATE);
		return config.getInt("key_user_type", 0);
	}
	
	public static void setThirdLoginId (Context context, String id) {
		SharedPreferences config = context.getSharedPreferences("com.gartevel_pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = config.edit();
		editor.putString("_third_login_id_", id);
		editor.commit();
	}
	public static String getThirdLoginId (Context context) {
		SharedPreferences config = context.getSharedPreferences("com.gartevel_pref", Context.MODE_PRIVATE);
		return config.getString("_third_login_id_", "");
	}
	
	/**
	 * A null account is ignored, so an absent value never erases the stored one; setPass, setUid,
	 * setUName, setUAlias, setAuth and setClientId follow the same rule.
	 */
	public static void setAccount (Context context, String acc) {

		if(acc == null) return;
		SharedPreferences config = context.getSharedPreferences("com.gartevel_pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = config.edit();
		editor.putString("key_user_account", acc);
		editor.commit();
	}
	public static String getAccount(Context context) {
		SharedPreferences config = context.getSharedPreferences("com.gartevel_pref", Context.MODE_PRIVATE);
		return config.getString("key_user_account", "");
	}
	
	
	
	public static void setPass (Context context, String pass) {
		
		if(pass == null) return;
		SharedPreferences config = context.getSharedPreferences("com.gartevel_pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = config.edit();
		editor.putString("key_user_password", pass);
		editor.commit();
	}
	public static String getPass(Context context) {
		SharedPreferences config = context.getSharedPreferences("com.gartevel_pref", Context.MODE_PRIVATE);
		return config.getString("key_user_password", "");
	}
	
	
	/**
	 * The parameter name aside, this is the value read back by getEarnCredit under
	 * key_user_credit1.
	 */
	public static void setEarnCredit (Context context, int gold) {
		SharedPreferences config = context.getSharedPreferences("com.gartevel_pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = config.edit();
		editor.putInt("key_user_credit1", gold);
		editor.commit();
	}
	public static int getEarnCredit(Context context) {
		SharedPreferences config = context.getSharedPreferences("com.gartevel_pref", Context.MODE_PRIVATE);
		return config.getInt("key_user_credit1", 0);
	}
	
	
	public static void setPurchaseCredit (Context context, int gold) {
		SharedPreferences config = context.getSharedPreferences("com.gartevel_pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = config.edit();
		editor.putInt("key_user_credit2", gold);
		editor.commit();
	}
	public static int getPurchaseCredit(Context context) {
		SharedPreferences config = context.getSharedPreferences("com.gartevel_pref", Context.MODE_PRIVATE);
		return config.getInt("key_user_credit2", 0);
	}
	
	
	public static void setPhoneVerify (Context context, String phoneVerify) {
		SharedPreferences config = context.getSharedPreferences("com.gartevel_pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = config.edit();
		editor.putString("key_user_phoneverify", phoneVerify);
		editor.commit();
	}
	
	
	/**
	 * Verification flags are strings; "0" is returned both when nothing was stored and after
	 * deleteUserinfo.
	 */
	public static String getPhoneVerify(Context context) {
		SharedPreferences config = context.getSharedPreferences("com.gartevel_pref", Context.MODE_PRIVATE);
		return config.getString("key_user_phoneverify", "0");
	}
	
	
	public static void setDocVerify (Context context, String docVerify) {
		SharedPreferences config = context.getSharedPreferences("com.gartevel_pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = config.edit();
		editor.putString("key_user_docverify", docVerify);
		editor.commit();
	}
	
	
	public static String getDocVerify(Context context) {
		SharedPreferences config = context.getSharedPreferences("com.gartevel_pref", Context.MODE_PRIVATE);
		return config.getString("key_user_docverify", "0");
	}
	
	
	public static void setFeeState (Context context, String describe) {
		SharedPreferences config = context.getSharedPreferences("com.gartevel_pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = config.edit();
		editor.putString("key_user_feestate", describe);
		editor.commit();
	}
	
	
	/**
	 * Stored fee state defaults to "0", matching the value deleteUserinfo writes.
	 */
	public static String getFeeState(Context context) {
		SharedPreferences config = context.getSharedPreferences("com.gartevel_pref", Context.MODE_PRIVATE);
		return config.getString("key_user_feestate", "0");
	}
	
	public static void setReferralCode (Context context, String referral_code) {
		SharedPreferences config = context.getSharedPreferences("com.gartevel_pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = config.edit();
		editor.putString("key_user_referral", referral_code);
		editor.commit();
	}
	
	
	public static String getReferralCode(Context context) {
		SharedPreferences config = context.getSharedPreferences("com.gartevel_pref", Context.MODE_PRIVATE);
		return config.getString("key_user_referral", "0");
	}
	
	public static void setUserCountry (Context context, String country) {
		SharedPreferences config = context.getSharedPreferences("com.gartevel_pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = config.edit();
		editor.putString("key_user_country", country);
		editor.commit();
	}
	
	public static String getUserCountry(Context context) {
		SharedPreferences config = context.getSharedPreferences("com.gartevel_pref", Context.MODE_PRIVATE);
		return config.getString("key_user_country", "");
	}
	
	public static void setUserState (Context context, String state) {
		SharedPreferences config = context.getSharedPreferences("com.gartevel_pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = config.edit();
		editor.putString("key_user_state", state);
		editor.commit();
	}
	
	public static String getUserState(Context context) {
		SharedPreferences config = context.getSharedPreferences("com.gartevel_pref", Context.MODE_PRIVATE);
		return config.getString("key_user_state", "");
	}
	
	public static void setUserCity (Context context, String city) {
		SharedPreferences config = context.getSharedPreferences("com.gartevel_pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = config.edit();
		editor.putString("key_user_city", city);
		editor.commit();
	}
	
	public static String getUserCity(Context context) {
		SharedPreferences config = context.getSharedPreferences("com.gartevel_pref", Context.MODE_PRIVATE);
		return config.getString("key_user_city", "");
	}
	
	public static void setUid (Context context, String uid) {
		if(uid == null) return;
		SharedPreferences config = context.getSharedPreferences("com.gartevel_pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = config.edit();
		editor.putString("key_user_id", uid);
		editor.commit();
	}
	/**
	 * Among the getters on "com.gartevel_pref", this is the only one that accepts a null context,
	 * returning "" as if logged out.
	 */
	public static String getUid(Context context) {
		if(context == null) return "";
		SharedPreferences config = context.getSharedPreferences("com.gartevel_pref", Context.MODE_PRIVATE);
		return config.getString("key_user_id", "");
	}

	public static void setUName (Context context, String userName) {
		if(userName == null) return;
		SharedPreferences config = context.getSharedPreferences("com.gartevel_pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = config.edit();
		editor.putString("key_user_name", userName);
		editor.commit();
	}
	public static String getUName(Context context) {
		SharedPreferences config = context.getSharedPreferences("com.gartevel_pref", Context.MODE_PRIVATE);
		return config.getString("key_user_name", "");
	}
	public static void setUAlias (Context context, String userAlias) {
		if(userAlias == null) return;
		SharedPreferences config = context.getSharedPreferences("com.gartevel_pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = config.edit();
		editor.putString("key_user_alias", userAlias);
		editor.commit();
	}
	public static String getUAlias(Context context) {
		SharedPreferences config = context.getSharedPreferences("com.gartevel_pref", Context.MODE_PRIVATE);
		return config.getString("key_user_alias", "");
	}
	
	/**
	 * Because null is ignored here and in setUid, a login response without id or token leaves the
	 * previous session values in place.
	 */
	public static void setAuth (Context context, String user_auth) {
		if(user_auth == null) return;
		SharedPreferences config = context.getSharedPreferences("com.gartevel_pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = config.edit();
		editor.putString("key_user_auth", user_auth);
		editor.commit();
	}
	public static String getAuth(Context context) {
		SharedPreferences config = context.getSharedPreferences("com.gartevel_pref", Context.MODE_PRIVATE);
		return config.getString("key_user_auth", "");
	}
	
	public static void setClientId (Context context, String clientId) {
		if (clientId == null)
			return;
		SharedPreferences config = context.getSharedPreferences("com.gartevel_pref",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = config.edit();
		editor.putString("key_user_clientId", clientId);
		editor.commit();
	}
	public static String getClientId (Context context) {
		SharedPreferences config = context.getSharedPreferences("com.gartevel_pref",Context.MODE_PRIVATE);
		return config.getString("key_user_clientId", "");
	}
	
	
	/**
	 * Builds an avatar URL from a numeric uid: size 0 selects "big", 1 "middle", 2 "small", and
	 * any other value keeps the initial "middle". For example, uid 42 with size 2 gives
	 * SERVER_ADDR + "/uc_server/avatar.php?uid=42&size=small&random=abc".
	 */
	public static String getUserImg(int uid, int size){
		String sizeStr = "middle"; 
		if(size == 0)
			sizeStr = "big";
		else if(size == 1)
			sizeStr = "middle";
		else if(size == 2)
			sizeStr = "small";
		return String.format("%s%s%s&size=%s&random=%s", GlobalConst.SERVER_ADDR, "/uc_server/avatar.php?uid=", uid, sizeStr, "abc");
	}
	

	
	public static void setLocationType (Context context, int locationType) {
		SharedPreferences config = context.getSharedPreferences("com.gartevel_pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = config.edit();
		editor.putInt("key_user_locationtype", locationType);
		editor.commit();
	}
	public static int getLocationType (Context context) {
		SharedPreferences config = context.getSharedPreferences("com.gartevel_pref", Context.MODE_PRIVATE);
		return config.getInt("key_user_locationtype", 0);
	}
	
	/**
	 * The per-day counter and the last date are stored independently; nothing in this class
	 * compares them or resets the counter.
	 */
	public static void setTimesPerDay (Context context, int c) {
		SharedPreferences config = context.getSharedPreferences("com.gartevel_pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = config.edit();
		editor.putInt("key_user_perday", c);
		editor.commit();
	}
	public static int getTimesPerDay (Context context) {
		SharedPreferences config = context.getSharedPreferences("com.gartevel_pref", Context.MODE_PRIVATE);
		return config.getInt("key_user_perday", 0);
	}
	
	public static void setLastDate (Context context, String date) {
		SharedPreferences config = context.getSharedPreferences("com.gartevel_pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = config.edit();
		editor.putString("key_user_date", date);
		editor.commit();
	}
	public static String getLastDate (Context context) {
		SharedPreferences config = context.getSharedPreferences("com.gartevel_pref", Context.MODE_PRIVATE);
		return config.getString("key_user_date", "");
	}


	
	/**
	 * Null or empty input gives "". Any string containing "http" anywhere, not only at the start,
	 * is returned unchanged; since "https" contains "http", the first test alone decides.
	 * Otherwise a "/" separator is inserted, so "uploads/a.png" becomes SERVER_ADDR +
	 * "/uploads/a.png".
	 */
	public static String getFullImgPath(String filename) {
		if(filename == null || "".equals(filename))
			return "";
		if (!filename.contains("http") && !filename.contains("https"))
			return GlobalConst.SERVER_ADDR + "/" + filename;
		else
			return filename;
	}
	/**
	 * Nests a second server URL inside the query; with filename "a.jpg", w "100" and h "80" the
	 * result ends in "getCropImage?url=" + SERVER_ADDR + "/ISO/a.jpg&w=100&h=80", where w and h
	 * are parameters of the outer URL because the inner one is inserted as given.
	 */
	public static String getCropImgPath(String filename, String w, String h){
		return String.format("%s/invoice//clientAPI/getCropImage?url=%s/ISO/%s&w=%s&h=%s",GlobalConst.SERVER_ADDR, GlobalConst.SERVER_ADDR, filename,w, h);
	}
	
	/**
	 * Boolean flag under key "other_user_"; it reads false until first set.
	 */
	public static void setOtherLoginDlgShow(Context context, boolean bFlag){
		SharedPreferences config = context.getSharedPreferences("com.gartevel_pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = config.edit();
		editor.putBoolean("other_user_", bFlag);
		editor.commit();
	}
	
	public static boolean isOtherLoginDlgShow(Context context){
		SharedPreferences config = context.getSharedPreferences("com.gartevel_pref", Context.MODE_PRIVATE);
		return config.getBoolean("other_user_", false);
	}

	/**
	 * True only for user type 0, which is also the default when no type is stored and the value
	 * deleteUserinfo writes, so a logged-out state reads as true here.
	 */
	public static boolean isPermission(Context context){
		int nUserType = getUserType(context);
		return (nUserType == 0);
	}
	
	/**
	 * The generic helpers below use the separate "invoicePreferences" file and accept a null
	 * context, returning false, "" or null, or doing nothing.
	 */
	public static boolean getBooleanPreferences(Context context, String key){
		if (context == null) return false;
		SharedPreferences sp = context.getSharedPreferences("invoicePreferences", Context.MODE_PRIVATE);
		if (sp != null){
			return sp.getBoolean(key, false);
		}
		return false;
	}

	public static void putBooleanPreferences(Context context, String key, boolean value){
		if (context == null) return;
		SharedPreferences sp = context.getSharedPreferences("invoicePreferences", Context.MODE_PRIVATE);
		if (sp != null){
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean(key, value);
			editor.commit();
		}
	}
	
	public static void putStringPreferences(Context context, String key, String value){
		if (context == null) return;
		SharedPreferences sp = context.getSharedPreferences("invoicePreferences", Context.MODE_PRIVATE);
		if (sp != null){
			SharedPreferences.Editor editor = sp.edit();
			editor.putString(key, value);
			editor.commit();
		}
	}
	
	public static String getStringPreferences(Context context, String key){
		if (context == null) return "";
		SharedPreferences sp = context.getSharedPreferences("invoicePreferences", Context.MODE_PRIVATE);
		if (sp != null){
			return sp.getString(key, "") ;
		}
		return "";
	}

	/**
	 * The list is copied into a new HashSet on each call, so duplicates collapse and order is
	 * lost: ["a", "b", "a"] is stored as {a, b}.
	 */
	public static void putStringSetPreferences(Context context, String key, ArrayList<String> value){
		if (context == null) return;
		Set<String> setValue = new HashSet<String>();
		SharedPreferences sp = context.getSharedPreferences("invoicePreferences", Context.MODE_PRIVATE);
		if (sp != null){
			SharedPreferences.Editor editor = sp.edit();
			for(int i = 0 ; i < value.size(); i++){
				setValue.add(value.get(i));
			}
			editor.putStringSet(key, setValue);
			editor.commit();
		}
	}
	
	/**
	 * Returns null for a null context or a key never stored, but a list (possibly empty) for a
	 * stored set; callers must tell the two apart. Element order follows set iteration and is not
	 * the order originally saved.
	 */
	public static ArrayList<String> getStringSetPreferences(Context context, String key){
		if (context == null) return null;
		ArrayList<String> retValue = new ArrayList<String>();
		Set<String> setValue = new HashSet<String>();
		SharedPreferences sp = context.getSharedPreferences("invoicePreferences", Context.MODE_PRIVATE);
		if (sp != null){
			setValue = sp.getStringSet(key, null);
			if (setValue == null) return null;
			// The elements are copied into a new list, so callers never modify the set instance
			// returned by getStringSet.
			for(String value : setValue){
				retValue.add(value);
			}
			return retValue;
		}
		return null;
	}



	/**
	 * Badge count lives in the main preference file and reads 0 until set; it is not touched by
	 * deleteUserinfo.
	 */
	public static void setBadgeCount(Context context, int count) {

		SharedPreferences config = context.getSharedPreferences("com.gartevel_pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = config.edit();
		editor.putInt("key_user_badge", count);
		editor.commit();
	}

	public static int getBadgeCount(Context context) {
		SharedPreferences config = context.getSharedPreferences("com.gartevel_pref", Context.MODE_PRIVATE);
		return config.getInt("key_user_badge", 0);
	}

	/**
	 * Writes to the separate "ShopManager" preference file under the caller's key; no method in
	 * this class reads it back.
	 */
	public static void saveHistory(Context context, String key, String value){
		SharedPreferences config = context.getSharedPreferences("ShopManager", Context.MODE_PRIVATE);

		if(config != null){
			SharedPreferences.Editor editor = config.edit();
			editor.putString(key, value);
			editor.commit();
		}
	}

	/**
	 * Downloads and decodes an image synchronously, so it must run off the Android main thread,
	 * where network access throws. Any failure, including a malformed URL, an I/O error or an HTTP
	 * error status that makes getInputStream throw, is printed and yields null; decodeStream also
	 * returns null for data that is not a decodable image.
	 */
	public static Bitmap getBitmapfromUrl(String imageUrl)
	{
		try {

			URL url = new URL(imageUrl);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setDoInput(true);
			connection.connect();

			// try-with-resources closes the stream before the finally block disconnects, and both
			// run whether decoding succeeds or throws.
			try (InputStream input = connection.getInputStream()) {
				return BitmapFactory.decodeStream( input );
			} finally {
				connection.disconnect();
			}


		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}
	
	public static String getCategoryImageUrl(String path){
		if (!path.contains("http://") && !path.contains("https://"))
			return GlobalConst.SERVER_CAT_IMAGE_URL + path;
		else
			return path;
	}
	
	/**
	 * The only path helper here with a null check; null gives "", which setUserInfo then stores as
	 * the user image.
	 */
	public static String getAvatarImageUrl(String path){
		if (path == null)
			return "";
		if (!path.contains("http://") && !path.contains("https://"))
			return GlobalConst.SERVER_AVATAR_IMAGE_URL + path;
		else
			return path;
	}
	
	/**
	 * Same rules as getCategoryImageUrl with the business base URL: a non-null path is required,
	 * and relative paths are appended directly.
	 */
	public static String getBusinessImageUrl(String path){
		if (!path.contains("http://") && !path.contains("https://"))
			return GlobalConst.SERVER_BUSINESS_IMAGE_URL + path;
		else
			return path;
	}
	
	/**
	 * Same rules with the product base URL; "p/1.jpg" becomes SERVER_PRODUCT_IMAGE_URL +
	 * "p/1.jpg".
	 */
	public static String getProductImageUrl(String path){
		if (!path.contains("http://") && !path.contains("https://"))
			return GlobalConst.SERVER_PRODUCT_IMAGE_URL + path;
		else
			return path;
	}
	
	/**
	 * Same rules with the video base URL; a full http or https address passes through unchanged.
	 */
	public static String getVideoUrl(String path){
		if (!path.contains("http://") && !path.contains("https://"))
			return GlobalConst.SERVER_VIDEO_URL + path;
		else
			return path;
	}
	
}
