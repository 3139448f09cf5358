/*
 * Drives a CrontabServer through the cron-list, cron-launch and cron-cancel commands against a
 * task that records each run in a queue. It also checks how a server schedules a task list and a
 * task file, including invalid entries. setUp registers the task before starting the server so
 * that its ID is known. tearDown clears block before destroying the server.
 */
package com.ralsarex.system.crontab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.ralsarex.system.commandMachine.CommandMachine;
import com.ralsarex.system.crontab.command.CronCallTaskCommand;
import com.ralsarex.system.crontab.command.CronCancelTaskCommand;
import com.ralsarex.system.crontab.command.CronTaskListCommand;
import com.ralsarex.system.crontab.core.CronTask;
import com.ralsarex.system.crontab.core.CrontabServer;

import org.springframework.context.support.GenericApplicationContext;

import it.sauronsoftware.cron4j.TaskExecutionContext;

public class CronCommandTest {

	/** Records how it was run; runs until stopped while {@code block} is set. */
	static class RecordingTask extends CronTask {
		/**
		 * Bounded at ten entries; add throws IllegalStateException once the queue is full.
		 */
		final BlockingQueue<String> runs = new ArrayBlockingQueue<String>(10);
		/**
		 * Volatile so that the test thread's change is seen by the scheduler thread running
		 * execute.
		 */
		volatile boolean block;
		/**
		 * Released once execute has begun, so the cancel test can wait until the task is really
		 * running.
		 */
		final CountDownLatch started = new CountDownLatch(1);

		public void execute(TaskExecutionContext context) {
			runs.add("execute");
			started.countDown();
			// Polls every 10 ms until the test clears block or the run is stopped through the
			// context; an interrupt also ends the wait.
			while (block && !context.isStopped()) {
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					break;
				}
			}
			// Records "stopped" only for a stop that came through the context, so a cancel can be
			// told apart from the unblock in tearDown.
			if (context.isStopped()) {
				runs.add("stopped");
			}
		}

		/**
		 * Per the expectation "once:x1", a launch whose ID carries a ":x1" suffix ends up here
		 * with arg "x1".
		 */
		public void doOnceExecute(TaskExecutionContext context, String arg) {
			runs.add("once:" + arg);
		}
	}

	private final CrontabServer server = new CrontabServer();

	private final CommandMachine machine = new CommandMachine();

	private final RecordingTask task = new RecordingTask();

	private String taskId;

	@Before
	public void setUp() throws Exception {
		task.setTaskName("recorder");
		// This pattern fires only at midnight on 1 January, so during a test the task runs only
		// when launched by command.
		task.setSchedulerPattern("0 0 1 1 *");
		task.setCrontabServer(server);
		task.afterPropertiesSet();
		// Read before start; it is the only ID registered and is used to build the command lines.
		taskId = server.getTaskIds().get(0);
		server.start();
		CronTaskListCommand list = new CronTaskListCommand();
		CronCallTaskCommand launch = new CronCallTaskCommand();
		CronCancelTaskCommand cancel = new CronCancelTaskCommand();
		list.setCronServer(server);
		launch.setCronServer(server);
		cancel.setCronServer(server);
		machine.addCommand(list);
		machine.addCommand(launch);
		machine.addCommand(cancel);
	}

	@After
	public void tearDown() {
		task.block = false;
		server.destroy();
	}

	/**
	 * Splits on single spaces: the first word is the command and the rest are its arguments, so
	 * "cron-list" alone gives an empty array.
	 */
	private String run(String line) throws Exception {
		String[] parts = line.split(" ");
		String[] args = new String[parts.length - 1];
		System.arraycopy(parts, 1, args, 0, args.length);
		return machine.excuteCommand(parts[0], args);
	}

	@Test
	public void listsAndLaunchesTasks() throws Exception {
		// The argument "a" lists every scheduled task with its ID, name and pattern, ending in
		// CRLF.
		assertEquals(" 任务编号: " + taskId + " ,任务名称: recorder ,调度时间模版: 0 0 1 1 *\r\n", run("cron-list a"));
		// The ":x1" suffix triggers doOnceExecute with "x1" rather than execute.
		assertTrue(run("cron-launch " + taskId + ":x1").startsWith("开始执行任务编号为:" + taskId + ":x1"));
		assertEquals("once:x1", task.runs.poll(5, TimeUnit.SECONDS));
		run("cron-launch " + taskId);
		assertEquals("execute", task.runs.poll(5, TimeUnit.SECONDS));
		assertEquals("任务编号为：nosuch的任务并不存在，请核实\r\n", run("cron-launch nosuch"));
		// Without an argument, cron-list returns the command's own help text.
		assertEquals(run("cron-list"), new CronTaskListCommand().getHelpDesc());
	}

	@Test
	public void listsAndCancelsARunningTask() throws Exception {
		// Before any launch, "r" reports that nothing is running.
		assertEquals("当前没有正在执行的调度任务", run("cron-list r"));
		task.block = true;
		run("cron-launch " + taskId);
		// Waits for execute to begin so that the running list is not empty.
		assertTrue(task.started.await(5, TimeUnit.SECONDS));
		String running = run("cron-list r");
		// The running list shows a runtime execution ID, distinct from the task ID, and
		// cron-cancel takes that ID.
		Matcher m = Pattern.compile(" 运行期编号: (\\S+) ,").matcher(running);
		assertTrue(running, m.find());
		assertTrue(running, running.contains(",任务名称: recorder ,调度模版: 0 0 1 1 *"));
		assertEquals(" 执行编号：" + m.group(1) + ",此任务已经停止执行\r\n", run("cron-cancel " + m.group(1)));
		// execute is recorded first, then "stopped" once the cancel has reached the context.
		assertEquals("execute", task.runs.poll(5, TimeUnit.SECONDS));
		assertEquals("stopped", task.runs.poll(5, TimeUnit.SECONDS));
		assertTrue(run("cron-cancel nosuch").endsWith(",不存在的编号任务，或者此任务已经执行完毕，无法取消\r\n"));
	}

	@Test
	public void schedulesTaskListAndTaskFile() throws Exception {
		File file = File.createTempFile("tasks", ".cron");
		file.deleteOnExit();
		// One task line in cron4j file format that would call System.gc; the test only checks that
		// the file is scheduled.
		Files.write(file.toPath(), "0 0 1 1 * java:java.lang.System#gc\n".getBytes("UTF-8"));
		CrontabServer other = new CrontabServer();
		other.setApplicationContext(new GenericApplicationContext());
		other.setTaskFilePath(file.toURI().toString());
		other.setTaskList(Arrays.<CronTask>asList(task));
		other.start();
		try {
			// Tasks from the list are registered under task IDs, while the file is tracked
			// separately in getScheduledFiles.
			assertSame(task, other.getScheduler().getTask(other.getTaskIds().get(0)));
			assertEquals(file, other.getScheduler().getScheduledFiles()[0]);
		} finally {
			other.destroy();
		}

		RecordingTask bad = new RecordingTask();
		// An invalid pattern and a missing classpath file must not stop start; only the valid task
		// ends up scheduled.
		bad.setSchedulerPattern("not a pattern");
		CrontabServer partly = new CrontabServer();
		partly.setApplicationContext(new GenericApplicationContext());
		partly.setTaskFilePath("classpath:no-such.cron");
		partly.setTaskList(Arrays.<CronTask>asList(bad, task));
		partly.start();
		try {
			assertEquals(1, partly.getTaskIds().size());
			assertSame(task, partly.getScheduler().getTask(partly.getTaskIds().get(0)));
		} finally {
			partly.destroy();
		}
	}
}
