/*
 * Base activity that pages extend for shared helpers: view lookup, starting pages with optional
 * extras, and toasts from any thread. It also keeps one reusable loading dialog, checks for empty
 * input, and reads or saves the signed-in doctor object under key "user" in the "saveInfo"
 * preferences. Logout ends the chat session, deletes that stored object and restarts at the login
 * page in a fresh task.
 */
package com.evtanor.yitangyh.app.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanor.yitangyh.app.AppAplication;
import com.evtanor.yitangyh.model.DoctorLoginModel;
import com.evtanor.yitangyh.utils.SharedPreferencesUtil;
import com.evtanor.yitangyh.utils.StringUtils;

/**
 * 所有页面的基类：查找控件、跳转、提示、加载框、输入检查，以及保存在 "saveInfo"/"user" 中的医生信息。
 */
public class BaseActivity extends FragmentActivity {
    /**
     * At most one loading dialog is tracked; opening a new one first closes the previous one.
     */
    private ProgressDialog loadingDialog;

    public View getView(int id) {
        return findViewById(id);
    }

    public void jump2Activity(Bundle bundle, Class<?> cls) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void jump2Login(Bundle bundle) {
        jump2Activity(bundle, LoginActivity.class);
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showToastInThread(final String msg) {
        // Toasts must be shown on the UI thread, so background callbacks use this method.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(msg);
            }
        });
    }

    public void showLoadingDialog(Context context, String msg, boolean cancelable) {
        // Closing the old dialog first means none is left on screen without a reference to dismiss
        // it.
        dismissLoadingDialog();
        loadingDialog = ProgressDialog.show(context, null, msg, true, cancelable);
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Cleared even when the dialog is not showing, so a second dismiss call does nothing.
        loadingDialog = null;
    }

    /**
     * 输入框为空时提示（用输入框的提示文字）并返回 false。
     */
    public boolean checkEditText(EditText editText) {
        if (StringUtils.isEmpty(editText.getText().toString())) {
            CharSequence hint = editText.getHint();
            // The hint doubles as the error text: a field whose hint asks for a name shows that
            // hint, and a field with no hint gets the generic message.
            showToast(hint != null && hint.length() > 0 ? hint.toString() : "输入不能为空");
            return false;
        }
        return true;
    }

    public boolean checkEditTextString(String text) {
        return !StringUtils.isEmpty(text);
    }

    public boolean checkTextView(TextView textView) {
        return !StringUtils.isEmpty(textView.getText().toString());
    }

    public DoctorLoginModel getDoctorInfo() {
        // Uses the same preferences file and key as updataDocInfo and Logout.
        return (DoctorLoginModel) SharedPreferencesUtil.getObjectFromShare(this, "saveInfo", "user");
    }

    public void updataDocInfo(DoctorLoginModel model) {
        SharedPreferencesUtil.saveObjectToShare(this, "saveInfo", "user", model);
    }

    /**
     * 退出登录：退出聊天账号，清除保存的医生信息，回到登录页。
     */
    public void Logout() {
        AppAplication.getApplication().logout(null);
        // Removes only the "user" entry; commit writes synchronously before the login page starts.
        getSharedPreferences("saveInfo", MODE_PRIVATE).edit().remove("user").commit();
        Intent intent = new Intent(this, LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK finishes every activity in the task, so Back cannot
        // return to signed-in pages.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    public void shakeView(View view, int duration) {
        // Sways the view up to 10 px horizontally; CycleInterpolator(5) repeats the swing five
        // times within the given duration in milliseconds.
        TranslateAnimation shake = new TranslateAnimation(0, 10, 0, 0);
        shake.setInterpolator(new CycleInterpolator(5));
        shake.setDuration(duration);
        view.startAnimation(shake);
    }

    public void setVisiblly(boolean visible, View view) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 出诊时间表的一格：有背景表示选中（"selected"），否则 "nothing"。
     */
    public String setFlag(TextView cell) {
        // Any background counts as selected, so unselected cells must have a null background.
        return cell.getBackground() != null ? "selected" : "nothing";
    }

    public int getResColor(int id) {
        return getResources().getColor(id);
    }
}
