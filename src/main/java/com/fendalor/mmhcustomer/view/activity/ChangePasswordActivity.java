/*
 * Lets the signed-in user change their password. The activity checks that both password fields are
 * non-empty and then posts the old and new passwords with the phone number held in MyApplication.
 * A successful response shows a confirmation and closes the screen.
 */
package com.fendalor.mmhcustomer.view.activity;

import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fendalor.mmhcustomer.MyApplication;
import com.fendalor.mmhcustomer.R;
import com.fendalor.mmhcustomer.presenter.net.HttpCent;

public class ChangePasswordActivity extends BaseActivity {
    @BindView(R.id.Password)
    EditText Password;
    @BindView(R.id.newPassword)
    EditText newPassword;
    @BindView(R.id.login)
    TextView login;

    @Override
    protected int getLayout() {
        return R.layout.activity_change_password;
    }

    @Override
    public void initView() {
        setTitle("修改密码");
    }

    @Override
    public void initData() {

    }

    @OnClick(R.id.login)
    public void onViewClicked() {
        String myPassword = Password.getText().toString();
        String myNewPassword = newPassword.getText().toString();
        // Only a completely empty field is rejected, so whitespace-only input is sent to the
        // server. The old password is checked first, so at most one prompt is shown per tap.
        if ("".equals(myPassword)) {
            showInfo("请输入原码");
        } else if ("".equals(myNewPassword)) {
            showInfo("请输入新密码");
        } else {
            // The trailing 1 is the request tag that comes back as order; getOnSuccess here
            // ignores it because this is the only request.
            post(HttpCent.editPasswordByOld(this, MyApplication.phone, myPassword, myNewPassword), true, 1);
        }

    }

    @Override
    public void getOnSuccess(String data, int order) {
        showInfo("修改成功");
        // The activity closes before the base handler runs, so the confirmation is the last thing
        // the user sees on this screen.
        finish();
        super.getOnSuccess(data, order);
    }
}
