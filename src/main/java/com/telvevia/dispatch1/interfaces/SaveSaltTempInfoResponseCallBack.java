package com.telvevia.dispatch1.interfaces;

import com.telvevia.dispatch1.pojomodels.SaveAtSaltPileRespomse;

/**
 * This Interface is for Respose on Save SaltLevelInfo
 */
public interface SaveSaltTempInfoResponseCallBack extends TaskCompletedListner<SaveAtSaltPileRespomse>{
}
