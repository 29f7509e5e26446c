/*
 * Shows a view as a centered toast-type window that cannot be touched or focused, keeps the screen
 * on, and stays for a set duration or until hidden. All state is static and shared with
 * ToastHandler and HideTimerTask. show posts message 1 then 0, and hide posts 1, so window changes
 * run on the thread that built the instance. getInstance must be called before show or hide,
 * because it creates the handler and the timer.
 */
package hx.widgets;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import dilun.decorationowner.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 窗口处理类
 */
public class ToastWindow {

    /** Toast上下文对象 */
    private static Context context;

    /** Toast作用的View对象 */
    static View view;

    /** 显示窗口布局参数 */
    static WindowManager.LayoutParams params;

    /** 系统窗口管理器 */
    static WindowManager windowManager;

    /** 窗口显示倒记时定时器 */
    static Timer timer;

    /** 窗口处理Handler */
    static Handler handler;

    /** 隐藏处理定时任务对象 */
    TimerTask hideTask;

    /** 当前窗口View */
    static View currentView = null;

    /** 窗口显示时间 */
    static int duration = 1200;

    /**
     * The handler is created last and without a Looper argument, so it is bound to the looper of
     * the constructing thread.
     */
    private ToastWindow(Context context, View view, int duration) {
        timer = new Timer();
        ToastWindow.context = context.getApplicationContext();
        ToastWindow.view = view;
        ToastWindow.duration = duration;
        initParams();
        handler = new ToastHandler(this);
    }

    private static ToastWindow instance = null;

    /**
     * Later calls replace context, view and duration but keep the window parameters computed from
     * the first context. Only the application context is kept, so no finished activity is held.
     */
    public static ToastWindow getInstance(Context context, View view, int duration) {
        if (instance == null) {
            instance = new ToastWindow(context, view, duration);
        }
        ToastWindow.context = context.getApplicationContext();
        ToastWindow.view = view;
        ToastWindow.duration = duration;
        return instance;
    }

    public static void hide() {
        handler.sendEmptyMessage(1);
    }

    /** 初始化窗口属性参数 */
    private void initParams() {
        windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // The window is 0.618 of the screen width wide and 0.618 of that high. A 1080-pixel-wide
        // screen gives 667 by 412 pixels, since each product is truncated.
        params = new WindowManager.LayoutParams();
        params.format = PixelFormat.TRANSLUCENT;
        params.type = WindowManager.LayoutParams.TYPE_TOAST;
        params.setTitle("MToast");
        int flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.flags = flags;
        //窗口动画
        params.windowAnimations = R.style.alert_dialog;
        //窗口宽度
        params.width = (int)(context.getResources().getDisplayMetrics().widthPixels * 0.618f);
        //窗口高度
        params.height = (int)(params.width * 0.618f);
        params.gravity = Gravity.CENTER;
    }

    /**
     * Schedules one hide after duration milliseconds. Each call replaces hideTask, which
     * ToastHandler cancels if the window is hidden earlier.
     */
    void scheduleHide() {
        hideTask = new HideTimerTask(this);
        timer.schedule(hideTask, duration);
    }

    /** 显示窗口 */
    public void show() {
        // Hide is posted first, so a view already on screen is removed before message 0 adds the
        // current view again.
        handler.sendEmptyMessage(1);
        handler.sendEmptyMessage(0);
    }
}
