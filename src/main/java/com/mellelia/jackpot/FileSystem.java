package com.mellelia.jackpot;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * The record of which downloaded file holds which tag and version, one per id. It is kept in
 * memory and written to the app's files directory, in a file named by the id, on flush:
 * {"fileId": {"tag": "...", "version": 1}, ...}. A record already written is read back when the
 * id is first used, so later flushes keep it.
 */
public class FileSystem {

    private static final Map<String, FileSystem> sInstances = new HashMap<String, FileSystem>();

    private final File mFile;
    private JSONObject mRecords = new JSONObject();
    private boolean mModified;

    private FileSystem(File file) {
        mFile = file;
        if (file.isFile()) {
            try {
                mRecords = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            } catch (IOException | JSONException e) {
                Log.e("FileSystem: cannot read " + file, e);
            }
        }
    }

    public static synchronized FileSystem getInstance(String id) {
        FileSystem fileSystem = sInstances.get(id);
        if (fileSystem == null) {
            fileSystem = new FileSystem(new File(UnityPlayer.currentActivity.getFilesDir(), id));
            sInstances.put(id, fileSystem);
        }
        return fileSystem;
    }

    public synchronized void modify(String fileId, String tag, int version) {
        try {
            mRecords.put(fileId, new JSONObject().put("tag", tag).put("version", version));
            mModified = true;
        } catch (JSONException e) {
            Log.e("FileSystem: cannot record " + fileId, e);
        }
    }

    public synchronized void flush() {
        if (!mModified) {
            return;
        }
        try (OutputStream out = new FileOutputStream(mFile)) {
            out.write(mRecords.toString().getBytes(StandardCharsets.UTF_8));
            mModified = false;
        } catch (IOException e) {
            Log.e("FileSystem: cannot write " + mFile, e);
        }
    }
}
