/*
 * Notification parsed from a fastjson object. When type is 3 it also builds a nested BusinessModel
 * from the info object; otherwise info stays null.
 */
package com.gartevel.model;

import com.alibaba.fastjson.JSONObject;
import com.gartevel.base.BaseModel;
import com.gartevel.util.UtilsMe;

	public class NotificationModel extends BaseModel {
		public String id = "";
		public String user_image = "";
		public String user_name = "";
		public String user_id = "";
		public String contents = "";
		public String createTime = "";
		public String updateTime = "";
		public String count = "";
		public int type = 0;  // 3: carries business info
		public BusinessModel info=null;

		public NotificationModel(String _user_name, String _contents) {
			this.user_name = _user_name;
			this.contents = _contents;
		}

		public NotificationModel(JSONObject jsonObject) {
			try {
				this.id = jsonObject.getString("id");
				this.user_image = UtilsMe.getAvatarImageUrl(jsonObject.getString("senderAvatar"));
				this.user_name = jsonObject.getString("senderName");
				this.user_id = jsonObject.getString("sender");
				this.contents = jsonObject.getString("msg");
				this.createTime = jsonObject.getString("created_at");
				this.updateTime = jsonObject.getString("updated_at");
				// getIntValue yields 0 for a missing key, so such a notification never builds
				// info.
				this.type = jsonObject.getIntValue("type");
				this.count = jsonObject.getString("count");
				if(type==3) {
					// BusinessModel catches its own errors, so a bad or missing info object gives
					// a non-null info with isOk false, while this notification keeps isOk.
					info = new BusinessModel(jsonObject.getJSONObject("info"));
				}
			} catch (Exception e) {
				isOk = false;
			}
		}
	}
