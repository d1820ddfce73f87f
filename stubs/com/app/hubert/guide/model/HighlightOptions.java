package com.app.hubert.guide.model;

/**
 * Stand-in for NewbieGuide's {@code HighlightOptions}: what goes with a highlight, here the tip
 * layout placed for it.
 */
public class HighlightOptions {
    public RelativeGuide relativeGuide;

    public static class Builder {
        private final HighlightOptions options = new HighlightOptions();

        public Builder setRelativeGuide(RelativeGuide relativeGuide) {
            options.relativeGuide = relativeGuide;
            return this;
        }

        public HighlightOptions build() {
            return options;
        }
    }
}
