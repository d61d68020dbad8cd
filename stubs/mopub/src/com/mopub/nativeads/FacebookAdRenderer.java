// Stand-in for the MoPub SDK (com.mopub:mopub-sdk), whose ad service is gone.
package com.mopub.nativeads;

public class FacebookAdRenderer extends MoPubAdRenderer {
    public FacebookAdRenderer(FacebookViewBinder viewBinder) {
        // Only the layout, title, text and call-to-action ids reach the renderer here, whereas the
        // MoPub SDK's Facebook renderer also fills the media view, icon and AdChoices views.
        super(viewBinder.layoutId, viewBinder.titleId, viewBinder.textId, viewBinder.callToActionId);
    }

    public static class FacebookViewBinder {
        final int layoutId;
        final int titleId;
        final int textId;
        final int callToActionId;

        private FacebookViewBinder(Builder builder) {
            this.layoutId = builder.layoutId;
            this.titleId = builder.titleId;
            this.textId = builder.textId;
            this.callToActionId = builder.callToActionId;
        }

        /** The stand-in's ads have no media, icon or AdChoices, so those ids are not kept. */
        public static class Builder {
            private final int layoutId;
            private int titleId;
            private int textId;
            private int callToActionId;

            public Builder(int layoutId) {
                this.layoutId = layoutId;
            }

            public Builder titleId(int titleId) {
                this.titleId = titleId;
                return this;
            }

            public Builder textId(int textId) {
                this.textId = textId;
                return this;
            }

            public Builder callToActionId(int callToActionId) {
                this.callToActionId = callToActionId;
                return this;
            }

            public Builder mediaViewId(int mediaViewId) {
                return this;
            }

            public Builder adIconViewId(int adIconViewId) {
                return this;
            }

            public Builder adChoicesRelativeLayoutId(int adChoicesRelativeLayoutId) {
                return this;
            }

            public FacebookViewBinder build() {
                return new FacebookViewBinder(this);
            }
        }
    }
}
