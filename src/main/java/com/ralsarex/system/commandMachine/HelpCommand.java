/*
 * Builds the help text from the machine it is called with. With no arguments it lists every
 * registered command; otherwise it describes only the named ones. Each entry is the command name,
 * four spaces and that command's help description, ended by CRLF.
 */
package com.ralsarex.system.commandMachine;

import java.util.List;

/**
 * 
 * 提供命令帮助说明的工具类
 * <p>
 * 
 */
public class HelpCommand extends AbstractCommand
{
    private String command = "help";

    /**
     * 命令行回车符
     */
    private static final String CMD_SPLITE = "\r\n";
    /**
     * 命令行间距
     */
    private static final String CMD_SPACE = "    ";
    /**
     * 没有找到命令
     */
    private static final String NOT_FOUND_CMD = "not found command :  ";

    /**
     * 获取说明命令
     */
    @Override
    public String doCommand(String[] args, ICommandMachine machineContext) throws Exception
    {
        StringBuilder sb = new StringBuilder();
        List<ICommand> cmds = machineContext.getAllCommand();
        // The console server passes null when the input line is just "help", so null and an empty
        // array both mean list everything.
        if (args == null || args.length == 0)
        {
            // 提取全部可用的命令说明
            for (ICommand ic : cmds)
            {
                sb.append(ic.getCommand()).append(CMD_SPACE).append(ic.getHelpDesc()).append(
                        CMD_SPLITE);
            }
        }
        else
        {
            ICommand c;
            // Example: args ["stop", "foo"] gives one line with stop and its description and one
            // "not found command :  foo" line, each followed by CRLF.
            for (String arg : args)
            {
                c = machineContext.getCommandByName(arg);
                if (c == null)
                {
                    sb.append(NOT_FOUND_CMD).append(arg);
                }
                else
                {
                    sb.append(c.getCommand()).append(CMD_SPACE).append(c.getHelpDesc());
                }
                sb.append(CMD_SPLITE);
            }
        }
        return sb.toString();
    }

    /**
     * 获取命令
     * 
     * @return String
     */
    public String getCommand()
    {
        return command;
    }

    /**
     * 获取命令说明
     * 
     * @return String
     */
    public String getHelpDesc()
    {
        return "--help 显示所有命令列表,或者help [command],显示指定的命令说明";
    }

    /**
     * {@inheritDoc} 设置命令无效
     */
    @Override
    public void setCommand(String command)
    {

    }

}
