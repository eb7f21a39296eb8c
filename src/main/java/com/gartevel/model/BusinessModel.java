/*
 * Builds a business record from a fastjson object. It reads the business fields and, when an owner
 * object is present, the owner's name, avatar, verification flags, mobile and sex. Image names
 * pass through UtilsMe URL helpers before they are stored. Any exception during parsing is caught
 * and only clears the inherited isOk flag, so callers must check that flag.
 */
package com.gartevel.model;

import com.alibaba.fastjson.JSONObject;
import com.gartevel.base.BaseModel;
import com.gartevel.util.UtilsMe;

	public class BusinessModel extends BaseModel {
		public String id = "";
		public String user_name = "";
		public String user_image = "";
		public String mobile = "";
		public String phoneverify = "0";
		public String docverify = "0";
		public String business_name = "";
		public String business_image = "";
		public float lat = 0.0f;
		public float lgt = 0.0f;
		public String city = "";
		public String country = "";
		public String ratings = "0.0";
		public String prod_count = "0";
		public String banner = "";
		public String hint = "";
		public String profile = "";
		public String userid = "";
		public String sex = "";

		/**
		 * Sets only the id; every other field keeps its default, and the verification flags and
		 * counts stay as string zeros.
		 */
		public BusinessModel(String _id) {
			this.id = _id;
		}

		public BusinessModel(JSONObject infoObj) {

			try {
				this.id = infoObj.getString("id");
				this.business_name = infoObj.getString("businessname");
				this.business_image = UtilsMe.getBusinessImageUrl(infoObj.getString("bussinesspicture"));
				this.city = infoObj.getString("city");
				this.country = infoObj.getString("country");
				this.ratings = infoObj.getString("mark");
				this.prod_count = infoObj.getString("product_count");
				this.lat = infoObj.getFloat("lat");
				this.lgt = infoObj.getFloat("lgt");
				this.banner = infoObj.getString("banner");
				this.hint = infoObj.getString("hint");
				this.profile = infoObj.getString("profile");
				this.userid = infoObj.getString("userid");
				// Without an owner key the owner fields keep their defaults, e.g. phoneverify
				// stays "0". A key that holds null makes owner.getString throw and clears isOk.
				if (infoObj.containsKey("owner")) {
					JSONObject owner = infoObj.getJSONObject("owner");
					this.user_name = owner.getString("username");
					this.user_image = UtilsMe.getAvatarImageUrl(owner.getString("avatar"));
					this.phoneverify = owner.getString("phoneverify");
					this.docverify = owner.getString("docverify");
					this.mobile = owner.getString("mobile");
					this.sex = owner.getString("sex");
				}
			} catch (Exception e) {
				isOk = false;
			}
		}
	}
