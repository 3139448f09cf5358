/*
 * Struts UI component behind the "lk_select" template that turns a data source into a list of
 * maps, each carrying "listkey" and "listvalue" entries. evaluateExtraParams picks the source and
 * normalizes it through initList or entry2List. It then adds that list, along with the optional
 * size, default and selected values, as template parameters. initValue builds each row's key and
 * label from the listKey and listValue expressions set by the tag.
 */
package com.ralsarex.system.extend.struts.select;

import com.ralsarex.system.utils.database.Cursor;
import com.ralsarex.system.utils.database.DataSetBean;
import com.opensymphony.xwork2.util.ValueStack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.components.UIBean;
import org.apache.struts2.util.ContainUtil;
import org.apache.struts2.util.MakeIterator;

/**
 * 可以适应各种list的类
 * */
public class Select extends UIBean{
	public static final String TEMPLATE = "lk_select";
	
	private String list;
	private String listTable;
	private String listKey;
	private String listValue;
	private String defaultKey;
	private String defaultValue;
	private String selectValue;
	private String size;
	
	public Select(ValueStack stack, HttpServletRequest request,HttpServletResponse response) {
		super(stack, request, response);
	}
	
	@Override
	protected String getDefaultTemplate() {
		return TEMPLATE;
	}
	
	/**
	 * Source order: a value stack expression in list wins over listTable, and with neither the
	 * template gets an empty list. A null or non-iterable stack value also yields an empty list.
	 */
	@Override
	protected void evaluateExtraParams() {
		if(this.list != null && !"".equals(this.list)){
			Object obj = getStack().findValue(list);
			if(obj != null){
				// Lists are treated as lists of maps. Other iterables are read as Map.Entry items,
				// which fits a Map's entries.
				if(obj instanceof java.util.List){
					addParameter("list",initList((List)obj));
				}else if(MakeIterator.isIterable(obj)){
					addParameter("list",entry2List(MakeIterator.convert(obj)));
				}else{
					addParameter("list", new ArrayList<Map>());
				}
			}else{
				addParameter("list",new ArrayList<Map>());
			}
		}else if(this.listTable != null && !"".equals(this.listTable)){
			addParameter("list", initList(tableList(this.listTable)));
		}else{
			addParameter("list", new ArrayList<Map>());
		}
		if(this.size != null && !"".equals(this.size)){
			addParameter("size", this.size);
		}
		if(this.defaultKey != null && !"".equals(this.defaultKey)){
			addParameter("defaultKey", this.defaultKey);
		}
		if(this.defaultValue != null && !"".equals(this.defaultValue)){
			addParameter("defaultValue", this.defaultValue);
		}
		if(this.selectValue != null && !"".equals(this.selectValue)){
			// Unlike the other values, selectValue is evaluated against the stack before being
			// passed on.
			addParameter("selectValue",findString(this.selectValue));
		}
	}
	public boolean contains(Object obj1,Object obj2){
		return ContainUtil.contains(obj1, obj2);
	}
	/**
	 * Reads every row of the named table through the Cursor and stops when getNext returns null;
	 * an empty table gives an empty list.
	 */
	private List<Map> tableList(String tableName){
		StringBuilder str = new StringBuilder();
		str.append("select * from ").append(tableName);
		Cursor cursor = DataSetBean.getCursor(str.toString());
		Map fields = cursor.getNext();
		List<Map> tmp = new ArrayList<Map>();
		while(fields != null){
			tmp.add(fields);
			fields = cursor.getNext();
		}
		return tmp;
	}
	/*参数处理*/
	/**
	 * 解析构造
	 * */
	private List<Map> initList(List list){
		// Puts listkey and listvalue into each map in place, so the caller's maps change too.
		// Elements must be Maps or the cast fails.
		List<Map> retList = new ArrayList<Map>();
		if(list != null && list.size() > 0){
			int len = list.size();
			Map map = null;
			for(int i = 0;i < len;i++){
				map = (Map)list.get(i);
				map.put("listkey", initValue(map,listKey));
				map.put("listvalue", initValue(map,listValue));
				retList.add(map);
			}
			return retList;
		}else{
			return retList;
		}
	}
	private String initValue(Map map,String key){
		String retStr = "";
		if(key == null || "".equals(key))
			return retStr;
		// Each "+" piece is appended in turn: "%{x}" evaluates x on the stack, a quoted piece is
		// literal, and anything else is a map key. With "code+'-'+name" and row {code=7, name=Red}
		// the result is "7-Red"; a missing key adds "null".
		String[] param = key.split("\\+");
		String tmp;
		for(int i = 0,len = param.length;i < len;i++){
			if(param[i].startsWith("%{") && param[i].endsWith("}")){
				tmp = param[i].substring(2,param[i].length() - 1);
				retStr += getStack().findValue(tmp) + "";
			}
			else if(param[i].startsWith("'") && param[i].endsWith("'")){
				retStr+= param[i].substring(1,param[i].length() - 1);
			}
			else{
				retStr += map.get(param[i]) + "";
			}
		}
		return retStr;
	}
	/*
	 * Entry中取键值对
	 * */
	private List<Map<String,String>> entry2List(Iterator it){
		// Each entry becomes a fresh map with its key and value stringified, so a null key or
		// value becomes "null".
		List<Map<String,String>> list = new ArrayList<Map<String,String>>();
		Map.Entry entry;
		Map<String, String> valueMap;
		while(it.hasNext()){
			entry = (Map.Entry)it.next();
			valueMap = new HashMap<String, String>();
			valueMap.put("listkey", String.valueOf(entry.getKey()));
			valueMap.put("listvalue", String.valueOf(entry.getValue()));
			list.add(valueMap);
		}
		return list;
	}
	//setter
	public void setSize(String size) {
		this.size = size;
	}
	public void setList(String list) {
		this.list = list;
	}
	public void setListTable(String listTable) {
		this.listTable = listTable;
	}
	public void setListKey(String listKey) {
		this.listKey = listKey;
	}
	public void setListValue(String listValue) {
		this.listValue = listValue;
	}
	public void setDefaultKey(String defaultKey) {
		this.defaultKey = defaultKey;
	}
	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}
	public void setSelectValue(String selectValue) {
		this.selectValue = selectValue;
	}
	
}
