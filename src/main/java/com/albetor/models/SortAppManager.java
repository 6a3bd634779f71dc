/*
 * Sorts the list in place, largest enable flag first, by parsing each flag as an integer, and
 * returns the same list. For example, items flagged "0","1","0" become "1","0","0".
 * Collections.sort is stable, so items with equal flags keep their order. A non-numeric flag
 * throws NumberFormatException.
 */
package com.albetor.models;

import com.albetor.views.adapters.AppItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SortAppManager {

    public static ArrayList<AppItem> sortEnabledFirst(ArrayList<AppItem> appItems) {
        Collections.sort(appItems, new Comparator<AppItem>() {

            @Override
            public int compare(AppItem lhs, AppItem rhs) {
                Integer lhsValue = Integer.parseInt(lhs.getEnable_notifi());
                Integer rhsValue = Integer.parseInt(rhs.getEnable_notifi());

                return rhsValue.compareTo(lhsValue);

            }

            @Override
            public boolean equals(Object o) {
                return false;
            }
        });
        return appItems;
    }
}
