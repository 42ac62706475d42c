/*
 * Response handler for the sugar record request. On success it clears the views in _access$500,
 * stores the parsed Record list through _access$602, and calls _access$400 with the current
 * _access$300 value, as the spinner listener does.
 */
package com.lanrolix.doctor.app.ui.fragment;

import com.lanrolix.doctor.model.Record;
import com.lanrolix.doctor.model.ResponeModel;
import com.lanrolix.doctor.net.CustomAsyncResponehandler;
import com.lanrolix.doctor.utils.JsonUtil;

class BSugarChartFragment$3 extends CustomAsyncResponehandler {
    final BSugarChartFragment fragment;

    BSugarChartFragment$3(BSugarChartFragment bSugarChartFragment) {
        this.fragment = bSugarChartFragment;
    }

    @Override
    public void onSuccess(ResponeModel baseModel) {
        if (baseModel != null && baseModel.isStatus()) {
            // Views are removed before parsing, so a result that parses to nothing leaves the
            // container empty.
            BSugarChartFragment._access$500(fragment).removeAllViews();
            BSugarChartFragment._access$602(fragment, JsonUtil.convertJsonToList(baseModel.getResult(), Record.class));
            BSugarChartFragment._access$400(fragment, BSugarChartFragment._access$300(fragment));
        }
    }

    @Override
    public void onFailure(Throwable error, String msg) {
    }
}
