package com.ralsarex.system.commandMachine;

import java.util.List;

/**
 * 
 * 命令机的接口
 *
 */
public interface ICommandMachine {
	/**
	 * 执行具体命令
	 * 
	 * @param command 具体的命令
	 * @param args 命令的参数
	 * @return String
	 */
	public String excuteCommand(String command, String[] args) throws Exception;
	
	
	/**
	 * 设置命令列表
	 * 
	 * @param commands 命令列表
	 * @return void
	 */
	public void setCommandList(List<? extends ICommand> commands);
	
	/**
	 * 添加需要具体运行的命令
	 * 
	 * @param command 具体命令
	 * @return void
	 */
	public void addCommand(ICommand command);
	
	/**
	 * 获取全部可用的命令名
	 * 
	 * @return List<String>
	 */
	public List<String> getAllCommandNames();
	
	/**
	 * 获取所有已注册的命令对象类
	 * 
	 * @return List<ICommand>
	 */
	public List<ICommand> getAllCommand();
	
	/**
	 * 获取指定的命令
	 * 
	 * @param name  命令名称
	 * @return ICommand   具体命令
	 */
	public ICommand getCommandByName(String name);
}
