/*
 * Holds one device entry: its id, name, agent name and last login time, all as strings with plain
 * accessors.
 */
package com.lorneza.app.model.trade;

import mobi.brisatia.mobile.parser.Element;

public class Device {

    public String id;
    @Element("device_name")
    public String deviceName;
    @Element("agent_name")
    public String agentName;
    @Element("last_login_time")
    public String lastLoginTime;

    public String getAgentName() {
        return agentName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getId() {
        return id;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }
}
