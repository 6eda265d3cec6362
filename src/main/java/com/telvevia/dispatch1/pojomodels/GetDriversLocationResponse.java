/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.telvevia.dispatch1.pojomodels;

public class GetDriversLocationResponse{

}
