/*
 * Picks a product under the brand whose id arrives in the "BrandId" extra, returning its id and
 * name through the shared picker flow.
 */
package com.tordalia.app.ui.activity;

import com.tordalia.app.net.PackagePostData;

/** Model picker: the products of the "BrandId" brand; answers RESULT_OK with id and name. */
public class CarProductActivity extends CarPickActivity {

    public CarProductActivity() {
        super("选择车型", "getProductList", "id", "name");
    }

    @Override
    String params() {
        return PackagePostData.getBrandInfoV3(getIntent().getStringExtra("BrandId"), "");
    }
}
