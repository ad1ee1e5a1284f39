package com.prinozo.mmcassistant.activity.knowledge;

import java.util.Comparator;

/**
 * 根据字母来排序
 */
public class PinyinComparator implements Comparator<SortModel> {

    /**
     * "@" always sorts first and "#" always sorts last. Everything else uses String order of the
     * letters. Equal letters compare as 0.
     */
    @Override
    public int compare(SortModel o1, SortModel o2) {
        //“@”排在最前面，“#”排在最后面
        if (o1.getLetters().equals(o2.getLetters())) {
            return 0;
        } else if (o1.getLetters().equals("@") || o2.getLetters().equals("#")) {
            return -1;
        } else if (o1.getLetters().equals("#") || o2.getLetters().equals("@")) {
            return 1;
        } else {
            return o1.getLetters().compareTo(o2.getLetters());
        }
    }
}
