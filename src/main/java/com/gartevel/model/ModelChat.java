/*
 * Chat message parsed from a fastjson object, or built locally from a sender id and text. toMe
 * compares the recipient with the current user id, which it fetches through GlobalStat's
 * application context.
 */
package com.gartevel.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.gartevel.base.BaseModel;
import com.gartevel.global.GlobalStat;
import com.gartevel.util.UtilsMe;

public class ModelChat extends BaseModel {

	public String toUser;
	public String fromAvatar;
	public String fromUser;
	public String fromName="";
	public String contents="";
	public String timestamp;
	
	public ModelChat(JSONObject obj) {
		try {
			this.toUser = obj.getString("toUser");
			this.fromUser = obj.getString("fromUser");
			this.contents = obj.getString("contents");
			this.fromAvatar = UtilsMe.getAvatarImageUrl(obj.getString("fromAvatar"));
            this.fromName = obj.getString("fromName");
			this.timestamp = obj.getString("timestamp");
		} catch (Exception e) {
			isOk = false;
		}
	}
	/**
	 * Leaves toUser, fromAvatar and timestamp null, so toMe then compares null with the current
	 * uid.
	 */
	public ModelChat(String userid, String msg) {
		this.fromUser=userid;
		this.contents=msg;
	}

	public boolean toMe() {
		// Reads the uid on every call instead of caching it.
		String myid=UtilsMe.getUid(GlobalStat.getInstance().getApplicationContext());
		return TextUtils.equals(this.toUser, myid);
	}

	public boolean isImage() {
		String str="";
		return !TextUtils.isEmpty(str);
	}
}
