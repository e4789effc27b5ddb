/*
 * Real-name verification popup: a title, a line saying what confirming does and a confirm button.
 * Confirming commits the verification of the logged-in account to the backend
 * (UgcVideoServiceBackend.commitidcard, which takes no input); an answer with code 0 calls the
 * SuccessCallback and closes the popup, any other answer or a failure shows a toast and keeps it
 * open.
 */
package common.app.core.dialog;

import android.app.Activity;

import com.lxj.xpopup.core.CenterPopupView;
import com.obbevel.mygold.service.UgcVideoServiceBackend;
import com.obbevel.xiaoxiao.R;

import common.app.core.util.ApiCallback;
import common.app.core.util.ServiceFactory;
import retrofit2.Call;
import retrofit2.Response;
import shared.app.core.util.ToastUtils;

public class IdCardDialog extends CenterPopupView {
    public interface SuccessCallback {
        void success();
    }

    private final Activity activity;
    private SuccessCallback onSuccess;

    public IdCardDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public void setOnSuccess(SuccessCallback onSuccess) {
        this.onSuccess = onSuccess;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_idcard;
    }

    @Override
    public int getMaxWidth() {
        return getResources().getDisplayMetrics().widthPixels * 4 / 5;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        findViewById(R.id.tv_idcard_confirm).setOnClickListener(v -> commit());
    }

    private void commit() {
        ServiceFactory.getInstance().create(UgcVideoServiceBackend.class).commitidcard().enqueue(new ApiCallback<UgcVideoServiceBackend.EditAvatarRes>(activity) {
            @Override
            public void onResponse(Call<UgcVideoServiceBackend.EditAvatarRes> call, Response<UgcVideoServiceBackend.EditAvatarRes> response) {
                UgcVideoServiceBackend.EditAvatarRes res = response.body();
                if (response.isSuccessful() && res != null && res.code == 0) {
                    if (onSuccess != null) {
                        onSuccess.success();
                    }
                    dismiss();
                } else {
                    ToastUtils.show(activity, "实名认证失败，请核对后重试");
                }
            }

            @Override
            public void onFailure(Call<UgcVideoServiceBackend.EditAvatarRes> call, Throwable t) {
                ToastUtils.show(activity, "网络异常，请稍后再试");
            }
        });
    }
}
