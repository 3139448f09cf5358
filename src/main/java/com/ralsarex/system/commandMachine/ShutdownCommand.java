/*
 * Ends the whole JVM with System.exit(0) as soon as it runs, so the null return is never reached
 * and no reply is sent.
 */
package com.ralsarex.system.commandMachine;

/**
 * 
 * 这个命令将会简单的调用 System.exit(0) 关闭应用程序, 慎重操作。<br/>
 * 
 *
 */
public class ShutdownCommand extends AbstractCommand
{
	private String command="stop";  

	@Override
	public String doCommand(String[] args, ICommandMachine machineContext)throws Exception
	{
		System.exit(0);
		return null;
	}

	@Override
	public String getCommand() {
		return command;
	}

	@Override
	public String getHelpDesc() {
		return "这个命令将会简单的调用 System.exit(0) 关闭应用程序，慎重操作";
	}

	@Override
	public void setCommand(String command) {
		this.command = command;
	}

}
