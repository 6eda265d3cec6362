/*
 * Holds a list of SiteMapImages that stays null until it is set; the setter stores the given
 * reference, so later changes to that list show through getImageslist.
 */
package com.telvevia.dispatch1.serviceimpl;

import com.telvevia.dispatch1.pojomodels.SiteMapImages;

import java.util.ArrayList;

public class DownloadSiteImages {

    private ArrayList<SiteMapImages> Imageslist;

    public ArrayList<SiteMapImages> getImageslist() {
        return Imageslist;
    }

    public void setImageslist(ArrayList<SiteMapImages> imageslist) {
        Imageslist = imageslist;
    }
}
