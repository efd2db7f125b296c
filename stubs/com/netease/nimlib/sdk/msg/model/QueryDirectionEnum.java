// Stands in for the NIM SDK (com.netease.nimlib.sdk.msg.model.QueryDirectionEnum): which way a history query reads.
package com.netease.nimlib.sdk.msg.model;

public enum QueryDirectionEnum {
    /** Messages older than the anchor. */
    QUERY_OLD,
    /** Messages newer than the anchor. */
    QUERY_NEW
}
