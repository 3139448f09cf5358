<select name="${parameters.name?default("")?html}"<#if parameters.get("size")?exists> size="${parameters.get("size")?html}"</#if>>
<#if parameters.defaultKey?exists || parameters.defaultValue?exists><option value="${parameters.defaultKey?default("")?html}">${parameters.defaultValue?default("")?html}</option>
</#if>
<#list parameters.list as item><option value="${item.listkey?html}"<#if parameters.selectValue?exists && parameters.selectValue == item.listkey> selected="selected"</#if>>${item.listvalue?html}</option>
</#list>
</select>
