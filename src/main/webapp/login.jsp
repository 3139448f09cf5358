<%@ page contentType="text/html; charset=UTF-8" %>
<html><body><p>Please log in.</p></body></html>
