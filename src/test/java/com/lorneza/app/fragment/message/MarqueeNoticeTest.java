package com.lorneza.app.fragment.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.lorneza.app.AppTestBase;
import com.lorneza.app.fragment.QuoteFragment;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicInteger;

public class MarqueeNoticeTest extends AppTestBase {

    /** Quote tab: once the network probe (ping) reaches its host, the stand-in's first notice runs as the marquee. */
    @Test
    public void marqueeShowsFirstNoticeAfterNetworkProbe() throws Exception {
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
        openQuoteTab();
        QuoteFragment quote = (QuoteFragment) top();
        assertTrue(waitFor(() -> probe.get() == 2));
        idle(300);
        assertTrue(waitFor(() -> quote.noticeView.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, quote.networkStatusView.getVisibility());
        assertEquals("周六凌晨系统维护", quote.noticeView.mContent.getText().toString());
        watch.interrupt();
    }
}
