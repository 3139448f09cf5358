/*
 * Server-side MINA callbacks that turn each received text line into a command call on the
 * CommandMachine and write the result back. A new session gets the welcome text, the full help
 * listing and the "cmd>" prompt. Every later line is split on whitespace into a name and
 * arguments, run, and answered with its output and a fresh prompt. commandMachine must be set
 * before any session opens, since sessionOpened uses it at once.
 */
package com.ralsarex.system.console.handler;

import com.ralsarex.system.commandMachine.CommandMachine;

import java.io.IOException;

import org.apache.log4j.Logger;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;

/*
 * 实现控制台逻辑，主要是命令的传递到命令机处理的中转工作。
 */
public class ConsoleServerHandler extends IoHandlerAdapter
{

    /** 命令符 */
    private static final String CMD_SYMBOL = "cmd>";

    /** 回车符 */
    private static final String CRLF = "\r\n";

    /** 日志管理器 */
    private Logger log = Logger.getLogger(ConsoleServerHandler.class);

    /** 命令机CommandMachine */
    private CommandMachine commandMachine;

    /**
     * 欢迎信息
     */
    private String welcome = "以下为服务器端支持的命令列表，请输入命令：";

    /**
     * 启动命令的返回信息
     * 
     * @param session
     * @return void
     */
    
    @Override
    public void sessionOpened(IoSession session) throws Exception
    {
        session.write(welcome);
        // Passing null arguments makes HelpCommand list every registered command.
        session.write(commandMachine.excuteCommand("help", null));
        session.write(CMD_SYMBOL);
    }

    /*
     * 接收来自客户端发来的命令，将字符串解析成命令名和命令参数,
     * 交给命令解析类 CommandMachine 做处理
     */
    
    @Override
    public void messageReceived(IoSession session, Object message) throws Exception
    {
        if (message == null || ((String) message).trim().length() == 0)
        {
            session.write(CMD_SYMBOL);
        }
        else
        {
            String inputcmd = ((String) message).trim();
            // Example: "help   stop" becomes ["help", "stop"], so cmd is "help" and args is
            // ["stop"]; a single word leaves args null.
            String[] cmds = inputcmd.split("\\s+");
            String cmd = cmds[0];
            String[] args = null;
            // 提取具体的命令参数
            int len = cmds.length;
            if (len > 1)
            {
                args = new String[len - 1];
                System.arraycopy(cmds, 1, args, 0, len - 1);
            }
            // Each write goes out as its own line through the text-line codec, so the reply, an
            // extra line break from CRLF and the prompt arrive as separate messages.
            session.write(commandMachine.excuteCommand(cmd, args));
            session.write(CRLF);
            session.write(CMD_SYMBOL);
        }
    }

    /*
     * 当会话关闭时，将会打印出相应的提示信息
     */
    
    @Override
    public void sessionClosed(IoSession session) throws Exception
    {
        log.info("console session关闭");
    }

    /*
     * 当会话空闲时, 打印回写出提示信息，并且关闭该会话
     * 
     */
    
    @Override
    public void sessionIdle(IoSession session, IdleStatus status) throws Exception
    {
        log.info("控制台已经闲置了30分钟了,需要关闭");
        session.write("session idle more than 30 minutes, colse this session");
        session.close(true);
    }

    /*
     * 当会话出现异常时，打印出异常；数据传输失败时关闭会话，否则将异常信息回写给客户端
     * 
     */
    
    @Override
    public void exceptionCaught(IoSession session, Throwable cause) throws Exception
    {
        if (cause instanceof IOException)
        {
            System.out.println("数据传输失败，会话已经断开");
            session.close(true);
        }
        else
        {
            System.out.println("服务端发生异常，异常信息如下");
            cause.printStackTrace();
            // Other errors, including exceptions that a command throws during messageReceived, are
            // sent to the client while the session stays open; the message is used when present,
            // otherwise toString.
            session.write(cause.getMessage() == null ? cause.toString() : cause.getMessage());
        }
    }

    public CommandMachine getCommandMachine()
    {
        return commandMachine;
    }

    public void setCommandMachine(CommandMachine commandMachine)
    {
        this.commandMachine = commandMachine;
    }

    public String getWelcome()
    {
        return welcome;
    }

    public void setWelcome(String welcome)
    {
        this.welcome = welcome;
    }
}
