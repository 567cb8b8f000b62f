/*
 * Holds long time bounds, each a minimum and a maximum, for operation trends, templates, posters,
 * articles and estate trends. Recommendations have only a maximum. Each value is a plain long with
 * a getter and setter. Nothing checks that a minimum is below its maximum, and unset values stay
 * 0.
 */
package com.telvetro.agency.entitys;

import java.io.Serializable;

public class TimesBean implements Serializable{
    private long operationTrendsTimeMin;
    private long operationTrendsTimeMax;
    /**
     * Recommendations keep only an upper bound, with no matching minimum field.
     */
    private long recommendTimeMax;
    private long templateTimeMin;
    private long templateTimeMax;
    private long posterTimeMin;
    private long posterTimeMax;

    /**
     * The article pair is declared with the maximum first. Field order does not change how the
     * class behaves.
     */
    private long articleTimeMax;
    private long articleTimeMin;

    /**
     * Estate trend bounds, paired like the other groups and independent of them.
     */
    private long estateTrendsTimeMin;
    private long estateTrendsTimeMax;

    /**
     * Getters and setters pass values straight through, so a caller moving a range must set both
     * ends itself.
     */
    public long getOperationTrendsTimeMin() {
        return operationTrendsTimeMin;
    }

    public void setOperationTrendsTimeMin(long operationTrendsTimeMin) {
        this.operationTrendsTimeMin = operationTrendsTimeMin;
    }

    public long getOperationTrendsTimeMax() {
        return operationTrendsTimeMax;
    }

    public void setOperationTrendsTimeMax(long operationTrendsTimeMax) {
        this.operationTrendsTimeMax = operationTrendsTimeMax;
    }

    public long getTemplateTimeMin() {
        return templateTimeMin;
    }

    public void setTemplateTimeMin(long templateTimeMin) {
        this.templateTimeMin = templateTimeMin;
    }

    public long getTemplateTimeMax() {
        return templateTimeMax;
    }

    public void setTemplateTimeMax(long templateTimeMax) {
        this.templateTimeMax = templateTimeMax;
    }

    /**
     * The lone recommendation bound, read the same way as the paired ones.
     */
    public long getRecommendTimeMax() {
        return recommendTimeMax;
    }

    public void setRecommendTimeMax(long recommendTimeMax) {
        this.recommendTimeMax = recommendTimeMax;
    }

    public long getEstateTrendsTimeMin() {
        return estateTrendsTimeMin;
    }

    public void setEstateTrendsTimeMin(long estateTrendsTimeMin) {
        this.estateTrendsTimeMin = estateTrendsTimeMin;
    }

    public long getEstateTrendsTimeMax() {
        return estateTrendsTimeMax;
    }

    public void setEstateTrendsTimeMax(long estateTrendsTimeMax) {
        this.estateTrendsTimeMax = estateTrendsTimeMax;
    }

    public long getArticleTimeMin() {
        return articleTimeMin;
    }

    public void setArticleTimeMin(long articleTimeMin) {
        this.articleTimeMin = articleTimeMin;
    }

    public long getArticleTimeMax() {
        return articleTimeMax;
    }

    public void setArticleTimeMax(long articleTimeMax) {
        this.articleTimeMax = articleTimeMax;
    }

    /**
     * Poster bounds, kept apart from the template bounds even though both cover similar content.
     */
    public long getPosterTimeMin() {
        return posterTimeMin;
    }

    public void setPosterTimeMin(long posterTimeMin) {
        this.posterTimeMin = posterTimeMin;
    }

    public long getPosterTimeMax() {
        return posterTimeMax;
    }

    public void setPosterTimeMax(long posterTimeMax) {
        this.posterTimeMax = posterTimeMax;
    }
}
