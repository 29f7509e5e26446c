/*
 * Timer task that hides the ToastWindow after its duration by posting message 1, so the removal
 * runs on the handler's thread.
 */
package hx.widgets;

import java.util.TimerTask;

/** 自动隐藏任务 */
class HideTimerTask extends TimerTask {
    final ToastWindow owner;

    HideTimerTask(ToastWindow owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        ToastWindow.handler.sendEmptyMessage(1);
        // A one-shot task that is already running gets false from cancel, so purge clears
        // cancelled tasks from the shared timer.
        if (!this.cancel()) {
            ToastWindow.timer.purge();
        }
    }
}
