package com.ralsarex.system.commandMachine;

/**
 * 命令接口，所有需要注册到命令机中去的命令处理类都需要实现该接口
 *
 */
public interface ICommand
{
	/**
	 * 执行相关的命令处理
	 * 
	 * @param args 命令参数 类别，如：ls /workspace 命令行获取的参数则为:[/workspace]
	 * @param machineContext  命令机的超类，通过该超类可以获取其他命令获取其他的变量信息
	 * @return String 命令执行返回信息
	 */
	public String doCommand(String[] args, ICommandMachine machineContext) throws Exception;
	
	/**
	 * 获取命令名称
	 * 
	 * @return String
	 */
	public String getCommand();
	
	/**
	 * 设置命令
	 * 
	 * @param command 命令 <br/>
	 * 				具体命令格式：cmd p1 p2, 命令与参数通过半角空格分隔
	 * @return void
	 */
	public void setCommand(String command);
	
	/**
	 * 获取该命令的帮助说明
	 * 
	 * @return String
	 */
	public String getHelpDesc();
	
}
