/*
 * Full-screen popup base that builds a view binding over the popup's inner view, routes clicks
 * through ClickDispatcher, and records every touch sample it dispatches. Samples build up in
 * touchPoints until an ACTION_UP. Then they go through ByteStreams.newDataOutput(), and its
 * bytes are Base64-encoded and sent through report() with the device id and whether accessibility
 * is on. Down, move and up events from device id 0 are consumed here and never reach child views.
 * Subclasses supply createBinding, initView and onClick, and onCreate() makes sure the binding exists
 * before initView runs.
 */
package com.obbevel.mygold.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

import androidx.viewbinding.ViewBinding;

import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.impl.FullScreenPopupView;
import com.obbevel.mygold.base.DialogListener;
import com.obbevel.mygold.utils.ClickDispatcher;
import com.obbevel.mygold.utils.Reporter;
import com.obbevel.mygold.utils.TimeUtils;
import com.obbevel.mygold.utils.ViewClickHandler;

import com.google.common.collect.ImmutableMap;
import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;
import com.orhanobut.logger.Logger;

import java.util.LinkedList;
import java.util.Map;

public abstract class BaseFullScreenViewBindingDialog<T extends ViewBinding> extends FullScreenPopupView implements View.OnClickListener, ViewClickHandler {
    public T binding;
    public int layoutId;
    public String tag;

    public DialogListener listener;

    public abstract T createBinding(View view);

    protected BaseFullScreenViewBindingDialog(Context context) {
        super(context);
    }

    /**
     * Event name for reports is the simple class name, with "_" and the tag appended when tag is
     * non-empty. For example, tag "home" gives "SomeDialog_home".
     */
    private String getEventName() {
        if (TextUtils.isEmpty(tag)) {
            return this.getClass().getSimpleName();
        } else {
            return this.getClass().getSimpleName() + "_" + tag;
        }
    }

    /**
     * Binding comes first, then initView, so subclass view setup can read binding.
     */
    @Override
    public void onCreate() {
        initBinding();
        initView();
    }

    public boolean dismissed;

    @Override
    public void onDismiss() {
        this.dismissed = true;
    }

    /**
     * Builds the binding only once; later calls keep the existing instance.
     */
    public void initBinding() {
        if (this.binding == null) {
            this.binding = createBinding(getPopupImplView());
        }
    }

    public abstract void initView();


    public Activity activity;


    public long startTime;

    /**
     * The reported span runs from startTime to now. Nothing in this class assigns startTime, so
     * the owner must set it before reporting.
     */
    public void report(String action, String subId, Map<String, String> extra) {
        long endTime = TimeUtils.now();
        Reporter.report(getEventName(), "", startTime, endTime, action, subId, extra);
    }

    @Override
    public void viewClick(View... views) {
        // Registers this dialog as the listener, so subclasses receive these clicks in their
        // onClick.
        ClickDispatcher.setClickListener(this, views);
    }

    /**
     * One sample: timeOffset in ms since the gesture's down time, x and y scaled to 0..65535 of
     * the view size, and size and pressure multiplied by 255.
     */
    public static final class TouchPoint {
        public int timeOffset;
        public float x;
        public float y;
        public float size;
        public float pressure;
    }

    public LinkedList<TouchPoint> touchPoints = new LinkedList<>();
    public int width, height;
    public long lastUpTime;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Size is read once, on the first touch, and then used to normalise every coordinate.
        if (width == 0) {
            width = getMeasuredWidth();
            height = getMeasuredHeight();
        }

        boolean acsEnabled = false;
        for (int i = 0; i < ev.getHistorySize(); ++i) {
            TouchPoint p = new TouchPoint();
            p.timeOffset = (int) (ev.getHistoricalEventTime(i) - ev.getDownTime());
            p.size = ev.getHistoricalSize(i) * 255;
            // Example: x=540 on a 1080-wide view gives 540/1080*65535 = 32767.5.
            p.x = ev.getHistoricalX(i) / width * 65535;
            p.y = ev.getHistoricalY(i) / height * 65535;
            p.pressure = ev.getHistoricalPressure(i) * 255;
            touchPoints.addLast(p);
            // Trims from the front, so the oldest samples are dropped first once more than 200 are
            // held.
            if (touchPoints.size() > 200) {
                touchPoints.removeFirst();
            }
        }

        {
            TouchPoint p = new TouchPoint();
            p.timeOffset = (int) (ev.getEventTime() - ev.getDownTime());
            p.size = ev.getSize() * 255;
            p.x = ev.getX() / width * 65535;
            p.y = ev.getY() / height * 65535;
            p.pressure = ev.getPressure() * 255;
            // Only the current sample falls back to size when pressure reads 0; historical samples
            // keep 0.
            if (p.pressure == 0) {
                p.pressure = p.size;
            }
            touchPoints.addLast(p);
        }
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            lastUpTime = TimeUtils.now();
            ByteArrayDataOutput writer = ByteStreams.newDataOutput();
            writer.writeByte(8);
            // After a leading 8, each point writes time, x and y as shorts, then size and pressure
            // as bytes. Java narrowing keeps the low bits, so x=40000 becomes short -25536 and
            // size 1.0*255=255 becomes byte -1, and the 16-bit and 8-bit patterns survive.
            for (TouchPoint p : touchPoints) {
                writer.writeShort(p.timeOffset);
                writer.writeShort((short) p.x);
                writer.writeShort((short) p.y);
                writer.writeByte((byte) p.size);
                writer.writeByte((byte) p.pressure);
            }
            String data = Base64.encodeToString(writer.toByteArray(), Base64.NO_PADDING | Base64.NO_WRAP);
            // Cleared after encoding, so each report covers the samples gathered up to this
            // ACTION_UP.
            touchPoints.clear();

            // Needs activity to be set; the accessibility flag is only gathered on ACTION_UP.
            AccessibilityManager am = (AccessibilityManager) activity.getSystemService(android.content.Context.ACCESSIBILITY_SERVICE);
            acsEnabled = am != null && am.isEnabled();
            report("touch", "up", ImmutableMap.of("data", data, "deviceId", Integer.toString(ev.getDeviceId()), "acsEnabled", Boolean.toString(acsEnabled)));
        }
        // The up has already been reported above, so a dropped device-0 gesture still produces a
        // report.
        if (ev.getAction() == MotionEvent.ACTION_UP
                || ev.getAction() == MotionEvent.ACTION_DOWN
                || ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Touch events with device id 0 are treated as injected and dropped
            if (ev.getDeviceId() == 0) {
                Logger.d("DropAcsEvent: " + ev.toString());
                return true;
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public int getImplLayoutId() {
        // A layoutId of 0 means unset and falls back to the superclass layout.
        if (layoutId != 0) {
            return layoutId;
        }
        return super.getImplLayoutId();
    }

    public PopupAnimation getPopupAnimation() {
        return PopupAnimation.ScaleAlphaFromCenter;
    }

    public void setDialogListener(DialogListener listener) {
        this.listener = listener;
    }
}
