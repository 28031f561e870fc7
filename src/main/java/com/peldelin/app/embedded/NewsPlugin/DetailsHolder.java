/*
 * Holds a single final reference to a FeedDetails instance.
 */
package com.peldelin.app.embedded.NewsPlugin;

final class DetailsHolder {
    final FeedDetails details;

    DetailsHolder(FeedDetails details) {
        this.details = details;
    }
}
