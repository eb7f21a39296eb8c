/*
 * Single news image item parsed from a fastjson object, with its image path passed through
 * UtilsMe.getFullImgPath. NewsModel builds one for each itemList entry.
 */
package com.gartevel.model;

import com.alibaba.fastjson.JSONObject;
import com.gartevel.base.BaseModel;
import com.gartevel.util.UtilsMe;

public class NewsItemModel extends BaseModel {
		/**
		 * Start at -1 and are not set by either constructor.
		 */
		public int picWidth = -1;
		public int picHeight = -1;
		public String id = "";
		public String image_url = "";
		public String news_id="";     //新闻id
		public String createtime="";  //添加时间
		public String  contents=""; //描述

		public NewsItemModel() {
		}
		public NewsItemModel(JSONObject itemObj) {
			try {
				this.id = itemObj.getString("id");
				this.image_url = UtilsMe.getFullImgPath(itemObj.getString("image_url"));
				this.news_id = itemObj.getString("news_id");
				this.createtime = itemObj.getString("createtime");
				this.contents = itemObj.getString("contents");

			} catch (Exception e) {
				isOk = false;
			}
		}
	}
