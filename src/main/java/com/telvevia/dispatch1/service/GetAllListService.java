/*
 * Declares an interface with no methods, so implementing it imposes no contract.
 */
package com.telvevia.dispatch1.service;

public interface GetAllListService {
}
