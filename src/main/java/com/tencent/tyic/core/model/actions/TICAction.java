/*
 * Decodes an action message as InteractiveAction does, then decodes params again for the two
 * layout actions.
 */
package com.tencent.tyic.core.model.actions;

import com.tencent.tyic.core.model.params.InitWindowLayoutInfoParam;
import com.tencent.tyic.core.model.params.UpdateTRTCLayoutParam;

import org.json.JSONException;
import org.json.JSONObject;

public class TICAction extends InteractiveAction {
    @Override
    public void initFromJson(JSONObject jsonObject) throws JSONException {
        // super must run first because it sets the head, paramsString and gson used below. The
        // base already maps these two actions to the same classes, so params keeps its type.
        super.initFromJson(jsonObject);
        switch (head.getAction()) {
            case "updateTRTCLayout":
                params = gson.fromJson(paramsString, UpdateTRTCLayoutParam.class);
                break;
            case "initWindowLayoutInfo":
                params = gson.fromJson(paramsString, InitWindowLayoutInfoParam.class);
                break;
        }
    }
}
