/*
 * Comment record built from a name, rating and text, or from a fastjson object whose keys such as
 * friendname and mark map onto the fields. The avatar passes through UtilsMe.getAvatarImageUrl.
 */
package com.gartevel.model;

import com.alibaba.fastjson.JSONObject;
import com.gartevel.base.BaseModel;
import com.gartevel.util.UtilsMe;

public class CommentModel extends BaseModel {
	public String id = "";
	public String user_image = "";
	public String user_name = "";
	public String ratings = "";
	public String createTime = "";
	public String comments = "";

	public CommentModel(String _user_name, String _ratings, String _comments) {
		this.user_name = _user_name;
		this.ratings = _ratings;
		this.comments = _comments;
	}

	public CommentModel(JSONObject jsonObject) {
		// An exception leaves the fields already read set, the rest at their empty defaults, and
		// isOk false.
		try {
			this.id = jsonObject.getString("id");
			this.user_image = UtilsMe.getAvatarImageUrl(jsonObject.getString("friendavatar"));
			this.user_name = jsonObject.getString("friendname");
			this.ratings = jsonObject.getString("mark");
			this.createTime = jsonObject.getString("created_at");
			this.comments = jsonObject.getString("content");
		} catch (Exception e) {
			isOk = false;
		}
	}
}
