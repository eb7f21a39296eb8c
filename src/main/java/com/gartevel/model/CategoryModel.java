/*
 * Category record filled either from a name and image pair or from a fastjson object; a parse
 * failure clears the inherited isOk flag.
 */
package com.gartevel.model;

import com.alibaba.fastjson.JSONObject;
import com.gartevel.base.BaseModel;

public class CategoryModel extends BaseModel {
		public String id = "";
		public String cat_name = "";
		public String cat_image = "";
		public String hint = "";

		/**
		 * Leaves id and hint empty and stores the image string without any URL conversion.
		 */
		public CategoryModel(String _cat_name, String _cat_image) {
			this.cat_name = _cat_name;
			this.cat_image = _cat_image;
		}

		public CategoryModel(JSONObject _jsonObject) {
			try {
				this.id = _jsonObject.getString("id");
				this.cat_name = _jsonObject.getString("category");
				this.cat_image = _jsonObject.getString("picture");
				this.hint = _jsonObject.getString("hint");
			} catch (Exception e) {
				isOk = false;
			}
		}
	}
