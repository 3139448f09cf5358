package com.ralsarex.system.utils.mail;

import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeUtility;

import org.springframework.core.io.FileSystemResource;
import org.springframework.mail.javamail.JavaMailSenderImpl;
import org.springframework.mail.javamail.MimeMessageHelper;

public class MailSender extends JavaMailSenderImpl{
	/**
	 * 发送邮件功能
	 * @param to 邮件接收人,如果多个,使用String[]
	 * @param cc 邮件抄送人,如果多个,使用String[]
	 * @param bcc 邮件密送人,如果多个,使用String[]
	 * @param from 邮件发送人
	 * @param fromPersonal 发送人昵称
	 * @param replyTo 回复邮件地址
	 * @param replyToPersonal 回复邮件昵称
	 * @param text 邮件内容
	 * @param ishtml 是否为html邮件
	 * @param subject 邮件主题
	 * @param files 二维数组,内部数组包含 文件昵称和文件绝对路径
	 * @throws Exception
	 */
	public void sendMail(String[] to,String[] cc,String[] bcc,
			String from,String fromPersonal,String replyTo,String replyToPersonal,
			String text,boolean ishtml,String subject,String[][] files) throws Exception{

		MimeMessage mm = createMimeMessage();
		MimeMessageHelper mmh = null;
		// A multipart message is only built when attachments are given; addAttachment on a
		// non-multipart helper throws, so this choice must match the attachment loop below.
		if(null==files||files.length==0){
			mmh =  new MimeMessageHelper(mm);
		}else{
			mmh =  new MimeMessageHelper(mm,true);
		}
		// Null or empty arrays leave the header unset rather than failing, so a caller may pass
		// null for any recipient list.
		if(null!=to&&to.length!=0){
			mmh.setTo(to);
		}
		if(null!=cc&&cc.length!=0){
			mmh.setCc(cc);
		}
		if(null!=bcc&&bcc.length!=0){
			mmh.setBcc(bcc);
		}
		// Null and empty strings are treated alike: the header is skipped, and the personal name
		// is used only when the address itself is present.
		if(null!=from&&!"".equals(from)){
			if(null!=fromPersonal&&!"".equals(fromPersonal)){
				mmh.setFrom(from, fromPersonal);
			}else{
				mmh.setFrom(from);
			}
		}
		if(null!=replyTo&&!"".equals(replyTo)){
			if(null!=replyToPersonal&&!"".equals(replyToPersonal)){
				mmh.setReplyTo(replyTo, replyToPersonal);
			}else{
				mmh.setReplyTo(replyTo);
			}
		}
		if(null!=subject&&!"".equals(subject)){
			mmh.setSubject(subject);
		}
		if(null!=text&&!"".equals(text)){
			// setText(text) is plain text; the HTML flag only changes the call when true.
			if(ishtml){
				mmh.setText(text, ishtml);
			}else{
				mmh.setText(text);
			}			
		}

		if(null!=files&&files.length!=0){
			// Each entry must hold at least two elements, display name then file path; a shorter
			// entry throws ArrayIndexOutOfBoundsException.
			for(String[] fls : files){
				// The display name is MIME-encoded so non-ASCII names such as Chinese survive in
				// the header.
				mmh.addAttachment(MimeUtility.encodeText(fls[0]), new FileSystemResource(fls[1]));		
			}				
		}

		// Sends through the inherited JavaMailSenderImpl settings, so host and credentials must be
		// configured on this bean first.
		send(mm);
	}

	/**
	 * 发送邮件功能
	 * @param to 邮件接收人
	 * @param cc 邮件抄送人
	 * @param bcc 邮件密送人
	 * @param from 邮件发送人
	 * @param fromPersonal 发送人昵称
	 * @param replyTo 回复邮件地址
	 * @param replyToPersonal 回复邮件昵称
	 * @param text 邮件内容
	 * @param ishtml 是否为html邮件
	 * @param subject 邮件主题
	 * @param file file[0]为文件显示名,file[1]为文件绝对路径
	 * @throws Exception
	 */
	public void sendMail(String to,String cc,String bcc,
			String from,String fromPersonal,String replyTo,String replyToPersonal,
			String text,boolean ishtml,String subject,String[] file) throws Exception{
		// Each single value is wrapped in a one-element array; null stays null so the array
		// overload skips that field.
		sendMail(null==to?null:new String[]{to}, null==cc?null:new String[]{cc}, 
				null==bcc?null:new String[]{bcc}, from, fromPersonal, replyTo, 
				replyToPersonal, text, ishtml, subject,
				null==file?null:new String[][]{file});
	}

	/**
	 * 发送简单文本邮件
	 * @param to 邮件接收人 
	 * @param from 邮件发送人
	 * @param replyTo 回复邮件地址
	 * @param text 邮件内容
	 * @param subject 邮件标题
	 * @throws Exception
	 */
	public void sendSimpleTextMail(String to,String from,String replyTo,String text,String subject) throws Exception{
		sendSimpleTextMailWithAttachment(to, from, replyTo, text, subject, null);
	}

	/**
	 * 发送带附件的简单文本邮件
	 * @param to 邮件接收人 
	 * @param from 邮件发送人
	 * @param replyTo 回复邮件地址
	 * @param text 邮件内容
	 * @param subject 邮件标题
	 * @param file file[0]为文件显示名,file[1]为文件绝对路径
	 * @throws Exception
	 */
	public void sendSimpleTextMailWithAttachment(String to,String from,String replyTo,String text,String subject,String[] file) throws Exception{
		// Simple variants never set cc, bcc or personal names.
		sendMail(to, null, null, from, null, replyTo,
				null, text, false, subject, file);		
	}

	/**
	 * 发送简单Html邮件
	 * @param to 邮件接收人 
	 * @param from 邮件发送人
	 * @param replyTo 回复邮件地址
	 * @param text 邮件内容
	 * @param subject 邮件标题
	 * @throws Exception
	 */
	public void sendSimpleHtmlMail(String to,String from,String replyTo,String text,String subject) throws Exception{
		sendSimpleHtmlMailWithAttachment(to, from, replyTo, text, subject, null);
	}

	/**
	 * 发送带附件的简单带附件Html邮件
	 * @param to 邮件接收人 
	 * @param from 邮件发送人
	 * @param replyTo 回复邮件地址
	 * @param text 邮件内容
	 * @param subject 邮件标题
	 * @param file file[0]为文件显示名,file[1]为文件绝对路径
	 * @throws Exception
	 */
	public void sendSimpleHtmlMailWithAttachment(String to,String from,String replyTo,String text,String subject,String[] file) throws Exception{
		sendMail(to, null, null, from, null, replyTo,
				null, text, true, subject, file);		
	}
}
