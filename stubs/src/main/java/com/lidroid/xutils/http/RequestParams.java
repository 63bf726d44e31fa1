// A small stand-in for xUtils 2 (com.lidroid.xutils), written for this project.
package com.lidroid.xutils.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 请求参数：请求头、表单字段和文件。有文件时按multipart/form-data编码，否则按表单（UTF-8）编码。
 */
public class RequestParams {

	private final List<String[]> headers = new ArrayList<String[]>();
	private final List<Part> parts = new ArrayList<Part>();
	private final String boundary = "----xutils" + Long.toHexString(System.nanoTime());

	/** 一个表单字段或文件 */
	private static class Part {
		String name;
		String value;
		File file;
		String fileName;
		String mimeType;
		String charset;
	}

	public void addHeader(String name, String value) {
		headers.add(new String[] { name, value });
	}

	public void addBodyParameter(String name, String value) {
		Part part = new Part();
		part.name = name;
		part.value = value;
		parts.add(part);
	}

	/**
	 * @param fileName 上传时的文件名
	 * @param mimeType 文件类型
	 * @param charset  字段头（文件名）的编码
	 */
	public void addBodyParameter(String name, File file, String fileName, String mimeType, String charset) {
		Part part = new Part();
		part.name = name;
		part.file = file;
		part.fileName = fileName;
		part.mimeType = mimeType;
		part.charset = charset;
		parts.add(part);
	}

	/**
	 * @return 每项为 {名称, 值}
	 */
	public List<String[]> getHeaders() {
		return headers;
	}

	public String getContentType() {
		if (hasFile()) {
			return "multipart/form-data; boundary=" + boundary;
		}
		return "application/x-www-form-urlencoded; charset=UTF-8";
	}

	/**
	 * 编码后的请求体
	 */
	public byte[] getBody() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (!hasFile()) {
			StringBuilder sb = new StringBuilder();
			for (Part part : parts) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(part.name, "UTF-8")).append('=')
						.append(URLEncoder.encode(part.value == null ? "" : part.value, "UTF-8"));
			}
			out.write(sb.toString().getBytes("UTF-8"));
			return out.toByteArray();
		}
		for (Part part : parts) {
			out.write(("--" + boundary + "\r\n").getBytes("UTF-8"));
			if (part.file == null) {
				out.write(("Content-Disposition: form-data; name=\"" + part.name + "\"\r\n"
						+ "Content-Type: text/plain; charset=UTF-8\r\n\r\n").getBytes("UTF-8"));
				out.write((part.value == null ? "" : part.value).getBytes("UTF-8"));
			} else {
				out.write(("Content-Disposition: form-data; name=\"" + part.name + "\"; filename=\"" + part.fileName + "\"\r\n"
						+ "Content-Type: " + part.mimeType + "\r\n\r\n").getBytes(part.charset));
				InputStream in = new FileInputStream(part.file);
				try {
					byte[] buf = new byte[8192];
					int n;
					while ((n = in.read(buf)) != -1) {
						out.write(buf, 0, n);
					}
				} finally {
					in.close();
				}
			}
			out.write("\r\n".getBytes("UTF-8"));
		}
		out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		return out.toByteArray();
	}

	private boolean hasFile() {
		for (Part part : parts) {
			if (part.file != null) {
				return true;
			}
		}
		return false;
	}
}
