/*
 * Sends mail through MailUtil and through the MailSender bean loaded from mail.xml. The mail is
 * received by a GreenMail SMTP server that starts before each test at the system.mail host and
 * port, so the bean must send there. Because each test gets a fresh server, its received count
 * starts at zero. Messages are found by subject, and attachments are read as the second body part
 * with their MIME-encoded names decoded.
 */
package com.ralsarex.system.utils.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.mail.Message;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.ralsarex.system.utils.MailUtil;
import com.ralsarex.system.utils.SystemProperties;

/** Mail through the sender of mail.xml to a GreenMail server at the configured host and port. */
public class MailTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private GreenMail greenMail;

	private static MailSender sender;

	@BeforeClass
	public static void init() {
		// The Spring context lives in the static MailUtil.ctx, so it is loaded once for the class
		// and the bean is taken from it.
		MailUtil.init("mail.xml", "mailSender");
		sender = (MailSender) MailUtil.ctx.getBean("mailSender");
	}

	@Before
	public void startServer() {
		greenMail = new GreenMail(new ServerSetup(Integer.parseInt(SystemProperties.get("system.mail.port")),
				SystemProperties.get("system.mail.host"), ServerSetup.PROTOCOL_SMTP));
		greenMail.start();
	}

	@After
	public void stopServer() {
		greenMail.stop();
	}

	private File attachment() throws Exception {
		File f = tmp.newFile("data.txt");
		Files.write(f.toPath(), "attached".getBytes("UTF-8"));
		return f;
	}

	/** The first received message with this subject. */
	private MimeMessage bySubject(String subject) throws Exception {
		// GreenMail keeps one copy per recipient, so any copy with the subject will do and the
		// first one is returned.
		for (MimeMessage m : greenMail.getReceivedMessages()) {
			if (subject.equals(m.getSubject())) {
				return m;
			}
		}
		throw new AssertionError("no mail " + subject);
	}

	private static String attachmentName(MimeMessage m) throws Exception {
		// Part 0 is the body and part 1 the first attachment; the cast expects multipart content.
		return ((MimeMultipart) m.getContent()).getBodyPart(1).getFileName();
	}

	@Test
	public void mailUtilSendsSimpleHtmlAndAttachedMail() throws Exception {
		// Addresses separated by ';' are split, so two TO addresses plus one CC deliver three
		// copies.
		MailUtil.sendSimpleMail("me@local", "a@local;b@local", "c@local", "simple", "hello", sender);
		assertEquals(3, greenMail.getReceivedMessages().length);
		assertEquals("c@local", bySubject("simple").getRecipients(Message.RecipientType.CC)[0].toString());
		assertEquals(2, bySubject("simple").getRecipients(Message.RecipientType.TO).length);

		MailUtil.sendHtmlMail("me@local", "a@local", null, "html", "<b>hi</b>", sender);
		assertTrue(GreenMailUtil.getBody(bySubject("html")).contains("<b>hi</b>"));

		Map<String, String> files = new HashMap<String, String>();
		files.put("报告.txt", attachment().getPath());
		MailUtil.sendHtmlMailWithAttach("me@local", "a@local", null, "attached", "<p>see</p>", files, sender);
		// The Chinese file name is MIME-encoded in the header, so it is decoded before the
		// comparison.
		assertEquals("报告.txt", javax.mail.internet.MimeUtility.decodeText(attachmentName(bySubject("attached"))));

		// A null or empty from address sends nothing: the count stays at five, which is 3 + 1 + 1
		// from the three earlier sends.
		MailUtil.sendSimpleMail(null, "a@local", null, "none", "none", sender);
		MailUtil.sendHtmlMail("", "a@local", null, "none", "none", sender);
		assertEquals(5, greenMail.getReceivedMessages().length);
	}

	@Test
	public void mailSenderSendsItsOwnMessages() throws Exception {
		sender.sendMail(new String[] { "a@local" }, new String[] { "c@local" }, null, "me@local", "Me", "r@local", null,
				"text", false, "full", null);
		sender.sendSimpleTextMail("a@local", "me@local", null, "plain", "simple");
		sender.sendSimpleHtmlMailWithAttachment("a@local", "me@local", null, "<i>x</i>", "withfile",
				new String[] { "附件.txt", attachment().getPath() });
		// sendMail delivers two copies, one for the TO address and one for the CC address, and
		// each of the other two sends delivers one, making four.
		assertEquals(4, greenMail.getReceivedMessages().length);
		assertEquals("Me <me@local>", bySubject("full").getFrom()[0].toString());
		assertEquals("r@local", bySubject("full").getReplyTo()[0].toString());
		// The body is trimmed because the received text may carry a trailing line break.
		assertEquals("plain", GreenMailUtil.getBody(bySubject("simple")).trim());
		assertEquals("附件.txt", javax.mail.internet.MimeUtility.decodeText(attachmentName(bySubject("withfile"))));
	}
}
