/*
 * Shared string constants that callers use as keys, so key spellings match everywhere.
 */
package com.telvetro.agency.utils;

/**
 * desc   : Key存这的数据，就是为了避免写错key值啊~
 */
public class DatasKey {

    public static final String LOCATION_INFO = "locationInfo";
    public static final String SEARCH_INFO = "searchInfo";
}
