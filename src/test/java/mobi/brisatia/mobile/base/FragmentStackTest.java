/*
 * Exercises FragmentStack through a minimal BaseActionBarActivity host and BaseContentFragment
 * screens under Robolectric. HostActivity creates a frame with a generated id, hands it to
 * initFragmentStack and opens ListScreen. Each Screen counts its view builds, sets the action bar
 * title to its class name, reports whether it handles back, and records the last fragment result
 * it receives. Stack changes complete through the main looper, so every change is followed by
 * idle() before the stack is read. The subclasses differ only in the isSingleton and isCleanStack
 * flags, which drive the third test.
 */
package mobi.brisatia.mobile.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import mobi.brisatia.mobile.CoreApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = CoreApplication.class)
public class FragmentStackTest {

    /**
     * The hooks must run in order: initViews sets up the stack before initData places the first
     * screen in it.
     */
    public static class HostActivity extends BaseActionBarActivity {
        private int frameId;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The stack needs a container id, so the frame gets a generated id before it becomes
            // the content view.
            FrameLayout frame = new FrameLayout(this);
            frameId = View.generateViewId();
            frame.setId(frameId);
            setContentView(frame);
            findViews();
            initViews(savedInstanceState);
            initData(savedInstanceState);
        }

        @Override
        public void findViews() {
        }

        @Override
        public void initViews(Bundle savedInstanceState) {
            initFragmentStack(frameId);
        }

        @Override
        public void initData(Bundle savedInstanceState) {
            replaceFragment(ListScreen.class, "list", null);
        }
    }

    /**
     * Its fields have package access so the tests can read and set them directly on the live
     * fragments.
     */
    public static class Screen extends BaseContentFragment {
        int viewsBuilt;
        int requestCode;
        int resultCode;
        Bundle result;
        boolean keepOnBack;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new TextView(inflater.getContext());
        }

        /**
         * Runs the three setup hooks each time the fragment's activity is created, so viewsBuilt
         * counts rebuilds, such as when a replaced screen comes back.
         */
        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            findViews(getView());
            initViews(savedInstanceState);
            initData(savedInstanceState);
        }

        @Override
        public void findViews(View view) {
        }

        @Override
        public void initViews(Bundle savedInstanceState) {
            viewsBuilt++;
            setTitle(getClass().getSimpleName());
        }

        @Override
        public void initData(Bundle savedInstanceState) {
        }

        /**
         * Returning true means this screen handled back, so the stack must leave it in place.
         */
        @Override
        public boolean onBackPressed() {
            return keepOnBack;
        }

        @Override
        public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
            this.requestCode = requestCode;
            this.resultCode = resultCode;
            this.result = data;
        }
    }

    public static class ListScreen extends Screen {
    }

    public static class DetailScreen extends Screen {
    }

    public static class TabScreen extends Screen {
        @Override
        public boolean isSingleton() {
            return true;
        }
    }

    public static class HomeScreen extends Screen {
        @Override
        public boolean isCleanStack() {
            return true;
        }
    }

    /**
     * Runs the tasks queued on the paused main looper, where the stack's fragment changes wait.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends a full key press, down then up, then lets the resulting pop complete.
     */
    private static void pressBack(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    @Test
    public void startedScreenReturnsItsResultAndBackKeyLeavesIt() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        idle();
        FragmentStack stack = activity.getCustomFragmentManager();
        ListScreen list = (ListScreen) stack.peek();
        // The first screen was built once, during the activity's setup.
        assertEquals(1, list.viewsBuilt);

        Bundle args = new Bundle();
        args.putString("code", "00700");
        // Request code 42 must come back to this fragment when the detail screen leaves.
        list.replaceFragmentForResult(DetailScreen.class, "detail", args, 42);
        idle();
        DetailScreen detail = (DetailScreen) stack.peek();
        assertEquals("00700", detail.getArguments().getString("code"));
        // Replacing detaches the list from the activity instead of leaving it under the new
        // screen, and the title follows the new top.
        assertFalse(list.isAdded());
        assertEquals("DetailScreen", activity.getCustomActionBar().getTitle().toString());

        Bundle data = new Bundle();
        data.putString("picked", "buy");
        detail.setResult(Activity.RESULT_OK, data);
        // Back pops the detail screen: the list is added again, builds its views a second time and
        // receives code 42 with the result set before leaving.
        pressBack(activity);

        assertSame(list, stack.peek());
        assertFalse(detail.isAdded());
        assertTrue(list.isAdded());
        assertEquals(2, list.viewsBuilt);
        assertEquals(42, list.requestCode);
        assertEquals(Activity.RESULT_OK, list.resultCode);
        assertEquals("buy", list.result.getString("picked"));
        assertEquals("ListScreen", activity.getCustomActionBar().getTitle().toString());

        // With only the first screen left, back finishes the activity instead of emptying the
        // stack.
        pressBack(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void screenThatHandlesBackStaysAndLeavingWithoutResultReportsCanceled() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        idle();
        FragmentStack stack = activity.getCustomFragmentManager();
        ListScreen list = (ListScreen) stack.peek();
        list.replaceFragmentForResult(DetailScreen.class, "detail", null, 1);
        idle();
        DetailScreen detail = (DetailScreen) stack.peek();

        detail.keepOnBack = true;
        // keepOnBack true makes onBackPressed report back as handled, so the detail screen stays
        // on top.
        pressBack(activity);
        assertSame(detail, stack.peek());

        detail.keepOnBack = false;
        // Up navigation pops the same way as back; with no setResult call, the list gets
        // RESULT_CANCELED and null data, and the activity stays open.
        activity.onSupportNavigateUp();
        idle();
        assertSame(list, stack.peek());
        assertEquals(Activity.RESULT_CANCELED, list.resultCode);
        assertNull(list.result);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void singletonIsReplacedAndCleanStackScreenClearsTheStack() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        idle();
        FragmentStack stack = activity.getCustomFragmentManager();
        activity.replaceFragment(TabScreen.class, "tab", null);
        idle();
        TabScreen tab = (TabScreen) stack.peek();
        activity.replaceFragment(DetailScreen.class, "detail", null);
        idle();
        // list, tab and detail make three entries.
        assertEquals(3, stack.size());

        Bundle again = new Bundle();
        again.putString("curTab", "HK");
        // Opening the singleton class again cuts the stack from three entries to two and removes
        // the old instance. The new top is a fresh TabScreen that carries the new arguments and
        // has been built once.
        activity.replaceFragment(TabScreen.class, "tab", again);
        idle();
        TabScreen second = (TabScreen) stack.peek();
        assertEquals(2, stack.size());
        assertFalse(tab.isAdded());
        assertEquals("HK", second.getArguments().getString("curTab"));
        assertEquals(1, second.viewsBuilt);

        // A clean-stack screen ends as the only entry, and every other entry, including the second
        // tab, is removed.
        activity.replaceFragment(HomeScreen.class, "home", null);
        idle();
        assertEquals(1, stack.size());
        assertTrue(stack.peek() instanceof HomeScreen);
        assertFalse(second.isAdded());
    }
}
