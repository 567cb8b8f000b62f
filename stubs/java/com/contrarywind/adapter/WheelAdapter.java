/* Stand-in for the contrarywind WheelView library (not served here): WheelView 的数据接口。 */
package com.contrarywind.adapter;

public interface WheelAdapter<T> {

    int getItemsCount();

    T getItem(int index);
}
