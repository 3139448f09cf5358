/*
 * Runs scheduled tasks at once on request. Each argument names a task id in the server's
 * scheduler, optionally followed by a colon and an argument string that is passed on to the task.
 * The replies for all arguments are joined into one text.
 */
package com.ralsarex.system.crontab.command;

import com.ralsarex.system.commandMachine.AbstractCommand;
import com.ralsarex.system.commandMachine.ICommandMachine;
import com.ralsarex.system.crontab.core.CronTabScheduler;
import com.ralsarex.system.crontab.core.CrontabServer;

import it.sauronsoftware.cron4j.Task;

/**
 * 立刻运行插件(服务端)
 * 
 */
public class CronCallTaskCommand extends AbstractCommand
{

    private CrontabServer cronServer;

    private String command = "cron-launch";

    @Override
    public String doCommand(String[] args, ICommandMachine machineContext)
            throws Exception {
        if (args == null || args.length == 0) {
            return this.getHelpDesc();
        }
        StringBuilder sb = new StringBuilder();
        // The scheduler comes from the injected server, so setCronServer must have been called
        // before any command runs.
        CronTabScheduler sc = cronServer.getScheduler();
        for (String id : args) {
            // Only the piece after the first colon is passed on: "job1:a,b" gives id "job1" and
            // argument "a,b", while "job1:a:b" passes just "a".
            String[] ta = id.split(":");
            Task t = sc.getTask(ta[0]);
            if (t == null) {
                // The message echoes the whole argument, including any part after the colon.
                sb.append("任务编号为：").append(id).append("的任务并不存在，请核实\r\n");
                continue;
            }
            // With an argument the task is wrapped, so a CronTask runs doOnceExecute; without one
            // it is launched unchanged.
            if(ta.length > 1)
                sc.launch(t, ta[1]);
            else
                sc.launch(t);
            sb.append("开始执行任务编号为:").append(id).append("的任务\r\n");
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
        return "立即运行指定的任务，语法 cron-launch  task_id:arg,arg";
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
