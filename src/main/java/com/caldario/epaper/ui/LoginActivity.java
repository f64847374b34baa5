/*
 * Checks the two fields, then chains three requests, each started from the previous one's success:
 * the token, the user information and the classes. The loading circle shown at the start is hidden
 * on every ending, whether the main screen opens or an error toast shows. A class-list failure
 * still opens the main screen, because the user is already signed in by then.
 */
package com.caldario.epaper.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.caldario.epaper.IdRes;
import com.caldario.epaper.LayoutIds;
import com.caldario.epaper.StringResources;
import com.caldario.epaper.bean.MCToken;
import com.caldario.epaper.modules.me.dao.MeRequest;
import com.caldario.epaper.util.AppConfig;
import com.caldario.epaper.util.LoginUtil;
import com.caldario.libs.utils.CWSys;
import com.caldario.mobilelib.bean.UserInfoBase;
import com.caldario.mobilelib.listener.ResultListener;
import com.caldario.mobilelib.ui.BaseActivity;

/**
 * The sign-in screen: the account's token, then its user information; the user is then kept as
 * signed in, its classes are fetched and kept, and the main screen opens.
 */
public class LoginActivity extends BaseActivity {

    EditText accountEdit;
    EditText passwordEdit;

    @Override
    protected int setView() {
        return LayoutIds.activity_login_layout;
    }

    @Override
    protected void findViews() {
        accountEdit = (EditText) findViewById(IdRes.login_account);
        passwordEdit = (EditText) findViewById(IdRes.login_password);
    }

    @Override
    protected void initEvent() {
        findViewById(IdRes.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    @Override
    protected void init() {
        setTitleText(StringResources.login);
        hideBackBar();
    }

    void login() {
        // The account is trimmed but the password is kept as typed, so spaces around a password
        // still count.
        String account = accountEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(account)) {
            showToastError(StringResources.please_input_account);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showToastError(StringResources.please_input_psw);
            return;
        }
        // Hidden again only in toMain, loginFailed or the token's coded failure, so every path has
        // to end in one of them.
        showCricleProgress();
        // The client id and secret are read from AppConfig, so AppInitializer.initDefaults must
        // have run before sign-in.
        MeRequest.getUserToken(false, account, password, AppConfig.clientId,
                AppConfig.clientSecret, 5, new ResultListener() {
                    @Override
                    public void success(Object data) {
                        loadUser(((MCToken) data).getAccess_token());
                    }

                    @Override
                    public void failed(Object data) {
                        loginFailed();
                    }

                    // A failure with an error code is reported as a wrong password, while a
                    // failure without one is reported as a general sign-in failure.
                    @Override
                    public void failed(int errorCode, Object data) {
                        hideCricleProgress();
                        showToastError(StringResources.login_error_password);
                    }
                });
    }

    void loadUser(final String token) {
        // Stored before the user-information request is made. LoginUtil.signIn later stores it
        // again under the same key.
        CWSys.setSharedString("SHARE_KEY_ACCESS_TOKEN", token);
        MeRequest.getUserInfoBase(new ResultListener() {
            @Override
            public void success(Object data) {
                // signIn has to come before loadClasses, because loadClasses asks for the classes
                // of EApplication.currentUserId, which signIn sets.
                LoginUtil.signIn(token, (UserInfoBase) data);
                // All three outcomes open the main screen. A failure only leaves the classes
                // unset.
                LoginUtil.loadClasses(new ResultListener() {
                    @Override
                    public void success(Object data) {
                        toMain();
                    }

                    @Override
                    public void failed(Object data) {
                        toMain();
                    }

                    @Override
                    public void failed(int errorCode, Object data) {
                        toMain();
                    }
                });
            }

            @Override
            public void failed(Object data) {
                loginFailed();
            }

            @Override
            public void failed(int errorCode, Object data) {
                loginFailed();
            }
        });
    }

    /** Signed in, with the user's classes kept where they could be fetched. */
    void toMain() {
        hideCricleProgress();
        // backToMain closes the screens above an existing main screen. Finishing here also removes
        // this screen when no main screen is below it, as when MainActivity opened sign-in and
        // closed itself.
        LoginUtil.backToMain(StringResources.go_back, this);
        finish();
    }

    void loginFailed() {
        hideCricleProgress();
        showToastError(StringResources.login_failure);
    }
}
