package com.telvevia.dispatch1.interfaces;

import com.telvevia.dispatch1.pojomodels.BreakdownNoteResponse;

/**
 * Callback interface for break down response
 */
public interface BreakDownNoteResponseCallBack extends TaskCompletedListner<BreakdownNoteResponse>{
}
