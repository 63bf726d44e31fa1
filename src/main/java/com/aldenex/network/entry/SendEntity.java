/*
 * Describes one request part as a parameter name and a body, which is read as Object but set from
 * a String.
 */
package com.aldenex.network.entry;

public interface SendEntity {

    public String getParamName();

    public Object getContenBody();

    public void setContenBody(String string);

    public void setParamName(String string);
}
