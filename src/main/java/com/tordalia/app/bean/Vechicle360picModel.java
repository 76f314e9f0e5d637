/*
 * Keeps 360° frames as ActiveAndroid rows in table Vechicle360pic, looked up by product and
 * colour. A frame starts at downloadStatus 0, and updateDownStatus stores its file path, sets the
 * status to 1 and saves the row. So getUndownloadData lists only the frames still missing, while
 * getData returns all of them in display order.
 */
package com.tordalia.app.bean;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.List;

/** One 360° frame of a product in a colour; path is the downloaded file, downloadStatus 1 once it is there. */
@Table(name = "Vechicle360pic")
public class Vechicle360picModel extends Model {
    @Column(name = "url") public String url;
    @Column(name = "colorName") public String colorName;
    @Column(name = "productId") public String productId;
    @Column(name = "imageId") public String imageId;
    @Column(name = "orderId") public String orderId;
    @Column(name = "path") public String path;
    @Column(name = "downloadStatus") public int downloadStatus;

    public static List<Vechicle360picModel> getData(String productId, String colorName) {
        // orderId is a text column, so it is cast to an integer for sorting; as text "10" would
        // sort before "2".
        return new Select().from(Vechicle360picModel.class).where("productId = ? AND colorName = ?", productId, colorName)
                .orderBy("CAST(orderId AS INTEGER)").execute();
    }

    public static List<Vechicle360picModel> getUndownloadData(String productId, String colorName) {
        // Only rows still at status 0 come back, in no set order, unlike getData.
        return new Select().from(Vechicle360picModel.class)
                .where("productId = ? AND colorName = ? AND downloadStatus = 0", productId, colorName).execute();
    }

    public void updateDownStatus(String path) {
        this.path = path;
        downloadStatus = 1;
        save();
    }
}
