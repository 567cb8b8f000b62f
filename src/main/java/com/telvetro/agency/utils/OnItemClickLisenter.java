/*
 * Callback for list item clicks, reporting the clicked position as an int.
 */
package com.telvetro.agency.utils;

public interface OnItemClickLisenter {

    void onItemClick(int position);
}
