/*
 * Abstraction for sending one message object over a TCP connection.
 */
package com.zenverex.netplay.kryo;

public interface ISender {
    public void sendTCP(Object msg);
}
