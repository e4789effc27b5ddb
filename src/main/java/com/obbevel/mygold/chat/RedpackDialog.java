/*
 * Fetches a red packet from ChatsServiceBackend and shows it in a full-screen popup. The popup's
 * opening gesture (tap, drag or shake) is chosen by the server's style value. fetchAndShow() requests the
 * packet, calls dismiss() on the popup it built first, and passes the response to showDialog(), which
 * builds a RedpacketNewView. Every opening gesture ends in tryOpenRedpacket. That method may first
 * ask for login, a reward ad or a confirmation, and then openRedpacket posts the request. The
 * clicked flag is shared by the view's listeners and by its teardown in onDismiss(), and it decides
 * whether closing shows the dismiss ad and calls callback.onClose.
 */
package com.obbevel.mygold.chat;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.impl.FullScreenPopupView;
import com.bumptech.glide.Glide;
import com.obbevel.mygold.chat.service.ChatsServiceBackend;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.utils.Reporter;
import com.obbevel.xiaoxiao.R;

import com.google.common.base.Strings;
import com.lxj.xpopup.XPopup;

import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Response;

import org.greenrobot.eventbus.ThreadMode;

import shared.app.core.ad.ActionListener;
import shared.app.core.ad.AdEventListener;
import com.obbevel.mygold.ad.AdLoader;
import com.obbevel.mygold.ad.AdShower;
import shared.app.core.event.AdRewardEvent;
import common.app.core.event.RequireLoginEvent;
import com.obbevel.mygold.withdraw.DialogStatusHelper;
import shared.app.core.sensor.ShakeDetector;
import com.obbevel.mygold.base.EventBusHelper;
import common.app.core.util.ServiceFactory;
import com.obbevel.mygold.utils.ScreenUtils;
import common.app.core.util.ApiCallback;
import com.obbevel.mygold.utils.TimeUtils;
import shared.app.core.util.ToastUtils;

import ui.click.ClickCallback;

public class RedpackDialog {
    /**
     * The view and OpenRedpacketCallback pass the server's state and message to onResult. State 0
     * and state 10 get special handling in tryOpenRedpacket's wrapper callback.
     */
    public interface RedpackCallback {
        void onResult(int state, String message);

        void onAdShow();

        void onClose();
    }

    /**
     * The start time lets OpenRedpacketCallback keep the spinning coin visible for at least 500
     * units of TimeUtils.now before it shows the opened dialog. type is sent to the server and
     * also reused when the response restores the controls.
     */
    public static void openRedpacket(Activity activity, RedpacketNewView dialog, ChatsServiceBackend.GetRedpacketRes redpacketRes, RedpackCallback callback, String rewardToken, ActionListener listener, int type) {
        long startTime = TimeUtils.now();
        ServiceFactory.getInstance().create(ChatsServiceBackend.class).openRedpacket(redpacketRes.id, rewardToken, type).enqueue(new OpenRedpacketCallback(activity, callback, dialog, type, activity, startTime, listener));
    }

    public static void fetchAndShow(Activity activity, String redpacketId, RedpackCallback callback, ActionListener listener) {
        // The popup is built before the request and has dismiss() called on it in every response path,
        // whether success, failure or an empty result.
        BasePopupView popup = new XPopup.Builder(activity).asLoading().show();

        // The packet is requested with the ad unit id of the configured reward ad, so the server
        // knows which unit a required ad would use.
        String adUnitId = AdShower.getAdUnitId(AppServer.getConfig(activity).mRewardAd);
        ServiceFactory.getInstance().create(ChatsServiceBackend.class).getRedpacket(redpacketId, false, adUnitId, "", "").enqueue(new ApiCallback<ChatsServiceBackend.GetRedpacketRes>(activity) {
            @Override
            public void onFailure(@NonNull Call<ChatsServiceBackend.GetRedpacketRes> call, Throwable t) {
                ToastUtils.show(activity, "网络异常请稍后再试");
                popup.dismiss();
            }

            @Override
            public void onResponse(@NonNull Call<ChatsServiceBackend.GetRedpacketRes> call, @NonNull Response<ChatsServiceBackend.GetRedpacketRes> response) {
                ChatsServiceBackend.GetRedpacketRes redpacketRes = response.body();
                if (response.isSuccessful() && redpacketRes != null) {
                    if (redpacketRes.state == 0) {
                        // State 0 with action "vad" only calls dismiss(). It builds no dialog and calls
                        // no callback.
                        if ("vad".equals(redpacketRes.action)) {
                            popup.dismiss();
                        } else {
                            popup.dismiss();
                            // AdShower.prepare runs before the dialog is built, so it runs ahead
                            // of any reward ad the open flow may later ask for.
                            AdShower.prepare(activity);

                            RedpackDialog.showDialog(activity, redpacketId, response.body(), callback, listener);
                        }
                    } else {
                        // Non-zero states still open the dialog: its setup shows the stored
                        // message and reports the state to the callback straight away.
                        popup.dismiss();
                        RedpackDialog.showDialog(activity, redpacketId, redpacketRes, callback, listener);
                    }
                } else {
                    // A failed HTTP result or an empty body gives the same network-error toast as
                    // a transport failure.
                    popup.dismiss();
                    ToastUtils.show(activity, "网络异常请稍后再试");
                }
            }
        });
    }

    public static void report(String action, String action_param, Map<String, String> customParam) {
        // Every event is tagged with the "RedpackDialog" source and zero numeric fields, so
        // reports differ only by action, param and custom map.
        Reporter.report("RedpackDialog", "", 0L, 0L, action, action_param, customParam);
    }

    public static void showDialog(Activity activity, String id, ChatsServiceBackend.GetRedpacketRes redpacketRes, RedpackCallback callback, ActionListener listener) {
        // The packet id is stored in the view's source field. The view itself sends redpacket.id
        // when opening, not source.
        new XPopup.Builder(activity).dismissOnBackPressed(true).hasShadowBg(true).popupAnimation(PopupAnimation.NoAnimation).asCustom(new RedpacketNewView(activity, id, redpacketRes, callback, listener)).show();
    }

    public static class RedpacketNewView extends FullScreenPopupView {
        public View openButton;
        public TextView openButtonLabel;
        public View coinView;
        public View dragableArea;
        public View shakeArea;
        public ActionListener listener;
        public boolean opened = false;
        /**
         * Set to true once an open request, a confirmation or the "more" link has been used. onDismiss()
         * reads it to decide whether the close counts as a plain dismissal.
         */
        public boolean clicked = false;
        public String source;
        public ChatsServiceBackend.GetRedpacketRes redpacket;
        public RedpackCallback callback;

        public RedpacketNewView(@NonNull Activity activity, String source, ChatsServiceBackend.GetRedpacketRes redpacketRes, RedpackCallback callback, ActionListener listener) {
            super(activity);
            this.source = source;
            this.redpacket = redpacketRes;
            this.callback = callback;
            // The dismiss ad is preloaded with dismissParam0 so that onDismiss() can show it when the user
            // leaves without opening.
            if (redpacket != null && !Strings.isNullOrEmpty(redpacket.dismissAction)) {
                AdLoader.preload(activity, redpacket.dismissParam0);
            }
        }

        @Override
        public int getImplLayoutId() {
            return R.layout.redpacket_new;
        }

        @Override
        public void onCreate() {
            super.onCreate();

            openButton = findViewById(R.id.open_red_packet);
            openButtonLabel = findViewById(R.id.open_red_packet2);
            dragableArea = findViewById(R.id.dragable_area);
            shakeArea = findViewById(R.id.shake_open);
            ViewGroup adContainer = findViewById(R.id.ad_container);

            // 设置了 listener 时直接失败
            if (adContainer != null && listener != null) {
                Activity activity = (Activity) getContext();
                throw new NullPointerException();
            }

            // 随机广告容器高度
            if (adContainer != null) {
                // now % 15 gives 0 to 14, so the height is 100 to 240 dp in steps of 10. For
                // example, now % 15 = 7 gives 7 * 10 + 100 = 170 dp.
                int rand = (int)((TimeUtils.now() % 15) * 10 + 100);
                adContainer.getLayoutParams().height = ScreenUtils.dpToPx(getContext(), rand);
                adContainer.requestLayout();
            }

            adContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    report("clickeBottomArea", "RedpackDialog", null);
                }
            });

            findViewById(R.id.main).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    report("clickeMainArea", "RedpackDialog", null);
                }
            });

            // Tapping outside and tapping close both reset clicked before dismiss(). onDismiss() then treats the
            // exit as a dismissal and may show the dismiss ad.
            findViewById(R.id.outer).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clicked = false;
                    dismiss();
                }
            });

            findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clicked = false;
                    dismiss();
                }
            });

            coinView = findViewById(R.id.coin_rotate);

            // 加载头像
            ImageView avatar = findViewById(R.id.avatar);
            // The avatar loads only when its URL is not null or empty. Title and desc always go
            // through Strings.nullToEmpty.
            if (!Strings.isNullOrEmpty(redpacket.avatar)) {
                Glide.with(avatar).load(redpacket.avatar).into(avatar);
            }
            TextView titleTextView = findViewById(R.id.title);
            titleTextView.setText(Strings.nullToEmpty(redpacket.title));

            TextView desc = findViewById(R.id.desc);
            TextView more = findViewById(R.id.more);
            // State 0 sets up an opening gesture. Any other state shows the stored message and
            // offers only the "more" link.
            if (redpacket.state == 0) {
                desc.setText(Strings.nullToEmpty(redpacket.desc));
                coinView.setVisibility(View.INVISIBLE);

                if (!Strings.isNullOrEmpty(redpacket.more)) {
                    more.setVisibility(View.VISIBLE);
                    more.setText(redpacket.more);
                }
                // 样式 0 默认样式，点击后直接领取 1 拖动红包到塞子上 2 摇一摇
                if (redpacket.style == 2 || redpacket.style == 3) {
                    dragableArea.setVisibility(View.GONE);
                    openButton.setVisibility(View.GONE);
                    openButtonLabel.setVisibility(View.GONE);
                    shakeArea.setVisibility(View.VISIBLE);
                    if (Strings.isNullOrEmpty(redpacket.button2)) {
                        openButtonLabel.setVisibility(View.GONE);
                    } else {
                        openButtonLabel.setVisibility(View.VISIBLE);
                        openButtonLabel.setText(redpacket.button2);
                    }

                    // Stopping before setting the new listener clears any detector left running by
                    // an earlier dialog.
                    ShakeDetector.stop();
                    ShakeDetector.setListener(getContext(), new ShakeDetector.ShakeListener() {
                        @Override
                        public void onShake() {
                            // The detector is stopped first so that one shake opens the packet
                            // only once. The UI work is posted to the view so it runs on the
                            // view's thread, not the sensor callback's.
                            ShakeDetector.stop();
                            try {
                                Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
                                if (vibrator != null) {
                                    vibrator.vibrate(100);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            RedpacketNewView.this.post(() -> {
                                openOnShake();
                            });
                        }
                        private void openOnShake() {
                            report("OnShake", "RedpackDialog", null);
                            // After a shake, the open button is shown in place of the shake area
                            // while the request runs.
                            shakeArea.setVisibility(View.INVISIBLE);
                            openButton.setVisibility(View.VISIBLE);
                            if (Strings.isNullOrEmpty(redpacket.button2)) {
                                openButtonLabel.setVisibility(View.GONE);
                            } else {
                                openButtonLabel.setVisibility(View.VISIBLE);
                                openButtonLabel.setText(redpacket.button2);
                            }
                            tryOpenRedpacket(0);
                        }
                    });
                    ShakeDetector.start();
                }

                if (redpacket.style == 3) {
                    shakeArea.setOnClickListener(new ClickCallback() {
                        @Override
                        public void onClicked(View v) {
                            // A tap stops the detector so that a later shake cannot send a second
                            // open request.
                            ShakeDetector.stop();
                            tryOpenRedpacket(0);
                        }
                    });
                }

                if (redpacket.style == 1) {
                    View dragTarget = findViewById(R.id.dragTarget);
                    View dragEnd = findViewById(R.id.dragEnd);
                    View finger = findViewById(R.id.finger);

                    View rotation1 = findViewById(R.id.rotation1);
                    Random random = new Random();
                    // nextInt(160) gives 0 to 159, so the rotation is -80 to 79 degrees. For
                    // example, 30 gives -50. The hint and the finger get the same angle so they
                    // stay aligned.
                    float rotation = random.nextInt(160) - 80;
                    rotation1.setRotation(rotation);
                    finger.setRotation(rotation);

                    shakeArea.setVisibility(View.INVISIBLE);
                    openButton.setVisibility(View.INVISIBLE);
                    openButtonLabel.setVisibility(View.GONE);
                    dragableArea.setVisibility(View.VISIBLE);
                    if (Strings.isNullOrEmpty(redpacket.button2)) {
                        openButtonLabel.setVisibility(View.GONE);
                    } else {
                        openButtonLabel.setVisibility(View.VISIBLE);
                        openButtonLabel.setText(redpacket.button2);
                    }
                    findViewById(R.id.dragable_btn).setOnTouchListener(new View.OnTouchListener() {
                        // The bounds saved on ACTION_DOWN are where the button snaps back on
                        // release. dragging records whether the button is currently over the
                        // target.
                        boolean dragging = false;
                        int left;
                        int right;
                        int top;
                        int bottom;
                        int startX;
                        int startY;

                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            final int action = event.getAction();
                            int x = (int) event.getX();
                            int y = (int) event.getY();
                            switch (action) {
                                case MotionEvent.ACTION_DOWN: {
                                    finger.setVisibility(View.INVISIBLE);
                                    left = v.getLeft();
                                    right = v.getRight();
                                    top = v.getTop();
                                    bottom = v.getBottom();
                                    startX = x;
                                    startY = y;
                                    break;
                                }
                                case MotionEvent.ACTION_MOVE: {
                                    // Touch coordinates are relative to the view, so the offset
                                    // from the first touch point moves the view by exactly how far
                                    // the finger drifted. For example, startX = 40 and x = 55
                                    // moves it 15 px right.
                                    int offsetX = x - startX;
                                    int offsetY = y - startY;
                                    v.layout(v.getLeft() + offsetX,
                                            v.getTop() + offsetY,
                                            v.getRight() + offsetX,
                                            v.getBottom() + offsetY);
                                    // check whether the drag target lies inside the button
                                    int[] location = new int[2];
                                    v.getLocationInWindow(location);
                                    float buttonX = location[0];
                                    float buttonY = location[1];

                                    dragTarget.getLocationInWindow(location);
                                    float targetX = location[0];
                                    float targetY = location[1];
                                    // A hit means dragTarget's top-left corner lies inside the
                                    // button's window rectangle. The left edge is exclusive and
                                    // the other edges are inclusive.
                                    if (targetX > buttonX &&
                                            targetX <= buttonX + v.getWidth() &&
                                            targetY >= buttonY &&
                                            targetY <= buttonY + v.getHeight()) {
                                        // The flag makes the fade-in and the vibration happen once
                                        // each time the button enters the target, not on every
                                        // move.
                                        if (!dragging) {
                                            dragging = true;
                                            dragEnd.animate().alpha(1.0f).setDuration(200).start();
                                            // 震动一下
                                            try {
                                                Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
                                                if (vibrator != null) {
                                                    vibrator.vibrate(50);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } else {
                                        // Leaving the target sets alpha to 1 first, so the
                                        // fade-out always starts from fully visible.
                                        if (dragging) {
                                            dragging = false;
                                            dragEnd.setAlpha(1.0f);
                                            dragEnd.animate().alpha(0).setDuration(200).start();
                                        }
                                    }
                                    break;
                                }
                                case MotionEvent.ACTION_UP:
                                case MotionEvent.ACTION_CANCEL: {
                                    finger.setVisibility(View.VISIBLE);
                                    // The button always returns to its original bounds. The packet
                                    // opens only if the release happened while it was over the
                                    // target.
                                    v.layout(left, top, right, bottom);
                                    if (dragging) {
                                        report("OnDragEndOk", "RedpackDialog", null);
                                        dragging = false;
                                        tryOpenRedpacket(0);
                                    } else {
                                        report("OnDragEndFailed", "RedpackDialog", null);
                                    }
                                    break;
                                }
                                default:
                                    break;
                            }
                            // Returning true for every action, including ACTION_DOWN, is what
                            // makes the later MOVE and UP events reach this listener.
                            return true;
                        }
                    });
                }

                if (redpacket.style == 0) {
                    shakeArea.setVisibility(View.GONE);
                    dragableArea.setVisibility(View.GONE);
                    openButton.setVisibility(View.VISIBLE);

                    if (Strings.isNullOrEmpty(redpacket.button2)) {
                        openButtonLabel.setVisibility(View.GONE);
                    } else {
                        openButtonLabel.setVisibility(View.VISIBLE);
                        openButtonLabel.setText(redpacket.button2);
                    }
                }
            } else {
                more.setVisibility(View.VISIBLE);
                // The "more" tap sets clicked before dismiss(), so onDismiss() skips both the dismiss ad and
                // callback.onClose before the opened dialog takes over.
                more.setOnClickListener(new ClickCallback() {
                    @Override
                    public void onClicked(View v) {
                        clicked = true;
                        dismiss();
                        Activity activity = (Activity) getContext();
                        RedPacketOpenedDialog.show(activity, redpacket, callback, listener);
                    }
                });
                dragableArea.setVisibility(View.INVISIBLE);
                shakeArea.setVisibility(View.INVISIBLE);
                openButton.setVisibility(View.INVISIBLE);
                openButtonLabel.setVisibility(View.GONE);
                coinView.setVisibility(View.INVISIBLE);

                desc.setText(Strings.nullToEmpty(redpacket.message));
                // For an already-resolved packet the callback gets the stored state as soon as the
                // view is set up, without any request.
                if (callback != null) {
                    callback.onResult(redpacket.state, redpacket.message);
                }
            }

            // The main button opens with type 0. The label opens with type 1, which goes through
            // the useHp confirmation instead of the requireAd check.
            openButton.setOnClickListener(new ClickCallback() {
                @Override
                public void onClicked(View v) {
                    tryOpenRedpacket(0);
                }
            });

            openButtonLabel.setOnClickListener(new ClickCallback() {
                @Override
                public void onClicked(View v) {
                    tryOpenRedpacket(1);
                }
            });

            // onMessageEvent only receives events if the user was not base-logged in when the view
            // was set up. onDismiss() unregisters either way.
            if (!AppServer.hasBaseLogged()) {
                EventBusHelper.register(this);
            }
        }

        @Override
        public void onDismiss() {
            // The shake detector is stopped here too, so closing the dialog without shaking leaves
            // no sensor listener behind.
            ShakeDetector.stop();
            EventBusHelper.unregister(this);
            if (listener != null) {
                throw new NullPointerException();
            }
            // A close without an open attempt shows the dismiss ad. callback.onClose is then
            // delayed until the ad's own onClose, and the return stops it being called twice.
            if (!clicked) {
                if (redpacket != null && !Strings.isNullOrEmpty(redpacket.dismissAction)) {
                    Activity activity = ((Activity) getContext());
                    AdLoader.show(activity, redpacket.dismissParam1, redpacket.dismissParam0, new AdLoader.Callback() {
                        @Override
                        public void onLoadResult(boolean shown) {

                        }

                        @Override
                        public void onClose() {
                            if (callback != null && !clicked) {
                                callback.onClose();
                            }
                        }

                        @Override
                        public void onRewarded(String path) {

                        }
                    });
                    return;
                }
            }
            if (callback != null && !clicked) {
                callback.onClose();
            }
        }

        public final void tryOpenRedpacket(int type) {
            // Unless the packet has nologin, a user who is not base-logged in gets a
            // RequireLoginEvent through EventBus.getDefault().post and nothing is sent.
            if (!AppServer.hasBaseLogged() && !redpacket.nologin) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new RequireLoginEvent(false));
                return;
            }

            String ok = "领取";
            String cancel = "放弃";

            if (type == 0) {
                // requireAd applies only to type 0. If the title or message is missing, the ad
                // plays at once; otherwise it plays only after the user confirms. Either way the
                // request is sent later from showRewardAd's onReward, with its reward token.
                if (redpacket.requireAd) {
                    if (Strings.isNullOrEmpty(redpacket.requireAdTitle) || Strings.isNullOrEmpty(redpacket.requireAdMessage)) {
                        showRewardAd();
                    } else {
                        new XPopup.Builder(getContext()).asConfirm(Html.fromHtml(redpacket.requireAdTitle), Html.fromHtml(redpacket.requireAdMessage), Strings.isNullOrEmpty(redpacket.requireAdCancel) ? cancel : redpacket.requireAdCancel, Strings.isNullOrEmpty(redpacket.requireAdOk) ? ok : redpacket.requireAdOk, () -> {
                            onRequireAdConfirmed();
                        }, () -> {
                            report("OnCancelButton", "requireAd", null);
                        }, false, 0).show();
                    }
                    return;
                }
            }

            // The wrapper keeps the view's state in step with the server. State 10 clears clicked
            // and is not forwarded, so a later close counts as a dismissal. State 0 keeps clicked
            // true. Other states update redpacket before forwarding.
            RedpackCallback redpackCallback = new RedpackCallback() {
                @Override
                public void onResult(int state, String message) {
                    if (state == 10) {
                        clicked = false;
                        return;
                    } else if (state == 0) {
                        clicked = true;
                    }
                    redpacket.state = state;
                    redpacket.message = message;
                    if (callback != null) {
                        callback.onResult(state, message);
                    }
                }

                @Override
                public void onAdShow() {
                    if (callback != null) {
                        callback.onAdShow();
                    }
                }

                @Override
                public void onClose() {
                    if (callback != null) {
                        callback.onClose();
                    }
                }
            };

            // clicked is set before the type 1 confirmation dialog, so closing the view from that
            // point on skips the dismiss ad even if the confirmation is declined.
            clicked = true;

            if (type == 1) {
                // A type 1 open shows a confirmation only when useHpTitle is set. Empty cancel or
                // ok labels fall back to the defaults defined above.
                if (!Strings.isNullOrEmpty(redpacket.useHpTitle)) {
                    new XPopup.Builder(getContext()).asConfirm(Html.fromHtml(redpacket.useHpTitle), Html.fromHtml(redpacket.useHpMessage), Strings.isNullOrEmpty(redpacket.useHpCancel) ? cancel : redpacket.useHpCancel, Strings.isNullOrEmpty(redpacket.useHpOk) ? ok : redpacket.useHpOk, () -> {
                        openAfterUseHp(redpackCallback, type);
                    }, () -> {
                        report("OnCancelButton", "requireAd", null);
                    }, false, 0).show();

                    return;
                }
            }

            // All controls are hidden and the coin is shown while the request runs.
            // OpenRedpacketCallback restores the controls on state 10.
            shakeArea.setVisibility(View.INVISIBLE);
            dragableArea.setVisibility(View.INVISIBLE);
            openButton.setVisibility(View.INVISIBLE);
            openButtonLabel.setVisibility(View.GONE);
            coinView.setVisibility(View.VISIBLE);

            openRedpacket((Activity) getContext(), this, redpacket, redpackCallback, "", listener, type);
        }

        private void onRequireAdConfirmed() {
            report("OnOkButton", "requireAd", null);
            showRewardAd();
        }

        /**
         * Runs after the useHp confirmation. It does the same UI switch and request as the direct
         * path, with the wrapper callback and the original type.
         */
        private void openAfterUseHp(RedpackCallback redpackCallback, int type) {
            report("OnOkButton", "requireAd", null);
            shakeArea.setVisibility(View.INVISIBLE);
            dragableArea.setVisibility(View.INVISIBLE);
            openButton.setVisibility(View.INVISIBLE);
            openButtonLabel.setVisibility(View.GONE);
            coinView.setVisibility(View.VISIBLE);

            openRedpacket((Activity)getContext(), this, redpacket, redpackCallback, "", listener, type);
        }

        /**
         * The loading toast is cancelled when the ad appears or when no reward is given. onReward
         * sends the open request with the outer callback, not tryOpenRedpacket's wrapper, so state
         * 10 does not reset clicked on this path.
         */
        public final void showRewardAd() {
            Toast toast = AdShower.showLoadingToast((Activity) getContext());
            AdShower.showRewardAd((Activity) getContext(), "chat", new AdEventListener.Callback() {
                @Override
                public void onNotRewarded(boolean shown) {
                    toast.cancel();
                    // shown tells a missing ad apart from one the user left early, and each case
                    // gets its own toast.
                    if (!shown) {
                        ToastUtils.showMessage(getContext(), "广告还没有准备好，请稍后再试");
                    } else {
                        ToastUtils.showMessage(getContext(), "广告播放完成才能获得奖励哦");
                    }
                }

                @Override
                public void onReward(String rewardToken) {
                    dragableArea.setVisibility(View.INVISIBLE);
                    openButton.setVisibility(View.INVISIBLE);
                    openButtonLabel.setVisibility(View.GONE);
                    shakeArea.setVisibility(View.INVISIBLE);
                    coinView.setVisibility(View.VISIBLE);
                    clicked = true;
                    openRedpacket((Activity) getContext(), RedpacketNewView.this, redpacket, callback, rewardToken, listener, 0);
                    // DialogStatusHelper.markRewarded is called only after the request has been
                    // queued with the reward token.
                    DialogStatusHelper.markRewarded();
                }

                @Override
                public void onAdShown() {
                    toast.cancel();
                    if (callback != null) {
                        callback.onAdShow();
                    }
                }
            });
        }

        /**
         * Runs on the main thread. A successful reward event retries tryOpenRedpacket(0), which goes
         * through the login and requireAd checks again.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onMessageEvent(AdRewardEvent event) {
            if (event.isSuccess()) {
                tryOpenRedpacket(0);
            }
        }
    }
}
