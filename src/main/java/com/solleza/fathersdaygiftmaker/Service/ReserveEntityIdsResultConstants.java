/*
 * Values written to ReserveEntityIdsResult.ResultCode, where zero means success.
 */
package com.solleza.fathersdaygiftmaker.Service;

public class ReserveEntityIdsResultConstants {

    public static final short RESULT_SUCCESS = 0;
    public static final short RESULT_FAILURE = -1;
    public static final short RESULT_EXCEPTION = -2;
}
