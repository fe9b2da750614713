/*
 * Runnable that sends the controller's secondary actions to its action handler, along with the
 * current view and that view's expression resolver, tagged "timer". It does nothing while the view
 * is null.
 */
package app.timer;

import H8.m_2;

public final class SecondaryTimerTask implements Runnable {

    public final TimerController owner;

    public SecondaryTimerTask(TimerController controller) {
        this.owner = controller;
    }

    @Override // java.lang.Runnable
    public final void run() {
        TimerController controller = this.owner;
        // Read once into a local, so the null check and the call use the same view even if the
        // field changes meanwhile.
        m_2 view = controller.view;
        if (view != null) {
            controller.actionHandler.c(view, view.getExpressionResolver(), controller.secondaryActions, "timer", null);
        }
    }
}
