/*
 * News post parsed from a fastjson object, with its images gathered into one list. The cover URL
 * goes into imageList first. Each itemList entry then becomes a NewsItemModel whose image_url is
 * appended after it, so the order is cover then items. Failures at any step are caught and clear
 * isOk, and whatever was parsed up to that point remains.
 */
package com.gartevel.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gartevel.base.BaseModel;
import com.gartevel.util.UtilsMe;

import java.util.ArrayList;

public class NewsModel extends BaseModel {
    public int picWidth = -1;
    public int picHeight = -1;
    public double ratio = 0.0;
    public String news_id = "";      //新闻id
    public String cat_type = "";
    public String post_type = "";
    public String cover_img_url = ""; //封面图片
    public String video_url = "";     //视频地址
    public String headline = "";
    public String  contents=""; //描述
    public String title="";         //标题
    public String createtime="";  //添加时间
    public String album_id=""; //相册id

    public String post_type_name="";
    public String cat_name="";     //分类名称
    public String cat_icon="";     //分类图标
    public String cat_letter="";
    public ArrayList<NewsItemModel> itemList=new ArrayList<NewsItemModel>(); //图片列表
    public ArrayList<String> imageList=new ArrayList<String>(); //图片列表

    public NewsModel() {
    }
    public NewsModel(JSONObject newsObj) {
        try {
            this.news_id = newsObj.getString("news_id");
            this.cat_type = newsObj.getString("cat_type");
            this.post_type = newsObj.getString("post_type");
            this.cover_img_url = UtilsMe.getFullImgPath(newsObj.getString("cover_img_url"));
            this.video_url = UtilsMe.getFullImgPath(newsObj.getString("video_url"));
            this.headline = newsObj.getString("headline");
            this.title = newsObj.getString("title");
            this.contents = newsObj.getString("contents");
            this.createtime = newsObj.getString("createtime");
            this.album_id = newsObj.getString("album_id");

            this.post_type_name = newsObj.getString("post_type_name");
            this.cat_name = newsObj.getString("cat_name");
            this.cat_icon = UtilsMe.getFullImgPath(newsObj.getString("cat_icon"));
            this.cat_letter = newsObj.getString("cat_letter");

            imageList.add(cover_img_url);
            // A value that is not a JSONArray throws ClassCastException, which is caught below as
            // a parse failure.
            JSONArray itemArray = (JSONArray) newsObj.get("itemList");

            // With no itemList the constructor returns early and imageList holds only the cover
            // URL.
            if(itemArray!=null)
            {
                for (int j = 0; j < itemArray.size(); j++) {
                    // NewsItemModel catches its own errors, so a bad item is still added with isOk
                    // false instead of stopping the loop.
                    itemList.add(new NewsItemModel((JSONObject) itemArray.get(j)));
                }
            }else
            {
                return ;
            }


            if(itemList.size()>0)
            {
                // E.g. a cover plus two items gives an imageList of three URLs: cover, item 0,
                // item 1.
                for (NewsItemModel  item : itemList ) {
                    imageList.add(item.image_url);
                }
            }
        } catch (Exception e) {
            isOk = false;
        }
    }
}
