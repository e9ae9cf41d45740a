package app.core;

import android.content.Context;
import android.util.Log;

import app.chart.settings.SettingsManager;

import com.lorneza.app.stock.settings.ChartRatio;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Holds the one {@link ChartRatio} (chart lines, indicators and their parameters) the quote screens
 * read and change. {@link #save(Context)} writes it to the app's files and {@link #load(Context)}
 * reads it back at start; after login the account's settings from the server replace it.
 */
public final class AppSettings {

    private static final String FILE = "ChartRatio";
    private static ChartRatio instance;
    private static boolean loaded;

    private AppSettings() {
    }

    /** The same ChartRatio the charts compute and draw with (SettingsManager), so a changed parameter reaches them. */
    public static synchronized ChartRatio getInstance() {
        if (instance == null) {
            instance = new ChartRatio();
            SettingsManager.setChartRatio(instance);
        }
        return instance;
    }

    /** Reads the stored settings once; missing or unreadable data keeps the defaults. */
    public static synchronized void load(Context context) {
        if (loaded) {
            return;
        }
        loaded = true;
        File file = new File(context.getFilesDir(), FILE);
        if (!file.exists()) {
            return;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            Object value = in.readObject();
            if (value instanceof ChartRatio) {
                instance = (ChartRatio) value;
                SettingsManager.setChartRatio(instance);
            }
        } catch (Exception e) {
            Log.w("AppSettings", "load: " + e);
        }
    }

    public static synchronized void save(Context context) {
        ChartRatio current = getInstance();
        loaded = true;
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(context.getFilesDir(), FILE)))) {
            out.writeObject(current);
        } catch (Exception e) {
            Log.w("AppSettings", "save: " + e);
        }
    }

    /** Back to the defaults, as on logout. */
    public static synchronized void clear() {
        instance = new ChartRatio();
        SettingsManager.setChartRatio(instance);
    }
}
