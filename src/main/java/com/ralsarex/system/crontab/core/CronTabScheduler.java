/*
 * Extends the cron4j scheduler with a launch that carries a string argument. The target task is
 * wrapped so that one run receives the argument, while plain launch and scheduled runs still call
 * execute directly. Each wrapped run logs its elapsed time.
 */
package com.ralsarex.system.crontab.core;

import it.sauronsoftware.cron4j.Scheduler;
import it.sauronsoftware.cron4j.Task;
import it.sauronsoftware.cron4j.TaskExecutionContext;
import it.sauronsoftware.cron4j.TaskExecutor;

import org.apache.log4j.Logger;
import org.springframework.util.StopWatch;

/**
 * <p>
 * 封装了原始Scheduler,增加了调用单次执行方法的实现
 * 
 */
public class CronTabScheduler extends Scheduler
{

    public TaskExecutor launch(Task task, String arg)
    {
        WrapperTask wt = new WrapperTask(task, arg);
        return super.launch(wt);
    }

    /**
     * Non-static inner class, so each wrapper keeps a reference to the scheduler that created it.
     */
    class WrapperTask extends Task
    {
        Logger log = Logger.getLogger(WrapperTask.class);

        private Task task;

        private String arg;

        public WrapperTask(Task task, String arg)
        {
            this.task = task;
            this.arg = arg;
        }

        @Override
        public void execute(TaskExecutionContext context)
                throws RuntimeException {
            StopWatch sw = new StopWatch();
            sw.start();
            // Only CronTask accepts the argument; other task types ignore it and run their normal
            // execute.
            if (task instanceof CronTask) {
                ((CronTask) task).doOnceExecute(context, arg);
            } else {
                task.execute(context);
            }
            // Reached only when the task returns normally; a thrown exception skips the timing log
            // and goes to the scheduler's listeners as a failure.
            sw.stop();
            long takentime = sw.getTotalTimeMillis();
            log.info("crontab wrapperTask,runningtime:" + takentime + "ms");
        }

    }

}
