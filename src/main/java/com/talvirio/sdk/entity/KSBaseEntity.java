package com.talvirio.sdk.entity;

import java.io.Serializable;

/**
 * Parent of every entity that Gson writes into request bodies or reads from server replies.
 */
public class KSBaseEntity implements Serializable {
}
