/*
 * Answers the listing command in two modes. "a" prints every task scheduled through the server's
 * CronTask id list, and "r" prints every execution the scheduler is running now. A missing or
 * other first argument returns the help text, and later arguments are ignored. Each entry is one
 * CRLF-terminated line in a single reply.
 */
package com.ralsarex.system.crontab.command;

import com.ralsarex.system.commandMachine.AbstractCommand;
import com.ralsarex.system.commandMachine.ICommandMachine;
import com.ralsarex.system.crontab.core.CronTask;
import com.ralsarex.system.crontab.core.CrontabServer;

import it.sauronsoftware.cron4j.ProcessTask;
import it.sauronsoftware.cron4j.Scheduler;
import it.sauronsoftware.cron4j.Task;
import it.sauronsoftware.cron4j.TaskExecutor;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 展示定时计划服务插件，获取指定的任务列表
 * 
 */
public class CronTaskListCommand extends AbstractCommand
{

    private String command = "cron-list";

    private CrontabServer cronServer;

    @Override
    public String doCommand(String[] args, ICommandMachine machineContext)
            throws Exception {
        if (args != null && args.length > 0) {
            if ("r".equals(args[0]))
                return runningTask();
            if ("a".equals(args[0]))
                return allTask();
        }
        return this.getHelpDesc();
    }

    private String allTask() {
        StringBuilder sb = new StringBuilder();
        Scheduler sc = cronServer.getScheduler();
        // The id list holds only ids from CronTask scheduling, so tasks from a schedule file never
        // appear, as the empty-list message says.
        List<String> tids = cronServer.getTaskIds();
        if (tids.size() != 0)
            for (String tid : tids) {
                // An id whose task is no longer in the scheduler gives null, fails the instanceof
                // test and is skipped without a message.
                Task t = sc.getTask(tid);
                if (t instanceof CronTask) {
                    sb.append(" 任务编号: ").append(tid);
                    CronTask ct = (CronTask) t;
                    sb.append(" ,任务名称: ").append(ct.getTaskName());
                    sb.append(" ,调度时间模版: ").append(ct.getSchedulerPattern());
                    sb.append("\r\n");
                }
            }
        else
            sb.append(
                    "调度任务列表长度为0(只包含继承自CronTask类型的调度任务，File格式的不支持显示)");
        return sb.toString();
    }

    /**
     * 查询正在执行的任务
     */
    private String runningTask() {
        StringBuilder sb = new StringBuilder();
        Scheduler sc = cronServer.getScheduler();
        TaskExecutor[] tes = sc.getExecutingTasks();
        if (tes.length == 0)
            sb.append("当前没有正在执行的调度任务");
        for (TaskExecutor te : tes)
            formartTask(sb, te);

        return sb.toString();
    }

    private void formartTask(StringBuilder sb, TaskExecutor te) {
        Task t = te.getTask();
        sb.append(" 运行期编号: ").append(te.getGuid());
        // Created per call because a SimpleDateFormat instance holds mutable state.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        sb.append(" ,启动时间: ").append(sf.format(new Date(te.getStartTime())));
        // Class.toString adds a "class " prefix, for example "class com.x.MyTask".
        sb.append(" ,任务类型: ").append(t.getClass());
        sb.append(" ,是否支持取消执行: ").append(t.canBeStopped());

        // A run started with an argument holds the scheduler's wrapper task, so it matches neither
        // branch and shows only the wrapper class, with no name or pattern.
        if (t instanceof CronTask) {
            CronTask ct = (CronTask) t;
            sb.append(" ,任务名称: ").append(ct.getTaskName());
            sb.append(" ,调度模版: ").append(ct.getSchedulerPattern());
        } else if (t instanceof ProcessTask) {
            // A ProcessTask runs an external process, so its command and environment are shown in
            // place of a name.
            ProcessTask pt = (ProcessTask) t;
            sb.append(" ,命令: ").append(pt.getCommand());
            sb.append(" ,环境参数: ").append(pt.getEnvs());
        }
        sb.append("\r\n");
    }

    @Override
    public String getCommand()
    {
        return command;
    }

    @Override
    public String getHelpDesc()
    {
        return "显示定时调度任务列表，命令格式:\r\n" + "cron-list a 显示全部调度任务信息\r\n"
                + "cron-list r 显示正在运行的调度任务信息";
    }

    @Override
    public void setCommand(String command)
    {
        this.command = command;
    }

    public CrontabServer getCronServer()
    {
        return cronServer;
    }

    public void setCronServer(CrontabServer cronServer)
    {
        this.cronServer = cronServer;
    }

}
