package com.welvibex.utcs.webservice;

/**
 * The controller's open API. The client calls none of its operations; OpenAPIServiceBind binds it.
 */
public interface OpenAPIService {

}
