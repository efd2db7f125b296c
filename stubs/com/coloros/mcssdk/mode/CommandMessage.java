// Stand-in for OPPO push (ColorOS mcssdk)'s CommandMessage.
package com.coloros.mcssdk.mode;

public class CommandMessage {
}
