// Stand-in for NewbieGuide (com.app.hubert.guide.model.HighlightOptions): how a highlight finds its
// view's place.
package com.app.hubert.guide.model;

public class HighlightOptions {
    boolean fetchLocationEveryTime;

    public static class Builder {
        private final HighlightOptions options = new HighlightOptions();

        public Builder isFetchLocationEveryTime(boolean everyTime) {
            options.fetchLocationEveryTime = everyTime;
            return this;
        }

        public HighlightOptions build() {
            return options;
        }
    }
}
