package com.ralsarex.system.commandMachine;

import java.util.List;

/**
 * 
 * 命令机的基类，拓展用.
 */
public abstract class AbstractCommandMachine implements ICommandMachine
{

    /**
     * 执行具体命令
     * 
     * @param command 具体的命令
     * @param args 命令的参数
     * @return String
     */
    @Override
    public abstract String excuteCommand(String command, String[] args) throws Exception;

    /**
     * 设置命令列表
     * 
     * @param commands 命令列表
     * @return void
     */
    @Override
    public abstract void setCommandList(List<? extends ICommand> commands);

}
