/* Stand-in for blankj AndroidUtilCode's StringUtils (served only with AndroidX): 只有本应用调用的 isEmpty。 */
package com.blankj.utilcode.util;

public final class StringUtils {

    private StringUtils() {
    }

    /**
     * 是否为 null 或长度为 0
     */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
