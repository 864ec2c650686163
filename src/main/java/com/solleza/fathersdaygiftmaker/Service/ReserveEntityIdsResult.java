/*
 * Mutable result of a reserve-id service call, holding a result code, the reserved entity id and a
 * message text.
 */
package com.solleza.fathersdaygiftmaker.Service;

public class ReserveEntityIdsResult {

    /**
     * Leaves ResultCode at 0, the same value as RESULT_SUCCESS.
     */
    public ReserveEntityIdsResult()
    {

    }

    public ReserveEntityIdsResult(short ResultCode, int EntityId, String MessageText)
    {
        this.ResultCode = ResultCode;

        this.EntityId = EntityId;

        this.MessageText = MessageText;
    }

    public short ResultCode;

    public int EntityId;

    public String MessageText;
}
