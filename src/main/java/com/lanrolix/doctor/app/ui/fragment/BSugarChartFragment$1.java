/*
 * Click listener that opens SugerDiaryActiivty for the current sugar friend. It passes the date
 * from _access$000 and the user id of currTangyou.
 */
package com.lanrolix.doctor.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanrolix.doctor.app.ui.SugerDiaryActiivty;

class BSugarChartFragment$1 implements View.OnClickListener {
    final BSugarChartFragment fragment;
    final Bundle bundle;

    BSugarChartFragment$1(BSugarChartFragment bSugarChartFragment, Bundle bundle) {
        this.fragment = bSugarChartFragment;
        // The same Bundle is reused on every click, so each click overwrites its "date" entry.
        this.bundle = bundle;
    }

    @Override
    public void onClick(View view) {
        new Bundle();
        // String concatenation turns the value into text; a null object would become the text
        // "null".
        this.bundle.putString("date", BSugarChartFragment._access$000(fragment)+"");
        Intent intent = new Intent(fragment.getActivity(), SugerDiaryActiivty.class);
        intent.putExtras(this.bundle);
        // currTangyou must be set before a click, since its user id is read here.
        intent.putExtra("userId", fragment.currTangyou.getUserId());
        fragment.getActivity().startActivity(intent);
    }
}
