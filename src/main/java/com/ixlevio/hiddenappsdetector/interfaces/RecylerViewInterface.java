/*
 * Callback contract that list adapters use to hand a tapped row, or a row's action, back to the
 * activity that hosts them.
 */
package com.ixlevio.hiddenappsdetector.interfaces;

import java.util.ArrayList;

public interface RecylerViewInterface {
    void setOnclickItemOfRecyler(int position);

    void setOnClickItemOfList(int position, String appName, ArrayList<String> packgename, ArrayList<String> appname);
}
