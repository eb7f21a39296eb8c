/*
 * Video record with a thumbnail and a video path, built either from given strings or from a
 * fastjson object.
 */
package com.gartevel.model;

import com.alibaba.fastjson.JSONObject;
import com.gartevel.base.BaseModel;
import com.gartevel.util.UtilsMe;

public class VideoModel extends BaseModel {
        public String id = "";
        public String video_post_image = "";
        public String video_url = "";

        /**
         * Stores both strings as given, without the URL helper that the JSON constructor applies,
         * and leaves id empty.
         */
        public VideoModel(String _video_post_image, String _video_url) {
            this.video_post_image = _video_post_image;
            this.video_url = _video_url;
        }

        public VideoModel(JSONObject jsonObject) {
            try {
                this.id = jsonObject.getString("id");
                this.video_post_image = UtilsMe.getVideoUrl(jsonObject.getString("thumbnail"));
                this.video_url = UtilsMe.getVideoUrl(jsonObject.getString("path"));
            } catch (Exception e) {
                isOk = false;
            }
        }

}
