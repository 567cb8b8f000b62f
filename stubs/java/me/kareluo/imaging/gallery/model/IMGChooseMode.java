/* Stand-in for the kareluo Imaging library (not served here): 图库的选择方式（单选/多选）。 */
package me.kareluo.imaging.gallery.model;

import java.io.Serializable;

public class IMGChooseMode implements Serializable {

    /** 多选时最多可选的张数 */
    private static final int MAX_CHOOSE_COUNT = 9;

    private boolean mSingleChoose;

    private IMGChooseMode() {
    }

    public int getMaxChooseCount() {
        return mSingleChoose ? 1 : MAX_CHOOSE_COUNT;
    }

    public static class Builder {

        private final IMGChooseMode mMode = new IMGChooseMode();

        public Builder setSingleChoose(boolean singleChoose) {
            mMode.mSingleChoose = singleChoose;
            return this;
        }

        public IMGChooseMode build() {
            return mMode;
        }
    }
}
