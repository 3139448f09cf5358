/*
 * Routes a command name to a registered ICommand by keeping two parallel lists, one of names and
 * one of handlers, where the name at each index belongs to the handler at the same index. The
 * constructor preloads help and stop. setCommandList and addCommand append more. excuteCommand and
 * getCommandByName find a name with indexOf and use the handler at that index.
 */
package com.ralsarex.system.commandMachine;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 简单的命令机, 用于遍历命令处理类,将命令分散到相应的命令处理类去 <br/>
 * 
 * 
 */
public class CommandMachine implements ICommandMachine
{

    /**
     * Parallel to cmds: the constructor, setCommandList and addCommand each add to both lists
     * together, so index i in one always pairs with index i in the other.
     */
    List<String> cmdnames = new ArrayList<String>();
    List<ICommand> cmds = new ArrayList<ICommand>();

    /**
     * 获取帮助命令
     */
    private static final String HELP = "help";

    /**
     * 关闭系统
     */
    private static final String SHUTDOWN = "stop";

    // 提供帮助信息的命令类
    private static ICommand helpcommand = new HelpCommand();
    private static ICommand shutdowncommand = new ShutdownCommand();

    /**
     * 无效命令
     */
    private static final String NOCOMMAND = "not fund command:";

    /**
     * 命令机的构造机
     */
    public CommandMachine()
    {
        // 注册帮助命令工具类
        cmdnames.add(HELP);
        cmds.add(helpcommand);

        // 默认注册stop命令
        cmdnames.add(SHUTDOWN);
        cmds.add(shutdowncommand);
    }

    /**
     * 设置命令列表
     * 
     * @param commands
     *            命令列表
     * @return void
     */
    @Override
    public synchronized void setCommandList(List<? extends ICommand> commands)
    {
        for (ICommand ic : commands)
        {
            // The name is read once, at registration, so a later setCommand on the handler does
            // not change the name stored here.
            cmdnames.add(ic.getCommand()); // 提取命令对象的命令
            cmds.add(ic); // 将命令对象注册到命令机中
        }
    }

    /**
     * 
     * 添加命令处理类
     * 
     * @param command
     *            命令处理类
     * @return void
     */
    @Override
    public synchronized void addCommand(ICommand command)
    {
        cmdnames.add(command.getCommand());
        cmds.add(command);
    }

    /**
     * 执行具体命令
     * 
     * @param command
     *            具体的命令
     * @param args
     *            命令的参数
     * @return String
     */
    @Override
    public String excuteCommand(String command, String[] args) throws Exception
    {
        // indexOf returns the first match, so if two handlers share a name, the one registered
        // earliest runs. An unknown name gets a text reply rather than an exception.
        int index = cmdnames.indexOf(command);
        if (index > -1)
        {
            return cmds.get(index).doCommand(args, this);
        }
        else
        {
            return (new StringBuilder(NOCOMMAND).append(command)).toString();
        }

    }

    /**
     * 获取指定的命令
     * 
     * @param name
     *            命令名称
     * @return ICommand 具体命令
     */
    @Override
    public ICommand getCommandByName(String name)
    {
        int index = cmdnames.indexOf(name);
        if (index > -1)
        {
            return cmds.get(index);
        }
        else
        {
            return null;
        }
    }

    @Override
    public List<ICommand> getAllCommand()
    {
        return cmds;
    }

    @Override
    public List<String> getAllCommandNames()
    {
        return cmdnames;
    }

}
