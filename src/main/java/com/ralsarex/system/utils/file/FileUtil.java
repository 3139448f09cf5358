/*
 * Stores, reads and deletes files and creates directories for a named module, either on the local
 * disk or on an FTP server, with the choice made per module from SystemProperties. Each public
 * operation that touches storage first builds a full path with getAllRemotePath, which joins the
 * module's configured prefix to a relative path and rejects paths that climb above that prefix. It
 * then asks isremote which backend to use. On the remote side, initFtp opens a new FTPClient for
 * each call; every caller except downloadFile quits and disconnects it before returning. For each
 * setting, a module-specific key takes precedence over the "default" key.
 */
package com.ralsarex.system.utils.file;

import com.ralsarex.system.utils.SystemProperties;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.log4j.Logger;

/**
 * 
 * 文件工具类，可以定制化文件存储服务器
 */
public class FileUtil {
	private static final Logger log = Logger.getLogger(FileUtil.class);
	/**
	 * Keys are built as RESPREFIX plus the module name or DEFAULT plus one suffix. For example,
	 * module "avatar" with FTP_HOST gives "system.resource.avatar.ftp.host", and the fallback is
	 * "system.resource.default.ftp.host".
	 */
	private static String RESPREFIX = "system.resource.";
	private static String DEFAULT = "default";
	private static String ISREMOTE = ".isremote";
	private static String PREFIX = ".prefix";
	private static String FTP_USER = ".ftp.user";
	private static String FTP_PASSWORD = ".ftp.password";
	private static String FTP_HOST = ".ftp.host";
	private static String FTP_PORT = ".ftp.port";
	private static String FTP_PASSIVE = ".ftp.passive";

	/**
	 * 上传文件
	 * 
	 * @param moduleName
	 *            模块名称
	 * @param srcFile
	 *            源文件
	 * @param desFilePath
	 *            目标文件地址（服务器端地址）
	 * @return
	 * @throws IOException
	 */
	public static boolean uploadFile(String moduleName, File srcFile, String desFilePath) throws IOException {
		if (moduleName == null)
			throw new NullPointerException("模块名称为空，请填写模块名称，方便将来定制模块的资源信息调整");
		// 获取完整路径
		String allPath = getAllRemotePath(moduleName, desFilePath);

		// The path was resolved before the try, so a missing prefix setting or an escaping path
		// reaches the caller as an exception rather than as false.
		FTPClient fc = null;
		FileInputStream fis = null;
		try {
			// 组合源文件
			fis = new FileInputStream(srcFile);
			boolean copied;

			// 支持远程的形式，可以根据配置信息进行连接
			if (isremote(moduleName)) {
				// 连接到ftp
				fc = initFtp(moduleName);
				OutputStream os = fc.storeFileStream(allPath);
				// A null stream means the server refused the transfer; the IOException is caught
				// below and turned into false.
				if (os == null) {
					throw new IOException("远程FTP不存在此文件，请检查路径");
				}
				// This call closes both the local file stream and the FTP data stream, and returns
				// false on a copy error, which this method returns.
				copied = uploadFile(moduleName, fis, os);

			} else {
				// 组合源文件流
				FileOutputStream fos = new FileOutputStream(new File(allPath));
				copied = uploadFile(moduleName, fis, fos);

			}
			return copied;
		} catch (Exception e) {
			log.error("下载文件出错，请检查配置信息，或者要下载的文件不存在,异常信息:", e);
			return false;
		} finally {
			// The FTP session is closed even when the copy failed. fis is also closed here, which
			// covers the case where it was opened but initFtp or storeFileStream threw before the
			// copy began.
			if (isremote(moduleName) && fc != null) {
				fc.quit();
				fc.disconnect();
			}
			if (fis != null) {
				fis.close();
			}
		}
	}

	/**
	 * 上传文件
	 * 
	 * @param moduleName
	 *            模块名称
	 * @param srcFilePath
	 *            源文件地址（本地文件地址）
	 * @param desFilePath
	 *            目标文件地址（服务器端地址）
	 * @return
	 * @throws IOException
	 */
	public static boolean uploadFile(String moduleName, String srcFilePath, String desFilePath) throws IOException {
		if (moduleName == null)
			throw new NullPointerException("模块名称为空，请填写模块名称，方便将来定制模块的资源信息调整");
		// Only wraps the path in a File; the overload above resolves the destination and opens the
		// source.
		File srcFile = new File(srcFilePath);
		return uploadFile(moduleName, srcFile, desFilePath);
	}

	/**
	 * 上传文件
	 * 
	 * 该接口实现流到流的上传，结束后关闭两个流。
	 * 
	 * @param moduleName
	 *            模块名称
	 * @param srcFileStream
	 *            源文件stream
	 * 
	 * @param desFileStream
	 *            目标文件stream
	 * @return
	 * @throws IOException
	 */
	private static boolean uploadFile(String moduleName, InputStream srcFileStream, OutputStream desFileStream)
			throws IOException {
		try {
			int poi = 0;
			// Copies in 1024-byte chunks and writes only the count each read returns. A 2500-byte
			// source, for example, is written as 1024, 1024 and 452 bytes, and the next read
			// returns -1.
			byte buffered[] = new byte[1024];
			while ((poi = srcFileStream.read(buffered)) != -1) {
				desFileStream.write(buffered, 0, poi);
			}
			return true;
		} catch (Exception e) {
			log.error("文件上传发生异常,异常信息如下", e);
			return false;
		} finally {
			// Both streams are closed here whether or not the copy succeeded, so callers must not
			// reuse them.
			if (srcFileStream != null) {
				srcFileStream.close();
			}
			if (desFileStream != null) {

				// Flushes before closing. An IOException from close is not caught here, so it
				// reaches the caller instead of producing false.
				desFileStream.flush();
				desFileStream.close();
			}
		}
	}

	/**
	 * 下载文件 从服务器端获取远程文件，以流的形式反馈回去
	 * 
	 * @param moduleName
	 *            模块名称
	 * @param filePath
	 *            目标文件地址（服务器端地址）
	 * @return
	 * @throws IOException
	 */
	public static FileStream downloadFile(String moduleName, String filePath) throws IOException {
		if (moduleName == null)
			throw new NullPointerException("模块名称为空，请填写模块名称，方便将来定制模块的资源信息调整");
		FileStream fs = null;
		FTPClient fc = null;
		// Path resolution sits inside this try, so a bad prefix or an escaping path makes this
		// method return null rather than throw. The caller owns the returned FileStream and must
		// release its input stream and, for remote modules, the stored FTP client.
		try {
			// 获取完整路径
			String allPath = getAllRemotePath(moduleName, filePath);
			fs = new FileStream();
			boolean isremote = isremote(moduleName);
			fs.setRemote(isremote);

			// 支持远程的形式，可以根据配置信息进行连接
			if (isremote) {
				// 连接到ftp
				fc = initFtp(moduleName);
				// The FTP client is handed to the returned FileStream together with the input
				// stream. There is no finally block here, so the client stays open for the caller;
				// on failure the catch below closes it.
				fs.setFc(fc);
				InputStream is = fc.retrieveFileStream(allPath);
				if (is == null) {
					throw new IOException("要下载的文件远程FTP服务器并不存在");
				}
				fs.setIns(is);
			} else {
				// 组合源文件
				fs.setIns(new FileInputStream(new File(allPath)));
			}
			return fs;
		} catch (Exception e) {
			log.error("文件下载出现异常", e);
			// Cleanup is needed only when an FTP client was opened. A local failure happens while
			// the FileInputStream is being constructed, so nothing is left open.
			if (fc != null) {
				fs.destroy();
			}
			return null;
		}
	}

	/**
	 * 创建目录
	 * 
	 * @param moduleName
	 * @param desDir
	 * @return
	 */
	public static boolean mkDir(String moduleName, String desDir) {
		if (moduleName == null)
			throw new NullPointerException("模块名称为空，请填写模块名称，方便将来定制模块的资源信息调整");

		FTPClient fc = null;
		try {
			// 获取完整路径
			String allPath = getAllRemotePath(moduleName, desDir);
			if (isremote(moduleName)) {
				// 连接到ftp
				fc = initFtp(moduleName);
				// The result is the server's answer to the make-directory request; no client-side
				// check is done.
				return fc.makeDirectory(allPath);
			} else {
				File f = new File(allPath);
				// mkdirs also creates missing parents. The result comes from isDirectory, so an
				// existing directory returns true and a plain file at that path returns false.
				f.mkdirs();
				return f.isDirectory();
			}
		} catch (Exception e) {
			log.error("创建目录异常,异常如下：", e);
		} finally {
			if (isremote(moduleName) && fc != null) {
				try {
					fc.quit();
					fc.disconnect();
				} catch (Exception e) {
					log.error("关闭ftp客户端出现异常,异常信息如下：", e);
				}
			}
		}
		// Reached only after an exception has been logged.
		return false;
	}

	/**
	 * 删除目录
	 * 
	 * @param moduleName
	 * @return
	 */
	public static boolean delDir(String moduleName) {
		if (moduleName == null)
			throw new NullPointerException("模块名称为空，请填写模块名称，方便将来定制模块的资源信息调整");
		// Only the module name is checked; the method returns true without touching local or FTP
		// storage.
		return true;

	}

	/**
	 * 删除文件
	 * 
	 * @param moduleName
	 * @param desFile
	 * @return
	 */
	public static boolean deleteFile(String moduleName, String desFile) {
		if (moduleName == null)
			throw new NullPointerException("模块名称为空，请填写模块名称，方便将来定制模块的资源信息调整");
		FTPClient fc = null;
		try {
			// 获取完整路径
			String allPath = getAllRemotePath(moduleName, desFile);

			if (isremote(moduleName)) {
				// 连接到ftp
				fc = initFtp(moduleName);
				return fc.deleteFile(allPath);
			} else {
				File f = new File(allPath);
				// A missing path or a directory counts as success, so deleting the same file twice
				// returns true both times.
				if (!f.isFile()) {
					return true;
				}
				return f.delete();
			}
		} catch (Exception e) {
			log.error("删除文件异常,异常如下：", e);
		} finally {
			if (isremote(moduleName) && fc != null) {
				try {
					fc.quit();
					fc.disconnect();
				} catch (Exception e) {
					log.error("关闭ftp客户端出现异常,异常信息如下：", e);
					// This clears only the local variable.
					fc = null;
				}

			}
		}
		return false;

	}

	/**
	 * 复制文件
	 * 
	 * @param moduleName
	 * @return
	 */
	public static boolean copyFile(String moduleName) {
		if (moduleName == null)
			throw new NullPointerException("模块名称为空，请填写模块名称，方便将来定制模块的资源信息调整");
		// Like delDir, this returns true after the null check and performs no copy.
		return true;
	}

	public static boolean moveFile(String moduleName) {
		if (moduleName == null)
			throw new NullPointerException("模块名称为空，请填写模块名称，方便将来定制模块的资源信息调整");
		// Also returns true after the null check; no file is moved.
		return true;
	}

	/**
	 * 判断模块是否为远程 判断模块是进行本地存储还是进行远程存储
	 * 
	 * @param moduleName
	 * @return
	 */
	private static boolean isremote(String moduleName) {
		// 首先通过模块信息字段判断，看模块是从远程获取资源还是从本地获取资源
		String ir = SystemProperties.get(RESPREFIX + moduleName + ISREMOTE);
		// Falls back to the default key. When both are absent the module is local.
		if (ir == null) {
			ir = SystemProperties.get(RESPREFIX + DEFAULT + ISREMOTE);
		}
		if (ir == null) {
			return false;
		}
		// Matching ignores case and surrounding spaces, so " YES " becomes "yes" and counts as
		// remote. Any other value, such as "on" or "false", gives false.
		ir = ir.trim().toLowerCase();
		if (ir.equals("true") || ir.equals("1")) {
			return true;
		}
		if (ir.equals("yes")) {
			return true;
		}
		return false;

	}

	/**
	 * 根据模块名称初始化FTP连接
	 *  
	 * @param mn
	 * @return
	 */
	private static FTPClient initFtp(String mn) {
		// All five settings must resolve from either the module key or the default key; if any is
		// missing, the method throws NullPointerException before a connection is attempted.
		FTPClient fc = null;
		String hn = SystemProperties.get(RESPREFIX + mn + FTP_HOST);
		if (hn == null) {
			hn = SystemProperties.get(RESPREFIX + DEFAULT + FTP_HOST);
			if (hn == null) {
				throw new NullPointerException("无法获取ftp主机地址配置，请检查");
			}
		}
		String pt = SystemProperties.get(RESPREFIX + mn + FTP_PORT);
		if (pt == null) {
			pt = SystemProperties.get(RESPREFIX + DEFAULT + FTP_PORT);
			if (pt == null) {
				throw new NullPointerException("无法获取ftp端口配置，请检查");
			}
		}
		String user = SystemProperties.get(RESPREFIX + mn + FTP_USER);
		if (user == null) {
			user = SystemProperties.get(RESPREFIX + DEFAULT + FTP_USER);
			if (user == null) {
				throw new NullPointerException("无法获取ftp用户名称，请检查");
			}
		}
		String pwd = SystemProperties.get(RESPREFIX + mn + FTP_PASSWORD);
		if (pwd == null) {
			pwd = SystemProperties.get(RESPREFIX + DEFAULT + FTP_PASSWORD);
			if (pwd == null) {
				throw new NullPointerException("无法获取ftp登录密码，请检查");
			}
		}

		String passive = SystemProperties.get(RESPREFIX + mn + FTP_PASSIVE);
		if (passive == null) {
			passive = SystemProperties.get(RESPREFIX + DEFAULT + FTP_PASSIVE);
			if (passive == null) {
				throw new NullPointerException("无法获取ftp下载模式，请配置默认使用主动模式还是被动模式，一般采用被动模式");
			}
		}
		// 远程连接FTP服务器
		try {
			fc = new FTPClient();
			// The port must parse as an integer. A parse, connect or login failure lands in the
			// catch below, which disconnects and throws, so no unusable client is returned.
			fc.connect(hn, Integer.parseInt(pt));
			if (!fc.login(user, pwd)) {
				throw new IOException("ftp登录被拒绝:" + fc.getReplyString());
			}
			// Binary mode is set after login so file bytes pass unchanged.
			fc.setFileType(FTP.BINARY_FILE_TYPE);
			// Values are trimmed but not lowercased. "TRUE", for example, matches neither branch,
			// and the client keeps whatever data-connection mode it already had.
			if ("1".equals(passive.trim()) || "true".equals(passive.trim()) || "yes".equals(passive.trim())) {
				fc.enterLocalPassiveMode();// 被动模式
			} else if ("0".equals(passive.trim()) || "false".equals(passive.trim()) || "no".equals(passive.trim())) {
				fc.enterLocalActiveMode();// 主动模式
			}
		} catch (Exception e) {
			log.error("ftp登录出现异常，请检查相关配置", e);
			try {
				fc.disconnect();
			} catch (IOException ex) {
				log.error("关闭ftp客户端出现异常,异常信息如下：", ex);
			}
			// Wrapped as IllegalStateException. The public callers' catch blocks turn it into
			// false or null, except where uploadFile's finally block rethrows from close.
			throw new IllegalStateException("ftp登录出现异常，请检查相关配置", e);
		}
		return fc;
	}

	/**
	 * 拼接资源前缀与文件路径，得到完整路径
	 * 
	 * @param moduleName
	 * @param desFilePath
	 * @return
	 */
	private static String getAllRemotePath(String moduleName, String desFilePath) {
		String dfp = SystemProperties.get(RESPREFIX + moduleName + PREFIX);
		if (dfp == null) {
			dfp = SystemProperties.get(RESPREFIX + DEFAULT + PREFIX);
			if (dfp == null) {
				throw new NullPointerException("无法获取资源服务器的前缀配置，请检查");
			}
		}
		// Guarantees exactly one separator at the join. A prefix of "/data/res" and a path of
		// "/img/a.png" give "/data/res/img/a.png".
		if (!dfp.endsWith("/")) {
			dfp = dfp + "/";
		}
		// Only one leading slash is removed, so "//x" becomes "/x". Its empty first segment is
		// then ignored by escapesBase.
		String relPath = desFilePath.startsWith("/") ? desFilePath.substring(1) : desFilePath;
		if (escapesBase(relPath)) {
			throw new IllegalArgumentException("文件路径超出资源目录范围: " + desFilePath);
		}
		return dfp + relPath;
	}

	/**
	 * 判断相对路径是否跳出资源目录
	 * 
	 * @param path
	 * @return
	 */
	private static boolean escapesBase(String path) {
		// Tracks depth below the prefix, treating "/" and "\" alike. For "a/../../b", depth goes
		// 1, 0, -1, so the path escapes. For "a/./b/../c", depth goes 1, 1, 2, 1, 2, so it does
		// not.
		int depth = 0;
		for (String seg : path.split("[/\\\\]")) {
			if (seg.equals("..")) {
				if (--depth < 0) {
					return true;
				}
			} else if (!seg.isEmpty() && !seg.equals(".")) {
				depth++;
			}
		}
		// The check is on depth at each step, so "../a" is rejected even though it would end at
		// depth zero.
		return false;
	}

}
