package com.telvevia.dispatch1.pojomodels;

/**
 * This class contains response of Substitute Driver For Route
 *
 */
public class SubstitueDriverForRouteResponse {
}
