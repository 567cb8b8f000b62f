/*
 * Orders phone book entries by their letter key, putting "@" first, "#" last and every other key
 * in plain String order.
 */
package com.telvetro.agency.utils;

import com.telvetro.agency.entitys.PhoneBookBean;

import java.util.Comparator;

public class PinyinComparator implements Comparator<PhoneBookBean> {


    @Override
    public int compare(PhoneBookBean o1, PhoneBookBean o2) {
        //＂@＂排在最前，＂#＂排在最后
        if (o1.getLetters().equals(o2.getLetters())){
            return 0;
        }
        if (o1.getLetters().equals("@")|| o2.getLetters().equals("#")){
            return -1;
        }
        if (o1.getLetters().equals("#")||o2.getLetters().equals("@")){
            return 1;
        }else {
            // Uses char values, so "A" sorts before "B", and every uppercase letter sorts before
            // every lowercase one.
            return o1.getLetters().compareTo(o2.getLetters());
        }

    }
}
