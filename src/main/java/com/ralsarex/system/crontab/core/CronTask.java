/*
 * Base class for Spring-configured scheduled jobs. Subclasses supply execute for pattern-driven
 * runs and doOnceExecute for manual runs with an argument. Once Spring has injected its
 * properties, the bean registers itself with its CrontabServer, which schedules it under its
 * pattern.
 */
package com.ralsarex.system.crontab.core;

import it.sauronsoftware.cron4j.Task;
import it.sauronsoftware.cron4j.TaskExecutionContext;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;

/**
 * 普通的调度服务继承此类
 * 
 */
public abstract class CronTask extends Task implements InitializingBean
{
    Logger log = Logger.getLogger(CronTask.class);

    public abstract void execute(TaskExecutionContext context)
            throws RuntimeException;

    public abstract void doOnceExecute(TaskExecutionContext context,
            String arg);

    /** 调度服务的名称 */
    private String taskName = "CronTask";

    /** 调度策略 格式与cron命令类似*/
    private String schedulerPattern;
    
    /** 所属调度服务管理器 */
    private CrontabServer crontabServer;

    public String getTaskName()
    {
        return taskName;
    }

    public void setTaskName(String taskName)
    {
        this.taskName = taskName;
    }

    public String getSchedulerPattern()
    {
        return schedulerPattern;
    }

    public void setSchedulerPattern(String schedulerPattern)
    {
        this.schedulerPattern = schedulerPattern;
    }

    /**
     * Returning true lets the cancel command call stop on executors that run this task directly.
     */
    @Override
    public boolean canBeStopped()
    {
        return true;
    }

    @Override
    public void afterPropertiesSet() throws Exception
    {
        // The pattern is read when registration happens, so it must already be injected; with no
        // server the task is only logged as an error and is never scheduled.
        if(crontabServer != null)
        {
            crontabServer.addTask(this);
        }else
        log.error("crontabserver没有被实例化，请检查配置，并实例化CrontabServer");
    }

    public CrontabServer getCrontabServer()
    {
        return crontabServer;
    }

    public void setCrontabServer(CrontabServer crontabServer)
    {
        this.crontabServer = crontabServer;
    }

}
