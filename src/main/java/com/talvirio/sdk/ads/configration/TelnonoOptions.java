/*
 * Immutable options built through the nested builder: the loading dialog flag defaults to true and
 * the test source to null. build copies the builder's current values, so changing the builder
 * afterwards leaves options already built unchanged.
 */
package com.talvirio.sdk.ads.configration;

public class TelnonoOptions {
    private boolean loadingDialogSupport;
    private String testSource;

    private TelnonoOptions(Builder builder) {
        this.loadingDialogSupport = builder.loadingDialogSupport;
        this.testSource = builder.testSource;
    }

    public boolean isLoadingDialogSupport() {
        return loadingDialogSupport;
    }

    public String getTestSource() {
        return testSource;
    }

    public static class Builder {
        private boolean loadingDialogSupport = true;
        private String testSource = null;

        public Builder setLoadingDialogSupport(boolean loadingDialogSupport) {
            this.loadingDialogSupport = loadingDialogSupport;
            return this;
        }

        /**
         * Stores into testSource, which the built options return from getTestSource.
         */
        public Builder setTestAdSource(String testAdSource) {
            this.testSource = testAdSource;
            return this;
        }

        /**
         * Each call makes a new options object, so one builder can produce several with different
         * settings.
         */
        public TelnonoOptions build() {
            return new TelnonoOptions(this);
        }

    }
}
