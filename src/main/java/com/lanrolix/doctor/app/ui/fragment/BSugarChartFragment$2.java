/*
 * Spinner selection listener that records the chosen time slot. It sets
 * GlobleVariable.intsugertime and shows the label from the _access$100 array. It stores that label
 * through _access$302, then calls _access$400 with it.
 */
package com.lanrolix.doctor.app.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.lanrolix.doctor.globle.GlobleVariable;

class BSugarChartFragment$2 implements AdapterView.OnItemSelectedListener {
    final BSugarChartFragment fragment;

    BSugarChartFragment$2(BSugarChartFragment bSugarChartFragment) {
        this.fragment = bSugarChartFragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Stored in a static global, so other screens read the last selection made here.
        GlobleVariable.intsugertime = position;
        // The position must be a valid index into the _access$100 array, or this throws.
        BSugarChartFragment._access$200(fragment).setText(BSugarChartFragment._access$100(fragment)[position]);
        // Stored before the _access$400 call, so that call receives the newly chosen label.
        BSugarChartFragment._access$302(fragment, BSugarChartFragment._access$100(fragment)[position]);
        BSugarChartFragment._access$400(fragment, BSugarChartFragment._access$300(fragment));
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
