/*
 * Pairs a type code, passed to FeedMultipleItem's constructor, with an arbitrary content object
 * and an optional SlogenBean, and it is Serializable.
 */
package com.telvetro.agency.entitys;

import java.io.Serializable;

public class FeedBean  extends FeedMultipleItem implements Serializable{


    public FeedBean(int item_type,Object item_content) {
        super(item_type);
        this.item_content = item_content;
    }



    public FeedBean(int item_type,Object item_content,SlogenBean mSlogenBean) {
        super(item_type);
        this.item_content = item_content;
        this.mSlogenBean = mSlogenBean;
    }

    /**
     * Passes -1 as the type code and leaves item_content and mSlogenBean null.
     */
    public FeedBean() {
        super(-1);
    }


    /**
     * Public and typed as Object, so callers cast the value from getItemContent themselves.
     */
    public Object item_content;



    public SlogenBean mSlogenBean;

    public Object getItemContent() {
        return item_content;
    }


    public SlogenBean getSlogenBean() {
        return mSlogenBean;
    }

    public void setSlogenBean(SlogenBean sl) {
        this.mSlogenBean = sl;
    }

}
