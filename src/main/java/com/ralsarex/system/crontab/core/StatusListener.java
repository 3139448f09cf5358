/*
 * Logs scheduler events for every execution: launch at info, success at info with its duration,
 * and failure at warn with the exception. Each event names a CronTask by its task name and any
 * other task by its class. Times are printed as local date-times.
 */
package com.ralsarex.system.crontab.core;

import it.sauronsoftware.cron4j.SchedulerListener;
import it.sauronsoftware.cron4j.Task;
import it.sauronsoftware.cron4j.TaskExecutor;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

public class StatusListener implements SchedulerListener
{
    private static final Logger log = Logger.getLogger(StatusListener.class);

    @Override
    public void taskFailed(TaskExecutor executor, Throwable exception)
    {
        Task t = executor.getTask();
        String tn = "";
        if (t instanceof CronTask)
            tn = ((CronTask) t).getTaskName();
        else
            tn = t.getClass().toString();
        long ct = System.currentTimeMillis();
        long st = executor.getStartTime();
        // Duration is wall time in milliseconds from executor start to this callback; a start of
        // 1000 and a current time of 3500 give 2500.
        log.warn("fail-task:" + tn + ",startTime:" + formatDate(st)
                + ",duration:" + (ct - st), exception);
    }

    @Override
    public void taskLaunching(TaskExecutor executor)
    {
        Task t = executor.getTask();
        String tn = "";
        // Runs launched with an argument arrive as the scheduler's wrapper task, so they are named
        // by the wrapper class.
        if (t instanceof CronTask)
            tn = ((CronTask) t).getTaskName();
        else
            tn = t.getClass().toString();
        long st = executor.getStartTime();
        log.info("launching-task:" + tn + ",startTime:" + formatDate(st));
    }

    @Override
    public void taskSucceeded(TaskExecutor executor)
    {
        Task t = executor.getTask();
        String tn = "";
        if (t instanceof CronTask)
            tn = ((CronTask) t).getTaskName();
        else
            tn = t.getClass().toString();
        long ct = System.currentTimeMillis();
        long st = executor.getStartTime();
        log.info("succeeded-task:" + tn + ",startTime:" + formatDate(st)
                + ",duration:" + (ct - st));
    }

    private static String formatDate(long time)
    {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d = new Date(time);
        try {
            return sf.format(d);
        } catch (Exception e) {
            return d.toString();
        }
    }
}
