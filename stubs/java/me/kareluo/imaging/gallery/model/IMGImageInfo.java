/* Stand-in for the kareluo Imaging library (not served here): 图库中选中的一张图片。 */
package me.kareluo.imaging.gallery.model;

import android.net.Uri;

import java.io.Serializable;

public class IMGImageInfo implements Serializable {

    private final String mUri;

    public IMGImageInfo(Uri uri) {
        mUri = uri.toString();
    }

    public Uri getUri() {
        return Uri.parse(mUri);
    }
}
