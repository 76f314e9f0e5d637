/*
 * Callback a screen registers to receive the picked CarInfo.
 */
package com.tordalia.oxygen.interf;

import com.tordalia.oxygen.bean.CarInfo;

/** Told when a car is picked in the action bar's car list. */
public interface IActionBarCarItem {
    void actionCarItem(CarInfo info);
}
