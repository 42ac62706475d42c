/*
 * Points-exchange screen: the doctor enters a number of points, confrim checks it and submits an
 * exchange order, and on success the order-record screen opens. The title bar's right action opens
 * the same record screen directly. confrim takes a View, which is the signature a layout onClick
 * attribute needs.
 */
package com.evtanor.yitangyh.app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.model.ResponeModel;
import com.evtanor.yitangyh.net.CustomAsyncResponehandler;
import com.evtanor.yitangyh.net.HttpRequest;
import com.evtanor.yitangyh.utils.StringUtils;
import com.evtanor.yitangyh.widget.TitleBar;

/**
 * 功能描述：积分兑换
 */
public class ExChangeActivity extends BaseActivity {
    private TitleBar titleBar;
    private EditText edt_number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange);
        initViews();
    }

    private void initViews() {
        edt_number = (EditText) findViewById(R.id.edt_number);
        titleBar = (TitleBar) getView(R.id.titleBar);
        titleBar.setTitle("积分兑换");
        titleBar.setBackBtn2FinishPage(this);
        titleBar.setRightText("兑换记录", new TitleBar.OnRightClickLinstener() {
            @Override
            public void onclick() {
                jump2Activity(null, OrderRecoreActivity.class);
            }
        });

    }

    public void confrim(View v) {
        String number = edt_number.getText().toString();
        if (StringUtils.isEmpty(number)) {
            showToast("请输入兑换分数");
        } else {
            // Non-numeric or out-of-range input makes parseInt throw NumberFormatException, which
            // is not caught here.
            int num = Integer.parseInt(number);
            // Accepts only whole hundreds: 250 leaves 50 and is rejected, 300 passes. 0 and
            // negatives such as -200 also pass, since their remainder is 0.
            if (num % 100 != 0) {
                showToast("请输入100整数倍");
                return;
            }
            // The points are sent as a decimal string together with the signed-in doctor's id.
            HttpRequest.getInstance(this).saveDoctorIndent(getDoctorInfo().getDoctorId(), num + "", new CustomAsyncResponehandler() {
                @Override
                public void onSuccess(ResponeModel baseModel) {
                    // Success also needs a non-empty message; otherwise nothing happens, and the
                    // input stays and no navigation occurs.
                    if (baseModel != null && baseModel.isStatus() && !StringUtils.isEmpty(baseModel.getMsg())) {
                        showToast(baseModel.getMsg());
                        edt_number.setText("");
                        jump2Activity(null, OrderRecoreActivity.class);
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    // Shows the failure content string as the toast text.
                    showToast(content);
                }
            });
        }
    }

}
