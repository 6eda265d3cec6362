package com.telvevia.dispatch1.interfaces;

import com.telvevia.dispatch1.serviceimpl.DownloadSiteImages;

/**
 * This CallBack use to interact with API for getting location map upload images
 */
public interface GetLocationMapImagesResponseCallBak extends TaskCompletedListner<DownloadSiteImages> {
}
