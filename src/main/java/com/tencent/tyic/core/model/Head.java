/*
 * Common message header holding a module and an action name; module has no setter, so in Java code
 * only this package and subclasses such as TrtcCbHead assign it.
 */
package com.tencent.tyic.core.model;

/**
 * 消息头：module 为模块，action 为动作名
 */
public class Head {
    protected String module;
    protected String action;

    public Head() {
    }

    public String getModule() {
        return module;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    @Override
    public String toString() {
        return "Head{" +
                "module='" + module + '\'' +
                ", action='" + action + '\'' +
                '}';
    }
}
