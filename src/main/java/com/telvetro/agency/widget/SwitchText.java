/*
 * A labelled icon that switches between a selected and an unselected look, each with its own text
 * color and image. The XML attributes are read into fields once, during construction. Those fields
 * supply the starting unselected look and the title that the select, unselect and reset calls go
 * back to. The unselect calls only restore that look when the shown text still equals the title,
 * so a caption put in through a select call keeps its selected color.
 */
package com.telvetro.agency.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvetro.agency.R;
import com.dorvenor.sheep.common.utils.StringUtils;

public class SwitchText extends RelativeLayout {
    private ImageView mImageView;
    private TextView  mTextView;

    /**
     * Title from the layout attribute; it stays null for the one-argument constructor, which reads
     * no attributes.
     */
    private String mTitleStr;
    private int    mSelectTextColor=0xff3998ff;
    private int    mUnSelectTextColor=0xff999999;
    private int    mSelectImageResId;
    private int    mUnSelectImageResId;

    public SwitchText(Context context) {
        super(context);
        initView(context);
    }

    public SwitchText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes must be read before initView, because initView applies mTitleStr and the
        // unselected color and image.
        initTypedArray(context,attrs);
        initView(context);
    }

    public SwitchText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTypedArray(context,attrs);
        initView(context);
    }

    private void initTypedArray(Context context,AttributeSet attrs){
        TypedArray array=context.obtainStyledAttributes(attrs,R.styleable.SwitchText);
        // The fixed indices are positions in the SwitchText styleable, and the defaults given
        // match the field initialisers.
        mTitleStr=array.getString(2);
        mSelectTextColor=array.getColor(1,0xff3998ff);
        mUnSelectTextColor=array.getColor(4,0xff999999);
        mSelectImageResId=array.getResourceId(0,0);
        mUnSelectImageResId=array.getResourceId(3,0);
        array.recycle();
    }

    private void initView(Context context){
        // Inflating with attachToRoot true makes this layout the parent, so the returned view is
        // this SwitchText itself.
        View view= LayoutInflater.from(context).inflate(R.layout.view_switch_text, this, true);
        mTextView=(TextView)view.findViewById(R.id.tv_text);
        mImageView=(ImageView)view.findViewById(R.id.iv_icon);
        setText(mTitleStr);
        mTextView.setTextColor(mUnSelectTextColor);
        mImageView.setImageResource(mUnSelectImageResId);
    }

    public void setText(String text){
        // A null or empty string is ignored, leaving the current text as it is.
        if(!StringUtils.isEmpty(text)){
            mTextView.setText(text);
        }
    }

    /**
     * Returns the text on screen, which after setSelect(text) can differ from mTitleStr.
     */
    public String getTitle(){
        return mTextView.getText().toString();
    }

    public void setSelect(){
        // The selected color is applied only when a title exists; the image switches in every
        // case.
        if(!StringUtils.isEmpty(mTitleStr)){
            mTextView.setText(mTitleStr);
            mTextView.setTextColor(mSelectTextColor);
        }
        mImageView.setImageResource(mSelectImageResId);
    }

    public void setSelect(String text){
        if(!StringUtils.isEmpty(text)){
            mTextView.setText(text);

        }else{
            if(!StringUtils.isEmpty(mTitleStr)){
                mTextView.setText(mTitleStr);
            }
        }
        mTextView.setTextColor(mSelectTextColor);
        mImageView.setImageResource(mSelectImageResId);

    }

    public void setSelect(String text,int imageResId){
        if(!StringUtils.isEmpty(text)){
            mTextView.setText(text);
        }else{
            if(!StringUtils.isEmpty(mTitleStr)){
                mTextView.setText(mTitleStr);
            }
        }
        mTextView.setTextColor(mSelectTextColor);
        // An id of zero or less keeps the current image and does not apply mSelectImageResId.
        if(imageResId>0){
            mImageView.setImageResource(imageResId);
        }
    }

    /**
     * 当SwitchText处于选中状态时调用该方法
     */
    public void setUnSelect(){
        String curText=getTitle();
        // When no title attribute was set, mTitleStr is null, String.equals returns false, and the
        // call changes nothing.
        if(curText.equals(mTitleStr)){
            mTextView.setTextColor(mUnSelectTextColor);
            mImageView.setImageResource(mUnSelectImageResId);
        }
    }

    /**
     * 当SwitchText处于选中状态时调用该方法
     */
    public void setUnSelect(int imageResId){
        String curText=getTitle();
        if(curText.equals(mTitleStr)){
            mTextView.setTextColor(mUnSelectTextColor);
            mImageView.setImageResource(mUnSelectImageResId);
        }
        else{
            if(imageResId>0){
                mImageView.setImageResource(imageResId);
            }
        }
    }

    /**
     * Unlike setUnSelect, this always restores the unselected look, whatever text is shown.
     */
    public void reset(){
        if(!StringUtils.isEmpty(mTitleStr)){
            mTextView.setText(mTitleStr);
        }
        mTextView.setTextColor(mUnSelectTextColor);
        mImageView.setImageResource(mUnSelectImageResId);
    }
}
