/*
 * The "bind mobile number" page opened by the "bindmobile" action: a titled toolbar with back.
 */
package com.obbevel.mygold;

import android.os.Bundle;

import com.obbevel.xiaoxiao.R;

public class BindMobileActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_mobile);
        WebviewActivityPlus.setupToolbar(this, "绑定手机号");
    }
}
