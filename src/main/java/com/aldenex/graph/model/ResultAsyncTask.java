/*
 * Holds the outcome of a load: a result code that defaults to success, an error message, a single
 * or list payload, and paging data.
 */
package com.aldenex.graph.model;

import java.util.ArrayList;

public class ResultAsyncTask<T> {

    public int resultCode = CODE_SUCCESS;
    public String errMessage;

    public T tObject;
    public ArrayList<T> tObjectArray;

    public int pageIndex;
    public boolean hasMore = false;

    public static final int CODE_SUCCESS = 0;
    public static final int CODE_SERVER_ERROR = 1;
    public static final int CODE_NETWORK_INVALID = 8888;
    public static final int CODE_UNKNOW = 9999;


}
