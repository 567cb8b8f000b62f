/*
 * An article of the home feed.
 */
package com.telvetro.agency.entitys;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ArticlesBean implements Serializable {

    private int articleId; //文章id
    private String title; //标题
    private String source; //来源
    private String dateStr; //发布时间
    private String url; //文章地址
    private List<String> images; //封面图片

    public int getArticleId() {
        return articleId;
    }

    public String getTitle() {
        return title;
    }

    public String getSource() {
        return source;
    }

    public String getDateStr() {
        return dateStr;
    }

    public String getUrl() {
        return url;
    }

    public List<String> getImages() {
        if (images == null) {
            images = new ArrayList<>();
        }
        return images;
    }
}
