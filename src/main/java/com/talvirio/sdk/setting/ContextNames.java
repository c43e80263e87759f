/*
 * Names under which SDK contexts are registered and looked up through ContextProxy.
 * MediationActionLog and SALogManager use the mediation action log and SA proxy names, and they
 * skip sending when the lookup returns null.
 */
package com.talvirio.sdk.setting;

public class ContextNames {
    public static final String NAME_CONTEXT_INIT = "aiad_init_context";
    public static final String NAME_CONTEXT_BANNER = "aiad_banner_context";
    public static final String NAME_CONTEXT_NATIVE = "aiad_native_context";
    public static final String NAME_CONTEXT_DEFAULT = "aiad_main_context";
    public static final String NAME_CONTEXT_VIDEO = "aiad_video_context";
    public static final String NAME_CONTEXT_REWARDED = "aiad_rewarded_context";
    public static final String NAME_CONTEXT_ACTION_LOG = "aiad_action_log_context";
    public static final String NAME_CONTEXT_SA_PROXY = "aiad_sa_proxy_context";
    public static final String NAME_CONTEXT_MEDIATION_ACTION_LOG = "aiad_mediation_action_log_context";
}
