/*
 * Binds the listener interface's type parameter to ShowDriverResponseData and declares nothing
 * else.
 */
package com.telvevia.dispatch1.pojomodels;

import com.telvevia.dispatch1.interfaces.TaskCompletedListner;

public interface ShowDriverResponseCallback extends TaskCompletedListner<ShowDriverResponseData>
{

}
