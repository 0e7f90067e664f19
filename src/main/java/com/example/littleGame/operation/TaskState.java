package com.example.littleGame.operation;

/**
 * Task.update skips OVER, CANCEL and PAUSE. Only resume() moves a task out of PAUSE.
 */
enum TaskState{
    RUNNING,//计时未结束
    OVER,//计时结束
    CANCEL,//取消
    PAUSE,//暂停
}
