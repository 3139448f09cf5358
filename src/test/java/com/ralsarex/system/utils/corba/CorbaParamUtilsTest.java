/*
 * Checks that CorbaParamUtils turns a nested map into a Node tree and back again. A missing name,
 * text, attribute map or sub-node list becomes an empty string or an empty array. Attribute values
 * come back as strings, and null in either direction gives null.
 */
package com.ralsarex.system.utils.corba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.ralsarex.system.corbabus.Node;

public class CorbaParamUtilsTest {

	@Test
	public void mapToNodeFillsEmptyValuesAndComesBack() {
		Map<String, Object> attrs = new HashMap<String, Object>();
		attrs.put("n", 7);
		// A null attribute value, which comes back from the node as "".
		attrs.put("none", null);
		Map<String, Object> child = new HashMap<String, Object>();
		child.put(CorbaParamUtils.NA, attrs);
		Map<String, Object> root = new HashMap<String, Object>();
		root.put(CorbaParamUtils.NAME, "root");
		// Only the root has a name and only the child has attributes, so each level has missing
		// entries that must be filled with empty defaults.
		root.put(CorbaParamUtils.SBN, new ArrayList<Map>(Arrays.asList(child)));

		Node node = CorbaParamUtils.getNode(root);
		assertEquals("", node.text);
		assertEquals(0, node.nodeAttrs.length);
		Node sub = node.subNodes[0];
		assertEquals("", sub.name);
		assertEquals(0, sub.subNodes.length);

		Map back = CorbaParamUtils.getMap(node);
		assertEquals("root", back.get(CorbaParamUtils.NAME));
		assertEquals(new HashMap(), back.get(CorbaParamUtils.NA));
		Map backChild = (Map) ((List) back.get(CorbaParamUtils.SBN)).get(0);
		// The integer 7 went into the node and comes back as the string "7".
		assertEquals("7", ((Map) backChild.get(CorbaParamUtils.NA)).get("n"));
		assertEquals("", ((Map) backChild.get(CorbaParamUtils.NA)).get("none"));
		assertEquals(new ArrayList(), backChild.get(CorbaParamUtils.SBN));
		assertNull(CorbaParamUtils.getNode(null));
		assertNull(CorbaParamUtils.getMap(null));
	}
}
