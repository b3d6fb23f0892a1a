package com.privotia.xxllibrary.myUtils;

/**
 * EventBus 事件：收到新消息，消息列表从第一页重新加载
 */
public class MessageEvent {
}
