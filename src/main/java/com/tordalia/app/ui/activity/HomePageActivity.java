/*
 * Declares nothing beyond its base class except one shared text constant.
 */
package com.tordalia.app.ui.activity;

import com.tordalia.app.ui.base.BaseActivtiy;

/** Only its constant is used: the score shown when a car has no health-check result. */
public class HomePageActivity extends BaseActivtiy {
    public static final String NODATA = "--";
}
