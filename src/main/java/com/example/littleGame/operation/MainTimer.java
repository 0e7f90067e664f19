/*
 * Runs one process-wide one-second ticker. The constructor starts a java.util.Timer thread that
 * calls update immediately and then every 1000 ms. Callers register Runnables with on, keep the
 * returned id, and remove them with off. While not paused, each registered Runnable runs once per
 * tick on that timer thread. tick counts every second even while paused;
 * applicationWillEnterForegroundTick counts only unpaused seconds.
 */
package com.example.littleGame.operation;

import com.example.littleGame.BaseActivity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MainTimer {
    //总运行表
    public int tick = 0;
    //游戏切换进入前台计时
    public int applicationWillEnterForegroundTick = 0;


    int taskId = 0;
    Timer timer;

    /**
     * Starts true, so no registered task runs until onResume is called.
     */
    boolean isPause = true;

    Map<Integer,Runnable> timeTasks = new HashMap<Integer,Runnable>();


    public MainTimer(){
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                update();
            }
        },0,1000);
    }


    private static MainTimer instance;
    WeakReference<BaseActivity> mWeakReference;

    public void setActivityContex(BaseActivity context){
        mWeakReference = new WeakReference<>(context);
    }
    public static synchronized MainTimer getInstance(){
        if (instance == null) {
            instance = new MainTimer();
        }
        return instance;
    }

    /**
     * Ids start at 0 and rise by one per call, because the current value is returned before the
     * increment. The first call returns 0 and the second returns 1.
     */
    public synchronized int on(Runnable task){

        timeTasks.put(taskId,task);
        return taskId++;
    }

    public synchronized void off(int taskId)
    {
        timeTasks.remove(taskId);
    }
    /**
     * 时间tick中心
     */
    private synchronized void update(){
        tick++;
        // tick is raised before the pause check, so getAppRunTime keeps counting while paused.
        if(isPause)
        {
            return;
        }
        //每帧执行事件的调用
        for(Map.Entry<Integer,Runnable> task:timeTasks.entrySet())
        {
            // Tasks run in HashMap order, one after another, while this object's lock is held, so
            // a slow task delays the rest and the next tick. An exception thrown by a task ends
            // the Timer thread, and no later tick happens.
            task.getValue().run();
        }

        // Raised only after the unpaused tasks have run, so it counts running seconds.
        applicationWillEnterForegroundTick++;
    }


    /**
     * 客户端启动到现在的时间
     */
    public int getAppRunTime() {
        return tick;
    }
    public int getAppForegroundTime() {
        return applicationWillEnterForegroundTick;
    }

    /**
     * After cancel this object never ticks again, so getInstance makes a new one.
     */
    public synchronized void destory(){
        if (timer != null) {
            timer.cancel();
        }

        timeTasks.clear();
        instance = null;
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
}
