/*
 * Receives int commands, such as the left or right action constants.
 */
package com.fenranex.ztq.listeners;

public interface CommandListener {

    int CMD_LEFT_ACTION = 1001;
    int CMD_RIGHT_ACTION = 1002;

    void update(int command);
}
