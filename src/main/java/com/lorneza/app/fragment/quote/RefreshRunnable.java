/*
 * Posted on the fragment's list view by PremiumListener; it passes the task's list to showAhList,
 * which sorts it and fills the adapter.
 */
package com.lorneza.app.fragment.quote;

public class RefreshRunnable implements Runnable {

    public final PremiumListener listener;

    public RefreshRunnable(PremiumListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.priceTask.fragment.showAhList(listener.priceTask.listItems);
    }
}
