<#if parameters.type != "css" && parameters.js?exists><#list parameters.js as js><script type="text/javascript" src="${js?html}"></script>
</#list></#if>
<#if parameters.type != "js" && parameters.css?exists><#list parameters.css as css><link rel="stylesheet" type="text/css" href="${css?html}"/>
</#list></#if>
