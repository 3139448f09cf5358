/*
 * Converts between corba bus Node trees and nested Maps keyed by the NAME, TEXT, NA and SBN
 * constants, recursing through sub-nodes in both directions. The charset variants chain two steps:
 * getNode(map, charset) builds the Node and then re-encodes its strings with encodeNode, while
 * getMap(node, charset) first decodes the Node with decodeNode and then builds the Map. encodeNode
 * and decodeNode rewrite the given Node in place rather than copying it. deCodecOREnCodec applies
 * the same string conversions by reflection to strings, arrays and the String fields of other
 * objects.
 */
package com.ralsarex.system.utils.corba;

import com.ralsarex.system.corbabus.Node;
import com.ralsarex.system.corbabus.NodeAttribute;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * describe:corba参数转换实用类<br>
 */
public class CorbaParamUtils {

	/**
	 * log4j
	 */
	private final static Logger log = Logger.getLogger(CorbaParamUtils.class);

	/**
	 * 消息节点常量：名称
	 */
	public final static String NAME = "name";

	/**
	 * 消息节点常量：内容
	 */
	public final static String TEXT = "text";

	/**
	 * 消息节点常量：节点属性
	 */
	public final static String NA = "nodeAttrs";

	/**
	 * 消息节点常量：子节点
	 */
	public final static String SBN = "subNodes";

	/**
	 * 将Node转为key为字符串的Map类型对象
	 * 
	 * @param node
	 *            corba node object
	 * @return Map
	 */
	public static Map getMap(Node node) {

		// A null node gives a null map here, whereas the charset overload throws instead, because
		// decodeNode rejects null.
		if (node == null) {
			return null;
		}

		Map mn = new HashMap();
		mn.put(NAME, node.name);
		mn.put(TEXT, node.text);

		// Attributes go into a HashMap, so a repeated attribute name keeps only the last value:
		// attributes a=1 then a=2 yield {a=2}. The attribute map is put even when the node has no
		// attributes, so the result holds an empty map rather than null.
		Map<String, String> nodeAttrs = new HashMap<String, String>();
		mn.put(NA, nodeAttrs);

		NodeAttribute[] nas = node.nodeAttrs;
		if (nas != null && nas.length != 0) {
			for (NodeAttribute na : nas) {
				nodeAttrs.put(na.name, na.value);
			}
		}

		List<Map> subNodes = new ArrayList<Map>();
		mn.put(SBN, subNodes);

		Node[] ns = node.subNodes;
		if (ns != null && ns.length != 0) {
			for (Node n : ns) {
				// A null element in node.subNodes becomes a null entry in the list, since
				// getMap(null) returns null.
				subNodes.add(getMap(n));
			}
		}

		return mn;

	}
	
	/**
	 * 将Node解码后转为key为字符串的Map类型对象
	 * 
	 * @param node
	 *            corba node object
	 * @param charset
	 *            String 字符集
	 * @return Map
	 */
	public static Map getMap(Node node ,String charset) {
		// decodeNode changes the passed node itself, so the caller's Node holds the decoded
		// strings afterwards.
		return getMap(decodeNode(node ,charset));
	}

	/**
	 * 将 key 为String 的Map转为Node类型
	 * 
	 * @param map
	 *            与npc Node类型相对应的MAP
	 * @return Node
	 */
	public static Node getNode(Map<String, Object> map) {

		if (map == null) {
			return null;
		}

		Node n = new Node();
		Object name = map.get(NAME);
		// Missing or null name and text become empty strings; other values go through
		// String.valueOf, so 42 becomes "42".
		n.name = name == null ? "" : String.valueOf(name);

		Object text = map.get(TEXT);
		n.text = text == null ? "" : String.valueOf(text);

		Object nodeAttrs = map.get(NA);
		if (nodeAttrs != null) {
			// The attribute array is sized from the map and filled in the map's key iteration
			// order; null values become "", so {a=null} gives one attribute with value "". A
			// non-Map value under NA fails the cast with ClassCastException.
			Map<String, Object> mna = Map.class.cast(nodeAttrs);
			NodeAttribute[] nas = new NodeAttribute[mna.size()];

			Iterator<String> akeys = mna.keySet().iterator();
			for (int i = 0; akeys.hasNext();) {
				NodeAttribute sna = new NodeAttribute();
				String key = akeys.next();
				sna.name = String.valueOf(key);
				Object v = mna.get(key);
				sna.value = v == null ? "" : String.valueOf(v);
				nas[i++] = sna;
			}
			n.nodeAttrs = nas;
		} else {
			// Absent attributes or sub-nodes give empty arrays, not null, so the built Node never
			// has null array fields.
			n.nodeAttrs = new NodeAttribute[0];
		}

		Object subNodes = map.get(SBN);
		if (subNodes != null) {
			List<Map> lns = List.class.cast(subNodes);
			Node[] sns = new Node[lns.size()];
			int i = 0;
			for (Map ms : lns) {
				// A null map inside the list becomes a null element in the array, since
				// getNode(null) returns null.
				sns[i++] = getNode(ms);
			}
			n.subNodes = sns;
		} else {
			n.subNodes = new Node[0];
		}

		return n;

	}
	
	/**
	 * 将 key 为String 的Map转为Node类型并编码
	 * 
	 * @param map
	 *            与npc Node类型相对应的MAP
	 * @param charset
	 *            String 字符集
	 * @return Node
	 */
	public static Node getNode(Map<String, Object> map ,String charset) {
		// A null map reaches encodeNode as null and raises NullPointerException, unlike
		// getNode(map), which returns null.
		return encodeNode(getNode(map),charset);		
	}

	/**
	 * 辅助方法：转码
	 * 
	 * @param node
	 *            Node
	 * @param charset
	 *            String 目标字符集
	 * @return Node
	 */
	public static Node decodeNode(Node node, String charset) {
		// Decoding walks the whole tree recursively and replaces strings in place; null strings
		// are left null, while a null element in subNodes reaches this check on recursion and
		// throws.
		if (node == null || charset == null) {
			throw new NullPointerException("node ,charset 均不允许为空");
		}
		if (node.name != null) {
			node.name = deCodecString(node.name, charset);
		}
		if (node.text != null) {
			node.text = deCodecString(node.text, charset);
		}
		if (node.nodeAttrs != null && node.nodeAttrs.length != 0) {
			for (NodeAttribute na : node.nodeAttrs) {
				if (na.name != null) {
					na.name = deCodecString(na.name, charset);
				}
				if (na.value != null) {
					na.value = deCodecString(na.value, charset);
				}
			}
		}
		if (node.subNodes != null && node.subNodes.length != 0) {
			for (Node n : node.subNodes) {
				decodeNode(n, charset);
			}
		}
		return node;
	}

	/**
	 * 辅助方法：按字符集编码
	 * 
	 * @param node
	 *            Node
	 * @param charset
	 *            String 字符集
	 * @return Node
	 */
	public static Node encodeNode(Node node, String charset) {
		// Mirror of decodeNode using enCodecString; the same Node instance is returned after
		// in-place conversion.
		if (node == null || charset == null) {
			throw new NullPointerException("node ,charset 均不允许为空");
		}
		if (node.name != null) {
			node.name = enCodecString(node.name, charset);
		}
		if (node.text != null) {
			node.text = enCodecString(node.text, charset);
		}
		if (node.nodeAttrs != null && node.nodeAttrs.length != 0) {
			for (NodeAttribute na : node.nodeAttrs) {
				if (na.name != null) {
					na.name = enCodecString(na.name, charset);
				}
				if (na.value != null) {
					na.value = enCodecString(na.value, charset);
				}
			}
		}
		if (node.subNodes != null && node.subNodes.length != 0) {
			for (Node n : node.subNodes) {
				encodeNode(n, charset);
			}
		}
		return node;
	}

	/**
	 * 转码，内部反射调用，对复杂多层的泛型解析不到
	 * 
	 * @param encodec
	 *            boolean
	 * @param obj
	 *            Object
	 * @param charset
	 *            String
	 * @return Object
	 */
	public static Object deCodecOREnCodec(boolean encodec, Object obj, String charset) {
		if (obj == null) {
			return null;
		}
		// Boxed primitives such as Integer pass through unchanged.
		if (isPrimitive(obj)) {
			return obj;
		}
		Class objc = obj.getClass();
		// A String yields a new converted string, while arrays below are converted element by
		// element in place and returned as the same object.
		if (objc.isAssignableFrom(String.class)) {
			return encodec ? enCodecString(obj.toString(), charset) : deCodecString(obj.toString(), charset);
		}
		if (objc.isArray()) {
			int len = Array.getLength(obj);
			for (int i = 0; i < len; i++) {
				Object so = Array.get(obj, i);
				Array.set(obj, i, deCodecOREnCodec(encodec, so, charset));
			}
			return obj;
		}
		// Only fields declared directly on the class are visited, and only String-valued and
		// array-typed fields are converted; inherited fields and fields holding nested objects or
		// collections are left as they are. A failure on one field is logged and the remaining
		// fields are still processed.
		Field[] flds = objc.getDeclaredFields();
		if (flds.length != 0) {
			for (Field fld : flds) {
				try {
					fld.setAccessible(true);
					Object v = fld.get(obj);
					if (fld.getType().isAssignableFrom(String.class)) {
						if (v instanceof String) {
							fld.set(obj, encodec ? enCodecString(String.valueOf(v), charset) : deCodecString(String
									.valueOf(v), charset));
						}
					} else if (fld.getType().isArray()) {
						deCodecOREnCodec(encodec, v, charset);
					}
				} catch (Exception e) {
					log.error("corba参数转换错误", e);
				}
			}
			return obj;
		}
		return obj;
	}

	/**
	 * 字符串解码
	 * 
	 * @param src
	 *            String
	 * @param charset
	 *            String
	 * @return String
	 */
	public static String deCodecString(String src, String charset) {
		if (src == null) {
			return null;
		}
		try {
			// Bytes are taken in the given charset and read back with the platform default
			// charset; enCodecString does the reverse. An unsupported charset name makes the
			// method return src unchanged.
			return new String(src.getBytes(charset));
		} catch (Exception e) {
			return src;
		}
	}

	/**
	 * 字符串编码
	 * 
	 * @param src
	 *            String
	 * @param charset
	 *            String
	 * @return String
	 */
	public static String enCodecString(String src, String charset) {
		if (src == null) {
			return null;
		}
		try {
			// Bytes are taken in the platform default charset and read as the given charset; any
			// failure returns src unchanged.
			return new String(src.getBytes(), charset);
		} catch (Exception e) {
			return src;
		}
	}

	/**
	 * 判读是否基本数据类型，如果是，则不处理
	 * 
	 * @param obj
	 *            Object
	 * @return boolean
	 */
	public static boolean isPrimitive(Object obj) {
		try {
			Class wbc = obj.getClass();
			// Wrapper classes expose a public static TYPE holding their primitive class, e.g.
			// Integer.TYPE is int.class, giving true; String has no TYPE field, so the lookup
			// throws and the result is false.
			Field TYPE = wbc.getField("TYPE");
			return ((Class) TYPE.get(null)).isPrimitive();
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * 虚拟节点，供接口做测试
	 * 
	 * @return Node
	 */
	public static Node getDumyNode() {

		// All four fields are set, with empty arrays rather than null, giving a complete minimal
		// node.
		Node n = new Node();

		n.name = "dumy";

		n.text = "dumy";

		n.nodeAttrs = new NodeAttribute[0];

		n.subNodes = new Node[0];

		return n;

	}

}
