/*
 * Holds the public Pictures and DCIM storage directories as a fixed list shared by all instances,
 * plus a per-instance list for selected files that starts empty.
 */
package sdk.collector;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class MediaDirs {
    public static final List<File> mediaDirs = CollectionsKt.listOf(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
    );

    public final ArrayList selectedFiles = new ArrayList<>();

}
