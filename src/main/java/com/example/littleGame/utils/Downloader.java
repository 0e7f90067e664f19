/*
 * Runs file downloads through FileDownloader and reports progress and results to a dsbridge
 * CompletionHandler. addLoadTask either starts a download through load or, once six are active,
 * parks its arguments in loadTaskInfo. load builds the task, stores the handler under tag key 3,
 * starts it and records it in downloadList. The completed and error callbacks, a failed size check
 * in connected, and stopDownloadTask all end in clanDownloadTask, which drops the task from
 * downloadList and starts the oldest queued request. The handler gets the file name on success and
 * null on an error or a failed check.
 */
package com.example.littleGame.utils;

import android.util.Log;

import com.example.littleGame.game.GameUtil;
import com.example.littleGame.model.PersistenceData;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.DownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.exception.FileDownloadHttpException;
import com.liulishuo.filedownloader.exception.FileDownloadNetworkPolicyException;
import com.liulishuo.filedownloader.exception.FileDownloadOutOfSpaceException;
import com.liulishuo.filedownloader.exception.PathConflictException;

import java.util.ArrayList;
import java.util.List;

import wendu.dsbridge.CompletionHandler;

public class Downloader {
    private static final String TAG = "Downloader";
    /**
     * Waiting queue served in FIFO order by clanDownloadTask; addLoadTask adds to it while
     * MAX_DOWNLOAD_COUNT tasks run.
     */
    private static List<DownloadInfo> loadTaskInfo= new ArrayList();

    /**
     * Tasks started by load and not yet passed to clanDownloadTask; its size is what addLoadTask
     * compares with MAX_DOWNLOAD_COUNT.
     */
    private static List<DownloadTask> downloadList = new ArrayList<>();
    //最大同时下载数量
    private static final int MAX_DOWNLOAD_COUNT = 6;

    public static void addLoadTask(String path,String url, CompletionHandler<? super String> handler,Boolean autoName){
        // With six tasks active, a seventh call is queued rather than started, and it starts when
        // one of the six reaches clanDownloadTask. Queued requests are not checked for repeated
        // URLs.
        if(downloadList.size() >= MAX_DOWNLOAD_COUNT){
            loadTaskInfo.add(new DownloadInfo(path,url,handler,autoName));
            return;
        }
        load(path,url,handler,autoName);
    }

    public static void load(String path,String url, CompletionHandler<? super String> handler,Boolean autoName){
        DownloadTask mTask = (DownloadTask) FileDownloader.getImpl().create(url);
        // Key 3 is the slot every callback below reads the handler back from with getTag(3).
        mTask.setTag(3,handler);
        // autoName is forwarded as setPath's second flag; completed reports task.getFilename(), so
        // the handler gets whatever name the task ended up with.
        mTask.setPath(path,autoName);
        // Progress callbacks come at least 15 ms apart, which limits how often setProgressData is
        // called.
        mTask.setCallbackProgressMinInterval(15);
        mTask.setListener(new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                Log.d(TAG, "pending: "+soFarBytes+" "+totalBytes);
            }

            @Override
            protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                Log.d(TAG, "connected: "+totalBytes+"bytes");
                // 5242880 bytes is 5 × 1024 × 1024; smaller downloads skip the
                // GameUtil.checkDownload check entirely.
                if(totalBytes >= 5242880){ //不小于5M
                    if(!GameUtil.checkDownload(task,totalBytes)){//检查未通过则停止下载
                        // Pausing alone does not call the handler, so it is told of the failure
                        // with null, as error() does.
                        task.pause();
                        CompletionHandler<String> mHandler = (CompletionHandler<String>) task.getTag(3);
                        if(mHandler != null){
                            mHandler.complete(null);
                        }
                        // Frees the slot at once, so a queued request can start while this paused
                        // task is no longer counted.
                        clanDownloadTask(task);
                    }
                }
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                // Example: 1,310,720 of 5,242,880 bytes gives 25.0, sent as "25.0". A totalBytes
                // of 0 gives NaN or Infinity under float division.
                float percent = (float)soFarBytes/(float)totalBytes*100;
                CompletionHandler<String> mHandler = (CompletionHandler<String>) task.getTag(3);
                if(mHandler != null){
                    mHandler.setProgressData(String.valueOf(percent));
                }
                Log.e(TAG, "progress: "+percent);
            }

            @Override
            protected void blockComplete(BaseDownloadTask task) {
                Log.e(TAG, "blockComplete:  "+task.toString());

            }

            @Override
            protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {
                Log.e(TAG, "retry: "+task.toString());
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                String fileName = task.getFilename();
                CompletionHandler<String> mHandler = (CompletionHandler<String>) task.getTag(3);
                if(mHandler != null){
                    // Success is the only path here that passes a non-null value to the handler,
                    // the name from getFilename().
                    mHandler.complete(fileName);
                }
                clanDownloadTask(task);
                Log.e(TAG, "completed: ");

            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                Log.e(TAG, "paused: "+task.toString());
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                // Each recognised exception type is recorded as its own code: network policy 4,
                // out of space 3, path conflict 2, and HTTP 1 together with the URL. Other errors
                // record nothing but still reach the handler as null.
                if(e instanceof FileDownloadNetworkPolicyException) {
                    PersistenceData.getInstance().saveDownLoadFailInfo(4);
                }
                else if(e instanceof FileDownloadOutOfSpaceException){
                    PersistenceData.getInstance().saveDownLoadFailInfo(3);
                }
                else if(e instanceof PathConflictException){
                    PersistenceData.getInstance().saveDownLoadFailInfo(2);
                }
                else if(e instanceof FileDownloadHttpException){
                    PersistenceData.getInstance().saveDownLoadFailInfo(1,url);
                }
                CompletionHandler<String> mHandler = (CompletionHandler<String>) task.getTag(3);
                if(mHandler != null){
                    mHandler.complete(null);
                }
                clanDownloadTask(task);
            }

            @Override
            protected void warn(BaseDownloadTask task) {
                Log.e(TAG, "warn: "+task.toString());

            }
        });
        // start runs before the add, so the task counts toward the limit only from the next line
        // on.
        mTask.start();
        downloadList.add(mTask);
    }


/**
清理下载任务，并开启队列内等待任务
*/
    private static void clanDownloadTask(BaseDownloadTask task){
        // indexOf matches with equals. When the task is absent (index -1), nothing is removed, but
        // a queued request is still started.
        int index = downloadList.indexOf(task);
        if(index > -1)
            downloadList.remove(index);

        // Exactly one queued request starts per cleaned task, oldest first, which keeps the active
        // count level while the queue is non-empty.
        if(loadTaskInfo.size() > 0){
            DownloadInfo mdownloadInfo = loadTaskInfo.remove(0);
            if(mdownloadInfo != null){
                 load(mdownloadInfo.getPath(),mdownloadInfo.getUrl(),mdownloadInfo.getHandler(),mdownloadInfo.getAutoName());

            }
        }
    }

    /**
     * 判断是否正在下载
     * @param url 下载url
     * @return 是否正在下载
     */
    public static boolean isDownloading(String url) {
        // Checks only started tasks, so a URL still waiting in loadTaskInfo returns false.
        for(DownloadTask task:downloadList){
            if(task.getUrl().equals(url))
                return true;
        }
        return false;
    }

    public static void stopDownloadTask(String url) {
        DownloadTask mTask = null;
        // When several active tasks share the URL, the loop keeps the last match, and only that
        // one is paused.
        for(DownloadTask task:downloadList){
            if(task.getUrl().equals(url))
                mTask = task;
        }
        if(mTask != null){
            // The paused listener only logs, so the caller's handler gets no completion through
            // this path.
            mTask.pause();
            clanDownloadTask(mTask);
        }
    }
}
