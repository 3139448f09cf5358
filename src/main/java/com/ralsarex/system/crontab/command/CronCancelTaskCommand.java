/*
 * Stops running task executions named by their run-time GUIDs, as printed by the running-task
 * listing. For each argument it scans the scheduler's current executors and adds one line to the
 * reply: stopped, not stoppable, or not found.
 */
package com.ralsarex.system.crontab.command;

import com.ralsarex.system.commandMachine.AbstractCommand;
import com.ralsarex.system.commandMachine.ICommandMachine;
import com.ralsarex.system.crontab.core.CrontabServer;

import it.sauronsoftware.cron4j.Scheduler;
import it.sauronsoftware.cron4j.TaskExecutor;

/**
 * 取消正在执行的任务(服务器端)
 * 
 */
public class CronCancelTaskCommand extends AbstractCommand
{

    private CrontabServer cronServer;

    private String command = "cron-cancel";

    @Override
    public String doCommand(String[] args, ICommandMachine machineContext)
            throws Exception {
        if (args == null || args.length == 0)
            return this.getHelpDesc();

        StringBuilder sb = new StringBuilder();
        for (String arg : args) {
            Scheduler sc = cronServer.getScheduler();
            // This is a snapshot of the runs in progress at this call; a run that ends afterwards
            // is still matched against it.
            TaskExecutor[] tes = sc.getExecutingTasks();
            boolean hasTask = false;
            sb.append(" 执行编号：").append(arg);
            for (TaskExecutor te : tes) {
                String teid = te.getGuid();
                // GUIDs belong to single executions, not to scheduled task ids, so a task id given
                // here never matches.
                if (teid.equals(arg)) {
                    // CronTask always reports it can be stopped, but a run started with an
                    // argument holds the scheduler's wrapper task, which keeps the cron4j default
                    // of not stoppable, so it gets the second message.
                    if (te.canBeStopped()) {
                        te.stop();
                        sb.append(",此任务已经停止执行\r\n");
                    } else
                        sb.append(" ,此任务不支持中途停止\r\n");
                    hasTask = true;
                }
            }
            // An id with no matching executor, including one whose run has already finished, gets
            // the not-found line.
            if(hasTask == false)
                sb.append(",不存在的编号任务，或者此任务已经执行完毕，无法取消\r\n");
        }
        return sb.toString();
    }

    @Override
    public String getCommand()
    {
        return command;
    }

    @Override
    public String getHelpDesc()
    {
        return "取消正在执行的任务，语法 cron-cancel [运行期编号 [运行期编号 运行期编号 ...]]";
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
