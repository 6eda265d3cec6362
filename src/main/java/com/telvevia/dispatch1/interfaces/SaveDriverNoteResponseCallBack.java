package com.telvevia.dispatch1.interfaces;

import com.telvevia.dispatch1.pojomodels.SaveDriverNoteResponse;

/**
 * Callback interface for DriverNote response
 */
public interface SaveDriverNoteResponseCallBack extends TaskCompletedListner<SaveDriverNoteResponse> {
}
