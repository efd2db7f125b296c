// Stands in for the NIM SDK (com.netease.nimlib.sdk.ServerAddresses): addresses of a private NIM server.
package com.netease.nimlib.sdk;

public class ServerAddresses {
}
