/*
 * Holds six text slogans used as headings and descriptions for estate adverts, recommendations,
 * recommendation templates and posters. They are plain strings with accessors, every one null
 * until set, and the class implements Serializable.
 */
package com.telvetro.agency.entitys;

import java.io.Serializable;

public class SlogenBean implements Serializable {

    private String estateAdvert;
    private String recommend;
    /**
     * The template and poster texts each have a main field and a separate field with the Des
     * suffix; neither is built from the other.
     */
    private String recommendTemp;
    private String recommendTempDes;
    private String poster;
    private String posterDes;

    public String getEstateAdvert() {
        return estateAdvert;
    }

    public void setEstateAdvert(String estateAdvert) {
        this.estateAdvert = estateAdvert;
    }

    public String getRecommend() {
        return recommend;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public String getRecommendTemp() {
        return recommendTemp;
    }

    public void setRecommendTemp(String recommendTemp) {
        this.recommendTemp = recommendTemp;
    }

    public String getRecommendTempDes() {
        return recommendTempDes;
    }

    public void setRecommendTempDes(String recommendTempDes) {
        this.recommendTempDes = recommendTempDes;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getPosterDes() {
        return posterDes;
    }

    public void setPosterDes(String posterDes) {
        this.posterDes = posterDes;
    }
}
