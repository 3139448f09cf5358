/*
 * Sends plain-text and HTML mail, optionally with file attachments, through a Spring
 * JavaMailSender. init builds a Spring context from a classpath XML file and stores it and the
 * named sender bean in static fields, while each send method uses the sender passed to it. The
 * send methods check that sender and recipient are non-empty, split recipient and copy lists on
 * semicolons, fill in a message and send it. Failures are only logged, so callers learn nothing of
 * an unsent mail.
 */
package com.ralsarex.system.utils;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeUtility;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.core.io.FileSystemResource;
import org.springframework.mail.SimpleMailMessage;
import org.springframework.mail.javamail.JavaMailSender;
import org.springframework.mail.javamail.JavaMailSenderImpl;
import org.springframework.mail.javamail.MimeMessageHelper;

/**
 * 发送邮件类<br>
 * <pre>
 * 提供两种发送邮件的方法(支持收件人复数人发送):带附件邮件和不带附件邮件<br>
 * 使用说明:<br>
 * 调用MailUtil类中的静态方法sendXXXXX即可.<br>
 * 1.调用初始化方法MailUtil.init(配置文件名称, 发送者bean对象的ID名)<br>
 * 2.将邮件发送者对象传入发送方法sendXXXXX中即可;<br>
 * 多个收件人(抄送人)之间以";"分隔.
 * 
 * 注意:<br>
 * 邮箱中一般均提供一个授权码, 可以使用授权码代替密码: 
 * spring.mail.password=YOUR_AUTH_CODE
 * 
 * </pre>
 */
public class MailUtil {

	/*
	 * spring IoC容器, 由初始化方法init根据配置文件创建
	 */
	public static ApplicationContext ctx = null;
	/* init方法中从spring容器获取的邮件发送者对象 */
	private static JavaMailSender sender = null;
	/* 日志对象 */
	private static Log log = LogFactory.getLog(MailUtil.class);

	/**
	 * 初始化方法<br>
	 * <pre>
	 * 初始化MailUtil类
	 *  使用spring容器建立邮件发送机制
	 * 
	 * 注意
	 * 1. 使用发送邮件功能时, 首先调用本方法
	 * 2. 本方法中的spring配置文件名称
	 *    必须与ClassPath目录中的该文件对应
	 * </pre>
	 */
	public static void init(String configFile, String mailSender) {
		
		// A null or empty file name leaves ctx and sender as they were.
		if (configFile == null || configFile.equals("")) {
			log.error("spring mail配置文件不能为空");
			return;
		}
		// 初始化spring ioc容器
		ctx = new ClassPathXmlApplicationContext(configFile);
		//获取一个邮件发送机
		sender = (JavaMailSender) ctx.getBean(mailSender);
	}

	/**
	 * 发送简单文本邮件<br>
	 * 
	 * @param sender    邮件发送机
	 * @param subject 邮件标题
	 * @param text    邮件内容
	 */
	public static void sendSimpleMail(String from,String to,String cc, String subject, 
			String text,JavaMailSender sender) 
	{
		SimpleMailMessage mail = null;
		try 
		{
			mail = new SimpleMailMessage();
			// A blank sender or recipient ends the call after logging; nothing is sent or thrown.
			if (from == null || from.equals("")) {
				log.error("邮件发送者不能为空");
				return;
			}
			
			if (to == null || to.equals("")) {
				log.error("邮件接收者不能为空");
				return;
			}
			String toEmail[] = to.split(";"); 
			mail.setFrom(from);
			mail.setTo(toEmail);			
			mail.setSubject(subject);
			mail.setText(text);
			if(cc != null && !"".equals(cc)) {
				String ccEmail[] = cc.split(";"); 
				mail.setCc(ccEmail);
			}
			
			sender.send(mail);
		} catch (Exception e) {
			// Every failure, including a null sender, is logged with the exception; the caller
			// never sees it.
			log.error("发送邮件异常，请确保网络畅通，或检查邮件服务器、账号、密码以及发送(接收)者邮箱是否正确", e);
		}
	}
	
	/**
	 * 发送富文本邮件<br>
	 * 
	 * @param sender    邮件发送机
	 * @param subject 邮件标题
	 * @param text    邮件内容
	 */
	public static void sendHtmlMail(String from,String to,String cc,String subject, 
			String text,JavaMailSender sender) 
	{
		// A null map skips the attachment loop, leaving an HTML message without attachments.
		MailUtil.sendHtmlMailWithAttach(from, to, cc, subject, text, null, sender);
	}
	
	public static void sendHtmlMailWithAttach(String from,String to,String cc, String subject, 
			String text,Map<String,String> attachFileMap,JavaMailSender sender) {
		
		JavaMailSenderImpl senderImpl;
		MimeMessage mailMessage;
		MimeMessageHelper messageHelper;
		
		try 
		{
			senderImpl = new JavaMailSenderImpl();
			// This new JavaMailSenderImpl only creates the MimeMessage; sending goes through the
			// sender parameter.
			mailMessage = senderImpl
					.createMimeMessage();
			// Multipart mode (true) is what lets addAttachment add parts, and utf-8 sets the
			// encoding used for the subject and body text.
			messageHelper = new MimeMessageHelper(
					mailMessage, true, "utf-8");

			if (from == null || from.equals("")) {
				log.error("邮件发送者不能为空");
				return;
			}
			
			if (to == null || to.equals("")) {
				log.error("邮件接收者不能为空");
				return;
			}
			String toEmail[] = to.split(";"); 
			messageHelper.setFrom(from);
			messageHelper.setTo(toEmail);
			messageHelper.setSubject(subject);
			// 以HTML内容作为邮件内容
			messageHelper.setText(text, true);
			
			if(cc != null && !"".equals(cc)) {
				String ccEmail[] = cc.split(";"); 
				messageHelper.setCc(ccEmail);
			}
			
			if(attachFileMap != null) {
				Iterator<Entry<String,String>> iter = attachFileMap.entrySet().iterator();
				while (iter.hasNext()) {
					Entry<String,String> item = iter.next();
					
					// Each key is the attachment's display name, encoded by MimeUtility.encodeWord
					// so non-ASCII names can be carried in mail headers; each value is a file path
					// whose contents become the attachment.
					messageHelper.addAttachment(MimeUtility.encodeWord(item.getKey()), new FileSystemResource(new File(item.getValue())));
				}
			}
			
			sender.send(mailMessage);
		} catch (Exception e) {
			log.error("发送邮件异常，请确保网络畅通，或检查邮件服务器、账号、密码以及发送(接收)者邮箱是否正确,或检查附件是否存在", e);
		}
	}
}
