/*
 * Holds an input stream, which may come from an FTP download, together with the FTP client that
 * must be closed with it. toString reads every line and then calls destroy in a finally block.
 * After that the stream is consumed and closed, so the text can be read only once.
 */
package com.ralsarex.system.utils.file;

import com.opensymphony.xwork2.util.TextUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.log4j.Logger;

/**
 * 文件流对象
 * 
 */
public class FileStream {

	private static final Logger log = Logger.getLogger(FileStream.class);

	/**
	 * 文件是否通过ftp下载的
	 */
	private boolean isRemote = false;

	/**
	 * ftp客户端
	 */
	private FTPClient fc = null;

	/**
	 * 文件输入流
	 */
	private InputStream ins = null;

	public boolean isRemote() {
		return isRemote;
	}

	public FTPClient getFc() {
		return fc;
	}

	public InputStream getIns() {
		return ins;
	}

	public void setRemote(boolean isRemote) {
		this.isRemote = isRemote;
	}

	public void setFc(FTPClient fc) {
		this.fc = fc;
	}

	public void setIns(InputStream ins) {
		this.ins = ins;
	}

	/**
	 * 释放资源,自动调用
	 */
	public void destroy() {
		// Both steps share one try, so an exception from close() skips the FTP logout and
		// disconnect; it is only logged.
		try {
			if (ins != null) {
				ins.close();
			}
			// When isRemote is true, fc must have been set.
			if (isRemote) {
				fc.quit();
				fc.disconnect();
			}
		} catch (Exception e) {
			log.error("关闭输入流出现异常,信息为：", e);
		}
	}

	/**
	 * 将文件流转成字符串
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// No charset is passed, so bytes are decoded with the platform default.
		BufferedReader isr = new BufferedReader(new InputStreamReader(ins));
		String line = "";
		try {
			while ((line = isr.readLine()) != null) {
				// Every line, including the last, ends with CRLF whatever the file used.
				sb.append(line + "\r\n");
			}
		} catch (Exception e) {
			log.error("将文件流转成字符串出现异常,异常信息如下", e);
		} finally {
			destroy();
		}
		return sb.toString();
	}

	/**
	 * 将文件流转成字符串，当时显示为HTML的时候，对字符串进行HTML化
	 */
	public String toHTMLString() {
		// Reads the stream through toString, which also releases it, then escapes the text for
		// HTML.
		return TextUtils.htmlEncode(toString());
	}
}
