package com.talvirio.sdk.ads.entity;

import java.io.Serializable;

/**
 * Serializable parent of the ad objects handed around inside the SDK and to the app.
 */
public class BaseAdEntity implements Serializable {
}
