<img src="${parameters.src?default("")?html}"<#if parameters.cssClass?exists> class="${parameters.cssClass?html}"</#if><#if parameters.cssStyle?exists> style="${parameters.cssStyle?html}"</#if>/>
