package com.talvirio.sdk.entity;

/**
 * Reply data of the log and callback requests. Those requests do not read anything from it.
 */
public class SDKResponseEntity extends KSBaseEntity {
}
