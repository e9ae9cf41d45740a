// Stand-in for Xiaomi MiPush (com.xiaomi): the result of a client command (register, set-alias, ...).
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Carries no failure reason, unlike the MiPush SDK's command message, which also has getReason.
 */
public class MiPushCommandMessage implements Serializable {
    private final String command;
    private final List<String> commandArguments;
    private final long resultCode;
    private final String category;

    public MiPushCommandMessage(String command, List<String> arguments, long resultCode, String category) {
        this.command = command;
        this.commandArguments = new ArrayList<>(arguments);
        this.resultCode = resultCode;
        this.category = category;
    }

    public String getCommand() {
        return command;
    }

    public List<String> getCommandArguments() {
        return commandArguments;
    }

    public long getResultCode() {
        return resultCode;
    }

    public String getCategory() {
        return category;
    }

    @Override
    public String toString() {
        return "command={" + command + "}, resultCode={" + resultCode + "}, commandArguments={" + commandArguments + "}";
    }
}
