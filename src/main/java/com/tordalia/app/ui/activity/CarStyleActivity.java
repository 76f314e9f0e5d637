/*
 * Picks a style of the product given in the "ProductId" extra, returning it under styleId and
 * styleName.
 */
package com.tordalia.app.ui.activity;

import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.utils.AndroidUtils;

/** Style picker: the styles of the "ProductId" product; answers RESULT_OK with styleId and styleName. */
public class CarStyleActivity extends CarPickActivity {

    public CarStyleActivity() {
        super("选择车款", "vehicleStyleList", "styleId", "styleName");
    }

    @Override
    String params() {
        return PackagePostData.vehicleStyleList(getIntent().getStringExtra("ProductId"));
    }

    /**
     * Only the shown text passes through AndroidUtils.filterCarType. The returned styleName stays
     * as the server sent it.
     */
    @Override
    String label(String name) {
        return AndroidUtils.filterCarType(name);
    }
}
