package com.telvevia.dispatch1.interfaces;

import com.telvevia.dispatch1.pojomodels.SaveAtSaltPileRespomse;

/**
 * Returns response info when sending new message to server
 */
public interface SaveCaseMessageResponseCallBack extends TaskCompletedListner<SaveAtSaltPileRespomse>{
}
