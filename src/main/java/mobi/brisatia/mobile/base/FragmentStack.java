package mobi.brisatia.mobile.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity's stack of content fragments in one container. Only the top fragment is attached;
 * those below are detached (their views are rebuilt when they come back on top). A fragment
 * started for a result hears of it in onFragmentResult when the started one leaves the stack.
 */
public class FragmentStack {
    private static final String STATE = "mobi.brisatia.mobile.FragmentStack";

    /** Told when another fragment comes on top. */
    interface Listener {
        void onTopChanged(BaseFragment top, int moduleId);
    }

    private static final class Entry {
        final BaseFragment fragment;
        final String key;
        int moduleId;
        String targetKey;
        BaseFragment target;
        int requestCode = -1;

        Entry(BaseFragment fragment, String key) {
            this.fragment = fragment;
            this.key = key;
        }
    }

    private final FragmentManager manager;
    private final int containerId;
    private final Listener listener;
    private final List<Entry> entries = new ArrayList<>();
    private int sequence;

    FragmentStack(FragmentManager manager, int containerId, Listener listener) {
        // The screens expect the screen going under to drop its view (and its action bar views) before the new one builds its own.
        FragmentManager.enableNewStateManager(false);
        this.manager = manager;
        this.containerId = containerId;
        this.listener = listener;
    }

    public int getContainerId() {
        return containerId;
    }

    /** The top fragment, or null when the stack is empty. */
    public BaseFragment peek() {
        return entries.isEmpty() ? null : entries.get(entries.size() - 1).fragment;
    }

    public int size() {
        return entries.size();
    }

    /**
     * Shows a new fragment of this class on top. A fragment whose isCleanStack() is true first
     * clears the stack; one whose isSingleton() is true replaces the one of its class on the stack
     * (the fragments above that are removed too).
     */
    void push(Class<? extends BaseFragment> cls, String tag, Bundle args, int moduleId, BaseFragment target, int requestCode) {
        BaseFragment fragment = (BaseFragment) manager.getFragmentFactory().instantiate(cls.getClassLoader(), cls.getName());
        fragment.setArguments(args);
        FragmentTransaction tx = manager.beginTransaction();
        if (fragment instanceof BaseContentFragment) {
            BaseContentFragment content = (BaseContentFragment) fragment;
            if (content.isSingleton()) {
                for (int i = entries.size() - 1; i >= 0; i--) {
                    if (entries.get(i).fragment.getClass() == cls) {
                        // The new one takes its place (the screens read their arguments when created).
                        while (entries.size() > i) {
                            tx.remove(entries.remove(entries.size() - 1).fragment);
                        }
                        break;
                    }
                }
            }
            if (content.isCleanStack()) {
                target = null;
                while (!entries.isEmpty()) {
                    tx.remove(entries.remove(entries.size() - 1).fragment);
                }
            }
        }
        if (!entries.isEmpty()) {
            tx.detach(peek());
        }
        Entry entry = new Entry(fragment, tag + "#" + (++sequence));
        entry.moduleId = moduleId;
        if (target != null) {
            entry.target = target;
            entry.targetKey = keyOf(target);
            entry.requestCode = requestCode;
        }
        entries.add(entry);
        tx.add(containerId, fragment, entry.key);
        commit(tx, entry);
    }

    /** Pops the top fragment, but never the last one. */
    public boolean popBackStack() {
        return popBackStack(false);
    }

    /** Pops the top fragment; the last one only when allowEmpty is true. Returns whether one was popped. */
    public boolean popBackStack(boolean allowEmpty) {
        if (entries.isEmpty() || (entries.size() == 1 && !allowEmpty)) {
            return false;
        }
        remove(peek());
        return true;
    }

    /** Takes the fragment off the stack wherever it is; the one below the top shows when the top goes. */
    public void remove(BaseFragment fragment) {
        int index = indexOf(fragment);
        if (index < 0) {
            return;
        }
        final Entry entry = entries.remove(index);
        FragmentTransaction tx = manager.beginTransaction().remove(fragment);
        final Entry top = entries.isEmpty() ? null : entries.get(entries.size() - 1);
        final BaseFragment target = entry.target != null ? entry.target : entry.targetKey == null ? null : find(entry.targetKey);
        final boolean result = target instanceof BaseContentFragment && fragment instanceof BaseContentFragment;
        final boolean showTop = index == entries.size() && top != null;
        if (showTop && !result) {
            tx.attach(top.fragment);
        }
        if (result) {
            final BaseContentFragment done = (BaseContentFragment) fragment;
            tx.runOnCommit(new Runnable() {
                @Override
                public void run() {
                    ((BaseContentFragment) target).onFragmentResult(entry.requestCode, done.getResultCode(), done.getResultData());
                    // The result reaches the screen below before it comes back (as an activity's result comes before it
                    // resumes); it comes back unless its result handler left it or started another screen.
                    if (showTop && peek() == top.fragment) {
                        commit(manager.beginTransaction().attach(top.fragment), top);
                    }
                }
            });
        }
        commit(tx, showTop && !result ? top : null);
    }

    private void commit(FragmentTransaction tx, final Entry top) {
        if (top != null) {
            tx.runOnCommit(new Runnable() {
                @Override
                public void run() {
                    listener.onTopChanged(top.fragment, top.moduleId);
                }
            });
        }
        tx.commitAllowingStateLoss();
    }

    private int indexOf(Fragment fragment) {
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).fragment == fragment) {
                return i;
            }
        }
        return -1;
    }

    private String keyOf(Fragment fragment) {
        int index = indexOf(fragment);
        if (index >= 0) {
            return entries.get(index).key;
        }
        Fragment parent = fragment.getParentFragment();
        return parent == null ? null : keyOf(parent);
    }

    private BaseFragment find(String key) {
        for (Entry entry : entries) {
            if (entry.key.equals(key)) {
                return entry.fragment;
            }
        }
        return null;
    }

    void save(Bundle outState) {
        ArrayList<String> keys = new ArrayList<>();
        ArrayList<String> targets = new ArrayList<>();
        int[] modules = new int[entries.size()];
        int[] requests = new int[entries.size()];
        for (int i = 0; i < entries.size(); i++) {
            Entry entry = entries.get(i);
            keys.add(entry.key);
            targets.add(entry.targetKey);
            modules[i] = entry.moduleId;
            requests[i] = entry.requestCode;
        }
        Bundle state = new Bundle();
        state.putStringArrayList("keys", keys);
        state.putStringArrayList("targets", targets);
        state.putIntArray("modules", modules);
        state.putIntArray("requests", requests);
        state.putInt("sequence", sequence);
        outState.putBundle(STATE, state);
    }

    /** Rebuilds the stack from the fragments the FragmentManager restored; the listener hears of its top. */
    void restore(Bundle savedState) {
        Bundle state = savedState == null ? null : savedState.getBundle(STATE);
        if (state == null) {
            return;
        }
        List<String> keys = state.getStringArrayList("keys");
        List<String> targets = state.getStringArrayList("targets");
        int[] modules = state.getIntArray("modules");
        int[] requests = state.getIntArray("requests");
        sequence = state.getInt("sequence");
        for (int i = 0; i < keys.size(); i++) {
            Fragment fragment = manager.findFragmentByTag(keys.get(i));
            if (fragment instanceof BaseFragment) {
                Entry entry = new Entry((BaseFragment) fragment, keys.get(i));
                entry.targetKey = targets.get(i);
                entry.moduleId = modules[i];
                entry.requestCode = requests[i];
                entries.add(entry);
            }
        }
        if (!entries.isEmpty()) {
            listener.onTopChanged(peek(), entries.get(entries.size() - 1).moduleId);
        }
    }
}
