package com.ralsarex.system.commandMachine;

import org.springframework.beans.factory.InitializingBean;

/**
 * 
 * 需要添加到命令处理机的命令类的基类
 * 
 */
public abstract class AbstractCommand implements ICommand, InitializingBean
{
    /**
     * 命令机
     */
    private ICommandMachine commandMachine;

    @Override
    public abstract String doCommand(String[] args, ICommandMachine machineContext) throws Exception;

    /**
     * 获取命令名称
     * 
     * @return String
     */
    @Override
    public abstract String getCommand();

    /**
     * 设置命令
     * 
     * @param command
     *            命令 <br/>
     *            具体命令格式：cmd p1 p2, 命令与参数通过半角空格分隔
     * @return void
     */
    @Override
    public abstract void setCommand(String command);

    /**
     * 获取该命令的帮助说明
     * 
     * @return String
     */
    @Override
    public abstract String getHelpDesc();

    /**
     * 注入属性之后执行的方法
     * 
     * @throws Exception
     * @return void
     */
    @Override
    public void afterPropertiesSet() throws Exception
    {
        // Registration happens only when a command machine was injected; without one this command
        // is never added and cannot be found by name.
        if (commandMachine != null)
        {
            // 将该类注册到命令机中去
            commandMachine.addCommand(this);
        }
    }

    /**
     * 设置命令机
     * 
     * @param commandMachine
     *                命令机
     * @return void
     */
    public void setCommandMachine(ICommandMachine commandMachine)
    {
        // Must be set before afterPropertiesSet runs, because registration happens there and
        // nowhere else.
        this.commandMachine = commandMachine;
    }
}
