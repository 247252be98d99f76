/*
 * WorkManager worker that shows one short toast and, after a fixed delay, runs a completion
 * runnable. buildRequest stores that runnable in a static field shared by every request, so the
 * latest call wins. It puts the text and a random id into the work's input data. doWork posts both
 * steps to the main looper and reports success at once, without waiting for them.
 */
package com.mellelia.jackpot;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.UUID;

public class ToastWorker extends Worker {
    public static final String KEY_WORK_ID = "ToastWorkerId";
    public static final String KEY_WORK_TEXT = "ToastWorkerText";
    public static final String WORKER_NAME = "ToastWorker";

    /**
     * Delay in milliseconds, 5 seconds, before the completion runnable runs.
     */
    private static final long DELAY_FINISHED = 5_000;

    static Runnable onWorkerFinished;

    public static OneTimeWorkRequest buildRequest(String text, Runnable onFinished) {
        onWorkerFinished = onFinished;
        String id = UUID.randomUUID().toString();
        final Data data = new Data.Builder()
                .putString(KEY_WORK_ID, id)
                .putString(KEY_WORK_TEXT, text)
                .build();
        return new OneTimeWorkRequest.Builder(ToastWorker.class).setInputData(data).build();
    }

    public ToastWorker(Context context, WorkerParameters parameters) {
        super(context, parameters);
    }

    @Override
    public Result doWork() {
         /*
        * - Since WorkManager is executed in the BG thread,
        * - it cannot execute Toast inside.
        * - The solution is to get a handler to the main thread
        * */
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), getInputData().getString(KEY_WORK_TEXT),
                        Toast.LENGTH_SHORT).show();
            }
        });

        /*
        * After Toast finished;
        * */
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Nothing runs if no runnable has been stored in this process.
                if (onWorkerFinished == null)
                    return;

                onWorkerFinished.run();
            }
        }, DELAY_FINISHED);

        return Result.success();
    }
}
