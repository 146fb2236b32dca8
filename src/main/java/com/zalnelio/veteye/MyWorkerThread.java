/*
 * A HandlerThread that runs posted Runnables on its own looper; call start, then setMyHandler,
 * before postTask, which needs the handler.
 */
package com.zalnelio.veteye;

import android.os.Handler;
import android.os.HandlerThread;

class MyWorkerThread extends HandlerThread {
    private Handler myHandler;
    protected MyWorkerThread(String name) {
        super(name);
    }
    protected void postTask(Runnable task){
        myHandler.post(task);
    }
    protected void setMyHandler() {
        this.myHandler = new Handler(getLooper());
    }

}
