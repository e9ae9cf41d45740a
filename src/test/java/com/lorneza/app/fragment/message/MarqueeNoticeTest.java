package com.lorneza.app.fragment.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.lorneza.app.AppTestBase;
import com.lorneza.app.fragment.QuoteFragment;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicInteger;

public class MarqueeNoticeTest extends AppTestBase {

    /** Launches to the quote tab and waits until the network probe (a ping child process) has run and ended. */
    private QuoteFragment quoteTabAfterProbe(Runnable launch) {
        AtomicInteger probe = new AtomicInteger(); // 0 not started, 1 pinging, 2 done
        Thread watch = new Thread(() -> {
            while (probe.get() < 2) {
                boolean ping = ProcessHandle.current().children()
                        .anyMatch(p -> p.info().command().orElse("").endsWith("ping"));
                probe.compareAndSet(ping ? 0 : 1, ping ? 1 : 2);
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        watch.start();
        launch.run();
        assertTrue(waitFor(() -> top() instanceof QuoteFragment));
        QuoteFragment quote = (QuoteFragment) top();
        assertTrue(waitFor(() -> probe.get() == 2));
        watch.interrupt();
        idle(300);
        assertTrue(waitFor(() -> quote.marquee != null));
        assertTrue(waitFor(() -> quote.networkStatusView.getVisibility() == View.GONE)); // the probe's answer reached the page
        return quote;
    }

    /** Quote tab: once the network probe (ping) reaches its host, the stand-in's first notice runs as the marquee. */
    @Test
    public void marqueeShowsFirstNoticeAfterNetworkProbe() {
        QuoteFragment quote = quoteTabAfterProbe(this::openQuoteTab);
        assertTrue(waitFor(() -> quote.noticeView.getVisibility() == View.VISIBLE));
        assertEquals("周六凌晨系统维护", quote.noticeView.mContent.getText().toString());
    }

    /** A closed notice stays hidden on the next launch the same day. */
    @Test
    public void closedNoticeStaysHiddenThatDay() {
        QuoteFragment quote = quoteTabAfterProbe(this::openQuoteTab);
        assertTrue(waitFor(() -> quote.noticeView.getVisibility() == View.VISIBLE));
        quote.noticeView.mClose.performClick();
        assertEquals(View.GONE, quote.noticeView.getVisibility());
        closeActivity();

        QuoteFragment again = quoteTabAfterProbe(this::launch);
        idle(300);
        assertEquals(View.GONE, again.noticeView.getVisibility());
    }
}
