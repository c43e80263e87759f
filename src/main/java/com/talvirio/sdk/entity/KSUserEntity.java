package com.talvirio.sdk.entity;

/**
 * The current user sent in the request body. BaseContext hands out an empty one when no user is
 * set.
 */
public class KSUserEntity extends KSBaseEntity {
}
