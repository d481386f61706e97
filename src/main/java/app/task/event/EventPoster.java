/*
 * Static helpers that each wrap one EventCodes value, with an optional payload, in an EventHolder
 * and post it through the EventBusHelper singleton. Nothing is checked or stored here: payloads,
 * null included, pass through unchanged, and subscribers tell events apart only by code. Methods
 * without a parameter post a bare code.
 */
package app.task.event;

import static app.task.event.EventCodes.*;

import com.module.base.data.tea.TaskBookBean;

import app.eventbus.core.EventBusHelper;
import app.eventbus.core.EventHolder;
import app.data.bean.CheckpointProgress;
import d.n.a.e.model.SchoolRegion;
import reading.task.model.CheckpointList;
import reading.task.model.ReadTaskTemplate;

/**
 * 发布事件的工具类
 */
public class EventPoster {

    public static void postEventCode10018() {
        EventBusHelper.getInstance().post(new EventHolder(EVENT_CODE_10018));
    }

    public static void postEventCode201() {
        EventBusHelper.getInstance().post(new EventHolder(EVENT_CODE_201));
    }

    public static void postTaskBook(TaskBookBean taskBook){
        // Posts under code 10006, with the TaskBookBean as the payload.
        EventBusHelper.getInstance().post(new EventHolder(EVENT_CODE_10006,taskBook));
    }

    public static void postEventCode301(CheckpointProgress checkpointProgress) {
        // Carries the CheckpointProgress object to subscribers of code 301.
        EventBusHelper.getInstance().post(new EventHolder(EVENT_CODE_301,checkpointProgress));
    }

    public static void postEventCode113() {
        EventBusHelper.getInstance().post(new EventHolder(EVENT_CODE_113));
    }

    public static void postEventCode111() {
        EventBusHelper.getInstance().post(new EventHolder(EVENT_CODE_111));
    }

    public static void postEventCode114() {
        EventBusHelper.getInstance().post(new EventHolder(EVENT_CODE_114));
    }

    public static void postEventCode115(SchoolRegion region) {
        // SchoolRegion payload under code 115.
        EventBusHelper.getInstance().post(new EventHolder(EVENT_CODE_115,region));
    }

    public static void postEventCode112() {
        EventBusHelper.getInstance().post(new EventHolder(EVENT_CODE_112));
    }

    public static void postEventCode10014(ReadTaskTemplate readTaskTemplate) {
        // ReadTaskTemplate payload under code 10014.
        EventBusHelper.getInstance().post(new EventHolder(EVENT_CODE_10014,readTaskTemplate));
    }

    public static void postEventCode10015() {
        EventBusHelper.getInstance().post(new EventHolder(EVENT_CODE_10015));
    }

    public static void postEventCode109() {
        EventBusHelper.getInstance().post(new EventHolder(EVENT_CODE_109));
    }

    public static void postEventCode107() {
        EventBusHelper.getInstance().post(new EventHolder(EVENT_CODE_107));
    }

    public static void postEventCode10010() {
        EventBusHelper.getInstance().post(new EventHolder(EVENT_CODE_10010));
    }

    public static void postEventCode107Alt() {
        // Posts code 107 exactly as postEventCode107 does, so receivers cannot tell which helper
        // was called.
        EventBusHelper.getInstance().post(new EventHolder(EVENT_CODE_107));
    }

    public static void postEventCode104() {
        EventBusHelper.getInstance().post(new EventHolder(EVENT_CODE_104));
    }

    public static void postEventCode105() {
        EventBusHelper.getInstance().post(new EventHolder(EVENT_CODE_105));
    }

    public static void postEventCode10016(CheckpointList list) {
        // CheckpointList payload under code 10016.
        EventBusHelper.getInstance().post(new EventHolder(EVENT_CODE_10016,list));
    }

    public static void postEventCode300() {
        EventBusHelper.getInstance().post(new EventHolder(EVENT_CODE_300));
    }

    public static void postEventCode200() {
        EventBusHelper.getInstance().post(new EventHolder(EVENT_CODE_200));
    }

    public static void postEventCode10017(int position) {
        // Sends the position as the payload of code 10017.
        EventBusHelper.getInstance().post(new EventHolder(EVENT_CODE_10017,position));
    }

    public static void postEventCode106() {
        EventBusHelper.getInstance().post(new EventHolder(EVENT_CODE_106));
    }

    public static void postEventCode103() {
        EventBusHelper.getInstance().post(new EventHolder(EVENT_CODE_103));
    }

    public static void postEventCode101(String json) {
        // The string is posted as-is; no JSON parsing or validation happens here.
        EventBusHelper.getInstance().post(new EventHolder(EVENT_CODE_101,json));
    }

    public static void postEventCode10007() {
        EventBusHelper.getInstance().post(new EventHolder(EVENT_CODE_10007));
    }

    public static void postEventCode10003() {
        EventBusHelper.getInstance().post(new EventHolder(EVENT_CODE_10003));
    }

    public static void postEventCode102(String wechatContent) {
        // Same string-payload form as code 101, under code 102.
        EventBusHelper.getInstance().post(new EventHolder(EVENT_CODE_102,wechatContent));
    }
}
