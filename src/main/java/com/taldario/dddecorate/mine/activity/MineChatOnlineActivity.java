/*
 * Declares MineChatOnlineActivity as a plain class with no members.
 */
package com.taldario.dddecorate.mine.activity;

public class MineChatOnlineActivity  {

}
