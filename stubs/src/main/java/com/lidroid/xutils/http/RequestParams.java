// A small stand-in for xUtils 2 (com.lidroid.xutils), written for this project.
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.message.BasicNameValuePair;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * 请求参数：表单字段和文件。有文件时按multipart/form-data编码（httpmime），否则按表单（UTF-8）编码。
 */
public class RequestParams {

	private static final ContentType TEXT = ContentType.create("text/plain", "UTF-8");

	private final List<NameValuePair> fields = new ArrayList<NameValuePair>();
	private final List<NameValuePair> headers = new ArrayList<NameValuePair>();
	private final MultipartEntityBuilder multipart = MultipartEntityBuilder.create();
	private boolean hasFile;

	public void addBodyParameter(String name, String value) {
		fields.add(new BasicNameValuePair(name, value));
		multipart.addTextBody(name, value == null ? "" : value, TEXT);
	}

	/**
	 * @param fileName 上传时的文件名
	 * @param mimeType 文件类型
	 * @param charset  字段头（文件名）的编码
	 */
	public void addBodyParameter(String name, File file, String fileName, String mimeType, String charset) {
		multipart.setCharset(Charset.forName(charset));
		multipart.addBinaryBody(name, file, ContentType.create(mimeType), fileName);
		hasFile = true;
	}

	/**
	 * 请求头
	 */
	public void addHeader(String name, String value) {
		headers.add(new BasicNameValuePair(name, value));
	}

	public List<NameValuePair> getHeaders() {
		return headers;
	}

	/**
	 * 编码后的请求体
	 */
	public HttpEntity getEntity() throws UnsupportedEncodingException {
		return hasFile ? multipart.build() : new UrlEncodedFormEntity(fields, "UTF-8");
	}
}
