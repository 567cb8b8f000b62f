/* Stand-in for the PictureSelector library (served only with AndroidX): 图片选择页。列出设备 MediaStore 中的图片
 * （纯代码搭建的网格，无 XML 资源），最多勾选 maxSelectNum 张，点“完成”后按参数居中裁剪（enableCrop +
 * withAspectRatio）、压缩（compress，大于 minimumCompressSize KB 才压缩）到缓存目录，
 * 把 ArrayList<LocalMedia> 放在 Intent 中以 RESULT_OK 返回（PictureSelector.obtainMultipleResult 读取）。 */
package com.luck.picture.lib;

import android.app.Activity;
import android.database.Cursor;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PictureSelectorActivity extends Activity {

    private static final String TAG = "PictureSelector";
    private static final int COLUMNS = 3;

    static final String EXTRA_MAX_SELECT = "picture_max_select";
    static final String EXTRA_SELECTION = "picture_selection";
    static final String EXTRA_CROP = "picture_crop";
    static final String EXTRA_ASPECT_X = "picture_aspect_x";
    static final String EXTRA_ASPECT_Y = "picture_aspect_y";
    static final String EXTRA_COMPRESS = "picture_compress";
    static final String EXTRA_MIN_COMPRESS_KB = "picture_min_compress_kb";
    static final String EXTRA_RESULT_MEDIA = "extra_result_media";

    /** 设备上的图片路径（新的在前） */
    private final List<String> mImagePaths = new ArrayList<>();
    /** 已勾选的路径，按勾选顺序 */
    private final ArrayList<String> mSelected = new ArrayList<>();
    /** 上次已选中的图片，保持原样返回 */
    private final Map<String, LocalMedia> mPreselected = new HashMap<>();
    private int mMaxSelect;
    private int mFileIndex;
    private TextView mTvDone;
    private BaseAdapter mAdapter;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMaxSelect = getMaxSelectNum();
        Object selection = getIntent().getSerializableExtra(EXTRA_SELECTION);
        if (selection instanceof List) {
            for (LocalMedia media : (List<LocalMedia>) selection) {
                mPreselected.put(media.getPath(), media);
                mSelected.add(media.getPath());
            }
        }
        queryImages();
        setContentView(buildContentView());
        updateDoneText();
    }

    /** 最多可选几张 */
    protected int getMaxSelectNum() {
        return Math.max(1, getIntent().getIntExtra(EXTRA_MAX_SELECT, 9));
    }

    /**
     * 点击“完成”：处理选中的图片并返回
     */
    protected void onSelectDone(List<String> paths) {
        ArrayList<LocalMedia> result = new ArrayList<>();
        for (String path : paths) {
            LocalMedia media = mPreselected.get(path);
            if (media == null) {
                media = new LocalMedia(path);
                processMedia(media);
            }
            result.add(media);
        }
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT_MEDIA, result));
        finish();
    }

    private void queryImages() {
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA},
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                if (path != null && new File(path).isFile()) {
                    mImagePaths.add(path);
                }
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "query images failed", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private View buildContentView() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(this);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0xFF393A3E);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

        TextView tvCancel = barText("取消");
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bar.addView(tvCancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView tvTitle = barText("选择图片");
        tvTitle.setGravity(Gravity.CENTER);
        bar.addView(tvTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        mTvDone = barText("");
        mTvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mSelected.isEmpty()) {
                    onSelectDone(new ArrayList<>(mSelected));
                }
            }
        });
        bar.addView(mTvDone, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        FrameLayout body = new FrameLayout(this);
        root.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        GridView gridView = new GridView(this);
        gridView.setNumColumns(COLUMNS);
        gridView.setHorizontalSpacing(dp(2));
        gridView.setVerticalSpacing(dp(2));
        mAdapter = new ImageAdapter();
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(mImagePaths.get(position));
            }
        });
        body.addView(gridView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView tvEmpty = new TextView(this);
        tvEmpty.setText("没有找到图片");
        tvEmpty.setGravity(Gravity.CENTER);
        tvEmpty.setTextColor(0xFF999999);
        body.addView(tvEmpty, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        gridView.setEmptyView(tvEmpty);
        return root;
    }

    private TextView barText(String text) {
        TextView tv = new TextView(this);
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setPadding(dp(16), 0, dp(16), 0);
        return tv;
    }

    private void toggle(String path) {
        if (mSelected.contains(path)) {
            mSelected.remove(path);
        } else if (mSelected.size() < mMaxSelect) {
            mSelected.add(path);
        } else if (mMaxSelect == 1) {
            mSelected.clear();
            mSelected.add(path);
        } else {
            Toast.makeText(this, "你最多可以选择" + mMaxSelect + "张图片", Toast.LENGTH_SHORT).show();
            return;
        }
        updateDoneText();
        mAdapter.notifyDataSetChanged();
    }

    private void updateDoneText() {
        mTvDone.setText("完成(" + mSelected.size() + "/" + mMaxSelect + ")");
        mTvDone.setAlpha(mSelected.isEmpty() ? 0.5f : 1f);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * 裁剪、压缩，结果写入 LocalMedia
     */
    private void processMedia(LocalMedia media) {
        String source = media.getPath();
        if (getIntent().getBooleanExtra(EXTRA_CROP, false)) {
            String cutPath = cropImage(source, getIntent().getIntExtra(EXTRA_ASPECT_X, 0),
                    getIntent().getIntExtra(EXTRA_ASPECT_Y, 0));
            // 裁剪失败时以原图代替，保证 cutPath 可用
            media.setCutPath(cutPath != null ? cutPath : source);
            source = media.getCutPath();
        }
        long minBytes = getIntent().getIntExtra(EXTRA_MIN_COMPRESS_KB, 100) * 1024L;
        if (getIntent().getBooleanExtra(EXTRA_COMPRESS, false) && new File(source).length() > minBytes) {
            Bitmap bitmap = decodeSampled(source, 1920);
            String compressPath = bitmap == null ? null : saveJpeg(bitmap, "compress", 60);
            if (compressPath != null) {
                media.setCompressPath(compressPath);
                media.setCompressed(true);
            }
        }
    }

    /** 按 aspectX:aspectY 居中裁剪（比例无效时保留整张图） */
    private String cropImage(String path, int aspectX, int aspectY) {
        Bitmap src = decodeSampled(path, 2048);
        if (src == null) {
            return null;
        }
        int width = src.getWidth();
        int height = src.getHeight();
        if (aspectX > 0 && aspectY > 0) {
            if (width * aspectY > height * aspectX) {
                width = height * aspectX / aspectY;
            } else {
                height = width * aspectY / aspectX;
            }
        }
        Bitmap cut = Bitmap.createBitmap(src, (src.getWidth() - width) / 2, (src.getHeight() - height) / 2, width, height);
        return saveJpeg(cut, "cut", 90);
    }

    private static Bitmap decodeSampled(String path, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > maxSide) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return decodeFile(path, options);
    }

    private static Bitmap decodeFile(String path, BitmapFactory.Options options) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            Log.e(TAG, "decode image failed: " + path, e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private String saveJpeg(Bitmap bitmap, String prefix, int quality) {
        File dir = new File(getCacheDir(), "picture_selector");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, prefix + "_" + System.currentTimeMillis() + "_" + (mFileIndex++) + ".jpg");
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            Log.e(TAG, "save image failed", e);
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mImagePaths.size();
        }

        @Override
        public Object getItem(int position) {
            return mImagePaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                int size = getResources().getDisplayMetrics().widthPixels / COLUMNS;
                cell = new FrameLayout(PictureSelectorActivity.this);
                cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                ImageView imageView = new ImageView(PictureSelectorActivity.this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setBackgroundColor(0xFFEEEEEE);
                cell.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                TextView badge = new TextView(PictureSelectorActivity.this);
                badge.setGravity(Gravity.CENTER);
                badge.setTextColor(Color.WHITE);
                badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(dp(22), dp(22), Gravity.TOP | Gravity.END);
                lp.setMargins(dp(6), dp(6), dp(6), dp(6));
                cell.addView(badge, lp);
            }
            String path = mImagePaths.get(position);
            Glide.with(PictureSelectorActivity.this).load(new File(path)).into((ImageView) cell.getChildAt(0));
            TextView badge = (TextView) cell.getChildAt(1);
            int order = mSelected.indexOf(path);
            badge.setText(order >= 0 ? String.valueOf(order + 1) : "");
            badge.setBackgroundColor(order >= 0 ? 0xFF00C800 : 0x66000000);
            return cell;
        }
    }
}
