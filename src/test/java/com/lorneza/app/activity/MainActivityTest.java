package com.lorneza.app.activity;

import static org.junit.Assert.assertTrue;

import com.lorneza.app.AppTestBase;
import com.lorneza.app.fragment.QuoteFragment;

import org.junit.Test;

public class MainActivityTest extends AppTestBase {

    @Test
    public void agreeingToPrivacyReachesTheQuoteTab() {
        returningUser();
        launch();
        answerPrivacy(true);
        assertTrue(String.valueOf(top()), waitFor(() -> top() instanceof QuoteFragment));
    }
}
