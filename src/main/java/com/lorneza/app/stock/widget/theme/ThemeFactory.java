/*
 * Holds one process-wide theme holder and a list of listeners to notify when the theme changes.
 * createInstance must run before instance(); it starts with the black theme. setDefaultTheme
 * replaces the current theme and then calls every registered listener with the new type.
 * getThemeByType builds a separate theme that is neither stored nor announced.
 */
package com.lorneza.app.stock.widget.theme;

import android.content.Context;
import android.content.res.Configuration;

import app.format.AppLogger;

import java.util.ArrayList;

public class ThemeFactory {
    public static final String TAG = "ThemeFactory";

    public static final boolean DEBUG = true;

    public static final int TYPE_BLACK = 0;
    public static final int TYPE_LIGHT = 1;

    public static ThemeFactory instance;

    public int curType;
    public BaseTheme defaultTheme;

    public ArrayList<OnThemeChangedListener> mOnThemeChangeListenerList = new ArrayList<>();

    /**
     * The Context matters only on the first call; later calls return the existing instance and
     * ignore it. The fresh instance has no listeners yet, so its initial notification reaches
     * nobody.
     */
    public static ThemeFactory createInstance(Context context) {
        if (instance == null){
            instance = new ThemeFactory();
            instance.setDefaultTheme(context, TYPE_BLACK);
        }
        return instance;
    }

    /**
     * Throws IllegalArgumentException until createInstance has run once.
     */
    public static ThemeFactory instance() {
        if (instance == null){
            throw new IllegalArgumentException("Please invoke createInstance first");
        }
        return instance;
    }

    public BaseTheme getDefaultTheme() {
        return defaultTheme;
    }

    /**
     * Builds a new theme object on every call, and an unknown type falls back to LightTheme. The
     * current theme's redUpGreenDown is copied over. Example: if the default theme has the flag
     * false, the returned theme swaps its rise and fall colors too.
     */
    public BaseTheme getThemeByType(Context context, int type) {
        BaseTheme theme = null;
        switch (type){
            case TYPE_BLACK:
                theme = new BlackTheme(context);
                break;
            case TYPE_LIGHT:
                theme = new LightTheme(context);
                break;
            default:
                theme = new LightTheme(context);
                break;
        }

        if (defaultTheme != null){
            theme.setRedUpGreenDown(defaultTheme.isRedUpGreenDown());
        }
        return theme;
    }

    /**
     * Masks uiMode down to its night bits and returns true only for UI_MODE_NIGHT_YES. A null
     * Context, or any other night value, gives false.
     */
    public boolean isSystemDarkTheme(Context context) {
        if (context == null) return false;
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (mode == Configuration.UI_MODE_NIGHT_YES) {
            return true;
        }
        return false;
    }
    public int getDefaultThemeType(){
        return curType;
    }

    /**
     * The new theme is a fresh object whose redUpGreenDown starts true, because this method
     * carries no flag over. defaultTheme is assigned before notifyChanged runs, so listeners that
     * call getDefaultTheme see the new theme. An unknown type is recorded as TYPE_LIGHT.
     */
    public void setDefaultTheme(Context context, int type) {
        switch (type){
            case TYPE_BLACK:
                curType = TYPE_BLACK;
                defaultTheme = new BlackTheme(context);
                break;
            case TYPE_LIGHT:
                curType = TYPE_LIGHT;
                defaultTheme = new LightTheme(context);
                break;
            default:
                curType = TYPE_LIGHT;
                defaultTheme = new LightTheme(context);
                break;
        }

        if (DEBUG){
            AppLogger.log(TAG, "notifyChanged " + (curType == TYPE_LIGHT ? "LightTheme" : "BlackTheme"));
        }
        notifyChanged(curType);
    }

    /**
     * Calls listeners synchronously on the calling thread, in registration order. A listener that
     * registers or unregisters inside onThemeChanged changes the list mid-iteration, which
     * ArrayList rejects with ConcurrentModificationException.
     */
    public void notifyChanged(int type){
        for (OnThemeChangedListener onThemeChangedListener : mOnThemeChangeListenerList) {
            if (onThemeChangedListener != null) {
                onThemeChangedListener.onThemeChanged(type);
            }
        }
    }

    /**
     * Duplicates are found with equals, so registering the same listener twice leaves one entry.
     */
    public void register(OnThemeChangedListener onThemeChangeListener) {
        if (onThemeChangeListener == null) {
            throw new IllegalArgumentException("onThemeChangeListener is null!");
        } else {
            boolean find = false;
            for (OnThemeChangedListener listener : mOnThemeChangeListenerList) {
                if (onThemeChangeListener.equals(listener)) {
                    find = true;
                    break;
                }
            }

            if (!find) {
                mOnThemeChangeListenerList.add(onThemeChangeListener);
                if (DEBUG){
                    AppLogger.log(TAG, "register " + onThemeChangeListener);
                }
            }
        }
    }

    public void unregister(OnThemeChangedListener onThemeChangeListener) {
        if (onThemeChangeListener == null) {
            throw new IllegalArgumentException("onThemeChangeListener is null!");
        } else {
            for (OnThemeChangedListener listener : mOnThemeChangeListenerList) {
                if (onThemeChangeListener.equals(listener)) {
                    // The loop stops right after the removal, because continuing a for-each over
                    // an ArrayList it just changed would throw ConcurrentModificationException. A
                    // listener that was never registered is ignored.
                    mOnThemeChangeListenerList.remove(onThemeChangeListener);
                    if (DEBUG){
                        AppLogger.log(TAG, "unregister " + onThemeChangeListener);
                    }
                    break;
                }
            }
        }
    }

    public interface OnThemeChangedListener {
        public void onThemeChanged(int type);
    }

}
