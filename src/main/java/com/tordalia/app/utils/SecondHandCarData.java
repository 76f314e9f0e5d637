/*
 * Lets the used-car fragments read the SecondHandCarBean held by the screen that hosts them.
 */
package com.tordalia.app.utils;

import com.tordalia.app.bean.SecondHandCarBean;

/** Implemented by the screen that hosts the used-car fragments. */
public interface SecondHandCarData {
    SecondHandCarBean getSecondHandCarData();
}
