/*
 * Builds display options for the image loader from two drawable resource ids, and each call makes
 * a new options object.
 */
package com.tordalia.oxygen.util;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ImageLoaderFactory {
    /** Options showing stub while loading and empty for a missing or failed image, cached. */
    public static DisplayImageOptions getImageOptions(int stub, int empty) {
        return new DisplayImageOptions.Builder().showImageOnLoading(stub).showImageForEmptyUri(empty)
                .showImageOnFail(empty).cacheInMemory(true).cacheOnDisk(true).build();
    }
}
