/*
 * Checks the GZIP helper's round trip and the readers for in-memory settings and property files.
 */
package com.ralsarex.system.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class UtilsTest {

	@Test
	public void gzipRoundTripsTextAndEmptyInput() throws Exception {
		byte[] packed = GZIPHandler.Compress("压缩 text".getBytes());
		// 0x1f is the first byte of the gzip header, and it is present even for empty input.
		assertEquals(0x1f, packed[0]);
		assertEquals("压缩 text", GZIPHandler.Decompress(packed));
		byte[] empty = GZIPHandler.Compress(new byte[0]);
		assertEquals(0x1f, empty[0]);
		assertEquals("", GZIPHandler.Decompress(empty));
	}

	@Test
	public void settingsAreReadAndChangedInMemory() {
		assertEquals("sa", SystemProperties.get("system.database.default.user"));
		assertEquals("fallback", SystemProperties.get("no.such.key", "fallback"));
		// put returns the previous value, and null for a new key, in the same way as Map.put.
		assertNull(SystemProperties.put("utils.test.key", "v1"));
		assertEquals("v1", SystemProperties.put("utils.test.key", "v2"));
		assertEquals("v2", SystemProperties.get("utils.test.key"));
		// The value is expected to come back as Chinese text, so the reader has to decode the file
		// in its own encoding.
		assertEquals("中文", PropertiesUtil.getValue("gbk.properties", "name"));
		assertNull(PropertiesUtil.getValue("gbk.properties", "none"));
	}
}
