/*
 * Keeps the wallpaper's image selection: it reads defaults from the app manifest's meta-data,
 * stores the chosen mode and custom paths in default shared preferences, and turns a mode into a
 * MediaStore query that returns image file paths. getSelectedPaths picks custom paths or a query
 * based on the stored mode. saveSelection writes a fresh random update id each time, so readers
 * such as the renderer can see that the selection changed. scanFolders feeds folders to the media
 * scanner one at a time and runs a callback once the last folder is done.
 */
package com.appspot.swisscodemonkeys.livewallpaper.cycleimages;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.BaseColumns;
import android.provider.MediaStore.Images.Media;
import android.support.v4.content.ContextCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * Single process-wide instance built from the application context, so every caller shares one set
 * of defaults.
 */
public class CycleImageSource {
    private static final String TAG = "CycleImageSource";

    private static CycleImageSource instance;

    final Context context;

    private final Random random = new Random();

    /**
     * Null when the manifest has no default-folder entry; buildSelection and the constructor
     * branch on that.
     */
    final String defaultFolder;
    private final SourceMode defaultMode;

    public enum SourceMode {
        MODE_DEFAULT_FOLDER("default_folder"), MODE_CAMERA_FOLDER("camera_folder"),
        MODE_DEFAULT_AND_CAMERA_FOLDER("default_and_camera"), MODE_ALL_IMAGES("all"),
        MODE_CUSTOM_IMAGES("custom");

        private final String id;

        private SourceMode(String id) {
            this.id = id;
        }

        /**
         * Maps a stored preference string back to a mode; an unknown id throws
         * IllegalArgumentException, and a null id throws NullPointerException from equals.
         */
        public static SourceMode fromId(String id) {
            if (id.equals(MODE_DEFAULT_FOLDER.id)) {
                return MODE_DEFAULT_FOLDER;
            }
            if (id.equals(MODE_CAMERA_FOLDER.id)) {
                return MODE_CAMERA_FOLDER;
            }
            if (id.equals(MODE_DEFAULT_AND_CAMERA_FOLDER.id)) {
                return MODE_DEFAULT_AND_CAMERA_FOLDER;
            }
            if (id.equals(MODE_ALL_IMAGES.id)) {
                return MODE_ALL_IMAGES;
            }
            if (id.equals(MODE_CUSTOM_IMAGES.id)) {
                return MODE_CUSTOM_IMAGES;
            }

            throw new IllegalArgumentException("Unknown mode id: " + id);
        }
    };

    private CycleImageSource(final Context applicationContext) {
        this.context = applicationContext.getApplicationContext();

        defaultFolder = readMetaData("scm.livewallpaper.cycleimages.default_folder");
        // With no default folder the fallback is all images, unless a default-mode entry below
        // overrides it.
        SourceMode defaultSetting = (defaultFolder != null) ? SourceMode.MODE_DEFAULT_FOLDER : SourceMode.MODE_ALL_IMAGES;

        String defaultModeString = readMetaData("scm.livewallpaper.cycleimages.default_mode");
        defaultMode = (defaultModeString != null) ? SourceMode.fromId(defaultModeString) : defaultSetting;
    }

    /**
     * Synchronized so two threads can't both see null and build separate instances; only the first
     * caller's context is used.
     */
    public synchronized static CycleImageSource getInstance(Context context) {
        if (instance == null) {
            instance = new CycleImageSource(context);
        }
        return instance;
    }

    /**
     * Any failure, including absent meta-data, yields null, which callers treat as "not
     * configured".
     */
    private String readMetaData(String key) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return ai.metaData.getString(key);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Produces the ';'-separated form that loadCustomPaths splits; an empty list gives "" and one
     * item gives that item alone.
     */
    public static String join(List<String> strings) {
        StringBuilder builder = new StringBuilder();

        if (strings.size() > 0) {
            builder.append(strings.get(0));

            for (int i = 1; i < strings.size(); i++) {
                builder.append(";");
                builder.append(strings.get(i));
            }
        }
        return builder.toString();
    }

    static File getDcimDirectory() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
    }

    private static String getDcimPath() {
        return getDcimDirectory().getAbsolutePath();
    }

    public static final class SelectionBuilder {
        final StringBuilder selection = new StringBuilder();
        private final List<String> arguments = new ArrayList<String>();

        /**
         * Clauses are ANDed in call order, and each clause's '?' values are appended in that same
         * order, so they must match its placeholders.
         */
        public void addClause(String clause, String... arguments) {
            if (selection.length() > 0) {
                selection.append(" AND ");
            }
            selection.append(clause);
            this.arguments.addAll(Arrays.asList(arguments));
        }

        public String[] getSelectionArgs() {
            return arguments.toArray(new String[0]);
        }
    }

    /**
     * Builds the WHERE clause and its arguments for a mode; MODE_ALL_IMAGES and MODE_CUSTOM_IMAGES
     * add no path filter.
     */
    public final SelectionBuilder buildSelection(SourceMode mode) {
        SelectionBuilder builder;

        // The loop only runs again when the combined mode has no default folder; it then starts
        // over as camera-only.
        while (true) {
            builder = new SelectionBuilder();

            // Width and height are only filtered from Jelly Bean on; images under 200 pixels on
            // either side are excluded.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                builder.addClause(Media.WIDTH + " >= ?", Integer.toString(200));
                builder.addClause(Media.HEIGHT + " >= ?", Integer.toString(200));
            }

            switch (mode) {
            case MODE_CUSTOM_IMAGES:
                break;
            case MODE_CAMERA_FOLDER:
                builder.addClause(Media.DATA + " like ?", getDcimPath() + "/%");
                break;
            case MODE_DEFAULT_FOLDER:
                // With no default folder this mode adds no path filter and so matches every large
                // enough image; a folder named Pics gives the pattern %/Pics/% at any depth.
                if (defaultFolder != null) {
                    builder.addClause(Media.DATA + " like ?", "%/" + defaultFolder + "/%");
                }
                break;
            case MODE_DEFAULT_AND_CAMERA_FOLDER:
                if (defaultFolder == null) {
                    mode = SourceMode.MODE_CAMERA_FOLDER;
                    continue;
                } else {
                    builder.addClause("(" + Media.DATA + " like ? OR " + Media.DATA + " like ?)", "%/" + defaultFolder + "/%",
                            getDcimPath() + "/%");
                }
                break;
            }

            return builder;
        }
    }

    /**
     * Column order matters: loadPathsForMode and GalleryAdapter read the path from index 1.
     */
    private final static String projection[] = new String[] { BaseColumns._ID, Media.DATA };

    /**
     * Looks up one MediaStore row by id and returns its DATA path, or null if there is no cursor
     * or no row.
     */
    public final String getPathForId(long id) {
        Cursor cursor = context.getContentResolver().query(Media.EXTERNAL_CONTENT_URI, new String[] { Media.DATA }, BaseColumns._ID + " = ?",
                new String[] { Long.toString(id) }, null);

        if (cursor == null) {
            return null;
        }

        try {
            if (cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } finally {
            cursor.close();
        }

        return null;
    }

    public final boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public final Set<String> getSelectedPaths() {
        SourceMode mode = getMode();

        if (mode == SourceMode.MODE_CUSTOM_IMAGES) {
            return loadCustomPaths();
        } else {
            return loadPathsForMode(mode);
        }
    }

    /**
     * Null means nothing was ever saved, so the result is an empty set; duplicate entries collapse
     * in the HashSet.
     */
    public final Set<String> loadCustomPaths() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        String custom = preferences.getString("scm.cycleimages.paths", null);

        if (custom == null) {
            return Collections.emptySet();
        }
        return new HashSet<String>(Arrays.asList(custom.split(";")));
    }

    public final Set<String> loadPathsForMode(SourceMode mode) {
        SelectionBuilder builder = buildSelection(mode);

        Cursor cursor = context.getContentResolver().query(Media.EXTERNAL_CONTENT_URI, projection, builder.selection.toString(),
                builder.getSelectionArgs(), null);

        try {
            Set<String> paths = new HashSet<String>();

            if (cursor == null) {
                return paths;
            }

            // Keeps at most about 500 paths by random sampling: with 2000 rows thresh is 0.25, so
            // each row is kept with that chance and roughly 500 remain; the count is not exact.
            final int max = 500;
            float thresh = 1.0f;
            if (cursor.getCount() > max) {
                thresh = (float) max / cursor.getCount();
            }

            while (cursor.moveToNext()) {
                if (Math.random() < thresh) {
                    String path = cursor.getString(1);
                    paths.add(path);
                }
            }

            return paths;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public final SourceMode getMode() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String modeString = preferences.getString("scm.cycleimages.mode", null);

        if (modeString == null) {
            return defaultMode;
        } else {
            // A stored id that no mode matches makes fromId throw here.
            return SourceMode.fromId(modeString);
        }
    }

    public final void saveSelection(SourceMode mode, String paths) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("scm.cycleimages.paths", paths);
        editor.putString("scm.cycleimages.mode", mode.id);
        // The random value only signals a change; CycleRenderer reloads its path list when this
        // differs from the last value it saw.
        editor.putInt("scm.cycleimages.update_id", random.nextInt());
        editor.apply();
    }

    /**
     * Removes folders from the caller's list as it goes; empty or unreadable folders are skipped
     * right away, and the final runnable runs after the list is used up.
     */
    final void scanFolders(final List<File> folders, final Runnable runnable) {
        if (folders.size() == 0) {
            runnable.run();
            return;
        }

        File f = folders.remove(0);

        final Runnable next = new Runnable() {

            @Override
            public void run() {
                scanFolders(folders, runnable);
            }
        };

        File[] files = f.listFiles();
        if (files == null || files.length == 0) {
            next.run();
            return;
        }

        String[] filenames = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            filenames[i] = files[i].getAbsolutePath();
        }

        // Only the last file's completion moves on to the next folder, through
        // ScanCompletionListener.
        final String last = filenames[filenames.length - 1];

        MediaScannerConnection.scanFile(context, filenames, null, new ScanCompletionListener(this, last, next));
    }
}
