/*
 * Two named states with no fields or behaviour of their own.
 */
package com.talvirio.sdk.ads.mediation;

/**
 * package: com.talvirio.sdk.ads.mediation
 * description：adapter状态
 */
public enum MediationState {
    NOT_INITED,
    NOT_AVAILABLE
}
