/*
 * Privacy settings screen with one switch that turns personalized recommendations on or off. The
 * switch shows the opposite of the multi-process MMKV flag "disable_recommend", so with no stored
 * value it starts on. Each toggle stores the new flag, passes the choice to DPUpdate, reports it
 * and shows a confirmation toast.
 */
package com.obbevel.mygold;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.bytedance.sdk.dp.DPUpdate;
import com.obbevel.xiaoxiao.R;
import com.tencent.mmkv.MMKV;

import com.google.common.collect.ImmutableMap;
import shared.app.core.util.ToastUtils;

public class PrivacyConfigActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_config);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                report("click", "close", null);
                finish();
            }
        });


        {
            SwitchCompat recommendSwitch = findViewById(R.id.switch1);
            // Multi-process mode lets other app processes read the same flag.
            boolean disable = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getBoolean("disable_recommend", false);
            // Inverted, because the stored flag means disabled while a checked switch means
            // enabled.
            recommendSwitch.setChecked(!disable);

            recommendSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Stores the inverse of the switch and commits it right away, before the SDK
                    // is told about the change.
                    MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).putBoolean("disable_recommend", !isChecked).commit();
                    DPUpdate.setPersonalRec(isChecked);
                    report("click", "disable_recommend", ImmutableMap.of("value", Boolean.toString(isChecked)));

                    if (isChecked) {
                        ToastUtils.show(PrivacyConfigActivity.this, "个性化推送信息打开");
                    }
                    else {
                        ToastUtils.show(PrivacyConfigActivity.this, "个性化推送信息关闭");
                    }
                }
            });
        }
    }
}
