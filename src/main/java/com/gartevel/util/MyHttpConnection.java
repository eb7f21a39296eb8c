/*
 * Holds integer codes, one per server operation, covering sign-in and registration, businesses,
 * products, videos, reviews, chat, location lists, notifications, settings, payments and uploads.
 */
package com.gartevel.util;

public class MyHttpConnection {
    /**
     * Codes 1 to 36 run with no gaps, and every code in the class is distinct, so a code maps back
     * to exactly one name.
     */
    public static final int login = 1;
    public static final int getCategory = 2;
    public static final int register = 3;
    public static final int sendSMS = 4;
    public static final int confirmCode = 5;
    public static final int getNearByBusinessList = 6;
    public static final int getProductList = 7;
    public static final int getVideoList = 8;
    public static final int getReviewList = 9;
    public static final int setReview = 10;
    public static final int searchBusinessList = 11;
    public static final int searchBusinessListByCategory = 12;
    public static final int addBusiness = 13;
    public static final int getBusiness = 14;
    public static final int updateProductInfo = 15;
    public static final int updateUserAvatar = 16;
    public static final int updateUserName = 17;
    public static final int updateUserPassword = 18;
    public static final int aboutUs = 19;
    public static final int toSend = 20;
    public static final int chattingList = 21;
    public static final int getCountrys = 22;
    public static final int getStates = 23;
    public static final int getCitys = 24;
    public static final int getNotificationList = 25;
    public static final int checkCredit = 26;
    public static final int getSettings = 27;
    public static final int setVideoCreditPoints = 28;
    public static final int getUserInfo = 29;
    public static final int getBTClientToken = 30;
    public static final int doPayByBrainTree = 31;
    public static final int updateBusinessLocation = 32;
    public static final int updateUserMobile = 33;
    public static final int sendPayLog = 34;
    public static final int getMoneyList = 35;
    public static final int confirmMobile = 36;
    /**
     * Stands apart at 200, outside the sequential run.
     */
    public static final int getVoguePayUrl = 200;

    /**
     * The upload codes form their own block from 100 to 102, clear of both the 1 to 36 run and
     * 200.
     */
    public static final int uploadFile = 100;
    public static final int updateFile = 101;
    public static final int updateVideoInfo = 102;
}
