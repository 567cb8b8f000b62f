/* Stand-in for the kareluo Imaging library (not served here): 图库页。复用 PictureSelector 替身的
 * MediaStore 图片网格（com.luck.picture.lib.PictureSelectorActivity），按 IMGChooseMode 限定可选张数，
 * 以 RESULT_OK 返回选中图片的 IMGImageInfo 列表（getImageInfos 读取）。 */
package me.kareluo.imaging;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.luck.picture.lib.PictureSelectorActivity;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.kareluo.imaging.gallery.model.IMGChooseMode;
import me.kareluo.imaging.gallery.model.IMGImageInfo;

public class IMGGalleryActivity extends PictureSelectorActivity {

    private static final String EXTRA_CHOOSE_MODE = "CHOOSE_MODE";
    private static final String EXTRA_IMAGES = "IMAGES";

    public static Intent newIntent(Context context, IMGChooseMode mode) {
        return new Intent(context, IMGGalleryActivity.class).putExtra(EXTRA_CHOOSE_MODE, mode);
    }

    /**
     * 取出选中的图片，取消选择时返回 null
     */
    @SuppressWarnings("unchecked")
    public static List<IMGImageInfo> getImageInfos(Intent data) {
        if (data == null) {
            return null;
        }
        Object images = data.getSerializableExtra(EXTRA_IMAGES);
        return images instanceof List ? (List<IMGImageInfo>) images : null;
    }

    @Override
    protected int getMaxSelectNum() {
        IMGChooseMode mode = (IMGChooseMode) getIntent().getSerializableExtra(EXTRA_CHOOSE_MODE);
        return mode == null ? 1 : mode.getMaxChooseCount();
    }

    @Override
    protected void onSelectDone(List<String> paths) {
        ArrayList<IMGImageInfo> images = new ArrayList<>();
        for (String path : paths) {
            images.add(new IMGImageInfo(Uri.fromFile(new File(path))));
        }
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_IMAGES, (Serializable) images));
        finish();
    }
}
