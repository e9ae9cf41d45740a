package com.lorneza.app.js;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.lorneza.app.AppTestBase;
import com.lorneza.app.fragment.quote.MultipleSearchFragment;

import org.junit.Test;

public class OpenRouteTest extends AppTestBase {

    @Test
    public void deepLinkOpensItsScreenAfterTheLaunch() {
        agreedUser();
        launch(new Intent(Intent.ACTION_VIEW, Uri.parse("demoapp://www.demoapp.example/search?from=link")));
        assertTrue(String.valueOf(top()), waitFor(() -> top() instanceof MultipleSearchFragment));
    }
}
