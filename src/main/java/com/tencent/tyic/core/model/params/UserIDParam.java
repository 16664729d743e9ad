/*
 * Wraps the single userId targeted by sub-stream view actions.
 */
package com.tencent.tyic.core.model.params;

public class UserIDParam {
    private String userId;

    public String getUserId() {
        return userId;
    }
}
