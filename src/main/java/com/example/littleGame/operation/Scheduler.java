/*
 * Runs one-shot delayed tasks counted in whole seconds from MainTimer ticks. The constructor
 * registers update with MainTimer. On each tick where neither MainTimer nor this scheduler is
 * paused, every Task's needTime drops by 1000 ms. A Task runs its Runnable once needTime reaches
 * zero or below. The scheduler starts paused, so onResume must be called before anything counts
 * down. destroy unregisters it from MainTimer.
 */
package com.example.littleGame.operation;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 需求：延时执行工具，可暂停
 */

public class Scheduler {
    /**
     * 运行任务
     */
    public class Task{
        public TaskState mState;
        public long needTime;
        private Runnable runnable;

        /**
         * mState starts as null, which matches none of the skipped states, so a new task counts
         * down from its first tick. A 3-second task goes 3000, 2000, 1000, 0 and runs on the third
         * counted tick. A delay of 0 or less runs on the first counted tick.
         */
        public void update(){
            if(mState == TaskState.OVER || mState == TaskState.CANCEL || mState == TaskState.PAUSE)
            {
                return;
            }
            else {
                needTime -= 1000;
                if(needTime <= 0) {
                    // Set to OVER before the Runnable runs, so later ticks skip this task.
                    // Finished tasks stay in the list until clear or destroy.
                    mState = TaskState.OVER;
                    onEvent();
                }
                else
                    mState = TaskState.RUNNING;
            }

        }

        void setRunnable(Runnable runnable){
            this.runnable = runnable;
        }

        public void onEvent(){
            Log.d("jsw", "onEvent: ");
            runnable.run();
            runnable = null;
        }

        public void pause(){
            Log.d("jsw", "pause: " );
            mState = TaskState.PAUSE;
        }

        /**
         * Only a PAUSE state is changed, so resume has no effect on a task that is OVER or CANCEL.
         */
        public void resume(){
            Log.d("jsw", "resume: ");
            if(mState == TaskState.PAUSE)
                mState = TaskState.RUNNING;
        }
    }

    boolean isPause = true;
    /**
     * Stays -1 only until the constructor stores the id returned by MainTimer.on.
     */
    int timerId = -1;
    private List<Task> tasks = new ArrayList<>();

    public Scheduler(){
         timerId = MainTimer.getInstance().on(new Runnable() {
            @Override
            public void run() {
               update();
            }
        });
    }

    /**单次延时执行
     * @param runnable
     * @param delayTime 延时秒数
     * @return
     */
    public synchronized Task schedulerOnce(Runnable runnable,long delayTime){
        Task task = new Task();
        // Converts seconds to milliseconds, e.g. a delay of 5 gives 5000.
        task.needTime = delayTime *1000;
        task.setRunnable(runnable);
        tasks.add(task);

        return task;
    }

    /**
     * 暂停
     */
    public void onPause(){
        isPause = true;
    }

    /**
     * 继续
     */
    public void onResume(){
        isPause = false;
    }

    public void destroy(){
        // After this, MainTimer no longer calls update, so any remaining tasks would never run
        // even if they were kept.
        MainTimer.getInstance().off(timerId);

        tasks.clear();
    }

    public synchronized void clear(){
        if(tasks != null) {
            tasks.clear();
            Log.d("jsw", "clear: "+tasks.size());
        }

    }

    /**
     * 时间tick中心
     */
    private synchronized void update(){
        // This runs on the MainTimer thread while both MainTimer's lock and this scheduler's lock
        // are held. A paused scheduler's tasks neither count down nor run.
        if(isPause) {
            return;
        }
        for(Task task:tasks){
            task.update();
        }
    }

}
