/*
 * Product record parsed from a fastjson object. The picture name passes through
 * UtilsMe.getProductImageUrl, and both price strings are stored as given.
 */
package com.gartevel.model;

import com.alibaba.fastjson.JSONObject;
import com.gartevel.base.BaseModel;
import com.gartevel.util.UtilsMe;

public class ProductModel extends BaseModel {
		public String id = "";
		public String price = "";
		public String price1 = "";
		public String name = "";
		public String picture = "";
		public String desc = "";

		/**
		 * This is the only constructor, so every instance comes from JSON; a failure clears isOk
		 * and leaves the later fields empty.
		 */
		public ProductModel(JSONObject jsonObject) {
			try {
				this.id = jsonObject.getString("id");
				this.name = jsonObject.getString("name");
				this.picture = UtilsMe.getProductImageUrl(jsonObject.getString("picture"));
				this.desc = jsonObject.getString("desc");
				this.price = jsonObject.getString("price");
				this.price1 = jsonObject.getString("price1");
			} catch (Exception e) {
				isOk = false;
			}
		}
	}
