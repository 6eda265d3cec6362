/*
 * Wraps an ArrayList of JobsImagesList in the Imageslist field. The setter keeps the reference it
 * is given, and the getter returns it.
 */
package com.telvevia.dispatch1.pojomodels;

import java.util.ArrayList;

public class GetJobImagesResponse {


    private ArrayList<JobsImagesList> Imageslist;


    public ArrayList<JobsImagesList> getImageslist() {
        return Imageslist;
    }

    public void setImageslist(ArrayList<JobsImagesList> imageslist) {
        Imageslist = imageslist;
    }
}
