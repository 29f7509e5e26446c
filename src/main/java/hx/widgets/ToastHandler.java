/*
 * Carries out ToastWindow's show and hide on the handler's thread. Message 0 adds the current view
 * and schedules the auto-hide when a duration is set. Message 1 removes the shown view and cancels
 * any hide task still pending.
 */
package hx.widgets;

import android.os.Handler;
import android.os.Message;

/** 窗口显示隐藏消息处理器 */
class ToastHandler extends Handler {
    final ToastWindow owner;

    ToastHandler(ToastWindow owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            if (ToastWindow.view != null) {
                ToastWindow.currentView = ToastWindow.view;
                ToastWindow.windowManager.addView(ToastWindow.currentView, ToastWindow.params);
                if (ToastWindow.duration != 0) {
                    owner.scheduleHide();
                }
            }
            break;

        case 1:
            if (ToastWindow.currentView != null) {
                ToastWindow.windowManager.removeView(ToastWindow.currentView);
                ToastWindow.currentView = null;
                // With a nonzero duration a hide task may still be pending. cancel stops it; if it
                // has already run, purge drops it from the timer.
                if (ToastWindow.duration != 0) {
                    if (owner.hideTask != null) {
                        if (!owner.hideTask.cancel())
                            ToastWindow.timer.purge();
                    }
                }
            }
            break;
        }
    }
}
