/*
 * Fixes the listener's result type to SaveJobInfo and declares nothing further.
 */
package com.telvevia.dispatch1.pojomodels;

import com.telvevia.dispatch1.interfaces.TaskCompletedListner;

public interface SaveJobInfoResponseCallBack extends TaskCompletedListner<SaveJobInfo>
{
}
