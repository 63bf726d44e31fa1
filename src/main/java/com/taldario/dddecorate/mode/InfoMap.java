/*
 * Holds a message string, an info string and a PageInfo reference, each reachable as a public
 * field or through its getter and setter.
 */
package com.taldario.dddecorate.mode;

public class InfoMap {

	public String infomsg;
	
	public String info;
	
	public PageInfo pageinfo;
	
	public String getInfomsg() {
		return infomsg;
	}
	public void setInfomsg(String infomsg) {
		this.infomsg = infomsg;
	}
	public String getInfo() {
		return info;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	public PageInfo getPageinfo() {
		return pageinfo;
	}
	public void setPageinfo(PageInfo pageinfo) {
		this.pageinfo = pageinfo;
	}

}
