/* Stand-in for the contrarywind WheelView library (not served here): 滚轮停稳后选中项的回调。 */
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
