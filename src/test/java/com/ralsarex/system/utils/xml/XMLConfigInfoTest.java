/*
 * Checks that XMLConfigInfo reads element text by a dotted path below the root element, trims it
 * and gives null for a missing path. Both the static multi-key form and the instance single-key
 * form are checked.
 */
package com.ralsarex.system.utils.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;

public class XMLConfigInfoTest {

	@Test
	public void readsDottedElementPaths() throws Exception {
		File f = File.createTempFile("config", ".xml");
		f.deleteOnExit();
		// The url text has spaces around it that the expected value lacks.
		Files.write(f.toPath(), "<config><db><url> jdbc:x </url><user>sa</user></db></config>".getBytes("UTF-8"));
		Map<String, String> m = XMLConfigInfo.getProperty(new String[] { "db.url", "db.none" }, f.getPath());
		assertEquals("jdbc:x", m.get("db.url"));
		assertNull(m.get("db.none"));
		assertEquals("sa", new XMLConfigInfo().getProperty("db.user", f.getPath()));
	}
}
