// Stand-in for Getui's GTNotificationMessage (a notification message; the app only passes it along).
package com.igexin.sdk.message;

public class GTNotificationMessage {
}
