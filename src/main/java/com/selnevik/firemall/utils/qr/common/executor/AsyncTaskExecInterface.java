package com.selnevik.firemall.utils.qr.common.executor;

import android.os.AsyncTask;

/**
 * Abstracts up <code>AsyncTask.execute()</code>.
 */
public interface AsyncTaskExecInterface {

  <T> void execute(AsyncTask<T, ?, ?> task, T... args);

}
