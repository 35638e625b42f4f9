/*
 * Integer result codes; DGResponse.isSuccessful treats an errCode equal to SUCCESS as success.
 */
package com.bratetia.yst.common.network.resp;

public interface DGNetworkCode {
    int SUCCESS = 0;

    int INNER_ERROR = -1;

    int CODE_21002 = 21002;

    int CODE_21006 = 21006;

    int TIMESTAMP_INVALID = 52004;
}
