/*
 * Exercises FileUtil's storage for each module. The module's prefix property picks the base
 * directory, and an isremote value of "yes" sends the files over FTP to the port configured for
 * that module. roundTrip runs one sequence of make-dir, upload, download and delete, and then
 * checks the backing folder on disk, so both backends must leave the same files. The local test
 * adds path-escape and failure cases. The remote test runs an Apache FtpServer in-process and
 * checks that no connection stays open afterwards.
 */
package com.ralsarex.system.utils.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.FtpStatistics;
import org.apache.ftpserver.impl.DefaultFtpServer;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ralsarex.system.utils.SystemProperties;

public class FileUtilTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File source() throws Exception {
		File src = tmp.newFile("src.txt");
		Files.write(src.toPath(), "a<b\nline2".getBytes("UTF-8"));
		return src;
	}

	/** Upload by path and by File, download, mkDir and delete in one module. */
	private void roundTrip(String module, File src, File stored) throws Exception {
		assertTrue(FileUtil.mkDir(module, "docs"));
		assertTrue(FileUtil.mkDir(module, "docs/sub"));
		assertTrue(new File(stored, "docs/sub").isDirectory());
		assertTrue(FileUtil.uploadFile(module, src.getPath(), "/docs/sub/a.txt"));
		assertTrue(FileUtil.uploadFile(module, src, "docs/b.txt"));
		assertEquals("a<b\nline2", new String(Files.readAllBytes(new File(stored, "docs/sub/a.txt").toPath()), "UTF-8"));
		assertEquals("a<b\r\nline2\r\n", FileUtil.downloadFile(module, "docs/sub/a.txt").toString());
		assertEquals("a&lt;b\r\nline2\r\n", FileUtil.downloadFile(module, "docs/b.txt").toHTMLString());
		assertTrue(FileUtil.deleteFile(module, "docs/b.txt"));
		assertFalse(new File(stored, "docs/b.txt").exists());
	}

	@Test
	public void localStorageUnderThePrefix() throws Exception {
		File store = tmp.newFolder("store");
		SystemProperties.put("system.resource.local.prefix", store.getPath());
		File src = source();
		roundTrip("local", src, store);
		// Deleting a file that does not exist still reports success.
		assertTrue(FileUtil.deleteFile("local", "docs/missing.txt"));
		// A path that climbs out of the prefix makes mkDir return false, while uploadFile throws
		// IllegalArgumentException for the same kind of path.
		assertFalse(FileUtil.mkDir("local", "docs/../../up"));
		SystemProperties.put("system.resource.full.prefix", "/dev");
		// With "/dev" as this module's prefix, the upload returns false instead of throwing.
		assertFalse(FileUtil.uploadFile("full", src, "full"));
		try {
			FileUtil.uploadFile("local", src.getPath(), "../escape.txt");
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void remoteStorageOnTheModulesFtpServer() throws Exception {
		File home = tmp.newFolder("ftp");
		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		// Port 0 lets the system choose a free port, which is read back after the server starts
		// and handed to FileUtil through the remote module's port property.
		listener.setPort(0);
		factory.addListener("default", listener.createListener());
		BaseUser user = new BaseUser();
		// The remote module sets no user or password of its own, so FileUtil must fall back to the
		// default ftp credentials to log in.
		user.setName(SystemProperties.get("system.resource.default.ftp.user"));
		user.setPassword(SystemProperties.get("system.resource.default.ftp.password"));
		user.setHomeDirectory(home.getPath());
		// Without WritePermission the uploads, directory creation and deletes inside roundTrip
		// would be refused.
		user.setAuthorities(Arrays.<Authority>asList(new WritePermission()));
		factory.getUserManager().save(user);
		FtpServer server = factory.createServer();
		server.start();
		try {
			int port = factory.getListener("default").getPort();
			SystemProperties.put("system.resource.remote.isremote", "yes");
			// Prefix "/" maps onto the FTP home directory, so roundTrip can check the stored files
			// under home.
			SystemProperties.put("system.resource.remote.prefix", "/");
			SystemProperties.put("system.resource.remote.ftp.port", String.valueOf(port));
			roundTrip("remote", source(), home);
			// A missing remote file yields null rather than an exception.
			assertNull(FileUtil.downloadFile("remote", "docs/missing.txt"));
			FtpStatistics stats = ((DefaultFtpServer) server).getServerContext().getFtpStatistics();
			// The server may see a closed FileUtil connection a little late, so the test waits up
			// to 50 × 100 ms, five seconds in all, for the count to reach zero.
			for (int i = 0; i < 50 && stats.getCurrentConnectionNumber() > 0; i++) {
				Thread.sleep(100);
			}
			assertEquals(0, stats.getCurrentConnectionNumber());
		} finally {
			server.stop();
		}
	}
}
