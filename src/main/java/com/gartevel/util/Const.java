/*
 * Holds shared int codes and string keys in named groups: sort orders, login methods, media and
 * upload types, url kinds, paging sizes, error texts and preference keys. Values only need to
 * differ within a group, and they overlap across groups, so HOT, LOGIN_TYPE_CUSTOM and BY_PACKAGE
 * are all 0.
 */
package com.gartevel.util;

public class Const {

  //Sort type
  public static final int HOT = 0;
  public static final int NEW = 1;
  public static final int FEATURED = 2;

  //Login type
  public static final int LOGIN_TYPE_CUSTOM = 0;
  public static final int LOGIN_TYPE_FACEBOOK = 1;
  public static final int LOGIN_TYPE_GOOGLE = 2;

  //Media Type
  public static final int MEDIA_TYPE_UNKNOWN = 0;
  /**
   * Media codes step by 100, while the other int groups count up by 1 from 0.
   */
  public static final int MEDIA_TYPE_PHOTO = 100;
  public static final int MEDIA_TYPE_AUDIO = 200;
  public static final int MEDIA_TYPE_VIDEO = 300;
  public static final int MEDIA_TYPE_TEXT = 400;

  //Upload Type
  public static final int UPLOAD_TYPE_UNKNOWN = 0;
  public static final int UPLOAD_TYPE_GOOGLE = 1;
  public static final int UPLOAD_TYPE_DROPBOX = 2;
  public static final int UPLOAD_TYPE_YOUTUBE = 3;
  public static final int UPLOAD_TYPE_PHONE = 4;
  public static final int UPLOAD_TYPE_DIRECT = 5;

  public static final String PARAM = "param";
  public static final String PARAM1 = "param1";
  public static final String PARAM2 = "param2";

  //Url
  public static final int BY_PACKAGE = 0;
  public static final int BY_URL = 1;
  public static final int BY_APK = 2;

  /**
   * Paging starts at offset 1 and takes 30 items per request. LOADING_COUNT below is also 30 but
   * is a separate constant, so changing one leaves the other unchanged.
   */
  public static final int LAZY_LOADING_OFFSET = 1;
  public static final int LAZY_LOADING_TAKE = 30;

  //Network exception
  public static final String ERROR_NETWORK = "Network connection failed";
  public static final String ERROR_SERVER = "Server connection error";

  //Places SDK
  public static final String PLACES_AUTOCOMPLETE_API_KEY = "YOUR_PLACES_API_KEY";

  //Preference
  public static final String KEY_SERVER_INFO = "_key_server_infocom.iso1.3";
  public static final String KEY_CACHED_SERVER = "_key_server_cached";
  public static final String KEY_SERVER_CHANGED = "_key_server_changed";
  public static final String KEY_COIN_COUNTER = "_key_coin_countercom.iso1.3";
  public static final String KEY_INTERSTITIAL_COUNTER = "_key_interstitial_countercom.iso1.3";
  public static final String KEY_MESSAGE_COUNTER = "_key_message_countercom.iso1.3";
  public static final String KEY_RATING_COUNTER = "_key_rating_countercom.iso1.3";
  public static final String KEY_RATED = "_key_rated";

  public static final int LOADING_COUNT = 30;
}
