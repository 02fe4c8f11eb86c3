package brilerix.callon.util;

import java.util.Comparator;

import brilerix.sdcar.bean.SortModel;

/**
 * Orders entries by their initial letter, A to Z, with "#" (no letter) last.
 */
public class PinyinComparator implements Comparator<SortModel> {

    @Override
    public int compare(SortModel o1, SortModel o2) {
        boolean other1 = "#".equals(o1.getSortLetters()), other2 = "#".equals(o2.getSortLetters());
        if (other1 || other2) return Boolean.compare(other1, other2);
        return o1.getSortLetters().compareTo(o2.getSortLetters());
    }
}
