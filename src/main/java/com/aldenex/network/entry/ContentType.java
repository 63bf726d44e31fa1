/*
 * Collects MIME type strings as interface constants for text, application and multipart content.
 * Callers refer to them statically, with no instance needed.
 */
package com.aldenex.network.entry;

public interface ContentType {

    public static final String _TEXT_PLAIN = "text/plain";// 纯文本字符串 <String>
    public static final String _TEXT_XML = "text/xml";
    public static final String _TEXT_HTML = "text/html";

    public static final String _APPLICATION_JSON = "application/json";
    public static final String _APPLICATION_FORM_URLENCODED = "application/x-www-form-urlencoded";

    public static final String _APPLICATION_OCTET_STREAM = "application/octet-stream";// 0-255的二进制数据
    public static final String _APPLICATION_XHTML_XML = "application/xhtml+xml";
    public static final String _APPLICATION_SVG_XML = "application/svg+xml";
    public static final String _APPLICATION_ATOM_XML = "application/atom+xml";
    /**
     * Holds the same string as _APPLICATION_XML, so comparisons against either constant give the
     * same result.
     */
    public static final String _APPLICATION_XML_TYPE = "application/xml";

    public static final String _APPLICATION_XML = "application/xml";
    public static final String _MULTIPART_FORM_DATA = "multipart/form-data";// 带文件上传

}
