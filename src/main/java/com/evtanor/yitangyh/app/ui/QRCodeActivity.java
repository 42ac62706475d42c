/*
 * Sets no layout of its own and adds nothing to BaseActivity's startup.
 */
package com.evtanor.yitangyh.app.ui;

import android.os.Bundle;

public class QRCodeActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
