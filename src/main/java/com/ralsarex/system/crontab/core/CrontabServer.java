/*
 * Owns one scheduler and fills it from two sources: an optional schedule file found through the
 * Spring application context, and CronTask beans, given either as a configured list or
 * self-registered through addTask. Ids from CronTask scheduling are kept for the listing command.
 * The context and properties are injected first, then start is called, and destroy at shutdown. A
 * status listener is attached just before the scheduler starts.
 */
package com.ralsarex.system.crontab.core;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * 添加任务一种实现是基于CronTask实现，另一种是支持调度文件
 * 
 */
public class CrontabServer implements ApplicationContextAware
{
    Logger log = Logger.getLogger(CrontabServer.class);
    private ApplicationContext applicationContext;

    private CronTabScheduler scheduler;

    /** 已调度的CronTask任务编号 */
    private List<String> taskIds = new ArrayList<String>();

    private String taskFilePath = null;
    
    /** 以CronTask方式配置的任务 */
    private List<CronTask> taskList = null;

    public CrontabServer()
    {
        // Created eagerly so getScheduler and addTask work before start, as when CronTask beans
        // register themselves during Spring setup.
        scheduler = new CronTabScheduler();
    }

    public void start()
    {
        try {
            if (taskFilePath != null) {
                // The path is resolved as a Spring resource and must map to a real file; any
                // failure is logged and the list tasks are still scheduled.
                scheduler.scheduleFile(applicationContext
                        .getResource(taskFilePath).getFile());
            }
        } catch (Exception e) {
            log.error("初始化调度服务器异常，异常信息如下:", e);
        }
        // Each listed task is scheduled on its own, so a bad pattern skips only that task.
        if (taskList != null) {
            for (CronTask ct : taskList) {
                try {
                    taskIds.add(scheduler
                            .schedule(ct.getSchedulerPattern(), ct));
                } catch (Exception e) {
                    log.error("初始化调度服务器异常，异常信息如下:", e);
                }
            }
        }
        scheduler.addSchedulerListener(new StatusListener());
        scheduler.start();
    }

    public void destroy()
    {
        scheduler.stop();
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext)
            throws BeansException
    {
        this.applicationContext = applicationContext;

    }

    public void setTaskList(List<CronTask> taskList)
    {
        this.taskList = taskList;
    }

    public void setTaskFilePath(String taskFilePath)
    {
        this.taskFilePath = taskFilePath;
    }

    public CronTabScheduler getScheduler()
    {
        return scheduler;
    }

    public List<String> getTaskIds()
    {
        // Returns the live list, so callers see ids added later.
        return taskIds;
    }
    
    public String addTask(CronTask crontask)
    {
        // A bad pattern throws here to the caller, unlike start, which logs the failure and skips
        // that task.
        String tid = scheduler.schedule(crontask.getSchedulerPattern(), crontask);
        taskIds.add(tid);
        return tid;
    }
}
