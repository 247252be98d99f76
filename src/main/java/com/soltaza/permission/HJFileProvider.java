package com.soltaza.permission;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * The app's file provider ("<package>.fileprovider", folders in xml/hjprovider_paths): hands the
 * downloaded update to the installer, and shared files to other apps, as content URIs.
 */
public class HJFileProvider extends FileProvider {
    public static Uri getUriForFile1(Context context, String authority, File file) {
        return getUriForFile(context, authority, file);
    }
}
