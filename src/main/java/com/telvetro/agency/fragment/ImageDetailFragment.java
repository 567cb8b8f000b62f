/*
 * Shows one house image full screen with pinch zoom. newInstance stores the HouseImageBean in the
 * arguments, and onCreate reads it back. onCreateView builds the zoomable view and the spinner,
 * and onActivityCreated starts the Glide load whose callbacks fill them, so the view must exist
 * before the load starts. A tap on the photo closes the host activity.
 */
package com.telvetro.agency.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.telvetro.agency.R;
import com.telvetro.agency.entitys.HouseImageBean;
import com.dorvenor.sheep.common.imageloder.GlideApp;
import com.dorvenor.sheep.common.utils.ToastUtil;
import com.dorvenor.sheep.mvp.base.backactivity.BaseBackActivity;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageDetailFragment extends Fragment {

    /**
     * Read from the arguments in onCreate; null when the fragment was created without them.
     */
    private HouseImageBean mHouseImageBean;
    private ImageView         mImageView;
    private PhotoViewAttacher mAttacher;
    private ProgressBar progressBar;

    public static ImageDetailFragment newInstance(HouseImageBean imageUrl) {
        final ImageDetailFragment f = new ImageDetailFragment();

        final Bundle args = new Bundle();
        // Kept in the arguments so the bean survives when the system recreates the fragment; the
        // key must match the one read in onCreate.
        args.putSerializable("HouseImageBean", imageUrl);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHouseImageBean = getArguments() != null ? (HouseImageBean)getArguments().getSerializable("HouseImageBean") : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_image_pager, container, false);
        mImageView = (ImageView) v.findViewById(R.id.image);
        // The attacher adds zoom and pan to the plain ImageView and must be told through update()
        // when its bitmap changes.
        mAttacher = new PhotoViewAttacher(mImageView);
        mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

            // Closes the host through its animated exit, so the host must be a BaseBackActivity;
            // the isFinishing check stops a second tap during the exit from finishing it again.
            @Override
            public void onPhotoTap(View arg0, float arg1, float arg2) {
                //关闭页面
                if(!getActivity().isFinishing()) {
                    ((BaseBackActivity) getActivity()).finishAnimationActivity();
                }
            }
        });

        progressBar = (ProgressBar) v.findViewById(R.id.loading);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Local images load from their local path and others from the image path; one default
        // picture serves as both placeholder and error image.
        GlideApp.with(getContext())
                .asBitmap()
                .load(mHouseImageBean.isLocalImage() ? mHouseImageBean.getLocalPath() : mHouseImageBean.getImagePath())
                .placeholder(R.mipmap.bg_pic_default1)
                .error(R.mipmap.bg_pic_default1)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        mImageView.setImageBitmap(bitmap);
                        progressBar.setVisibility(View.GONE);
                        // Recomputes the zoom matrix for the new bitmap's size; without it the
                        // attacher keeps the scale of the previous drawable.
                        mAttacher.update();
                    }

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        // The placeholder drawable is not set on the view here; only the spinner
                        // shows while loading.
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        ToastUtil.showTextToast("图片加载错误...");
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onStop() {
                        // Hides the spinner when Glide stops the request, so it does not stay
                        // visible for a load that will not finish.
                        progressBar.setVisibility(View.GONE);
                    }
                });
    }
}
