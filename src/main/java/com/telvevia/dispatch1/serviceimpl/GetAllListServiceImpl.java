/*
 * Implements the method-free GetAllListService and creates one Gson instance per object.
 */
package com.telvevia.dispatch1.serviceimpl;

import com.telvevia.dispatch1.service.GetAllListService;
import com.google.gson.Gson;

public class GetAllListServiceImpl implements GetAllListService {
    private Gson gson = new Gson();
}
