<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="org.jfree.chart.ChartFactory, org.jfree.data.general.DefaultPieDataset, com.ralsarex.system.utils.chart.ChartTools" %>
<%@ taglib prefix="r" uri="/ralsarex-tags" %>
<html>
<head>
<r:res addRes="js/app.js,css/app.css"/>
</head>
<body>
<p>Day: <r:date name="day" id="day" type="day" minDateOffset="-7" maxDateOffset="0" canClear="true"/></p>
<p>Image: <r:img src="images/logo.png" cssClass="logo" cssStyle="border:0"/></p>
<p>Colour: <r:select name="color" list="#{'1':'Red','2':'Green'}" defaultKey="0" defaultValue="--" selectValue="2"/></p>
<p>City: <r:select name="city" listTable="city" listKey="id" listValue="name"/></p>
<p>Pages: <r:pages url="split.action" isGoTo="true" changeNum="true"/></p>
<%
    DefaultPieDataset dataset = new DefaultPieDataset();
    dataset.setValue("Java", 60);
    dataset.setValue("Other", 40);
%>
<p>Chart: <img src="<%= ChartTools.getChartWithContextUrl(ChartFactory.createPieChart("Languages", dataset, true, false, false), 300, 200, request) %>"/></p>
</body>
</html>
