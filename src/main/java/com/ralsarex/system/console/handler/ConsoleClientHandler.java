/*
 * Client-side MINA callbacks. Each decoded line from the server is printed to standard output, and
 * any session error ends the client process.
 */
package com.ralsarex.system.console.handler;

import java.io.IOException;

import org.apache.log4j.Logger;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;

/**
 * 
 * ConsoleClient 处理类
 * 
 */
public class ConsoleClientHandler extends IoHandlerAdapter
{

    /** 日志管理器 */
    Logger log = Logger.getLogger(ConsoleClientHandler.class);

    /*
     * 接收来自服务器端的字符串,将字符串打印出来
     * @return void
     */
    
    @Override
    public void messageReceived(IoSession session, Object message) throws Exception
    {
        String text = (String) message;
        System.out.println(text);
    }

    /*
     * 当session发生异常时，打印出异常，关闭该会话session并退出客户端
     * 
     */
    
    @Override
    public void exceptionCaught(IoSession session, Throwable cause) throws Exception
    {
        // An IOException is reported as a dropped connection, with no stack trace; any other cause
        // is printed in full. In both cases the session and connector are released before
        // System.exit(0).
        if (cause instanceof IOException)
        {
            System.out.println("会话已经断开");
        }
        else
        {
            System.out.println("发生异常，异常信息如下");
            cause.printStackTrace();
        }
        session.close(true);
        session.getService().dispose();
        System.exit(0);
    }

    /**
     * 检测到session空闲时，关闭该会话
     */
    
    @Override
    public void sessionIdle(IoSession session, IdleStatus status) throws Exception
    {
        // The 30 minutes comes from the 1800-second idle time set in ConsoleClient.
        System.out.println("会话空闲时间过长(超过30分钟)，将会关闭该会话");
        session.close(true);
    }
}
