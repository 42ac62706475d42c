/*
 * Activity that only runs BaseActivity's onCreate and sets no layout of its own.
 */
package com.lanrolix.doctor.app.ui;

import android.os.Bundle;

/**我的二维码的界面的实现。
*/
public class QRCodeActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
