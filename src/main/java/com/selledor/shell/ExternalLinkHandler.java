/*
 * Opens a URI in another app. ExternalIntents builds the intent and the injected Mapper launches
 * it. The result is true only when an intent was built and started; a refused URI or a missing
 * target activity gives false.
 */
package com.selledor.shell;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import function.Mapper;

import java.net.URI;

public final class ExternalLinkHandler {
    private final Mapper startIntent;

    public ExternalLinkHandler(Mapper startIntent) {
        this.startIntent = startIntent;
    }

    public final boolean open(URI uri) {
        Intent intent = ExternalIntents.INSTANCE.create(uri);
        if (intent == null) {
            return false;
        }
        try {
            this.startIntent.apply(intent);
            return true;
        } catch (ActivityNotFoundException unused) {
            return false;
        }
    }
}
