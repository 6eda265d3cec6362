/*
 * Holds four image counts, for supervisor, start, finish and total, each kept as a String rather
 * than a number, so callers must parse them before doing arithmetic. No constructor is declared,
 * so all four start null.
 */
package com.telvevia.dispatch1.pojomodels;

public class ImageCountResponse {


    public String getSuperVisorImageCount() {
        return SuperVisorImageCount;
    }

    public void setSuperVisorImageCount(String superVisorImageCount) {
        SuperVisorImageCount = superVisorImageCount;
    }

    public String getStartImageCount() {
        return StartImageCount;
    }

    public void setStartImageCount(String startImageCount) {
        StartImageCount = startImageCount;
    }

    public String getFinishImageCount() {
        return FinishImageCount;
    }

    public void setFinishImageCount(String finishImageCount) {
        FinishImageCount = finishImageCount;
    }

    /**
     * TotalImages is stored as received. Nothing here adds up the other three counts or checks
     * that they match it.
     */
    public String getTotalImages() {
        return TotalImages;
    }

    public void setTotalImages(String totalImages) {
        TotalImages = totalImages;
    }

    private String SuperVisorImageCount;
    private String StartImageCount;
    private String FinishImageCount;
    private String TotalImages;
}
